/*
 * Runnable that shows or hides the current asset's control bar through its overlay manager, doing
 * nothing without an asset or overlays.
 */
package com.calrefen.android.player;

final class ControlBarVisibilityTask implements Runnable {

	private PlayerActivity activity;
	private final boolean show;
	/**
	 * persist is passed to both show and hide; animate only to hide.
	 */
	private final boolean persist;
	private final boolean animate;

	ControlBarVisibilityTask(PlayerActivity activity_, boolean show_, boolean persist_, boolean animate_) {
		activity = activity_;
		show = show_;
		persist = persist_;
		animate = animate_;
	}

	public final void run() {
		try {

			AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();

			if(asset != null && asset.overlays != null) {
				if(show) {
					asset.overlays.showControlBar(persist);
				} else {
					asset.overlays.hideControlBar(persist, animate);
					// The shared flag is cleared only when hiding.
					VideoAssetHandler.controlBarVisible = false;
				}
			}
		} catch (Exception e) {
			activity.logger.logError("Exception setting Control Bar Visibility.");
			e.printStackTrace();
		}
	}
}
