/*
 * Loads Interstitial on a plain activity with a listener that records loaded, failure-code and
 * shown events. Tests step 200 ms and then check three things: which platforms remain in
 * getParamsList, the event order, and which activity the shown dialog belongs to. withKeys makes a
 * platform that can load; withoutKeys makes one that fails.
 */
package com.miretec.admanagerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.miretec.Host;
import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Through Interstitial and the real platform adapters; PLATFORM_GOOGLE's adapter is a test one
 * whose load throws.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenAdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private Interstitial load(List<PlatformParameters> platforms) throws InterruptedException {
        Interstitial interstitial = new Interstitial();
        interstitial.setIntersititalListener(new Interstitial.InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialFailed(ErrorCode errorCode) {
                events.add(errorCode.name());
            }

            @Override
            public void onInterstitialShown() {
                events.add("shown");
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialDismissed() {
            }
        });
        // The listener is set before loadAd, so no callback can come before it is in place.
        interstitial.loadAd(activity, platforms, new HashMap<String, String>());
        return interstitial;
    }

    private static Context dialogActivity() {
        // A Dialog wraps its context in a ContextWrapper, so unwrapping gives the activity it was
        // created for.
        return ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
    }

    @Test
    public void missingOrThrowingAdaptersAreDropped() throws Exception {
        PlatformParameters baidu = Platforms.withKeys(AdPlatform.PLATFORM_BAIXDU, 0);
        // PLATFORM_JINGZHONG is expected to have no adapter, and PLATFORM_GOOGLE's adapter throws.
        // Both carry weight 100 and must be dropped, leaving only the zero-weight PLATFORM_BAIXDU
        // in each list and two loaded events.
        Interstitial notFound = load(Platforms.list(Platforms.withKeys(AdPlatform.PLATFORM_JINGZHONG, 100), baidu));
        Interstitial throwing = load(Platforms.list(Platforms.withKeys(AdPlatform.PLATFORM_GOOGLE, 100), baidu));
        Host.runFor(200);
        assertEquals(Platforms.list(baidu), notFound.getParamsList());
        assertEquals(Platforms.list(baidu), throwing.getParamsList());
        assertEquals(List.of("loaded", "loaded"), events);
    }

    @Test
    public void showInAnotherActivityReloadsTheSamePlatformThere() throws Exception {
        Interstitial interstitial = load(Platforms.list(Platforms.withKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 1)));
        Host.runFor(200);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // other is not the activity the ad loaded with, so the same platform is expected to load
        // again there and the dialog to belong to other.
        interstitial.show(other);
        // a second show while the reload runs waits for it
        interstitial.show(other);
        Host.runFor(200);
        assertSame(other, dialogActivity());
        // Two show calls give one shown event, which comes before the reload's loaded event.
        assertEquals(List.of("loaded", "shown", "loaded"), events);
    }

    @Test
    public void noFillOnceEveryPlatformFailed() throws Exception {
        // Both platforms are keyless with equal weight, so whichever is picked first fails and the
        // other fails by priority, giving a single NO_FILL.
        load(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_BAIXDU, 1),
                Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 1)));
        Host.runFor(200);
        assertEquals(List.of("NO_FILL"), events);
    }

    @Test
    public void showBeforeTheLoadEndsShowsOnceLoaded() throws Exception {
        Interstitial interstitial = load(Platforms.list(Platforms.withKeys(AdPlatform.PLATFORM_BAIXDU, 1)));
        interstitial.show(activity);
        Host.runFor(200);
        // The expected order puts shown ahead of loaded, and the dialog belongs to the activity
        // passed to show.
        assertEquals(List.of("shown", "loaded"), events);
        assertSame(activity, dialogActivity());
    }
}
