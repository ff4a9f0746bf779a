/*
 * Runnable that asks the current asset's overlay manager to show its start overlays, doing nothing
 * without an asset or overlays and logging any exception.
 */
package com.calrefen.android.player;

final class OverlayStartTask implements Runnable {

	private PlayerActivity activity;

	OverlayStartTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {

			AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();
			if(asset != null && asset.overlays != null) asset.overlays.showStartOverlays();
		} catch (Exception e) {
			activity.logger.logError("Exception displaying Overlays at Base Asset Start.");
			e.printStackTrace();
		}
	}
}
