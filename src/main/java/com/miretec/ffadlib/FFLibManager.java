/*
 * Runs a one-time startup sequence for an ad and more-games library from one shared instance that
 * holds the app Context. The steps are update check, ad load, more-games load, rating check and
 * background service start, and each one is posted as a Handler message. The update, ad and
 * more-games steps move on only when their listener callback calls nextStep, while the rating step
 * moves on by itself. The launch count and the rated flag persist in private SharedPreferences.
 * init must run first, since it stores the Context that the steps and download tasks use.
 */
package com.miretec.ffadlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.miretec.ffadlib.ad.AdRequestParameters;
import com.miretec.ffadlib.ad.AdShowTime;
import com.miretec.ffadlib.ad.FFAd;
import com.miretec.ffadlib.ad.IExitListener;
import com.miretec.ffadlib.ad.ILoadAdListener;
import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.FFDialog;
import com.miretec.ffadlib.download.DownloadService;
import com.miretec.ffadlib.moregames.IMoreGameItemClickListener;
import com.miretec.ffadlib.moregames.IMoreGameLoadListener;
import com.miretec.ffadlib.moregames.MoreGameData;
import com.miretec.ffadlib.service.AdService;
import com.miretec.ffadlib.update.IUpdateListener;
import com.miretec.ffadlib.utils.Utils;

import java.util.ArrayList;

public class FFLibManager implements ILoadAdListener, IMoreGameItemClickListener, IMoreGameLoadListener, IUpdateListener {

    /**
     * Created on the first getInstance call and cleared by destory, so a later getInstance builds
     * a fresh manager with its step and counters back at their defaults.
     */
    private static FFLibManager instance = null;

    /**
     * Set by init; until then the steps that need a Context do nothing.
     */
    private Context mContext = null;

    /**
     * On first run the defaults apply: the rated flag is false and the launch count is 0.
     */
    private void readData(Context context) {
        if (context != null) {
            SharedPreferences ffPrefers = context.getSharedPreferences(CommData.GAME_PREFS, Context.MODE_PRIVATE);
            bIsRated = ffPrefers.getBoolean(CommData.STR_DATA_RATED, false);
            mGameCount = ffPrefers.getInt(CommData.STR_DATA_GAME_COUNT, 0);
        }
    }

