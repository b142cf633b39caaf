package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu ad SDK's banner listener (stubs/): the callbacks the banner adapter uses.
 */
public interface AdViewListener {
    void onAdClick(JSONObject jsonObject);

    void onAdFailed(String reason);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject jsonObject);

    void onAdSwitch();

    void onAdClose(JSONObject jsonObject);
}
