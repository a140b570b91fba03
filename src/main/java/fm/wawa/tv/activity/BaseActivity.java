/*
 * Subclasses must call super in onCreate and onDestroy, or the screen is never listed with the
 * application or is never removed from it.
 */
package fm.wawa.tv.activity;

import android.app.Activity;
import android.os.Bundle;

import fm.wawa.tv.WawaApplication;

/**
 * Base of the app's screens: each one is known to the application from onCreate to onDestroy, so
 * WawaApplication.destoryAll can finish it.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WawaApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WawaApplication.getInstance().removeActivity(this);
	}
}
