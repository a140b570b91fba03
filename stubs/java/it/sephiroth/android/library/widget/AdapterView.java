/*
 * Stand-in for it.sephiroth.android.library.widget.AdapterView of the HListView library
 * (it.sephiroth.android.library), which is not served on Maven Central. Only what MainActivity
 * and HListView use.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of a view whose children come from an Adapter, with the item click and item selection
 * listeners.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

	/** Called when an item is clicked. */
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	/** Called when an item becomes the selected one, and when none is. */
	public interface OnItemSelectedListener {
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(AdapterView<?> parent);
	}

	protected OnItemClickListener mOnItemClickListener;
	protected OnItemSelectedListener mOnItemSelectedListener;

	/**
	 * This stub keeps ViewGroup's addView and removeView, which the library's AdapterView rejects
	 * with UnsupportedOperationException; HListView relies on them.
	 */
	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);
}
