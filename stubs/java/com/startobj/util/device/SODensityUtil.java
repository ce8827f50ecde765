// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.device;

import android.content.Context;

/** Conversions between dp, sp and pixels. */
public class SODensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
