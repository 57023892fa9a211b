/*
 * Looks up resource ids by name in the app's own package, so SDK code can find views and layouts
 * without the generated R class; unknown names give 0.
 */
package com.sp.sdk.utils;

import android.content.Context;

/**
 * 按名称获取应用包内的资源id
 */
public class XResourceUtil {
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Searches the running app's package, so the names must exist in the app that bundles the
        // SDK.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
