/*
 * Stand-in for it.sephiroth.android.library.widget.HListView of the HListView library
 * (it.sephiroth.android.library), which is not served on Maven Central: a small horizontal list
 * for MainActivity's home tiles.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Lays out one focusable, clickable child per adapter position from left to right. A click on a
 * child reports onItemClick, a child gaining focus reports onItemSelected, and
 * notifyDataSetChanged rebinds the children.
 */
public class HListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	private final OnClickListener mChildClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = indexOfChild(v);
			if (mOnItemClickListener != null && position >= 0) {
				mOnItemClickListener.onItemClick(HListView.this, v, position, mAdapter.getItemId(position));
			}
		}
	};

	private final OnFocusChangeListener mChildFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int position = indexOfChild(v);
			// Unlike the library's list, this stub never calls onNothingSelected.
			if (hasFocus && mOnItemSelectedListener != null && position >= 0) {
				mOnItemSelectedListener.onItemSelected(HListView.this, v, position, mAdapter.getItemId(position));
			}
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		removeAllViews();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
			fillChildren();
		}
	}

	/**
	 * Binds position i to the child at index i, handing that child to getView for reuse, and drops
	 * children beyond the adapter's count.
	 */
	private void fillChildren() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewAt(i);
				}
				child.setFocusable(true);
				// The library's list handles clicks and selection itself; this stub instead sets
				// each child's click and focus listeners, replacing any the adapter set.
				child.setOnClickListener(mChildClick);
				child.setOnFocusChangeListener(mChildFocus);
				addView(child, i);
			}
		}
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// There is no scrolling, unlike the library's list: children past the right edge stay off
		// screen.
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}
}
