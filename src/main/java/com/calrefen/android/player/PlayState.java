package com.calrefen.android.player;

/**
 * Play state of an image base asset.
 */
enum PlayState {
	/**
	 * PLAYING has a tick posted. PAUSED has none until resume.
	 */
	STOPPED, PLAYING, PAUSED
}
