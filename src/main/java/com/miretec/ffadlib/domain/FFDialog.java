/*
 * Styled alert dialog built in code around an inflated layout. The constructors inflate
 * ffad_dialog_layout and cache its panels, title, message, icon, divider and two buttons, so any
 * with* call can run before show. Each with* method changes one view and returns this, which lets
 * calls chain; colors are hex strings passed to Color.parseColor. getDefaultDialog applies palette
 * 0 from CommData and getDIYDialog applies an FFDialogStyle, both through withColors. Every show
 * makes the parent panel visible and slides and fades the main container with a new
 * FFDialogEffect; dismiss hides both buttons again.
 */
package com.miretec.ffadlib.domain;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretec.ffadlib.R;
import com.miretec.ffadlib.data.CommData;

public class FFDialog extends Dialog implements android.content.DialogInterface {

	/**
	 * The factory methods pass this length to withDuration; without that call FFDialogEffect keeps
	 * its own 700.
	 */
	private final static int DURATION_TIME = 500;

	/**
	 * Used for the whole background and for the title bar's top corners, so the two curves meet.
	 * GradientDrawable takes the radius in pixels, not dp.
	 */
	private final static int DIALOG_RADIUS = 20;

	private final static int BUTTON_RADIUS = 10;

	private Button mButton1, mButton2;

	private TextView mTitle, mMessage;

	private ImageView mIcon;

	private View mDialogView, mDivider;

	private LinearLayout mLinearLayoutView, mLinearLayoutTopView, mLinearLayoutMsgView;

	private RelativeLayout mRelativeLayoutView;

	private FrameLayout mFrameLayoutCustomView;

	/**
	 * -1 keeps the effect's default. Any other value goes through Math.abs in startAnimation, so
	 * -300 plays for 300.
	 */
	private int mDuration = -1;

	/**
	 * Both isCancelableOnTouchOutside and isCancelable set this flag. Whichever ran last decides
	 * whether a click on the main container dismisses the dialog.
	 */
	private boolean isCancelable = false;

	private boolean isBackKeyEnable = true;//默认响应返回键

	/**
	 * @param isEnable 是否允许返回键取消对话框
	 */
	public void setBackKeyEnable(boolean isEnable) {
		this.isBackKeyEnable = isEnable;
	}

	/**
	 * Both constructors run init at once, so the setters work on a dialog that has never been
	 * shown.
	 */
	public FFDialog(Context context) {
		super(context);
		init(context);
	}

	public FFDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs on the first show. Setting both sizes to WRAP_CONTENT after super.onCreate
		// makes the window fit the inflated layout rather than the theme's size.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	/** 获取默认的对话框，不透明 */
	public final static FFDialog getDefaultDialog(Context context) {
		FFDialog dialog = new FFDialog(context, R.style.ffad_dialog_untran);
		// All eight colors come from palette index 0, touching outside does not cancel, and the
		// entry animation lasts DURATION_TIME.
		dialog.withColors(CommData.TITLE_TEXT_COLOR[0], CommData.TITLE_BG_COLOR[0], CommData.DIVIDER_COLOR[0], CommData.MSG_TEXT_COLOR[0], CommData.DIALOG_BG_COLOR[0], CommData.BTN_TEXT_COLOR[0], CommData.BTN_NOR_COLOR[0],
				CommData.BTN_DOW_COLOR[0]).isCancelableOnTouchOutside(false).withDuration(DURATION_TIME);
		return dialog;
	}

	/** 设置对话框的颜色 */
	private FFDialog withColors(String colorTitleText, String colorTitleBg, String colorDivider, String colorMsgText, String colorDialog, String colorButtontext, String colorButtonNor, String colorButonDown) {
		// Both buttons get the same normal and pressed colors. Each setter touches different
		// views, so the order of these calls does not change the result.
		return withTitleTextColor(colorTitleText).withTitleBgColor(colorTitleBg).withDividerColor(colorDivider).withMessageColor(colorMsgText).withDialogBgColor(colorDialog).withButton1Color(colorButtonNor, colorButonDown)
				.withButton2Color(colorButtonNor, colorButonDown).withButtonTextColor(colorButtontext);
	}

	/** 获取带颜色的对话框 */
	public final static FFDialog getDIYDialog(Context context, FFDialogStyle style) {
		FFDialog dialog = new FFDialog(context, R.style.ffad_dialog_untran);
		// Same setup as getDefaultDialog, with colors taken from style. A color string that
		// Color.parseColor rejects throws IllegalArgumentException here, while the dialog is being
		// built.
		dialog.withColors(style.getTitleTextColor(), style.getTitleBgColor(), style.getDividerColor(), style.getMsgTextColor(), style.getDialogBgColor(), style.getBtnTextColor(), style.getBtnNorColor(), style.getBtnDownColor())
				.isCancelableOnTouchOutside(false).withDuration(DURATION_TIME);
		return dialog;
	}

