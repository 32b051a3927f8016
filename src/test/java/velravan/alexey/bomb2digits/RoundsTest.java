/*
 * Plays whole rounds through the UI and checks scoring, wins, losses, help and navigation. Tests
 * that guess set game.code right after the round starts, so each guess has a known result;
 * outcomes are read from the indicator bitmaps, LED tints, Storage values and played samples. The
 * round timer is moved with the looper's virtual clock, while Play.waitFor sleeps in real time for
 * what the game's own threads post.
 */
package velravan.alexey.bomb2digits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

	@Test
	public void easyRoundScoresAWrongGuessAndWinsBackToTheMenu() throws Exception {
		MainActivity activity = Play.start();
		Play.tap(Play.text(activity.mainFrame, "Easy"));
		Game game = activity.game;
		game.code = new int[] { 1, 1, 2, 3 };
		assertTrue(Play.shows(game.indicator.code[0], R.drawable.dz));

		Play.enter(game, 1);
		assertTrue(Play.shows(game.indicator.code[0], R.drawable.d1));
		assertTrue(Play.shows(game.indicator.code[1], R.drawable.dz));
		// Against 1123, the guess 1415 matches the code's two 1s and has one 1 in its place: two
		// digits lit, one place lit, and the wrong count becomes 1.
		Play.enter(game, 4, 1, 5);
		Play.assertLit(2, game.wrightDigitsIndicator.indicators);
		Play.assertLit(1, game.wrightPositionsIndicator.indicators);
		Play.assertTint(Color.RED, game.indicator.result[0]);
		Play.assertPlayed(activity, R.raw.wrong);
		for (ImageView slot : game.indicator.code)
			assertTrue(Play.shows(slot, R.drawable.dz));
		assertEquals(1, game.wrong);

		// The exact code lights result slot 1 green; an easy win leaves the stored level at 0 and
		// turns help off.
		Play.enter(game, 1, 1, 2, 3);
		Play.assertTint(Color.GREEN, game.indicator.result[1]);
		Play.assertPlayed(activity, R.raw.win);
		Play.waitFor(2500);
		Play.assertMenuShown(activity);
		assertEquals(0, Storage.getInt(Storage.LEVEL, activity));
		assertTrue(Storage.getBoolean(Storage.HELP_DISABLED, activity));
	}

	@Test
	public void eachCodeDigitIsMatchedAtMostOnce() {
		MainActivity activity = Play.start();
		Play.tap(Play.text(activity.mainFrame, "Easy"));
		Game game = activity.game;
		game.code = new int[] { 1, 1, 2, 3 };

		// 1111 uses each of the code's two 1s once, giving 2 digits, both in place; 3211 then
		// holds all four code digits, none in place.
		Play.enter(game, 1, 1, 1, 1);
		Play.assertLit(2, game.wrightDigitsIndicator.indicators);
		Play.assertLit(2, game.wrightPositionsIndicator.indicators);
		Play.enter(game, 3, 2, 1, 1);
		Play.assertLit(4, game.wrightDigitsIndicator.indicators);
		Play.assertLit(0, game.wrightPositionsIndicator.indicators);
	}

	@Test
	public void hardRoundWonRaisesTheLevelAndShowsTheWinPopup() throws Exception {
		// Level 1 gives 27 lives, with LED 6 green and LED 7 yellow; one virtual second in, time
		// digits 0, 2 and 3 show d2, d5 and d8.
		Game game = Play.hardRound(1, 5, 0, 0, 7);
		MainActivity activity = game.mainActivity;
		assertEquals(27, game.livesCount);
		Play.assertTint(Color.GREEN, game.lives.leds[6]);
		Play.assertTint(Color.YELLOW, game.lives.leds[7]);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Play.shows(game.indicator.time[0], R.drawable.d2));
		assertTrue(Play.shows(game.indicator.time[2], R.drawable.d5));
		assertTrue(Play.shows(game.indicator.time[3], R.drawable.d8));

		// 5000 is wrong and turns LED 6 yellow; 5007 wins, raising the stored level to 2, with a
		// popup at index 1 counting one wrong try and two medals in the menu.
		Play.enter(game, 5, 0, 0, 0, 5, 0, 0, 7);
		Play.assertTint(Color.YELLOW, game.lives.leds[6]);
		Play.waitFor(3000);
		assertEquals(2, Storage.getInt(Storage.LEVEL, activity));
		FrameLayout popup = (FrameLayout) activity.mainFrame.getChildAt(1);
		Play.text(popup, "Wrong tries: 1");
		assertEquals(2, Play.find(activity.menu.menuFrame.getChildAt(4), ImageView.class).size());

		// Tapping the popup removes it and an alert dialog follows.
		Play.tap(popup);
		assertNull(Play.findText(activity.mainFrame, "Wrong tries: 1"));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void hardRoundLostOnLivesShowsTheDieScreenAndVibrates() throws Exception {
		Game game = Play.hardRound(9, 1, 2, 3, 4);
		MainActivity activity = game.mainActivity;

		// At level 9 two wrong guesses leave the round going; the third adds the die image, plays
		// die and exploide, vibrates 500 ms and returns to the menu 5.5 seconds later.
		Play.enter(game, 0, 0, 0, 0, 0, 0, 0, 0);
		assertNull(game.die);
		Play.enter(game, 0, 0, 0, 0);
		assertTrue(Play.shows(game.die, R.drawable.die));
		assertEquals(activity.mainFrame, game.die.getParent());
		Play.assertPlayed(activity, R.raw.die);
		Play.assertPlayed(activity, R.raw.exploide);
		assertEquals(500, Play.vibration(activity));
		Play.waitFor(5500);
		Play.assertMenuShown(activity);
	}

	@Test
	public void hardRoundPastLevelTenEndsOnTheFirstWrongGuess() {
		Game game = Play.hardRound(14, 1, 2, 3, 4);
		MainActivity activity = game.mainActivity;

		// At level 14 a single wrong guess ends the round.
		Play.enter(game, 0, 0, 0, 0);
		assertEquals(activity.mainFrame, game.die.getParent());
	}

	@Test
	public void hardRoundLostOnTimeDoesNotVibrateWhenVibrationIsOff() throws Exception {
		MainActivity activity = Play.start();
		Storage.setBoolean(Storage.VIBRO, activity, false);
		Play.tap(Play.text(activity.mainFrame, "Hard"));
		Game game = activity.game;

		// No die after 179 virtual seconds; it appears at 180, and with vibration stored off none
		// is made.
		ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS);
		assertNull(game.die);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(activity.mainFrame, game.die.getParent());
		Play.assertPlayed(activity, R.raw.exploide);
		assertEquals(0, Play.vibration(activity));
	}

	@Test
	public void helpTurnsOffAndOnAndShowsTheCountsUntilTheNextTap() throws Exception {
		Game game = Play.hardRound(0, 1, 1, 2, 3);
		MainActivity activity = game.mainActivity;
		String intro = activity.getString(R.string.help0);
		Play.text(activity.mainFrame, intro);

		// Child 2 of the first help frame turns help off and stores that; the "?" view turns it
		// back on and goes away.
		Play.tap(game.help.helpFrames.get(0).getChildAt(2));
		assertTrue(Storage.getBoolean(Storage.HELP_DISABLED, activity));
		assertNull(Play.findText(activity.mainFrame, intro));
		Play.tap(Play.text(activity.mainFrame, "?"));
		assertFalse(Storage.getBoolean(Storage.HELP_DISABLED, activity));
		assertNull(Play.findText(activity.mainFrame, "?"));
		Play.text(activity.mainFrame, intro);

		// After a guess the help shows its counts; the next digit tap clears them.
		Play.enter(game, 1, 4, 1, 5);
		Play.text(activity.mainFrame, "Right digits: 2");
		Play.text(activity.mainFrame, "Right places: 1");
		Play.text(activity.mainFrame, "Wrong tries: 1");
		Play.enter(game, 1);
		assertNull(Play.findText(activity.mainFrame, "Right digits: 2"));
		assertNull(Play.findText(activity.mainFrame, "Wrong tries: 1"));
	}

	@Test
	public void backEndsTheRoundThenLeavesFromTheMenu() {
		MainActivity activity = Play.start();
		Play.tap(Play.text(activity.mainFrame, "Easy"));
		// The first back ends the round without finishing the activity; a second back, from the
		// menu, finishes it.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		Play.assertMenuShown(activity);
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationRebuildsTheOpenScreenAtTheNewSize() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity activity = controller.get();
		ShadowLooper.idleMainLooper();
		Play.tap(Play.text(activity.mainFrame, "Easy"));
		int portraitH = activity.screenH;

		// In landscape the input panel is two sixths of the screen height, for example 160 px when
		// screenH is 480, and the game frame stays at index 1; back then portrait restores the
		// portrait height and the menu.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Game game = activity.game;
		assertTrue(activity.screenW > activity.screenH);
		assertEquals(activity.screenH * 2 / 6, game.inputPanel.panelH);
		assertEquals(game.frameLayout, activity.mainFrame.getChildAt(1));

		activity.onBackPressed();
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		ShadowLooper.idleMainLooper();
		assertEquals(portraitH, activity.screenH);
		Play.assertMenuShown(activity);
	}
}
