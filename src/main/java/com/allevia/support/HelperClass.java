package com.allevia.support;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

/**
 * Playback and app state shared by Main, RingtoneListAdapter and both list fragments.
 */
public class HelperClass {

    /**
     * The one shared player. It starts as an idle player rather than null, so a loop toggle before
     * any playback, or on a released player, meets an IllegalStateException that its callers
     * catch. MediaPlayer.create can still leave it null, which stopPlayback allows for.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static boolean isPlaying = false;
    /** The loop choice, read when a player is created. */
    public static boolean playbackFlag = false;
    /** Adapter position of the playing row. */
    public static int playingPosition = 0;
    /** 1 while the favorites tab is shown, 0 for the ringtones tab. */
    public static int currentTab = 0;
    /** File id and name of the chosen ringtone. */
    public static int soundIndex = 0;
    public static String soundName = "";
    public static boolean appInForeground = false, launchCounted = false, bannerLoading = false, adPending = false;
    public static final String packageName = "com.allevia.melodic.ringtones";
    public static final String supportEmail = "support@example.com";

    /** Ad clicks after which ads are hidden. */
    public static final int REMOVE_ADS_CLICK_LIMIT = 3;
    private static int removeAdsCount = 0;

    public static void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // already stopped or released
            }
            mediaPlayer.release();
        }
        isPlaying = false;
    }

    /** Milliseconds as m:ss, so 65000 gives 1:05. */
    public static String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Position as a percentage of duration, 0 when the duration is not positive. */
    public static int percentage(long position, long duration) {
        if (duration <= 0) return 0;
        return (int) (position * 100 / duration);
    }

    /** A percentage of duration back in milliseconds. */
    public static int percentOf(int percent, int duration) {
        return (int) ((long) percent * duration / 100);
    }

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static void incrementRemoveAdsCount() {
        removeAdsCount++;
    }

    public static boolean shouldHideAds() {
        return removeAdsCount >= REMOVE_ADS_CLICK_LIMIT;
    }
}
