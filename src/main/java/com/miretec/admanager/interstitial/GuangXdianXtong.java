/*
 * Adapts an interstitial SDK to CustomScreenAd, with the rule that an ad is shown only in the
 * context that loaded it. load saves that context, the listener and the parameters, builds an
 * InterstitialAD from keys 1 and 2 and starts loading. show checks the context before displaying.
 * SDK callbacks become CustomScreenAdListener calls, and closing an ad runs load again with the
 * saved context and parameters unless onInvalidate has cleared the ad.
 */
package com.miretec.admanager.interstitial;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.umeng.analytics.MobclickAgent;

public class GuangXdianXtong extends CustomScreenAd implements InterstitialADListener {

    /**
     * Compared by reference in show; it must be an Activity because load casts it.
     */
    private Context mLoadingContext;
    private InterstitialAD mAd;
    private CustomScreenAdListener mCustomScreenAdListener;

    private PlatformParameters mParams;

    @Override
    protected void load(Context context, CustomScreenAdListener customScreenAdListener, PlatformParameters parameters) {
        mLoadingContext = context;
        mCustomScreenAdListener = customScreenAdListener;
        mParams = parameters;
        Logger.t(Constants.INTERSTITIAL_TAG).d("Load GDT InterstitialAd, appID: %s, adPlaceID: %s", parameters.getKey(1), parameters.getKey(2));
        mAd = new InterstitialAD((Activity)context, parameters.getKey(1), parameters.getKey(2));
        mAd.setADListener(this);
        mAd.loadAD();
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Show GDT InterstitialAd");
        // Identity comparison, not equals: any other context object, even another instance of the
        // same Activity class, gets NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY and the ad stays
        // unshown. After onInvalidate this field is null, so any non-null context takes this
        // branch.
        if (mLoadingContext != context) {
            if (mCustomScreenAdListener != null) {
                mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY);
            }
        } else {
            mAd.show();
            MobclickAgent.onEvent(context, "qq");
        }
    }

    @Override
    protected void onInvalidate() {
        // Both fields are cleared together, which lets onADClosed use mAd != null as proof that
        // mLoadingContext is still usable for a reload.
        mLoadingContext = null;
        mAd = null;
    }

    @Override
    protected String getUmengReportName() {
        return "qqr";
    }

    @Override
    public void onADClicked() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADClicked");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdClicked();
        }
    }

    @Override
    public void onADClosed() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADClosed");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdDismissed();
        }
        // Dismissal is reported even after invalidate, since the listener is not cleared; only the
        // reload is skipped.
        if (mAd != null) {
            Logger.t(Constants.INTERSTITIAL_TAG).d("GDT reload");
            load(mLoadingContext, mCustomScreenAdListener, mParams);
            if (mCustomScreenAdListener != null) {
                mCustomScreenAdListener.onAdReloaded();
            }
        }
    }

    @Override
    public void onADExposure() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADExposure");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdShown();
        }
    }

    @Override
    public void onADLeftApplication() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADOpened");
    }

    @Override
    public void onADReceive() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("GDT onADReceive");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdLoaded();
        }
    }

    @Override
    public void onNoAD(int errorCode) {
        // errorCode is only logged; the listener always receives NETWORK_NO_FILL.
        Logger.t(Constants.INTERSTITIAL_TAG).w("GDT onNoAD, errorCode: %d", errorCode);
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }
}
