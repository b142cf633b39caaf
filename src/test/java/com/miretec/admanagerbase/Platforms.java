/*
 * withKeys parses a JSON entry with type, id, name, weight, priority 1 and a four-part key.
 * withoutKeys calls create and gives no key. list copies the arguments into an ArrayList, since
 * Arrays.asList is fixed-size and removals must work on the result.
 */
package com.miretec.admanagerbase;

import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;
import com.miretec.admanagerbase.common.PlatformParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Platform lists for the controller tests; a platform made without keys fails to load.
 */
final class Platforms {
    private Platforms() {
    }

    static PlatformParameters withKeys(AdPlatform platform, int weight) throws JSONException {
        return PlatformParameters.createFromJsonObject(new JSONObject().put("type", platform.getAdviewNetworkType())
                .put("nid", "1").put("nname", "x").put("weight", weight).put("priority", 1)
                .put("key", "k0_k1_k2_k3"));
    }

    static PlatformParameters withoutKeys(AdPlatform platform, int weight) {
        return PlatformParameters.create(platform, 1, weight);
    }

    static List<PlatformParameters> list(PlatformParameters... platforms) {
        return new ArrayList<>(Arrays.asList(platforms));
    }
}
