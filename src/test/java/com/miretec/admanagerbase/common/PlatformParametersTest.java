/*
 * Checks how createFromJsonObject splits an entry's key into slots, and that an entry without nid
 * yields null.
 */
package com.miretec.admanagerbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformParametersTest {
    @Test
    public void keySplitsIntoSixSlotsOverKey2AndKey3() throws Exception {
        // The key splits on underscores into slots 0 to 5. The space in k 1 is dropped, k6 is not
        // kept so slot 6 reads empty, and key2 does not replace key.
        JSONObject json = new JSONObject(ConfigParserTest.entry(38, 5, "k0_k 1_k2_k3_k4_k5_k6"));
        json.put("key2", "other");
        PlatformParameters params = PlatformParameters.createFromJsonObject(json);
        assertEquals("k0", params.getKey(0));
        assertEquals("k1", params.getKey(1));
        assertEquals("k2", params.getKey(2));
        assertEquals("k5", params.getKey(5));
        assertEquals("", params.getKey(6));

        json.remove("nid");
        assertNull(PlatformParameters.createFromJsonObject(json));
    }
}
