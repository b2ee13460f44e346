package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawer that slides in from the right edge, like the platform SlidingDrawer laid horizontally.
 * Its two children are named in the layout as on SlidingDrawer: android:handle (stays visible at
 * the right edge while closed; a tap toggles the drawer) and android:content (fills the rest when open).
 * The drawer ignores touches that start above noTouchScope (in the parent's coordinates) or within
 * bottomTouchOffset of its bottom edge, so the views under it get them.
 */
public class MySlidingDrawer extends ViewGroup {
	private static final int FRAME_MS = 16;

	private final int handleId;
	private final int contentId;
	private View handle;
	private View content;
	boolean locked;
	boolean expanded;
	private boolean animating;
	/** Left edge of the handle while animating. */
	private int animationPosition;
	private int animationStep;
	private int bottomTouchOffset;
	private int noTouchScope;
	private final DrawerHandler handler = new DrawerHandler(this);

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sorted by attribute id, as obtainStyledAttributes requires.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.handle, android.R.attr.content });
		handleId = a.getResourceId(0, 0);
		contentId = a.getResourceId(1, 0);
		a.recycle();
		if (handleId == 0 || contentId == 0) {
			throw new IllegalArgumentException("MySlidingDrawer needs android:handle and android:content");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		handle.setOnClickListener(new DrawerClickListener(this));
		content.setVisibility(View.GONE);
	}

	public void setBottomTouchOffset(int offset) {
		bottomTouchOffset = offset;
	}

	public void setNoTouchScope(int scope) {
		noTouchScope = scope;
	}

	public boolean isOpened() {
		return expanded;
	}

	/** Closes at once, without animation. */
	public void close() {
		finishAt(false);
	}

	void animateOpen() {
		startAnimation(true);
	}

	void animateClose() {
		startAnimation(false);
	}

	private void startAnimation(boolean open) {
		animating = true;
		animationPosition = handle.getLeft();
		// Eight frames for the whole way.
		animationStep = Math.max(1, closedPosition() / 8) * (open ? -1 : 1);
		content.setVisibility(View.VISIBLE);
		handler.removeMessages(1000);
		handler.sendEmptyMessageDelayed(1000, FRAME_MS);
	}

	/** One animation frame (DrawerHandler, message 1000). */
	void doAnimation() {
		if (!animating) {
			return;
		}
		animationPosition += animationStep;
		if (animationPosition <= 0) {
			finishAt(true);
		} else if (animationPosition >= closedPosition()) {
			finishAt(false);
		} else {
			moveTo(animationPosition);
			handler.sendEmptyMessageDelayed(1000, FRAME_MS);
		}
	}

	private void finishAt(boolean open) {
		animating = false;
		handler.removeMessages(1000);
		expanded = open;
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		moveTo(open ? 0 : closedPosition());
	}

	private int closedPosition() {
		return Math.max(0, getWidth() - handle.getMeasuredWidth());
	}

	/** Puts the handle's left edge at x and the content right of it. */
	private void moveTo(int x) {
		int handleWidth = handle.getMeasuredWidth();
		int handleTop = (getHeight() - handle.getMeasuredHeight()) / 2;
		handle.layout(x, handleTop, x + handleWidth, handleTop + handle.getMeasuredHeight());
		content.layout(x + handleWidth, 0, x + handleWidth + content.getMeasuredWidth(), content.getMeasuredHeight());
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - handle.getMeasuredWidth()), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		moveTo(animating ? animationPosition : expanded ? 0 : closedPosition());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& (getTop() + ev.getY() < noTouchScope || ev.getY() > getHeight() - bottomTouchOffset)) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
}
