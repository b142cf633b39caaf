/*
 * Key names for the report server, app key and config version, kept as constants so readers and
 * writers use the same strings.
 */
package com.miretec.admanagerbase.common;

public class DataKeys {
    public static final String ADVIEW_REPORT_SERVER_KEY = "adview-report-server";
    public static final String ADVIEW_APPKEY_KEY = "adview-appkey";
    public static final String ADVIEW_CONFIG_VERSION_KEY = "adview-config-version";
}
