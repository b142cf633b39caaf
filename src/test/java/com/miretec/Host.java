package com.miretec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the Android host under Robolectric: real time for the background threads, and the same
 * time on the main looper.
 */
public final class Host {
    private static final long STEP_MILLISECONDS = 20;

    private Host() {
    }

    /**
     * Robolectric's default network has no type name, which no device reports; this one is a
     * connected Wi-Fi network, as on a device.
     */
    public static void connectWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtype 0, available, and in the connected state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
    }

    /**
     * Runs whole steps, so 200 ms is 10 steps, and 30 ms rounds up to 2 steps, or 40 ms.
     */
    public static void runFor(long milliseconds) throws InterruptedException {
        for (long passed = 0; passed < milliseconds; passed += STEP_MILLISECONDS) {
            step();
        }
    }

    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so one already true returns at once. A false
        // one fails after about 10 seconds, roughly 500 steps.
        for (long passed = 0; !condition.getAsBoolean(); passed += STEP_MILLISECONDS) {
            if (passed > 10_000) {
                fail("timed out waiting until " + what);
            }
            step();
        }
    }

    private static void step() throws InterruptedException {
        // Sleeps in real time, then moves the main looper on by the same amount, so background
        // threads and posted main-thread work keep pace.
        Thread.sleep(STEP_MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLISECONDS));
    }
}
