/*
 * Checks the menu MainActivity first shows for a stored level.
 */
package velravan.alexey.bomb2digits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsMenuWithOneMedalPerLevel() {
		// With level 2 stored before start, the medals frame, the first FrameLayout under the
		// menu, holds one ImageView per level, two here.
		Storage.setInt(Storage.LEVEL, RuntimeEnvironment.getApplication(), 2);
		MainActivity activity = Play.start();

		RelativeLayout menu = (RelativeLayout) activity.mainFrame.getChildAt(0);
		assertSame(activity.menu.menuFrame, menu);
		Play.text(menu, "Easy");
		Play.text(menu, "Hard");
		// Child 3 is the like image, pinned to the parent's right and bottom edges.
		ImageView like = (ImageView) menu.getChildAt(3);
		int[] rules = ((RelativeLayout.LayoutParams) like.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		FrameLayout medals = Play.find(menu, FrameLayout.class).get(0);
		assertEquals(2, Play.find(medals, ImageView.class).size());
	}
}
