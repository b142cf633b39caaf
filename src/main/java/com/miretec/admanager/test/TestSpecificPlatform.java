/*
 * Lists the ad platforms configured for one ad format and lets the user test one of them. The
 * format comes from the "type" extra: 1 to 5 map to BANNER, INTERSTITIAL, VIDEO, QUIT and
 * MOREGAMES. A background task reaches non-public AdManagerBase methods by reflection. It polls
 * isAdsLoaded until that returns true, then stores the parameter list for the format in a static
 * field. Once the task finishes, the list adapter reads that field. Tapping a row passes the row's
 * PlatformParameters and the format to testPlatformForAdFormat, and then the activity finishes.
 */
package com.miretec.admanager.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.R;
import com.miretec.admanagerbase.AdManagerBase;
import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.PlatformParameters;

import java.lang.reflect.Method;
import java.util.List;

public class TestSpecificPlatform extends Activity {
	private int adType;
	private ListView listView;
	/**
	 * Static, so it outlives this activity and is shared by all instances; it stays null until the
	 * first fetch succeeds. If a fetch fails or matches no type, it keeps whatever value it had
	 * before.
	 */
	private static List<PlatformParameters> rationList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_adlist);
		// A missing "type" key gives 0, which matches none of the branches below, so no list is
		// fetched and no platform is tested.
		adType = getIntent().getExtras().getInt("type", 0);
		TestAsyn testAsyn = new TestAsyn();
		testAsyn.execute();
	}

	class TestAsyn extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only created here; onPostExecute dismisses it on the UI thread.
			progressDialog = new ProgressDialog(TestSpecificPlatform.this);
		}

		@Override
		protected String doInBackground(String... params) {
			Method isAdsLoadedMethod = null;
			// 通过反射机制获得rationList
			try { // 获取带指定参数的方法
				isAdsLoadedMethod = AdManagerBase.class
						.getDeclaredMethod("isAdsLoaded");
				// setAccessible allows the call even though the method is not public. If the
				// lookup throws, the task returns "" and onPostExecute still builds the list from
				// the current rationList.
				isAdsLoadedMethod.setAccessible(true);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			boolean isAdLoaded = false;
			// 直到广告准备好
			while (!isAdLoaded) {
				try {
					// invoke returns the boxed result; toString followed by Boolean.valueOf turns
					// "true" into true, and any other text into false.
					isAdLoaded = Boolean.valueOf(isAdsLoadedMethod.invoke(
							AdManager.getInstance()).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Method getParamsListMethod = null;
			// 获取带指定参数的方法
			try {
				// These types must match the declared signature exactly, or getDeclaredMethod
				// throws and the catch below leaves rationList unchanged.
				Class[] parameterTypes = new Class[] { AdPlatformTranslator.AdFormat.class };
				getParamsListMethod = AdManagerBase.class.getDeclaredMethod("getParamsList", parameterTypes);
				getParamsListMethod.setAccessible(true);
				// 如果是banner
				if (adType == 1) {
					rationList = (List<PlatformParameters>) getParamsListMethod.invoke(
							AdManager.getInstance(), AdPlatformTranslator.AdFormat.BANNER);
				}// 如果是插屏
				else if (adType == 2) {
					rationList = (List<PlatformParameters>) getParamsListMethod.invoke(
							AdManager.getInstance(), AdPlatformTranslator.AdFormat.INTERSTITIAL);
				}// 如果是视频
				else if (adType == 3) {
					rationList = (List<PlatformParameters>) getParamsListMethod.invoke(
							AdManager.getInstance(), AdPlatformTranslator.AdFormat.VIDEO);
				}// 如果是退出弹窗
				else if (adType == 4) {
					rationList = (List<PlatformParameters>) getParamsListMethod.invoke(
							AdManager.getInstance(), AdPlatformTranslator.AdFormat.QUIT);
				}// 如果是更多游戏
				else if (adType == 5) {
					rationList = (List<PlatformParameters>) getParamsListMethod.invoke(
							AdManager.getInstance(), AdPlatformTranslator.AdFormat.MOREGAMES);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Runs on the UI thread after doInBackground. The adapter reads the static rationList
			// each time it is called, so getCount and the row text follow whatever list that field
			// holds.
			listView = (ListView) findViewById(R.id.test_lv);
			listView.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					TextView textView = new TextView(TestSpecificPlatform.this);
					textView.setTextSize(28);
					// Each row shows the platform class name of that entry, in a new 28sp
					// TextView; convertView is not reused.
					textView.setText(rationList.get(position).getAdPlatform()
							.getPlatformClassName());
					return textView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					// AdapterView.getItemAtPosition returns this value, so onItemClick receives
					// the PlatformParameters at that row.
					return rationList.get(position);
				}

				@Override
				public int getCount() {
					return rationList.size();
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Method method = null;
					try {
						// The argument order must match the signature: the chosen parameters
						// first, then the format.
						Class[] parameterTypes = new Class[] { PlatformParameters.class, AdPlatformTranslator.AdFormat.class };
						method = AdManagerBase.class.getDeclaredMethod("testPlatformForAdFormat", parameterTypes);
						method.setAccessible(true);
						// 如果是banner
						if (adType == 1) {
							method.invoke(
									AdManager.getInstance(), parent
											.getItemAtPosition(position), AdPlatformTranslator.AdFormat.BANNER);
						}// 如果是插屏
						else if (adType == 2) {
							method.invoke(
									AdManager.getInstance(), parent
											.getItemAtPosition(position), AdPlatformTranslator.AdFormat.INTERSTITIAL);
						}// 如果是视频
						else if (adType == 3) {
							method.invoke(
									AdManager.getInstance(), parent
											.getItemAtPosition(position), AdPlatformTranslator.AdFormat.VIDEO);
						}// 如果是退出弹窗
						else if (adType == 4) {
							method.invoke(
									AdManager.getInstance(), parent
											.getItemAtPosition(position), AdPlatformTranslator.AdFormat.QUIT);
						}// 如果是更多游戏
						else if (adType == 5) {
							method.invoke(
									AdManager.getInstance(), parent
											.getItemAtPosition(position), AdPlatformTranslator.AdFormat.MOREGAMES);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs whether or not the reflective call succeeded, so every tap closes this
					// screen.
					finish();
				}
			});

		}

	}

}
