// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.check;

/** Input checks. */
public class SOCheckUtil {

    /** True for an 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
