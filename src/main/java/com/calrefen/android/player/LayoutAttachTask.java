/*
 * A Runnable that adds the child frame to the parent layout at match-parent width and height. Any
 * exception is logged through the activity's logger and its stack trace printed, instead of being
 * thrown.
 */
package com.calrefen.android.player;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Adds the ad's container to the activity's layout, filling it.
 */
final class LayoutAttachTask implements Runnable {

	private PlayerActivity activity;
	private final RelativeLayout parent;
	private final FrameLayout child;

	LayoutAttachTask(PlayerActivity activity_, RelativeLayout parent_, FrameLayout child_) {
		activity = activity_;
		parent = parent_;
		child = child_;
	}

	public final void run() {
		try {

			parent.addView(child, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			activity.logger.logError("Exception attaching Layouts.");
			e.printStackTrace();
		}
	}
}
