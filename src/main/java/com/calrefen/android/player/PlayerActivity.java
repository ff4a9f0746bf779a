package com.calrefen.android.player;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class PlayerActivity extends Activity {

	Logger logger = Logger.getInstance();

	/**
	 * Indices queued on any thread and drained on the UI thread.
	 */
	volatile ArrayList<Integer> pendingShows;
	volatile ArrayList<Integer> pendingHides;

	public PlayerActivity() {
	}

	boolean busy = false;

	public final synchronized void showTextOverlay(String overlay) {
		TextOverlayTask task = new TextOverlayTask(overlay);
		this.runOnUiThread(task);
	}

	public final synchronized void attachLayouts(FrameLayout child, RelativeLayout parent) {

		LayoutAttachTask task = new LayoutAttachTask(this, parent, child);
		this.runOnUiThread(task);
	}

	/**
	 * Appending and posting happen under the activity lock, so concurrent queue calls do not
	 * corrupt the list.
	 */
	final synchronized void queueOverlayShow(int iOverlayIndex) {
		try {
			if(pendingShows == null) {
				pendingShows = new ArrayList<Integer>(); 
			}

			pendingShows.add(iOverlayIndex);

			OverlayDisplayTask task = new OverlayDisplayTask(this);
			this.runOnUiThread(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * busy stays true until OverlayResumeTask runs, and OverlayDisplayTask stops draining while it
	 * is set.
	 */
	final void beginAssetChange(AdAssetController adAsset) {
		try {
			busy = true;

			OverlayResumeTask task = new OverlayResumeTask(this, adAsset);
			this.runOnUiThread(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
