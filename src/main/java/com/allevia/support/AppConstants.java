/*
 * Holds static lookup tables that map a ringtone's zero-based file id to its raw audio resource,
 * its list play icon and a playing image, plus two mutable string settings. RingtoneListAdapter
 * indexes ringtoneResources and playIcons with the same file id. All three arrays hold 45 entries
 * in matching order, so any id outside 0 to 44 throws ArrayIndexOutOfBoundsException at the
 * lookup. A new ringtone has to be appended to every array at the same index.
 */
package com.allevia.support;

import com.allevia.melodic.ringtones.R;

public final class AppConstants {

    /**
     * Not final, so any code can reassign this shared value at run time; it starts as "Normal".
     */
    public static String defaultMode = "Normal";
    /**
     * Position i holds the audio for file id i. RingtoneListAdapter.togglePlayback passes it to
     * MediaPlayer.create through HelperClass.soundIndex, so a reordered entry plays a different
     * sound than the row shows.
     */
    public static final int [] ringtoneResources = {R.raw.melodic_ringtone_1, R.raw.melodic_ringtone_2,
            R.raw.melodic_ringtone_3, R.raw.melodic_ringtone_4, R.raw.melodic_ringtone_5, R.raw.melodic_ringtone_6,
            R.raw.melodic_ringtone_7, R.raw.melodic_ringtone_8, R.raw.melodic_ringtone_9, R.raw.melodic_ringtone_10,
            R.raw.melodic_ringtone_11, R.raw.melodic_ringtone_12, R.raw.melodic_ringtone_13, R.raw.melodic_ringtone_14,
            R.raw.melodic_ringtone_15, R.raw.melodic_ringtone_16, R.raw.melodic_ringtone_17, R.raw.melodic_ringtone_18,
            R.raw.melodic_ringtone_19, R.raw.melodic_ringtone_20, R.raw.melodic_ringtone_21, R.raw.melodic_ringtone_22,
            R.raw.melodic_ringtone_23, R.raw.melodic_ringtone_24, R.raw.melodic_ringtone_25, R.raw.melodic_ringtone_26,
            R.raw.melodic_ringtone_27, R.raw.melodic_ringtone_28, R.raw.melodic_ringtone_29, R.raw.melodic_ringtone_30,
            R.raw.melodic_ringtone_31, R.raw.melodic_ringtone_32, R.raw.melodic_ringtone_33, R.raw.melodic_ringtone_34,
            R.raw.melodic_ringtone_35, R.raw.melodic_ringtone_36, R.raw.melodic_ringtone_37, R.raw.melodic_ringtone_38,
            R.raw.melodic_ringtone_39, R.raw.melodic_ringtone_40, R.raw.melodic_ringtone_41, R.raw.melodic_ringtone_42,
            R.raw.melodic_ringtone_43, R.raw.melodic_ringtone_44, R.raw.melodic_ringtone_45};

    /**
     * Every entry is the same drawable, so the lookup by file id in onBindViewHolder gives an
     * identical icon for each non-playing row. The length still has to cover every file id, or
     * that lookup throws.
     */
    public static final int [] playIcons = {R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable, R.drawable.melodic_play_icon_drawable,
            R.drawable.melodic_play_icon_drawable};

    /**
     * The ten playing images repeat in order, so entry i is image_playing_(i mod 10 + 1). For
     * example, index 12 gives 12 mod 10 = 2, hence image_playing_3, and index 44 gives
     * image_playing_5.
     */
    public static final int [] playingImages = {R.drawable.image_playing_1, R.drawable.image_playing_2,
            R.drawable.image_playing_3, R.drawable.image_playing_4, R.drawable.image_playing_5, R.drawable.image_playing_6,
            R.drawable.image_playing_7, R.drawable.image_playing_8, R.drawable.image_playing_9, R.drawable.image_playing_10, R.drawable.image_playing_1,
            R.drawable.image_playing_2, R.drawable.image_playing_3, R.drawable.image_playing_4, R.drawable.image_playing_5, R.drawable.image_playing_6,
            R.drawable.image_playing_7, R.drawable.image_playing_8, R.drawable.image_playing_9, R.drawable.image_playing_10, R.drawable.image_playing_1,
            R.drawable.image_playing_2, R.drawable.image_playing_3, R.drawable.image_playing_4, R.drawable.image_playing_5, R.drawable.image_playing_6,
            R.drawable.image_playing_7, R.drawable.image_playing_8, R.drawable.image_playing_9, R.drawable.image_playing_10, R.drawable.image_playing_1,
            R.drawable.image_playing_2, R.drawable.image_playing_3, R.drawable.image_playing_4, R.drawable.image_playing_5, R.drawable.image_playing_6,
            R.drawable.image_playing_7, R.drawable.image_playing_8, R.drawable.image_playing_9, R.drawable.image_playing_10, R.drawable.image_playing_1,
            R.drawable.image_playing_2, R.drawable.image_playing_3, R.drawable.image_playing_4, R.drawable.image_playing_5};

    /**
     * Non-final like defaultMode, so it can be reassigned at run time.
     */
    public static String logTag = "RingtoneApp";
}
