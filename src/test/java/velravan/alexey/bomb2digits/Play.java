package velravan.alexey.bomb2digits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Vibrator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/** Plays the game as a user does: starts it, taps its views and waits as its own threads do. */
class Play {

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Starts a hard round at the given stored level, with the code set to the one given. */
	static Game hardRound(int level, int... code) {
		Storage.setInt(Storage.LEVEL, RuntimeEnvironment.getApplication(), level);
		MainActivity activity = start();
		tap(text(activity.mainFrame, "Hard"));
		activity.game.code = code;
		return activity.game;
	}

	static void tap(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits in short steps, running what the game's threads post to the UI thread as it comes. */
	static void waitFor(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static TextView findText(View root, String text) {
		for (TextView view : find(root, TextView.class))
			if (text.contentEquals(view.getText()))
				return view;
		return null;
	}

	static TextView text(View root, String text) {
		TextView view = findText(root, text);
		assertNotNull("no view shows " + text, view);
		return view;
	}

	static void enter(Game game, int... digits) {
		for (int digit : digits)
			tap(game.inputPanel.imageView[digit]);
	}

	/** True when the view shows the drawable, as UtilMetods makes it at the view's size. */
	static boolean shows(ImageView view, int resId) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return shown.sameAs(UtilMetods.getBitmap(view.getContext(), resId, shown.getWidth(),
				shown.getHeight(), 0));
	}

	static void assertTint(int color, ImageView view) {
		assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), view.getColorFilter());
	}

	/** The first lit LEDs of a bar are green, the rest grey. */
	static void assertLit(int lit, ImageView[] leds) {
		for (int i = 0; i < leds.length; i++)
			assertTint(i < lit ? Color.GREEN : Color.parseColor("#66555555"), leds[i]);
	}

	static ShadowSoundPool soundPool(MainActivity activity) throws ReflectiveOperationException {
		java.lang.reflect.Field field = Sounds.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(activity.sounds));
	}

	/** Sounds play on threads of their own: waits up to a second for the sample. */
	static void assertPlayed(MainActivity activity, int resId) throws Exception {
		for (int i = 0; i < 20 && !played(activity, resId); i++)
			waitFor(50);
		assertTrue("not played: " + resId, played(activity, resId));
	}

	private static boolean played(MainActivity activity, int resId) throws Exception {
		try {
			return soundPool(activity).wasResourcePlayed(resId);
		} catch (ConcurrentModificationException e) {
			return false; // a sound thread is adding its play just now
		}
	}

	/** The last vibration's length, waiting up to half a second for the sound thread to start it. */
	static long vibration(MainActivity activity) throws InterruptedException {
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		for (int i = 0; i < 10 && vibrator.getMilliseconds() == 0; i++)
			waitFor(50);
		return vibrator.getMilliseconds();
	}

	/** The analytics events sent so far, as the stand-in tracker logs their fields. */
	static List<String> events() {
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker"))
			events.add(item.msg.substring(item.msg.indexOf(' ') + 1));
		return events;
	}

	static void assertMenuShown(MainActivity activity) {
		assertEquals(1, activity.mainFrame.getChildCount());
		assertEquals(activity.menu.menuFrame, activity.mainFrame.getChildAt(0));
	}
}
