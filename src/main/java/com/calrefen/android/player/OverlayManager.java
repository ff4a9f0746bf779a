/*
 * Creates and drives the overlays of one ad and its optional control bar in the ad's frame. Each
 * overlay owns one slot in parallel arrays, with images first and then timers. Timer text views
 * are built in the constructor, and image views only when prepare decodes them. showStartOverlays
 * adds the start overlays, and onBaseAssetStarted queues the rest and each timed hide through the
 * activity. release cancels pending hides and detaches every view.
 */
package com.calrefen.android.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeTimerInfo;

import java.util.List;

/**
 * The overlays of one ad and its control bar. Overlay index i names the images first, then the
 * timers; each overlay sits in the corner of its region.
 */
final class OverlayManager {

	private final AdAssetController controller;
	private final FrameLayout container;
	/**
	 * Only the delayed hides from onBaseAssetStarted are posted here, so release can cancel all of
	 * them at once.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<YuMeImageInfo> images;
	/**
	 * A null slot has no view: a timer the base image shows itself, or an image not yet decoded or
	 * that failed to decode; every method below skips such slots.
	 */
	private final View[] views;
	private final OverlayState[] states;
	private final boolean[] atStart;
	private final int[] durations;
	private final int imageCount;
	private View bar = null;
	/**
	 * The bar's visibility as last set with persist, which resumeOverlays restores.
	 */
	private boolean barShown = false;

