/*
 * Gathers device, app and telephony facts for a client and serves them through getters, mostly as
 * values captured once in the constructor. A lazily created process-wide instance is published
 * through a volatile field with double-checked locking, and a second accessor returns it without
 * creating one. The telephony manager feeds the SIM operator, both country codes, the device id
 * and the "foreign"/"china" location label. Network type, screen density, locale and screen
 * dimensions are not cached and are read from the system on every call.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.miretec.admanagerbase.util.DeviceUtils;
import com.orhanobut.logger.Logger;

import java.util.Locale;

/**
 * 客户端元信息
 * 包括了设备、IMEI、Android版本、AdView版本、国家码
 *
 */
public class ClientMetadata {

    /**
     * Volatile so that double-checked locking hands other threads a fully constructed instance
     * rather than a partly initialised one.
     */
    private volatile static ClientMetadata sInstance;

    /**
     * Holds the application context, so the long-lived singleton keeps no reference to an Activity
     * passed in by a caller.
     */
    private final Context mContext;

    private final ConnectivityManager mConnectivityManager;

    // device情报
    private final String mDeviceManufacturer;

    private final String mDeviceModel;

    private final String mDeviceProduct;

    private final String mDeviceOsVersion;

    // SDK版本代码
    private final String mSdkVersion;

    private final String mAppVersionCode;

    private final String mAppPackageName;

    // app name
    private String mAppName;

    // sim 卡运营商
    private String mSimOperator;

    // 网络国家代码
    private final String mIsoCountryCode;

    // sim 国家代码
    private final String mSimIsoCountryCode;

    // 定位
    private final String mLocation;

    private String mDeviceId;

    /**
     * Only the first call's context is used; later calls ignore their argument and return the
     * instance built by that first call.
     */
    public static ClientMetadata getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (ClientMetadata.class) {
                if (sInstance == null) {
                    sInstance = new ClientMetadata(context);
                }
            }
        }
        return sInstance;
    }

    // 不创建实例，只返回已有的实例（可能为null）
    public static ClientMetadata getInstance() {
        // Reads the field into a local once and, if it is null, reads it again under the lock to
        // see an instance another thread may have just published; it never creates one, so callers
        // must handle null.
        ClientMetadata result = sInstance;
        if (result == null) {
            synchronized (ClientMetadata.class) {
                result = sInstance;
            }
        }
        return result;
    }

    /**
     * Public, so it can also be called directly and bypass the singleton. SIM, country, id and app
     * values are fixed here and do not follow later changes such as a SIM swap.
     */
    public ClientMetadata(Context context) {
        mContext = context.getApplicationContext();
        mConnectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        mDeviceManufacturer = android.os.Build.MANUFACTURER;
        mDeviceModel = android.os.Build.MODEL;
        mDeviceProduct = android.os.Build.PRODUCT;
        mDeviceOsVersion = android.os.Build.VERSION.RELEASE;

        mSdkVersion = Constants.ADVIEW_VERSION;

        mAppVersionCode = getAppVersionCodeFromContext(mContext);

        final PackageManager pm = mContext.getPackageManager();
        mAppPackageName = context.getPackageName();
        // If the package lookup throws, the error is swallowed and mAppName stays null.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(mAppPackageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {

        }
        if (applicationInfo != null) {
            mAppName = (String) pm.getApplicationLabel(applicationInfo);
        }

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator is recorded only for CDMA phones whose SIM is ready; on other devices
        // getSimOperator() returns null.
        if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            mSimOperator = tm.getSimOperator();
        }

        mIsoCountryCode = tm.getNetworkCountryIso();
        mSimIsoCountryCode = tm.getSimCountryIso();

        // "china" is also the result when no usable device id exists, because the check below
        // returns false in that case.
        mLocation = isDeviceLocatedAbroadFromContext(tm) ? "foreign" : "china";

        mDeviceId = getDeviceIdFromContext(tm);
    }

    /**
     * The integer versionCode becomes a string by concatenation, for example 42 gives "42"; any
     * exception is logged and null is returned.
     */
    private static String getAppVersionCodeFromContext(Context context) {
        String appVersionCode = null;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersionCode = info.versionCode + "";
        } catch (Exception e) {
            Logger.e(e, "Failed to retrieve PackageInfo#versionName.");
        }

        return appVersionCode;
    }

    /**
     * Needs a device id that is non-null and differs from the fixed fallback string. The network
     * country ISO is lowercased and compared with "cn", so "US" gives true and "CN" gives false.
     * If that ISO is empty, the default locale's country is used the same way, and false is
     * returned when both are empty.
     */
    private boolean isDeviceLocatedAbroadFromContext(TelephonyManager telephonyManager) {
        String imei = (telephonyManager != null ? telephonyManager.getDeviceId() : null);
        // 当国家为非中国的时候认为是国际化地区
        if (imei != null && !imei.equals("000000000000000")) {
            String countryCode = telephonyManager.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);

            if (countryCode != null && countryCode.length() > 0)
                return countryCode.compareTo("cn") != 0;
            else {
                countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
                if (countryCode != null && countryCode.length() > 0)
                    return countryCode.compareTo("cn") != 0;
            }
        }

        return false;
    }

    /**
     * Falls back to the same fixed string the location check rejects when the manager or the first
     * getDeviceId() call yields null.
     */
    private String getDeviceIdFromContext(TelephonyManager telephonyManager) {
        if (telephonyManager != null && telephonyManager.getDeviceId() != null)
            return telephonyManager.getDeviceId();
        else
            return "000000000000000";
    }

    /**
     * Anything but a type name equal to "mobile", ignoring case, reports "Wi-Fi", including
     * "ETHERNET" and the case of no active network at all.
     */
    public String getActiveNetworkType() {
        String activeNetworkType;
        final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null) {
            activeNetworkType = "Wi-Fi";
        } else {
            activeNetworkType = info.getTypeName().equalsIgnoreCase("mobile") ? "2G/3G" : "Wi-Fi";
        }

        return activeNetworkType;
    }

    // 屏幕密度
    public float getDensity() {
        return mContext.getResources().getDisplayMetrics().density;
    }

    public Locale getDeviceLocale() {
        return mContext.getResources().getConfiguration().locale;
    }

    public String getSimOperator() {
        return mSimOperator;
    }

    public String getIsoCountryCode() {
        return mIsoCountryCode;
    }

    public String getSimIsoCountryCode() {
        return mSimIsoCountryCode;
    }

    public String getLocation() {
        return mLocation;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceProduct() {
        return mDeviceProduct;
    }

    public String getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    /**
     * Falls back to a 0x0 point when no context is held.
     */
    public Point getDeviceDimensions() {
        return mContext != null ? DeviceUtils.getDeviceDimensions(mContext) : new Point(0, 0);
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getAppVersionCode() {
        return mAppVersionCode;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getAppName() {
        return mAppName;
    }
}
