package com.miretec.admanagerbase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * Drives one screen ad through load, show and rollover to other platforms. Only one adapter is
 * live at a time, and callbacks from any other adapter are ignored.
 */
public abstract class BaseScreenAd extends AdFormatController implements BaseScreenAdAdapter.BaseScreenAdAdapterListener {
    public static final int DEFAULT_SHOW_TIMEOUT_MILLISECONDS = 5000;
    private static final int DEFAULT_LOAD_TIMEOUT_MILLISECONDS = 8000;
    private boolean mIsDestroyed = false;
    private boolean mIsTimeoutTaskCanceled;

    private BaseScreenAdAdapter mAdapter;
    /**
     * Set to wall-clock millis on each show; -1 until the first show.
     */
    private long mShowStartTimeMilliseconds = -1;  // If a show fails while the ad is loading, this stores the time by when we have tried to show it since we don't want to effect the user experience with showing an old ad.
    private boolean mShowFailed;  // Indicates whether a show has failed.  Once the ad is loaded and ready, this is how we know to show it.

    private AdState mCurrentAdState = AdState.IDLE;
    /**
     * The timeout is posted on the main looper, so it fires on the UI thread whatever thread
     * scheduled it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports a load that did not finish within DEFAULT_LOAD_TIMEOUT_MILLISECONDS as a
     * NETWORK_TIMEOUT failure of the adapter current at firing time.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.t(getLogTag()).w("Third-party network timed out.");
            onAdFailed(mAdapter, ErrorCode.NETWORK_TIMEOUT);
        }
    };

    protected abstract String getLogTag();

    // This enum helps prevent lapses in state logic as the controller loads and shows the ad.
    private enum AdState {
        CUSTOM_AD_READY,    // The ad is loaded and ready to show.
        LOAD_AD_FAILED,     // The most recent load for the current rollover ad has failed.  If a new show occurs, we will reload all the rollover ads.
        LOADING,            // A load is in progress for the current rollover ad.
        IDLE;               // No ad load or show is in progress, and we don't know when the ad loaded last.

        boolean isReady(){
            return this == CUSTOM_AD_READY;
        }
    }

    // Load the first ad rollover slot in preparation for showing.

    @Override
    public void loadAd(Context activity, List<PlatformParameters> platforms, Map<String, String> serverExtras) {
        super.loadAd(activity, platforms, serverExtras);
        // The state is set before loading starts so that a show() during the load waits for it
        // rather than triggering a reload.
        mCurrentAdState = AdState.LOADING;
        loadRandomPlatform();
    }

    // Load the remaining ad units if the user tries to show the Ad ad before the ad is loaded from the last rollover.
    protected void loadRandomPlatform() {
        mCurrentPlatform = getPlatformByWeight();
        loadCurrentPlatform();
    }

    /**
     * Invalidating the old adapter first means its late callbacks fail the identity check in
     * isAdapterInvalidated and change nothing.
     */
    private void loadCurrentPlatform() {
        if (mAdapter != null) {
            mAdapter.invalidate();
            mAdapter = null;
        }

        if (mCurrentPlatform == null) {
            Logger.t(getLogTag()).w("All platforms failed to load");
            mCurrentAdState = AdState.LOAD_AD_FAILED;
            onNoAd(ErrorCode.NO_FILL);
            return;
        }

        // Every new load, also a reload after a failed show, makes a show wait for it.
        mCurrentAdState = AdState.LOADING;
        scheduleTimeout();
        performLoadingInMainThread();
    }

    private void scheduleTimeout() {
        // Only one timeout runnable exists, so calling this again while one is still pending
        // queues a second run; the flag is reset for the new load.
        mHandler.postDelayed(mTimeout, DEFAULT_LOAD_TIMEOUT_MILLISECONDS);
        mIsTimeoutTaskCanceled = false;
    }

    private void cancelTimeout() {
        mHandler.removeCallbacks(mTimeout);
        mIsTimeoutTaskCanceled = true;
    }

