/*
 * A FrameLayout whose constructor adds a Close button, pinned top-right, as its first child;
 * callers add the banner content afterwards. A click on the button reaches whatever listener was
 * last set through setOnCloseListener.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Holds a banner with a close button over its top right corner.
 */
public class CloseableLayout extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final Button mCloseButton;
    private OnCloseListener mOnCloseListener;

    public CloseableLayout(Context context) {
        super(context);
        mCloseButton = new Button(context);
        mCloseButton.setText("Close");
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setBackgroundColor(Color.DKGRAY);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing; the layout never removes or hides
                // itself.
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void setCloseVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button also drops out of measuring.
        mCloseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Views added after the button would cover it.
        mCloseButton.bringToFront();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }
}
