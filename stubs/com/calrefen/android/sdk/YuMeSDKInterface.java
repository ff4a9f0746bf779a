// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public interface YuMeSDKInterface {
	void YuMeSDKPlayer_TimelineEventOccured(YuMeTimelineEventType eventType, int value) throws YuMeException;
}
