package com.calrefen.android.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMeAdInfo;

/**
 * Plays one ad in PlayerActivity: attaches its container, prepares and starts the base asset,
 * and ends the ad when the asset ends or fails to load.
 */
final class YuMePlayer {

	/**
	 * Every method here reads this, so it must be set before start.
	 */
	static PlayerActivity activity = null;

	private final YuMeAdInfo adInfo;
	private AdAssetController asset = null;

	YuMePlayer(YuMeAdInfo adInfo_) {
		adInfo = adInfo_;
	}

	static Context getActivityContext() {
		return activity;
	}

	final void start(RelativeLayout layout) {
		FrameLayout container = new FrameLayout(activity);
		// The container is attached before the controller that fills it is built.
		activity.attachLayouts(container, layout);

		asset = new AdAssetController(this, container, adInfo);
		// Preparing is posted as a UI task, so it runs after the current UI work.
		activity.runOnUiThread(new BaseAssetPrepareTask());
	}

	final void prepareBaseAsset() {
		if(asset.prepareBaseAsset()) {
			asset.startBaseAsset();
			// Overlays start only after the base asset has started.
			activity.runOnUiThread(new OverlayStartTask(activity));
		} else {
			activity.logger.logError("Base Asset failed to load: " + adInfo.baseAssetUrl);
			// A failed load ends the ad before any timeline event.
			endAd();
		}
	}

	final AdAssetController getCurrentAsset() {
		return asset;
	}

	final void onOrientationChanged() {
		asset.reloadAssets();
	}

	/**
	 * A click on a clickable base asset, which its handler has paused: hides the overlays and
	 * opens the click-through page.
	 */
	final void onBaseAssetClicked() {
		activity.runOnUiThread(new OverlayVisibilityTask(activity, false));
		WebViewHolder.open(activity, adInfo.clickThroughUrl);
	}

	final void onWebViewClosed() {
		activity.runOnUiThread(new OverlayVisibilityTask(activity, true));
		// The handler paused the asset on the click, so this toggle resumes it.
		asset.togglePause();
	}

	final void endAd() {
		// Assets are released before the activity finishes, which stops their ticks.
		asset.releaseAssets();
		activity.runOnUiThread(new WebViewResetTask(activity));
		activity.finish();
	}
}
