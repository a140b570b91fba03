/*
 * Keeps one first-run flag in the private "wawa_tv" preferences; a missing key reads as true, and
 * setOnerunTag and savePraference both write false.
 */
package fm.wawa.tv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the app has had its first run; isOnerun stays true until the run is recorded.
 */
public class SharePreferenceUtil {
	private static final String PREFERENCES_NAME = "wawa_tv";
	private static final String KEY_ONERUN = "onerun";

	public static boolean isOnerun(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ONERUN, true);
	}

	public static void savePraference(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_ONERUN, false);
		// commit writes before returning, so an isOnerun call made right after already reads
		// false.
		editor.commit();
	}

	public static void setOnerunTag(Context context) {
		savePraference(context);
	}
}
