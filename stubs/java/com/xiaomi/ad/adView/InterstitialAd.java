package com.xiaomi.ad.adView;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import standin.AdStandIn;

/**
 * Stand-in for the Xiaomi ad SDK's interstitial (stubs/), with no network: a request fills unless
 * the app id or the position id is empty, and show opens the placeholder in a dialog over the
 * activity that owns the given decor view.
 */
public class InterstitialAd {
    private final Context mContext;
    private final View mDecorView;
    private AdListener mListener;
    private View mAdView;

    public InterstitialAd(Context context, View decorView) {
        mContext = context;
        mDecorView = decorView;
    }

    public void requestAd(String positionId, final AdListener listener) {
        mListener = listener;
        mAdView = null;
        AdStandIn.answer(() -> {
            mAdView = new View(mContext);
            listener.onViewCreated(mAdView);
            listener.onAdLoaded();
        }, () -> listener.onAdError(new AdError("app id or position id is empty")),
                AdSdk.getAppId(), positionId);
    }

    public void show() {
        if (mAdView == null) {
            return;
        }
        mAdView = null;
        final AdListener listener = mListener;
        AdStandIn.show(mDecorView.getContext(),
                () -> listener.onAdEvent(new AdEvent(AdEvent.TYPE_VIEW)),
                () -> listener.onAdEvent(new AdEvent(AdEvent.TYPE_CLICK)),
                () -> listener.onAdEvent(new AdEvent(AdEvent.TYPE_CLOSE)));
    }
}
