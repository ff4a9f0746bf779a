/*
 * Runnable that drains the activity's queued overlay indexes, showing each through the current
 * asset's overlay manager.
 */
package com.calrefen.android.player;

final class OverlayDisplayTask implements Runnable {

	private PlayerActivity activity;

	OverlayDisplayTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {

			// Uses the same lock as queueOverlayShow; stops while busy, leaving the rest for the
			// task posted after overlays resume.
			synchronized(activity) {
				for(int i = 0; i < activity.pendingShows.size(); i ++) {

					if(activity.busy) break;

					int overlayIndex = activity.pendingShows.get(i);
					AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();

					if(asset != null && asset.overlays != null) asset.overlays.showOverlay(overlayIndex);
					// i-- keeps the next element, shifted into slot i, from being skipped.
					activity.pendingShows.remove(i --);
				}
			}
		} catch (Exception e) {
			activity.logger.logError("Exception displaying Overlay.");
			e.printStackTrace();
		}
	}
}
