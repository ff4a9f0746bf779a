package com.calrefen.android.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows an image base asset and runs its timeline once a second until its duration is reached.
 */
final class ImageAssetHandler implements Runnable, View.OnClickListener {

	/**
	 * Tests and callers read this to tell a running timeline from a paused one; start, pause,
	 * resume and release set it.
	 */
	PlayState state = PlayState.STOPPED;

	private final AdAssetController controller;
	private final YuMePlayer player;
	private final FrameLayout container;
	/**
	 * Ticks run on the main looper, so run shares one thread with the click and view code.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	final ImageView view;
	private TextView label = null;
	/**
	 * Seconds counted by ticks, not by wall time, so a pause does not advance it.
	 */
	private int second = 0;

	ImageAssetHandler(AdAssetController controller_, YuMePlayer player_, FrameLayout container_) {
		controller = controller_;
		player = player_;
		container = container_;
		view = new ImageView(container.getContext());
		view.setOnClickListener(this);
	}

	/**
	 * Decodes the image from the file the URL names; false when it cannot be read.
	 */
	final boolean load(String url) {
		// An empty or unreadable file gives null here, and the ad is then not shown.
		Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(url).getPath());
		if(bitmap == null) return false;

		view.setImageBitmap(bitmap);
		return true;
	}

	/**
	 * Puts the image under the overlays; only the first start begins the timeline.
	 */
	final void start() {
		// Index 0 keeps the image under overlays added earlier. The parent check stops a second
		// start from adding the view twice.
		if(view.getParent() == null) container.addView(view, 0);

		// Once the controller has started the timeline, a later start only re-adds the view.
		if(!controller.timelineStarted) {
			state = PlayState.PLAYING;
			controller.onTimelineProgress(0);
			handler.postDelayed(this, 1000);
		}
	}

	public final void run() {
		// Pre-increment: the first tick, a second after start, reports 1. With a duration of 4 the
		// fourth tick ends the ad and posts nothing more.
		controller.onPlayedTo(++ second);

		if(second >= controller.getBaseAssetDuration()) player.endAd();
		else handler.postDelayed(this, 1000);
	}

	final void pause() {
		handler.removeCallbacks(this);
		state = PlayState.PAUSED;
	}

	final void resume() {
		state = PlayState.PLAYING;
		// The part of a second played before the pause is dropped. The next tick comes a full
		// second from now.
		handler.postDelayed(this, 1000);
	}

	public final void onClick(View v) {
		if(controller.isBaseAssetClickable()) {
			// Pausing first means no ticks run while the page is open. onWebViewClosed resumes
			// through togglePause.
			pause();
			player.onBaseAssetClicked();
		}
	}

	/**
	 * The image shows the timer itself, on a bottom-left label, only for the default timer.
	 */
	final boolean showText(String text) {
		// Returns false when the ad has no default timer, and the label is then never made.
		if(!controller.hasBottomLeftBackgroundTimer()) return false;

		if(label == null) {
			label = new TextView(container.getContext());
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.BLACK);
			container.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		}
		label.setText(text);
		return true;
	}

	final void release() {
		handler.removeCallbacks(this);
		state = PlayState.STOPPED;
		container.removeView(view);
		// label is null when showText never made it. removeView ignores a view it does not hold.
		container.removeView(label);
	}
}
