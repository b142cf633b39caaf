/*
 * Gives a controller two keyless platforms, of weight 0 and weight 5. Weighted picks must keep
 * returning the weighted one. Priority picks walk the list once and then return null until
 * rollovers are reset. Deleting a platform must take its weight off mTotalWeight.
 */
package com.miretec.admanagerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;
import com.miretec.admanagerbase.common.PlatformParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdFormatControllerTest {
    @Test
    public void picksByWeightAndRollsOverByPriority() {
        AdFormatController controller = new FF();
        PlatformParameters unweighted = Platforms.withoutKeys(AdPlatform.PLATFORM_BAIXDU, 0);
        PlatformParameters weighted = Platforms.withoutKeys(AdPlatform.PLATFORM_XIAOMI, 5);
        controller.loadAd(RuntimeEnvironment.getApplication(), Platforms.list(unweighted, weighted), new HashMap<>());
        for (int i = 0; i < 20; i++) {
            // With weights 0 and 5, the weighted one carries the whole total, so every one of 20
            // draws must return it.
            assertSame(weighted, controller.getPlatformByWeight());
        }

        assertSame(unweighted, controller.getPlatformByPriority());
        assertSame(weighted, controller.getPlatformByPriority());
        assertNull(controller.getPlatformByPriority());
        controller.resetPlatformsRollovers();
        assertSame(unweighted, controller.getPlatformByPriority());

        controller.deletePlatformDoesntSupport(weighted);
        // Removing the weight-5 platform leaves a total of 0, yet the next pick must still return
        // the one remaining platform.
        assertEquals(0.0, controller.mTotalWeight, 0);
        assertSame(unweighted, controller.getPlatformByWeight());
        assertSame(unweighted, controller.getPlatformByPriority());
        assertNull(controller.getPlatformByPriority());
    }
}
