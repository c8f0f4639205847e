// Stands in for SimpleRatingBar (com.iarcuschin.simpleratingbar; not on Maven Central): five stars, filled
// up to the rating. Unless it is an indicator, a tap sets the rating to the tapped star; each change goes to
// the listener (fromUser true for taps).
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private boolean indicator;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        // Only the plain View attributes are read here; the library's own srb_ attributes (star
        // count, rating, colours, step size and the like) have no effect.
        super(context, attrs);
    }

    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public float getRating() {
        return rating;
    }

    /** An indicator shows the rating and ignores taps. */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void changeRating(float newRating, boolean fromUser) {
        rating = Math.max(0, Math.min(STARS, newRating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float starWidth = getWidth() / (float) STARS;
            changeRating(starWidth <= 0 ? 0 : (float) Math.ceil(event.getX() / starWidth), true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = getWidth() / (float) STARS;
        float radius = Math.min(starWidth, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STARS; i++) {
            float cx = starWidth * i + starWidth / 2f;
            float cy = getHeight() / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.45f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setStyle(Paint.Style.FILL);
            // A part-filled star is drawn wholly filled: a rating of 2.3 fills stars one to three,
            // whereas the library fills the third star only in part.
            paint.setColor(rating > i ? Color.rgb(0xff, 0xb4, 0x00) : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
