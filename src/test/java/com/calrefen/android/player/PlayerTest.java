/*
 * Exercises the player under Robolectric, driving it as the SDK does. playAd records an intent,
 * the test builds the activity from it, and idle advances the main looper so the once-a-second
 * handlers run. Every SDK call lands in events as "TYPE value". Each test checks that list,
 * whether the activity is finishing, and the views in the ad's frame and the activity content.
 */
package com.calrefen.android.player;

import static com.calrefen.android.sdk.YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS;
import static com.calrefen.android.sdk.YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrefen.android.sdk.YuMeAdInfo;
import com.calrefen.android.sdk.YuMeAssetType;
import com.calrefen.android.sdk.YuMeControlBarInfo;
import com.calrefen.android.sdk.YuMeImageInfo;
import com.calrefen.android.sdk.YuMeImageRegion;
import com.calrefen.android.sdk.YuMeSDKInterface;
import com.calrefen.android.sdk.YuMeTimelineEvent;
import com.calrefen.android.sdk.YuMeTimelineEventType;
import com.calrefen.android.sdk.YuMeTimerInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public final class PlayerTest {

	/**
	 * Calls expected from a full run of ad(): the start report, then event 8 at second 1 (absolute
	 * time 1). Second 2 brings the interval mark and event 7 (50% of 4 seconds), and second 4
	 * brings the mark and event 9 (100%). Interval 2 gives no mark at 1 or 3.
	 */
	private static final List<String> PLAYED = Arrays.asList("NONE 0", "ABSOLUTE_TIME_IN_SECONDS 8", "NONE 2", "PLAYBACK_PERCENTAGE 7", "NONE 4", "PLAYBACK_PERCENTAGE 9");

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each test hands sdk to a new YuMePlayerInterfaceImpl, which keeps it statically, so this
	 * list collects only the current test's calls.
	 */
	private final List<String> events = new ArrayList<String>();
	private final YuMeSDKInterface sdk = (type, value) -> events.add(type + " " + value);

	static YuMeTimelineEvent event(YuMeTimelineEventType type, int value, int id) {
		YuMeTimelineEvent event = new YuMeTimelineEvent();
		event.eEventType = type;
		event.value = value;
		event.eventId = id;
		return event;
	}

	/**
	 * Writes a 4 by 4 RGB PNG into the temporary folder and returns its file URI, which the
	 * handlers turn back into a path with Uri.parse(...).getPath().
	 */
	private String png() throws Exception {
		File file = folder.newFile();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.toURI().toString();
	}

	/**
	 * Each ad lasts 4 seconds, with an interval mark every 2 seconds, and carries the three events
	 * PLAYED expects.
	 */
	private static YuMeAdInfo ad(YuMeAssetType type, String url) {
		YuMeAdInfo ad = new YuMeAdInfo();
		ad.eBaseAssetType = type;
		ad.baseAssetUrl = url;
		ad.baseAssetDuration = 4;
		ad.timelineEventInterval = 2;
		ad.timelineEventsList = Arrays.asList(event(PLAYBACK_PERCENTAGE, 50, 7), event(ABSOLUTE_TIME_IN_SECONDS, 1, 8), event(PLAYBACK_PERCENTAGE, 100, 9));
		return ad;
	}

	/**
	 * playAd only records an intent with the application; setup then creates, starts and resumes
	 * the activity built from it.
	 */
	private ActivityController<PlayerActivity> play(YuMeAdInfo ad) {
		new YuMePlayerInterfaceImpl(sdk).playAd(RuntimeEnvironment.getApplication(), ad);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	private static AdAssetController asset() {
		return YuMePlayerInterfaceImpl.player.getCurrentAsset();
	}

	private static ViewGroup content(PlayerActivity activity) {
		return activity.findViewById(android.R.id.content);
	}

	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}

	/**
	 * Every handler in the player uses the main looper, so advancing its clock runs the delayed
	 * posts due in that time.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@After
	public void resetPage() {
		WebViewHolder.reset();
	}

	@Test
	public void imageAdReportsItsTimelineAndFinishes() throws Exception {
		PlayerActivity activity = play(ad(YuMeAssetType.IMAGE, png())).get();
		// After 3 seconds the image ad still runs; the fourth second reaches its duration of 4 and
		// ends it after the last events.
		idle(3);
		assertFalse(activity.isFinishing());
		idle(1);
		assertEquals(PLAYED, events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedLoadsEndTheAd() throws Exception {
		// Three loads fail: a null URL, an asset type of NONE, and an empty file that
		// BitmapFactory cannot decode. Each ad ends during setup with no event reported.
		YuMeAdInfo[] ads = { ad(YuMeAssetType.IMAGE, null), ad(YuMeAssetType.NONE, png()), ad(YuMeAssetType.IMAGE, folder.newFile().toURI().toString()) };
		for(YuMeAdInfo ad : ads) assertTrue(play(ad).get().isFinishing());
		assertEquals(0, events.size());
	}

	@Test
	public void orientationChangeKeepsTheAdAndItsTimeline() throws Exception {
		ActivityController<PlayerActivity> controller = play(ad(YuMeAssetType.IMAGE, png()));
		PlayerActivity activity = controller.get();
		// The configuration changes one second in; the image view must be attached again, and 3
		// more seconds must finish the same timeline.
		idle(1);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertTrue(asset().imageAsset.view.isAttachedToWindow());
		idle(3);
		assertEquals(PLAYED, events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void intervalEventsFireEveryNthSecond() {
		new YuMePlayerInterfaceImpl(sdk);
		// Interval 3 gives marks at 3 and 6 over six seconds, and interval 1 gives one each
		// second. The controllers have no player, container or events, since only onTimeElapsed is
		// called.
		for(int interval : new int[] { 3, 1 }) {
			YuMeAdInfo ad = ad(YuMeAssetType.NONE, null);
			ad.timelineEventInterval = interval;
			ad.timelineEventsList = null;
			AdAssetController asset = new AdAssetController(null, null, ad);
			for(int second = 1; second <= 6; second ++) asset.onTimeElapsed(second);
		}
		assertEquals(Arrays.asList("NONE 3", "NONE 6", "NONE 1", "NONE 2", "NONE 3", "NONE 4", "NONE 5", "NONE 6"), events);
	}

	@Test
	public void onlyTheFirstMatchingEventFiresPerCall() {
		new YuMePlayerInterfaceImpl(sdk);
		YuMeAdInfo ad = ad(YuMeAssetType.NONE, null);
		ad.timelineEventInterval = 0;
		// Two events share 50% and two share second 2. Interval 0 adds no marks, and only the
		// first of each pair, ids 1 and 3, is reported.
		ad.timelineEventsList = Arrays.asList(event(PLAYBACK_PERCENTAGE, 50, 1), event(PLAYBACK_PERCENTAGE, 50, 2), event(ABSOLUTE_TIME_IN_SECONDS, 2, 3), event(ABSOLUTE_TIME_IN_SECONDS, 2, 4));
		AdAssetController asset = new AdAssetController(null, null, ad);
		asset.onTimelineProgress(50);
		asset.onTimeElapsed(2);
		assertEquals(Arrays.asList("PLAYBACK_PERCENTAGE 1", "ABSOLUTE_TIME_IN_SECONDS 3"), events);
	}

	@Test
	public void videoAdReportsThePlayedPositionsAndClearsOnCompletion() {
		PlayerActivity activity = play(ad(YuMeAssetType.VIDEO, "file:///clip.mp4")).get();
		VideoView video = asset().videoAsset.view;
		idle(1);
		// Nothing is reported before the video is prepared, even after a second.
		assertEquals(0, events.size());
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// Seeking to 2 s makes the next run report position 2, which catches up seconds 1 and 2:
		// the first four entries of PLAYED.
		video.seekTo(2000);
		idle(1);
		assertEquals(PLAYED.subList(0, 4), events);
		// Completion adds event 9 (100%) but no mark at 4, ends the ad and takes the video out of
		// its frame.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(Arrays.asList(PLAYED.get(0), PLAYED.get(1), PLAYED.get(2), PLAYED.get(3), PLAYED.get(5)), events);
		assertTrue(activity.isFinishing());
		assertNull(video.getParent());
	}

	@Test
	public void videoPlaybackErrorEndsTheAd() {
		PlayerActivity activity = play(ad(YuMeAssetType.VIDEO, "file:///clip.mp4")).get();
		shadowOf(asset().videoAsset.view).getOnErrorListener().onError(null, 1, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void overlaysShowAtStartAndLeaveAfterTheirDuration() throws Exception {
		YuMeAdInfo ad = ad(YuMeAssetType.IMAGE, png());
		YuMeImageInfo first = new YuMeImageInfo();
		first.imageURL = png();
		first.bIsVisibleAtStart = true;
		first.eRegion = YuMeImageRegion.TOP_LEFT;
		YuMeImageInfo second = new YuMeImageInfo();
		second.imageURL = png();
		second.duration = 2;
		ad.imagesList = Arrays.asList(first, second);
		PlayerActivity activity = play(ad).get();
		ViewGroup container = (ViewGroup) asset().imageAsset.view.getParent();
		// The frame holds the base image, the start overlay and the second overlay, queued when
		// the base asset started.
		assertEquals(3, container.getChildCount());
		// The second overlay's 2-second duration removes it, leaving the top-left overlay at index
		// 1.
		idle(2);
		assertEquals(2, container.getChildCount());
		View left = container.getChildAt(1);
		assertEquals(Gravity.TOP | Gravity.LEFT, gravity(left));
		// Called on the main thread, runOnUiThread runs the task at once, so the overlay is
		// already hidden.
		activity.runOnUiThread(new OverlayVisibilityTask(activity, false));
		assertEquals(View.INVISIBLE, left.getVisibility());
	}

	@Test
	public void showsQueuedDuringAnAssetChangeAreShownAfterIt() throws Exception {
		YuMeAdInfo ad = ad(YuMeAssetType.VIDEO, "file:///clip.mp4");
		YuMeImageInfo image = new YuMeImageInfo();
		image.imageURL = png();
		ad.imagesList = Arrays.asList(image);
		PlayerActivity activity = play(ad).get();
		ViewGroup container = (ViewGroup) asset().videoAsset.view.getParent();
		// Both calls come from another thread, and join makes them finish before idle(0) runs what
		// they posted. The overlay queued before the asset change must still end up beside the
		// video.
		Thread queueing = new Thread(() -> { activity.queueOverlayShow(0); activity.beginAssetChange(asset()); });
		queueing.start();
		queueing.join();
		idle(0);
		assertEquals(2, container.getChildCount());
	}

	@Test
	public void timerTextShowsOnTheImageLabelOrOnTheTimer() throws Exception {
		// In BOTTOM_LEFT, the image handler's own label shows the default timer; in TOP_RIGHT, the
		// overlay manager's TextView does. Either way the frame holds the image and one text view,
		// which reads 3 one second into the 4-second timer.
		for(YuMeImageRegion region : new YuMeImageRegion[] { YuMeImageRegion.BOTTOM_LEFT, YuMeImageRegion.TOP_RIGHT }) {
			YuMeAdInfo ad = ad(YuMeAssetType.IMAGE, png());
			YuMeTimerInfo timer = new YuMeTimerInfo();
			timer.bIsVisibleAtStart = true;
			timer.duration = 4;
			timer.heightPercent = timer.widthPercent = timer.xPercent = timer.yPercent = timer.positionInRegion = timer.zIndex = -1;
			timer.eRegion = region;
			ad.timersList = Arrays.asList(timer);
			play(ad);
			idle(1);
			ViewGroup container = (ViewGroup) asset().imageAsset.view.getParent();
			assertEquals(2, container.getChildCount());
			TextView text = (TextView) container.getChildAt(1);
			assertEquals("3", text.getText().toString());
			assertEquals(region == YuMeImageRegion.BOTTOM_LEFT ? Gravity.BOTTOM | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT, gravity(text));
			// The remaining 3 seconds end this ad before the next region starts a new one.
			idle(3);
		}
	}

	@Test
	public void tapsOnAVideoToggleTheControlBar() {
		YuMeAdInfo ad = ad(YuMeAssetType.VIDEO, "file:///clip.mp4");
		ad.imagesList = new ArrayList<YuMeImageInfo>();
		ad.controlBarInfo = new YuMeControlBarInfo();
		ad.controlBarInfo.bIsFlipElementPresent = true;
		ad.controlBarInfo.height = 40;
		play(ad);
		VideoView video = asset().videoAsset.view;
		// The bar is the frame's second child, since the video sits at index 0.
		View bar = ((ViewGroup) video.getParent()).getChildAt(1);
		assertEquals(View.GONE, bar.getVisibility());
		// The first tap shows the bar, and the second hides it with the flip, since the ad has a
		// flip element.
		video.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getLayoutParams().height);
		video.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(bar.getAnimation() instanceof FlipAnimation);
	}

	/**
	 * Makes the base image clickable and taps it, which pauses the image timeline and opens the
	 * page over the activity.
	 */
	private PlayerActivity openPage() throws Exception {
		YuMeAdInfo ad = ad(YuMeAssetType.IMAGE, png());
		ad.bIsBaseAssetClickable = true;
		ad.clickThroughUrl = "https://ads.test/landing";
		PlayerActivity activity = play(ad).get();
		asset().imageAsset.view.performClick();
		return activity;
	}

	@Test
	public void clickOpensThePageAndCloseResumesTheAd() throws Exception {
		PlayerActivity activity = openPage();
		// The page is the content's second child, after the activity's own layout; inside it, the
		// WebView and then the Close button, in the order they were added.
		ViewGroup page = (ViewGroup) content(activity).getChildAt(1);
		WebView web = (WebView) page.getChildAt(0);
		assertEquals("https://ads.test/landing", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(PlayState.PAUSED, asset().imageAsset.state);
		// While paused, three seconds add nothing past the start report.
		idle(3);
		assertEquals(PLAYED.subList(0, 1), events);
		TextView close = (TextView) page.getChildAt(1);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertEquals(1, content(activity).getChildCount());
		assertEquals(PlayState.PLAYING, asset().imageAsset.state);
		// togglePause pauses a playing image and resumes a paused one. After the second toggle, 4
		// seconds finish the whole timeline, since the paused seconds were never counted.
		asset().togglePause();
		assertEquals(PlayState.PAUSED, asset().imageAsset.state);
		asset().togglePause();
		idle(4);
		assertEquals(PLAYED, events);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void javaScriptAlertIsConfirmedFromItsDialog() throws Exception {
		WebView web = (WebView) ((ViewGroup) content(openPage()).getChildAt(1)).getChildAt(0);
		// The result's receiver records the outcome in events, so pressing the dialog's positive
		// button should log "confirmed true" once the looper runs.
		JsResult result = new JsResult(r -> events.add("confirmed " + r.getResult()));
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "https://ads.test/landing", "hello", result));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("confirmed true", events.get(events.size() - 1));
	}

	@Test
	public void clickOnAnAssetThatIsNotClickableOpensNothing() throws Exception {
		PlayerActivity activity = play(ad(YuMeAssetType.IMAGE, png())).get();
		// Tapping a base asset that is not clickable neither pauses it nor opens a page.
		asset().imageAsset.view.performClick();
		assertEquals(1, content(activity).getChildCount());
		assertEquals(PlayState.PLAYING, asset().imageAsset.state);
	}
}