    /**
     * commit writes both values synchronously; a null Context skips the write entirely.
     */
    private void saveData(Context context) {
        if (context != null) {
            SharedPreferences ffPrefers = context.getSharedPreferences(CommData.GAME_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = ffPrefers.edit();
            edit.putBoolean(CommData.STR_DATA_RATED, bIsRated);
            edit.putInt(CommData.STR_DATA_GAME_COUNT, mGameCount);
            edit.commit();
        }
    }

    /**
     * The Handler is bound to the Looper of the thread that creates the manager, so each step runs
     * later from that queue rather than inside the callback that requested it.
     */
    private FFLibManager() {
        mAdHelper = AdHelper.getInstance();
        mMoreGameHelper = MoreGameHelper.getInstance();
        mUpdateHelper = UpdateHelper.getInstance();


        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Unknown codes return false, so the Handler falls back to its own handleMessage.
                boolean handled = true;
                switch (msg.what) {
                    case TYPE_UPDATE:
                        if (CommData.FF_DEBUG_FLAG) {
                            Log.e("miretec", "checkUpdate()");
                        }
                        checkUpdate();
                        break;
                    case TYPE_LOAD_AD:
                        if (CommData.FF_DEBUG_FLAG) {
                            Log.e("miretec", "loadAd()");
                        }
                        loadAd();
                        break;
                    case TYPE_ENTER_AD:
                        if (CommData.FF_DEBUG_FLAG) {
                            Log.e("miretec", "showAd()");
                        }
                        showAd();
                        break;
                    case TYPE_LOAD_MORE_GAME:
                        if (CommData.FF_DEBUG_FLAG) {
                            Log.e("miretec", "loadMoreGames()");
                        }
                        loadMoreGames();
                        break;
                    case TYPE_CHECK_RATE:
                        if (CommData.FF_DEBUG_FLAG) {
                            Log.e("miretec", "checkGameRate()");
                        }
                        checkGameRate();
                        break;
                    // This is the last entry of STEP_ARRAY and it does not call nextStep, so the
                    // sequence ends here.
                    case TYPE_BG_SERVICE:
                        if (mContext != null) {
                            if (CommData.FF_DEBUG_FLAG) {
                                Log.e("miretec", "start service");
                            }
                            Intent serviceIntent = new Intent(mContext, AdService.class);
                            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startService(serviceIntent);
                        }
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
    }

    /**
     * Message codes for the Handler; they only need to be distinct from one another.
     */
    private final int TYPE_UPDATE = 0xFF01;
    private final int TYPE_LOAD_AD = 0xFF02;
    private final int TYPE_ENTER_AD = 0xFF03;
    private final int TYPE_LOAD_MORE_GAME = 0xFF04;
    private final int TYPE_CHECK_RATE = 0xFF05;
    private final int TYPE_BG_SERVICE = 0xFF06;
    // Startup sequence; the enter ad is triggered from onAdLoadEnd instead
    private final int[] STEP_ARRAY = {TYPE_UPDATE, TYPE_LOAD_AD,TYPE_LOAD_MORE_GAME,TYPE_CHECK_RATE, TYPE_BG_SERVICE};
    private Handler mHandler = null;
    /**
     * Index into STEP_ARRAY of the step last posted; it is -1 before the first nextStep and
     * reaches or passes the array length once the sequence is done.
     */
    private int mStep = 0;
    private AdHelper mAdHelper = null;
    private MoreGameHelper mMoreGameHelper = null;
    private UpdateHelper mUpdateHelper = null;
    /**
     * Number of init calls since the last reset; it is stored together with bIsRated.
     */
    private int mGameCount = 0;
    private boolean bIsRated = false;

    public static FFLibManager getInstance() {
        if (instance == null) {
            instance = new FFLibManager();
        }
        return instance;
    }

    public static void setDebug(boolean isDebug){
        CommData.FF_DEBUG_FLAG = isDebug;
    }

    /**
     * Saves the counters, releases the helpers and resets the step, then drops the shared
     * instance. The helpers are released only when a Context was set by init.
     */
    public void destory() {

        saveData(mContext);

        if (mContext != null && mAdHelper != null) {
            mAdHelper.release(mContext);
        }
        if (mMoreGameHelper != null && mContext != null) {
            mMoreGameHelper.release(mContext);
        }
        if (mUpdateHelper != null && mContext != null) {
            mUpdateHelper.release();
        }
        mStep = -1;
        instance = null;
    }

    /**
     * The launch count is raised in memory and is only persisted later by saveData. For example, a
     * stored count of 2 becomes 3, and if GAME_RATE_COUNT is 3 and the app is not rated, the
     * rating step shows the dialog. The update helper is initialised before the sequence so that
     * checkUpdate has a Context and a listener. Calling init again restarts the sequence from the
     * first step.
     */
    public void init(Context context) {
        if (context != null) {
            mContext = context;
            readData(context);
            mGameCount++;
            mUpdateHelper.init(mContext, this);

            mStep = -1;
            nextStep();

        }
    }

    /**
     * Trace: from -1 the first call moves to 0 and posts TYPE_UPDATE. The index then climbs
     * through the array until TYPE_BG_SERVICE at index 4. Any further call moves to 5 and posts
     * nothing.
     */
    private void nextStep() {
        mStep++;
        if (CommData.FF_DEBUG_FLAG) {
            Log.e("miretec", "current step:" + mStep);
        }
        if (mStep < STEP_ARRAY.length) {
            Message msg = mHandler.obtainMessage();
            msg.what = STEP_ARRAY[mStep];
            mHandler.sendMessage(msg);
        }
    }


    private void checkUpdate() {
        mUpdateHelper.checkUpdate();
    }

    @Override
    public void onUpdateEnd() {
        nextStep();
    }

    /**
     * Without a Context no load starts, so onAdLoadEnd, which advances the sequence, is not
     * reached.
     */
    private void loadAd() {
        if (mContext != null) {
            mAdHelper.loadAd(mContext, new AdRequestParameters(mContext), this);
        }
    }

    @Override
    public void onAdLoadEnd(boolean isLoadAd) {
        if (isLoadAd) {
            if(Utils.isNetworkAvailable(mContext)){
                cacheAd();
            }
            Message msg = mHandler.obtainMessage();
            msg.what = TYPE_ENTER_AD;
            mHandler.sendMessage(msg);
        } else {
            nextStep();
        }
    }

    /**
     * The sequence advances even when there is no Context and nothing is shown.
     */
    private void showAd() {
        if (mContext != null) {
            mAdHelper.showFFAd(mContext, AdShowTime.TIME_SHOW_ENTER_APP, false);
        }
        nextStep();
    }

    private void loadMoreGames() {
        if (mContext != null) {
            mMoreGameHelper.loadMoreGameData(mContext, this);
        }
    }

    @Override
    public void onMoreGameLoadEnd(ArrayList<MoreGameData> mgList) {
        if (mgList != null && mgList.size() > 0) {
            int count = mgList.size();
            for (int i = 0; i < count; i++) {
                addAMoreGameDownloadTask(mgList.get(i), mContext);
            }
        }
        nextStep();
    }

    /**
     * The dialog does not block: nextStep runs right after show, so the service step starts while
     * the dialog is still open.
     */
    private void checkGameRate() {
        if (CommData.FF_DEBUG_FLAG) {
            Log.e("miretec", "game count:" + mGameCount);
        }
        if (mGameCount >= CommData.GAME_RATE_COUNT && !bIsRated) {
            showRateDialog(mContext);
        }
        nextStep();
    }

    /**
     * Queues downloads for every ad in the helper's current list; it does nothing when the list is
     * null or empty.
     */
    public void cacheAd() {
        if (mAdHelper != null) {
            ArrayList<FFAd> adList = mAdHelper.getCurrentAds();
            if (adList != null && adList.size() > 0) {

                for (int i = 0; i < adList.size(); i++) {
                    addAAdDownloadTask(adList.get(i), mContext);
                }
            }
        }
    }

    /**
     * Each missing piece is a separate startService call to DownloadService with the silent flag
     * set. There is one intent for the ad link and one for each image URL, and an already cached
     * part is skipped.
     */
    private void addAAdDownloadTask(FFAd ad, Context context) {

        if (context != null && ad != null) {

            if (!ad.isFileCached()) {
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, ad.getAdLink());
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, true);
                context.startService(intent);
            }

            if (!ad.isImageCached()) {
                ArrayList<String> imgUrlList = ad.getAdImgUrlList();
                int imgCount = imgUrlList.size();
                for (int i = 0; i < imgCount; i++) {
                    Intent intent = new Intent(context, DownloadService.class);
                    intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, imgUrlList.get(i));
                    intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, true);
                    context.startService(intent);
                }
            }
        }
    }

    /**
     * Sends at most two silent downloads per entry, one for the app file and one for the icon, and
     * skips whichever is already cached.
     */
    private void addAMoreGameDownloadTask(MoreGameData mgd, Context context) {

        if (context != null && mgd != null) {

            if (!mgd.isFileCached()) {
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, mgd.getAppDownloadUrl());
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, true);
                context.startService(intent);
            }
            if (!mgd.isImageCached()) {
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, mgd.getAppIconUrl());
                intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, true);
                context.startService(intent);
            }
        }
    }

    /**
     * Tries the exit ad first, then the more-games exit wall, then the default dialog. Each helper
     * returns true when it showed something, and that stops the chain there.
     */
    public void showExitView(Context context, IExitListener exitListener) {
        if (context != null) {
            boolean isNeedShowExit = true;

            if (mAdHelper != null && isNeedShowExit) {
                if (mAdHelper.showExitAd(context, exitListener) == true) {
                    isNeedShowExit = false;
                }
            }

            if (mMoreGameHelper != null && isNeedShowExit) {
                if (mMoreGameHelper.showExitWall(context, exitListener, this) == true) {
                    isNeedShowExit = false;
                }
            }

            if (isNeedShowExit) {
                showDefaultExitDialog(context, exitListener);
            }

        }
    }

    @Override
    public void onItemClicked(MoreGameData mgd) {
        if (mgd != null) {
            if (mgd.isFileCached()) {
                Utils.installAPK(mContext, mgd.getAppDownloadUrl());
            } else {
                if (mContext != null) {
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, mgd.getAppDownloadUrl());
                    intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, false);
                    mContext.startService(intent);
                }
            }
        }
    }

    /**
     * Button 1 dismisses the dialog and then tells the listener to exit, while button 2 only
     * dismisses it. The Context must be non-null, which showExitView checks before calling this.
     */
    private void showDefaultExitDialog(final Context context, final IExitListener exitListener) {

        Resources res = context.getResources();

        final String strCancel = res.getString(R.string.ffad_btn_cancel);
        final String strExit = res.getString(R.string.ffad_btn_exit);
        final String title = res.getString(R.string.ffad_quit_message);

        final FFDialog dialog = FFDialog.getDefaultDialog(context);

        dialog.withTitle(title)
                .withButton1Text(strExit)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (exitListener != null) {
                            exitListener.onExitApp();
                        }
                    }
                })
                .withButton2Text(strCancel)

                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Rate now goes through goToRate, which marks the app as rated for good. Cancel resets the
     * launch count to 0 and saves it, so the dialog returns only after GAME_RATE_COUNT more init
     * calls.
     */
    public void showRateDialog(final Context context) {
        if (context != null) {
            Resources res = context.getResources();

            final String strCancel = res.getString(R.string.ffad_rate_cancle);
            final String strGo = res.getString(R.string.ffad_rate_now);
            final String title = res.getString(R.string.ffad_rate_title);
            final String msg = res.getString(R.string.ffad_rate_message);


            final FFDialog dialog = FFDialog.getDefaultDialog(context);
            dialog.withTitle(title)
                    .withMessage(msg)
                    .withButton1Text(strGo)
                    .setButton1Click(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             goToRate(context);
                                             dialog.dismiss();
                                         }
                                     }
                    )
                    .withButton2Text(strCancel)
                    .setButton2Click(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View v) {
                                             mGameCount = 0;
                                             saveData(context);
                                             dialog.dismiss();
                                         }
                                     }
                    );
            dialog.show();
        }
    }

    /**
     * The rated flag is saved before the store is opened, so the dialog stays away even when no
     * store app can handle the market link.
     */
    public void goToRate(final Context context) {
        if (context != null) {
            bIsRated = true;
            saveData(context);
            String pkgName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app store is installed.
                e.printStackTrace();
            }
        }
    }

    /**
     * The more-games helper's dialog is tried first. If it returns false, the page is opened in a
     * browser, and any failure to start it shows a toast instead.
     */
    public void showMoreGames(Context context) {
        if (context != null) {
            boolean isNeedWebMoreGame = true;
            if (mMoreGameHelper != null && isNeedWebMoreGame) {
                if (mMoreGameHelper.showMoreGamesDialog(context, this)) {
                    isNeedWebMoreGame = false;
                }
            }
            if (isNeedWebMoreGame) {
                try {
                    Uri uri = Uri.parse("http://moregames.example/appshow/1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.ffad_more_game_err, Toast.LENGTH_LONG).show();
                }

            }
        }
    }

}
