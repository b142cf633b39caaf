package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's interstitial listener (stubs/).
 */
public interface InterstitialAdListener {
    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdReady();
}
