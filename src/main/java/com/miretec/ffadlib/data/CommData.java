/*
 * Shared constants for the ad library. They cover the server base URL and the request templates
 * filled by String.format, the shared-preferences file and key names, timing intervals in
 * milliseconds, separators for joined strings, and seven parallel color palettes for dialogs.
 * Every member is static, and FF_DEBUG_FLAG is the only field that is not final, so it can be
 * switched at runtime. FFDialog and FFDialogStyle read the palette arrays with one common style
 * index, so entry i of each array together forms one dialog theme.
 */
package com.miretec.ffadlib.data;

/**
 * Intervals are plain products in milliseconds. UPDATE_CHECK_INTERVAL is 1000*60*60*2 = 7,200,000,
 * MIN_AD_TIME_INTERVAL is 900,000 and AD_CACHE_INTERVAL is 1,800,000, which keeps the stated rule
 * that the first of these two is smaller. OND_DAY_TIME is an int, and 86,400,000 fits in int
 * range. Each color array must keep exactly MAX_STYLE_COUNT (7) entries, because
 * FFDialogStyle.setStyleByIndex reduces its index modulo that count before it reads every array.
 * Templates take their arguments in placeholder order, for example the server, then the appid,
 * then a number for the update check.
 */
public class CommData {

	/** 标记是否是DEBUG模式，如果是DEBUG模式就会有更多信息输出 */
	public static boolean FF_DEBUG_FLAG = false;

	/** 服务地址 */
	public static final String SERVER_IP = "http://api.adserver.example";

	/** 默认的市场ID */
	public static final String DEFAULT_MARKET_ID = "miretec";

	/** 下载服务的传送的url数据 */
	public static final String DOWNLOAD_SERVICE_DATA_URL = "download_url";

	/** 下载的时候是否显示提示，如果为true，当apk下载好了之后不会弹出提示框让用户安装，会自动安装 */
	public static final String DOWNLOAD_SERVICE_DATA_SILENCE = "is_silence";

	/**
	 * Only the key string is fixed here, so any code that writes and reads under this key must use
	 * the same value.
	 */
	public static final String FF_MARKET_KEY = "ff_market";

	/** 通知ID，如果SDK需要弹出一个通知，那么这个一定要保持唯一 */
	public static final int NOTIFICATION_ID = 1;

	/** 默认的包名 */
	public static final String DEFAULT_PKG_NAME = "com.miretec.test";

	/** 多行信息拼接的字符串，广告图片使用 */
	public static final String SEPARATOR_AD_IMAGES = ",";

	/** 多行信息拼接的字符串，广告信息使用 */
	public static final String SEPARATOR_AD_DATA = "::";

	/** 多行信息拼接的字符串，包名和版本号使用 */
	public static final String SEPARATOR_PKG_VERSION = "#";

	/** app存储使用的所有的值 */
	public static final String GAME_PREFS = "FF_GAME_LIBS_PREFS";

	/** 运行次数储存的数据ID */
	public static final String STR_DATA_GAME_COUNT = "ffruncount";

	/** 更新时间存储的数据ID */
	public static final String STR_DATA_UPDATE_TIME = "ff_update_time";

	/** 服务广告展示时间存储的数据ID */
	public static final String STR_DATA_SERVICE_AD_SHOW_TIME = "ffservice_show_time";

	/** 标记是否已经弹出过评分页面了 */
	public static final String STR_DATA_RATED = "ffIsRated";

	/** 服务闹钟的唯一识别标识码 */
	public static final int TAG_SERVICE_ALARM = 1046801;

	/** 更新检测间隔，2小时 */
	public static final long UPDATE_CHECK_INTERVAL = 1000 * 60 * 60 * 2;

	/** 更新模板 */
	public static final String UPDATE_REQUEST_TEMPLATE = "%s/station/version/checkUpdate?appid=%s&local=%d";

	/** 广告图片加载到储存卡后的文件夹 */
	public static final String AD_CACHE_FORDER = "ffad";

