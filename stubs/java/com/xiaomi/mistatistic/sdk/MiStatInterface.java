/*
 * Stand-in for com.xiaomi.mistatistic.sdk.MiStatInterface, the page and event statistics service
 * of the Xiaomi statistics SDK, which is not served on Maven Central. It keeps the records in
 * memory and logs them; nothing is sent anywhere.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records which page is open and counts events by category and key.
 */
public class MiStatInterface {

	private static final String TAG = "MiStatInterface";

	private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

	private static String sCurrentPage;

	/** Marks pageName as the page now shown. */
	public static synchronized void recordPageStart(Context context, String pageName) {
		sCurrentPage = pageName;
		Log.d(TAG, "page start " + pageName);
	}

	/** Ends the page started last. */
	public static synchronized void recordPageEnd() {
		Log.d(TAG, "page end " + sCurrentPage);
		sCurrentPage = null;
	}

	/** Adds one to the count of key in category. */
	public static synchronized void recordCountEvent(String category, String key) {
		String name = category + "/" + key;
		Integer count = sCounts.get(name);
		count = count == null ? 1 : count + 1;
		sCounts.put(name, count);
		Log.d(TAG, "count " + name + " = " + count);
	}
}
