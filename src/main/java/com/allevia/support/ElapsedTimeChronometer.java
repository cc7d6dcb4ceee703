package com.allevia.support;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The elapsed time of the playing row's clip.
 */
public class ElapsedTimeChronometer extends Chronometer {

    public ElapsedTimeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the time, counting from the shared player's position. */
    public void showElapsedTime() {
        setBase(SystemClock.elapsedRealtime() - HelperClass.mediaPlayer.getCurrentPosition());
        setVisibility(VISIBLE);
        start();
    }

    /** Stops and hides the time. */
    public void hideElapsedTime() {
        stop();
        setVisibility(GONE);
    }
}
