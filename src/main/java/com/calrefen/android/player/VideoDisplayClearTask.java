/*
 * Runnable that detaches a video view from its container, sets it invisible then visible, and logs
 * a debug line; a null view does nothing.
 */
package com.calrefen.android.player;

import android.view.View;
import android.widget.FrameLayout;

final class VideoDisplayClearTask implements Runnable {

	private PlayerActivity activity;
	private final VideoView videoView;
	private final FrameLayout container;

	VideoDisplayClearTask(PlayerActivity activity_, VideoView videoView_, FrameLayout container_) {
		activity = activity_;
		videoView = videoView_;
		container = container_;
	}

	public final void run() {
		try {
			if(videoView != null) {
				// container must be non-null whenever videoView is.
				container.removeView(videoView);
				videoView.setVisibility(View.INVISIBLE);
				videoView.setVisibility(View.VISIBLE);

				activity.logger.logDebug("Video Display Cleared, VView: " + videoView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.logger.logError("Exception clearing Video Display.");
		}
	}
}
