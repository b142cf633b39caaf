/*
 * An ad format with no loading step: loadAd ignores its arguments and does not call the
 * superclass. show starts DdzDownloadService, passing a fixed address under the "downloadurl"
 * extra.
 */
package com.miretec.admanagerbase;

import android.content.Context;
import android.content.Intent;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.PlatformParameters;

import java.util.List;
import java.util.Map;

public class ButtonAd extends AdFormatController {
    @Override
    public AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.BUTTON_AD;
    }

    @Override
    protected String getAdFormatPackageName() {
        return "";
    }

    @Override
    public void loadAd(Context activity, List<PlatformParameters> platforms, Map<String, String> serverExtras) {
    }

    public void show(Context activity) {
        Intent downloadService = new Intent(activity, DdzDownloadService.class);
        downloadService.putExtra("downloadurl", "https://apk-host.example/app.apk");
        // This throws if activity is null, because it is called before any check.
        activity.startService(downloadService);
    }
}
