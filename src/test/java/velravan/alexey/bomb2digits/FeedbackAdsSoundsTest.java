/*
 * Robolectric tests that drive MainActivity through the Play helpers and check what reaches the
 * platform: the store intents from the like button and the feedback dialog, the analytics hits
 * each action sends, the single interstitial after a lost hard round, and the stored volume and
 * vibration settings with the keypad samples. Each test starts a fresh activity and reads results
 * back from shadows: the started-activity queue, the latest alert dialog, log entries and the
 * sound pool.
 */
package velravan.alexey.bomb2digits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAdsSoundsTest {
	static final String MARKET = "market://details?id=velravan.alexey.bomb2digits";

	/**
	 * Takes the next intent off the shadow's queue, so two calls in a row check two separate
	 * launches.
	 */
	private static void assertMarketStarted(MainActivity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(MARKET, started.getDataString());
	}

	@Test
	public void likeOpensTheStoreEachTime() {
		MainActivity activity = Play.start();
		RelativeLayout menu = activity.menu.menuFrame;
		// Child 3 of the menu is the like image, which StartTest finds pinned to the bottom right.
		Play.tap(menu.getChildAt(3));
		assertMarketStarted(activity);
		Play.tap(menu.getChildAt(3));
		assertMarketStarted(activity);
		assertEquals(Arrays.asList("{category=Feedback}", "{category=Feedback}"), Play.events());
	}

	@Test
	public void feedbackDialogOpensTheStoreAndAsksOnlyOnce() {
		MainActivity activity = Play.start();
		// Showing the dialog stores the feedback flag at once, before any button is pressed.
		activity.askFeedback();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Storage.getBoolean(Storage.FEEDBACK, activity));
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals(activity.getString(R.string.feedback1), shown.getTitle());
		assertEquals(activity.getString(R.string.feedback2), shown.getMessage());
		assertEquals(R.drawable.enot, shown.getIconId());

		Play.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertMarketStarted(activity);
		assertEquals(Arrays.asList("{category=Feedback, action=ask}", "{category=Feedback, action=yes}"),
				Play.events());

		// With the flag stored, no new dialog is built, so the latest dialog is still the first
		// one.
		activity.askFeedback();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedbackDialogCloseSendsNo() {
		MainActivity activity = Play.start();
		activity.askFeedback();
		Play.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		// Index 1, since index 0 holds the ask hit sent when the dialog showed.
		assertEquals("{category=Feedback, action=no}", Play.events().get(1));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLossShowsTheLoadedInterstitialOnce() throws Exception {
		MainActivity activity = Play.start();
		Play.tap(Play.text(activity.mainFrame, "Hard"));
		// 180 seconds of looper time run out the hard round's clock, yet nothing is sent until the
		// game's threads, waited on in real time below, end the round and show the ad.
		ShadowLooper.idleMainLooper(180, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(Collections.emptyList(), Play.events());
		Play.waitFor(5500);
		assertEquals(Collections.singletonList("{category=AD, action=interstitial.isLoaded():true}"),
				Play.events());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void soundsKeepTheStoredVolumeAndCycleTheKeypadSamples() throws Exception {
		MainActivity first = Play.start();
		assertEquals(1f, Storage.getFloat(Storage.VOLUME, first), 0);
		assertTrue(Storage.getBoolean(Storage.VIBRO, first));
		first.sounds.setVolume(0.5f);
		Storage.setBoolean(Storage.VIBRO, first, false);

		MainActivity later = Play.start();
		assertEquals(0.5f, Storage.getFloat(Storage.VOLUME, RuntimeEnvironment.getApplication()), 0);
		assertFalse(Storage.getBoolean(Storage.VIBRO, later));
		Play.tap(Play.text(later.mainFrame, "Easy"));
		// Three taps on digit 0 play d1, d2 and d3 in turn; d4 stays unplayed and the first d1
		// plays at the stored half volume.
		int[] samples = { R.raw.d1, R.raw.d2, R.raw.d3 };
		for (int sample : samples) {
			Play.enter(later.game, 0);
			Play.assertPlayed(later, sample);
		}
		assertFalse(Play.soundPool(later).wasResourcePlayed(R.raw.d4));
		assertEquals(0.5f, Play.soundPool(later).getResourcePlaybacks(R.raw.d1).get(0).leftVolume, 0);
	}
}
