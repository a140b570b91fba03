/*
 * Parses server time text to epoch milliseconds, giving back the caller's fallback instead of
 * throwing.
 */
package fm.wawa.tv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

	/**
	 * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time in the default time zone, or fallback
	 * when the text is not one.
	 */
	public static long timestampToMillis(String timestamp, long fallback) {
		try {
			// A new formatter is made per call, since SimpleDateFormat is not thread-safe;
			// parse(String) ignores any text after a full match.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp).getTime();
		} catch (ParseException e) {
			return fallback;
		}
	}
}
