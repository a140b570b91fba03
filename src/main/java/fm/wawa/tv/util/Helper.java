/*
 * Turns a count of seconds into m:ss text; minutes are not capped, so 3600 gives "60:00".
 */
package fm.wawa.tv.util;

public class Helper {

	/**
	 * Minutes and two-digit seconds: 65 gives "1:05", 215 gives "3:35".
	 */
	public static String secondsToString(int seconds) {
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
