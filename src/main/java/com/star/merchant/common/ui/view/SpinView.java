/*
 * A loading spinner drawn as a 270-degree arc with round caps inside the padding. It is sized to a
 * fixed 40 dp plus padding and rotates about its centre for as long as it is attached to a window.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.prisalin.agentapp.R;

/**
 * 加载框里转圈的 view：画一段圆弧，显示时一直旋转
 */
public class SpinView extends View {
    private static final int SIZE_DP = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // The stroke (3 dp) and the padding (12 dp) both scale with screen density.
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.dialog_positive));
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both width and height add the horizontal padding. At density 2 that gives 80 + 24 + 24 =
        // 128 px. resolveSize then gives way to an exact or smaller size from the parent's spec.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Twice the stroke width is taken off, so the stroke, which is centred on the arc, stays
        // inside the padding. For example, a 128 px square with 24 px padding and a 6 px stroke
        // gives an 80 px inner area and a 68 px arc box.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        // The arc starts at 0 degrees (3 o'clock) and sweeps 270 degrees clockwise. The quarter
        // gap left over is what makes the rotation visible.
        canvas.drawArc(arcRect, 0, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One full turn per second about the view centre, repeated forever. The linear
        // interpolator keeps the speed even.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cleared on detach so the endless rotation does not keep running for a
        // removed view.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
