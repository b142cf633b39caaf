package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's event (stubs/): mType is 0 for shown, 1 for clicked, 2 for
 * closed.
 */
public class AdEvent {
    public static final int TYPE_VIEW = 0;
    public static final int TYPE_CLICK = 1;
    public static final int TYPE_CLOSE = 2;

    public int mType;

    public AdEvent(int type) {
        mType = type;
    }
}
