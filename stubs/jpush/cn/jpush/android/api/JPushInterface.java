package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's entry class, which no registry here serves: only the members the
 * app calls. init gives this install a registration id, kept in the app's preferences; no push
 * message ever arrives, so EXTRA_EXTRA is only ever set by whoever launches the app.
 */
public class JPushInterface {
	/** Launch extra holding a push message's JSON. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "push_stand_in";
	private static final String KEY = "registrationId";

	/** The stand-in logs nothing, so there is no debug output to switch. */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		if (!prefs.contains(KEY)) {
			prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "").substring(0, 20)).commit();
		}
	}

	/** The id given by init, or "" before it. */
	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences(PREFS, 0).getString(KEY, "");
	}
}
