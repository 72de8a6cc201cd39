/*
 * Turns raw touches on a view into three overridable callbacks. Each event goes through onTouch
 * into a GestureDetector, whose listener calls onClick for a single tap and onSwipeLeft or
 * onSwipeRight for a fling that is mostly horizontal, long enough and fast enough. Subclasses
 * override only the empty callbacks they need.
 */
package it.renravia.veicolo.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a tap into onClick and a horizontal fling into onSwipeLeft or
 * onSwipeRight. It consumes every touch, so the view's own click listener is not called by taps.
 */
public class OnSwipeListener implements View.OnTouchListener {

    /**
     * Minimum horizontal travel in pixels: a fling covering 150 px across and 30 px down passes,
     * one covering 90 px across does not.
     */
    private static final int SWIPE_DISTANCE = 100;
    /**
     * Minimum horizontal speed, compared against the fling's velocityX in pixels per second.
     */
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a start event there is no distance to measure, so the fling is left
                // unhandled.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A fling with dx = -150, dy = 30 and velocityX = -400 passes all three tests, and
                // the negative dx then calls onSwipeLeft.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false on the down event would stop the later move and up events from reaching
        // this listener, so no tap or fling could be detected.
        return true;
    }

    public void onClick() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
