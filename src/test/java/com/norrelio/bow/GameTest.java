/*
 * Drives the whole game through the launcher activity under Robolectric. Touches and key events go
 * through the activity's window, and simulated time on the main looper is advanced between inputs.
 * Results are read from the current screen, the drawn texts, sound play counts, toasts and started
 * activities. Each test begins at the menu, with an AdServer started before it and stopped after
 * it.
 */
package com.norrelio.bow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.norrelio.bow.level.LevelScreen;
import com.norrelio.bow.level.MenuScreen;
import com.norrelio.bow.level.LevelSelectScreen;
import com.norrelio.bow.prefs.SaveData;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import phone.AdServer;

// The game's jobs, played through the launcher on a 768x512 screen, with the ads asked of the ad server stand-in.
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private AdServer server;
	private MainActivity activity;
	private BowGame game;

	@Before
	public void start() throws Exception {
		server = new AdServer();
		// This is set before the launcher is built, so the ads the launcher asks for are fetched
		// from this server.
		System.setProperty("com.talsavia.baseUrl", server.url());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		game = (BowGame) activity.getApplicationListener();
		// Half a simulated second lets the loading screen hand over to the menu before any test
		// taps.
		frames(0.5);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void frames(double seconds) {
		// Advances the main looper's clock by the given time and runs the messages due within it,
		// such as the launcher's service requests and score toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The touch is sent to the decor view so it passes through the window as a real touch
		// would.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(0.1);
	}

	// pulls the string level with the target, 5.5 units behind the bow's pivot, and lets go
	private void shoot() {
		touch(MotionEvent.ACTION_DOWN, 100, 256);
		touch(MotionEvent.ACTION_MOVE, 80, 256);
		touch(MotionEvent.ACTION_UP, 80, 256);
		// The drag goes from x 100 to x 80, which is 20 pixels left at mid height of the 512-pixel
		// screen.
		frames(0.1);
	}

	private void endLevel(boolean timed) {
		// Untimed levels use all ten arrows and then wait two seconds; timed levels fire no arrows
		// and wait 16 seconds for the timer.
		for (int i = 0; i < 10 && !timed; i++) {
			shoot();
		}
		frames(timed ? 16 : 2);
	}

	private String texts() {
		return BitmapFont.getFrameTexts().toString();
	}

	// the ad types of the AdActivities the launcher starts within a few seconds
	private HashSet<String> adsShown(int count) throws InterruptedException {
		HashSet<String> types = new HashSet<String>();
		// Each of up to 250 polls takes 50 ms of looper time plus 20 ms of real sleep for the
		// request thread. Polling stops early once count distinct types are seen, and repeated
		// types collapse in the set.
		for (int i = 0; i < 250 && types.size() < count; i++) {
			frames(0.05);
			Thread.sleep(20);
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) types.add(started.getStringExtra("com.talsavia.adType"));
		}
		return types;
	}

	/**
	 * Touch y counts down from the top while stage y counts up. So 200 lands at stage y 312, above
	 * the play button's base at 280, and 320 lands at 192, above the backgrounds button's base at
	 * 160.
	 */
	private static final int MENU_PLAY_Y = 200, MENU_BACKGROUNDS_Y = 320, END_BUTTONS_Y = 380;

	@Test
	public void startLoadsTheScreensAndShowsTheMenu() {
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertTrue(game.menuScreen instanceof MenuScreen);
		assertTrue(game.levelScreen instanceof LevelScreen);
		assertTrue(game.levelSelectScreen instanceof LevelSelectScreen);
	}

	@Test
	public void menuLeadsToTheLevelAndThePickerAndTheirBackButtonsReturn() throws Exception {
		tap(384, MENU_PLAY_Y);
		assertEquals(game.levelScreen, game.getScreen());
		// The back buttons are tapped near the bottom-left corner, at stage y 32.
		tap(60, 480);
		assertEquals(game.menuScreen, game.getScreen());
		tap(384, MENU_BACKGROUNDS_Y);
		assertEquals(game.levelSelectScreen, game.getScreen());
		// Opening the picker starts the service, and the launcher answers that with an offerwall.
		assertEquals(new HashSet<String>(Arrays.asList("OFFERWALL")), adsShown(1));
		tap(60, 480);
		assertEquals(game.menuScreen, game.getScreen());
	}

	@Test
	public void anArrowThatHitsTheTargetScoresOnceByItsDistanceFromTheCentre() {
		tap(384, MENU_PLAY_Y);
		assertEquals("[score  0, arrows  10]", texts());
		shoot();
		frames(1);
		// it drops between a quarter and half a unit under the centre on its way: 10 - 1
		assertEquals("[score  9, arrows  9]", texts());
		assertEquals(1, GameAssets.getInstance().shootSound.plays);
		assertEquals(1, GameAssets.getInstance().hitSound.plays);
	}

	@Test
	public void backKeyInTheLevelReturnsToTheMenu() {
		tap(384, MENU_PLAY_Y);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(0.1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(game.menuScreen, game.getScreen());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void usedUpArrowsEndTheLevelAndNextStartsLevelTwo() {
		// With no active network, the launcher's connection check shows its toast when the level
		// ends.
		shadowOf((ConnectivityManager) activity.getSystemService(MainActivity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(384, MENU_PLAY_Y);
		endLevel(false);
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertTrue(texts().contains("arrows  0"));
		// On the end-of-level screen, x 260 taps next level; the retry test taps x 530.
		tap(260, END_BUTTONS_Y);
		assertTrue(texts().contains("arrows  10"));
		assertTrue(!texts().contains("score  0"));
	}

	@Test
	public void retryReplacesTheLevelAsksForTheAdsAndShowsTheMenu() throws Exception {
		tap(384, MENU_PLAY_Y);
		Screen played = game.levelScreen;
		endLevel(false);
		tap(530, END_BUTTONS_Y);
		assertEquals(game.menuScreen, game.getScreen());
		// Retry installs a fresh level screen, so the next play starts again at score 0 with ten
		// arrows.
		assertNotSame(played, game.levelScreen);
		// The launcher answers the requested service with an interstitial and the other service
		// with an alert ad.
		assertEquals(new HashSet<String>(Arrays.asList("INTERSTITIAL", "ALERT")), adsShown(2));
		tap(384, MENU_PLAY_Y);
		assertEquals("[score  0, arrows  10]", texts());
	}

	@Test
	public void theTwelveLevelsSetUpPegsAndTimersAndTheLastReportsTheScore() {
		tap(384, MENU_PLAY_Y);
		for (int level = 1; level < 12; level++) {
			if (level == 4) {
				shoot();
				frames(1);
				// the pegs stand between the bow and the target
				assertTrue(GameAssets.getInstance().pegSound.plays > 0);
			}
			assertEquals(level > 6, texts().contains("time  "));
			endLevel(level > 6);
			tap(260, END_BUTTONS_Y);
		}
		endLevel(true);
		// The backreference makes best equal the score, which holds on the first report because
		// the stored best starts at 0.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Score (\\d+), best \\1"));
		// only retry is offered, moved to where next level was; the menu's play starts level 12 over
		tap(380, END_BUTTONS_Y);
		assertEquals(game.menuScreen, game.getScreen());
		tap(384, MENU_PLAY_Y);
		assertEquals("[score  0, arrows  10, time  ]", texts());
	}

	@Test
	public void aTappedThumbnailBecomesTheStoredBackground() {
		tap(384, MENU_BACKGROUNDS_Y);
		// The thumbnails sit 128 pixels apart from x 269, so these taps pick the third thumbnail
		// and then the second.
		tap(269 + 2 * 128, 330);
		assertEquals(2, SaveData.getInstance().getSavedLevel());
		tap(269 + 128, 330);
		assertEquals(1, SaveData.getInstance().getSavedLevel());
		assertEquals(1, activity.getSharedPreferences("bowShooterFreeData", 0).getInt("B", -1));
	}

	@Test
	public void smartWallButtonShowsAnInterstitial() throws Exception {
		tap(384, MENU_PLAY_Y);
		tap(230, 470);
		assertEquals(new HashSet<String>(Arrays.asList("INTERSTITIAL")), adsShown(1));
	}

	@Test
	public void reportedScoresKeepTheBest() {
		activity.reportScore(50f);
		activity.reportScore(30f);
		frames(0.1);
		// The first report stores max(50, 0) = 50 and the second stores max(30, 50) = 50, so the
		// latest toast pairs 30 with 50.
		assertEquals("Score 30, best 50", ShadowToast.getTextOfLatestToast());
	}
}
