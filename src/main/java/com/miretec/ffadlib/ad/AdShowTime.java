/*
 * Moments when an ad may be shown, each holding a code that matches its declaration order.
 */
package com.miretec.ffadlib.ad;

/**
 * 广告展示时间
 * 
 * 
 */
public enum AdShowTime {
	
	TIME_SHOW_ENTER_APP(0),                 //进入游戏时展示
	TIME_SHOW_EXIT_APP(1),                  //退出游戏时展示
	TIME_SHOW_ANY_TIME(2),                  //任何时候都可展示
	TIME_SHOW_IN_SERVICE_NOTIFICATION(3),   //在转圈图标的通知栏显示
	TIME_SHOW_IN_SERVICE_DIALOG(4);			//在转圈图标单击时显示的对话框
	
	private int mValue;
	
	AdShowTime(int value) {
		mValue = value;
	}

	/**
	 * Converts a code from 0 to 4 into its constant; any other code, such as -1 or 7, gives
	 * TIME_SHOW_ANY_TIME.
	 */
	public static AdShowTime valueOf(int value) {
		AdShowTime showTime;
		switch (value) {
		case 0:
			showTime = TIME_SHOW_ENTER_APP;
			break;
		case 1:
			showTime = TIME_SHOW_EXIT_APP;
			break;
		case 2:
			showTime = TIME_SHOW_ANY_TIME;
			break;
		case 3:
			showTime = TIME_SHOW_IN_SERVICE_NOTIFICATION;
			break;
		case 4:
			showTime = TIME_SHOW_IN_SERVICE_DIALOG;
			break;
		default:
			showTime = TIME_SHOW_ANY_TIME;
			break;
		}
		return showTime;
	}

	public int value() {
		return this.mValue;
	}
}
