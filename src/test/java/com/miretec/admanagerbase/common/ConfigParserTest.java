/*
 * Checks how ConfigParser turns a JSON array of platform entries and a list of activated formats
 * into a map from ad format to an ordered list of platform parameters. Each test builds its
 * entries with entry and runs them through parse. It then checks which formats appear, and the
 * platforms, weights and keys in their lists.
 */
package com.miretec.admanagerbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miretec.admanagerbase.common.AdPlatformTranslator.AdFormat;
import com.miretec.admanagerbase.common.AdPlatformTranslator.AdPlatform;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's versionName is "1.0", so a switcher version up to 10 activates a format.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    /**
     * Builds one entry as JSON text. type is written as a string and weight as a number, nid is n
     * plus the type, and priority is always 1. PlatformParametersTest reuses it.
     */
    static String entry(int type, int weight, String key) {
        return "{\"type\":\"" + type + "\",\"nid\":\"n" + type + "\",\"nname\":\"x\",\"weight\":" + weight
                + ",\"priority\":1,\"key\":\"" + key + "\"}";
    }

    /**
     * setupParams receives the joined entries and the activated formats, and parse then builds the
     * map from them.
     */
    private static Map<AdFormat, List<PlatformParameters>> parse(List<AdFormat> activated, String... entries) throws Exception {
        ConfigParser parser = new ConfigParser(RuntimeEnvironment.getApplication());
        parser.setupParams(new JSONArray("[" + String.join(",", entries) + "]"), activated);
        return parser.parse();
    }

    private static List<AdPlatform> platforms(List<PlatformParameters> params) {
        List<AdPlatform> platforms = new ArrayList<>();
        for (PlatformParameters p : params) {
            platforms.add(p.getAdPlatform());
        }
        return platforms;
    }

    @Test
    public void switcherTurnsFormatsOnAndOffByTheAppVersion() throws Exception {
        // INTERSTITIAL is passed in as activated yet ends up absent, while VIDEO appears without
        // being passed in. So the switcher entries' version numbers, checked against versionName
        // 1.0, decide which formats load.
        Map<AdFormat, List<PlatformParameters>> result = parse(Arrays.asList(AdFormat.INTERSTITIAL),
                entry(38, 20, "sid_x_banner_screen"),
                entry(3, 0, "BXD_10"),
                entry(4, 0, "BXD_10"),
                entry(57, 0, "VX_10_I_11_BA_200"));
        assertTrue(result.containsKey(AdFormat.VIDEO));
        assertFalse(result.containsKey(AdFormat.BUTTON_AD));
        assertFalse(result.containsKey(AdFormat.INTERSTITIAL));
    }

    @Test
    public void substitutionFillsOnlyFormatsWithoutAList() throws Exception {
        // INTERSTITIAL keeps the list from its type 3 entry. The type 5 substitution entry fills
        // only VIDEO, which had no list, and its one platform gets weight 100.
        Map<AdFormat, List<PlatformParameters>> result = parse(Arrays.asList(AdFormat.INTERSTITIAL, AdFormat.VIDEO),
                entry(38, 20, "sid_x_banner_screen"),
                entry(59, 20, "pos_app_screen"),
                entry(3, 0, "BXD_10"),
                entry(5, 0, "I_GXDT_VX_GXDT_L_GXDT"));
        assertFalse(result.containsKey(AdFormat.MOREGAMES));
        assertEquals(Arrays.asList(AdPlatform.PLATFORM_BAIXDU), platforms(result.get(AdFormat.INTERSTITIAL)));
        assertEquals(Arrays.asList(AdPlatform.PLATFORM_GUANGXDIANXTONG), platforms(result.get(AdFormat.VIDEO)));
        assertEquals(100.0, result.get(AdFormat.VIDEO).get(0).getWeight(), 0);
    }

    @Test
    public void formatListsSkipUnknownAndKeylessPlatformsAndBannerTakesTheWeightedEntries() throws Exception {
        // The type 3 entry's key lists four tokens with numbers, but only two platforms remain in
        // the interstitial list, in key order. The banner list instead comes from the entries that
        // carry their own weights.
        Map<AdFormat, List<PlatformParameters>> result = parse(Arrays.asList(AdFormat.BANNER, AdFormat.INTERSTITIAL),
                entry(30, 1, "app_position"),
                entry(59, 30, "pos_app_screen"),
                entry(995, 20, "key"),
                entry(3, 0, "NOPE_10_XZM_15_BXD_10_GXDT_5"));
        List<PlatformParameters> interstitials = result.get(AdFormat.INTERSTITIAL);
        assertEquals(Arrays.asList(AdPlatform.PLATFORM_XIAOMI, AdPlatform.PLATFORM_GUANGXDIANXTONG), platforms(interstitials));
        // The first kept platform takes the number after its token, 15. Its getKey(1) is the
        // second underscore-separated part of app_position.
        assertEquals(15.0, interstitials.get(0).getWeight(), 0);
        assertEquals("position", interstitials.get(0).getKey(1));
        // Xiaomi's weight 1 only carries its parameters
        assertEquals(Arrays.asList(AdPlatform.PLATFORM_GUANGXDIANXTONG, AdPlatform.PLATFORM_ADVIEWBID),
                platforms(result.get(AdFormat.BANNER)));
    }
}
