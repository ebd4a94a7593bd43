/*
 * Asks the system for READ_PHONE_STATE through the AndroidX compat helper.
 */
package com.zennerel.match.design.cn.utility;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {
    /**
     * 申请读取手机状态权限，结果回到 onRequestPermissionsResult 的 101
     */
    public static void requestPermissions(Activity activity) {
        // Request code 101 is what the result handler matches; a result with another code leaves
        // the popup open.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
    }
}
