/*
 * Base for platform banner implementations. loadBanner receives a listener used to report a loaded
 * view, with or without layout params, failures, clicks, leaving the app and extra views to add.
 * onInvalidate releases the platform's banner.
 */
package com.miretec.admanagerbase;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

public abstract class CustomBanner {
    protected abstract void loadBanner(Context activity, CustomBannerListener bannerListener, PlatformParameters platformParameters);
    protected abstract void onInvalidate();

    /**
     * 默认为广告组件负责
     */
    protected boolean isReportClickByPlatformItSelf(){
        return false;
    }

    public interface CustomBannerListener {
        void onBannerLoaded(View view, FrameLayout.LayoutParams layoutParams);
        void onBannerLoaded(View view);
        void onBannerFailed(ErrorCode errorCode);
        void onBannerClicked();
        void onLeaveApplication();
        void onAddBannerView(View view);
    }
}
