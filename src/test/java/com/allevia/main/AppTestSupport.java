package com.allevia.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.support.AppConstants;
import com.allevia.support.HelperClass;
import com.ironsource.mediationsdk.IronSource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts Main as its host would. Robolectric does not reset static fields between tests, so the
 * app's shared state and the ad stand-in's are put back first.
 */
class AppTestSupport {
    static final int CLIP_MS = 3000;

    /** The host's part of playback: Robolectric's media player learns each clip's duration. */
    static void registerClips() {
        for (int resource : AppConstants.ringtoneResources) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.allevia.melodic.ringtones/" + resource),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
    }

    static ActivityController<Main> launch() {
        ActivityController<Main> controller = start();
        idle(6000);
        return controller;
    }

    /** Creates Main without running its launch flow. */
    static ActivityController<Main> start() {
        HelperClass.mediaPlayer = new MediaPlayer();
        HelperClass.isPlaying = HelperClass.playbackFlag = HelperClass.launchCounted = false;
        HelperClass.playingPosition = 0;
        setStatic(HelperClass.class, "removeAdsCount", 0);
        setStatic(IronSource.class, "interstitialReady", false);
        FavoritesFragment.recyclerView = null;
        registerClips();
        return Robolectric.buildActivity(Main.class).setup();
    }

    static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at an adapter position of a shown list. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
