/*
 * Test screen that sets up the ad manager, appends a closeable banner to its main layout and sends
 * nine buttons through one click handler. "Show" buttons call the ad manager directly, with this
 * activity as the listener. "List" buttons open TestSpecificPlatform with an integer "type" extra
 * from 1 to 5, which that screen maps to the banner, interstitial, video, quit and more-games
 * formats. Most listener callbacks are empty: only onQuit does something (it finishes the
 * activity), and onReceiveReward logs.
 */
package com.miretec.admanager.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.R;
import com.miretec.admanagerbase.Banner;
import com.miretec.admanagerbase.MoreGames;
import com.miretec.admanagerbase.Quit;
import com.miretec.admanagerbase.Video;
import com.miretec.admanagerbase.common.ErrorCode;
import com.orhanobut.logger.Logger;

public class TestMain extends Activity implements Banner.BannerListener,
		Video.VideoListener, Quit.QuitListener, MoreGames.MoreGamesListener, View.OnClickListener {
	public LinearLayout layoutMain;

	public View adViewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_test_main);

		layoutMain = (LinearLayout) findViewById(R.id.layout_main);
		
		Button bannerList = (Button) findViewById(R.id.banner_list_btn);
		Button showInterstitial = (Button) findViewById(R.id.show_intersitial_btn);
		Button interstitialList = (Button) findViewById(R.id.interstitial_list_btn);
		Button showVideo = (Button) findViewById(R.id.show_video_btn);
		Button videoList = (Button) findViewById(R.id.video_list_btn);
		Button openQuitpop = (Button) findViewById(R.id.open_quitpop_btn);
		Button quitpopList = (Button) findViewById(R.id.quitpop_list_btn);
		Button openWall = (Button) findViewById(R.id.open_wall_btn);
		Button wallList = (Button) findViewById(R.id.wall_list_btn);
		bannerList.setOnClickListener(this);
		showInterstitial.setOnClickListener(this);
		interstitialList.setOnClickListener(this);
		showVideo.setOnClickListener(this);
		videoList.setOnClickListener(this);
		openQuitpop.setOnClickListener(this);
		quitpopList.setOnClickListener(this);
		openWall.setOnClickListener(this);
		wallList.setOnClickListener(this);
		
		// init is the first AdManager call in this activity, made before the banner view is
		// requested from the same singleton.
		AdManager.getInstance().init(this, "YOUR_ADMANAGER_APP_KEY");
		// This activity is both the context and the banner listener, so the empty banner callbacks
		// below receive the banner's events.
		adViewLayout = AdManager.getInstance().getCloseableBannerView(
				TestMain.this, this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Converts the 320x50 dp banner size to pixels; at density 2.0 this gives 640x100, and at
		// 1.5 the int cast truncates to 480x75.
		int adWidth = (int) (320 * dm.density);
		int adHeight = (int) (50 * dm.density);

		layoutMain.addView(adViewLayout, new RelativeLayout.LayoutParams(
				adWidth, adHeight));

	}

	@Override
	public void onBannerLoaded() {
	}

	@Override
	public void onBannerFailded(ErrorCode errorCode) {
	}

	@Override
	public void onBannerClicked() {
	}

	@Override
	public void onBannerDismissed() {
	}

	@Override
	public void onQuit() {
		// Reached from the quit pop opened by the open_quitpop button, which registers this
		// activity as its listener; closing the activity ends this screen.
		finish();
	}

	@Override
	public void onMoreGamesFailed(ErrorCode errorCode) {
	}

	@Override
	public void onVideoLoaded() {
	}

	@Override
	public void onVideoFailed(ErrorCode errorCode) {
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

	@Override
	public void onReceiveReward() {
		Logger.d("onReceiveReward");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.banner_list_btn) {
			Intent intent = new Intent();
			// Type 1 makes TestSpecificPlatform list and test banner platforms; types 2 to 5 below
			// select interstitial, video, quit and more-games in the same way.
			intent.putExtra("type",1);
			intent.setClass(this,TestSpecificPlatform.class);
			startActivity(intent);
		} else if (id == R.id.show_intersitial_btn) {
			AdManager.getInstance().showInterstitialAd(this);
		} else if (id == R.id.interstitial_list_btn) {
			Intent intent = new Intent();
			intent.putExtra("type",2);
			intent.setClass(this,TestSpecificPlatform.class);
			startActivity(intent);
		} else if (id == R.id.show_video_btn) {
			AdManager.getInstance().showVideo(this, this);
		} else if (id == R.id.video_list_btn) {
			Intent intent = new Intent();
			intent.putExtra("type",3);
			intent.setClass(this,TestSpecificPlatform.class);
			startActivity(intent);
		} else if (id == R.id.open_quitpop_btn) {
			AdManager.getInstance().showQuitPop(this, this);
		} else if (id == R.id.quitpop_list_btn) {
			Intent intent = new Intent();
			intent.putExtra("type",4);
			intent.setClass(this,TestSpecificPlatform.class);
			startActivity(intent);
		}else if (id == R.id.open_wall_btn) {
			// The wall button reports back through the MoreGames listener, and its list
			// counterpart uses type 5, which maps to the MOREGAMES format.
			AdManager.getInstance().showWall(this,this);
		} else if (id == R.id.wall_list_btn) {
			Intent intent = new Intent();
			intent.putExtra("type",5);
			intent.setClass(this,TestSpecificPlatform.class);
			startActivity(intent);
		}
	}
}
