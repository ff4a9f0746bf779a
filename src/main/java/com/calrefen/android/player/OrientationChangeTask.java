/*
 * Runnable posted on configuration changes that notifies the shared player, if present, of an
 * orientation change, logging and printing any exception.
 */
package com.calrefen.android.player;

final class OrientationChangeTask implements Runnable {

	private PlayerActivity activity;

	OrientationChangeTask(PlayerActivity activity_) {
		activity = activity_;
	}

	public final void run() {
		try {

			if(YuMePlayerInterfaceImpl.player != null) YuMePlayerInterfaceImpl.player.onOrientationChanged();
		} catch (Exception e) {
			activity.logger.logError("Exception Notifying Orientation Change.");
			e.printStackTrace();
		}
	}
}
