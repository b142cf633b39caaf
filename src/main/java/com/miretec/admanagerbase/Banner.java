/*
 * Runs one banner slot: it picks a platform, builds a BannerAdapter that loads it on the main
 * thread, and reacts to the adapter's callbacks. requestAd starts the cycle; a success reports an
 * impression, arms a 15-second refresh that picks a new platform by weight and tells the listener,
 * while a failure or a 7-second timeout moves to a platform chosen by priority until none is left
 * and the listener gets NO_FILL. mIsInvalidated is the shared gate, which BannerView sets through
 * pauseRefresh and resumeRefresh; while it is set, loadRandomPlatform starts nothing and adapter
 * results are ignored. Impression and click reports go to a server URL on a single background
 * thread.
 */
package com.miretec.admanagerbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.CloseableLayout;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.DataKeys;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.miretec.admanagerbase.common.ReportAdActionUrlGenerator;
import com.miretec.admanagerbase.util.Utils;
import com.miretec.admanagerbase.util.Views;
import com.miretec.admanagerbase.util.Visibility;
import com.orhanobut.logger.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Banner extends AdFormatController {
    /**
     * Delay after a successful load before the next platform is picked: 15 * 1000 = 15000 ms,
     * logged as 15 seconds.
     */
    private static final int DEFAULT_FRESH_TIME_MILLISECONDS = 15 * 1000;
    /**
     * Time a platform has to call back once its load is armed; at 7000 ms the timeout runnable
     * reports NETWORK_TIMEOUT.
     */
    private static final int DEFAULT_TIMEOUT_MILLISECONDS = 7 * 1000;
    /**
     * Used by setAdContentView when the platform passes no layout params: the ad keeps its own
     * size and sits centered in the host view.
     */
    private static final FrameLayout.LayoutParams WRAP_AND_CENTER_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);

    private BannerView mBannerView;
    private BannerAdapter mBannerAdapter;
    private Context mContext;
    private BannerListener mBannerListener;
    private Handler mHandler;
    private CloseableLayout mCloseableBannerContainer;
    private ReportAdActionUrlGenerator mReportImpressionAndClickUrlGenerator;
    /**
     * Single thread, so impression and click reports run off the main thread one at a time and in
     * submission order. Shut down at destroy, and started again by the next request.
     */
    private ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Whether resumeRefresh should start a new load: set by requestAd and pauseRefresh, cleared by
     * loadSpecificPlatform, so it only stops a reload on resume if no pause came in between.
     */
    private boolean mNeedRefreshWhenBannerViewResumed;
    /**
     * Starts true, so nothing loads until requestAd finds the view visible or resumeRefresh clears
     * it.
     */
    private boolean mIsInvalidated = true;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A refresh picks again by weight rather than reloading the platform that just
            // succeeded.
            loadRandomPlatform();
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.t(Constants.BANNER_TAG).d("Third-party network timed out.");
            // NETWORK_TIMEOUT is not one of the codes for which adFailded deletes the platform, so
            // a slow platform only loses this turn.
            adFailded(ErrorCode.NETWORK_TIMEOUT);
        }
    };

    public interface BannerListener {
        public void onBannerLoaded();

        public void onBannerFailded(ErrorCode errorCode);

        public void onBannerClicked();

        public void onBannerDismissed();
    }

    public Banner() {
        // Handler on the main looper, so timeouts, refreshes, adapter loads and view changes run
        // on the main thread whichever thread calls in.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.BANNER;
    }

    @Override
    protected String getAdFormatPackageName() {
        return Constants.CUSTOM_BANNER_PACKAGE_NAME;
    }

    @Override
    public void destroy(Context context) {
        // Teardown order: the parent's cleanup, then invalidate to stop timers and release view,
        // adapter and container, then the report thread is shut down; reports already queued still
        // run.
        super.destroy(context);
        invalidate();
        mScheduler.shutdown();
    }

    private void invalidate() {
        // The gate is set before anything is released, so callbacks arriving during teardown are
        // dropped. The host view is cleaned up and detached, so showing ads again needs a new
        // requestAd with a host view.
        mIsInvalidated = true;
        cancelRefreshTimer();

        if (mBannerView != null) {
            mBannerView.cleanup();
            Views.removeFromParent(mBannerView);
            mBannerView = null;
        }

        if (mBannerAdapter != null) {
            mBannerAdapter.invalidate();
            mBannerAdapter = null;
        }

        if (mCloseableBannerContainer != null) {
            mCloseableBannerContainer.removeAllViews();
            Views.removeFromParent(mCloseableBannerContainer);
            mCloseableBannerContainer = null;
        }
    }

    /**
     * Entry for a new host view. A hidden view only records the setup here; since the refresh flag
     * is set, loading starts when resumeRefresh runs.
     */
    void requestAd(Context context, BannerView hostBannerView) {
        mContext = context;
        mBannerView = hostBannerView;
        mBannerView.setBannerController(this);

        if (Visibility.isScreenVisible(mBannerView.getVisibility())) {
            mIsInvalidated = false;
        } else {
            mIsInvalidated = true;
        }

        mReportImpressionAndClickUrlGenerator = new ReportAdActionUrlGenerator(context);
        // destroy shuts the executor down; a new one is made so reports work again after a later
        // request.
        if (mScheduler.isShutdown()) {
            mScheduler = Executors.newScheduledThreadPool(1);
        }
        mNeedRefreshWhenBannerViewResumed = true;

        loadRandomPlatform();
    }

    private void loadRandomPlatform() {
        if (!mIsInvalidated) {
            mCurrentPlatform = getPlatformByWeight();
            loadCurrentPlatform();
        }
    }

    private void loadCurrentPlatform() {
        // Only one adapter is live at a time: the previous one is invalidated first, so its late
        // callbacks are ignored.
        if (mBannerAdapter != null) {
            mBannerAdapter.invalidate();
            mBannerAdapter = null;
        }
        // Null means no platform is left to try. No timeout is armed, and the listener gets NO_FILL.
        if (mCurrentPlatform == null) {
            Logger.t(Constants.BANNER_TAG).w("All platforms failed to load");
            if (mBannerListener != null) {
                mBannerListener.onBannerFailded(ErrorCode.NO_FILL);
            }
            return;
        }

        // The timeout is armed before the load is posted, so it also covers the wait for the main
        // thread and the platform class lookup.
        mHandler.postDelayed(mTimeout, DEFAULT_TIMEOUT_MILLISECONDS);
        performLoadingInMainThread();
    }

    private void performLoadingInMainThread() {
        final BannerAdapter bannerAdapter = new BannerAdapter(this);
        mBannerAdapter = bannerAdapter;

        // The adapter is created here, but its load is posted to the main thread. An adapter
        // invalidated before the post runs is not loaded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!bannerAdapter.isInvalidated()) {
                    bannerAdapter.loadAd(mContext);
                }
            }
        });
    }

    /**
     * Picks the next platform after a failure. If the first pick has the same network type as the
     * platform that just failed, a second pick is taken and used without that check; a null second
     * pick reaches loadCurrentPlatform, which reports NO_FILL.
     */
    private void reloadPlatformByPriority() {
        PlatformParameters platformByPriority = getPlatformByPriority();
        if (platformByPriority == null) {
            Logger.t(Constants.BANNER_TAG).w("All platforms failed to load");
            if (mBannerListener != null) {
                mBannerListener.onBannerFailded(ErrorCode.NO_FILL);
            }
            return;
        } else {
            if (mCurrentPlatform.getAdviewNetworkType()==platformByPriority.getAdviewNetworkType()) {
                platformByPriority = getPlatformByPriority();
            }
        }
        mCurrentPlatform = platformByPriority;
        loadCurrentPlatform();
    }

    @Override
    protected void loadSpecificPlatform(PlatformParameters platformParameters) {
        mNeedRefreshWhenBannerViewResumed = false;
        mCurrentPlatform = platformParameters;
        loadCurrentPlatform();
    }

    void setAdContentView(final View view, final FrameLayout.LayoutParams layoutParams) {
        // Returns at once with no host view or no ad view; otherwise the swap is posted to the
        // main thread and replaces whatever the last platform showed.
        if (mBannerView == null || view == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The banner may have been invalidated since the post.
                if (mBannerView == null) {
                    return;
                }
                mBannerView.removeAllViews();
                mBannerView.addView(view, layoutParams == null ? WRAP_AND_CENTER_LAYOUT_PARAMS : layoutParams);

                if (mCloseableBannerContainer != null) {
                    // The close button appears only once there is ad content to close.
                    mCloseableBannerContainer.setCloseVisible(true);
                }
            }
        });
    }

    boolean isCurrentPlatformReportClickByItSelf() {
        // False with no adapter, so BannerView then counts the touch as a click itself.
        return ((mBannerAdapter != null) && (mBannerAdapter.isCurrentPlatformReportClickByItSelf()));
    }

    void adLoaded() {
        // Results arriving while the gate is set are dropped; pauseRefresh has already cancelled
        // the timers in that case.
        if (mIsInvalidated) {
            return;
        }
        // Order matters: the impression is queued first, the timeout is cancelled so it cannot
        // fail a load that succeeded, rollovers are reset, and only then is the refresh armed. The
        // network type is sent as its decimal string, so type 12 becomes "12".
        reportImpression(mCurrentPlatform.getNid(),Integer.toString(mCurrentPlatform.getAdviewNetworkType()));
        cancelTimeoutTimer();
        resetPlatformsRollovers();
        scheduleRefreshTimer();
        if (mBannerListener != null) {
            mBannerListener.onBannerLoaded();
        }
    }

    void adFailded(ErrorCode errorCode) {
        if (mIsInvalidated) {
            return;
        }
        // Both timers are cleared first, so neither a pending timeout nor a refresh fires on top
        // of the retry.
        cancelTimeoutTimer();
        cancelRefreshTimer();

        Logger.t(Constants.BANNER_TAG).w(errorCode.toString());

        // Only a missing platform class or an exception from the platform's load removes the
        // platform; other codes just move on by priority.
        if (errorCode == ErrorCode.ADAPTER_NOT_FOUND
                || errorCode == ErrorCode.INTERNAL_ERROR) {
            deletePlatformDoesntSupport(mCurrentPlatform);
        }

        reloadPlatformByPriority();
    }

    void adClicked() {
        // With no platform left, the banner is empty, and a tap on it is no click.
        if (mCurrentPlatform == null) {
            return;
        }
        if (mBannerListener != null) {
            mBannerListener.onBannerClicked();
        }
        // The listener hears the click before the report is queued; the report goes out whether or
        // not a listener is set.
        reportClick(mCurrentPlatform.getNid(), Integer.toString(mCurrentPlatform.getAdviewNetworkType()));
    }

    void adDismissed() {
        if (mBannerListener != null) {
            mBannerListener.onBannerDismissed();
        }
    }

    private void scheduleRefreshTimer() {
        if (mHandler != null) {
            int refreshTimeMilliseconds = DEFAULT_FRESH_TIME_MILLISECONDS;
            Logger.t(Constants.BANNER_TAG).i("refresh in %d seconds", refreshTimeMilliseconds / 1000);
            mHandler.postDelayed(mRefreshRunnable, refreshTimeMilliseconds);
        }
    }

    private void cancelRefreshTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
    }

    private void cancelTimeoutTimer() {
        mHandler.removeCallbacks(mTimeout);
    }

    private void reportImpression(final String nid,final String adType) {
        // Zero delay: the report runs as soon as the single thread is free, keeping network access
        // off the main thread.
        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Utils.fetchContentFromUrl(generateReportImpressionUrl(nid,adType));
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    private void reportClick(final String nid,final String adType) {
        mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Utils.fetchContentFromUrl(generateReportClickUrl(nid,adType));
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    void resumeRefresh() {
        // Acts only while the gate is set, so repeated visible events start at most one load; a
        // new platform is then picked by weight instead of resuming the one that was cut off.
        if (mIsInvalidated) {
            Logger.t(Constants.BANNER_TAG).i("resume refresh");
            mIsInvalidated = false;
            if (mNeedRefreshWhenBannerViewResumed) {
                loadRandomPlatform();
            }
        }
    }

    void pauseRefresh() {
        Logger.t(Constants.BANNER_TAG).i("pause refresh");
        // The live adapter is not invalidated here; its results are dropped by the gate, and the
        // flag makes the next resume load again.
        if (!mIsInvalidated) {
            mIsInvalidated = true;
            mNeedRefreshWhenBannerViewResumed = true;
            cancelRefreshTimer();
            cancelTimeoutTimer();
        }
    }

    void setBannerAdListener(BannerListener bannerAdListener) {
        mBannerListener = bannerAdListener;
    }

    void setCloseableBannerContainer(CloseableLayout content) {
        if (content != null) {
            mCloseableBannerContainer = content;
            // Closing tears down the whole banner, host view included; another requestAd is needed
            // to show ads again.
            mCloseableBannerContainer.setOnCloseListener(new CloseableLayout.OnCloseListener() {
                @Override
                public void onClose() {
                    invalidate();
                }
            });
        }
    }

    private String generateReportImpressionUrl(final String nid,final String adType) {
        // Null before the first requestAd creates the generator.
        if (mReportImpressionAndClickUrlGenerator == null) {
            return null;
        }
        // The generator is shared by impression and click reports; the action type is set and the
        // URL built inside the same task on the single report thread, so one report cannot change
        // another's type between the two steps.
        mReportImpressionAndClickUrlGenerator.setActionType(ReportAdActionUrlGenerator.ACTION_TYPE_IMPRESSION);
        return generateUrl(nid,adType);
    }

    private String generateReportClickUrl(final String nid,final String adType) {
        if (mReportImpressionAndClickUrlGenerator == null) {
            return null;
        }
        mReportImpressionAndClickUrlGenerator.setActionType(ReportAdActionUrlGenerator.ACTION_TYPE_CLICK);
        return generateUrl(nid,adType);
    }

    /**
     * Values come from the server extras map inherited from the parent controller: app key, config
     * version, and the report server address passed to generateUrlString.
     */
    private String generateUrl(String nid,String adType) {
        return mReportImpressionAndClickUrlGenerator
                .withAdviewKey(mServerExtras.get(DataKeys.ADVIEW_APPKEY_KEY))
                .withAdPlatformNid(nid)
                .withAdPlatformType(adType)
                .withAdviewConfigVersion(mServerExtras.get(DataKeys.ADVIEW_CONFIG_VERSION_KEY))
                .generateUrlString(mServerExtras.get(DataKeys.ADVIEW_REPORT_SERVER_KEY));
    }
}
