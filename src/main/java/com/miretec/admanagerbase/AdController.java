/*
 * Drives the ad lifecycle for one app key: it fetches a JSON config, parses it into per-format
 * platform lists and creates one AdFormatController per format. The first successful fetch
 * preloads the formats and then marks ads as loaded; any later fetch only updates existing
 * controllers or adds formats not seen before. Banner and show calls made before loading finishes
 * are remembered, as a banner view or as a deadline for interstitial and video, and
 * finishedLoading replays them. Show calls also replace the stored Context, so replays and later
 * shows use the latest activity passed in.
 */
package com.miretec.admanagerbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.miretec.admanagerbase.common.AdPlatformTranslator.AdFormat;
import com.miretec.admanagerbase.common.ClientMetadata;
import com.miretec.admanagerbase.common.CloseableLayout;
import com.miretec.admanagerbase.common.ConfigFetcher;
import com.miretec.admanagerbase.common.ConfigParser;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.DataKeys;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.miretec.admanagerbase.common.ReportStartupUrlGenerator;
import com.miretec.admanagerbase.factories.AdFormatFactory;
import com.miretec.admanagerbase.util.Utils;
import com.miretec.admanagerbase.util.Views;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdController {

    /**
     * Centers the banner inside the closeable wrapper without stretching it.
     */
    private static final FrameLayout.LayoutParams WRAP_AND_CENTER_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );

    private Context mContext;
    private AdManagerBase mManager;
    private String mAdviewAppKey;//adviewAppKey
    private boolean mIsAdsLoaded;// 是否已经从服务器上请求 AdFormats
    private List<AdFormatController> mLoadedAdFormats;// 所有 ad formats 的 AdFormatController
    private ConfigFetcher mConfigFetcher;
    private ConfigFetcher.ConfigFetchListener mConfigFetchListener;

    private ReportStartupUrlGenerator mReportStartupUrlGenerator;

    // Banner
    private BannerView mBannerView;
    private Banner.BannerListener mBannerListener;
    private CloseableLayout mCloseableBannerContainer;
    // Interstitial
    private long mInterstitialExpireTime;
    private Interstitial.InterstitialListener mInterstitialListener;

    // Video
    private long mVideoExpireTime;
    private Video.VideoListener mVideoListener;

    public AdController(Context context, AdManagerBase manager) {
        mContext = context;
        mManager = manager;
        mAdviewAppKey = mManager.getAdviewAppkey();
        mLoadedAdFormats = new ArrayList<>();
        mReportStartupUrlGenerator = new ReportStartupUrlGenerator(mContext);
        // Created before the fetcher, which receives it in its constructor.
        mConfigFetchListener = new ConfigFetcher.ConfigFetchListener() {
            @Override
            public void onFetchSuccess(String configJson) {
                onConfigFetchSuccess(configJson);
            }

            @Override
            public void onFetchFailed() {
                onConfigFetchFailded();
            }
        };
        mConfigFetcher = new ConfigFetcher(mContext, mAdviewAppKey, mConfigFetchListener);
    }

    public void loadAd() {
        // Each call starts a new fetch; whether its result preloads or updates depends on
        // mIsAdsLoaded at the moment the result arrives.
        if(mConfigFetcher != null) mConfigFetcher.fetch();
    }

    private void onConfigFetchSuccess(String configJson) {
        Logger.json(configJson);
        JSONObject configJsonObject = getConfigJsonObject(configJson);
        // Malformed JSON or a missing location section yields null here and is handled like a
        // failed fetch, so the current state stays unchanged.
        if (configJsonObject == null) {
            onConfigFetchFailded();
            return;
        }

        // Before the first successful load every result preloads; afterwards results only update,
        // so controllers are created once per format.
        if (mIsAdsLoaded) {
            Logger.i("update config");
            updatePlatformsParams(parseActivatedPlatforms(configJsonObject), parseServerExtras(configJsonObject));
        } else {
            Logger.i("preload config");
            preloadPlatforms(parseActivatedPlatforms(configJsonObject), parseServerExtras(configJsonObject));
        }

    }

    private void onConfigFetchFailded() {
        Logger.w("Config fetch failed, please check network!");
    }

    private JSONObject getConfigJsonObject(String configJson) {
        JSONObject config = null;
        try {
            config = new JSONObject(configJson);
            // A root holding "china_cfg" is a bundle of per-location configs, and the section
            // named by the client location plus "_cfg" is chosen; for example, location "china"
            // selects "china_cfg". If that key is absent, getJSONObject throws and null is
            // returned.
            if(isLocalConfig(config)) {
                config = config.getJSONObject(ClientMetadata.getInstance(mContext).getLocation() + "_cfg");
            }
        } catch (Exception e) {
            Logger.e(e, "");
            config = null;
        }

        return config;
    }

    private boolean isLocalConfig(JSONObject root) {
        return root.has("china_cfg");
    }

    private Map<AdFormat, List<PlatformParameters>> parseActivatedPlatforms(JSONObject config) {
        ConfigParser parser;
        Map<AdFormat, List<PlatformParameters>> adFormatListMap = null;
        try {
            parser = new ConfigParser(mContext);
            // A missing "rations" array throws JSONException, which is logged, and null is
            // returned; the manager's default activated format goes to the parser along with the
            // rations.
            parser.setupParams(config.getJSONArray("rations"), mManager.getDefaultActivatedAdFormat());
            adFormatListMap = parser.parse();
        } catch (JSONException e) {
            Logger.e(e, "");
        }
        return adFormatListMap;
    }

    private Map<String, String> parseServerExtras(JSONObject config) {
        Map<String, String> serverExtras = new HashMap<>();
        //adview-appkey
        serverExtras.put(DataKeys.ADVIEW_APPKEY_KEY, mAdviewAppKey);

        //adview-config-version
        String configVersion = config.optString("version", "0");
        serverExtras.put(DataKeys.ADVIEW_CONFIG_VERSION_KEY, configVersion);

        //adview-report-server
        try {
            // If "extra" is absent the report key is left out of the map, so reportStartup gets
            // null and falls back to Constants.REPORT_HOST; a missing "version" is sent as "0".
            JSONObject extra = config.getJSONObject("extra");
            serverExtras.put(DataKeys.ADVIEW_REPORT_SERVER_KEY, extra.optString("report"));
        } catch (JSONException e) {
            Logger.e(e, "");
        }

        return serverExtras;
    }

    private void preloadPlatforms(Map<AdFormat, List<PlatformParameters>> parseResult, Map<String, String> serverExtras) {
        reportStartup(serverExtras.get(DataKeys.ADVIEW_REPORT_SERVER_KEY), serverExtras.get(DataKeys.ADVIEW_CONFIG_VERSION_KEY));
        // A config without a usable "rations" array loads no format, but loading still finishes.
        if (parseResult == null) {
            parseResult = new HashMap<>();
        }
        for (Map.Entry<AdFormat, List<PlatformParameters>> adFormatListEntry : parseResult.entrySet()) {
            // Each format gets its own copy of the extras, so one controller changing its map
            // cannot affect another.
            this.loadPlatformsForAdFormat(adFormatListEntry.getKey().getFormatClassName(), adFormatListEntry.getValue(), new HashMap<>(serverExtras));
        }
        // Runs even when no controller was created; a pending banner view is then removed from its
        // parent and pending shows are not performed.
        finishedLoading();
    }

    private void updatePlatformsParams(Map<AdFormat, List<PlatformParameters>> parseResult, Map<String, String> serverExtras) {
        // Unlike preload, a null parse result leaves every existing controller untouched.
        if (parseResult == null) {
            return;
        }
        for (Map.Entry<AdFormat, List<PlatformParameters>> adFormatListEntry : parseResult.entrySet()) {
            AdFormat adFormat = adFormatListEntry.getKey();
            AdFormatController adFormatController = getAdFormatController(adFormat);
            if (adFormatController == null) { // new type of ad format
                this.loadPlatformsForAdFormat(adFormat.getFormatClassName(), adFormatListEntry.getValue(), new HashMap<>(serverExtras));
            } else {
                // Existing formats keep their controller and only swap in the new platform list;
                // formats missing from the new config are not removed.
                adFormatController.updatePlatforms(adFormatListEntry.getValue());
            }
        }
    }

    private void reportStartup(String url, String configVersion) {
        Utils.fetchContentFromUrl(generateReportUrl(url, configVersion));
    }

    private String generateReportUrl(String url, String configVersion) {
        // An empty or null report server from the config falls back to Constants.REPORT_HOST.
        String hostname = TextUtils.isEmpty(url) ? Constants.REPORT_HOST : url;

        return mReportStartupUrlGenerator == null ? null: mReportStartupUrlGenerator
                        .withAdviewKey(mAdviewAppKey)
                        .withAdviewConfigVersion(configVersion)
                        .generateUrlString(hostname);

    }

    private void loadPlatformsForAdFormat(String externalAdFormatName, List<PlatformParameters> platformParamsList, Map<String, String> extras) {
        AdFormatController adFormatController;
        try {
            adFormatController = AdFormatFactory.create(externalAdFormatName);
            // If creating or loading throws, the error is logged and the controller is not added,
            // so that format stays unavailable to isAdAvailable.
            adFormatController.loadAd(mContext, platformParamsList, extras);
            mLoadedAdFormats.add(adFormatController);
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    private AdFormatController getAdFormatController(AdFormat adFormat) {

        // Linear search that returns the first controller of the matching type; null means the
        // format was never loaded or failed to load.
        for (int i = 0; i < mLoadedAdFormats.size(); i++) {
            AdFormatController controller = mLoadedAdFormats.get(i);
            if (controller.getAdFormatType() == adFormat) {
                return controller;
            }
        }

        return null;
    }

    private void finishedLoading() {
        // Set before the replays so that isAdAvailable, which requires this flag, can succeed
        // inside them.
        mIsAdsLoaded = true;

        // Check whether a banner show request was called and now we have it
        if (alreadyGotBannerView())
            requestBannerAd();

        // Show an interstitial that was requested before the ads were loaded
        if (alreadyGotShowRequestForInterstitial() && isAdAvailable(AdFormat.INTERSTITIAL))
            internalShowInterstitial();

        if (alreadyGotShowRequestForVideo() && isAdAvailable(AdFormat.VIDEO))
            internalShowVideo();
    }

    private boolean alreadyGotBannerView() {
        return mBannerView != null;
    }

    private boolean alreadyGotShowRequestForInterstitial() {
        // The expire time is zero until a show request sets it, so this stays false until then; a
        // request made at time T stays pending until T plus
        // BaseScreenAd.DEFAULT_SHOW_TIMEOUT_MILLISECONDS.
        return mInterstitialExpireTime > System.currentTimeMillis();
    }

    private boolean alreadyGotShowRequestForVideo() {
        return mVideoExpireTime > System.currentTimeMillis();
    }

    protected boolean isAdAvailable(AdFormat format) {
        // False during preloading even for controllers already created, because the flag is set
        // only in finishedLoading.
        return mIsAdsLoaded && getAdFormatController(format) != null;
    }

    // Banner API
    @SuppressWarnings("unused")
    public View getBanner(Context activity, boolean isCloseable, Banner.BannerListener bannerListener) {
        // The banner call replaces the shared context used by later requests and shows.
        mContext = activity;
        mBannerListener = bannerListener;
        View view = getBannerView(activity, isCloseable);

        // Request the ad immediately if it's available. If not, we won't waste a request here
        // because when the ads are loaded it will automatically request the ad.
        requestBannerAd();

        return view;
    }

    private View getBannerView(Context activity, boolean isCloseable) {
        View view;
        // Each call creates a new BannerView and drops the reference to any earlier one; the
        // closeable wrapper is built only when isCloseable is true.
        mBannerView = new BannerView(activity);

        if (isCloseable) {
            mCloseableBannerContainer = new CloseableLayout(mContext);
            mCloseableBannerContainer.addView(mBannerView, WRAP_AND_CENTER_LAYOUT_PARAMS);
            // The close control starts hidden; the banner controller receives the container in
            // requestBannerAd.
            mCloseableBannerContainer.setCloseVisible(false);
            view = mCloseableBannerContainer;
        } else {
            view = mBannerView;
        }

        return view;
    }

    private void requestBannerAd() {
        if (isAdAvailable(AdFormat.BANNER)) {
            // The cast relies on the controller registered for AdFormat.BANNER being a Banner;
            // isAdAvailable has just confirmed one exists.
            Banner bannerController = (Banner) getAdFormatController(AdFormat.BANNER);
            bannerController.requestAd(mContext, mBannerView);

            if (mBannerListener != null) {
                bannerController.setBannerAdListener(mBannerListener);
            }

            if (mCloseableBannerContainer != null) {
                bannerController.setCloseableBannerContainer(mCloseableBannerContainer);
            }
        } else if (mIsAdsLoaded) {
            Logger.t(Constants.BANNER_TAG).w("Banner ads has been turned Off");
            Views.removeFromParent(mBannerView);
        } else {
            Logger.t(Constants.BANNER_TAG).w("Banner ads not ready");
        }
    }

    // Interstitial API
    @SuppressWarnings("unused")
    public void showInterstitial(Context activity, Interstitial.InterstitialListener listener) {
        this.mContext = activity;
        mInterstitialListener = listener;

        if (isAdAvailable(AdFormat.INTERSTITIAL)) {
            internalShowInterstitial();
        } else {
            // Before loading, the request is kept as a deadline for finishedLoading; after
            // loading, a missing format is only logged and the listener is not called.
            if (!mIsAdsLoaded) {
                // Ads not loaded yet: show it if loading finishes within 5 seconds
                mInterstitialExpireTime = System.currentTimeMillis() + BaseScreenAd.DEFAULT_SHOW_TIMEOUT_MILLISECONDS;
            } else {
                Logger.t(Constants.INTERSTITIAL_TAG).w("Turned Off");
            }
        }
    }

    private void internalShowInterstitial() {
        Interstitial interstitialController = (Interstitial) getAdFormatController(AdFormat.INTERSTITIAL);
        // Callers check isAdAvailable first, because this looks the controller up again and casts
        // it to Interstitial.
        interstitialController.setIntersititalListener(mInterstitialListener);
        interstitialController.show(mContext);
    }

    @SuppressWarnings("unused")
    public void showVideo(Context context, Video.VideoListener listener) {
        this.mContext = context;
        mVideoListener = listener;

        if (isAdAvailable(AdFormat.VIDEO)) {
            internalShowVideo();
        } else {
            // Same deferral rule as for interstitials: a pending deadline before loading, and only
            // a log line after it.
            if (!mIsAdsLoaded) {
                mVideoExpireTime = System.currentTimeMillis() + BaseScreenAd.DEFAULT_SHOW_TIMEOUT_MILLISECONDS;
            } else {
                Logger.t(Constants.VIDEO_TAG).w("Turned Off");
            }
        }
    }

    private void internalShowVideo() {
        Video videoController = (Video) getAdFormatController(AdFormat.VIDEO);
        videoController.setVideoListener(mVideoListener);
        videoController.show(mContext);
    }

    @SuppressWarnings("unused")
    public void showQuitPop(Context activity, Quit.QuitListener listener) {
        AdFormatController ctrl = getAdFormatController(AdFormat.QUIT);
        // Without a QUIT controller, including before loading finishes, the shared DefaultQuit is
        // shown instead.
        if (ctrl != null) {
            ((Quit) ctrl).setQuitListener(listener);
            ((Quit) ctrl).show(activity);
        } else {
            DefaultQuit.getInstance().show(activity, listener);
        }
    }

    @SuppressWarnings("unused")
    public void showWall(Context context, MoreGames.MoreGamesListener listener) {
        AdFormatController ctrl = getAdFormatController(AdFormat.MOREGAMES);
        // Before loading finishes no controller can be found, so mIsAdsLoaded alone tells a
        // not-ready format from one that is turned off.
        if (ctrl != null) {
            ((MoreGames) ctrl).setMoreGamesListener(listener);
            ((MoreGames) ctrl).show(context);
        } else if (!mIsAdsLoaded) {
            Logger.t(Constants.MOREGAMES_TAG).w("Not Ready");
        } else {
            Logger.t(Constants.MOREGAMES_TAG).w("Turned Off");
        }
    }

    @SuppressWarnings("unused")
    public void showButtonAd(Context activity) {
        AdFormatController ctrl = getAdFormatController(AdFormat.BUTTON_AD);
        // Does nothing, and logs nothing, when the format is absent.
        if (ctrl != null) {
            ((ButtonAd) ctrl).show(activity);
        }
    }

    public void destroy(Context context) {
        // Calls destroy on each loaded controller; the list and the loaded flag are left as they
        // are.
        for (int i = 0; i < mLoadedAdFormats.size(); i++) {
            AdFormatController adFormatController = mLoadedAdFormats.get(i);
            adFormatController.destroy(context);
        }
    }

    // other
    protected boolean isAdsLoaded() {
        return mIsAdsLoaded;
    }

    protected List<PlatformParameters> getParamsList(AdFormat format) {
        AdFormatController ctrl = getAdFormatController(format);
        // Null when the format has no controller.
        return ctrl == null ? null : ctrl.getParamsList();
    }

    protected void testPlatformForAdFormat(PlatformParameters params, AdFormat format) {
        AdFormatController ctrl = getAdFormatController(format);
        // Ignored when the format has no controller; the base loadSpecificPlatform does nothing
        // unless a subclass overrides it.
        if (ctrl != null) {
            ctrl.loadSpecificPlatform(params);
        }
    }
}
