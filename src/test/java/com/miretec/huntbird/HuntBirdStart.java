package com.miretec.huntbird;

import com.miretec.Host;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts HuntBird in its Android host (Robolectric) with the shipped config and the stand-ins, and
 * keeps it running for 20 seconds, printing its log. Not a test: mvn -q test -Dtest=HuntBirdStart
 */
@RunWith(RobolectricTestRunner.class)
public class HuntBirdStart {
    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output so it prints while the app runs.
        ShadowLog.stream = System.out;
        Host.connectWifi();
        ActivityController<HuntBird> controller = Robolectric.buildActivity(HuntBird.class).create();
        // HuntBird turns the ad manager's logger off; turned on here so its lines show.
        Logger.init().logLevel(LogLevel.FULL);
        // A null saved state, as on a fresh launch.
        controller.start().postCreate(null).resume().visible();
        // 20_000 ms, the 20 seconds the app is kept running.
        Host.runFor(20_000);
    }
}
