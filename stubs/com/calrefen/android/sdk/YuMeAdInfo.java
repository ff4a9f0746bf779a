// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

import java.util.List;

public class YuMeAdInfo {
	public YuMeAssetType eBaseAssetType;
	public String baseAssetUrl;
	public int baseAssetDuration;
	public int baseAssetID;
	public boolean bIsBaseAssetClickable;
	public boolean bIsBaseAssetSwipable;
	public int timelineEventInterval;
	public List<YuMeTimelineEvent> timelineEventsList;
	public List<YuMeImageInfo> imagesList;
	public List<YuMeTimerInfo> timersList;
	public YuMeControlBarInfo controlBarInfo;
	public String clickThroughUrl;
}
