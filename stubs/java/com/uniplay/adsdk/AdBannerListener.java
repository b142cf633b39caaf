package com.uniplay.adsdk;

/**
 * Stand-in for the Uniplay ad SDK's banner listener (stubs/).
 */
public interface AdBannerListener {
    void onAdClick();

    void onAdError(String error);

    void onAdShow(Object ad);
}
