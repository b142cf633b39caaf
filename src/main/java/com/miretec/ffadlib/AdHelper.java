/*
 * Keeps one shared list of ads, fills it from a line-based cache file or from a JSON response
 * fetched over HTTP, and shows one ad at a time as a dialog or a status-bar notification. loadAd
 * picks the source. It restores the cache first and reuses it if it is fresh and non-empty;
 * otherwise it fetches on a background thread. Both paths end in exeListeners, which notifies the
 * queued listeners, clears them and resets the loading flag. The list, rotation index and
 * timestamps are shared state, written back by saveCachedAd and changed mostly inside methods
 * synchronized on the single instance. getShowAd rotates through the list to pick an ad, and
 * showFFAd or showExitAd hand it to builders whose click handlers download or install an APK, open
 * a link, or open a store page.
 */
package com.miretec.ffadlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miretec.ffadlib.ad.AdClickType;
import com.miretec.ffadlib.ad.AdRequestParameters;
import com.miretec.ffadlib.ad.AdShowTime;
import com.miretec.ffadlib.ad.FFAd;
import com.miretec.ffadlib.ad.IExitListener;
import com.miretec.ffadlib.ad.ILoadAdListener;
import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.FFDialog;
import com.miretec.ffadlib.domain.FFDialogStyle;
import com.miretec.ffadlib.domain.NetworkState;
import com.miretec.ffadlib.download.DownloadService;
import com.miretec.ffadlib.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 * 
 */
public class AdHelper {
	/**
	 * Epoch millis of the last finished fetch, restored from the cache and compared with
	 * CommData.AD_CACHE_INTERVAL in loadAd.
	 */
	private long mPreDownLoadTime;//上次拉取广告的时间
	/**
	 * Written to the cache file and read back from the line after the ad entries.
	 */
	private long mPreShowTime;//上次显示广告的时间
	/**
	 * Index in mAdList of the ad last returned by getShowAd; filterAds brings it back into
	 * 0..size-1 and it is persisted with the cache.
	 */
	private int mShowIndex;//当前广告显示位置
	/**
	 * True from the start of a load until exeListeners runs; while it is true, further loadAd
	 * calls only queue their listener.
	 */
	private boolean isLoadingAd = false;
	
	/**
	 * Replaced as a whole by readCachedAd or analyzeAd and read by the display paths.
	 */
	private ArrayList<FFAd> mAdList = new ArrayList<FFAd>();				//广告数组
	/**
	 * Listeners waiting on the current load; exeListeners drains and clears them.
	 */
	private ArrayList<ILoadAdListener> mLoadListeners = new ArrayList<ILoadAdListener>();	//拉取广告监听器队列
	private static AdHelper instance = null;		//AdHelper实例
	
	// 单例模式
	public static AdHelper getInstance() {
		// Created lazily on the first call.
		if (instance == null) {
			instance = new AdHelper();
		}
		return instance;
	}
	
	public synchronized void release(Context context){
		// Lets a later readCachedAd restore the list and rotation state; nothing is written when
		// the list is empty or the context is null.
		saveCachedAd(context);
	}
	
	/**
	 * 拉取广告
	 * 
	 * @param context
	 */
	public synchronized void loadAd(Context context, AdRequestParameters adParams, ILoadAdListener listener) {
		//如果context或adParams为空，拉取的广告肯定不会成功
		if (context == null || adParams == null) {
			// A null listener is tolerated here and later skipped in exeListeners.
			if (listener != null) {
				listener.onAdLoadEnd(false);
			}
			return;
		}
		
		// The listener is queued before the loading check, so a call that arrives during a load
		// still gets that load's result.
		addAListener(listener);
		
		// Only the first caller starts work; later callers wait in the queue.
		if (!isLoadingAd) {
			isLoadingAd = true;

			
			// The cache is read first because it restores both mAdList and mPreDownLoadTime, which
			// the freshness test below needs.
			readCachedAd(context);
			
			//网络请求半个小时后重新拉取广告
			//不站网络的情况下，直接展示缓存中的广告
			long nowTime = System.currentTimeMillis();
			// If the last fetch lies within the interval and cached ads exist, no network is used;
			// the ads still go through filterAds because apps may have been installed since they
			// were saved.
			if ((nowTime  - mPreDownLoadTime) <= CommData.AD_CACHE_INTERVAL
					&& mAdList.size()> 0) {
				filterAds(context);
				exeListeners(mAdList.size() > 0);
			} else {
				
				NetworkState netState = Utils.getNetworkState(context);
				// With no network, listeners get false, but mAdList still holds any cached ads,
				// and getShowAd can still pick from them.
				if (netState != NetworkState.NET_STATE_NONE) {
					// Asynchronous: listeners are called later from loadAdEndHandle on the worker
					// thread, and isLoadingAd stays true until then.
					loadOnlineAd(context, adParams);
				} else {
					exeListeners(false);
				}
			}
			
		}

	}
	
