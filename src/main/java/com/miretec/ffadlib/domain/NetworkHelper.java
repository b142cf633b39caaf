/*
 * Holds one shared current NetworkState and notifies the registered INetworkListener objects when
 * it changes. The instance is created on the first getInstane call, and the state starts as
 * NET_STATE_WIFI.
 */
package com.miretec.ffadlib.domain;

import java.util.ArrayList;

public class NetworkHelper {

	private ArrayList<INetworkListener> listenerList = new ArrayList<INetworkListener>();

	private static NetworkHelper instance = null;

	public static NetworkHelper getInstane() {
		if (instance == null)
			instance = new NetworkHelper();
		return instance;
	}

	public NetworkState mNetState = NetworkState.NET_STATE_WIFI;

	private NetworkHelper() {

	}

	/**
	 * 设置网络状态
	 * */
	public void setNetState(NetworkState netState) {
		// Setting the same state again notifies nobody, so setting NET_STATE_WIFI as the first
		// call fires no callbacks. mNetState is updated before the callbacks run, so listeners see
		// the new value.
		if (netState != mNetState) {
			mNetState = netState;
			// A copy, so a listener may remove itself in its callback.
			ArrayList<INetworkListener> listeners = new ArrayList<INetworkListener>(listenerList);
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				INetworkListener listener = listeners.get(i);
				listener.networkChanedHandle();
			}
		}
	}

	/** 添加监听网络状态变化的监听器 */
	public void addAListener(INetworkListener listener) {
		// There is no duplicate check, so a listener added twice is called twice per change, and
		// one removeListener call removes only the first entry.
		listenerList.add(listener);
	}

	/** 从链表中移除这个监听器 */
	public void removeListener(INetworkListener listener) {
		listenerList.remove(listener);
	}

}
