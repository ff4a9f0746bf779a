/*
 * Runnable posted when playback reaches 0% that tells the current asset's overlay manager the base
 * asset started; exceptions are logged and printed.
 */
package com.calrefen.android.player;

final class BaseAssetStartedTask implements Runnable {

	private PlayerActivity activity;

	BaseAssetStartedTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {
			AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();

			if(asset != null && asset.overlays != null) asset.overlays.onBaseAssetStarted();
		} catch (Exception e) {
			activity.logger.logError("Exception handling Base Asset Started Event.");
			e.printStackTrace();
		}
	}
}
