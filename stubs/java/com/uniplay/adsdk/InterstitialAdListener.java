package com.uniplay.adsdk;

/**
 * Stand-in for the Uniplay ad SDK's interstitial listener (stubs/).
 */
public interface InterstitialAdListener {
    void onInterstitialAdClose();

    void onInterstitialAdFailed(String error);

    void onInterstitialAdReady();

    void onInterstitialAdShow();

    void onInterstitialAdClick();
}
