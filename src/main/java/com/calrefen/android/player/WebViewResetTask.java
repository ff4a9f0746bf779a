/*
 * Runnable that resets the shared web view holder, logging and printing any exception.
 */
package com.calrefen.android.player;

final class WebViewResetTask implements Runnable {

	private PlayerActivity activity;

	WebViewResetTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {

			WebViewHolder.reset();
		} catch (Exception e) {
			activity.logger.logError("Exception resetting WebView.");
			e.printStackTrace();
		}
	}
}
