/*
 * Holds one ad platform's settings: type, nid, name, weight, priority, up to six keys, a second
 * type and a logo. Instances come from create with defaults, from a JSON entry through
 * createFromJsonObject, or from klone, which copies an existing one with a new priority and
 * weight. compareTo looks only at priority, so sorting a list orders it by ascending priority.
 */
package com.miretec.admanagerbase.common;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformParameters implements Comparable<PlatformParameters> {

    private AdPlatformTranslator.AdPlatform mPlatformType;

    private String mNid;

    private String mAdviewNetworkName;

    private double mWeight;

    /**
     * Every construction path makes six slots; slots that nothing fills stay null.
     */
    private String[] mKeys;

    private int mPriority;

    private int mAdviewNetworkType2;

    private String mAdviewNetworkLogo;

    private PlatformParameters() {
    }

    /**
     * Empty strings, type2 of 0 and six null keys; only type, priority and weight come from the
     * caller.
     */
    public static PlatformParameters create(AdPlatformTranslator.AdPlatform platformType, int priority, double weight) {
        PlatformParameters params = new PlatformParameters();

        params.mPlatformType = platformType;
        params.mNid = "";
        params.mAdviewNetworkName = "";
        params.mWeight = weight;
        params.mPriority = priority;
        params.mAdviewNetworkType2 = 0;
        params.mAdviewNetworkLogo = "";
        params.mKeys = new String[6];

        return params;
    }

    public static PlatformParameters createFromJsonObject(JSONObject jsonObject) {
        PlatformParameters platform = new PlatformParameters();
        try {
            // getInt and getString throw JSONException when a field is missing, so type, nid,
            // nname, weight, priority and key are required; key2, key3, type2 and logo use opt
            // methods and fall back to "" or 0.
            int adviewNetworkType = jsonObject.getInt("type");
            platform.mPlatformType = AdPlatformTranslator.AdPlatform.fromAdViewNetworkType(adviewNetworkType);
            platform.mNid = jsonObject.getString("nid");
            platform.mAdviewNetworkName = jsonObject.getString("nname");
            // Read as an int and widened to double, so fractional weights in the JSON are not
            // kept.
            platform.mWeight = jsonObject.getInt("weight");
            platform.mPriority = jsonObject.getInt("priority");
            platform.mKeys = new String[6]; // support 6 parameters!
            platform.mKeys[0] = jsonObject.getString("key").replaceAll("\\/", "/");
            platform.mKeys[1] = jsonObject.optString("key2").replaceAll("\\/", "/");
            platform.mKeys[2] = jsonObject.optString("key3").replaceAll("\\/", "/");
            platform.mAdviewNetworkType2 = jsonObject.optInt("type2");
            platform.mAdviewNetworkLogo = jsonObject.optString("logo");

            // The first key may pack several values joined by underscores; each part is stripped
            // of spaces and written into slots from 0 upward, overwriting key2 or key3 when there
            // are enough parts. For example, key "a b_c" gives slot 0 "ab" and slot 1 "c", while
            // slot 2 keeps key3.
            String keysBeforeFormat[] = platform.mKeys[0].split("_");
            for (int i = 0; i < keysBeforeFormat.length; i++) {
                // Parts beyond the sixth are dropped.
                if (i >= platform.mKeys.length) {
                    break;
                }
                platform.mKeys[i] = keysBeforeFormat[i].replaceAll(" ", "").replaceAll("\\/", "/");
            }

        } catch (JSONException e) {
            // Any missing required field makes the whole result null, never a partly filled
            // object.
            Logger.e(e, "");
            platform = null;
        }
        return platform;
    }

    /**
     * 获得备份
     */
    public PlatformParameters klone(int priority, double weight) {
        // Copies every field except priority and weight, which come from the arguments; the keys
        // go into a new array, so the copy's slots are separate from this object's.
        PlatformParameters kloneParams = new PlatformParameters();

        kloneParams.mPlatformType = mPlatformType;
        kloneParams.mNid = mNid;
        kloneParams.mAdviewNetworkName = mAdviewNetworkName;
        kloneParams.mWeight = weight;
        kloneParams.mPriority = priority;
        kloneParams.mAdviewNetworkType2 = mAdviewNetworkType2;
        kloneParams.mAdviewNetworkLogo = mAdviewNetworkLogo;

        kloneParams.mKeys = new String[6];

        // Copies mKeys.length entries into six slots; every constructor here makes length six, so
        // the lengths match.
        for (int i = 0; i < mKeys.length; i++) {
            kloneParams.mKeys[i] = mKeys[i];
        }

        return kloneParams;
    }


    public int getAdviewNetworkType() {
        // Calls through the enum, so a null platform type makes this throw NullPointerException.
        return mPlatformType.getAdviewNetworkType();
    }

    public AdPlatformTranslator.AdPlatform getAdPlatform() {
        return mPlatformType;
    }

    public String getNid() {
        return mNid;
    }

    public String getAdviewNetworkName() {
        return mAdviewNetworkName;
    }

    public double getWeight() {
        return mWeight;
    }

    public String getKey(int index) {
        String result = "";
        // An out-of-range index gives "", but an in-range slot that was never filled gives null,
        // so callers may see either.
        if (index >= 0 && index < mKeys.length) {
            result = mKeys[index];
        }
        return result;
    }

    public int getAdviewNetworkType2() {
        return mAdviewNetworkType2;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getAdviewNetworkLogo() {
        return mAdviewNetworkLogo;
    }

    /**
     * Implement this method so we can sort a list of these objects with Collections.sort().
     */
    @Override
    public int compareTo(PlatformParameters another) {
        // Lower priority sorts first and equal priorities compare as 0; Collections.sort is
        // stable, so platforms with the same priority keep their list order.
        int thisPriority = mPriority;
        int anotherPriority = another.mPriority;
        if (thisPriority < anotherPriority) {
            return -1;
        } else if (thisPriority > anotherPriority) {
            return 1;
        } else {
            return 0;
        }
    }
}
