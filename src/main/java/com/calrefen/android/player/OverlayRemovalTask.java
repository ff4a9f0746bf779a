/*
 * Runnable that drains queued overlay hides under the activity's lock, asking the current overlay
 * manager to remove each; unlike showing, busy does not stop it.
 */
package com.calrefen.android.player;

final class OverlayRemovalTask implements Runnable {

	private PlayerActivity activity;

	OverlayRemovalTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {

			synchronized(activity) {
				for(int i = 0; i < activity.pendingHides.size(); i ++) {

					int overlayIndex = activity.pendingHides.get(i);
					AdAssetController asset = YuMePlayerInterfaceImpl.player.getCurrentAsset();

					if(asset != null && asset.overlays != null) asset.overlays.removeOverlay(overlayIndex);
					// i-- keeps the loop on the element shifted into slot i.
					activity.pendingHides.remove(i --);
				}
			}
		} catch (Exception e) {
			activity.logger.logError("Exception removing Overlay.");
			e.printStackTrace();
		}
	}
}
