package velravan.alexey.bomb2digits;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Plays the game as a user does: starts it, taps its views and waits as its own threads do. */
class Play {

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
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
}