	/** 游戏停留多长时间才开始请求广告,点击推送广告之后处理开始页面的过度 MIN_AD_TIME_INTERVAL<AD_CACHE_INTERVAL */
	public static final long MIN_AD_TIME_INTERVAL = 15 * 60 * 1000L;

	/** 广告缓存时间 */
	public static final long AD_CACHE_INTERVAL = 30 * 60 * 1000L;

	/** 广告请求链接的模板 */
	public static final String AD_REQUEST_TEMPLATE = "%s/station/ad?appid=%s&ts=%d&pkg=%s&showtype=banner&rtype=data&iscn=%d&mid=%s&limit=%d&st=%d";

	/** 存储的推荐游戏文件名 */
	public static final String MORE_GAME_FILE = "ffmgf";

	/** 推荐游戏列表请求地址来源 */
	public static final String MORE_GAMES_REQUEST_TEMPLATE = "%s/station/p/rapps?appid=%s&ts=%d&pkg=%s&mid=%s&limit=%d&platform=android";

	/** 推荐游戏存储文件并重新下载的时间 */
	public static final long MORE_GAME_CAHCE_INTERVAL = 60 * 60 * 1000L;

	/** 一天的时长，24小时 */
	public static final int OND_DAY_TIME = 24 * 60 * 60 * 1000;

	/** 午饭时间，小时 */
	public static final int LUNCH_TIME_HOUR = 12;

	/** 午饭时间，分钟 */
	public static final int LUNCH_TIME_MIN = 15;

	/** 晚饭时间，小时 */
	public static final int DINNER_TIME_HOUR = 18;

	/** 晚饭时间，分钟 */
	public static final int DINNER_TIME_MIN = 20;

	/** 推荐游戏拉去游戏数量 */
	public static final int MORE_GAME_LOAD_COUNT = 30;

	/** 更多游戏显示游戏数量 */
	public static final int MORE_GAME_SHOW_COUNT = 5;

	/** 运行多少次显示一次评分弹框 */
	public static final int GAME_RATE_COUNT = 10;

	/** 更多游戏展示链接(有序列) */
	public static final String MORE_GAME_URL = "http://api.adserver.example/vendor/appshow/1";
	
	/** 样式的最大个数 */
	public static final int MAX_STYLE_COUNT = 7;

	/** 标题的颜色，按照样式依次来设置 */
	public static final String[] TITLE_TEXT_COLOR = new String[] { "#FFFFFFFF", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FF000000", };

	/** 标题的背景色，按照样式依次来设置 */
	public static final String[] TITLE_BG_COLOR = new String[] { "#FF000000", "#88000000", "#FFFFFFFF", "#FFCC0000", "#44FF6633", "#880066FF", "#FF11FF11", };

	/** 分割线的颜色，按照样式依次来设置 */
	public static final String[] DIVIDER_COLOR = new String[] { "#FF000000", "#FFFFFFFF", "#FF000000", "#11000000", "#22000000", "#11000000", "#11000000", };

	/** 提示消息的颜色，按照样式依次来设置 */
	public static final String[] MSG_TEXT_COLOR = new String[] { "#FF000000", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FF000000", };

	/** 提示框背景的颜色，按照样式依次来设置 */
	public static final String[] DIALOG_BG_COLOR = new String[] { "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FFEA4C3C", "#FFFF9900", "#FF0099FF", "#FFAAFFAA", };

	/** 按钮字体颜色，按照样式依次来设置 */
	public static final String[] BTN_TEXT_COLOR = new String[] { "#FFFFFFFF", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FF000000", "#FFFFFFFF", "#FFFFFFFF", };

	/** 按钮正常的背景色，按照样式依次来设置 */
	public static final String[] BTN_NOR_COLOR = new String[] { "#FF000000", "#FF444444", "#FFAAAAAA", "#44110000", "#FFFF7700", "#990044FF", "#FF33AA33", };

	/** 按钮按下时的背景色，按照样式依次来设置 */
	public static final String[] BTN_DOW_COLOR = new String[] { "#FF888888", "#FF999999", "#FFCCCCCC", "#66000000", "#FFCC5500", "#993366CC", "#FF006600", };

}
