/*
 * A square button that draws a fixed label over a black ring and a red arc. The arc's sweep shows
 * progress, given through setCurrent as a percentage. Both strokes are a tenth of the width and
 * are reset whenever the size changes.
 */
package com.dorrodor.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class ClickToSkipButton extends Button {

	/**
	 * Progress in percent: 0 to 100 maps to a sweep of 0 to 360 degrees. Nothing clamps it.
	 */
	private int current = 0;
	private Paint arcPaint;
	private Paint circlePaint;

	public ClickToSkipButton(Context context) {
		this(context, null);
	}

	public ClickToSkipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		circlePaint = new Paint();
		circlePaint.setColor(Color.parseColor("#000000"));
		// getWidth() is still 0 in the constructor, so the stroke width is 0 until onSizeChanged
		// sets it.
		circlePaint.setStrokeWidth(getWidth() / 10);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setAntiAlias(true);
		arcPaint = new Paint();
		arcPaint.setColor(Color.parseColor("#ff0000"));
		arcPaint.setStrokeWidth(getWidth() / 10);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);

		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
		setText("关闭");
	}

	public ClickToSkipButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setAnimationListener(Animator.AnimatorListener animatorListener) {
	}

	/**
	 * Only stores the value; the arc shows it at the next draw.
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Both sides take the smaller measured size. For example, 120 x 80 becomes 80 x 80, so the
		// circle fits.
		int smallValue = Math.min(width, height);
		setMeasuredDimension(smallValue, smallValue);
	}

	/**
	 * The width is known only after layout, so the strokes take a tenth of it here.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circlePaint.setStrokeWidth(w / 10);
		arcPaint.setStrokeWidth(w / 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
		// 画圆弧
		int sweepAngle = (int) ((((float) current) / 100) * 360);
		// 外切矩形
		RectF rectF = new RectF(arcPaint.getStrokeWidth(), arcPaint.getStrokeWidth(),
				getWidth() - arcPaint.getStrokeWidth(), getHeight() - arcPaint.getStrokeWidth());
		// Starts at 0 degrees, the three o'clock position, and sweeps clockwise. useCenter false
		// draws only the arc, not a wedge.
		canvas.drawArc(rectF, 0, sweepAngle, false, arcPaint);
	}
}
