/*
 * Drives one ad's base asset and its overlays. The constructor picks an image or video handler
 * from the base asset type, and creates an overlay manager only when the ad has images or timers.
 * Callers prepare the base asset, then start it; starting hands overlay work to the activity
 * through beginAssetChange. During playback, onPlayedTo turns the current second into per-second
 * and per-percent callbacks, which send matching timeline events to the SDK interface. The getters
 * return ad info fields, with false, 0 or null when there is no ad info.
 */
package com.calrefen.android.player;

import android.widget.FrameLayout;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeControlBarInfo;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;
import com.calrefen.android.sdk.YuMeTimerInfo;

import java.util.HashMap;
import java.util.List;

final class AdAssetController {

	/**
	 * The constructor sets at most one of videoAsset and imageAsset, and neither for other base
	 * asset types; overlays stays null unless the ad lists images or timers.
	 */
	VideoAssetHandler videoAsset;
	ImageAssetHandler imageAsset;
	OverlayManager overlays;

	private YuMeAdInfo adInfo = null;
	/**
	 * When false, prepareBaseAsset skips loading the base asset and only prepares overlays.
	 */
	boolean active = true;
	
	private YuMePlayer player = null;
	private FrameLayout container = null;
	/**
	 * Counts calls since the last interval event; reset to zero each time one fires.
	 */
	private int timelineCounter = 0;
	/**
	 * Record the percentages and seconds for which a listed timeline event was sent; each key maps
	 * to itself.
	 */
	private HashMap<Integer, Integer> percentFired = null;
	private HashMap<Integer, Integer> secondsFired = null;
	/**
	 * Highest second and percentage already delivered by onPlayedTo and reportPercentages; they
	 * only grow, so each value is delivered once per controller.
	 */
	private int secondsReported = 0;
	private int percentReported = 0;
	boolean timelineStarted = false;

	/**
	 * adInfo must be non-null, since its type is read immediately.
	 */
	public AdAssetController(YuMePlayer player, FrameLayout container, YuMeAdInfo adInfo) {
		this.player = player;
		this.container = container;
		this.adInfo = adInfo;

		if(this.adInfo.eBaseAssetType == YuMeAssetType.IMAGE) {
			imageAsset = new ImageAssetHandler(this, this.player, this.container);
		} else if(this.adInfo.eBaseAssetType == YuMeAssetType.VIDEO) {
			videoAsset = new VideoAssetHandler(this, this.player, this.container);
		}

		if(this.adInfo.imagesList != null || this.adInfo.timersList != null) {
			overlays = new OverlayManager(this, this.player, this.container);
		}
	}

	/**
	 * Returns false when active and the URL is missing, the type is neither VIDEO nor IMAGE, or
	 * the load fails; otherwise prepares overlays and returns true.
	 */
	final boolean prepareBaseAsset() {
		boolean bReturn = false;
		if(active) {
			if(adInfo.baseAssetUrl != null) bReturn = adInfo.eBaseAssetType == YuMeAssetType.VIDEO ? videoAsset.load(adInfo.baseAssetUrl) : adInfo.eBaseAssetType == YuMeAssetType.IMAGE ? imageAsset.load(adInfo.baseAssetUrl) : false;

			if(!bReturn) return false;
		}

		// The constructor created overlays whenever imagesList was non-null.
		if(adInfo.imagesList != null) {
			overlays.prepare();
		}

		return true;
	}

	/**
	 * Starts the image handler if present, else the video one; with images or timers, the activity
	 * is marked busy and resumes overlays for this controller.
	 */
	final void startBaseAsset() {
		if(imageAsset != null) imageAsset.start();
		else if(videoAsset != null) videoAsset.start();

		if(adInfo.imagesList != null || adInfo.timersList != null) {
			YuMePlayer.activity.beginAssetChange(this);
		}
	}

	final void releaseAssets() {
		if(videoAsset != null) videoAsset.release();
		if(imageAsset != null) imageAsset.release();
		if(overlays != null) overlays.release();
	}

