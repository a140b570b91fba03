/*
 * Sends each album play to the statistics SDK as a count event under "magazine", keyed by the
 * album id.
 */
package fm.wawa.tv.stat;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * App events recorded through the statistics SDK.
 */
public class WaStatInterface {

	/**
	 * Counts one play of the album with this id.
	 */
	public static void statMagazine(String id) {
		MiStatInterface.recordCountEvent("magazine", id);
	}
}
