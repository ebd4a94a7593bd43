/*
 * Reads the CHANNEL value from the application's manifest meta-data.
 */
package com.zennerel.match.design.cn.utility;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdChannelUtil {
    /**
     * 清单 application 的 CHANNEL meta-data，没有时为 ""
     */
    public static String getAppChannelName(Context context) {
        // Any exception, such as a null metaData bundle when the manifest has no meta-data, is
        // caught and yields "" instead.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }
}
