/*
 * Maps the numeric network types and short names used in ad configuration to three enums: ad
 * platforms, format switchers and ad formats. Each enum keeps its codes in final fields set by its
 * constructor. Its static lookups scan values() in declaration order, return the first match, and
 * fall back to UNSPECIFIED when nothing matches.
 */
package com.miretec.admanagerbase.common;

public class AdPlatformTranslator {

	/**
	 * The network types here are all distinct, so type lookups are unambiguous; short names are
	 * not, since many constants share an empty one.
	 */
	public enum AdPlatform {
		PLATFORM_GOOGLE(1, "GXG", "GuXge"),
		PLATFORM_BAIXDU(38, "BXD", "BaiXdu"),
		PLATFORM_GUANGXDIANXTONG(59, "GXDT", "GuangXdianXtong"),
		PLATFORM_ADVIEWBID(995, "AXVJJ", "AdXviewXbid"),
		PLATFORM_JINGZHONG(7, "JZZ", "JingXzhong"),
		PLATFORM_WANZHUANHULIAN(21, "WZHL", "WanXzhuanXhuXlian"),
		PLATFORM_YICHU(24, "YZC", "YiXchu"),
		PLATFORM_XIAOSHENDENG(29, "XZZSD", "XiaoXshenXdeng"),
		PLATFORM_XIAOMI(30, "XZM", "XiaoXmi"),
		PLATFORM_DIANLE(31, "DL", "DianXle"),
		PLATFORM_YUMI(33, "YUMI", "YuXmi"),
		PLATFORM_APPX(36, "APPX", "APPX"),
		PLATFORM_UMAKE(37, "UM", "UMake"),
		PLATFORM_XIONGMAO(42, "PD", "XiongMao"),
		PLATFORM_DATOUNIAO(45, "DXXTN", "DaXtouXniao"),
		PLATFORM_INMOBI(48, "IM", "InXmobi"),
		PLATFORM_DXYXD(51, "DXYD", "DXYXD"),
		PLATFORM_3X6X0(58, "JX", "JuXxiao"),
		PLATFORM_ALIMAMA(60, "", ""),
		PLATFORM_CHUXWANG(62, "CZW", "ChuXwang"),
		PLATFORM_DUOTUI(63, "", ""),
		PLATFORM_YIJIFEN(64, "", ""),
		PLATFORM_EASOUX(66, "", ""),
		PLATFORM_DROI(71, "", ""),
		PLATFORM_ADPRO(73, "", ""),
		PLATFORM_9XU(79, "", ""),
		PLATFORM_MOBFOX(80, "", ""),
		PLATFORM_ADVIEW_JIAOHUAN(28, "", ""),
		PLATFORM_ADVIEW_JINGJIA(998, "", ""),
		PLATFORM_CUSTOMIZE(999, "", ""),
		//Add FFPlatform.
		PLATFORM_FF(0, "FF", "FF"),
		UNSPECIFIED(-1, "", "");
		
		private final int mAdviewNetworkType;
        private final String mPlatformShortName;
		private final String mPlatformClassName;
		
		private AdPlatform(int nid, String platformName, String platformClassName) {
            this.mAdviewNetworkType = nid;
            this.mPlatformShortName = platformName;
			this.mPlatformClassName = platformClassName;
        }
		
		public int getAdviewNetworkType() {
			return mAdviewNetworkType;
		}
		
		public String getPlatformShortName() {
            return mPlatformShortName;
        }
		
		public String getPlatformClassName() {
			return mPlatformClassName;
		}
		
		/**
		 * False only for type 0, which here is PLATFORM_FF; UNSPECIFIED, with -1, still returns
		 * true.
		 */
		public boolean needKeys() {
			return mAdviewNetworkType != 0;
		}
		
		/**
		 * True for any declared type except -1, because -1 maps to UNSPECIFIED itself.
		 */
		public static boolean isAdPlatformBasedOnAdViewNetworkType(int adviewNetworkType) {
			AdPlatform adPlatform = fromAdViewNetworkType(adviewNetworkType);
			
			return adPlatform != UNSPECIFIED;
		}
		
		public static AdPlatform fromAdViewNetworkType(int adviewNetworkType) {
			for (AdPlatform adPlatform : AdPlatform.values()) {
				if (adPlatform.mAdviewNetworkType == adviewNetworkType) {
					return adPlatform;
				}
			}
			
			return UNSPECIFIED;
		}
		