    /**
     * mContext must be an Activity, otherwise the cast throws ClassCastException.
     */
    private void performLoadingInMainThread() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new BaseScreenAdAdapter(BaseScreenAd.this);
                mAdapter.setAdapterListener(BaseScreenAd.this);
                mAdapter.loadAd(mContext);
            }
        });
    }

    /**
     * Falls back to the next platform by priority. If that is the same network type as the one
     * that just failed, it is skipped once by taking the next one.
     */
    private void reloadPlatformByPriority(){
        PlatformParameters platformParameters = getPlatformByPriority();
        if(platformParameters == null){
            Logger.t(getLogTag()).w("All platforms failed to load");
            mCurrentAdState = AdState.LOAD_AD_FAILED;
            onNoAd(ErrorCode.NO_FILL);
        }else{
            // If the second getPlatformByPriority() returns null, mCurrentPlatform becomes null,
            // and loadCurrentPlatform then reports NO_FILL.
            if (mCurrentPlatform.getAdviewNetworkType() == platformParameters.getAdviewNetworkType()) {
                platformParameters = getPlatformByPriority();
            }

            mCurrentPlatform = platformParameters;
            loadCurrentPlatform();
        }
    }

    /**
     * Hook for subclasses; it is called once every platform has been tried without a fill.
     */
    protected void onNoAd(ErrorCode errorCode){

    }

    /**
     * 标准的模式下:
     * 1.显示前检查后台是否加载好, 如果已经准备好, 则直接显示. 否则等待后台加载成功后直接显示.
     * 2.如果后台加载已经失败, 重置平台后按权重随机重新加载
     */
    public void show(Context context){
        // A null context is ignored without recording a show attempt.
        if (context == null) {
            return;
        }
        mContext = context;
        markShowStartTime();
        if (isReady()) {
            mShowFailed = false;
            showCustomEventInterstitial();
        } else {
            // Remembers the request, so that adLoaded shows the ad if it arrives within
            // DEFAULT_SHOW_TIMEOUT_MILLISECONDS.
            mShowFailed = true;
            if (mCurrentAdState == AdState.LOAD_AD_FAILED) {
                // After a complete failure, a new show restarts the rollover from a weighted
                // random platform.
                resetPlatformsRollovers();
                loadRandomPlatform();
            }
        }
    }

    private void markShowStartTime(){
        mShowStartTimeMilliseconds = System.currentTimeMillis();
    }

    /**
     * 是否准备就绪
     */
    private boolean isReady(){
        return mCurrentAdState.isReady();
    }

    private void showCustomEventInterstitial() {
        if (mAdapter != null) {
            performShowingInMainThread();
        }
    }

    private void performShowingInMainThread() {
        // The adapter is taken now: a destroy or reload before the post runs leaves it
        // invalidated, and its show does nothing.
        final BaseScreenAdAdapter adapter = mAdapter;
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.show(mContext);
            }
        });
    }

    @Override
    public void onAdLoaded(BaseScreenAdAdapter adapter) {
        if (!isDestroyed()) {
            adLoaded(adapter);
        }
    }

    /**
     * Synchronized together with adFailed, so state changes from loaded and failed callbacks do
     * not interleave.
     */
    synchronized private void adLoaded(BaseScreenAdAdapter adapter){
        if (isAdapterInvalidated(adapter)) return;

        mCurrentAdState = AdState.CUSTOM_AD_READY;
        cancelTimeout();
        // The rollover is reset on success, so the next failure starts from the top priority
        // again.
        resetPlatformsRollovers();

        if (needShowWhenAdsLoaded()) {
            mShowFailed = false;
            showCustomEventInterstitial();
        }
    }

    //检查是否相同
    private boolean isAdapterInvalidated(BaseScreenAdAdapter adapter){
        return adapter != mAdapter;
    }

    private boolean needShowWhenAdsLoaded(){
        // Example: a show at t=1000 with the load finishing at t=5500 gives a 4500 ms wait, which
        // is under 5000, so the ad is shown; at t=6500 it is not.
        return mShowFailed && (System.currentTimeMillis()- mShowStartTimeMilliseconds < DEFAULT_SHOW_TIMEOUT_MILLISECONDS);
    }

    @Override
    public void onAdReloaded() {
        if (!isDestroyed()) {
            mCurrentAdState = AdState.LOADING;
        }
    }

    /**
     * 1.如果自己结束了当前进程, 则不做任何处理
     * 2.如果之后已经切换到了后台模式加载, 则不做任何处理.
     * 3.后台已经失败后的错误处理:
     *  1) 在不同的activity中显示时, 会报此错误, 重重加载就好
     *  2) 显示的时候失败, 需要馈赠从高往地尝试加载
     *  3) 当前平台不存在或者平台无法显示, 需要从配置中删除, 以免下次还会使用
     */
    @Override
    public void onAdFailed(BaseScreenAdAdapter adapter, ErrorCode errorCode) {
        if (isDestroyed()) {
            return;
        }

        adFailed(adapter,errorCode);
    }


    synchronized private void adFailed(BaseScreenAdAdapter adapter, ErrorCode errorCode){
        // Drops a timeout that fired after the load had already ended but raced with
        // cancelTimeout.
        if (errorCode == ErrorCode.NETWORK_TIMEOUT && mIsTimeoutTaskCanceled) {
            return;
        }

        if (isAdapterInvalidated(adapter)) {
            return;
        }

        Logger.t(getLogTag()).w(errorCode.toString());
        // Reloads the same platform without cancelling the pending timeout.
        if(errorCode == ErrorCode.NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY){
            mShowFailed = true;
            loadCurrentPlatform();
        }else if (errorCode == ErrorCode.NETWORK_SHOW_FAILED) {
            mShowFailed = true;
            reloadPlatformByPriority();
        } else {
            // The timeout is cancelled only for load failures; show failures leave it as it is.
            cancelTimeout();

            if (errorCode == ErrorCode.ADAPTER_NOT_FOUND || errorCode == ErrorCode.INTERNAL_ERROR) {
                // Platforms that cannot be instantiated or crash on load are removed, so they are
                // not picked again.
                deletePlatformDoesntSupport(mCurrentPlatform);
            }
            reloadPlatformByPriority();
        }
    }

    @Override
    public void onReceiveReward() {
        //Nothing to do
    }

    @Override
    public void destroy(Context context) {
        // After this, all adapter callbacks are dropped, and there is no way to clear the flag.
        mIsDestroyed = true;
        if (mAdapter != null) {
            mAdapter.invalidate();
            mAdapter = null;
        }
    }

    boolean isDestroyed(){
        return mIsDestroyed;
    }

    /**
     * 立刻加载指定的平台
     */
    @Override
    protected void loadSpecificPlatform(PlatformParameters platformParameters){
        mCurrentPlatform = platformParameters;

        loadCurrentPlatform();
    }
}
