/*
 * Loads seven clips into one SoundPool at construction and plays them with a per-call volume and
 * left/right balance. Each play method multiplies the stored master volume by volumeScale, splits
 * it by balance into left and right levels, and calls play on a new thread. The first run seeds
 * VOLUME at 1 and VIBRO on; setVolume changes the master volume and persists it.
 */
package velravan.alexey.bomb2digits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

class Sounds {
	private SoundPool soundPool;
	private float volume;
	private final int DIE;
	private final int[] BUTTONS = new int[4];
	int button;
	private final int WIN;
	private final int EXPLOSION_01;
	private final int WRONG;
	int heartStreamId;
	Context context;

	@SuppressLint("NewApi")
	public Sounds(MainActivity gameActivity) {
		context = gameActivity;
		SharedPreferences mSettings = gameActivity.getSharedPreferences(
				Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		// Both defaults are written only when VOLUME is absent, so an existing VIBRO choice is
		// never overwritten.
		if (!mSettings.contains(Storage.VOLUME)) {
			Storage.setFloat(Storage.VOLUME, gameActivity, 1);
			Storage.setBoolean(Storage.VIBRO, gameActivity, true);
		}
		// API 21 and later build the pool with a game-usage audio attribute and six streams; older
		// systems use the legacy constructor with twenty.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			AudioAttributes attr = new AudioAttributes.Builder().setUsage(
					AudioAttributes.USAGE_GAME).setContentType(
					AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			soundPool = new SoundPool.Builder().setAudioAttributes(attr)
					.setMaxStreams(6).build();
		} else
			soundPool = new SoundPool(20, -1, 100);
		// load returns a sample id at once while decoding continues, and a sample played before
		// decoding ends is not heard.
		DIE = soundPool.load(gameActivity, R.raw.die, 5);

		BUTTONS[0] = soundPool.load(gameActivity, R.raw.d1, 5);
		BUTTONS[1] = soundPool.load(gameActivity, R.raw.d2, 5);
		BUTTONS[2] = soundPool.load(gameActivity, R.raw.d3, 5);
		BUTTONS[3] = soundPool.load(gameActivity, R.raw.d4, 5);
		WIN = soundPool.load(gameActivity, R.raw.win, 5);
		EXPLOSION_01 = soundPool.load(gameActivity, R.raw.exploide, 5);
		WRONG = soundPool.load(gameActivity, R.raw.wrong, 5);
		// Read after seeding, so the first run gets 1.
		volume = Storage.getFloat(Storage.VOLUME, context);
	}

	void playButton(float volumeScale, float balance) {
		// Button sounds always play fully on the left channel
		balance = 1;
		// Example: volume 0.8, scale 1 and the forced balance 1 give left 0.8 and right 0.
		final float leftVolume = volume * volumeScale * balance;
		final float rightVolume = volume * volumeScale * (1 - balance);
		// Cycles the four button samples 0, 1, 2, 3, 0…, picked on the caller's thread so that
		// quick taps neither repeat nor skip one.
		final int sample = BUTTONS[button++ % 4];
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The latest stream id is kept for stopHeart.
				heartStreamId = soundPool.play(sample,
						leftVolume, rightVolume, 1, 0, 1f);
			}
		});
		t.start();
	}

	void stopHeart() {
		// Zero means no button stream has played yet or play failed, so there is nothing to stop.
		if (heartStreamId != 0)
			soundPool.stop(heartStreamId);
	}

	void playExploide(float volumeScale, float balance) {
		// Explosion always plays fully on the right channel
		balance = 0;
		final float leftVolume = volume * volumeScale * balance;
		final float rightVolume = volume * volumeScale * (1 - balance);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				soundPool.play(EXPLOSION_01, leftVolume, rightVolume, 1, 0, 1f);
				// The 500 ms vibration happens only when the VIBRO setting is on.
				vibrate(500);
			}
		});
		t.start();
	}

	void playDie(float volumeScale, float balance) {
		// Example: volume 1, scale 1, balance 0.25 gives left 0.25 and right 0.75; balance 0.5
		// centres the sound.
		final float leftVolume = volume * volumeScale * balance;
		final float rightVolume = volume * volumeScale * (1 - balance);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				soundPool.play(DIE, leftVolume, rightVolume, 1, 0, 1f);
			}
		});
		t.start();
	}

	void playWin(float volumeScale, float balance) {
		final float leftVolume = volume * volumeScale * balance;
		final float rightVolume = volume * volumeScale * (1 - balance);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				soundPool.play(WIN, leftVolume, rightVolume, 1, 0, 1f);
			}
		});
		t.start();
	}

	void playWrong(float volumeScale, float balance) {
		final float leftVolume = volume * volumeScale * balance;
		final float rightVolume = volume * volumeScale * (1 - balance);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				soundPool.play(WRONG, leftVolume, rightVolume, 1, 0, 1f);
			}
		});
		t.start();
	}

	public void setVolume(float volumeNew) {
		volume = volumeNew;
		// Later plays use the new level; streams already playing keep theirs.
		Storage.setFloat(Storage.VOLUME, context, volumeNew);
	}

	public float getVolume() {
		return volume;
	}

	void vibrate(int time) {
		// Read on every call, so toggling the setting takes effect at once; a missing key means no
		// vibration.
		boolean vibro = Storage.getBoolean(Storage.VIBRO, context);
		if (vibro) {
			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(time);
		}
	}

}
