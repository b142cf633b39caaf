/*
 * Action taken when an ad is clicked, each constant carrying a numeric code and a Chinese display
 * label from getName.
 */
package com.miretec.ffadlib.ad;

/**
 * 点击广告后的操作类型
 * 
 * 
 */
public enum AdClickType {
	
	TYPE_CLICK_DOWNLOAD(1) {    //点击下载
		
		@Override
		public String getName() {
			return "点击下载";
		}
	},
	TYPE_CLICK_LINK(2) {		//点击打开网址
		
		@Override
		public String getName() {
			return "点击打开网址";
		}
	},
	TYPE_CLICK_VIEW(3) {		//点击进入市场
		
		@Override
		public String getName() {
			return "点击进入市场";
		}
	},
	TYPE_CLICK_NONE(4) {		//点击无意义	
		
		@Override
		public String getName() {
			return "点击无操作";
		}
	};
	
	private int value;
	// 构造器默认也只能是private, 从而保证构造函数只能在内部使用
	private AdClickType(int value) {
		this.value = value;
	}
	
	/**
	 * Each constant overrides this with its own fixed label.
	 */
	public abstract String getName();

	/**
	 * Maps codes 1 to 3 to their constants; 4 and any unknown code fall back to TYPE_CLICK_NONE.
	 */
	public static AdClickType valueOf(int value) {
		AdClickType type;
		switch (value) {
		case 1:
			type = TYPE_CLICK_DOWNLOAD;
			break;
		case 2:
			type = TYPE_CLICK_LINK;
			break;
		case 3:
			type = TYPE_CLICK_VIEW;
			break;
		default:
			type = TYPE_CLICK_NONE;
			break;
		}
		return type;
	}

	public int value() {
		return this.value;
	}
}
