/*
 * Drives the HuntBird activity under Robolectric and checks what reaches native code, dialogs,
 * services and toasts once AdManager has loaded its config. create builds and sets up the
 * activity. start also waits until the manager reports ads loaded and gives the picked platforms
 * time to answer. The helpers poll through Host until a condition holds, and native calls are
 * observed as log lines under the HuntBirdNative tag. The controller field links each test to the
 * @After teardown.
 */
package com.miretec.huntbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.miretec.Host;
import com.miretec.admanager.AdManager;
import com.miretec.admanagerbase.DdzDownloadService;
import com.miretec.fflibs.PlatformHandler;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HuntBirdTest {
    private ActivityController<HuntBird> controller;

    private HuntBird create() {
        Host.connectWifi();
        // setup drives the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(HuntBird.class).setup();
        return controller.get();
    }

    private HuntBird start() throws InterruptedException {
        HuntBird activity = create();
        Host.runUntil("ads loaded", () -> AdManager.getInstance().isAdsLoaded());
        // lets the platforms that were picked answer
        Host.runFor(200);
        return activity;
    }

    @After
    public void destroy() {
        // Without the isDestroyed check, tests that destroy the activity themselves would run its
        // teardown a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Counts only messages equal to the call text, so a line must match receiveBannerAd() exactly.
     */
    private static int nativeCalls(String call) {
        return (int) ShadowLog.getLogsForTag("HuntBirdNative").stream().filter(log -> log.msg.equals(call)).count();
    }

    private static void awaitNativeCalls(String call, int count) throws InterruptedException {
        Host.runUntil(call + " x" + count, () -> nativeCalls(call) >= count);
        // runUntil only waits for at least count calls. The assert then fails on any extra call
        // made by the time the wait ended.
        assertEquals(count, nativeCalls(call));
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // The latest dialog must be both present and showing, so a dialog dismissed earlier does
        // not end the wait.
        Host.runUntil("a dialog shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void idleFor(Duration duration) throws InterruptedException {
        // Moves the main looper's clock forward by the whole duration and runs the tasks that fall
        // due. Host then runs for 300 ms more so their results arrive.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        Host.runFor(300);
    }

    @Test
    public void startsWithTheBannerInTheEngineFrame() throws Exception {
        HuntBird activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertNotNull(activity.adView.getParent());
        // 320 by 50 dp, converted with the display density and truncated by the int cast.
        assertEquals((int) (320 * density), activity.adView.getLayoutParams().width);
        assertEquals((int) (50 * density), activity.adView.getLayoutParams().height);
        assertTrue(AdManager.getInstance().isAdsLoaded());
    }

    @Test
    public void bannerReachesNativeAndRefreshesWhileVisible() throws Exception {
        start();
        awaitNativeCalls("receiveBannerAd()", 1);
        // After 15 seconds of looper time the banner has refreshed once, giving a second native
        // call.
        idleFor(Duration.ofSeconds(15));
        awaitNativeCalls("receiveBannerAd()", 2);

        HuntBird.setAdBannerVisible(false);
        // While the banner is hidden, 40 seconds pass without a third call.
        idleFor(Duration.ofSeconds(40));
        assertEquals(2, nativeCalls("receiveBannerAd()"));

        HuntBird.setAdBannerVisible(true);
        // Showing it again brings the third call after only 100 ms, without waiting out a refresh
        // period.
        idleFor(Duration.ofMillis(100));
        awaitNativeCalls("receiveBannerAd()", 3);
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        start();
        HuntBird.showInterstitial();
        Dialog dialog = awaitDialog();
        dialog.dismiss();
        idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialRequestedBeforeTheConfigShowsOnceLoaded() throws Exception {
        create();
        // The interstitial is requested while the config is still loading, and its dialog still
        // appears once loading ends.
        assertFalse(AdManager.getInstance().isAdsLoaded());
        HuntBird.showInterstitial();
        awaitDialog();
    }

    @Test
    public void closedVideoRewardsAndTheNextVideoLoads() throws Exception {
        HuntBird activity = start();
        assertTrue(HuntBird.isShowVideo());
        HuntBird.showVideo();
        // the reward reaches native code on the GL thread only
        CountDownLatch glThreadBusy = new CountDownLatch(1);
        // The GL thread is held on the latch, so the dismissed video's reward cannot reach native
        // code until countDown. The zero count checks that the reward is not delivered on some
        // other thread.
        activity.runOnGLThread(() -> {
            try {
                glThreadBusy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        awaitDialog().dismiss();
        Host.runFor(200);
        assertEquals(0, nativeCalls("finishedWatchingAd()"));
        glThreadBusy.countDown();
        awaitNativeCalls("finishedWatchingAd()", 1);

        // Clearing the latest dialog makes awaitDialog wait for the second video's dialog instead
        // of returning the one already dismissed.
        ShadowDialog.reset();
        Host.runFor(200);
        HuntBird.showVideo();
        awaitDialog().dismiss();
        awaitNativeCalls("finishedWatchingAd()", 2);
    }

    @Test
    public void configsWithoutUsableRationsFailOrLoadNothing() throws Exception {
        // The saved config sits in preferences named after the app key, and commit writes it
        // before the activity is created.
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("YOUR_ADMANAGER_APP_KEY", Context.MODE_PRIVATE);
        // the location's config is not an object: the fetch counts as failed
        saved.edit().putString("config", "{\"extra\":{},\"rations\":[],\"china_cfg\":1}").commit();
        HuntBird activity = create();
        // HuntBird turns the ad manager's logger off; on here, before the fetch, to see the failure
        Logger.init().logLevel(LogLevel.FULL);
        Host.runUntil("config fetch failed", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("Config fetch failed")));
        assertFalse(AdManager.getInstance().isAdsLoaded());
        // Tearing the manager down lets init run again on the same activity with the second saved
        // config.
        AdManager.getInstance().onDestroy(activity);

        // "rations" is no array: no format loads, but loading ends
        saved.edit().putString("config", "{\"extra\":{},\"rations\":{}}").commit();
        AdManager.getInstance().init(activity, "YOUR_ADMANAGER_APP_KEY");
        Host.runUntil("ads loaded", () -> AdManager.getInstance().isAdsLoaded());
        assertFalse(HuntBird.isShowVideo());
    }

    @Test
    public void availabilityFlagsKeepTheCacheUntilAdsAreLoaded() throws Exception {
        HuntBird activity = create();
        // Both flags read false before loading ends and true after, and the true values are also
        // stored in the activity's preferences.
        assertFalse(HuntBird.isShowVideo());
        assertFalse(HuntBird.isShowBtnAd());
        Host.runUntil("ads loaded", () -> AdManager.getInstance().isAdsLoaded());
        assertTrue(HuntBird.isShowVideo());
        assertTrue(HuntBird.isShowBtnAd());
        assertTrue(activity.mPrefs.getBoolean("videoAdAvailable", false));
        assertTrue(activity.mPrefs.getBoolean("adButtonAvailable", false));
    }

    @Test
    public void buttonAdStartsTheDownloadService() throws Exception {
        HuntBird activity = start();
        HuntBird.showBtnAd();
        // The button ad shows up as a started download service, with the apk URL in the
        // downloadurl extra.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DdzDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://apk-host.example/app.apk", service.getStringExtra("downloadurl"));
    }

    @Test
    public void exitGameAsksAndQuitsOnlyOnYes() throws Exception {
        HuntBird activity = start();
        HuntBird.exitGame();
        Host.runFor(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.admanager_exit_msg), shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog. The activity keeps running until the
        // positive button is pressed in the second round.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.runFor(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        HuntBird.exitGame();
        Host.runFor(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyTearsTheAdsDownAndKillsTheProcess() throws Exception {
        HuntBird activity = start();
        View adView = activity.adView;
        // Destroying the activity detaches the banner view and kills the process, which
        // Robolectric only records.
        controller.pause().stop().destroy();
        assertNull(adView.getParent());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the manager can be initialized again
        AdManager.getInstance().init(activity, "YOUR_ADMANAGER_APP_KEY");
        // Right after init, loading has started over and ads are not yet loaded.
        assertFalse(AdManager.getInstance().isAdsLoaded());
        Host.runUntil("ads loaded again", () -> AdManager.getInstance().isAdsLoaded());
        // The controller is already destroyed, so the @After step skips it and the manager is torn
        // down here.
        AdManager.getInstance().onDestroy(activity);
    }

    @Test
    public void storeLinkFallsBackToAToastWithoutAMarket() throws Exception {
        HuntBird activity = start();
        // While the intent can be resolved, the store link starts a market intent for the app's
        // package.
        PlatformHandler.viewAppInStore();
        assertEquals("market://details?id=com.miretec.huntbird",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // checkActivities(true) makes starting an activity that has no handler throw. The second
        // attempt therefore falls back to the no_market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        PlatformHandler.viewAppInStore();
        Host.runFor(100);
        assertEquals(activity.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        PlatformHandler.showToast("hello");
        Host.runFor(100);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
