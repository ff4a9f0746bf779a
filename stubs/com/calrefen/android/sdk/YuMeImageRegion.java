// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public enum YuMeImageRegion {
	TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
