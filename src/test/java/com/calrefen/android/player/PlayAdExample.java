/*
 * Runs one ad end to end under Robolectric, set up from system properties. url names the base
 * asset, duration defaults to 10 seconds, and type=video picks a video asset. The ad starts
 * through the player's public entry, and the activity is built from the recorded intent. The main
 * looper then steps a second at a time, printing each SDK event and whether the activity finished.
 */
package com.calrefen.android.player;

import static com.calrefen.android.sdk.YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS;
import static com.calrefen.android.sdk.YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays one ad as the SDK and its host would:
 * mvn -B test -Dtest=PlayAdExample -Durl=file:///path/to/picture.png [-Dduration=SECONDS] [-Dtype=video]
 */
@RunWith(RobolectricTestRunner.class)
public final class PlayAdExample {

	@Test
	public void playAd() {
		int duration = Integer.getInteger("duration", 10);
		boolean video = "video".equals(System.getProperty("type"));

		YuMeAdInfo ad = new YuMeAdInfo();
		ad.eBaseAssetType = video ? YuMeAssetType.VIDEO : YuMeAssetType.IMAGE;
		ad.baseAssetUrl = System.getProperty("url");
		ad.baseAssetDuration = duration;
		ad.timelineEventInterval = 5;
		ad.timelineEventsList = Arrays.asList(PlayerTest.event(PLAYBACK_PERCENTAGE, 25, 1), PlayerTest.event(PLAYBACK_PERCENTAGE, 50, 2),
				PlayerTest.event(PLAYBACK_PERCENTAGE, 100, 3), PlayerTest.event(ABSOLUTE_TIME_IN_SECONDS, 1, 4), PlayerTest.event(ABSOLUTE_TIME_IN_SECONDS, 3, 5));

		Application host = RuntimeEnvironment.getApplication();
		new YuMePlayerInterfaceImpl((type, value) -> System.out.println("SDK received " + type + " " + value)).playAd(host, ad);
		Intent intent = shadowOf(host).getNextStartedActivity();
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

		VideoView view = video ? YuMePlayerInterfaceImpl.player.getCurrentAsset().videoAsset.view : null;
		// Robolectric does not prepare media, so the prepared callback is called by hand to start
		// the video's timeline.
		if(view != null) shadowOf(view).getOnPreparedListener().onPrepared(null);
		// The loop stops early once the ad has ended, as an image ad does on its own at its
		// duration.
		for(int second = 1; second <= duration && !activity.isFinishing(); second ++) {
			// The seek sets the position that the video's once-a-second run reads, so second n is
			// reported as played to n.
			if(view != null) view.seekTo(second * 1000);
			System.out.println("played " + second + " s");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// A video that has not ended yet is completed by hand, which reports 100% and ends the ad.
		if(view != null && !activity.isFinishing()) shadowOf(view).getOnCompletionListener().onCompletion(null);

		System.out.println(activity.isFinishing() ? "The activity finished." : "The activity did not finish.");
	}
}
