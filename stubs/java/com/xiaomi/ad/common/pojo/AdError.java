package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's error (stubs/).
 */
public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
