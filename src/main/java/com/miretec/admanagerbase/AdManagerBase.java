/*
 * Gives an app one entry point for its ads: a subclass lists the ad formats it wants, and after
 * init each banner, interstitial, wall, video, quit-pop and button-ad request is forwarded to one
 * AdController built on the given context. Before init there is no controller, so banner getters
 * hand back an empty plain View, show calls do nothing and availability checks answer false. init
 * runs its body once, until onDestroy clears the flag, so it must come before any show call and
 * again after onDestroy to restart loading.
 */
package com.miretec.admanagerbase;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.DestroyListenerManager;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class AdManagerBase {

    private AdController mAdController;

    private Context mContext;

    /**
     * Filled by the subclass during init through addActivatedAdFormat, and cleared first on each
     * init, so a second init after onDestroy starts from an empty list instead of adding to the
     * old one.
     */
    private List<AdPlatformTranslator.AdFormat> mDefaultActivatedAdFormats = new ArrayList<AdPlatformTranslator.AdFormat>();

    private String mAdviewAppKey;

    /**
     * Guards init; set back to false only by onDestroy.
     */
    private boolean mIsInitialized;

    protected AdManagerBase() {
    }

    protected void addActivatedAdFormat(AdPlatformTranslator.AdFormat adFormat) {
        // Null formats are dropped silently; duplicates are kept, since no check is made.
        if (adFormat != null) {
            mDefaultActivatedAdFormats.add(adFormat);
        }
    }

    public List<AdPlatformTranslator.AdFormat> getDefaultActivatedAdFormat() {
        // Returns the live list, not a copy, so a caller's changes show up in the manager.
        return mDefaultActivatedAdFormats;
    }

    public void init(Context context,String adviewAppKey) {
        if (!mIsInitialized) {
            mIsInitialized = true;
            mContext = context;
            mAdviewAppKey = adviewAppKey;
            // Sets the analytics scenario to the normal type on the given context each time init
            // runs its body.
            MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // The list is emptied and refilled by the subclass before the controller is built, so
            // it is complete by the time the controller is constructed with this manager and
            // starts loading.
            mDefaultActivatedAdFormats.clear();
            addDefaultActivatedAdFormats();
            mAdController = new AdController(mContext, this);
            mAdController.loadAd();
        }
    }

    protected String getAdviewAppkey() {
        return mAdviewAppKey;
    }

    /**
     * use addActivatedAdFormat(AdFormat adFormat) to add activated ad format in manager.
     */
    public abstract void addDefaultActivatedAdFormats();

    public View getBannerView(Context context) {
        if (mAdController != null) {
            return mAdController.getBanner(context, false, null);
        }
        // An empty View lets callers add the result to a layout without a null check before init.
        return new View(context);
    }

    public View getBannerView(Context context, Banner.BannerListener bannerListener) {
        if (mAdController != null) {
            return mAdController.getBanner(context, false, bannerListener);
        }
        return new View(context);
    }

    public View getCloseableBannerView(Context context) {
        if (mAdController != null) {
            return mAdController.getBanner(context, true, null);
        }
        return new View(context);
    }

    public View getCloseableBannerView(Context context, Banner.BannerListener bannerListener) {
        if (mAdController != null) {
            return mAdController.getBanner(context, true, bannerListener);
        }
        return new View(context);
    }

    public void showInterstitialAd(final Context context) {
        showInterstitialAd(context, null);
    }

    public void showInterstitialAd(final Context context, Interstitial.InterstitialListener interstitialListener) {
        if (mAdController != null) {
            mAdController.showInterstitial(context, interstitialListener);
        }
    }

    public void showWall(Context context,MoreGames.MoreGamesListener moreGamesListener) {
        if (mAdController != null) {
            mAdController.showWall(context,moreGamesListener);
        }
    }

    public void showVideo(Context context, Video.VideoListener videolistener) {
        if (mAdController != null) {
            mAdController.showVideo(context,videolistener);
        }
    }

    public void showQuitPop(Context context, Quit.QuitListener quitListener) {
        if (mAdController != null) {
            mAdController.showQuitPop(context,quitListener);
        }
    }

    public void showButtonAd(Context context) {
        if (mAdController != null) {
            mAdController.showButtonAd(context);
        }
    }

    public void onDestroy(Activity activity) {
        // Clearing the flag lets a later init build a new controller; the old reference stays
        // until then, so calls made between onDestroy and the next init still reach the destroyed
        // controller.
        mIsInitialized = false;
        if (mAdController != null) {
            mAdController.destroy(activity);
        }
        // After the controller, the shared destroy listeners are told and the static platform
        // state register is cleared.
        DestroyListenerManager.getInstance().onDestroy(activity);
        PlatformsStateRegister.clear();
    }

    public boolean isAdsLoaded() {
        if (mAdController != null) {
            return mAdController.isAdsLoaded();
        }
        return false;
    }

    public boolean isWallAvailable() {
        if (mAdController != null) {
            return mAdController.isAdAvailable(AdPlatformTranslator.AdFormat.MOREGAMES);
        }
        return false;
    }

    public boolean isVideoAvailable(){
        if (mAdController != null) {
            return mAdController.isAdAvailable(AdPlatformTranslator.AdFormat.VIDEO);
        }
        return false;
    }

    public boolean isButtonAdAvailable() {
        if (mAdController != null) {
            return mAdController.isAdAvailable(AdPlatformTranslator.AdFormat.BUTTON_AD);
        }
        return false;
    }

    private List<PlatformParameters> getParamsList(AdPlatformTranslator.AdFormat adformat) {
        if (mAdController != null) {
            return mAdController.getParamsList(adformat);
        }
        // Returns null, not an empty list, before init.
        return null;
    }

    private void testPlatformForAdFormat(PlatformParameters platformParameters, AdPlatformTranslator.AdFormat adFormat) {
        if (mAdController != null) {
            mAdController.testPlatformForAdFormat(platformParameters, adFormat);
        }
    }
}
