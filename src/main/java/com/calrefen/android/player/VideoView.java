package com.calrefen.android.player;

import android.content.Context;

/**
 * The player's video view.
 */
final class VideoView extends android.widget.VideoView {

	/**
	 * A plain subclass. The player and tests use this type for the base video.
	 */
	VideoView(Context context) {
		super(context);
	}
}
