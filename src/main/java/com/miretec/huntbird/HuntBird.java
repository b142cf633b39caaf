/*
 * Runs the main Cocos2d-x activity and connects the game to ads, analytics and native code.
 * onCreate stores the activity in a static field and in PlatformHandler, opens preferences and
 * adds a banner view. The static methods depend on that field being set. Ad callbacks move to the
 * GL thread before calling native methods, while view and dialog work moves to the UI thread. Ad
 * availability answers are cached in preferences across sessions.
 */
package com.miretec.huntbird;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miretec.admanager.AdManager;
import com.miretec.admanagerbase.Banner;
import com.miretec.admanagerbase.Quit;
import com.miretec.admanagerbase.Video;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.fflibs.PlatformHandler;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HuntBird extends Cocos2dxActivity implements
		Banner.BannerListener, Video.VideoListener, Quit.QuitListener {

	/**
	 * Set in onCreate, and static so the static helpers can reach the activity without an instance
	 * reference.
	 */
	private static HuntBird context;
	private static boolean showFullScreenAd = false;

	/**
	 * Holds the last known button and video ad availability under the keys adButtonAvailable and
	 * videoAdAvailable.
	 */
	public SharedPreferences mPrefs;
	public SharedPreferences.Editor mPrefsEditor;

	public View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		PlatformHandler.setActivity(this);

		// Mode 0 is MODE_PRIVATE.
		mPrefs = getSharedPreferences("HuntBird", 0);
		mPrefsEditor = mPrefs.edit();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Logger
		Logger.init().logLevel(LogLevel.NONE);

		// 初始化广告
		AdManager.getInstance().init(this, "YOUR_ADMANAGER_APP_KEY");
		// 获取广告布局
		DisplayMetrics dm = new DisplayMetrics();
		// The banner is 320 by 50 density-independent pixels scaled to physical pixels. With
		// density 2.0 it becomes 640 by 100, and at 1.5 it becomes 480 by 75, since the int casts
		// truncate any fraction.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float adScale = dm.density;
		int adW = (int) (320 * adScale);
		int adH = (int) (50 * adScale);
		adView = AdManager.getInstance().getBannerView(this,this);
		
		// mFrameLayout comes from Cocos2dxActivity.
		mFrameLayout.addView(adView, new FrameLayout.LayoutParams(adW, adH));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager.getInstance().onDestroy(this);
		// Ends the whole process after the ad cleanup, so no state outlives the destroyed
		// activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static boolean isShowRate() {
		return false;
	}

	public static boolean isShowMoreGame() {
		return false;
	}

	public static void showMoreGame() {
	}

	public static boolean isShowExchange() {
		return false;
	}

	public static void buyItem(int a_nItemIndex) {

	}

	/**
	 * Returns the cached flag, which defaults to false, and refreshes it only once ads are loaded.
	 * If prefs hold false but the ad manager now reports true, true is written and returned.
	 * Before loading finishes, the stored value is returned unchanged.
	 */
	public boolean isBtnAdAvailable() {
		boolean isAvailable = mPrefs.getBoolean("adButtonAvailable", false);
		boolean isLoaded = AdManager.getInstance().isAdsLoaded();
		boolean adReal = AdManager.getInstance().isButtonAdAvailable();
		if (isLoaded && isAvailable != adReal) {
			isAvailable = adReal;
			mPrefsEditor.putBoolean("adButtonAvailable", isAvailable);
			mPrefsEditor.commit();
		}
		return isAvailable;
	}

	/**
	 * Uses the same caching rule as isBtnAdAvailable, applied to video availability.
	 */
	public boolean isVideoAdAvailable() {
		boolean isAvailable = mPrefs.getBoolean("videoAdAvailable", false);
		boolean isLoaded = AdManager.getInstance().isAdsLoaded();
		boolean adReal = AdManager.getInstance().isVideoAvailable();
		if (isLoaded && isAvailable != adReal) {
			isAvailable = adReal;
			mPrefsEditor.putBoolean("videoAdAvailable", isAvailable);
			mPrefsEditor.commit();
		}
		return isAvailable;
	}

	public static void exitGame() {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdManager.getInstance()
							.showQuitPop(context, context);
				}
			});
		}
	}

	/**
	 * Uses the static context directly, so onCreate must have run first.
	 */
	public static boolean isShowBtnAd() {

		return context.isBtnAdAvailable();
	}

	public static void showBtnAd() {
		if (context != null) {
			AdManager.getInstance().showButtonAd(context);
		}
	}

	public static boolean isShowVideo() {
		return context.isVideoAdAvailable();
	}

	public static void showInterstitial() {
		if (context != null) {
			AdManager.getInstance().showInterstitialAd(context);
		}
	}

	public static void showVideo() {
		if (context != null) {
			AdManager.getInstance().showVideo(context, context);
		}
	}

	/**
	 * Visibility changes are posted to the UI thread. GONE also gives up the banner's layout
	 * space, unlike INVISIBLE.
	 */
	public static void setAdBannerVisible(final boolean isVisible) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isVisible) {
						context.adView.setVisibility(View.VISIBLE);
					} else {
						context.adView.setVisibility(View.GONE);						
					}
				}
			});
		}
	}

	@Override
	public void onBannerLoaded() {
		// Posts the native receiveBannerAd call to the Cocos2d-x GL thread, where the game's
		// native code runs.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				receiveBannerAd();
			}
		});
	}

	@Override
	public void onBannerFailded(ErrorCode errCode) {

	}

	@Override
	public void onBannerClicked() {
	}

	@Override
	public void onBannerDismissed() {
	}

	public native void receiveBannerAd();

	@Override
	public void onVideoLoaded() {

	}

	@Override
	public void onVideoFailed(ErrorCode errCode) {

	}

	@Override
	public void onVideoShown() {

	}

	@Override
	public void onVideoClicked() {

	}

	@Override
	public void onVideoDismissed() {

	}

	public native void addMoney(int a_nMoney);

	public native void finishedWatchingAd();

	/**
	 * The reward is forwarded to native code on the GL thread, like the banner callback.
	 */
	@Override
	public void onReceiveReward() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				finishedWatchingAd();
			}
		});
	}

	/**
	 * finish leads to onDestroy, which releases the ad manager and kills the process.
	 */
	@Override
	public void onQuit() {
		this.finish();
	}
}
