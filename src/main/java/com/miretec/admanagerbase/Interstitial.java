/*
 * The interstitial form of BaseScreenAd, supplying its format type, custom-ad package name and log
 * tag. It relays load, no-fill, shown, clicked and dismissed events to an optional
 * InterstitialListener. Loading, timeouts, platform rollover and delayed showing all stay in
 * BaseScreenAd.
 */
package com.miretec.admanagerbase;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;

public class Interstitial extends BaseScreenAd{
    private InterstitialListener mInterstitialListener;

    @Override
    protected AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.INTERSTITIAL;
    }

    @Override
    protected String getAdFormatPackageName() {
        return Constants.CUSTOM_INTERSTITIAL_PACKAGE_NAME;
    }

    @Override
    protected String getLogTag() {
        return Constants.INTERSTITIAL_TAG;
    }

    public void setIntersititalListener(InterstitialListener adListener) {
        mInterstitialListener = adListener;
    }

    @Override
    public void onAdLoaded(BaseScreenAdAdapter adapter) {
        // The superclass runs first: it marks the ad ready, cancels the timeout and may show an ad
        // that was asked for less than five seconds earlier. Only after that does the listener
        // hear about the load.
        super.onAdLoaded(adapter);
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onNoAd(ErrorCode errorCode) {
        super.onNoAd(errorCode);
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialFailed(errorCode);
        }
    }

    @Override
    public void onAdShown() {
        // Shown, clicked and dismissed events are not forwarded after destroy, even if the
        // platform still reports them.
        if (!isDestroyed() && mInterstitialListener != null) {
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onAdClicked() {
        if (!isDestroyed() && mInterstitialListener != null) {
            mInterstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if (!isDestroyed() && mInterstitialListener != null) {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    public interface InterstitialListener{
        void onInterstitialLoaded();

        void onInterstitialFailed(ErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }
}
