// Stand-in for the ad SDK (outside code, not rebuilt): only what the player reads.
package com.calrefen.android.sdk;

public enum YuMeAssetType {
	NONE, IMAGE, VIDEO
}
