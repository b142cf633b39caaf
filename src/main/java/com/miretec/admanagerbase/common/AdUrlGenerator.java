/*
 * Holds the request settings common to ad-server URLs and writes them as named query parameters
 * through the inherited addParam. Callers configure an instance with the chained with* methods,
 * which only store values. Subclasses then call addBaseParams and the protected setters, each of
 * which adds one parameter under a fixed key. The startup-report flag decides whether the key is
 * sent as keyAdview or as appid.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;
import android.graphics.Point;

public abstract class AdUrlGenerator extends BaseUrlGenerator {
	private static final String AD_PLATFORM_NID = "nid";
	private static final String AD_PLATFORM_TYPE = "type";
	private static final String TIME_STAMP = "time";
	private static final String APP_ADVIEW_KEY = "keyAdview";
	private static final String APP_ID = "appid";
	private static final String APP_VERSION_CODE = "appver";
	private static final String DEVICE_ID = "keyDev";
	private static final String DEVICE_NAME = "typeDev";
	private static final String DEVICE_OS = "platform";
	private static final String DEVICE_OS_VERSION = "osVer";
	private static final String DEVICE_CLIENT = "client";
	private static final String DEVICE_RESOLUTION = "resolution";
	private static final String DEVICE_SERVICE_PROVIDER = "servicePro";
	private static final String DEVICE_UUID = "uuid";

	private static final String SIMULATOR = "simulator";

	private static final String NET_TYPE = "netType";
	private static final String COUNTRY_CODE = "country_code";
	private static final String LOCATION = "location";

	private static final String ADVIEW_VERSION = "sdkver";
	private static final String ADVIEW_CHANNEL = "channel";
	private static final String ADVIEW_CONFIG_VERSION = "configVer";

	protected Context mContext;
	
	/**
	 * Nothing here writes these two to the URL; addBaseParams leaves them out.
	 */
	protected String mAdPlatformNid;
    protected String mAdPlatformType;
	
	/**
	 * Never set here; it stays false unless a subclass sets it, which makes addBaseParams send
	 * appid.
	 */
	protected boolean mIsGenerateForReportStartup;
	
	protected String mAdviewKey;
	
	protected String mAdviewConfigVersion;

	public AdUrlGenerator(Context context) {
		mContext = context;
	}
	
	/**
	 * Each with* method only stores its value and returns this so calls chain; no parameter is
	 * added until a subclass builds the URL.
	 */
	public AdUrlGenerator withAdviewKey(String adviewKey) {
		mAdviewKey = adviewKey;
		return this;
	}
	
	public AdUrlGenerator withAdviewConfigVersion(String adviewConfigVersion) {
		mAdviewConfigVersion = adviewConfigVersion;
		return this;
	}

    public AdUrlGenerator withAdPlatformNid(String adNid) {
		mAdPlatformNid = adNid;
		return this;
	}

	public AdUrlGenerator withAdPlatformType(String adType) {
		mAdPlatformType = adType;
		return this;
	}

	protected void setAdviewKeyForReportStartup(String adviewKey) {
        addParam(APP_ADVIEW_KEY, adviewKey);
    }

	/**
	 * Takes the same key value as the startup report, but sends it under the appid parameter name.
	 */
	protected void setAppId(String adviewKey) {
		addParam(APP_ID, adviewKey);
	}

	protected void setAppVersion(String versionCode) {
		addParam(APP_VERSION_CODE, versionCode);
	}

	protected void setAdPlatformNid(String adNid) {
		addParam(AD_PLATFORM_NID, adNid);
	}

	protected void setAdPlatformType(String adType) {
		addParam(AD_PLATFORM_TYPE, adType);
	}

	protected void setDeviceUuid(String uuid) {
		addParam(DEVICE_UUID, uuid);
	}
	
	protected void setDeviceId(String keyDev) {
        addParam(DEVICE_ID, keyDev);
	}

	protected void setDeviceName(String typeDev) {
        addParam(DEVICE_NAME, typeDev);
	}

	protected void setDeviceOs(String platform) {
        addParam(DEVICE_OS, platform);
	}

	protected void setDeviceOsVersion(String osVer) {
        addParam(DEVICE_OS_VERSION, osVer);
	}

	protected void setDeviceClient(String client) {
		addParam(DEVICE_CLIENT, client);
	}

	/**
	 * Writes width and height joined by an asterisk, so a 720 by 1280 point gives 720*1280;
	 * resolution must be non-null, or reading its fields throws.
	 */
	protected void setDeviceResolution(Point resolution) {
		addParam(DEVICE_RESOLUTION, Integer.toString(resolution.x) + "*"
				+ Integer.toString(resolution.y));
	}

	protected void setDeviceServiceProvider(String servicePro) {
        addParam(DEVICE_SERVICE_PROVIDER, servicePro);
	}

	protected void setSimulator(String simulator) {
		addParam(SIMULATOR, simulator);
	}

    protected void setNetworkType(String networkType) {
        addParam(NET_TYPE, networkType);
    }

	protected void setCountryCode(String countryCode) {
		addParam(COUNTRY_CODE, countryCode);
	}

	protected void setLocation(String location) {
		addParam(LOCATION, location);
	}

	protected void setTimeStamp(String time) {
		addParam(TIME_STAMP, time);
	}
	
	protected void setAdviewVersion(String sdkVer) {
		addParam(ADVIEW_VERSION, sdkVer);
	}
	
	protected void setAdviewChannel(String channel) {
		addParam(ADVIEW_CHANNEL, channel);
	}
	
	protected void setAdViewConfigVersion(String configVer) {
		addParam(ADVIEW_CONFIG_VERSION, configVer);
	}

	/**
	 * Chooses exactly one of keyAdview or appid from the flag. It then adds the current time in
	 * milliseconds since the epoch, as a decimal string, and the SDK version constant.
	 */
	protected void addBaseParams() {

		if (mIsGenerateForReportStartup) {
			setAdviewKeyForReportStartup(mAdviewKey);
		} else {
			setAppId(mAdviewKey);
		}
		// The time is taken when this runs, not when the generator was created.
		setTimeStamp(Long.toString(System.currentTimeMillis()));
		setAdviewVersion(Constants.ADVIEW_VERSION);
	}
}
