package com.zaldevo.imooc.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap or a drag animates the thumb
 * to one end (SwitchButtonTask, one step per frame through UiPoster), and setChecked follows when
 * the thumb arrives, so OnCheckedChangeListener hears the change at the end of the animation.
 */
public class MCSwitchButton extends CompoundButton {
	private static final int ON_COLOR = 0xFF1F80D0;
	private static final int OFF_COLOR = 0xFFBDBDBD;
	/** Share of the travel done per animation frame. */
	private static final float STEP = 0.125f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	boolean animating;
	/** Thumb position from 0 (off) to 1 (on). */
	private float position;
	private float animationStep;
	private float downX, downY, downPosition;
	private PerformClickRunnable performClick;
	/** Asked before the user turns the switch; true = the owner makes the change itself. */
	private Condition condition;

	public MCSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		position = isChecked() ? 1f : 0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (!animating) {
			position = checked ? 1f : 0f;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		startAnimation(!isChecked());
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float travel = getWidth() - getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			animating = false;
			downX = event.getX();
			downY = event.getY();
			downPosition = position;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (travel > 0) {
				position = Math.max(0f, Math.min(1f, downPosition + (event.getX() - downX) / travel));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			long time = event.getEventTime() - event.getDownTime();
			if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
					&& time < ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration()) {
				if (performClick == null) {
					performClick = new PerformClickRunnable(this, this, null);
				}
				if (!post(performClick)) {
					performClick();
				}
			} else {
				startAnimation(position >= 0.5f);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			startAnimation(isChecked());
			break;
		default:
			break;
		}
		return true;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	private void startAnimation(boolean turnOn) {
		if (turnOn != isChecked() && condition != null && condition.shouldIntercept()) {
			turnOn = isChecked();
		}
		animating = true;
		animationStep = turnOn ? STEP : -STEP;
		new SwitchButtonTask(this, this, null).run();
	}

	/** One frame: moves the thumb, and at either end stops and sets the checked state. */
	void animateStep() {
		position += animationStep;
		if (position >= 1f || position <= 0f) {
			boolean on = position >= 1f;
			position = on ? 1f : 0f;
			animating = false;
			postDelayed(new SetCheckedRunnable(this, on), 10);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float radius = h / 2f;
		track.set(0, 0, getWidth(), h);
		paint.setColor(position >= 0.5f ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = radius + position * (getWidth() - h);
		canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
