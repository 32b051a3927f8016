/*
 * Static helpers over a single private SharedPreferences file named by SETTINGS_NAME, with the key
 * constants used across the app. Setters commit synchronously on the calling thread; getters check
 * contains first and return a default for a missing key: false, 0, null or 0f.
 */
package velravan.alexey.bomb2digits;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {
	final static String SETTINGS_NAME = "settings";
	public final static String  HELP_DISABLED = "no_help";
	public final static String VOLUME = "volume";
	public final static String VIBRO = "vibro";
	public final static String LEVEL = "level";
	public final static String FEEDBACK = "feedback";
	public final static String LOGIN = "login";
	
	static void setBoolean(String valueName, Context context, boolean value) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(valueName, value);
		// commit blocks until the value is written and returns success, which is ignored here as
		// in every setter.
		editor.commit();
	}

	static void setInt(String valueName, Context context, int value) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(valueName, value);
		editor.commit();
	}

	static void setString(String valueName, Context context, String value) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(valueName, value);
		editor.commit();
	}

	/**
	 * Reading a key stored with another type throws ClassCastException from SharedPreferences.
	 */
	static Boolean getBoolean(String valueName, Context context) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE); 
		// The boxed result is never null; a missing key reads as false.
		if (mSettings.contains(valueName)) {
			return mSettings.getBoolean(valueName, false);
		}
		return false;
	}

	/**
	 * A missing key and a stored 0 both read as 0; getInteger below tells them apart.
	 */
	static int getInt(String valueName, Context context) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		if (mSettings.contains(valueName)) {
			return mSettings.getInt(valueName, 0);
		}
		return 0;
	}

	/**
	 * Returns null only when the key was never stored.
	 */
	static Integer getInteger(String valueName, Context context) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE); 
		if (mSettings.contains(valueName)) {
			return mSettings.getInt(valueName, 0);
		}
		return null;
	}

	static String getString(String valueName, Context context) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		 if (mSettings.contains(valueName)) {
			return mSettings.getString(valueName, null);
		}
		 return null;
	}
	/**
	 * A missing key reads as 0, which Sounds would apply as silence; its constructor seeds VOLUME
	 * on first run.
	 */
	static float getFloat(String valueName, Context context) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE); 
			if (mSettings.contains(valueName)) {
			return mSettings.getFloat(valueName, 0);
		}
		return 0;
	}
	static void setFloat(String valueName, Context context, float value) {
		SharedPreferences mSettings;
		mSettings = context.getSharedPreferences(Storage.SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putFloat(valueName, value);
		editor.commit();
	}

}
