/*
 * Two shortcuts: info logging under WawaApplication.TAG, and a short toast of a message shown on
 * the given context.
 */
package fm.wawa.tv.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import fm.wawa.tv.WawaApplication;

public class LogUtis {

	public static void log(String msg) {
		Log.i(WawaApplication.TAG, msg);
	}

	public static void showTast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
