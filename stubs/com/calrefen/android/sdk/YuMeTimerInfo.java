// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public class YuMeTimerInfo {
	public String backgroundImgURL;
	public boolean bIsVisibleAtStart;
	public int duration;
	public int heightPercent;
	public int widthPercent;
	public int xPercent;
	public int yPercent;
	public YuMeImageRegion eRegion;
	public int positionInRegion;
	public int zIndex;
}
