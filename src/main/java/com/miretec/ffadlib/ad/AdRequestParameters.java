/*
 * Collects the device language, package name and market id from a Context and formats them, with a
 * fresh timestamp, into the ad request URL.
 */
package com.miretec.ffadlib.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.utils.Utils;

import java.util.Locale;

/**
 * 广告请求所需要的参数配置
 * 
 */
public class AdRequestParameters {

	private String pkgName = CommData.DEFAULT_PKG_NAME; //默认包名(测试用)
	private boolean bIsChinese = true;	//是否是中文环境
	private String marketId = CommData.DEFAULT_MARKET_ID;	//默认的市场id
	/**
	 * requestLimit and showTime keep these defaults, because nothing in this class changes them.
	 */
	private int requestLimit = 0;
	private AdShowTime showTime = AdShowTime.TIME_SHOW_ANY_TIME;
	
	/**
	 * With a null context every field keeps its default.
	 */
	public AdRequestParameters(Context context) {
		if (context == null)
			return;

		Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // A language code such as "zh" counts as Chinese; every other language does not.
        if (language.endsWith("zh")) {	//是否是中文环境
			bIsChinese = true;
		} else {
			bIsChinese = false;
		}
        pkgName = context.getPackageName();
        
        ApplicationInfo appInfo = null;
        try {
			appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        if(appInfo == null || appInfo.metaData == null)
        	return;

        String tempMarket = appInfo.metaData.getString(CommData.FF_MARKET_KEY);
        // The manifest meta-data value replaces the default market id only when it is non-empty.
        if(!Utils.isStringEmpty(tempMarket)) {
        	marketId = tempMarket;
        }
	}

	@SuppressLint("DefaultLocale")
	public String getAdRequestUrl() {
		long time = System.currentTimeMillis();
		String str = String.format(CommData.AD_REQUEST_TEMPLATE, 
				"https://api.adstation.example", pkgName, time, pkgName, bIsChinese ? 1 : 0, marketId, requestLimit, showTime.ordinal());
		return str;
	}
}
