/*
 * Supplies one shared AdManager, created on the first getInstance call and reused afterwards, and
 * makes banner, interstitial and more-games the formats activated by default.
 */
package com.miretec.admanager;

import com.miretec.admanagerbase.AdManagerBase;
import com.miretec.admanagerbase.common.AdPlatformTranslator;

public class AdManager extends AdManagerBase {

    private AdManager() {
    }

    // Use singleton pattern
    private static AdManager sManager = null;

    public static AdManager getInstance() {
        if (sManager == null) {
            sManager = new AdManager();
        }
        return sManager;
    }

    @Override
    public void addDefaultActivatedAdFormats() {
        addActivatedAdFormat(AdPlatformTranslator.AdFormat.BANNER);
        addActivatedAdFormat(AdPlatformTranslator.AdFormat.INTERSTITIAL);
        addActivatedAdFormat(AdPlatformTranslator.AdFormat.MOREGAMES);
    }

}
