/*
 * Builds the app-startup report URL on the given host: base parameters, then the config version
 * and device details (id, model, OS version, screen dimensions, SIM operator, network type), with
 * OS fixed to "android", channel fixed to "unknown" and a millisecond timestamp.
 */
package com.miretec.admanagerbase.common;

import android.content.Context;

public class ReportStartupUrlGenerator extends AdUrlGenerator {
    public ReportStartupUrlGenerator(Context context) {
        super(context);

        // An inherited flag; among the generators shown, only this one sets it, so the base class
        // can tell a startup report from the other requests.
        mIsGenerateForReportStartup = true;
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, Constants.BANNER_STARTUP_HANDLER);

        addBaseParams();

        ClientMetadata clientMetaData = ClientMetadata.getInstance(mContext);
        addReportAppStartupParams(clientMetaData, mAdviewConfigVersion);

        return getFinalUrlString();
    }

    private void addReportAppStartupParams(ClientMetadata clientMetaData, String adviewConfigVersion) {
        setAdViewConfigVersion(adviewConfigVersion);

        setDeviceId(clientMetaData.getDeviceId());
        setDeviceName(clientMetaData.getDeviceModel());
        setDeviceOs("android");
        setDeviceOsVersion(clientMetaData.getDeviceOsVersion());
        setDeviceResolution(clientMetaData.getDeviceDimensions());

        setDeviceServiceProvider(clientMetaData.getSimOperator());
        setNetworkType(clientMetaData.getActiveNetworkType());

        setAdviewChannel("unknown");

        setTimeStamp(Long.toString(System.currentTimeMillis()));
    }
}
