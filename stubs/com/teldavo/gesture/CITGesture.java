package com.teldavo.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Stand-in for the screen framework's touch listener: a press and release in place is a single tap. */
public abstract class CITGesture implements View.OnTouchListener {

    private final int touchSlop;
    private float downX;
    private float downY;

    public CITGesture(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void singleFingerTap(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    singleFingerTap(view);
                }
                return true;
            default:
                return true;
        }
    }
}