		/**
		 * Case-insensitive, so "gxg" yields PLATFORM_GOOGLE; a null name matches nothing and gives
		 * UNSPECIFIED. Where several constants share a short name, the earliest declared wins.
		 */
		public static AdPlatform fromPlatformShortName(String platformName) {
            for (AdPlatform adPlatform : AdPlatform.values()) {
                if (adPlatform.mPlatformShortName.equalsIgnoreCase(platformName)) {
                    return adPlatform;
                }
            }
			
			return UNSPECIFIED;
        }
	}
	
	/**
	 * Tags network types 57 and 5 as format switches rather than platforms; the type is only
	 * readable through the lookups below.
	 */
	public enum AdFormatSwitcher {
		SWITCHER(57),
		SUBSTITUTION_PLATFORM(5),
		UNSPECIFIED(-1);
		
		private final int mAdviewNetworkType;

		private AdFormatSwitcher(int nid) {
            this.mAdviewNetworkType = nid;
        }

		/**
		 * True for 57 and 5; false for -1 and any other value.
		 */
		public static boolean isAdFormatBasedOnAdViewNetworkType(int adviewNetworkType) {
			AdFormatSwitcher adFormatSwitcher = fromAdViewNetworkType(adviewNetworkType);
			
			return adFormatSwitcher != UNSPECIFIED;
		}
		
		public static AdFormatSwitcher fromAdViewNetworkType(int adviewNetworkType) {
			for (AdFormatSwitcher adFormatSwitcher : AdFormatSwitcher.values()) {
				if (adFormatSwitcher.mAdviewNetworkType == adviewNetworkType) {
					return adFormatSwitcher;
				}
			}
			
			return UNSPECIFIED;
		}
	}
	
	/**
	 * The last flag marks formats that need platforms set; BANNER, FF and BUTTON_AD share type 0,
	 * so that code alone cannot tell them apart.
	 */
	public enum AdFormat {
        BANNER(0, "B", Constants.BANNER_CLASS_PATH, true),
        FF(0, "FXP", Constants.FF_CLASS_PATH, false),
        BUTTON_AD(0, "BA", Constants.BUTTON_AD_CLASS_PATH, false),
        OUTERSTITIAL(72, "O", Constants.OUTERSTITIAL_CLASS_PATH, true),
        INTERSTITIAL(3, "I", Constants.INTERSTITIAL_CLASS_PATH, true),
        MOREGAMES(6, "L",Constants.MOREGAMES_CLASS_PATH, true),
        QUIT(2, "Q", Constants.QUIT_CLASS_PATH, true),
        VIDEO(4, "VX", Constants.VIDEO_CLASS_PATH, true),
        UNSPECIFIED(-1, "", "", false);

        private final int mAdviewNetworkType;
        private final String mFormatShortName;
        private final String mFormatClassName;
        private final boolean mNeedSetPlatforms;
        
        private AdFormat(int nid, String formatShortName, String formatClassName,
                boolean needSetPlatforms) {
            this.mAdviewNetworkType = nid;
            this.mFormatShortName = formatShortName;
            this.mFormatClassName = formatClassName;
            this.mNeedSetPlatforms = needSetPlatforms;
        }
        
        public int getAdViewNetworkType() {
            return mAdviewNetworkType;
        }
        
        public String getFormatClassName() {
            return mFormatClassName;
        }
        
        public boolean needSetPlatforms() {
            return mNeedSetPlatforms;
        }

        /**
         * First match wins, so type 0 always gives BANNER, never FF or BUTTON_AD; 4 gives VIDEO,
         * and an unknown type such as 9 gives UNSPECIFIED.
         */
        public static AdFormat fromAdPlatformType(int adviewNetworkType) {
            for (AdFormat adFormat : AdFormat.values()) {
                if (adFormat.mAdviewNetworkType == adviewNetworkType) {
                    return adFormat;
                }
            }

            return UNSPECIFIED;
        }

        /**
         * Case-insensitive match on the short name, so "vx" gives VIDEO and "fxp" gives FF; a null
         * name gives UNSPECIFIED.
         */
        public static AdFormat fromAdFormatName(String formatName) {
            for (AdFormat adFormat : AdFormat.values()) {
                if (adFormat.mFormatShortName.equalsIgnoreCase(formatName)) {
                    return adFormat;
                }
            }

            return UNSPECIFIED;
        }
    }
}
