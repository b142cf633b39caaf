package com.xiaomi.ad;

import android.content.Context;

/**
 * Stand-in for the Xiaomi ad SDK's entry point (stubs/): it keeps the app id that loads check.
 */
public class AdSdk {
    private static String sAppId;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
