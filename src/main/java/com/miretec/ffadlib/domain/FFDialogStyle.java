/*
 * Holds the eight color strings that one dialog theme needs, starting from palette 0 in CommData.
 * The setters normalize their input through getColorStr, setStyleByIndex copies a whole palette,
 * and getSaveString and setSaveString turn the theme into one string and back.
 * FFDialog.getDIYDialog reads the getters.
 */
package com.miretec.ffadlib.domain;

import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.utils.Utils;

import java.util.Locale;

public class FFDialogStyle {

	/**
	 * Every default comes from palette 0, so an untouched style looks like getDefaultDialog.
	 */
	private String titleTextColor = CommData.TITLE_TEXT_COLOR[0];

	private String titleBgColor = CommData.TITLE_BG_COLOR[0];

	private String dividerColor = CommData.DIVIDER_COLOR[0];

	private String msgTextColor = CommData.MSG_TEXT_COLOR[0];

	private String dialogBgColor = CommData.DIALOG_BG_COLOR[0];

	private String btnTextColor = CommData.BTN_TEXT_COLOR[0];

	private String btnNorColor = CommData.BTN_NOR_COLOR[0];

	private String btnDownColor = CommData.BTN_DOW_COLOR[0];

	/** 获取标题栏的字体颜色 */
	public String getTitleTextColor() {
		return titleTextColor;
	}

	/** 设置标题栏的字体颜色 */
	public void setTitleTextColor(String titleTextColor) {
		String str = getColorStr(this.titleTextColor, titleTextColor);
		if (str != null)
			this.titleTextColor = str;
	}

	/** 获取标题栏的背景颜色 */
	public String getTitleBgColor() {
		return titleBgColor;
	}

	/** 设置标题栏的背景颜色 */
	public void setTitleBgColor(String titleBgColor) {
		String str = getColorStr(this.titleBgColor, titleBgColor);
		if (str != null)
			this.titleBgColor = str;
	}

	/** 获取标题分割线的颜色 */
	public String getDividerColor() {
		return dividerColor;
	}

	/** 设置标题分割线的颜色 */
	public void setDividerColor(String dividerColor) {
		String str = getColorStr(this.dividerColor, dividerColor);
		if (str != null)
			this.dividerColor = str;
	}

	/** 获取消息的字体颜色 */
	public String getMsgTextColor() {
		return msgTextColor;
	}

	/** 设置消息的字体颜色 */
	public void setMsgTextColor(String msgTextColor) {
		String str = getColorStr(this.msgTextColor, msgTextColor);
		if (str != null)
			this.msgTextColor = str;
	}

	/** 获取对话框背景的颜色 */
	public String getDialogBgColor() {
		return dialogBgColor;
	}

	/** 设置对话框背景的颜色 */
	public void setDialogBgColor(String dialogBgColor) {
		String str = getColorStr(this.dialogBgColor, dialogBgColor);
		if (str != null)
			this.dialogBgColor = str;
	}

	/** 获取按钮的文字的颜色 */
	public String getBtnTextColor() {
		return btnTextColor;
	}

	/** 设置按钮的文字的颜色 */
	public void setBtnTextColor(String btnTextColor) {
		String str = getColorStr(this.btnTextColor, btnTextColor);
		if (str != null)
			this.btnTextColor = str;
	}

	/** 获取按钮正常的颜色 */
	public String getBtnNorColor() {
		return btnNorColor;
	}

	/** 设置按钮正常的颜色 */
	public void setBtnNorColor(String btnNorColor) {
		String str = getColorStr(this.btnNorColor, btnNorColor);
		if (str != null)
			this.btnNorColor = str;
	}

	/** 获取按钮按下时的颜色 */
	public String getBtnDownColor() {
		return btnDownColor;
	}

	/** 设置按钮按下时的颜色 */
	public void setBtnDownColor(String btnDownColor) {
		String str = getColorStr(this.btnDownColor, btnDownColor);
		if (str != null)
			this.btnDownColor = str;
	}

	/** 规范相应的字符串，使颜色能够以#开头，并且不能为空 */
	private String getColorStr(String orgStr, String setStr) {
		// A string that Utils.isStringEmpty rejects gives null, and the caller then keeps the old
		// color. Otherwise the text is upper-cased and # is added when none is present, so
		// ff000000 becomes #FF000000. A # found anywhere in the text stops the prefix from being
		// added.
		if (Utils.isStringEmpty(setStr))
			return null;
		else {
			if (setStr.contains("#"))
				return setStr.toUpperCase(Locale.ENGLISH);
			else
				return "#" + setStr.toUpperCase(Locale.ENGLISH);
		}
	}

	/** 获取用来存取的字符串 */
	public String getSaveString() {
		// Joins the eight colors with no separator besides their own leading #, for example
		// #FFFFFFFF#FF000000 and so on.
		return titleTextColor + titleBgColor + dividerColor + msgTextColor + dialogBgColor + btnTextColor + btnNorColor + btnDownColor;
	}

	/** 从存取的字符串中设置各个颜色 */
	public void setSaveString(String str) {
		// Splitting on # leaves an empty first element, so the colors start at index 1. For
		// example, #FFFFFFFF#FF000000 gives the elements "", FFFFFFFF and FF000000, which set only
		// the title text and the title background. A short string leaves the later colors
		// unchanged. The pieces come back without #, and getColorStr adds it again.
		String[] colorStr = str.split("#");
		if (colorStr.length > 1)
			setTitleTextColor(colorStr[1]);
		if (colorStr.length > 2)
			setTitleBgColor(colorStr[2]);
		if (colorStr.length > 3)
			setDividerColor(colorStr[3]);
		if (colorStr.length > 4)
			setMsgTextColor(colorStr[4]);
		if (colorStr.length > 5)
			setDialogBgColor(colorStr[5]);
		if (colorStr.length > 6)
			setBtnTextColor(colorStr[6]);
		if (colorStr.length > 7)
			setBtnNorColor(colorStr[7]);
		if (colorStr.length > 8)
			setBtnDownColor(colorStr[8]);
	}

	/** 设置样式 */
	public void setStyleByIndex(int index) {
		// A negative index leaves the colors unchanged; other indexes wrap modulo MAX_STYLE_COUNT,
		// so 9 selects palette 2. The values are copied straight from CommData without passing
		// through getColorStr.
		if (index >= 0) {
			index %= CommData.MAX_STYLE_COUNT;
			titleTextColor = CommData.TITLE_TEXT_COLOR[index];
			titleBgColor = CommData.TITLE_BG_COLOR[index];
			dividerColor = CommData.DIVIDER_COLOR[index];
			msgTextColor = CommData.MSG_TEXT_COLOR[index];
			dialogBgColor = CommData.DIALOG_BG_COLOR[index];
			btnTextColor = CommData.BTN_TEXT_COLOR[index];
			btnNorColor = CommData.BTN_NOR_COLOR[index];
			btnDownColor = CommData.BTN_DOW_COLOR[index];
		}
	};

}
