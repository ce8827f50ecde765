// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.device;

/** Device and app facts; values that could not be read are empty strings. */
public class SODeviceEntity {

    String manufacturer, model, serial, macAddress, imei1, imei2, network, osVersion, screen,
            androidID, phone, kid, versionName, packageName, location;
    int versionCode;

    public String getManufacturer() { return manufacturer; }

    public String getModel() { return model; }

    public String getSerial() { return serial; }

    public String getMacAddress() { return macAddress; }

    public String getImei1() { return imei1; }

    public String getImei2() { return imei2; }

    public String getNetwork() { return network; }

    public String getOSVersion() { return osVersion; }

    public String getScreen() { return screen; }

    public String getAndroidID() { return androidID; }

    public String getPhone() { return phone; }

    public String getKid() { return kid; }

    public int getVersionCode() { return versionCode; }

    public String getVersionName() { return versionName; }

    public String getPackageName() { return packageName; }

    public String getLocation() { return location; }
}
