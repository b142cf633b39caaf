/*
 * Hosts the ad content and turns visibility into refresh control for its Banner: showing the view
 * resumes loading, hiding it pauses. Three sources feed that: setVisibility, window visibility
 * changes, and screen-off and unlock broadcasts from a receiver registered in the constructor and
 * released by cleanup. Touch-downs count as clicks unless the current platform reports clicks
 * itself, and a window change while the Activity is finishing destroys the banner.
 */
package com.miretec.admanagerbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miretec.admanagerbase.common.Constants;
import com.orhanobut.logger.Logger;

public class BannerView extends FrameLayout {

    private BroadcastReceiver mScreenStateReceiver;
    private Banner mBanner;
    private Context mContext;
    /**
     * Last window visibility seen, started from the view's own visibility at construction;
     * broadcasts act only when both it and the view's visibility count as visible.
     */
    private int mScreenVisibility;

    public BannerView(Context context) {
        super(context);
        mContext = context;
        mScreenVisibility = getVisibility();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        registerScreenStateBroadcastReceiver();
    }

    private void registerScreenStateBroadcastReceiver() {
        mScreenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A view hidden by the app or in a hidden window keeps its paused state; screen
                // events must not resume it.
                if (!com.miretec.admanagerbase.util.Visibility.isScreenVisible(getVisibility()) || !com.miretec.admanagerbase.util.Visibility.isScreenVisible(mScreenVisibility)) {
                    return;
                }

                if (intent != null) {
                    final String action = intent.getAction();
                    // Unlock resumes refreshing and screen off pauses it; other actions are
                    // ignored.
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        setAdVisibility(View.VISIBLE);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        setAdVisibility(View.GONE);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenStateReceiver, filter);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        try {
            mContext.unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            // Logged and ignored, so cleanup still goes on to clear the content.
            Logger.t(Constants.BANNER_TAG).e(e, "Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    public void cleanup() {
        // The banner is dropped first, so later visibility changes and touches no longer reach it.
        mBanner = null;
        unregisterScreenStateBroadcastReceiver();
        removeAllViews();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (com.miretec.admanagerbase.util.Visibility.hasScreenVisibilityChanged(mScreenVisibility, visibility)) {
            mScreenVisibility = visibility;
            if (com.miretec.admanagerbase.util.Visibility.isScreenVisible(getVisibility())) {
                // Forwarded only while the view itself is visible, so a view the app hid is not
                // resumed by its window coming back.
                setAdVisibility(visibility);
            }
            // The context must be an Activity here. When the window changes while the Activity
            // is finishing, the banner is destroyed, whether this view is shown or hidden.
            if (((Activity) mContext).isFinishing()) {
                if (mBanner != null) {
                    mBanner.destroy(mContext);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call is forwarded, even with an unchanged value; Banner's own gate stops a second
        // pause or resume.
        setAdVisibility(visibility);
    }

    private void setAdVisibility(int visibility) {
        if (mBanner != null) {
            if (com.miretec.admanagerbase.util.Visibility.isScreenVisible(visibility)) {
                mBanner.resumeRefresh();
            } else {
                mBanner.pauseRefresh();
            }
        }
    }

    public void setBannerController(Banner banner) {
        mBanner = banner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mBanner != null) {
            // Counted on ACTION_DOWN only, so one tap is one click however many move events
            // follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!mBanner.isCurrentPlatformReportClickByItSelf()) {
                    mBanner.adClicked();
                }
            }
        }
        // Never intercepts, so the platform's own view still gets the whole gesture.
        return false;
    }

}
