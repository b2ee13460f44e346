package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A horizontally scrolling list. Only the visible items have views; views scrolled out are kept
 * per view type and handed back to the adapter as convertView.
 * Positions are in content pixels: item i starts at the sum of the widths of the items before it,
 * and nextX is the content pixel shown at the left edge after the next layout.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** Adapter position of child 0 (of the first item to add while there are no children). */
	int firstAdapterIndex;
	private int lastAdapterIndex = -1;
	/** Content x of the left edge of child 0. */
	private int firstItemLeft;
	int nextX;
	private int currentX;
	/** Largest scroll position, known once the last item has been laid out. */
	private int maxX = Integer.MAX_VALUE;
	private int childWidth;
	private int heightMeasureSpec;
	/** Set in handleDown when the touch stopped a fling: that touch does not tap or long-press. */
	boolean touchBlocked;
	View.OnClickListener clickListener;
	boolean dataChanged;
	/** A LayoutRequestRunnable is posted and has not been laid out yet. */
	boolean layoutPending;
	final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final EdgeEffect leftEdge;
	private final EdgeEffect rightEdge;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private final Runnable layoutRequest = new LayoutRequestRunnable(this);
	private final List<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();
	private View pressedChild;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
		setOnTouchListener(new HorizontalListTouchListener(this));
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scroller.forceFinished(true);
		currentX = 0;
		nextX = 0;
		reset();
		clearCache();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Scrolls smoothly so that content pixel x is at the left edge. */
	public void scrollToOffset(int x) {
		scroller.startScroll(nextX, 0, x - nextX, 0);
		requestLayout();
	}

	/** Width of the last measured item (the thumbnails are all alike); 0 before the first layout. */
	public int getmChildWidth() {
		return childWidth;
	}

	/** Drops the item views and the item positions; the scroll position stays and the next layout rebuilds from it. */
	void reset() {
		resetPressedChild();
		removeAllViewsInLayout();
		firstAdapterIndex = 0;
		lastAdapterIndex = -1;
		firstItemLeft = 0;
		maxX = Integer.MAX_VALUE;
	}

	/** Forgets the recycled views; their view types may no longer fit the adapter. */
	void clearCache() {
		recycled.clear();
		if (adapter != null) {
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycled.add(new LinkedList<View>());
			}
		}
	}

	/** Nothing in the app listens to scroll states. */
	void setCurrentScrollState(ScrollState state) {
	}

	void requestParentDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/** Index of the child under (x, y), or -1. */
	int getChildIndex(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	void resetPressedChild() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
	}

	boolean handleDown(MotionEvent e) {
		touchBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		resetPressedChild();
		if (!touchBlocked) {
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
			}
		}
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		requestLayout();
		return true;
	}

	/** Pulls the edge glow when a drag of the given distance goes past either end. */
	void trackScrollDistance(int distance) {
		if (nextX < 0) {
			leftEdge.onPull((float) Math.abs(distance) / getWidth());
		} else if (nextX > maxX) {
			rightEdge.onPull((float) Math.abs(distance) / getWidth());
		}
		if (!leftEdge.isFinished() || !rightEdge.isFinished()) {
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_CANCEL) {
				resetPressedChild();
			}
			requestParentDisallowIntercept(false);
			leftEdge.onRelease();
			rightEdge.onRelease();
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutPending = false;
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilds at the position last laid out.
			nextX = currentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// A second pass is needed when the first one finds the end of the list before nextX.
		for (int pass = 0; pass < 2; pass++) {
			if (nextX < 0 || nextX > maxX) {
				nextX = nextX < 0 ? 0 : maxX;
				scroller.forceFinished(true);
			}
			removeHiddenChildren(width);
			fillList(width);
			if (nextX <= maxX) {
				break;
			}
		}
		int x = firstItemLeft - nextX + getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		currentX = nextX;
		if (!scroller.isFinished() && !layoutPending) {
			layoutPending = true;
			post(layoutRequest);
		}
	}

	private void removeHiddenChildren(int width) {
		while (getChildCount() > 0 && firstItemLeft + getChildAt(0).getMeasuredWidth() <= nextX) {
			View child = getChildAt(0);
			firstItemLeft += child.getMeasuredWidth();
			recycle(firstAdapterIndex, child);
			removeViewInLayout(child);
			firstAdapterIndex++;
		}
		int right = firstItemLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		while (getChildCount() > 0) {
			View child = getChildAt(getChildCount() - 1);
			if (right - child.getMeasuredWidth() < nextX + width) {
				break;
			}
			right -= child.getMeasuredWidth();
			recycle(lastAdapterIndex, child);
			removeViewInLayout(child);
			lastAdapterIndex--;
		}
	}

	private void fillList(int width) {
		int count = adapter.getCount();
		int right = firstItemLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		while (right < nextX + width && lastAdapterIndex + 1 < count) {
			int position = lastAdapterIndex + 1;
			View child = obtainView(position);
			lastAdapterIndex = position;
			if (getChildCount() == 0 && right + child.getMeasuredWidth() <= nextX) {
				// Left of the visible part (after a jump): skipped, not added.
				right += child.getMeasuredWidth();
				firstItemLeft = right;
				firstAdapterIndex = position + 1;
				recycle(position, child);
				continue;
			}
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			right += child.getMeasuredWidth();
		}
		if (lastAdapterIndex == count - 1) {
			maxX = Math.max(0, right - width);
		}
		while (firstItemLeft > nextX && firstAdapterIndex > 0) {
			View child = obtainView(firstAdapterIndex - 1);
			addViewInLayout(child, 0, child.getLayoutParams(), true);
			firstAdapterIndex--;
			firstItemLeft -= child.getMeasuredWidth();
		}
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convertView = type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
		View child = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		childWidth = child.getMeasuredWidth();
		return child;
	}

	private void recycle(int position, View child) {
		int type = adapter.getItemViewType(position);
		if (type >= 0 && type < recycled.size()) {
			recycled.get(type).offer(child);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean more = false;
		if (!leftEdge.isFinished()) {
			int saved = canvas.save();
			canvas.rotate(270);
			canvas.translate(-getHeight(), 0);
			leftEdge.setSize(getHeight(), getWidth());
			more |= leftEdge.draw(canvas);
			canvas.restoreToCount(saved);
		}
		if (!rightEdge.isFinished()) {
			int saved = canvas.save();
			canvas.rotate(90);
			canvas.translate(0, -getWidth());
			rightEdge.setSize(getHeight(), getWidth());
			more |= rightEdge.draw(canvas);
			canvas.restoreToCount(saved);
		}
		if (more) {
			invalidate();
		}
	}
}
