// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public class YuMeControlBarInfo {
	public boolean bIsFlipElementPresent;
	public int height;
}
