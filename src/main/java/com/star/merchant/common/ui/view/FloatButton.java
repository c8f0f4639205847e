/*
 * A button the user can drag. onTouchEvent tracks each gesture from ACTION_DOWN and switches into
 * drag mode once the finger travels beyond the system touch slop. While dragging it moves the
 * button with setX/setY, clamped to the parent's bounds. A gesture that never entered drag mode
 * counts as a tap, and ACTION_UP then calls the listener set with setMoveOnClickListener.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * 可以拖动的悬浮按钮：手指移动超过一小段距离就跟着移动（不出父 view 的范围），
 * 没有移动时算作点击，回调 setMoveOnClickListener 设置的监听。
 */
public class FloatButton extends Button {
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean moving;
    private OnClickListener moveOnClickListener;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop comes in pixels from the device configuration. A tap that wobbles less
        // than this still counts as a click.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMoveOnClickListener(OnClickListener listener) {
        this.moveOnClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would skew coordinates measured relative to the view.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                moving = false;
                // Returning true claims the gesture, so the following MOVE and UP events arrive
                // here. super is not called, so touch never drives the normal click listener or
                // the pressed state.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // For example, with a 16 px slop a drag of (10, 10) is 14.1 px and stays a tap,
                // while (12, 12) is about 17 px and starts moving. The button then jumps to the
                // full offset, including the distance covered by the slop.
                if (!moving && Math.hypot(dx, dy) > touchSlop) {
                    moving = true;
                }
                if (moving) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap goes straight to moveOnClickListener instead of going through
                // performClick.
                if (!moving && moveOnClickListener != null) {
                    moveOnClickListener.onClick(this);
                }
                moving = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without a click.
                moving = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // performClick (for example from accessibility) also reaches moveOnClickListener, after
        // any listener set with setOnClickListener has run.
        super.performClick();
        if (moveOnClickListener != null) {
            moveOnClickListener.onClick(this);
        }
        return true;
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamps each coordinate into the range from 0 to the parent size minus the button
            // size. For example, a parent 1080 wide and a button 200 wide allow x from 0 to 880.
            // If the button is larger than the parent, the result is 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
