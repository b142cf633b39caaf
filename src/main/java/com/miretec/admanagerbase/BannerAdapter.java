/*
 * Sits between Banner and one platform's CustomBanner for a single load attempt: it builds the
 * platform class from its path, starts the load, and passes the platform's callbacks back to
 * Banner. Once invalidated, by Banner before the next attempt or at teardown, it drops every
 * callback, so a late answer from an old platform cannot change the banner. Creation failures
 * become ADAPTER_NOT_FOUND and load exceptions INTERNAL_ERROR, both of which make Banner remove
 * that platform.
 */
package com.miretec.admanagerbase;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.factories.CustomBannerFactory;
import com.orhanobut.logger.Logger;

public class BannerAdapter implements CustomBanner.CustomBannerListener{

    private Banner mBanner;
    private CustomBanner mCustomBanner;
    /**
     * Set only by invalidate and never cleared; a new attempt uses a new adapter.
     */
    private boolean mInvalidated;

    public BannerAdapter(Banner banner) {
        this.mBanner = banner;
    }

    void loadAd(Context context) {
        try {
            mCustomBanner = CustomBannerFactory.create(mBanner.getCurrentPlatformPath());
        } catch (Exception e) {
            Logger.t(Constants.BANNER_TAG).w("Couldn't locate or instantiate custom banner: %s", mBanner.getCurrentPlatformName());
            // Goes through the same callback as a platform failure, so it is dropped if this
            // adapter was invalidated meanwhile.
            onBannerFailed(ErrorCode.ADAPTER_NOT_FOUND);
            return;
        }

        try {
            mCustomBanner.loadBanner(context, this, mBanner.getCurrentPlatform());
        } catch (Exception e) {
            Logger.t(Constants.BANNER_TAG).e(e, "Loading a custom banner threw an exception");
            onBannerFailed(ErrorCode.INTERNAL_ERROR);
        }
    }

    boolean isCurrentPlatformReportClickByItSelf(){
        return mCustomBanner != null && mCustomBanner.isReportClickByPlatformItSelf();
    }

    void invalidate() {
        if (mCustomBanner != null) {
            // Exceptions from the platform's cleanup are logged and swallowed, so the adapter is
            // still marked invalidated.
            try {
                mCustomBanner.onInvalidate();
            } catch (Exception e) {
                Logger.t(Constants.BANNER_TAG).e(e, "Invalidating a custom banner threw an exception");
            }
        }
        mCustomBanner = null;
        mInvalidated = true;
    }

    boolean isInvalidated() {
        return mInvalidated;
    }

    @Override
    public void onAddBannerView(final View bannerView) {
        if (isInvalidated() || mBanner == null) {
            return;
        }
        mBanner.setAdContentView(bannerView, null);
    }

    @Override
    public void onBannerLoaded(View bannerView) {
        onBannerLoaded(bannerView,null);
    }

    @Override
    public void onBannerLoaded(final View bannerView, final FrameLayout.LayoutParams layoutParams) {
        if (isInvalidated() || mBanner == null) {
            return;
        }
        // adLoaded runs first, cancelling the timeout and queuing the impression, before the view
        // swap is posted.
        mBanner.adLoaded();
        mBanner.setAdContentView(bannerView, layoutParams);
    }

    @Override
    public void onBannerFailed(ErrorCode errorCode) {
        if (isInvalidated() || mBanner == null) {
            return;
        }
        // A platform that fails without a code is reported as UNSPECIFIED.
        mBanner.adFailded(errorCode == null ? ErrorCode.UNSPECIFIED : errorCode);
    }

    @Override
    public void onBannerClicked() {
        if (isInvalidated() || mBanner == null) {
            return;
        }
        mBanner.adClicked();
    }

    @Override
    public void onLeaveApplication() {
        // treat as banner click
        onBannerClicked();
    }

}
