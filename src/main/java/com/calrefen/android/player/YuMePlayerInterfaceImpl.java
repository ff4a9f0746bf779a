package com.calrefen.android.player;

import android.content.Context;
import android.content.Intent;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeSDKInterface;

/**
 * The SDK's way into the player: plays one ad at a time in PlayerActivity and reports its
 * timeline events to the SDK's interface.
 */
public final class YuMePlayerInterfaceImpl {

	/**
	 * PlayerActivity takes the player set by the latest playAd. A second call replaces it.
	 */
	static YuMePlayer player = null;
	static YuMeSDKInterface sdkInterface = null;

	public YuMePlayerInterfaceImpl(YuMeSDKInterface sdkInterface_) {
		sdkInterface = sdkInterface_;
	}

	public final void playAd(Context context, YuMeAdInfo adInfo) {
		player = new YuMePlayer(adInfo);

		Intent intent = new Intent(context, PlayerActivity.class);
		// The context may not be an activity, and starting an activity from one needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public final String getVersion() {
		return SdkVersion.getVersion();
	}
}
