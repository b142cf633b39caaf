/*
 * Wraps an ad SDK banner view behind the CustomBanner contract. loadBanner creates the view with
 * key 1 as app id and key 0 as placement id, attaches this object as listener and starts a request
 * with loadAD. The outcome arrives asynchronously: onADReceiv hands the view to the banner
 * listener, onNoAD reports NETWORK_NO_FILL for any error code, and onADClicked forwards clicks.
 * The remaining callbacks only log. onInvalidate detaches the listener, destroys the view and
 * clears the field.
 */
package com.miretec.admanager.banner;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.CustomBanner;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;

public class GuangXdianXtong extends CustomBanner implements BannerADListener {

    private BannerView mAd;
    private CustomBannerListener mCustomBannerListener;

    @Override
    protected void loadBanner(Context context, CustomBannerListener customBannerListener,
                              PlatformParameters parameters) {
        mCustomBannerListener = customBannerListener;
        Logger.t(Constants.BANNER_TAG).d("Into QQ, appID: %s, adPlaceID: %s", parameters.getKey(1), parameters.getKey(0));
        // Key order is the reverse of what the log line might suggest: key 1 is the app id, key 0
        // the placement. A context that is not an Activity makes this cast throw
        // ClassCastException.
        mAd = new BannerView((Activity) context, ADSize.BANNER, parameters.getKey(1), parameters.getKey(0)); // 传入Activity
        mAd.setADListener(this);
        // The listener is attached before the request starts, so the result callbacks have a
        // receiver.
        mAd.loadAD();
    }

    @Override
    protected void onInvalidate() {
        Logger.t(Constants.BANNER_TAG).d("QQ clean!");
        if (mAd != null) {
            mAd.setADListener(null);
            mAd.destroy();
            mAd = null;
        }
    }

    @Override
    public boolean isReportClickByPlatformItSelf() {
        return true;
    }

    @Override
    public void onADClicked() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADClicked");
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onADCloseOverlay() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADClosed");
    }

    @Override
    public void onADExposure() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADOpenOverlay");
    }

    @Override
    public void onADReceiv() {
        Logger.t(Constants.BANNER_TAG).d("QQ onADReceiv");
        if (mCustomBannerListener != null) {
            // Only here is the view reported as loaded, once the SDK says an ad was received.
            mCustomBannerListener.onBannerLoaded(mAd);
        }
    }

    @Override
    public void onNoAD(int errorCode) {
        Logger.t(Constants.BANNER_TAG).w("QQ onNoAD, code: %s", errorCode);
        if (mCustomBannerListener != null) {
            // The numeric error code is kept only in the log above; the base class always gets
            // NETWORK_NO_FILL from this path.
            mCustomBannerListener.onBannerFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

}
