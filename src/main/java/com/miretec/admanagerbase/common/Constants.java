/*
 * Fixed strings shared by the package: the handler paths that the URL generators append to a
 * server host, a version string, two host names with their schemes, package and fully qualified
 * class names for each ad format, and log tags. FetchConfigUrlGenerator uses the config handler,
 * ReportStartupUrlGenerator the startup handler, and ReportAdActionUrlGenerator picks the
 * impression or click handler from its action type. Nothing here is computed, so changing a value
 * changes every request or lookup that reads it.
 */
package com.miretec.admanagerbase.common;

public class Constants {
    /**
     * Private so the class is never instantiated; it exists only for its static fields.
     */
    private Constants() {
    }

    /**
     * Passed with a host to initUrlString by FetchConfigUrlGenerator to form the configuration
     * request.
     */
    public static final String AD_CONFIG_HANDLER = "/agent/agent1_android.php";

    /**
     * Startup reports use this path; the next two are chosen by
     * ReportAdActionUrlGenerator.getHandler for action types 0 and 1.
     */
    public static final String BANNER_STARTUP_HANDLER = "/agent/appReport.php";
    public static final String BANNER_IMPRESSION_HANDLER = "/agent/agent2.php";
    public static final String BANNER_CLICK_HANDLER = "/agent/agent3.php";

    public static final String ADVIEW_VERSION = "207";

    /**
     * Configuration and reports use separate hosts, each paired with one of the scheme strings
     * below.
     */
    public static final String CONFIG_HOST = "config.adview.cn";
    public static final String REPORT_HOST = "report.adview.cn";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    public static final String CUSTOM_BANNER_PACKAGE_NAME = "com.miretec.admanager.banner";
    public static final String CUSTOM_INTERSTITIAL_PACKAGE_NAME = "com.miretec.admanager.interstitial";
    public static final String CUSTOM_OUTERSTITIAL_PACKAGE_NAME = "com.miretec.admanager.outerstitial";
    public static final String CUSTOM_MOREGAMES_PACKAGE_NAME = "com.miretec.admanager.moreGames";
    public static final String CUSTOM_VIDEO_PACKAGE_NAME = "com.miretec.admanager.video";
    public static final String CUSTOM_QUIT_PACKAGE_NAME = "com.miretec.admanager.quit";

    /**
     * Class names are held as strings rather than class references, one per ad type, including FF
     * and ButtonAd.
     */
    public static final String BANNER_CLASS_PATH = "com.miretec.admanagerbase.Banner";
    public static final String INTERSTITIAL_CLASS_PATH = "com.miretec.admanagerbase.Interstitial";
    public static final String OUTERSTITIAL_CLASS_PATH = "com.miretec.admanagerbase.Outerstitial";
    public static final String MOREGAMES_CLASS_PATH = "com.miretec.admanagerbase.MoreGames";
    public static final String VIDEO_CLASS_PATH = "com.miretec.admanagerbase.Video";
    public static final String QUIT_CLASS_PATH = "com.miretec.admanagerbase.Quit";
    public static final String FF_CLASS_PATH = "com.miretec.admanagerbase.FF";
    public static final String BUTTON_AD_CLASS_PATH = "com.miretec.admanagerbase.ButtonAd";

    /**
     * There are six tags; FF and ButtonAd have class paths but no tag here.
     */
    public static final String BANNER_TAG = "--Banner--";
    public static final String INTERSTITIAL_TAG = "--Interstitial--";
    public static final String OUTERSTITIAL_TAG = "--Outerstitial--";
    public static final String MOREGAMES_TAG = "--MoreGames--";
    public static final String VIDEO_TAG = "--Video--";
    public static final String QUIT_TAG = "--Quit--";

}
