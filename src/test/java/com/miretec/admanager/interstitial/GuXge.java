/*
 * Gives tests a platform adapter whose load always throws IllegalStateException. show and
 * onInvalidate do nothing and the report name is fixed, so only the failing load affects the
 * controller.
 */
package com.miretec.admanager.interstitial;

import android.content.Context;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.PlatformParameters;

/**
 * Test-only interstitial adapter for PLATFORM_GOOGLE whose load throws.
 */
public class GuXge extends CustomScreenAd {
    @Override
    protected void load(Context activity, CustomScreenAdListener listener, PlatformParameters parameter) {
        throw new IllegalStateException("load failed");
    }

    @Override
    protected void show(Context activity) {
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    protected String getUmengReportName() {
        return "test";
    }
}
