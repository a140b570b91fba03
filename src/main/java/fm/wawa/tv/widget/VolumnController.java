/*
 * Its constructor takes a context and keeps nothing; building one has no effect.
 */
package fm.wawa.tv.widget;

import android.content.Context;

/**
 * Volume controller of the home screen; MainActivity only constructs it.
 */
public class VolumnController {

	public VolumnController(Context context) {
	}
}
