/*
 * Turns a view's touch events into left and right swipe callbacks by passing them to a
 * GestureDetector whose fling handler classifies the gesture.
 */
package com.allevia.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeListener (Context ctx){
        gestureDetector = new GestureDetector(ctx, new FlingListener());
    }

    /**
     * Does nothing here; a subclass that overrides these two methods receives the swipe callbacks.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // A swipe needs mostly horizontal movement of more than 100 pixels at more than
                // 100 pixels per second. For example, a fling 150 px right and 40 px down at 300
                // px/s calls onSwipeRight.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps later events reaching the detector; returning false
            // would stop them, so no fling could be seen.
            return true;
        }
    }
}