	OverlayManager(AdAssetController controller_, YuMePlayer player_, FrameLayout container_) {
		controller = controller_;
		container = container_;
		images = controller.getImagesList();
		List<YuMeTimerInfo> timers = controller.getTimersList();
		imageCount = images != null ? images.size() : 0;

		// Example: two images and one timer give three slots, and the timer sits at index 2, read
		// as timers.get(2 - 2).
		int count = imageCount + (timers != null ? timers.size() : 0);
		views = new View[count];
		states = new OverlayState[count];
		atStart = new boolean[count];
		durations = new int[count];
		// The image shows the default bottom-left timer itself.
		boolean imageShowsTimer = controller.hasBottomLeftBackgroundTimer();

		for(int i = 0; i < count; i ++) {
			states[i] = new OverlayState();
			if(i < imageCount) {
				atStart[i] = images.get(i).bIsVisibleAtStart;
				durations[i] = images.get(i).duration;
				continue;
			}

			YuMeTimerInfo timer = timers.get(i - imageCount);
			atStart[i] = timer.bIsVisibleAtStart;
			durations[i] = timer.duration;
			// The timer keeps its start flag and duration, but its slot stays null, so shows,
			// hides and text for it do nothing here.
			if(imageShowsTimer) continue;

			TextView text = new TextView(container.getContext());
			text.setTextColor(Color.WHITE);
			if(timer.backgroundImgURL != null) {
				text.setBackground(new BitmapDrawable(container.getResources(), BitmapFactory.decodeFile(Uri.parse(timer.backgroundImgURL).getPath())));
			} else {
				text.setBackgroundColor(Color.DKGRAY);
			}
			views[i] = place(text, timer.eRegion);
		}

		if(controller.hasControlBarInfo()) {
			bar = new View(container.getContext());
			bar.setBackgroundColor(Color.GRAY);
			bar.setVisibility(View.GONE);
			// Added hidden, full width and at the controller's height, pinned to the bottom; the
			// base asset handlers add their view at index 0, below it.
			container.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, controller.getControlBarHeight(), Gravity.BOTTOM));
		}
	}

	/**
	 * Gravity comes from the region's name: TOP_LEFT gives TOP | LEFT. Any name not starting with
	 * TOP falls to the bottom, and any not ending with LEFT goes to the right, so a null region,
	 * read as "null", gives BOTTOM | RIGHT.
	 */
	private View place(View view, YuMeImageRegion region) {
		String name = String.valueOf(region);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				(name.startsWith("TOP") ? Gravity.TOP : Gravity.BOTTOM) | (name.endsWith("LEFT") ? Gravity.LEFT : Gravity.RIGHT)));
		return view;
	}

	/**
	 * Decodes the overlay images; one that cannot be read is left out.
	 */
	final void prepare() {
		for(int i = 0; i < imageCount; i ++) {
			YuMeImageInfo info = images.get(i);
			// A slot already filled keeps its view and is not decoded again, so prepare can run
			// more than once.
			Bitmap bitmap = views[i] == null ? BitmapFactory.decodeFile(Uri.parse(String.valueOf(info.imageURL)).getPath()) : null;
			if(bitmap == null) continue;

			ImageView image = new ImageView(container.getContext());
			image.setImageBitmap(bitmap);
			views[i] = place(image, info.eRegion);
		}
	}

	final void showStartOverlays() {
		for(int i = 0; i < views.length; i ++) {
			if(atStart[i]) showOverlay(i);
		}
	}

	/**
	 * Queues the overlays that wait for the base asset, and the removal of each overlay with a
	 * duration that many seconds later.
	 */
	final void onBaseAssetStarted() {
		PlayerActivity activity = YuMePlayer.activity;

		for(int i = 0; i < views.length; i ++) {
			final int index = i;
			// Overlays not visible at start are shown only from here, through the activity's
			// queue.
			if(!atStart[i]) activity.queueOverlayShow(i);
			// Durations are in seconds, so 2 posts the hide 2000 ms later; start overlays get one
			// too. index is a final copy so the lambda can capture it.
			if(durations[i] > 0) handler.postDelayed(() -> activity.queueOverlayHide(index), durations[i] * 1000L);
		}
	}

	final void showOverlay(int i) {
		// A slot without a view, a removed overlay or one already attached is skipped, so repeated
		// queued shows never add the same view twice.
		if(views[i] == null || !states[i].enabled || views[i].getParent() != null) return;

		container.addView(views[i]);
	}

	/**
	 * A removed overlay is not shown again.
	 */
	final void removeOverlay(int i) {
		container.removeView(views[i]);
		states[i].enabled = false;
	}

	/**
	 * Puts the shown overlays and the control bar back above the base asset.
	 */
	final void resumeOverlays() {
		for(int i = 0; i < views.length; i ++) {
			// Only attached overlays are raised, so detached ones stay out of the frame.
			if(views[i] != null && views[i].getParent() != null) views[i].bringToFront();
		}

		if(bar != null) {
			bar.bringToFront();
			bar.setVisibility(barShown ? View.VISIBLE : View.GONE);
		}
	}

	final void setOverlaysVisible(boolean visible) {
		for(View view : views) {
			// INVISIBLE leaves each overlay attached, so showOverlay and resumeOverlays still
			// treat it as shown.
			if(view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	final void showText(String text) {
		for(int i = imageCount; i < views.length; i ++) {
			// Only the constructor fills slots from imageCount on, always with TextViews, so the
			// cast holds; every timer gets the same text.
			if(views[i] != null) ((TextView) views[i]).setText(text);
		}
	}

	/**
	 * persist keeps the bar's state for resumeOverlays.
	 */
	final void showControlBar(boolean persist) {
		if(bar == null) return;

		bar.setVisibility(View.VISIBLE);
		if(persist) barShown = true;
	}

	final void hideControlBar(boolean persist, boolean animate) {
		if(bar == null) return;

		// The flip runs for 500 ms only when animation is asked for and the ad has a flip element;
		// the bar is set GONE right after starting it.
		if(animate && controller.isFlipElementPresent()) {
			FlipAnimation flip = new FlipAnimation(0.0f, 90.0f, bar.getWidth() / 2.0f, 0.0f, true);
			flip.setDuration(500);
			bar.startAnimation(flip);
		}
		bar.setVisibility(View.GONE);
		if(persist) barShown = false;
	}

	final void release() {
		// With null, every pending hide is dropped, so none runs after release.
		handler.removeCallbacksAndMessages(null);
		container.removeView(bar);
		for(View view : views) container.removeView(view);
	}
}
