/*
 * Stores and reads one boolean flag in the private "spf_utils" preferences file.
 */
package com.zennerel.match.design.cn.thirdparty;

import android.content.Context;

/**
 * 保存用户是否点过“允许”
 */
public class SPFUtils {
    private static final String KEY_SHOW_PERMISSION = "show_permission";

    public static boolean getShowPermission(Context context) {
        // Returns false until a value has been saved.
        return context.getSharedPreferences("spf_utils", Context.MODE_PRIVATE).getBoolean(KEY_SHOW_PERMISSION, false);
    }

    public static void setShowPermission(Context context, boolean show) {
        // apply() writes to disk in the background, but getShowPermission sees the new value at
        // once through the in-memory preferences.
        context.getSharedPreferences("spf_utils", Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_PERMISSION, show).apply();
    }
}
