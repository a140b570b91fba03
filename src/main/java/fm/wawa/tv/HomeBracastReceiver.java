/*
 * Stops playback and finishes all open screens when the system-dialog close broadcast carries the
 * Home key as its reason extra.
 */
package fm.wawa.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the app when the system dialogs are closed because the Home key was pressed.
 */
public class HomeBracastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other close reason, or a missing reason extra, leaves the app running.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			WawaApplication.getInstance().destoryAll();
		}
	}
}
