/*
 * Wraps one platform's CustomOuterstitial plugin for the Outerstitial controller. loadAd creates
 * the plugin through the factory from the controller's current platform path and starts its load
 * with the current platform parameters. Failures flow back through onOuterstitialFailed to the
 * adapter listener, with a null code turned into UNSPECIFIED. invalidate releases the plugin and
 * drops the listener, so later callbacks are ignored.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.factories.CustomOuterstitialFactory;
import com.orhanobut.logger.Logger;

public class OuterstitialAdapter implements CustomOuterstitial.CustomOuterstitialListener {

    public Context initActivityReference;
    private CustomOuterstitial mCustomOuterstitial;
    private Outerstitial mOuterstitial;
    private boolean mInvalidated;
    private OuterstitialAdapterListener mOuterstitialAdapterListener;

    public OuterstitialAdapter(Outerstitial outerstitialAd) {
        mOuterstitial = outerstitialAd;
    }

    void setAdapterListener(OuterstitialAdapterListener listener) {
        mOuterstitialAdapterListener = listener;
    }

    void loadAd(final Context context) {
        try {
            // If the factory throws, the controller gets ADAPTER_NOT_FOUND directly, bypassing the
            // listener.
            mCustomOuterstitial = CustomOuterstitialFactory.create(mOuterstitial.getCurrentPlatformPath());
        } catch (Exception exception) {
            Logger.t(Constants.OUTERSTITIAL_TAG)
                    .e("Couldn't locate or instantiate custom outerstitialAd: %s",
                            mOuterstitial.getCurrentPlatformName());
            mOuterstitial.onOuterstitialFailed(ErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        Logger.t(Constants.OUTERSTITIAL_TAG).i("Loading outerstitial: %s", mOuterstitial.getCurrentPlatformName());
        try {
            mCustomOuterstitial.loadOuterstitial(context, this, mOuterstitial.getCurrentPlatform());
        } catch (Exception exception) {
            Logger.t(Constants.OUTERSTITIAL_TAG).e(exception, "Loading %s threw an exception.",  mOuterstitial.getCurrentPlatformName());
            // This uses the listener path, so the INTERNAL_ERROR is delivered only while a
            // listener is attached.
            onOuterstitialFailed(ErrorCode.INTERNAL_ERROR);
        }
    }

    void invalidate() {
        if (mCustomOuterstitial != null) {
            try {
                mCustomOuterstitial.onInvalidate();
            } catch (Exception e) {
                Logger.t(Constants.OUTERSTITIAL_TAG).e(e, "Invalidating a custom outerstitial threw an exception.");
            }
        }
        mCustomOuterstitial = null;
        mOuterstitialAdapterListener = null;
        // Marks the adapter as finished. isInvalidated reports this flag, and nothing here clears
        // it again.
        mInvalidated = true;
    }

    boolean isInvalidated() {
        return mInvalidated;
    }

    //CustomOuterstitialListener for listening to platform errors
    @Override
    public void onOuterstitialFailed(ErrorCode errorCode) {
        if(mOuterstitialAdapterListener == null){
            return;
        }

        // A plugin may report a null code. Mapping it to UNSPECIFIED means the controller's
        // errorCode.toString() logging never gets null.
        mOuterstitialAdapterListener.onOuterstitialFailed(errorCode == null ? ErrorCode.UNSPECIFIED : errorCode);
    }

    // Ad controller's custom Event Listener for listening adapter error
    interface OuterstitialAdapterListener {
        void onOuterstitialFailed(ErrorCode errorCode);
    }
}
