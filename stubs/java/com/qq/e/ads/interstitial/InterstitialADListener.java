package com.qq.e.ads.interstitial;

/**
 * Stand-in for the GDT ad SDK's interstitial listener (stubs/).
 */
public interface InterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onNoAD(int errorCode);
}
