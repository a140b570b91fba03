/*
 * Stand-in for com.forlong401.log.transaction.log.manager.LogManager of the forlong401 log
 * library, which is not served on Maven Central. Only the members the app calls; log lines go to
 * android.util.Log.
 */
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * One log manager for the application, told which screens are open.
 */
public class LogManager {

	private static LogManager sManager;

	private LogManager() {
	}

	public static synchronized LogManager getManager(Context context) {
		if (sManager == null) {
			sManager = new LogManager();
		}
		return sManager;
	}

	public void registerActivity(Activity activity) {
		Log.d("LogManager", "register " + activity.getClass().getSimpleName());
	}

	public void unregisterActivity(Activity activity) {
		Log.d("LogManager", "unregister " + activity.getClass().getSimpleName());
	}

	/**
	 * Writes msg under tag at the given android.util.Log priority (Log.DEBUG, Log.INFO, ...).
	 */
	public void log(String tag, String msg, int level) {
		Log.println(level, tag, msg);
	}
}
