/*
 * Runs Banner against the real platform adapters. Each test builds a Banner from a platform list,
 * records listener callbacks as strings in events, requests into a BannerView on a plain activity
 * and steps 200 ms. Keyless platforms fail to load, so mixing keyless and keyed entries checks
 * fallback and no-fill. It also checks that destroy cancels posted work not yet run. Fields are
 * set up per test instance.
 */
package com.miretec.admanagerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.miretec.Host;
import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final BannerView bannerView = new BannerView(activity);

    private void request(List<PlatformParameters> platforms) throws InterruptedException {
        banner(platforms).requestAd(activity, bannerView);
        Host.runFor(200);
    }

    private Banner banner(List<PlatformParameters> platforms) {
        Banner banner = new Banner();
        banner.loadAd(activity, platforms, new HashMap<String, String>());
        banner.setBannerAdListener(new Banner.BannerListener() {
            @Override
            public void onBannerLoaded() {
                events.add("loaded");
            }

            @Override
            public void onBannerFailded(ErrorCode errorCode) {
                // Failures are stored by ErrorCode name, such as NO_FILL, so a whole run compares
                // as one list of strings.
                events.add(errorCode.name());
            }

            @Override
            public void onBannerClicked() {
                events.add("clicked");
            }

            @Override
            public void onBannerDismissed() {
            }
        });
        return banner;
    }

    @Test
    public void failedPlatformFallsBackByPriority() throws Exception {
        // With weights 100 and 0, the weighted pick lands on the keyless platform, which fails.
        // The keyed zero-weight ADVIEWBID must then load by priority, giving one loaded event and
        // its view as content.
        request(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 100),
                Platforms.withKeys(AdPlatform.PLATFORM_ADVIEWBID, 0)));
        assertEquals(List.of("loaded"), events);
        assertTrue(bannerView.getChildAt(0) instanceof com.kuaiyou.adbid.AdViewBIDView);
    }

    @Test
    public void noFillWhenThePriorityPickIsTheFailedPlatformAndNoneIsLeft() throws Exception {
        // After the one keyless platform fails, the priority pick would be that same platform, so
        // NO_FILL is expected rather than a retry.
        request(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 1)));
        assertEquals(List.of("NO_FILL"), events);
        // a tap on the empty banner is no click
        bannerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(List.of("NO_FILL"), events);
    }

    @Test
    public void destroyDropsPendingPostsAndANewRequestStartsAgain() throws Exception {
        Banner banner = banner(Platforms.list(Platforms.withKeys(AdPlatform.PLATFORM_ADVIEWBID, 1)));
        banner.requestAd(activity, bannerView);
        // destroyed before the posted load runs
        banner.destroy(activity);
        Host.runFor(200);
        assertEquals(List.of(), events);
        assertTrue(((ExecutorService) ReflectionHelpers.getField(banner, "mScheduler")).isShutdown());

        BannerView again = new BannerView(activity);
        // Requesting on the destroyed banner must give it a live scheduler again.
        banner.requestAd(activity, again);
        Host.runFor(200);
        assertEquals(List.of("loaded"), events);
        assertFalse(((ExecutorService) ReflectionHelpers.getField(banner, "mScheduler")).isShutdown());
        // destroyed after an adapter delivered content, before the posted view change runs
        banner.setAdContentView(new View(activity), null);
        banner.destroy(activity);
        Host.runFor(200);
        // The view must be empty after destroy, so the posted change must never add the new View.
        assertEquals(0, again.getChildCount());
    }

    @Test
    public void noFillWhenNoPlatformIsLeft() throws Exception {
        // Both platforms are keyless, so the weighted pick and the priority fallback both fail,
        // leaving NO_FILL and an empty view.
        request(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 100),
                Platforms.withoutKeys(AdPlatform.PLATFORM_ADVIEWBID, 0)));
        assertEquals(List.of("NO_FILL"), events);
        assertEquals(0, bannerView.getChildCount());
    }
}
