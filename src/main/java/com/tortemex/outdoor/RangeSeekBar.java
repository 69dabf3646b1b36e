/*
 * Turns horizontal touches into a selected range. A touch picks the nearer thumb, and its position
 * becomes a fraction of the track. That fraction is snapped to a value the bar can produce and
 * clamped against the other thumb. The listener hears only when the snapped pair changes. Drawing,
 * touch and value conversion all go through normalize, value and the padding-based screen mapping.
 */
package com.tortemex.outdoor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with two thumbs selecting a range between absoluteMin and absoluteMax. A drag moves the
 * thumb nearer to the touch, and the minimum never passes the maximum. Integer bounds give Integer
 * values, other bounds Double values. With absoluteMax at or below absoluteMin both thumbs stay on
 * absoluteMin.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int NONE = 0, MIN = 1, MAX = 2;

	/**
	 * Kept only so value can tell Integer bounds from others; the arithmetic itself uses absMin
	 * and absMax.
	 */
	private final T absoluteMin;
	private final double absMin;
	private final double absMax;
	private final Drawable thumbNormal;
	private final Drawable thumbPressed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Selected values as fractions of the range, 0 for absoluteMin and 1 for absoluteMax. */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;
	/**
	 * Which thumb a drag moves: set on ACTION_DOWN and cleared on up or cancel, so moves after a
	 * cancel are ignored.
	 */
	private int pressedThumb = NONE;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		this.absoluteMin = absoluteMin;
		absMin = absoluteMin.doubleValue();
		absMax = absoluteMax.doubleValue();
		thumbNormal = context.getResources().getDrawable(R.drawable.seek_thumb_normal);
		thumbPressed = context.getResources().getDrawable(R.drawable.seek_thumb_pressed);
	}

	public void setSelectedMinValue(T value) {
		// normalize first clamps a value outside the bounds to 0 or 1, then the minimum is held at
		// or below the current maximum.
		normalizedMin = Math.min(normalize(value.doubleValue()), normalizedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normalizedMax = Math.max(normalize(value.doubleValue()), normalizedMin);
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double touched = screenToNormalized(event.getX());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			double toMin = Math.abs(touched - normalizedMin);
			double toMax = Math.abs(touched - normalizedMax);
			// With both thumbs on one spot, the side of the touch tells which one moves.
			pressedThumb = toMin < toMax || (toMin == toMax && touched < normalizedMin) ? MIN : MAX;
			setPressed(true);
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag away from the bar.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			moveThumb(touched);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != NONE) {
				moveThumb(touched);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressedThumb = NONE;
			setPressed(false);
			invalidate();
			break;
		}
		return true;
	}

	private void moveThumb(double touched) {
		// Values before the move, compared below so the listener is told only when the rounded
		// pair changes.
		T oldMin = value(normalizedMin);
		T oldMax = value(normalizedMax);
		// The thumb stops on the nearest value the bar can take.
		double snapped = normalize(value(touched).doubleValue());
		if (pressedThumb == MIN) {
			normalizedMin = Math.min(snapped, normalizedMax);
		} else {
			normalizedMax = Math.max(snapped, normalizedMin);
		}
		invalidate();
		T min = value(normalizedMin);
		T max = value(normalizedMax);
		// A move that rounds to the same values fires no callback, such as 0.075 on a 0..4 bar,
		// which gives 0.3 and rounds to 0.
		if (listener != null && !(min.equals(oldMin) && max.equals(oldMax))) {
			listener.onRangeSeekBarValuesChanged(this, min, max);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width imposed by the parent, 200 pixels are used; the height always fits one
		// thumb plus the vertical padding.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, thumbNormal.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(padding(), centerY - 2, getWidth() - padding(), centerY + 2, paint);
		paint.setColor(getResources().getColor(R.color.green_outdoor));
		canvas.drawRect(normalizedToScreen(normalizedMin), centerY - 2, normalizedToScreen(normalizedMax), centerY + 2, paint);
		drawThumb(canvas, normalizedMin, pressedThumb == MIN, centerY);
		drawThumb(canvas, normalizedMax, pressedThumb == MAX, centerY);
	}

	private void drawThumb(Canvas canvas, double normalized, boolean pressed, float centerY) {
		Drawable thumb = pressed ? thumbPressed : thumbNormal;
		int width = thumb.getIntrinsicWidth();
		int height = thumb.getIntrinsicHeight();
		int left = (int) normalizedToScreen(normalized) - width / 2;
		int top = (int) centerY - height / 2;
		thumb.setBounds(left, top, left + width, top + height);
		thumb.draw(canvas);
	}

	/** Half a thumb on each side, so that a thumb at either end stays whole. */
	private float padding() {
		return thumbNormal.getIntrinsicWidth() / 2f;
	}

	private float normalizedToScreen(double normalized) {
		return (float) (padding() + normalized * (getWidth() - 2 * padding()));
	}

	private double screenToNormalized(float x) {
		float width = getWidth() - 2 * padding();
		// A bar not yet laid out, or narrower than a thumb, maps every touch to 0; otherwise
		// touches past either end clamp to 0 or 1.
		return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - padding()) / width));
	}

	private double normalize(double value) {
		// Equal or reversed bounds return 0 instead of dividing by zero or by a negative span.
		return absMax <= absMin ? 0d : Math.min(1d, Math.max(0d, (value - absMin) / (absMax - absMin)));
	}

	@SuppressWarnings("unchecked")
	private T value(double normalized) {
		double value = absMin + normalized * (absMax - absMin);
		if (absoluteMin instanceof Integer) {
			// Math.round sends halves up, so 1.5 becomes 2.
			return (T) Integer.valueOf((int) Math.round(value));
		}
		return (T) Double.valueOf(value);
	}
}