	/**
	 * 读取本地缓存的广告
	 * 
	 * @param context
	 */
	private void readCachedAd(Context context) {
		mAdList.clear();
		
		if (Utils.isSdCardWrittenable()) {
		
			File file = getAdCacheDataFile(context, false);

			// Null means there is no cache file, and the timestamps keep their in-memory values.
			if (file != null) {
				BufferedReader bufReader = null;
				try {
					bufReader = new BufferedReader(new FileReader(file));
					String countStr = bufReader.readLine();
					if (Utils.isStringEmpty(countStr)) {
						// Returning here still runs the finally block that closes the reader.
						return;
					}
					
					// A non-numeric count throws NumberFormatException, which these catch blocks
					// do not handle, so it reaches the caller.
					int count = Integer.parseInt(countStr);
					for (int i = 0; i < count; i++) {
						String dataStr = bufReader.readLine();
						// A blank entry is skipped but still uses up one of the count slots.
						if (Utils.isStringEmpty(dataStr)) {
							continue;
						}
						
						FFAd tempAd = new FFAd();
						
						// recoveryEnterChar undoes the newline escaping that saveCachedAd applied;
						// entries that setData rejects are dropped.
						boolean result = tempAd.setData(Utils.recoveryEnterChar(dataStr));
						if (result) {
							mAdList.add(tempAd);
						}
					}

					String tempStr = bufReader.readLine();	
					// A missing trailing line gives 0. A download time of 0 always fails the
					// freshness test in loadAd, which forces a network fetch.
					mPreShowTime = tempStr != null ? Long.parseLong(tempStr) : 0;
					
					tempStr = bufReader.readLine();
					mShowIndex = tempStr != null ? Integer.parseInt(tempStr)
							: 0;
					
					tempStr = bufReader.readLine();
					mPreDownLoadTime = tempStr != null
							? Long.parseLong(tempStr)
									: 0;


				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bufReader != null) {
						try {
							bufReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 缓存广告
	 * 
	 * @param context
	 */
	private void saveCachedAd(Context context) {
		if(context == null){
			return ;
		}
		
		if (Utils.isSdCardWrittenable()) {
			int adCount = mAdList.size();
			
			// An empty list is never written, so an existing cache file keeps its old contents.
			if (adCount <= 0) {
				return;
			}
		
			// Creates the file if needed; FileWriter then truncates and overwrites it.
			File file = getAdCacheDataFile(context, true);
			if (file != null) {
				BufferedWriter bufWriter = null;
				try {
					bufWriter = new BufferedWriter(new FileWriter(file));
					
					// The order must match readCachedAd exactly: count, entries, show time, index,
					// download time.
					bufWriter.write("" + adCount);
					bufWriter.newLine();
					for (int i = 0; i < adCount; i++) {
						FFAd cacheAd = mAdList.get(i);
						String adStr = cacheAd.getData();
						
						// Newlines inside the ad data are escaped so that each ad takes exactly
						// one line.
						bufWriter.write(Utils.replaceEnterChar(adStr));
						bufWriter.newLine();
					}
					bufWriter.write("" + mPreShowTime);
					bufWriter.newLine();
					bufWriter.write("" + mShowIndex);
					bufWriter.newLine();
					// The last value has no trailing newline; readLine still returns it at end of
					// file.
					bufWriter.write("" + mPreDownLoadTime);
					bufWriter.flush();
					
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bufWriter != null) {
						try {
							bufWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获取广告数据缓存文件
	 * 
	 * @param context
	 * @param createIfNoExists
	 *            若不存在是否创建
	 * @return
	 */
	private File getAdCacheDataFile(Context context, boolean createIfNoExists) {
		if (context == null) {
			return null;
		}

		File file = null;
		String dirStr = Utils.getAdCacheDir(createIfNoExists);
		String fileName = context.getPackageName();

		// Directory string and package name are joined directly, giving one cache file per host
		// package.
		file = new File(dirStr + fileName);
		if (!file.exists()) {
			// For reads, a missing file gives null; for writes, a failed create also gives null,
			// and callers then skip the I/O.
			if (createIfNoExists) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			} else {
				file = null;
			}

		}

		return file;
	}

	/**
	 * 从服务器加载广告数据
	 * @param context
	 * @param adParams
	 */
	public void loadOnlineAd(final Context context,
			final AdRequestParameters adParams) {
		final Context tContext = context;
		final String adUrl = adParams.getAdRequestUrl();

		if (CommData.FF_DEBUG_FLAG) {
			Log.e("miretec ad url", adUrl);
		}

		//当adUrl为空，进行拉取广告元素处理
		if (Utils.isStringEmpty(adUrl)) {
			loadAdEndHandle(null);
			return;
		}
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Runs on a new thread; network and JSON errors are printed, and the finally
					// block still completes the load.
					String dataStr = getDataByUrl(adUrl);

					if (Utils.isStringEmpty(dataStr)) {
						// An empty body returns early, but the finally block still notifies the
						// listeners.
						return;
					}

					// mAdList is replaced only for code 200 with a non-empty data array; otherwise
					// the cached ads stay.
					analyzeAd(dataStr);
					
					filterAds(tContext);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs even after exceptions, so the queued listeners are notified and
					// isLoadingAd is reset.
					loadAdEndHandle(tContext);
				}
								
			}
		});
		thread.start();
	}
	
	/**
	 * 根据URL拉取数据
	 * 
	 * @param urlStr
	 * @return
	 * @throws IOException
	 */
	public String getDataByUrl(String urlStr) throws IOException {
		if (Utils.isStringEmpty(urlStr)) {
			return null;
		}

		// The whole body is collected in memory in 4 KB reads.
		ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
		byte[] buffer = new byte[4 * 1024];

		URL url = new URL(urlStr);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		try {
			InputStream is = conn.getInputStream();

			int dataLen = is.read(buffer);

			// read returns -1 at end of stream, which ends the loop.
			while (dataLen > 0) {
				byteOs.write(buffer, 0, dataLen);

				dataLen = is.read(buffer);
			}

			is.close();
		} finally {
			// Disconnects even if reading throws; the IOException then goes to the caller.
			conn.disconnect();
		}

		// Decoded with the platform default charset, which is UTF-8 on Android.
		return new String(byteOs.toByteArray());
	}
	
	/**
	 * 解析广告数据
	 * 
	 * @param dataStr
	 */
	private synchronized void analyzeAd(String dataStr) throws JSONException {
		if (Utils.isStringEmpty(dataStr)) {
			return;
		}
		
		JSONObject jsonObj = new JSONObject(dataStr);
		
		// getInt throws JSONException when "code" is absent; a non-200 code leaves mAdList
		// unchanged.
		if(jsonObj.getInt("code") != 200){
			return ;
		}
		
		JSONArray jsonArr = jsonObj.optJSONArray("data");
		if (jsonArr == null) {
			return;
		}
		
		int len = jsonArr.length();
		if (len <= 0) {
			return;
		}				
		// Cleared only after the array is known to be non-empty, so an empty response keeps the
		// previous ads.
		mAdList.clear();
			
		for(int i = 0; i < len; i ++){
			JSONObject tObj = jsonArr.getJSONObject(i);
				
			FFAd ffAd = new FFAd();
			// optString returns an empty string for a missing key, so absent fields become empty
			// strings, not null.
			ffAd.setAdId(tObj.optString("ad_id"));
			ffAd.setAdFrom(tObj.optString("ad_from"));
			ffAd.setAdText(tObj.optString("ad_text"));
			ffAd.setAdLink(tObj.optString("ad_link"));
			ffAd.setAdShowType(tObj.optString("ad_showtype"));
			ffAd.setAdImages(tObj.optString("ad_images"));
			ffAd.setAdProxy(tObj.optString("ad_proxy"));
			// optInt gives 0 when the key is missing, and that 0 is passed to valueOf.
			ffAd.setAdTarget(AdClickType.valueOf(tObj.optInt("ad_target")));
			ffAd.setAdExtra(tObj.optString("ad_extra"));
			ffAd.setAdShowTime(AdShowTime.valueOf(tObj.optInt("ad_showtime")));
			
			// The style comes from the top-level response object, not from the item, so every ad
			// in one response gets equal style values.
			JSONObject jsonStyle = jsonObj.optJSONObject("style");
			FFDialogStyle dialogStyle = new FFDialogStyle();
				
			if(jsonStyle != null){
				int styleIndex = jsonStyle.getInt("value");
					
				// A negative value means explicit colours follow, each read with getString, which
				// throws if the key is missing; zero or more selects a preset.
				if(styleIndex < 0){
					dialogStyle.setTitleTextColor(jsonStyle.getString("title_text_color"));
					dialogStyle.setTitleBgColor(jsonStyle.getString("title_bg_color"));
					dialogStyle.setDividerColor(jsonStyle.getString("divider_color"));
					dialogStyle.setMsgTextColor(jsonStyle.getString("msg_text_color"));
					dialogStyle.setDialogBgColor(jsonStyle.getString("dialog_bg_color"));
					dialogStyle.setBtnTextColor(jsonStyle.getString("btn_text_color"));
					dialogStyle.setBtnNorColor(jsonStyle.getString("btn_nor_color"));
					dialogStyle.setBtnDownColor(jsonStyle.getString("btn_down_color"));
				}else{
					dialogStyle.setStyleByIndex(styleIndex);
				}
			}
			// Without a style object, the ad gets a default-constructed FFDialogStyle.
			ffAd.setDialogStyle(dialogStyle);
				
			mAdList.add(ffAd);	
		}
	}
	
	
	public synchronized void filterAds(Context context){
		if(context == null){
			return ;
		}
		
		// The installed packages are fetched once and each ad is checked against that list.
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
		for(int i = 0; i < mAdList.size(); i ++){
			FFAd tempAd = mAdList.get(i);

			if(tempAd.isInstalled(appList)){
				// Removing an item shifts the later ones left, so i steps back to check the same
				// position again.
				mAdList.remove(i);
				i--;
			}
		}
		
		int adCount = mAdList.size();
		if(adCount == 0){
			mShowIndex = 0;
		}else {
			// Keeps the index in range: for example, index 5 with 3 ads left becomes 2.
			mShowIndex = mShowIndex % adCount;
		}
	}
	
	/**
	 * 拉取广告完成进行的处理
	 * 
	 */
	private synchronized void loadAdEndHandle(Context context) {	
		// Set even when nothing was fetched; because loadAd's cache test also needs a non-empty
		// list, an empty result still triggers a fetch next time.
		mPreDownLoadTime = System.currentTimeMillis();
			
		boolean tempLoad = false;
		if(mAdList.size() > 0){
			tempLoad = true;
			// A null context makes saveCachedAd return without writing.
			saveCachedAd(context);
		}
		
		exeListeners(tempLoad);
	}

	private synchronized FFAd getShowAd(AdShowTime showTime, boolean isNeedImgCached, boolean isNeedFileCached){
		int adCount = mAdList.size();
		
		if(adCount > 0){
			// The pre-increment starts the search after the last shown ad. With 3 ads and index 2,
			// it becomes 3 and checks 0, 1, 2 in turn (3%3, 4%3, 5%3).
			mShowIndex ++;

			for(int i = 0; i < adCount; i ++){
				int tempIndex = mShowIndex + i;
				
				tempIndex = tempIndex % adCount;
				
				FFAd ffad = mAdList.get(tempIndex);
				
				if(ffad.getAdShowTime() == showTime 
						|| ffad.getAdShowTime() == AdShowTime.TIME_SHOW_ANY_TIME){
					boolean isSuitable = true;
					// Cache requirements only filter; an ad that fails them is skipped.
					if(isNeedImgCached && !ffad.isImageCached()){
						isSuitable = false;
					}
					
					if(isNeedFileCached && !ffad.isFileCached()){
						isSuitable = false;
					}
					
					if(isSuitable){
						// The chosen index is stored so the next call resumes after it.
						mShowIndex = tempIndex;
						return ffad;
					}
					
				}
			}
		}
		
		// Returned when the list is empty or nothing fits; mShowIndex then stays one higher.
		return null;
	}
	
	public ArrayList<FFAd> getCurrentAds(){
		// Returns the live list itself, not a copy.
		return mAdList;
	}
		

	
	/**
	 * 显示普通广告
	 * 
	 * @param context
	 * @param ad
	 */
	private void showNormalAd(final Context context, final FFAd ad, boolean isFromBackground){
		if(context == null || ad == null){
			return ;
		}
		
		Resources res = context.getResources();
		
		// Index 1 gives the cancel text; index 0 gives action text chosen by click type.
		String strCancel = getAdBtnText(1, ad, res);
		String strGo = getAdBtnText(0, ad, res);
		String title = res.getString(R.string.ffad_ad_title);
		
		// Button 1 runs the ad's click action; button 2 only closes the dialog.
		final FFDialog dialog = FFDialog.getDIYDialog(context, ad.getDialogStyle());
		dialog.withTitle(title)
				.withMessage(ad.getAdText())
				.withButton1Text(strGo)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AdClickType adType = ad.getAdTarget();
						
						// A downloaded APK is installed directly; otherwise DownloadService gets
						// the link with the silent flag set to false.
						if (adType == AdClickType.TYPE_CLICK_DOWNLOAD) {
							if(ad.isFileCached()){
								Utils.installAPK(context, ad.getAdLink());
							}else{
								Intent intent = new Intent(context,
								DownloadService.class);
								
								intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, ad.getAdLink());
								intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, false);
								context.startService(intent);
							}
						} else if (adType == AdClickType.TYPE_CLICK_LINK) {
							// Link clicks open the ad's proxy path, built with the host package
							// name.
							String uriStr = ad.getProxyPath(context.getPackageName());
						
							Uri uri = Uri.parse(uriStr);
			
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						
							// NEW_TASK lets the activity start from a context that is not an
							// Activity, such as a Service.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						
						}else if (adType == AdClickType.TYPE_CLICK_VIEW){
							String pkgName = ad.getPkgName();
							
							Uri uri = Uri.parse("market://details?id=" + pkgName);
						
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						// Both buttons release the bitmap before dismissing.
						ad.releaseBitmap();
						
						dialog.dismiss();
					}
				})
				.withButton2Text(strCancel)
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.releaseBitmap();
						
						
						dialog.dismiss();
					}
				});
	
		// The picture is added only when a bitmap is already cached; otherwise the dialog shows
		// text only.
		Bitmap bm = ad.getCachedImage();
		if(bm != null){
			View imgLayout = LinearLayout.inflate(context, R.layout.ffad_dialog_img_view, null);
			ImageView imgView = (ImageView)imgLayout.findViewById(R.id.ad_img);
			imgView.setImageBitmap(bm);
			
			dialog.setCustomView(imgLayout, context);
		
		}
		
		if(isFromBackground){
			// A dialog from a non-Activity context needs a system alert window type, which
			// requires the overlay permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
			
		dialog.show();

	}
	
	/**
	 * 获取广告按钮内的文字
	 * 
	 * @param btnIndex
	 * @param ad
	 * @param res
	 * @return
	 */
	private String getAdBtnText(int btnIndex, FFAd ad, Resources res){
		// For button 0: download ads get install or download text depending on whether the file is
		// cached, link and view ads get go text, and other types get an empty string. Any other
		// index gives cancel.
		return (btnIndex == 0 ? 
				ad.getAdTarget() == AdClickType.TYPE_CLICK_DOWNLOAD ? 
						ad.isFileCached() ? res.getString(R.string.ffad_btn_install) : res.getString(R.string.ffad_btn_download) 
					: ad.getAdTarget() == AdClickType.TYPE_CLICK_LINK ? 
						res.getString(R.string.ffad_btn_go)
					: ad.getAdTarget() == AdClickType.TYPE_CLICK_VIEW ? 
						res.getString(R.string.ffad_btn_go) : ""
			: res.getString(R.string.ffad_btn_cancel));
	}
	
	/**
	 * Exit prompt: button 1 dismisses and then calls the exit listener; button 2 only dismisses.
	 */
	private void showExitImgAd(final Context context, final FFAd ad, final IExitListener exitListener){
		if(context == null || ad == null){
			return ;
		}
		
		Resources res = context.getResources();
		
		String strCancel = res.getString(R.string.ffad_btn_cancel);
		String strExit = res.getString(R.string.ffad_btn_exit);
	
		String title = res.getString(R.string.ffad_quit_message);

		final FFDialog dialog = FFDialog.getDIYDialog(context, ad.getDialogStyle());
		dialog.withTitle(title)
				.withButton1Text(strExit)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						ad.releaseBitmap();
						
						dialog.dismiss();
						
						if(exitListener != null){
							// Exiting the app is left to the caller's listener.
							exitListener.onExitApp();
						}
					}
				})
				.withButton2Text(strCancel)
				.setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.releaseBitmap();
						dialog.dismiss();
					}
				});

		Bitmap bm = ad.getCachedImage();
		if(bm != null){
			View imgLayout = LinearLayout.inflate(context, R.layout.ffad_dialog_img_view, null);
			ImageView imgView = (ImageView)imgLayout.findViewById(R.id.ad_img);
			imgView.setImageBitmap(bm);
		
			dialog.setCustomView(imgLayout, context);
			// With a picture, the message is cleared; tapping the picture runs the click action
			// but leaves the dialog open.
			dialog.withMessage(null);

			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdClickType adType = ad.getAdTarget();
					
					if (adType == AdClickType.TYPE_CLICK_DOWNLOAD) {
						if(ad.isFileCached()){
							Utils.installAPK(context, ad.getAdLink());
						}else{
							Intent intent = new Intent(context,
							DownloadService.class);
							
							intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, ad.getAdLink());
							intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, false);
							context.startService(intent);
						}
					} else if (adType == AdClickType.TYPE_CLICK_LINK) {
						String uriStr = ad.getProxyPath(context.getPackageName());
					
						Uri uri = Uri.parse(uriStr);
		
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					
					}else if (adType == AdClickType.TYPE_CLICK_VIEW){
						String pkgName = ad.getPkgName();
						
						Uri uri = Uri.parse("market://details?id=" + pkgName);
					
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
					

				}
			});	
		
		}
		dialog.show();
	}
	
	public boolean showExitAd(Context context, IExitListener exitListener){
		if(context == null)
			return false;
		
		// Offline, only ads with an already downloaded file qualify; online, a click can download
		// the file.
		boolean isNeedFileCached = true;
		if(Utils.isNetworkAvailable(context)){
			isNeedFileCached = false;
		}
		
		// Exit ads also need a cached image; the result is true only when a dialog was shown.
		FFAd ffad = getShowAd(AdShowTime.TIME_SHOW_EXIT_APP, 
				true, isNeedFileCached);
		
		if(ffad != null){
			showExitImgAd(context, ffad, exitListener);
			return true;
		}
		return false;
	}
	
	/**
	 * 显示广告
	 * 
	 * @param context  
	 * @param showType 
	 * @param isFromBackground 是否是从非Activity类型的context调用（如Service）
	 */
	public void showFFAd(Context context, AdShowTime showType, boolean isFromBackground){
		if(context == null){
			return ;
		}
		
		if(CommData.FF_DEBUG_FLAG){
			Log.e("miretec", "show ad");
		}
		boolean isNeedFileCached = true;
		if(Utils.isNetworkAvailable(context)){
			isNeedFileCached = false;
		}
		
		// Unlike exit ads, no cached image is needed here.
		FFAd ffad = getShowAd(showType,
				false, isNeedFileCached);
		
		if(ffad == null){
			if(CommData.FF_DEBUG_FLAG){
				Log.e("miretec", "ad is empty!!!!!!!!!!");
			}
			return ;
		}
		
		// The notification show time goes to the status bar; every other show time becomes a
		// dialog.
		if(showType == AdShowTime.TIME_SHOW_IN_SERVICE_NOTIFICATION){
			showNotification(context, ffad);
		}else{
			showNormalAd(context, ffad, isFromBackground);
		}
	}

 	/**
 	 * 通知栏消息进行的处理
 	 * @param context
 	 * @param ffad
 	 */
	private void showNotification(Context context, FFAd ffad){
		if(context == null || ffad == null){
			return ;
		}
		
		if(CommData.FF_DEBUG_FLAG){
			Log.e("miretec", "弹通知栏消息！");
		}
		
		PendingIntent pi = null;
		String detialInfo = null;
		
		AdClickType type = ffad.getAdTarget();
		// Each click type builds its own PendingIntent with request code 0, and
		// FLAG_CANCEL_CURRENT replaces an earlier one; other types return without notifying.
		switch(type){
		case TYPE_CLICK_DOWNLOAD:
			Intent intent = new Intent(context, 
					DownloadService.class);
			
			intent.setClass(context, DownloadService.class);
			intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_URL, ffad.getAdLink());
			intent.putExtra(CommData.DOWNLOAD_SERVICE_DATA_SILENCE, false);

			pi = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);	
			detialInfo =  context.getResources().getString(R.string.ffad_download_notification);
			break;
			
		case TYPE_CLICK_LINK:
			String uriStr = ffad.getProxyPath(context.getPackageName());
	
			Uri uri = Uri.parse(uriStr);

			intent = new Intent(Intent.ACTION_VIEW, uri);
		
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			pi = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			detialInfo =  context.getResources().getString(R.string.ffad_link_notification);
			break;
			
		case TYPE_CLICK_VIEW:
			String pkgName = ffad.getPkgName();
			
			uri = Uri.parse("market://details?id=" + pkgName);
			
			intent = new Intent(Intent.ACTION_VIEW, uri);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pi = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			detialInfo =  context.getResources().getString(R.string.ffad_view_notification);
			break;
			default:
				return ;
		}
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Uses the Notification constructor and setLatestEventInfo rather than a builder.
		Notification notification = new Notification(R.drawable.ic_launcher,
				ffad.getAdText(),
				System.currentTimeMillis());
		
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context, ffad.getAdText(), detialInfo, pi);

		// A fixed id means a new ad notification replaces the previous one.
		nm.notify(CommData.NOTIFICATION_ID, notification);

	}
	
							
	/**
	 * 增加监听器
	 * 
	 * @param listener
	 */
	private void addAListener(ILoadAdListener listener) {
		// The identity check keeps a listener from being notified twice per load; null can still
		// be added once.
		int count = mLoadListeners.size();
		for (int i = 0; i < count; i++) {
			ILoadAdListener tempListener = mLoadListeners.get(i);
			if (tempListener == listener) {
				return;
			}
		}
		mLoadListeners.add(listener);
	}
	
	/**
	 * 执行监听器
	 * 
	 * @param isLoadAd
	 */
	private void exeListeners(boolean isLoadAd) {
		// Runs while holding the instance monitor, on the calling thread, which is the worker
		// thread for network loads.
		int count = mLoadListeners.size();
		for (int i = 0; i < count; i++) {
			ILoadAdListener tempListener = mLoadListeners.get(i);
			if (tempListener != null) {
				tempListener.onAdLoadEnd(isLoadAd);
			}
		}
		// Resetting the flag and clearing the queue after notifying lets the next loadAd start a
		// fresh load.
		isLoadingAd = false;
		mLoadListeners.clear();
	}
	
}
