package com.calrefen.android.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plays a video base asset and runs its timeline from the playback position once a second.
 */
final class VideoAssetHandler implements Runnable, View.OnClickListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Whether a tap has shown the control bar; ControlBarVisibilityTask clears it on hiding.
	 */
	static boolean controlBarVisible = false;

	VideoPlayState state = VideoPlayState.STOPPED;
	final VideoView view;

	private final AdAssetController controller;
	private final YuMePlayer player;
	private final FrameLayout container;
	private final Handler handler = new Handler(Looper.getMainLooper());

	VideoAssetHandler(AdAssetController controller_, YuMePlayer player_, FrameLayout container_) {
		controller = controller_;
		player = player_;
		container = container_;
		view = new VideoView(container.getContext());
		view.setOnPreparedListener(this);
		view.setOnCompletionListener(this);
		view.setOnErrorListener(this);
		view.setOnClickListener(this);
	}

	final boolean load(String url) {
		// Always true. A bad URL only shows up later, through onError.
		view.setVideoURI(Uri.parse(url));
		return true;
	}

	/**
	 * Puts the video under the overlays; only the first start begins playback.
	 */
	final void start() {
		if(view.getParent() == null) container.addView(view, 0);

		// Only a stopped video starts here, so a paused one stays paused when the view is
		// re-added.
		if(state == VideoPlayState.STOPPED) {
			state = VideoPlayState.PLAYING;
			view.start();
		}
	}

	public final void onPrepared(MediaPlayer mp) {
		// The timeline starts at prepare, not at start, so no event is reported before the video
		// can play.
		if(!controller.timelineStarted) {
			controller.onTimelineProgress(0);
			handler.postDelayed(this, 1000);
		}
	}

	public final void run() {
		// The millisecond position is floored to seconds: 2000 gives 2, and 2999 also gives 2. The
		// ad ends in onCompletion, not here.
		controller.onPlayedTo(view.getCurrentPosition() / 1000);
		handler.postDelayed(this, 1000);
	}

	public final void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(this);
		// Reporting 100 percent directly fires the last percentage event even when no tick reached
		// the end.
		controller.reportPercentages(100);
		player.endAd();
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		YuMePlayer.activity.logger.logError("Video playback error: " + what + ", " + extra);
		player.endAd();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	final void pause() {
		handler.removeCallbacks(this);
		view.pause();
		state = VideoPlayState.PAUSED;
	}

	final void resume() {
		state = VideoPlayState.PLAYING;
		view.start();
		// Before the timeline starts, onPrepared posts the first tick, and a post here as well
		// would double the ticks.
		if(controller.timelineStarted) handler.postDelayed(this, 1000);
	}

	/**
	 * A tap opens the click-through page of a clickable video; otherwise it toggles the control
	 * bar, when the ad has one.
	 */
	public final void onClick(View v) {
		PlayerActivity activity = YuMePlayer.activity;

		if(controller.isBaseAssetClickable()) {
			pause();
			player.onBaseAssetClicked();
		} else if(controller.hasControlBarInfo()) {
			if(controlBarVisible) {
				activity.runOnUiThread(new ControlBarVisibilityTask(activity, false, true, true));
			} else {
				controlBarVisible = true;
				activity.runOnUiThread(new ControlBarVisibilityTask(activity, true, true, false));
			}
		}
	}

	final void release() {
		handler.removeCallbacks(this);
		view.stopPlayback();
		state = VideoPlayState.STOPPED;

		PlayerActivity activity = YuMePlayer.activity;
		// The view is cleared in a task on the UI thread, after playback has stopped.
		activity.runOnUiThread(new VideoDisplayClearTask(activity, view, container));
	}
}
