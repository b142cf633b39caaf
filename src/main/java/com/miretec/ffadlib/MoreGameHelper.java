/*
 * Keeps one process-wide list of promoted games, fills it from a cache file on external storage or
 * from a JSON web request, and shows it in list dialogs. loadMoreGameData queues listeners and
 * reads the cache. A non-empty cache under 30 minutes old is reused; otherwise the list is fetched
 * on a background thread. After a fetch, loadEndHandle stamps the time, rewrites the cache and
 * posts the listener callbacks to the main thread. The isLoading flag and the listener queue are
 * shared state: callers that arrive during a load are only queued, then answered together when it
 * ends.
 */
package com.miretec.ffadlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miretec.ffadlib.ad.IExitListener;
import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.FFDialog;
import com.miretec.ffadlib.domain.FFDialogStyle;
import com.miretec.ffadlib.domain.NetworkState;
import com.miretec.ffadlib.moregames.IMoreGameItemClickListener;
import com.miretec.ffadlib.moregames.IMoreGameLoadListener;
import com.miretec.ffadlib.moregames.MoreGameData;
import com.miretec.ffadlib.moregames.MoreGameListAdapter;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多游戏帮助类
 */
public class MoreGameHelper {
	/**
	 * 系统实例
	 */
	private static MoreGameHelper instance = null;
	/**
	 * 上一次的下载时间
	 */
	private long mPreDownloadTime = 0;
	/**
	 * 监听器列表
	 */
	private ArrayList<IMoreGameLoadListener> mListeners = null;
	/**
	 * 是否正在加载
	 */
	private boolean isLoading = false;
	/**
	 * 更多游戏数据
	 */
	private ArrayList<MoreGameData> mMoreGameList = new ArrayList<MoreGameData>();
	/**
	 * 显示风格
	 */
	private FFDialogStyle mDialogStyle;
	/**
	 * 构造函数
	 */
	public MoreGameHelper() {
		// mListeners has a null initializer, so this check always creates the list. The dialog
		// style keeps FFDialogStyle defaults until cached or online data replaces it.
		if(mListeners == null){
			mListeners = new ArrayList<IMoreGameLoadListener>();
		}
		mDialogStyle = new FFDialogStyle();
	}
	/**
	 * 获取实例
	 * @return 实例对象
	 */
	public static MoreGameHelper getInstance() {
		// The instance is created on the first call and the same object is returned afterwards, so
		// the list, style and listener state are shared by all callers.
		if(instance == null){
			instance = new MoreGameHelper();
		}
		return instance;
	}
	/**
	 * 释放资源
	 * @param context 当前上下文
	 */
	public synchronized void release(Context context) {
		// Writes the in-memory list, the last download time and the style to the cache file;
		// nothing is written when the list is empty.
		saveCachedData(context);
	}
	
