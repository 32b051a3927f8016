/*
 * Builds the start screen into a new RelativeLayout: a background image, easy and hard buttons
 * stacked at mid-screen, a store-rating icon at the bottom right, and one medal per stored level
 * along the top. Every size comes from the activity's screenW and screenH, so createUI must run
 * again after those change. Tapping a mode button creates a Game, with true for easy and false for
 * hard, and stores it in the activity's game field.
 */
package velravan.alexey.bomb2digits;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Menu {

	RelativeLayout menuFrame;
	MainActivity mainActivity;

	public Menu(MainActivity activity) {

		Log.d("Game", "Menu:    " + this);
		mainActivity = activity;
		createUI();

	}

	private void addMedals() {
		int level = Storage.getInt(Storage.LEVEL, mainActivity);
		// Level 0 or a missing LEVEL key draws nothing.
		if (level > 0) {
			FrameLayout frame = new FrameLayout(mainActivity);
			menuFrame.addView(frame, mainActivity.screenW, mainActivity.screenH);

			for (int i = 0; i < level; i++) {
				ImageView iv = new ImageView(mainActivity);
				// Example on 720×1280: w = 72 and h = 108, and medal i sits at x = i × 72, so ten
				// medals span the 720-pixel width.
				int w = Math.min(mainActivity.screenH, mainActivity.screenW) / 10;
				int h = w * 3 / 2;
				iv.setImageBitmap(UtilMetods.getBitmap(mainActivity,
						R.drawable.medal, w, h, 0));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						w, h);
				params.gravity = Gravity.TOP | Gravity.LEFT;
				params.leftMargin = i * w;
				frame.addView(iv, params);
			}
		}
	}

	private void addHardMode() {
		ReliefTextView startButton = new ReliefTextView(mainActivity);
		startButton.setText(mainActivity.getString(R.string.hard));
		startButton.setTextColor(Color.BLACK);
		startButton.setGravity(Gravity.CENTER);
		// Buttons are min/3 by min/5; on 720×1280 that is 240×144, with the hard button's top at
		// 640.
		RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(
				Math.min(mainActivity.screenW, mainActivity.screenH) / 3,
				Math.min(mainActivity.screenW, mainActivity.screenH) / 5);
		startButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		startButtonParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
		startButtonParams.topMargin = mainActivity.screenH / 2;
		menuFrame.addView(startButton, startButtonParams);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainActivity.game = new Game(mainActivity, false);
			}
		});
	}

	private void addEasyMode() {
		ReliefTextView startButton = new ReliefTextView(mainActivity);
		startButton.setText(mainActivity.getString(R.string.easy));
		startButton.setTextColor(Color.BLACK);
		startButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(
				Math.min(mainActivity.screenW, mainActivity.screenH) / 3,
				Math.min(mainActivity.screenW, mainActivity.screenH) / 5);
		startButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		startButtonParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
		// Easy sits one button height above hard: 640 − 144 = 496 on 720×1280, so its bottom edge
		// meets hard's top.
		startButtonParams.topMargin = mainActivity.screenH
				/ 2
				- Math.min(mainActivity.screenW, mainActivity.screenH)
				/ 5;
		menuFrame.addView(startButton, startButtonParams);
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainActivity.game = new Game(mainActivity, true);
			}
		});
	}

	private void addFon() {
		ImageView fon = new ImageView(mainActivity);
		fon.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.win,
				50, 50, 0));

		// CENTER_CROP fills the whole layout while keeping the image's aspect ratio, cropping what
		// overflows; added first, it is drawn beneath every later child.
		fon.setScaleType(ScaleType.CENTER_CROP);
		menuFrame.addView(fon, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

	}

	private void addFeedBack() {
		ImageView like = new ImageView(mainActivity);
		// A square icon of min/10 per side, 72 pixels on 720×1280.
		like.setImageBitmap(UtilMetods.getBitmap(mainActivity, R.drawable.like,
				Math.min(mainActivity.screenH, mainActivity.screenW) / 10,
				Math.min(mainActivity.screenH, mainActivity.screenW) / 10, 0));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Math.min(mainActivity.screenH, mainActivity.screenW) / 10,
				Math.min(mainActivity.screenH, mainActivity.screenW) / 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		menuFrame.addView(like, params);
		like.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens this app's store page; a missing handler throws, and the catch reports it
				// to analytics rather than crashing.
				try {
					String appPackageName = mainActivity.getPackageName();
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName));
					marketIntent
							.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					Tracker t = mainActivity
							.getTracker(MainActivity.TrackerName.APP_TRACKER);
					if (t != null)
						t.send(new HitBuilders.EventBuilder().setCategory(
								"Feedback").build());
					mainActivity.startActivity(marketIntent);

				} catch (Exception e1) {
					Tracker t = mainActivity
							.getTracker(MainActivity.TrackerName.APP_TRACKER);
					if (t != null)
						t.send(new HitBuilders.EventBuilder().setCategory(
								"Exeption 01").build());
				} catch (Error e) {
					Tracker t = mainActivity
							.getTracker(MainActivity.TrackerName.APP_TRACKER);
					if (t != null)
						t.send(new HitBuilders.EventBuilder().setCategory(
								"Error 01").build());
				}
			}
		});
	}

	void createUI() {
		// A fresh layout on every call, so a rebuild after a configuration change never reuses
		// views sized for the old screen.
		menuFrame = new RelativeLayout(mainActivity);
		addFon();
		addEasyMode();
		addHardMode();
		addFeedBack();
		// The swap is posted to mainFrame's queue and runs on the UI thread after the current
		// work; removeAllViews drops whatever mainFrame showed before, a game or an earlier menu.
		mainActivity.mainFrame.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.mainFrame.removeAllViews();
				mainActivity.mainFrame.addView(menuFrame);

			}
		});
		addMedals();
	}
}
