/*
 * Activity hosting the ad player. On create it publishes itself as the player's activity and
 * starts the shared player in a new root layout. Other classes post UI work through it; overlay
 * shows and hides are queued in lists that posted tasks drain under this activity's lock.
 */
package com.calrefen.android.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class PlayerActivity extends Activity {

	Logger logger = Logger.getInstance();

	/**
	 * Created on the first queue call, then emptied by the display and removal tasks on the UI
	 * thread.
	 */
	volatile ArrayList<Integer> pendingShows;
	volatile ArrayList<Integer> pendingHides;

	public PlayerActivity() {
	}

	/**
	 * Set by beginAssetChange and cleared by OverlayResumeTask; while true, queued shows wait.
	 */
	boolean busy = false;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);

		// Set before start, so the player's static activity field is filled while it starts.
		YuMePlayer.activity = this;
		YuMePlayerInterfaceImpl.player.start(layout);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.runOnUiThread(new OrientationChangeTask(this));
	}

	public final synchronized void showTextOverlay(String text) {
		this.runOnUiThread(new TextOverlayTask(text));
	}

	public final synchronized void attachLayouts(FrameLayout child, RelativeLayout parent) {
		this.runOnUiThread(new LayoutAttachTask(this, parent, child));
	}

	final synchronized void queueOverlayShow(int iOverlayIndex) {
		try {
			if(pendingShows == null) {
				pendingShows = new ArrayList<Integer>(); 
			}

			pendingShows.add(iOverlayIndex);

			this.runOnUiThread(new OverlayDisplayTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final synchronized void queueOverlayHide(int iOverlayIndex) {
		try {
			if(pendingHides == null) {
				pendingHides = new ArrayList<Integer>();
			}

			pendingHides.add(iOverlayIndex);

			this.runOnUiThread(new OverlayRemovalTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * busy is set before the resume task is posted, so shows queued in between wait for it.
	 */
	final void beginAssetChange(AdAssetController adAsset) {
		try {
			busy = true;

			this.runOnUiThread(new OverlayResumeTask(this, adAsset));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
