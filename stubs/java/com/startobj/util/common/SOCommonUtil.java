// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.common;

import android.app.Activity;
import android.content.Context;

/** Context checks and resource look-ups by name. */
public class SOCommonUtil {

    /** False for null, or for an Activity that is finishing or destroyed. */
    public static boolean hasContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static int res(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getRes4Id(Context context, String name) {
        return res(context, name, "id");
    }

    public static int getRes4Lay(Context context, String name) {
        return res(context, name, "layout");
    }

    public static int getRes4Dra(Context context, String name) {
        return res(context, name, "drawable");
    }

    public static int getRes4Str(Context context, String name) {
        return res(context, name, "string");
    }

    public static int getRes4Sty(Context context, String name) {
        return res(context, name, "style");
    }

    public static int getRes4Anim(Context context, String name) {
        return res(context, name, "anim");
    }

    /** The colour value (not the id) of the named colour resource. */
    public static int getRes4Col(Context context, String name) {
        return context.getColor(res(context, name, "color"));
    }

    /** The text of the named string resource. */
    public static String S(Context context, String name) {
        return context.getString(getRes4Str(context, name));
    }

    public static int[] getRes4StyleableArray(Context context, String name) {
        return (int[]) styleable(context, name);
    }

    public static int getRes4StyleableArrayIndex(Context context, String name) {
        return (Integer) styleable(context, name);
    }

    /** A field of the app's R$styleable class, read by reflection. */
    private static Object styleable(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No styleable " + name, e);
        }
    }
}
