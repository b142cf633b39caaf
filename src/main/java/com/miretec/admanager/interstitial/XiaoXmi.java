/*
 * Adapts an interstitial SDK that needs one-time initialization to CustomScreenAd. load
 * initializes the SDK with key 0 only if PlatformsStateRegister has no record for this platform,
 * then builds an InterstitialAd over the Activity's decor view and requests the position in key 1.
 * show displays the ad only when called with the same context that loaded it. Ad events are mapped
 * to shown, clicked and closed, and a close triggers a new request on the same ad object.
 */
package com.miretec.admanager.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.PlatformsStateRegister;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.adView.InterstitialAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public class XiaoXmi extends CustomScreenAd implements AdListener {

    private InterstitialAd mAd;
    private CustomScreenAdListener mCustomScreenAdListener;
    private Context mLoadingContext;

    private PlatformParameters mParams;

    @Override
    protected void load(Context context, CustomScreenAdListener customScreenAdListener, PlatformParameters parameters) {
        mLoadingContext = context;
        mCustomScreenAdListener = customScreenAdListener;
        mParams = parameters;
        // The check is keyed by the platform from the parameters, so initialization runs on the
        // first load and later loads go straight to the request.
        if (!PlatformsStateRegister.isInitRegistered(parameters.getAdPlatform())) {
            Logger.t(Constants.INTERSTITIAL_TAG).d("Init Xiaomi, appID: %s", parameters.getKey(0));
            AdSdk.initialize(context, parameters.getKey(0));
            PlatformsStateRegister.registerInit(parameters.getAdPlatform());
        } else {
            Logger.t(Constants.INTERSTITIAL_TAG).d("Xiaomi already init");
        }
        Logger.t(Constants.INTERSTITIAL_TAG).d("Load Xiaomi interstitialAd, positionID: %s", mParams.getKey(1));
        // The ad takes the application context but attaches to the loading Activity's decor view,
        // so a non-Activity context throws ClassCastException here.
        mAd = new InterstitialAd(context.getApplicationContext(), ((Activity)context).getWindow().getDecorView());
        mAd.requestAd(mParams.getKey(1), this);
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Show Xiaomi InterstitialAd");
        // Reference comparison: any other context, or any non-null context once onInvalidate has
        // cleared mLoadingContext, reports NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY instead of
        // showing.
        if (mLoadingContext != context) {
            if (mCustomScreenAdListener != null) {
                mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY);
            }
        } else {
            mAd.show();
            MobclickAgent.onEvent(context, "xm");
        }
    }

    @Override
    protected void onInvalidate() {
        // Only the context is cleared; mAd and the listener remain, so a close event after
        // invalidate still reloads and notifies the listener.
        mLoadingContext = null;
    }

    @Override
    protected String getUmengReportName() {
        return "xmr";

    }

    @Override
    public void onAdError(AdError adError) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("XiaoMi onAdError, error: " + adError);
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // event types: 0 = showed, 1 = clicked, 2 = closed
        switch (adEvent.mType) {
            case 0:
                Logger.t(Constants.INTERSTITIAL_TAG).d("XiaoMi ad showed");
                if (mCustomScreenAdListener != null) {
                    mCustomScreenAdListener.onAdShown();
                }
                break;
            case 1:
                Logger.t(Constants.INTERSTITIAL_TAG).d("XiaoMi ad clicked");
                if (mCustomScreenAdListener != null) {
                    mCustomScreenAdListener.onAdClicked();
                }
                break;
            // Any other mType value matches no case and is ignored.
            case 2:
                Logger.t(Constants.INTERSTITIAL_TAG).d("XiaoMi ad closed");
                // The new request is sent before the listener hears onAdDismissed and
                // onAdReloaded, so both callbacks run after the replacement has been requested.
                reload();
                if (mCustomScreenAdListener != null) {
                    mCustomScreenAdListener.onAdDismissed();
                    mCustomScreenAdListener.onAdReloaded();
                }
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Xiaomi onAdLoaded");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdLoaded();
        }
    }

    @Override
    public void onViewCreated(View view) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Xiaomi onViewCreated");
    }

    /**
     * Reuses mAd and key 1 of the saved parameters instead of building a new InterstitialAd, so
     * neither the initialization check nor the decor view lookup runs again.
     */
    private void reload() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("XiaoMi reload");
        mAd.requestAd(mParams.getKey(1), this);
    }

}
