/*
 * A format controller typed AdPlatformTranslator.AdFormat.FF. It has an empty custom-ad package
 * name, and its load is done entirely by AdFormatController.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.PlatformParameters;

import java.util.List;
import java.util.Map;

public class FF extends AdFormatController {
    @Override
    public AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.FF;
    }

    @Override
    protected String getAdFormatPackageName() {
        return "";
    }

    @Override
    public void loadAd(Context activity, List<PlatformParameters> platforms, Map<String, String> serverExtras) {
        // Only the superclass load runs; no adapter or timeout is set up as in BaseScreenAd.
        super.loadAd(activity, platforms, serverExtras);
    }
}
