// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public enum YuMeTimelineEventType {
	NONE, PLAYBACK_PERCENTAGE, ABSOLUTE_TIME_IN_SECONDS
}
