/*
 * Builds the URL that reports an ad impression or click. setActionType picks the handler path,
 * then generateUrlString starts on the given host, adds base parameters, and appends the config
 * version, platform nid and type held in inherited fields, plus device id, app version, fixed
 * flags and a timestamp.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;

public class ReportAdActionUrlGenerator extends AdUrlGenerator {

    // actions
    public static final int ACTION_TYPE_IMPRESSION = 0;
    public static final int ACTION_TYPE_CLICK = 1;

    /**
     * Defaults to 0, so without setActionType the impression handler is used.
     */
    private int mActionType;

    public ReportAdActionUrlGenerator(Context context) {
        super(context);
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, getHandler());

        addBaseParams();

        ClientMetadata clientMetaData = ClientMetadata.getInstance(mContext);

        // Add the parameters specific to this task
        addReportImpressionAndClickParams(clientMetaData, mAdviewConfigVersion,
                mAdPlatformNid, mAdPlatformType);

        return getFinalUrlString();
    }

    /**
     * An action type other than the two constants gives an empty handler path.
     */
    private String getHandler() {
        String handler = "";
        switch (mActionType) {
            case ACTION_TYPE_IMPRESSION:
                handler = Constants.BANNER_IMPRESSION_HANDLER;
                break;
            case ACTION_TYPE_CLICK:
                handler = Constants.BANNER_CLICK_HANDLER;
                break;
            default:
                break;
        }

        return handler;
    }

    private void addReportImpressionAndClickParams(ClientMetadata clientMetaData, String adviewConfigVersion,
                                                   String adPlatformNid, String adPlatformType) {
        setAdViewConfigVersion(adviewConfigVersion);
        setAdPlatformNid(adPlatformNid);
        setAdPlatformType(adPlatformType);

        // The same device id fills both the uuid and the device id parameters.
        setDeviceUuid(clientMetaData.getDeviceId());
        setDeviceId(clientMetaData.getDeviceId());
        // The country code is a constant, not read from the device.
        setCountryCode("+86");

        setAppVersion(clientMetaData.getAppVersionCode());
        setDeviceClient("0");
        setSimulator("0");

        // Milliseconds since the epoch at generation time, so two calls never yield identical URLs
        // unless made in the same millisecond.
        setTimeStamp(Long.toString(System.currentTimeMillis()));
    }
}
