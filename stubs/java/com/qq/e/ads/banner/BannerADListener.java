package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT ad SDK's banner listener (stubs/).
 */
public interface BannerADListener {
    void onADClicked();

    void onADCloseOverlay();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADReceiv();

    void onNoAD(int errorCode);
}
