/*
 * NetworkHelper calls this callback after its network state changes. It takes no argument, so a
 * listener reads NetworkHelper.mNetState itself.
 */
package com.miretec.ffadlib.domain;

public interface INetworkListener {
	/**
	 * 网络状态发生变化，收到回调消息的时候，
	 * 不需要判断处理调用这个回调的人员，由注册的人员自己判断
	 * */
	public void networkChanedHandle();
}
