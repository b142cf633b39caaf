package com.miretec.admanagerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miretec.Host;
import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final BannerView bannerView = new BannerView(activity);

    private void request(List<PlatformParameters> platforms) throws InterruptedException {
        Banner banner = new Banner();
        banner.loadAd(activity, platforms, new HashMap<String, String>());
        banner.setBannerAdListener(new Banner.BannerListener() {
            @Override
            public void onBannerLoaded() {
                events.add("loaded");
            }

            @Override
            public void onBannerFailded(ErrorCode errorCode) {
                events.add(errorCode.name());
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerDismissed() {
            }
        });
        banner.requestAd(activity, bannerView);
        Host.runFor(200);
    }

    @Test
    public void failedPlatformFallsBackByPriority() throws Exception {
        request(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 100),
                Platforms.withKeys(AdPlatform.PLATFORM_ADVIEWBID, 0)));
        assertEquals(List.of("loaded"), events);
        assertTrue(bannerView.getChildAt(0) instanceof com.kuaiyou.adbid.AdViewBIDView);
    }

    @Test
    public void noFillWhenNoPlatformIsLeft() throws Exception {
        request(Platforms.list(Platforms.withoutKeys(AdPlatform.PLATFORM_GUANGXDIANXTONG, 100),
                Platforms.withoutKeys(AdPlatform.PLATFORM_ADVIEWBID, 0)));
        assertEquals(List.of("NO_FILL"), events);
        assertEquals(0, bannerView.getChildCount());
    }
}
