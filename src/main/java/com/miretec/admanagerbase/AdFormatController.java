/*
 * Base class for one ad format: it holds the format's platform list and server extras and offers
 * two ways to pick a platform. getPlatformByWeight picks at random in proportion to each
 * platform's weight, using mTotalWeight, while getPlatformByPriority walks the list in order
 * through a shared iterator that resetPlatformsRollovers restarts. updatePlatforms,
 * deletePlatformDoesntSupport and a loadAd with a non-empty list recompute the total weight and
 * restart that iterator.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.AdPlatformTranslator.AdFormat;
import com.miretec.admanagerbase.common.PlatformParameters;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class AdFormatController {

    protected Context mContext;
    protected List<PlatformParameters> mPlatforms;
    protected Map<String, String> mServerExtras;

    private static final Random random = new Random();

    protected double mTotalWeight;
    protected PlatformParameters mCurrentPlatform;
    protected Iterator<PlatformParameters> mPlatformsRollovers;

    protected abstract String getAdFormatPackageName();

    protected abstract AdFormat getAdFormatType();

    protected void loadAd(Context context, List<PlatformParameters> platformParamsList, Map<String, String> serverExtras) {
        mContext = context;
        mPlatforms = platformParamsList;
        mServerExtras = serverExtras;

        // A null or empty list leaves mTotalWeight and the rotation iterator as they were.
        if(!isPlatformsListEmpty() ) {
            resetPlatformList();
        }
    }

    protected boolean isPlatformsListEmpty() {
        return mPlatforms == null || mPlatforms.isEmpty();
    }

    private void resetPlatformList() {
        int size = mPlatforms.size();
        PlatformParameters param;
        mTotalWeight = 0;
        for (int i = 0; i < size; i++) {
            param = mPlatforms.get(i);
            mTotalWeight += param.getWeight();
        }
        resetPlatformsRollovers();
    }

    public void destroy(Context context) {
    }

    /**
     * Swaps the list and rebuilds weight and rotation, so priority order restarts from the first
     * platform.
     */
    protected synchronized void updatePlatforms(List<PlatformParameters> platformParamsList) {
        mPlatforms = platformParamsList;
        resetPlatformList();
    }

    protected String getServerExtrasValue(String key) {
        return mServerExtras.get(key);
    }

    protected PlatformParameters getCurrentPlatform() {
        return mCurrentPlatform;
    }

    protected String getCurrentPlatformPath() {
        return getAdFormatPackageName() + "." + getCurrentPlatformName();
    }

    protected String getCurrentPlatformName() {
        return mCurrentPlatform.getAdPlatform().getPlatformClassName();
    }

    protected synchronized PlatformParameters getPlatformByWeight() {

        if (!isPlatformsListEmpty()) {
            // Worked example: weights 1 and 3 give a total of 4; a draw of 2.0 passes the first
            // platform (running sum 1) and picks the second (running sum 4), so the second wins
            // about three times in four.
            double num = random.nextDouble() * mTotalWeight;
            double tmp = 0.0f;
            PlatformParameters param;
            int size = mPlatforms.size();
            for (int i = 0; i < size; i++) {
                param = mPlatforms.get(i);
                tmp += param.getWeight();
                if (tmp >= num) {
                    return param;
                }
            }
            // Reached when the running sum never reaches the draw, for example through rounding;
            // the first platform is then used.
            return mPlatforms.get(0);
        } else {
            return null;
        }
    }

    protected synchronized PlatformParameters getPlatformByPriority() {
        // Returns null once every platform has been handed out, until resetPlatformsRollovers
        // starts over.
        return mPlatformsRollovers.hasNext() ? mPlatformsRollovers.next() : null;
    }

    protected synchronized void resetPlatformsRollovers() {
        mPlatformsRollovers = mPlatforms.iterator();
    }

    protected synchronized void deletePlatformDoesntSupport(PlatformParameters params) {
        // Removes by equals, then recomputes the weight and restarts priority order from the first
        // platform.
        mPlatforms.remove(params);
        resetPlatformList();
    }

    protected boolean isTheSamePlatform(PlatformParameters plat1, PlatformParameters plat2) {
        // Compares only the platform type, not keys or weights.
        return plat1 != null && plat2 != null && plat1.getAdPlatform() == plat2.getAdPlatform();
    }

    protected List<PlatformParameters> getParamsList() {
        return mPlatforms;
    }

    protected void loadSpecificPlatform(PlatformParameters params) {
    }
}
