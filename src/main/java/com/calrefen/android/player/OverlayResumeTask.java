package com.calrefen.android.player;

/**
 * Resumes overlays for the given asset, then clears busy and drains the overlay shows queued meanwhile.
 */
final class OverlayResumeTask implements Runnable {

	private PlayerActivity activity;
	private final AdAssetController asset;

	OverlayResumeTask(PlayerActivity activity_, AdAssetController asset_) {
		activity = activity_;
		asset = asset_;
	}

	public final void run() {
		if(asset != null && asset.overlays != null) asset.overlays.resumeOverlays();
		activity.busy = false;
		if(activity.pendingShows != null) activity.runOnUiThread(new OverlayDisplayTask(activity));
	}
}