	/**
	 * 加载更多游戏数据
	 * @param context 当前上下文
	 * @param listener 结果监听器
	 */
	public synchronized void loadMoreGameData(Context context, IMoreGameLoadListener listener) {
		// Without a context nothing can be loaded, so the given listener is answered at once with
		// null and is never queued.
		if(context == null){
			if(listener != null){
				listener.onMoreGameLoadEnd(null);
			}
			return;
		}
		// Queued before the isLoading check, so a caller arriving during a running load is still
		// notified when that load ends.
		addAListener(listener);
		// Only the first caller starts work; isLoading stays true until exeListeners resets it and
		// empties the queue.
		if(!isLoading){
			isLoading = true;
			// Reading the cache replaces the in-memory list and may restore mPreDownloadTime, so
			// the age check below uses the time stored in the file.
			readCachedData(context);
			long nowTime = System.currentTimeMillis();
			// The market id is the library default unless the app's meta-data holds a non-empty
			// string under FF_MARKET_KEY; a failed package lookup keeps the default.
			String mId = CommData.DEFAULT_MARKET_ID;
			String pkgName = context.getPackageName();
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(appInfo != null && appInfo.metaData != null){
				String tempMarket = appInfo.metaData.getString(CommData.FF_MARKET_KEY);
				if(!Utils.isStringEmpty(tempMarket)){
					mId = tempMarket;
				}
			}
			// 缓存超过30分钟或为空时重新从网络加载
			if(((nowTime - mPreDownloadTime) > 1800000L) || (mMoreGameList.size() <= 0)){
				NetworkState netState = Utils.getNetworkState(context);
				// Offline, listeners receive whatever the cache held, without filtering out
				// installed apps.
				if(netState != NetworkState.NET_STATE_NONE){
					loadOnlineMoreGames(context, pkgName, mId);
				}else{
					exeListeners();
				}
			}else{
				// On the cache path, installed apps are removed and listeners are called
				// synchronously on the calling thread.
				filterMoreGames(context);
				exeListeners();
			}
		}
	}
	/**
	 * 从缓存中读取数据
	 * @param context 当前上下文
	 */
	private void readCachedData(Context context) {
		// Cleared first, so a missing or unreadable file leaves an empty or partly filled list.
		mMoreGameList.clear();
		boolean sdCardAvailable = Utils.isSdCardWrittenable();
		if (sdCardAvailable) {
			File file = getMoreGameFile(context, false);
			if(file != null){
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(file));
					// The format matches saveCachedData: a count line, that many entry lines, a
					// download-time line, then a style line. A non-numeric count throws
					// NumberFormatException, which is not caught here.
					String countStr = reader.readLine();
					if(Utils.isStringEmpty(countStr)){
						return;
					}
					int count = Integer.parseInt(countStr);
					String dataStr;
					int i;
					for (i = 0; i < count; i++) {
						dataStr = reader.readLine();
						// Blank lines and entries rejected by setData are skipped, but each still
						// uses up one of the count lines.
						if (Utils.isStringEmpty(dataStr)) {
							continue;
						}
						MoreGameData tempData = new MoreGameData();
						boolean result = tempData.setData(dataStr);
						if (result) {
							mMoreGameList.add(tempData);
						}
					}
					dataStr = reader.readLine();
					if(dataStr != null){
						mPreDownloadTime = Long.parseLong(dataStr);
					}else{
						mPreDownloadTime = 0;
					}
					// A missing style line falls back to preset 0.
					String styleStr = reader.readLine();
					if(Utils.isStringEmpty(styleStr)){
						mDialogStyle.setStyleByIndex(0);
					}else{
						mDialogStyle.setSaveString(styleStr);
					}
				} catch (FileNotFoundException fe) {
					fe.printStackTrace();
				} catch (IOException ie) {
					ie.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * 保存数据到缓存中
	 * @param context 当前上下文
	 */
	private void saveCachedData(Context context) {
		if(context == null){
			return;
		}
		boolean result = Utils.isSdCardWrittenable();
		if (result) {
			int moreGameCount = mMoreGameList.size();
			// With an empty list nothing is written, so an earlier cache file stays as it was.
			if(moreGameCount <= 0){
				return;
			}
			File file = getMoreGameFile(context, true);
			if(file != null){
				BufferedWriter writer = null;
				try {
					// FileWriter truncates the file, so each save rewrites the whole cache.
					writer = new BufferedWriter(new FileWriter(file));
					writer.write("" + moreGameCount);
					writer.newLine();
					MoreGameData cacheData;
					String adStr;
					for (int i = 0; i < moreGameCount; i++) {
						cacheData = mMoreGameList.get(i);
						adStr = cacheData.getData();
						writer.write(adStr);
						writer.newLine();
					}
					writer.write("" + mPreDownloadTime);
					writer.newLine();
					writer.write(mDialogStyle.getSaveString());
					writer.newLine();
					writer.flush();
				} catch (IOException ie) {
					ie.printStackTrace();
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * 获取文件
	 * @param context 当前上下文
	 * @param isCreateIfNoExists 如果没有是否新建
	 * @return 返回文件
	 */
	private File getMoreGameFile(Context context, boolean isCreateIfNoExists) {
		if(context == null){
			return null;
		}
		// Returns null when the file is absent and creation was not requested, which
		// readCachedData treats as no cache.
		String dirStr = Utils.getAdCacheDir(false);
		final File file = new File(dirStr + CommData.MORE_GAME_FILE);
		if (!file.exists()) {
			if (isCreateIfNoExists) {
				try {
					file.createNewFile();
				} catch (IOException ie) {
					ie.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		}
		return file;
	}
	/**
	 * 获取线上数据列表
	 * @param context 当前上下文
	 */
	private void loadOnlineMoreGames(Context context, String pkgName, String mId) {
		// A final copy of the context, so the background thread can use it.
		final Context tContext = context;
		long nowTime = System.currentTimeMillis();
		// The template is filled with the host, the package name, the current time, the package
		// name again, the market id and the load count.
		final String moreGameUrl = String.format(CommData.MORE_GAMES_REQUEST_TEMPLATE,
				"https://api.moregames.example", pkgName, nowTime, pkgName, mId, CommData.MORE_GAME_LOAD_COUNT);
		if(CommData.FF_DEBUG_FLAG){
			Log.e("miretec more game url:", moreGameUrl);
		}
		if(Utils.isStringEmpty(moreGameUrl)){
			loadEndHandle(context);
		}else{
			// The fetch runs on a new thread. The finally block calls loadEndHandle for every
			// outcome, including an empty body, an IOException or a JSONException, so queued
			// listeners are still answered and isLoading is reset.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {                  
						String dataStr = getDataByUrl(moreGameUrl);
						if(Utils.isStringEmpty(dataStr)){
							return;
						}
						analyzeMoreGame(dataStr);
						filterMoreGames(tContext);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally{
						loadEndHandle(tContext);
					}
				}
			});
			thread.start();
		}
	}
	/**
	 * 获取指定地址的数据
	 * @param urlStr 数据地址
	 * @return 返回数据
	 */
	public String getDataByUrl(String urlStr) throws IOException{
		if(Utils.isStringEmpty(urlStr)){
			return null;
		}
        // Reads the body in 4096-byte chunks into memory until read returns a non-positive count.
        // The bytes are decoded with the platform default charset.
        ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
        final byte[] bufferByte = new byte[4096];
        
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            InputStream is = conn.getInputStream();
            int dataLen = is.read(bufferByte);
            while (dataLen > 0) {
                byteOs.write(bufferByte, 0, dataLen);
                dataLen = is.read(bufferByte);
            }
            is.close();
        } finally {
            // The connection is disconnected even when reading fails.
            conn.disconnect();
        }
        return new String(byteOs.toByteArray());
	}
	/**
	 * 分析更多游戏数据
	 */
	private synchronized void analyzeMoreGame(String dataStr) throws JSONException{
		// The list is replaced only for code 200 with a non-empty data array; otherwise the list
		// read from the cache stays. Missing item fields become empty strings through optString.
		JSONObject jsonObj = new JSONObject(dataStr);
		int code = jsonObj.getInt("code");
		if(code != 200){
			return;
		}
		JSONArray jsonArr = jsonObj.optJSONArray("data");
		if(jsonArr == null){
			return;
		}
		int len = jsonArr.length();
		if(len <= 0){
			return;
		}
		mMoreGameList.clear();
		JSONObject tObj;
		for (int i = 0; i < len; i++) {
			tObj = jsonArr.getJSONObject(i);
			MoreGameData mgd = new MoreGameData();
			mgd.setAppId(tObj.optString("appid"));
			mgd.setAppInfoName(tObj.optString("app_info_name"));
			mgd.setAppInfoDesc(tObj.optString("app_info_desc"));
			mgd.setAppIconUrl(tObj.optString("app_icon_url"));
			mgd.setAppDownloadUrl(tObj.optString("app_download_url"));
			mMoreGameList.add(mgd);
		}
		JSONObject jsonStyle = jsonObj.optJSONObject("style");
		if(jsonStyle == null){
			return;
		}
		// A negative value means custom colours, each read with getString, which throws if a key
		// is absent; zero or more selects a preset.
		int styleIndex = jsonStyle.getInt("value");
		if(styleIndex < 0){
			mDialogStyle.setTitleTextColor(jsonStyle.getString("title_text_color"));
			mDialogStyle.setTitleBgColor(jsonStyle.getString("title_bg_color"));
			mDialogStyle.setDividerColor(jsonStyle.getString("divider_color"));
			mDialogStyle.setMsgTextColor(jsonStyle.getString("msg_text_color"));
			mDialogStyle.setDialogBgColor(jsonStyle.getString("dialog_bg_color"));
			mDialogStyle.setBtnTextColor(jsonStyle.getString("btn_text_color"));
			mDialogStyle.setBtnNorColor(jsonStyle.getString("btn_nor_color"));
			mDialogStyle.setBtnDownColor(jsonStyle.getString("btn_down_color"));
		}else{
			mDialogStyle.setStyleByIndex(styleIndex);
		}
	}
	/**
	 * 过滤更多游戏数据
	 */
	private synchronized void filterMoreGames(Context context) {
		if(context == null){
			return;
		}
		// Removes entries whose package is already installed. i-- re-checks the element that
		// shifted into slot i. For example, with [A,B,C] where A and B are installed, A is removed
		// at 0, B moves to 0 and is removed, then C is checked.
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
		MoreGameData tempData;
		for (int i = 0; i < mMoreGameList.size(); i++) {
			tempData = mMoreGameList.get(i);
			boolean isInstalled = tempData.isInstalled(appList);
			if(isInstalled){
				mMoreGameList.remove(i);
				i--;
			}
		}
	}
	/**
	 * 下载结束后处理
	 */
	private synchronized void loadEndHandle(Context context) {
		// The time is stamped even when the fetch failed, so a request within 30 minutes that
		// finds a non-empty list reuses it.
		mPreDownloadTime = System.currentTimeMillis();
		saveCachedData(context);
		// Called on the load thread: the listeners update the UI, so they run on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				exeListeners();
			}
		});
	}
	/**
	 * 显示退出墙
	 * @param context 上下文
	 * @param exitListener 结束的监听
	 * @param clickListener 监听点击事件
	 * @return 是否显示成功
	 */
	public boolean showExitWall(Context context, IExitListener exitListener, final IMoreGameItemClickListener clickListener) {
		if(context == null){
			return false;
		}
		// Offline, only entries whose file is also cached are offered; up to 5 are shown.
		boolean isNeedCache = false;
		boolean isAvailable = Utils.isNetworkAvailable(context);
		if(!isAvailable){
			isNeedCache = true;
		}
		final ArrayList<MoreGameData> dataList = getMoreGameList(5, isNeedCache);
		if(dataList.size() <= 0){
			return false;
		}
		ListView listView = new ListView(context);
		final MoreGameListAdapter mglAdapter = new MoreGameListAdapter(context, mDialogStyle.getMsgTextColor());
		mglAdapter.addItems(dataList);
		listView.setAdapter(mglAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (clickListener != null) {
					clickListener.onItemClicked(mglAdapter.getItemByIndex(index));
				}
			}
		});
		Resources res = context.getResources();
		String strCancel = res.getString(R.string.ffad_btn_cancel);
		String strExit = res.getString(R.string.ffad_btn_exit);
		String title = res.getString(R.string.ffad_quit_message);
		final FFDialog dialog = FFDialog.getDIYDialog(context, mDialogStyle);
		// Button 1 dismisses the dialog and then asks the exit listener to close the app; button 2
		// only dismisses it.
		dialog.withTitle(title).withMessage(null)
				.withButton1Text(strExit)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(exitListener != null){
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
		dialog.setCustomView(listView, context);
		dialog.show();
		return true;
	}
	/**
	 * 显示更多游戏界面
	 * @param context 上下文
	 * @param clickListener 监听点击事件
	 * @return 是否显示成功
	 */
	public boolean showMoreGamesDialog(Context context, final IMoreGameItemClickListener clickListener) {
		if(context == null){
			return false;
		}
		boolean isNeedCache = false;
		boolean isAvailable = Utils.isNetworkAvailable(context);
		if(!isAvailable){
			isNeedCache = true;
		}
		// Up to 30 entries, chosen the same way as for the exit wall.
		final ArrayList<MoreGameData> dataList = getMoreGameList(30, isNeedCache);
		if(dataList.size() <= 0){
			return false;
		}
		ListView listView = new ListView(context);
		final MoreGameListAdapter mglAdapter = new MoreGameListAdapter(context, mDialogStyle.getMsgTextColor());
		mglAdapter.addItems(dataList);
		listView.setAdapter(mglAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (clickListener != null) {
					clickListener.onItemClicked(mglAdapter.getItemByIndex(index));
				}
			}
		});
		Resources res = context.getResources();
		String strCancel = res.getString(R.string.ffad_btn_back);
		String title = res.getString(R.string.ffad_more_game_title);
		final FFDialog dialog = FFDialog.getDIYDialog(context, mDialogStyle);
		dialog.withTitle(title).withMessage(null)
				.withButton1Text(strCancel)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setCustomView(listView, context);
		dialog.show();
		return true;
	}
	/**
	 * 获取更多游戏列表
	 * @param appCount 需要的数量
	 * @param isNeedCache 是否需要判断有无缓存
	 * @return 随机起点选出的游戏列表
	 */
	private synchronized ArrayList<MoreGameData> getMoreGameList(int appCount, boolean isNeedCache){
		// Walks the list circularly from a random start, skipping entries without a cached image,
		// and stops at appCount. For example, with totalCount 6 and start 4, indices 4, 5, 0, 1,
		// 2, 3 are visited in that order.
		ArrayList<MoreGameData> resultList = new ArrayList<MoreGameData>();
		int totalCount = mMoreGameList.size();
		if(totalCount <= 0){
			return resultList;
		}
		Random rand = new Random();
		int startIndex = rand.nextInt(totalCount);
		int temp, tempCount = 0;
		MoreGameData mgd;
		for (int i = 0; i < totalCount; i++) {
			temp = startIndex + i;
			temp = temp % totalCount;
			mgd = mMoreGameList.get(temp);
			if(mgd.isImageCached()){
				if(isNeedCache){
					if(mgd.isFileCached()){
						resultList.add(mgd);
						tempCount++;
					}
				}else{
					resultList.add(mgd);
					tempCount++;
				}
				if(tempCount >= appCount){
					return resultList;
				}
			}
		}
		return resultList;
	}
	/**
	 * 获取当前更多游戏列表
	 * @return 列表数据
	 */
	public ArrayList<MoreGameData> getCurrentGameList(){
		// Returns the live field, not a copy, so changes by the caller alter the helper's list.
		return mMoreGameList;
	}
	/**
	 * 添加一个监听器
	 * @param listener 监听器
	 */
	private void addAListener(IMoreGameLoadListener listener) {
		// Compares by reference, so the same listener object is queued only once per load; a null
		// listener is queued, and exeListeners skips it.
		int count = mListeners.size();
		IMoreGameLoadListener tempListener;
		for (int i = 0; i < count; i++) {
			tempListener = mListeners.get(i);
			if(tempListener == listener){
				return;
			}
		}
		mListeners.add(listener);
	}
	/**
	 * 执行所有的监听器
	 */
	private synchronized void exeListeners() {
		// Each non-null listener receives the shared live list. The flag is then reset and the
		// queue cleared, so the next load starts with no listeners.
		int count = mListeners.size();
		IMoreGameLoadListener tempListener;
		for (int i = 0; i < count; i++) {
			tempListener = mListeners.get(i);
			if(tempListener != null){
				tempListener.onMoreGameLoadEnd(mMoreGameList);
			}
		}
		isLoading = false;
		mListeners.clear();
	}
}
