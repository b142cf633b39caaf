/*
 * Builds the configuration-fetch URL in the same order as the other generators: start on the given
 * host with the config handler, add the shared base parameters, then the app version code and
 * location from ClientMetadata, with client and simulator flags fixed at "0".
 */
package com.miretec.admanagerbase.common;

import android.content.Context;

public class FetchConfigUrlGenerator extends AdUrlGenerator {
    public FetchConfigUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public String generateUrlString(String serverHostname) {
        initUrlString(serverHostname, Constants.AD_CONFIG_HANDLER);

        addBaseParams();

        ClientMetadata clientMetaData = ClientMetadata.getInstance(mContext);

        setAppVersion(clientMetaData.getAppVersionCode());
        setLocation(clientMetaData.getLocation());
        setDeviceClient("0");
        setSimulator("0");

        return getFinalUrlString();
    }
}
