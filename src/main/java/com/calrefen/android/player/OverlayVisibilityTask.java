/*
 * Runnable that shows or hides all overlays of the current asset at once, per the flag captured at
 * construction; exceptions are logged and printed.
 */
package com.calrefen.android.player;

final class OverlayVisibilityTask implements Runnable {

	private PlayerActivity activity;
	private final boolean visible;

	OverlayVisibilityTask(PlayerActivity activity_, boolean visible_) {
		activity = activity_;
		visible = visible_;
	}

	public final void run() {
		try {

			AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();
			if(asset != null && asset.overlays != null) asset.overlays.setOverlaysVisible(visible);
		} catch (Exception e) {
			activity.logger.logError("Exception setting Overlays Visibility.");
			e.printStackTrace();
		}
	}
}