	private void init(Context context) {
		// The layout is inflated with a null root, and each child is looked up before
		// setContentView. Every with* method assumes these fields are non-null, so the layout must
		// keep these ids.
		mDialogView = View.inflate(context, R.layout.ffad_dialog_layout, null);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
		mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
		mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
		mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
		mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);

		mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
		mMessage = (TextView) mDialogView.findViewById(R.id.message);

		mIcon = (ImageView) mDialogView.findViewById(R.id.icon);

		mDivider = mDialogView.findViewById(R.id.titleDivider);

		mButton1 = (Button) mDialogView.findViewById(R.id.button1);
		mButton2 = (Button) mDialogView.findViewById(R.id.button2);

		setContentView(mDialogView);

		// On each show the parent panel is made visible and the animation restarts from the
		// beginning.
		setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mLinearLayoutView.setVisibility(View.VISIBLE);
				startAnimation();
			}
		});
		// A click on the main container itself dismisses the dialog only while isCancelable is
		// true.
		mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCancelable)
					dismiss();
			}
		});

	}

	private void startAnimation() {
		// A new effect is made for each show because setupAnimation adds fresh animators to the
		// effect's AnimatorSet on every start, and a reused set would still hold the previous
		// ones.
		FFDialogEffect animator = new FFDialogEffect();
		if (mDuration != -1)
			animator.setDuration(Math.abs(mDuration));
		animator.start(mRelativeLayoutView);
	}

	/** 设置对话框背景颜色 */
	public FFDialog withDialogBgColor(String color) {
		GradientDrawable gd = new GradientDrawable();
		// Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
		// other forms.
		gd.setColor(Color.parseColor(color));
		gd.setCornerRadius(DIALOG_RADIUS);
		mLinearLayoutView.setBackgroundDrawable(gd);
		return this;
	}

	/** 设置导航分割线颜色 */
	public FFDialog withDividerColor(String color) {
		mDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/** 设置标题栏背景颜色 */
	public FFDialog withTitleBgColor(String colorTitleBg) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(colorTitleBg));
		// Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Only the
		// top corners are rounded, so the title bar's bottom edge stays square.
		gd.setCornerRadii(new float[] { DIALOG_RADIUS, DIALOG_RADIUS, DIALOG_RADIUS, DIALOG_RADIUS, 0, 0, 0, 0 });
		mLinearLayoutTopView.setBackgroundDrawable(gd);
		return this;
	}

	/** 设置标题 */
	public FFDialog withTitle(CharSequence title) {
		// A null title hides the whole top panel, but an empty string still shows it.
		toggleView(mLinearLayoutTopView, title);
		mTitle.setText(title);
		return this;
	}

	/** 设置标题字体颜色 */
	public FFDialog withTitleTextColor(String colorTitleText) {
		mTitle.setTextColor(Color.parseColor(colorTitleText));
		return this;
	}

	/** 设置提示信息 */
	public FFDialog withMessage(int textResId) {
		// toggleView receives a boxed int, which is never null, so this overload always shows the
		// message panel.
		toggleView(mLinearLayoutMsgView, textResId);
		mMessage.setText(textResId);
		return this;
	}

	/** 设置提示信息 */
	public FFDialog withMessage(CharSequence msg) {
		toggleView(mLinearLayoutMsgView, msg);
		mMessage.setText(msg);
		return this;
	}

	/** 设置提示信息字体颜色 */
	public FFDialog withMessageColor(String color) {
		mMessage.setTextColor(Color.parseColor(color));
		return this;
	}

	/** 设置图标 */
	public FFDialog withIcon(int drawableResId) {
		mIcon.setImageResource(drawableResId);
		return this;
	}

	/** 设置图标 */
	public FFDialog withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}

	/** 设置动画时间 */
	public FFDialog withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	/** 设置按钮字体颜色 */
	public FFDialog withButtonTextColor(String color) {
		mButton1.setTextColor(Color.parseColor(color));
		mButton2.setTextColor(Color.parseColor(color));
		return this;
	}

	/** 设置按钮颜色 */
	public FFDialog withButton1Color(String colorNor, String colorDown) {
		// StateListDrawable uses the first entry whose states all match, in the order they were
		// added. A button that is pressed, focused and enabled matches the first entry and shows
		// colorNor. Only a button that is pressed, enabled and unfocused reaches the colorDown
		// entry. The empty set added last is the fallback for any other state.
		StateListDrawable btnBgDrawable = new StateListDrawable();
		GradientDrawable btnNorDrawable = new GradientDrawable();
		btnNorDrawable.setColor(Color.parseColor(colorNor));
		btnNorDrawable.setCornerRadius(BUTTON_RADIUS);
		// 按下的效果
		GradientDrawable btnDownDrawable = new GradientDrawable();
		btnDownDrawable.setColor(Color.parseColor(colorDown));
		btnDownDrawable.setCornerRadius(BUTTON_RADIUS);

		btnBgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, btnDownDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_enabled }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_window_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] {}, btnNorDrawable);
		mButton1.setBackgroundDrawable(btnBgDrawable);
		return this;
	}

	/** 设置按钮颜色 */
	public FFDialog withButton2Color(String colorNor, String colorDown) {
		// Uses the same state order as withButton1Color, so a pressed, focused button also shows
		// the normal color here.
		StateListDrawable btnBgDrawable = new StateListDrawable();
		GradientDrawable btnNorDrawable = new GradientDrawable();
		btnNorDrawable.setColor(Color.parseColor(colorNor));
		btnNorDrawable.setCornerRadius(BUTTON_RADIUS);
		// 按下的效果
		GradientDrawable btnDownDrawable = new GradientDrawable();
		btnDownDrawable.setColor(Color.parseColor(colorDown));
		btnDownDrawable.setCornerRadius(BUTTON_RADIUS);

		btnBgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, btnDownDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_enabled }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] { android.R.attr.state_window_focused }, btnNorDrawable);
		btnBgDrawable.addState(new int[] {}, btnNorDrawable);
		mButton2.setBackgroundDrawable(btnBgDrawable);
		return this;
	}

	/** 设置按钮背景 */
	public FFDialog withButtonDrawable(int resid) {
		// Replaces the state-list backgrounds of both buttons; a later color call replaces this
		// resource in turn.
		mButton1.setBackgroundResource(resid);
		mButton2.setBackgroundResource(resid);
		return this;
	}

	/** 设置按钮1文字，如果不设置，按钮位置不显示 */
	public FFDialog withButton1Text(CharSequence text) {
		// A button appears only once its text is set. dismiss hides it again, so the text must be
		// set before each new show.
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	/** 设置按钮2文字 */
	public FFDialog withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	/** 设置点击事件 */
	public FFDialog setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	/** 设置点击事件 */
	public FFDialog setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	/** 自定义视图，需要传入context参数 */
	public FFDialog setCustomView(int resId, Context context) {
		// Inflating with a null root drops the layout_ attributes on the resource's root view. Any
		// earlier custom view is removed first, so the panel holds at most one child.
		View customView = View.inflate(context, resId, null);
		if (mFrameLayoutCustomView.getChildCount() > 0)
			mFrameLayoutCustomView.removeAllViews();
		mFrameLayoutCustomView.addView(customView);
		return this;
	}

	/** 自定义视图，需要传入context参数 */
	public FFDialog setCustomView(View view, Context context) {
		if (mFrameLayoutCustomView.getChildCount() > 0)
			mFrameLayoutCustomView.removeAllViews();
		// addView throws IllegalStateException if view already has a parent, so pass a detached
		// view.
		mFrameLayoutCustomView.addView(view);
		return this;
	}

	/** 设置点击空白处是否取消 */
	public FFDialog isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelable = cancelable;
		// Keeps the local flag and the platform's touch-outside setting in step.
		this.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 设置是否取消 */
	public FFDialog isCancelable(boolean cancelable) {
		this.isCancelable = cancelable;
		// setCancelable(false) also stops the platform's back-key cancel, separately from
		// setBackKeyEnable.
		this.setCancelable(cancelable);
		return this;
	}

	/** 判断view的显示状态以及设置信息 */
	private void toggleView(View view, Object obj) {
		// Only null hides the view; empty text still counts as present.
		if (obj == null)
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		// The views are kept, so a dismissed dialog can be shown again with its title, message and
		// colors intact; only the buttons reset.
		super.dismiss();
		mButton1.setVisibility(View.GONE);
		mButton2.setVisibility(View.GONE);
	};
	
	@Override
	public void onBackPressed() {
		// When enabled, the platform still cancels only if the dialog is cancelable. When
		// disabled, the back key does nothing.
		if (isBackKeyEnable)
			super.onBackPressed();
	}

}
