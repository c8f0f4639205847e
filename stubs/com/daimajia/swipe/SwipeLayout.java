// Stands in for AndroidSwipeLayout's row (com.daimajia.swipe.SwipeLayout; the served 1.2.0 is built on
// android.support, which clashes with the app's androidx). A FrameLayout whose last child is the surface
// and whose other children lie behind it at the right edge. Dragging the surface left reveals them; let
// go past half the widest of them and it opens, else it closes. With click-to-close a tap on an open
// surface closes it. Each move goes to the swipe listeners.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean clickToClose;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;
    private VelocityTracker velocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean isOpen() {
        return open;
    }

    /** Covers the views behind the surface again. */
    public void close() {
        if (getSurface() == null || (!open && getSurface().getTranslationX() == 0)) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartClose(this);
        }
        settle(false);
    }

    /** Puts the surface at its open or closed place and reports it. */
    private void settle(boolean toOpen) {
        // The surface jumps to its place with no animation, whereas the library slides it there by
        // default when opening or closing.
        moveSurface(toOpen ? -dragDistance() : 0);
        open = toOpen;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (toOpen) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private View getSurface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** How far the surface moves: the width of the widest view behind it. */
    private int dragDistance() {
        int distance = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            distance = Math.max(distance, getChildAt(i).getWidth());
        }
        return distance;
    }

    private void moveSurface(float offset) {
        View surface = getSurface();
        surface.setTranslationX(offset);
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(this, (int) offset, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        // The views behind always sit at the right edge, so only a leftward drag reveals them; the
        // library can also put them at the left, top or bottom edge through its drag edge setting.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View behind = getChildAt(i);
            behind.layout(width - behind.getMeasuredWidth(), behind.getTop(), width, behind.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (getChildCount() > 1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (open && clickToClose && isOnSurface(event)) {
                    close();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnSurface(MotionEvent event) {
        View surface = getSurface();
        float x = event.getX() - surface.getTranslationX();
        return x >= surface.getLeft() && x < surface.getRight();
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        downX = event.getX();
        startOffset = getSurface().getTranslationX();
        velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (open) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onStartClose(this);
            }
        } else {
            startOpening();
        }
    }

    /** A drag starts to open the surface: the listeners hear it. */
    protected void startOpening() {
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartOpen(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return getChildCount() > 1;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getX() - downX) <= touchSlop) {
                        return true;
                    }
                    startDrag(event);
                }
                velocity.addMovement(event);
                moveSurface(Math.max(-dragDistance(), Math.min(0, startOffset + event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (open && clickToClose && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                dragging = false;
                velocity.computeCurrentVelocity(1000);
                float xvel = velocity.getXVelocity();
                float yvel = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onHandRelease(this, xvel, yvel);
                }
                // Only the point where the surface is let go decides the result. With 120 pixels
                // of drag distance, letting go at 70 opens and at 50 closes. The velocity is only
                // passed to onHandRelease, whereas the library also opens or closes on a fast
                // enough fling.
                settle(-getSurface().getTranslationX() > dragDistance() / 2f);
                return true;
            default:
                return true;
        }
    }
}
