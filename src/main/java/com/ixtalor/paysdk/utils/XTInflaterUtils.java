/*
 * Each getter resolves a resource id by name and type through Resources.getIdentifier in the
 * calling app's package, so the resources have to be merged into that app.
 */
package com.ixtalor.paysdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package, so the SDK's code needs no R class.
 */
public class XTInflaterUtils {
    /**
     * getIdentifier answers 0 when no such resource exists, and the getters pass that 0 on
     * unchanged; every call is a lookup by name, slower than a compiled id.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getAnim(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int getColor(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getString(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getStyle(Context context, String name) {
        return get(context, name, "style");
    }
}
