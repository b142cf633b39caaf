/*
 * Base that each platform's full-screen ad extends. BaseScreenAdAdapter creates it from a class
 * path, calls load with itself as the listener, then show and finally onInvalidate.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

public abstract class CustomScreenAd {
    protected abstract void load(Context activity, CustomScreenAdListener customScreenAdListener, PlatformParameters parameter);
    protected abstract void show(Context activity);
    protected abstract void onInvalidate();

    /**
     * BaseScreenAdAdapter passes this name to MobclickAgent.onEvent just before each show.
     */
    protected abstract String getUmengReportName();

    public interface CustomScreenAdListener {
        void onReceiveReward();
        void onAdLoaded();
        void onAdReloaded();
        void onAdFailed(ErrorCode errorCode);
        void onAdShown();
        void onAdClicked();
        void onAdDismissed();
        void onLeaveApplication();
    }
}
