package com.calrefen.android.player;

/**
 * Play state of a video base asset.
 */
enum VideoPlayState {
	/**
	 * STOPPED before the first start and after release. start plays only from it.
	 */
	STOPPED, PLAYING, PAUSED
}
