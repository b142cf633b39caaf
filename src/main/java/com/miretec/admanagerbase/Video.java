/*
 * Relays ad-adapter callbacks for the video format to an optional app-supplied VideoListener, and
 * reports VIDEO as its format, along with its own package name and log tag, to the base class.
 * Load results go to the base class first and then to the listener. Shown, clicked, dismissed and
 * reward callbacks are dropped once isDestroyed() is true.
 */
package com.miretec.admanagerbase;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;

public class Video extends BaseScreenAd implements
		BaseScreenAdAdapter.BaseScreenAdAdapterListener {
	/**
	 * Null until setVideoListener is called; every callback checks it, so working without a
	 * listener is allowed.
	 */
	private VideoListener mVideoListener;
	
	@Override
	protected AdPlatformTranslator.AdFormat getAdFormatType() {
		return AdPlatformTranslator.AdFormat.VIDEO;
	}

	@Override
	protected String getAdFormatPackageName() {
		return Constants.CUSTOM_VIDEO_PACKAGE_NAME;
	}
	
	@Override
	protected String getLogTag() {
		return Constants.VIDEO_TAG;
	}

	public interface VideoListener {
		public void onVideoLoaded();

		public void onVideoFailed(ErrorCode errorCode);

		public void onVideoShown();

		public void onVideoClicked();

		public void onVideoDismissed();

		public void onReceiveReward();
	}

	public void setVideoListener(VideoListener adListener) {
		this.mVideoListener = adListener;
	}

	@Override
	public void onAdLoaded(BaseScreenAdAdapter adapter) {
		super.onAdLoaded(adapter);
		if (mVideoListener != null) {
			mVideoListener.onVideoLoaded();
		}
	}

	@Override
	public void onNoAd(ErrorCode errorCode) {
		super.onNoAd(errorCode);
		if (mVideoListener != null) {
			mVideoListener.onVideoFailed(errorCode);
		}
	}

	@Override
	public void onAdShown() {
		if (!isDestroyed() && mVideoListener != null) {
			mVideoListener.onVideoShown();
		}
	}

	@Override
	public void onAdClicked() {
		if (!isDestroyed() && mVideoListener != null) {
			mVideoListener.onVideoClicked();
		}
	}

	@Override
	public void onAdDismissed() {
		if (!isDestroyed() && mVideoListener != null) {
			mVideoListener.onVideoDismissed();
		}
	}

	@Override
	public void onReceiveReward() {
		if (!isDestroyed()) {
			// Runs before the listener hears of the reward, and only while the ad is not
			// destroyed.
			loadRandomPlatform();
			if (mVideoListener != null) {
				mVideoListener.onReceiveReward();
            }
        }
    }
}
