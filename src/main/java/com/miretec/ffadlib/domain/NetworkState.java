/*
 * The network states that NetworkHelper tracks; it starts at NET_STATE_WIFI.
 */
package com.miretec.ffadlib.domain;

/**
 * 网络状态标记
 * */
public enum NetworkState {
	NET_STATE_WIFI, NET_STATE_MOBILE_FLAST, NET_STATE_MOBILE_SLOW, NET_STATE_NONE
}
