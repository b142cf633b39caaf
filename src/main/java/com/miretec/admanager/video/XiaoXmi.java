/*
 * Adapts a third-party interstitial ad SDK to the CustomScreenAd contract used for the video slot.
 * load initializes the SDK once per platform through PlatformsStateRegister, then builds an
 * InterstitialAd over the activity's window and requests an ad, with this object as the SDK
 * listener. The SDK callbacks become CustomScreenAdListener calls: errors become a no-fill
 * failure, load completion becomes onAdLoaded, and show, click and close events become shown,
 * clicked, and dismissed followed by reward. show must get the same Context that load received,
 * because the ad view is tied to that activity's decor view.
 */
package com.miretec.admanager.video;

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

    private Context mLoadingContext;
    private CustomScreenAdListener mCustomScreenAdListener;
    private InterstitialAd mAd;
    private PlatformParameters mParams;

    @Override
    protected void load(Context context, CustomScreenAdListener customerAdListener, PlatformParameters params) {
        this.mLoadingContext = context;
        this.mCustomScreenAdListener = customerAdListener;
        this.mParams = params;

        // Key 0 of the parameters is the app ID and is used only for the one-time SDK
        // initialization; once registered, a later load of the same platform skips initialize.
        if (!PlatformsStateRegister.isInitRegistered(params.getAdPlatform())) {
            Logger.t(Constants.VIDEO_TAG).d("Load Xiaomi, appID: %s", params.getKey(0));
            AdSdk.initialize(context, params.getKey(0));
            PlatformsStateRegister.registerInit(params.getAdPlatform());
        } else {
            Logger.t(Constants.VIDEO_TAG).d("Xiaomi already loaded");
        }

        Logger.t(Constants.VIDEO_TAG).d("Load Xiaomi, positionID: %s", this.mParams.getKey(1));
        // The context must be an Activity, because it is cast to reach its decor view; key 1 is
        // the ad position ID used for the request. Each load replaces mAd, so only the latest
        // request can be shown.
        mAd = new InterstitialAd(context.getApplicationContext(), ((Activity) context).getWindow().getDecorView());
        mAd.requestAd(this.mParams.getKey(1), this);
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.VIDEO_TAG).d("Show Xiaomi Video");
        // Compared by reference: a different Activity instance, even one of the same class, fails
        // with NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY instead of showing.
        if (this.mLoadingContext != context) {
            if (this.mCustomScreenAdListener != null) {
                this.mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY);
            }
        } else {
            this.mAd.show();
            MobclickAgent.onEvent(context, "xmv");
        }
    }

    @Override
    protected void onInvalidate() {}

    @Override
    protected String getUmengReportName() {
        return "xmvr";
    }

    // ----------------------
    // XiaoMi callbacks
    @Override
    public void onAdError(AdError adError) {
        Logger.t(Constants.VIDEO_TAG).d("XiaoXmi onAdError:" + adError);
        // Every SDK error, whatever its cause, is reported as NETWORK_NO_FILL.
        if (this.mCustomScreenAdListener != null) {
            this.mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // 0: shown, 1: clicked, 2: closed
        switch (adEvent .mType) {
            case 0:
                Logger.t(Constants.VIDEO_TAG).d("XiaoMi ad showed");
                if (this.mCustomScreenAdListener != null) {
                    this.mCustomScreenAdListener.onAdShown();
                }
                break;
            case 1:
                Logger.t(Constants.VIDEO_TAG).d("XiaoMi ad clicked");
                if (this.mCustomScreenAdListener != null) {
                    this.mCustomScreenAdListener.onAdClicked();
                }

                break;
            case 2:
                Logger.t(Constants.VIDEO_TAG).d("XiaoMi ad closed");
                if (this.mCustomScreenAdListener != null) {
                    // A close is reported as a dismissal and then a reward, in that order.
                    this.mCustomScreenAdListener.onAdDismissed();
                    this.mCustomScreenAdListener.onReceiveReward();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.t(Constants.VIDEO_TAG).d("XiaoMi onAdLoaded");
        if (this.mCustomScreenAdListener != null) {
            this.mCustomScreenAdListener.onAdLoaded();
        }
    }

    @Override
    public void onViewCreated(View view) {
        Logger.t(Constants.VIDEO_TAG).d("XiaoMi onViewCreated");
    }
}
