/*
 * Adapts an ad SDK banner view to the CustomBanner contract. loadBanner registers the app id from
 * key 0, creates the view for the placement id from key 2, and reports the view as loaded at once,
 * before the SDK signals anything. Because of this, a later onAdFailed can call onBannerFailed
 * with NETWORK_NO_FILL after onBannerLoaded was already called for the same banner. Clicks are
 * forwarded, other callbacks only log, and onInvalidate detaches the listener, destroys the view
 * and clears the field.
 */
package com.miretec.admanager.banner;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.miretec.admanagerbase.CustomBanner;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class BaiXdu extends CustomBanner implements AdViewListener {

    private AdView mBaiduView;
    private CustomBannerListener mCustomBannerListener;

    @Override
    protected void loadBanner(Context context, CustomBannerListener customBannerListener,
                              PlatformParameters parameters) {
        mCustomBannerListener = customBannerListener;
        Logger.t(Constants.BANNER_TAG).d("Load baidu, appID: %s, adPlaceId: %s", parameters.getKey(0), parameters.getKey(2));
        // The app id is set before the view is built, and key index 1 is not read by this adapter.
        AdView.setAppSid(context, parameters.getKey(0));
        mBaiduView = new AdView(context, parameters.getKey(2));
        mBaiduView.setListener(this);
        // Reported right away instead of in onAdReady, so the host gets the view while the ad
        // request is still pending.
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerLoaded(mBaiduView);
        }

    }

    @Override
    protected void onInvalidate() {
        Logger.t(Constants.BANNER_TAG).d("Baidu clean!");
        if (mBaiduView != null) {
            mBaiduView.setListener(null);
            // The listener is removed first, so the view no longer has this object as its listener
            // when destroy runs.
            mBaiduView.destroy();
            mBaiduView = null;
        }
    }

    @Override
    public boolean isReportClickByPlatformItSelf() {
        return true;
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        Logger.t(Constants.BANNER_TAG).d("Baidu onAdClick");
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onAdFailed(String s) {
        Logger.t(Constants.BANNER_TAG).w("Baidu onAdFailed, reason=%s", s);
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdReady(AdView adView) {
        // Only logged, because loadBanner has already reported the view as loaded.
        Logger.t(Constants.BANNER_TAG).d("Baidu onAdReady");
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        Logger.t(Constants.BANNER_TAG).d("Baidu onAdShow");
    }

    @Override
    public void onAdSwitch() {
        Logger.t(Constants.BANNER_TAG).d("Baidu onAdSwitch");

    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        Logger.t(Constants.BANNER_TAG).d("Baidu onAdClose");
    }

}
