/*
 * Groups static platform calls for the game, and setActivity has to run first because the store
 * and toast paths use the stored activity. Most of these methods have empty bodies, so calling
 * them has no effect. Only viewAppInStore and showToast do any work.
 */
package com.miretec.fflibs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.miretec.huntbird.HuntBird;
import com.miretec.huntbird.R;

public class PlatformHandler {

	private static HuntBird mActivity = null;
	public static void setActivity(HuntBird activity) {
		mActivity = activity;
	}
	
	public static void setConfigString(String string) {
	}
	
	public static void setAppId(String string) {
		
	}

	public static void initGameCenter() {
		
	}

	
	public static void submitScore(int score, String string) {
		
	}
	
	public static void submitScoreAndShowLB(int score, String string) {
		
	}
	
	public static void showLeadboard(String string) {
		
	}
	
	public static void purchaseItemById(String string) {
		
	}

	public static void showFFAd() {

	}
	
	public static void simpleShareGame() {
		
	}
	
	/**
	 * Opens the app's store page through a market URI. It uses mActivity directly, so setActivity
	 * must have run before this call.
	 */
	public static void viewAppInStore() {
         try {
        	 Uri uri = Uri.parse("market://details?id=com.miretec.huntbird");
        	 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        	 mActivity.startActivity(intent);
         } catch (ActivityNotFoundException e) {
        	 // When no app can handle the market URI, a short toast with the no_market string is
        	 // shown on the UI thread instead.
        	 mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, mActivity.getString(R.string.no_market), Toast.LENGTH_SHORT).show();
				}
			});
         }
	}
	
	public static void showRateView(String strTitle) {

	}
	
	public static void showShareView(String strMsg) {
		
	}

	/**
	 * Posts the toast to the UI thread, so it can be called from any thread, and does nothing
	 * before setActivity has run.
	 */
	public static void showToast(final String text) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(PlatformHandler.mActivity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
