package com.tapque.ads;

import android.util.Log;

/**
 * Stand-in for the ads SDK: initSdk() only logs that the SDK was started.
 */
public class KKApplication {
    public static void initSdk() {
        Log.i("KKApplication", "initSdk");
    }
}