	public final YuMeAdInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * reportPercentages starts at 1, so only a direct call with 0 takes the start branch. At 0 it
	 * marks the timeline started, posts the base-asset-started task to the UI thread and, with an
	 * interval set, sends an untyped event with value 0. Only the first PLAYBACK_PERCENTAGE event
	 * matching the percentage is sent, because the loop breaks on a match.
	 */
	final void onTimelineProgress(int iPercentage) {

		if(iPercentage == 0) {
			timelineStarted = true;
			PlayerActivity activity = YuMePlayer.activity;
			activity.runOnUiThread(new BaseAssetStartedTask(activity));
			if(adInfo.timelineEventInterval > 0) {
				try {
					YuMePlayerInterfaceImpl.sdkInterface.YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, 0);
				} catch (YuMeException e) {
					e.printStackTrace();
				}
			}
		}

		if(adInfo == null || adInfo.timelineEventsList == null) return;
		
		boolean bfired = false;
		for(int i = 0, l = adInfo.timelineEventsList.size(); i < l; i ++) {

			YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);
			if(event == null) continue;

			if(event.eEventType == YuMeTimelineEventType.PLAYBACK_PERCENTAGE) {
				if(event.value == iPercentage) {
					bfired = true;
					try {
						YuMePlayerInterfaceImpl.sdkInterface.YuMeSDKPlayer_TimelineEventOccured(event.eEventType, event.eventId);
					} catch (YuMeException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		// The map is created on the first match.
		if(bfired) {
			if(percentFired == null) percentFired = new HashMap<Integer,Integer>();
			percentFired.put(iPercentage, iPercentage);
		}
	}

	/**
	 * With interval 1, each second above 0 fires an untyped event carrying the second. With a
	 * larger interval, every interval-th call fires: for 5, calls one to four raise the counter to
	 * 4, the fifth reaches 5, fires and resets it. Then the first ABSOLUTE_TIME_IN_SECONDS event
	 * equal to the second is sent.
	 */
	final void onTimeElapsed(int iSecond) {

		if(adInfo != null) {
			if(adInfo.timelineEventInterval > 0) {
				boolean bfire = false;
				if(adInfo.timelineEventInterval == 1 && iSecond > 0) {
					bfire = true;
				} else {
					timelineCounter ++;
					bfire = timelineCounter == adInfo.timelineEventInterval;
				}

				if(bfire) {
					timelineCounter = 0;

					try {
						YuMePlayerInterfaceImpl.sdkInterface.YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, iSecond);
					} catch (YuMeException e) {
						e.printStackTrace();
					}
				}
			}

			if(adInfo.timelineEventsList == null) return;
			boolean bfired = false;
			for(int i = 0, l = adInfo.timelineEventsList.size(); i < l; i ++) {

				YuMeTimelineEvent event = adInfo.timelineEventsList.get(i);
				if(event == null) continue;

				if(event.eEventType == YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS) {
					if(event.value == iSecond) {
						bfired = true;
						try {
							YuMePlayerInterfaceImpl.sdkInterface.YuMeSDKPlayer_TimelineEventOccured(event.eEventType, event.eventId);
						} catch (YuMeException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}

			if(bfired) {
				if(secondsFired == null) secondsFired = new HashMap<Integer,Integer>();
				secondsFired.put(iSecond, iSecond);
			}
		}
	}

	/**
	 * The per-second work of both handlers: reports each second and each whole percentage of the
	 * base asset duration reached since the last call, then sends the seconds left to the timers.
	 */
	final void onPlayedTo(int iSecond) {
		// Example: duration 30, iSecond 9 and secondsReported 7 give onTimeElapsed(8) and
		// onTimeElapsed(9), then reportPercentages(900 / 30 = 30). Integer division truncates, so
		// 10 of 30 seconds gives 33.
		int duration = getBaseAssetDuration();
		while(secondsReported < iSecond) onTimeElapsed(++ secondsReported);
		// A zero or negative duration skips percentages, avoiding division by zero.
		if(duration > 0) reportPercentages(Math.min(100, iSecond * 100 / duration));

		// Seconds left, floored at 0 once playback passes the duration; 30 and 9 show "21".
		if(adInfo.timersList != null) YuMePlayer.activity.showTextOverlay(String.valueOf(Math.max(0, duration - iSecond)));
	}

	/**
	 * Delivers each percentage above percentReported up to iPercentage, in order; a lower or equal
	 * value does nothing.
	 */
	final void reportPercentages(int iPercentage) {
		while(percentReported < iPercentage) onTimelineProgress(++ percentReported);
	}

	final boolean isBaseAssetClickable() {
		return adInfo != null ? adInfo.bIsBaseAssetClickable : false;
	}

	final boolean isBaseAssetSwipable() {
		return adInfo != null ? adInfo.bIsBaseAssetSwipable : false;
	}

	final int getBaseAssetDuration() {
		return adInfo != null ? adInfo.baseAssetDuration : 0;
	}

	final int getBaseAssetID() {
		return adInfo != null ? adInfo.baseAssetID : 0;
	}

	final YuMeControlBarInfo getControlBarInfo() {
		return adInfo != null ? adInfo.controlBarInfo : null;
	}

	/**
	 * Unlike the other getters, this and the two control bar getters below dereference adInfo without
	 * a null check.
	 */
	final boolean hasControlBarInfo() {
		return adInfo.controlBarInfo != null;
	}

	final List<YuMeImageInfo> getImagesList() {
		return adInfo != null ? adInfo.imagesList : null;
	}

	final List<YuMeTimerInfo> getTimersList() {
		return adInfo != null ? adInfo.timersList : null;
	}

	final boolean isFlipElementPresent() {
		return adInfo.controlBarInfo != null ? adInfo.controlBarInfo.bIsFlipElementPresent : false;
	}

	final int getControlBarHeight() {
		return adInfo.controlBarInfo != null ? adInfo.controlBarInfo.height : 0;
	}

	/**
	 * True only for an image base asset with a timer that has no background image, is visible at
	 * start, lasts the whole base asset, sits bottom-left and has -1 for every size, position and
	 * z-index field.
	 */
	final boolean hasBottomLeftBackgroundTimer() {
		if(adInfo == null) return false;
		if(adInfo.eBaseAssetType != YuMeAssetType.IMAGE) return false;
		if(adInfo.timersList == null) return false;

		for(int i = 0, l = adInfo.timersList.size(); i < l; i ++) {

			YuMeTimerInfo t = adInfo.timersList.get(i);

			if(t == null) continue;

			if(t.backgroundImgURL == null && t.bIsVisibleAtStart && t.duration == adInfo.baseAssetDuration
					&& t.heightPercent == -1 && t.widthPercent == -1 && t.xPercent == -1 && t.yPercent == -1
					&& t.eRegion == YuMeImageRegion.BOTTOM_LEFT && t.positionInRegion == -1 && t.zIndex == -1) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Starts both handlers if both exist, and resumes overlays whenever an overlay manager exists.
	 */
	final void reloadAssets() {
		if(imageAsset != null) imageAsset.start();
		if(videoAsset != null) videoAsset.start();

		if(overlays != null) {
			YuMePlayer.activity.beginAssetChange(this);
		}
	}

	/**
	 * Resumes a paused asset and pauses one that is playing.
	 */
	final void togglePause() {
		// Video wins when both exist; any state other than PAUSED is treated as running and
		// paused.
		if(videoAsset != null) {
			if(videoAsset.state == VideoPlayState.PAUSED) {
				videoAsset.resume();
			} else {
				videoAsset.pause();
			}
		} else if(imageAsset != null) {
			if(imageAsset.state == PlayState.PAUSED) {
				imageAsset.resume();
			} else {
				imageAsset.pause();
			}
		}
	}
}
