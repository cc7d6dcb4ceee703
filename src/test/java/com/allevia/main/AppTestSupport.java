package com.allevia.main;

import com.allevia.support.AppConstants;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part of playback: Robolectric's media player learns each clip's duration. */
class AppTestSupport {
    static final int CLIP_MS = 3000;

    static void registerClips() {
        for (int resource : AppConstants.ringtoneResources) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.allevia.melodic.ringtones/" + resource),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
    }
}
