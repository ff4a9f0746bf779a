package com.calrefen.android.player;

import static com.calrefen.android.sdk.YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS;
import static com.calrefen.android.sdk.YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class PlayerTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private final List<String> events = new ArrayList<String>();

	static YuMeTimelineEvent event(YuMeTimelineEventType type, int value, int id) {
		YuMeTimelineEvent event = new YuMeTimelineEvent();
		event.eEventType = type;
		event.value = value;
		event.eventId = id;
		return event;
	}

	private String png() throws Exception {
		File file = folder.newFile("ad.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	private YuMeAdInfo ad(YuMeAssetType type, String url) {
		YuMeAdInfo ad = new YuMeAdInfo();
		ad.eBaseAssetType = type;
		ad.baseAssetUrl = url;
		ad.baseAssetDuration = 4;
		ad.timelineEventInterval = 2;
		ad.timelineEventsList = Arrays.asList(event(PLAYBACK_PERCENTAGE, 50, 7), event(ABSOLUTE_TIME_IN_SECONDS, 1, 8));
		return ad;
	}

	private PlayerActivity play(YuMeAdInfo ad) {
		new YuMePlayerInterfaceImpl((type, value) -> events.add(type + " " + value)).playAd(RuntimeEnvironment.getApplication(), ad);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void imageAdReportsItsTimelineAndFinishes() throws Exception {
		PlayerActivity activity = play(ad(YuMeAssetType.IMAGE, png()));
		idle(3);
		assertFalse(activity.isFinishing());
		idle(1);
		assertEquals(Arrays.asList("NONE 0", "ABSOLUTE_TIME_IN_SECONDS 8", "NONE 2", "PLAYBACK_PERCENTAGE 7", "NONE 4"), events);
		assertTrue(activity.isFinishing());
	}
}
