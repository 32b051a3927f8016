/*
 * Hosts the game in one full-screen activity whose fields are shared with the screens it creates.
 * mainFrame holds whichever screen is shown, screenW and screenH size its views, and game and menu
 * record which screen is active. onCreate measures the display before building Sounds and Menu,
 * and back presses and configuration changes swap or rebuild screens. The rest sends analytics
 * events through one cached tracker, loads and shows an interstitial ad, and asks once for a store
 * rating.
 */
package velravan.alexey.bomb2digits;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MainActivity extends Activity {
	int screenW;
	int screenH;
	RelativeLayout mainFrame;
	Game game;
	Menu menu;
	Sounds sounds;
	private InterstitialAd interstitial;
	String adUnit = "YOUR_AD_UNIT_ID";
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";
	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

	/**
	 * Creates a tracker for a key on first request and returns the cached one afterwards;
	 * synchronized so two threads cannot both create one for the same key.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(this).newTracker(
					PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		mainFrame = findViewById(R.id.main);
		// Must run before new Menu, whose constructor sizes every view from screenW and screenH.
		getScreenSize();
		sounds = new Sounds(this);
		menu = new Menu(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getScreenSize();
		// Re-measures first, then rebuilds only the active screen; a non-null game takes
		// precedence over the menu.
		if (game != null)
			game.createUI();
		else if (menu != null)
			menu.createUI();
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	private void getScreenSize() {
		Point size = new Point();
		WindowManager w = getWindowManager();
		// Display.getSize exists from API 13; older systems use the deprecated getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			screenW = size.x;
			screenH = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			screenW = d.getWidth();
			screenH = d.getHeight();
		}
	}

	void loadAD() {
		// Each call builds a new ad object and replaces the field, so a load retried from the
		// failure listener starts from a fresh instance.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(adUnit);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Retry loading after a failure
				loadAD();
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	void askFeedback() {
		// The flag is written before the dialog is shown, so the dialog appears once per stored
		// settings whichever button is pressed, or if it is dismissed.
		boolean alreadySended = Storage.getBoolean(Storage.FEEDBACK, this);
		if (!alreadySended) {
			Storage.setBoolean(Storage.FEEDBACK, this, true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.feedback2))
					.setCancelable(true).setIcon(R.drawable.enot)
					.setTitle(R.string.feedback1)
					.setPositiveButton(
							getResources().getString(R.string.feedback),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										String appPackageName = getPackageName();
										// If no app handles the market URI, startActivity throws
										// and the catch reports it as an analytics event instead
										// of crashing.
										Intent marketIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ appPackageName));
										marketIntent
												.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
														| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
										Storage.setBoolean(Storage.FEEDBACK,
												MainActivity.this, true);
										Tracker t = getTracker(TrackerName.APP_TRACKER);
										if (t != null)
											t.send(new HitBuilders.EventBuilder()
													.setCategory("Feedback")
													.setAction("yes").build());
										startActivity(marketIntent);

									} catch (Exception e1) {
										Tracker t = getTracker(TrackerName.APP_TRACKER);
										if (t != null)
											t.send(new HitBuilders.EventBuilder()
													.setCategory("Exeption 01")
													.build());
									} catch (Error e) {
										Tracker t = getTracker(TrackerName.APP_TRACKER);
										if (t != null)
											t.send(new HitBuilders.EventBuilder()
													.setCategory("Error 01")
													.build());
									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.close),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									Tracker t = getTracker(TrackerName.APP_TRACKER);

									if (t != null)
										t.send(new HitBuilders.EventBuilder().setCategory(
												"Feedback")
												.setAction("no").build());
								}
							});
			AlertDialog alert = builder.create();
			// The ask event is sent before show, so it counts every dialog displayed.
			Tracker t = getTracker(TrackerName.APP_TRACKER);
			if (t != null)
				t.send(new HitBuilders.EventBuilder().setCategory("Feedback")
						.setAction("ask").build());
			alert.show();

		}
	}

	@Override
	public void onBackPressed() {
		// While a game is running, back returns to a freshly built menu; only from the menu does
		// the default handling leave the activity.
		if (game != null) {
			game.remove();
			menu = new Menu(this);
		} else
			super.onBackPressed();
	}
	/**
	 * Does nothing until loadAD has created an ad; otherwise it posts to the UI thread, so any
	 * thread may call it, logs whether the ad has loaded, and shows it only if loading has
	 * finished.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial != null)
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Tracker t = getTracker(TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder()
							.setCategory("AD")
							.setAction(
									"interstitial.isLoaded():"
											+ interstitial.isLoaded()).build());
					if (interstitial.isLoaded()) {
						interstitial.show();
					}

				}
			});

	}
}
