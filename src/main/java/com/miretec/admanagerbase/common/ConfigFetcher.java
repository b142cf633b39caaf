/*
 * Repeatedly downloads a JSON configuration on a one-thread scheduler, checks it, passes it to a
 * listener and stores it in SharedPreferences named after the app key. Each run schedules the
 * next: 300 s after a valid server response, 30 s after no network or an invalid response. The
 * first invalid server response triggers a single fallback to the stored copy or to an asset file
 * named after the key. Listener callbacks run on the scheduler thread, not the caller's thread.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miretec.admanagerbase.util.Utils;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * 本地保存config的SharedPreference中的键
     */
    private static final String PREFERENCE_TIMESTAMP_MILLISECONDS = "timestamp";
    /**
     * The preferences file is named after the app key, so each key keeps its own stored config and
     * timestamp.
     */
    private static final String PREFERENCE_CONFIG_JSON = "config";

    /**
     * 环境变量
     */
    // 拉取config的间隔
    private static final int CONFIG_EXPIRES_TIME_MILLISECONDS = 300_000;
    // 拉取config的第一次延迟时间
    private static final int CONFIG_START_FETCHING_DELAY_MILLISECONDS = 500;
    // 若其网络不可用、拉取异常或者拉取到的config有异常，需要以何时间为间隔再重复拉取
    private static final int CONFIG_FETCHING_RETRY_INTERVAL_MILLISECONDS = 30_000;

    /**
     * Serves both as the key in the config URL and as the name of the preferences file and the
     * asset file.
     */
    private String mAdviewAppKey;
    private Context mContext;
    /**
     * 用以生成拉取config的url
     */
    private FetchConfigUrlGenerator mFetchConfigUrlGenerator;
    /**
     * 定时拉取config
     */
    private final ScheduledExecutorService mScheduler;
    /**
     * 拉取config的监听者
     */
    private ConfigFetchListener mFetchListener;
    // 是否已尝试过拉取本地（SharedPreferences或assets文件夹）的配置
    private boolean mHaveTriedFetchLocalConfigEarlier;

    public interface ConfigFetchListener {
        /**
         * config拉取成功时
         */
        void onFetchSuccess(String configJsonString);

        /**
         * 当config拉取过程发生错误时
         */
        void onFetchFailed();
    }

    /**
     * @param adviewAppKey      应用key
     */
    public ConfigFetcher(Context context, String adviewAppKey, ConfigFetchListener fetchListener) {
        mContext = context;
        mAdviewAppKey = adviewAppKey;
        mFetchListener = fetchListener;

        mFetchConfigUrlGenerator = new FetchConfigUrlGenerator(mContext);
        // A single thread means fetch tasks run one at a time and never overlap.
        mScheduler = Executors.newScheduledThreadPool(1);
    }

    /**
     * 开始以固有的频率拉取config
     */
    public void fetch() {
        // Each call starts its own self-rescheduling chain, so calling it twice gives two chains
        // fetching in parallel.
        fetchDelayed(CONFIG_START_FETCHING_DELAY_MILLISECONDS);
    }

    /**
     * Schedules one delayed task, and that task schedules the next one, so each chain has exactly
     * one pending task at a time.
     */
    private void fetchDelayed(int delayMilliseconds) {

        // 定义一个拉取config的任务
        final Runnable fetchTask = new Runnable() {
            @Override
            public void run() {

                // Without network the failure is reported and retried in 30 s; the local fallback
                // is not tried on this path.
                if (!Utils.isNetworkAvailable(mContext)) {
                    mFetchListener.onFetchFailed();
                    fetchDelayed(CONFIG_FETCHING_RETRY_INTERVAL_MILLISECONDS);
                    return;
                }

                String configuration = fetchConfigFromServer();

                if (isConfigLegal(configuration)) {
                    mFetchListener.onFetchSuccess(configuration);
                    // The listener is notified before the save, and the saved copy is what
                    // fetchLocalConfig later prefers over the asset file.
                    saveServerConfig(configuration);

                    fetchDelayed(CONFIG_EXPIRES_TIME_MILLISECONDS);
                } else {
                    // After the one fallback attempt, later invalid responses only schedule a
                    // retry and call neither listener method.
                    if (!mHaveTriedFetchLocalConfigEarlier) {
                        mHaveTriedFetchLocalConfigEarlier = true;

                        configuration = fetchLocalConfig();

                        if (isConfigLegal(configuration)) {
                            mFetchListener.onFetchSuccess(configuration);

                        } else {
                            mFetchListener.onFetchFailed();
                        }
                    }

                    fetchDelayed(CONFIG_FETCHING_RETRY_INTERVAL_MILLISECONDS);
                }
            }
        };

        mScheduler.schedule(fetchTask, delayMilliseconds, TimeUnit.MILLISECONDS);
    }

    private String fetchConfigFromServer() {
        String urlString = generateConfigFetchingUrl();

        return Utils.fetchContentFromUrl(urlString);
    }

    private String generateConfigFetchingUrl() {

        // A null generator yields a null URL; otherwise the generator is given the key again
        // before every URL is built.
        return mFetchConfigUrlGenerator == null ? null :
                        mFetchConfigUrlGenerator
                        .withAdviewKey(mAdviewAppKey)
                        .generateUrlString(Constants.CONFIG_HOST);
    }

    /**
     * Prefers the config stored by saveServerConfig and reads the asset "<appKey>.txt" only when
     * none is stored; any read error gives null, which isConfigLegal rejects.
     */
    private String fetchLocalConfig() {
        SharedPreferences sp = mContext.getSharedPreferences(mAdviewAppKey, Context.MODE_PRIVATE);
        String configuration = sp.getString(PREFERENCE_CONFIG_JSON, null);

        if(configuration == null) {
            try {
                InputStream inputStream = mContext.getAssets().open(mAdviewAppKey + ".txt");
                configuration = Utils.convertInputStreamToString(inputStream);
                inputStream.close();
            } catch (Exception e) {
                    Logger.t(Constants.QUIT_TAG).e(e ,"");
                configuration = null;
            }
        }

        return configuration;
    }


    /**
     * Legal means non-empty, parseable as a JSON object, and containing both "extra" and
     * "rations"; their contents are not examined, so "{\"extra\":1}" fails and
     * "{\"extra\":1,\"rations\":2}" passes.
     */
    private boolean isConfigLegal(String configuration) {
        boolean isConfigLegal = false;

        if(!TextUtils.isEmpty(configuration)) {
            try {
                JSONObject jsonObject = new JSONObject(configuration);
                if (jsonObject.has("extra") && jsonObject.has("rations")) {
                    isConfigLegal = true;
                }
            } catch (JSONException e) {
                    Logger.t(Constants.QUIT_TAG).e(e ,"");
            }
        }

        return isConfigLegal;
    }

    private void saveServerConfig(String configuration) {
        SharedPreferences sp = mContext.getSharedPreferences(mAdviewAppKey, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFERENCE_CONFIG_JSON, configuration);
        // The timestamp is written next to the config but is not read anywhere in this class.
        editor.putLong(PREFERENCE_TIMESTAMP_MILLISECONDS, System.currentTimeMillis());
        editor.commit();
    }
}
