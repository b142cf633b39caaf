/*
 * Callback fired when the host app is about to exit.
 */
package com.miretec.ffadlib.ad;

/**
 * 退出监听
 * 
 * 
 */
public interface IExitListener {

	void onExitApp();
}
