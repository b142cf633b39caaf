/*
 * Turns a JSON array of config entries into a map from ad format to a list of platform parameters.
 * parse sorts each entry by its numeric "type" into platform credentials, per-format weight
 * strings, a version switcher string or a substitution string. Further passes then adjust the
 * activated formats from the switcher, drop inactive formats, add activated formats lacking an
 * entry, fill in substitutes and expand weight strings into PlatformParameters. setupParams must
 * come before parse; it resets only the activated list, while the credential list and format map
 * persist across parse calls.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * Null until setupParams runs, in which case parse returns null.
     */
    private JSONArray mJsonArrayParams;
    // 所有广告平台参数集合
    private List<PlatformParameters> mPlatformsParamsList;
    // 每种广告形式对应的广告平台权重值集合（String）
    private Map<AdPlatformTranslator.AdFormat, String> mPlatformsParamsForEachAdFormat;
    /**
     * Starts as a copy of the caller's defaults and is then edited by the switcher, so the
     * caller's list is left as it was.
     */
    private List<AdPlatformTranslator.AdFormat> mActivatedAdFormats;

    private Context mContext;

    public ConfigParser(Context context) {
        mContext = context;
    }

    /**
     * 设置待解析的配置参数及默认激活的广告形式
     */
    public void setupParams(JSONArray jsonArrayParams, List<AdPlatformTranslator.AdFormat> adFormatsNeed) {
        mJsonArrayParams = jsonArrayParams;
        mActivatedAdFormats = new ArrayList<>();
        mActivatedAdFormats.addAll(adFormatsNeed);
    }

    /**
     * Returns null when no params were set or no format ended up with any entry; a null list in
     * the map means that format has no platforms.
     */
    public Map<AdPlatformTranslator.AdFormat, List<PlatformParameters>> parse() {
        if(mJsonArrayParams == null)
            return null;

        // Empty defaults keep the later passes harmless when the config has no switcher or
        // substitution entry: "".split("_") gives one element, so neither pairing loop runs.
        String adFormatSwitcher = "";
        String adFormatSubstitutesParams = "";

        try {
            for (int i = 0; i < mJsonArrayParams.length(); i++) {
                JSONObject jsonParams = mJsonArrayParams.getJSONObject(i);

                // "type" must be a decimal integer string; a NumberFormatException is not caught
                // by the JSONException handler below and leaves parse.
                int adviewNetworkType = Integer.parseInt(jsonParams.getString("type"));

                boolean isAdPlatform = AdPlatformTranslator.AdPlatform.isAdPlatformBasedOnAdViewNetworkType(adviewNetworkType);
                if(isAdPlatform) {
                    // 是广告平台的配置参数
                    addPlatform(PlatformParameters.createFromJsonObject(jsonParams));
                }else {
                    // 不是广告平台的配置参数
                    // 那就是广告形式的配置参数或是配置广告形式权重的参数
                    AdPlatformTranslator.AdFormat adFormat = AdPlatformTranslator.AdFormat.fromAdPlatformType(adviewNetworkType);

                    // Entries that are neither platforms nor formats are checked against the
                    // switcher and substitution types; any other type is ignored, and a later
                    // entry of the same kind replaces an earlier one.
                    if(adFormat != AdPlatformTranslator.AdFormat.UNSPECIFIED) {
                        // 是设置广告形式的配置参数
                        addAdFormat(adFormat, jsonParams.getString("key"));
                    } else {
                        // 是广告形式权重的配置参数或是广告形式替换配置参数
                        if(isAdFormatSwitcherParams(adviewNetworkType))
                            adFormatSwitcher = jsonParams.getString("key");
                        else if(isAdFormatSubstitutionParams(adviewNetworkType))
                            adFormatSubstitutesParams = jsonParams.getString("key");
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, but entries read before it are kept and the passes
            // below still run on them.
            Logger.e(e, "Parse json config catch an exception");
        }
        // Order matters: the switcher must settle activation before inactive formats are deleted,
        // and only formats still lacking an entry after the null placeholders are added can
        // receive a substitute.
        parseActivatedFormatsFromSwitcher(adFormatSwitcher);
        deleteUnActivatedAdFormat();
        addAdFormatWithoutParams();// 把需要激活、但是还没参数的广告格式加入其中
        addSubstitutePlatforms(adFormatSubstitutesParams);
        // 获取最终的广告形式间各平台的参数
        return obtainFinalPlatforms();
    }

    private boolean isAdFormatSwitcherParams(int adviewNetworkType) {
        return AdPlatformTranslator.AdFormatSwitcher.fromAdViewNetworkType(adviewNetworkType) == AdPlatformTranslator.AdFormatSwitcher.SWITCHER;
    }

    private boolean isAdFormatSubstitutionParams(int adviewNetworkType) {
        return AdPlatformTranslator.AdFormatSwitcher.fromAdViewNetworkType(adviewNetworkType) == AdPlatformTranslator.AdFormatSwitcher.SUBSTITUTION_PLATFORM;
    }

    private void addPlatform(PlatformParameters platformParams) {
        if (mPlatformsParamsList == null) {
            mPlatformsParamsList = new ArrayList<>();
        }

        mPlatformsParamsList.add(platformParams);
    }

    /**
     * 获取每种广告形式默认的展示的广告平台及其权重
     * @param adFormat
     * @param platformsRatioParams
     */
    public void addAdFormat(AdPlatformTranslator.AdFormat adFormat, String platformsRatioParams) {
        if (mPlatformsParamsForEachAdFormat == null) {
            mPlatformsParamsForEachAdFormat = new HashMap<>();
        }

        // A second entry for the same format replaces the first weight string.
        mPlatformsParamsForEachAdFormat.put(adFormat, platformsRatioParams);
    }

    /**
     * @param adFormatSwitcher 格式为key_value_key_value的方式，
     * 其中key为广告形式，而值为与应用版本比较的版本号，决定启用或停用该广告形式
     */
    private void parseActivatedFormatsFromSwitcher(String adFormatSwitcher) {
        // For "X_300_Y_210", with X and Y format names, the pairs are (X, "300") and (Y, "210"); a
        // trailing key without a version is skipped and unknown names are ignored.
        String keysAndValues[] = adFormatSwitcher.split("_");

        for (int i = 1; i < keysAndValues.length; i += 2) {
            AdPlatformTranslator.AdFormat adFormat = AdPlatformTranslator.AdFormat.fromAdFormatName(keysAndValues[i - 1]);
            if (adFormat == AdPlatformTranslator.AdFormat.UNSPECIFIED)
                continue;

            String version = keysAndValues[i];

            // The server version can turn on a format the caller did not request or turn off one
            // it did.
            if (isAdFormatActivated(version)) {
                if(!mActivatedAdFormats.contains(adFormat))
                    mActivatedAdFormats.add(adFormat);
            } else {
                if(mActivatedAdFormats.contains(adFormat))
                    mActivatedAdFormats.remove(adFormat);
            }
        }
    }

    /**
     * Strips dots from versionName, so "3.1.0" gives 310; a missing package gives 0, while a
     * non-numeric name throws out of the method.
     */
    private int getAppVersion() {
        int appVersion = 0;
        PackageInfo info = null;

        try {
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appVersion = Integer.parseInt(info.versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = 0;
        }

        return appVersion;
    }

    /**
     * Takes the digits before the first dot, so "3.1.0" gives 3; versionName must contain a dot
     * for substring to succeed.
     */
    private int getAppBigVersion(){
        int appBigVersion = 0;
        PackageInfo info = null;

        try {
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appBigVersion = Integer.parseInt(info.versionName.substring(0, info.versionName.indexOf(".")));
        } catch (PackageManager.NameNotFoundException e) {
            appBigVersion = 0;
        }

        return appBigVersion;
    }

    /**
     * @param v 广告形式生效开始的版本
     * @return 广告形式是否要激活了
     */
    private boolean isAdFormatActivated(String v) {
        // With app "3.1.0" (310, major 3): server "300" has major 3 and 310 >= 300, so true;
        // server "410" has major 4 > 3, so false. Only the server string's first digit counts as
        // its major, while the app's major may have several digits.
        int appVersion = getAppVersion();
        int appBigVersion = getAppBigVersion();

        int serverBigVersion = Integer.parseInt(v.substring(0, 1));
        int serverVersion = Integer.parseInt(v);

        return appBigVersion > serverBigVersion || (appBigVersion == serverBigVersion && appVersion >= serverVersion);
    }

    /**
     * 由于每种广告形式默认的展示的广告平台是个map，现根据激活的广告形式列表删除部分
     */
    private void deleteUnActivatedAdFormat() {
        if (mPlatformsParamsForEachAdFormat != null) {
            // Removal goes through the iterator so the map can shrink during the walk without a
            // ConcurrentModificationException.
            Iterator<Map.Entry<AdPlatformTranslator.AdFormat, String>> it = mPlatformsParamsForEachAdFormat.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<AdPlatformTranslator.AdFormat, String> plp = it.next();
                if (!mActivatedAdFormats.contains(plp.getKey())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 把需要激活、但是还没参数的广告格式加入其中
     */
    private void addAdFormatWithoutParams() {

        for (int i = 0; i < mActivatedAdFormats.size(); i++) {

            AdPlatformTranslator.AdFormat adFormat = mActivatedAdFormats.get(i);

            if (mPlatformsParamsForEachAdFormat == null) {
                mPlatformsParamsForEachAdFormat = new HashMap<>();
            }

            // A null value marks an activated format with no platforms, but only for formats whose
            // needSetPlatforms() is false; the rest stay absent so a substitute can still claim
            // them.
            if (!mPlatformsParamsForEachAdFormat.containsKey(adFormat) && !adFormat.needSetPlatforms())
                mPlatformsParamsForEachAdFormat.put(adFormat, null);
        }
    }

    /**
     * @param substitutionPlatforms  形式为key_value_key_value...;key为广告形式，而值为平台名称，以_分隔
     */
    private void addSubstitutePlatforms(String substitutionPlatforms){
        if(!TextUtils.isEmpty(substitutionPlatforms)) {

            String[] adFormatsAndSubstitutionPlatforms = substitutionPlatforms.split("_");

            // A substitute is used only for an activated format that has no entry yet, and it gets
            // weight 100, e.g. "banner_xx" gives "xx_100".
            for (int i = 0; i < adFormatsAndSubstitutionPlatforms.length - 1; i += 2) {
                AdPlatformTranslator.AdFormat adFormat = AdPlatformTranslator.AdFormat.fromAdFormatName(adFormatsAndSubstitutionPlatforms[i]);

                if (adFormat != AdPlatformTranslator.AdFormat.UNSPECIFIED) {
                    if (mPlatformsParamsForEachAdFormat == null) {
                        mPlatformsParamsForEachAdFormat = new HashMap<>();
                    }

                    if (!mPlatformsParamsForEachAdFormat.containsKey(adFormat) && mActivatedAdFormats.contains(adFormat)) {
                        mPlatformsParamsForEachAdFormat.put(adFormat, adFormatsAndSubstitutionPlatforms[i + 1] + "_100");
                    }
                }
            }
        }
    }

    /**
     * 获取最终的广告形式间各平台的参数
     * @return
     */
    private Map<AdPlatformTranslator.AdFormat, List<PlatformParameters>> obtainFinalPlatforms() {
        if(mPlatformsParamsForEachAdFormat == null)
            return null;

        Map<AdPlatformTranslator.AdFormat, List<PlatformParameters>> platformsForEachAdFormat = new HashMap<>();

        // mPlatformsParamsForEachAdFormat为总配置文件的各广告格式配置项的结合，
        // 将其广告平台权重取出便是最终各广告类型下的权重
        Iterator<Map.Entry<AdPlatformTranslator.AdFormat, String>> it = mPlatformsParamsForEachAdFormat.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<AdPlatformTranslator.AdFormat, String> adFormatString = it.next();

            String platformsRatioParams = adFormatString.getValue();

            // A null or empty weight string maps the format to a null list instead of an empty
            // one.
            if(TextUtils.isEmpty(platformsRatioParams)) {
                Logger.i("0 platform for " + adFormatString.getKey());
                platformsForEachAdFormat.put(adFormatString.getKey(), null); // 该广告形式全0
                continue;
            }

            String keysAndValues[] = platformsRatioParams.split("_");

            // Never incremented, so every platform built in this loop gets priority 1 and keeps
            // the order of the weight string.
            int priority = 1;

            for (int i = 0; i < keysAndValues.length - 1; i += 2) {
                AdPlatformTranslator.AdPlatform adPlatform = AdPlatformTranslator.AdPlatform.fromPlatformShortName(keysAndValues[i]);

                if (adPlatform == AdPlatformTranslator.AdPlatform.UNSPECIFIED) {
                    Logger.w("No such platform: %s", keysAndValues[i]);
                    continue;
                }

                PlatformParameters platformParams = getAdPlatformParamsByPlatformType(adPlatform.getAdviewNetworkType());

                // Platforms that need keys but have no credential entry are skipped; those that
                // need none are built from scratch below.
                if (platformParams == null && adPlatform.needKeys()) {
                    Logger.w("You Forgot to set appKey/adPlacementID for %s", keysAndValues[i]);
                    continue;
                }

                // An unparseable weight falls back to 1.0. For "xx_60_yy_40" the list gets xx with
                // 60.0 and yy with 40.0, each from its credential entry via klone or from create
                // when it has none.
                double weight = 1.0;

                try {
                    weight = Double.parseDouble(keysAndValues[i + 1]);
                } catch (NumberFormatException e) {
                    Logger.e(e, "Parse ratio catch an exception");
                }

                // 不需要参数的平台没有配置项，这里直接创建
                addPlatformParamsToAdFormat(platformParams == null ? PlatformParameters.create(adPlatform, priority, weight) : platformParams.klone(priority, weight), adFormatString.getKey(), platformsForEachAdFormat);
            }
        }

        // Runs after the loop so the lookups above still found every credential entry; it then
        // drops each entry whose weight is exactly 1.0.
        deletePlatformsOnlyForParamsSetting();

        // When banner is activated and any credential entries remain, the banner list built from
        // weights is replaced by all remaining credential entries.
        if(isBannerAvailable()) {
            setBannerParams(platformsForEachAdFormat);
        }

        return platformsForEachAdFormat;
    }

    /**
     * Linear search returning the first credential entry whose network type matches, or null.
     */
    private PlatformParameters getAdPlatformParamsByPlatformType(int platformType) {
        if (mPlatformsParamsList == null)
            return null;

        int platformsCount = mPlatformsParamsList.size();

        for(int i = 0; i < platformsCount; i++) {
            PlatformParameters parms = mPlatformsParamsList.get(i);

            if(parms.getAdviewNetworkType() == platformType)
                return parms;
        }

        return null;
    }

    /**
     * 将平台参数加入对应广告形式的平台列表
     */
    private void addPlatformParamsToAdFormat(PlatformParameters platformParms, AdPlatformTranslator.AdFormat adFormat,
                                             Map<AdPlatformTranslator.AdFormat, List<PlatformParameters>> platformsForEachAdFormat) {
        // The list for a format is created with its first platform, so formats whose platforms
        // were all skipped get no key here.
        List<PlatformParameters> adPlatformParameters = platformsForEachAdFormat.get(adFormat);

        if (adPlatformParameters == null) {
            adPlatformParameters = new ArrayList<>();
            adPlatformParameters.add(platformParms);

            platformsForEachAdFormat.put(adFormat, adPlatformParameters);
        } else {
            adPlatformParameters.add(platformParms);
        }
    }

    private void deletePlatformsOnlyForParamsSetting() {
        if (mPlatformsParamsList == null)
            return;

        int platformsCount = mPlatformsParamsList.size();

        // Walks backwards so removing index i does not shift entries not yet visited.
        for(int i = platformsCount - 1; i >=0 ; i--) {
            PlatformParameters platformParams = mPlatformsParamsList.get(i);
            if(platformParams.getWeight() == 1.0)
                mPlatformsParamsList.remove(i);
        }
    }

    private boolean isBannerAvailable() {
        return mActivatedAdFormats.contains(AdPlatformTranslator.AdFormat.BANNER) && mPlatformsParamsList != null && mPlatformsParamsList.size() > 0;
    }

    private void setBannerParams(Map<AdPlatformTranslator.AdFormat, List<PlatformParameters>> platformsForEachAdFormat) {
        // A new list, so later changes to the credential list do not change the returned banner
        // list; its elements are the same objects.
        List<PlatformParameters> bannerParams = new ArrayList<>(mPlatformsParamsList);
        platformsForEachAdFormat.put(AdPlatformTranslator.AdFormat.BANNER, bannerParams);
    }
}
