// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.startobj.util.string.SOStringUtil;

import java.util.concurrent.Callable;

/** Reads device facts from Android without asking for permissions. */
public class SODeviceUtils {

    /** Never throws: a value that can't be read (no permission, no service) is "". */
    public static SODeviceEntity acquireDeviceInfo(Activity activity) {
        SODeviceEntity e = new SODeviceEntity();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        e.manufacturer = read(() -> Build.MANUFACTURER);
        e.model = read(() -> Build.MODEL);
        e.serial = read(() -> Build.SERIAL);
        e.macAddress = read(() -> ((WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
        e.imei1 = read(() -> tm.getImei(0));
        e.imei2 = read(() -> tm.getImei(1));
        e.network = read(() -> ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo().getTypeName());
        e.osVersion = read(() -> Build.VERSION.RELEASE);
        e.screen = read(() -> {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            return dm.widthPixels + "x" + dm.heightPixels;
        });
        e.androidID = read(() -> Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        e.phone = read(() -> tm.getLine1Number());
        e.packageName = read(activity::getPackageName);
        e.kid = read(() -> SOStringUtil.Md5(e.androidID + e.packageName));
        e.versionName = read(() -> {
            PackageInfo info = activity.getPackageManager().getPackageInfo(e.packageName, 0);
            e.versionCode = (int) info.getLongVersionCode();
            return info.versionName;
        });
        e.location = read(() -> {
            Location l = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return l.getLatitude() + "," + l.getLongitude();
        });
        return e;
    }

    private static String read(Callable<String> source) {
        try {
            String value = source.call();
            return value == null ? "" : value;
        } catch (Exception ex) {
            return "";
        }
    }
}
