/*
 * Drives the ringtone list under Robolectric. Each test launches Main through AppTestSupport, acts
 * on rows of the recycler views kept in static fields of AppRingtonesFragment and
 * FavoritesFragment, and advances the main looper with idle. It then checks views, toasts and the
 * static playback fields of HelperClass. Because those fields are static, every assertion reads
 * them right after the test's own actions. fling feeds a synthetic touch sequence into the
 * container's listener to swipe between the two lists.
 */
package com.allevia.main;

import static com.allevia.main.AppTestSupport.idle;
import static com.allevia.main.AppTestSupport.launch;
import static com.allevia.main.AppTestSupport.row;
import static com.allevia.main.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.FavoritesStore;
import com.allevia.support.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

    /**
     * Finds the view by id under parent and casts it to TextView, so an id naming another view
     * type fails with ClassCastException instead of returning text.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEveryRingtoneWithNumberNameAndDuration() {
        launch();
        // Position 0 is the first ringtone, so its count column reads "1" rather than the
        // zero-based position.
        View first = row(AppRingtonesFragment.recyclerView, 0);
        assertEquals("1", text(first, R.id.main_list_row_count));
        assertEquals("Melodic Ringtone 1", text(first, R.id.main_list_row_file_name));
        assertEquals("0:03", text(first, R.id.main_list_row_full_duration));
        // 45 ringtones and a native ad row after each ten
        assertEquals(49, AppRingtonesFragment.recyclerView.getAdapter().getItemCount());
        // 45 ringtones plus ad rows after the 10th, 20th, 30th and 40th give 49 items, so the last
        // ringtone sits at adapter position 48.
        assertEquals("Melodic Ringtone 45", text(row(AppRingtonesFragment.recyclerView, 48), R.id.main_list_row_file_name));
    }

    @Test
    public void tappingARowPlaysItAndTappingAgainStops() {
        Main main = launch().get();
        // Position 2 comes before the first ad row, so it maps straight to soundIndex 2 and the
        // name "Melodic Ringtone 3".
        row(AppRingtonesFragment.recyclerView, 2).performClick();
        assertTrue(HelperClass.isPlaying);
        assertTrue(HelperClass.mediaPlayer.isPlaying());
        assertEquals(2, HelperClass.soundIndex);
        assertEquals("Melodic Ringtone 3", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        // Advancing just over a second lets the progress updates run. 1050 ms into a 3000 ms clip
        // shows "0:01" and a progress of at least 1000/3000 = 33 percent.
        idle(1050);
        // The row is fetched again after idle so the checks read the view as it is bound once the
        // looper has run.
        View playing = row(AppRingtonesFragment.recyclerView, 2);
        assertTrue(playing.findViewById(R.id.main_list_row_equalizer).getVisibility() == View.VISIBLE);
        assertTrue(playing.findViewById(R.id.main_list_row_temporary_duration).getVisibility() == View.VISIBLE);
        assertEquals("0:01", text(main.getWindow().getDecorView(), R.id.main_temporary_duration_text));
        assertEquals("0:03", text(main.getWindow().getDecorView(), R.id.main_full_duration_text));
        assertTrue(((SeekBar) main.findViewById(R.id.main_seek_bar)).getProgress() >= 33);

        // A second tap on the playing row stops it, which clears the player name and hides the
        // row's equalizer.
        playing.performClick();
        assertFalse(HelperClass.isPlaying);
        assertEquals("", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
        assertFalse(row(AppRingtonesFragment.recyclerView, 2).findViewById(R.id.main_list_row_equalizer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aClipThatEndsReleasesThePlayer() {
        Main main = launch().get();
        row(AppRingtonesFragment.recyclerView, 0).performClick();
        // Idling 200 ms past the clip length makes sure the completion handling has run before the
        // checks.
        idle(AppTestSupport.CLIP_MS + 200);
        assertFalse(HelperClass.isPlaying);
        assertEquals("0:00", text(main.getWindow().getDecorView(), R.id.main_temporary_duration_text));
        assertEquals("", text(main.getWindow().getDecorView(), R.id.main_player_sound_name));
    }

    @Test
    public void loopSwitchLoopsTheCurrentAndTheNextPlayer() {
        Main main = launch().get();
        row(AppRingtonesFragment.recyclerView, 0).performClick();
        SwitchCompat loop = main.findViewById(R.id.main_loop_button);
        // setChecked fires the switch's change listener, and the looping and toast assertions
        // depend on that listener.
        loop.setChecked(true);
        assertTrue(HelperClass.mediaPlayer.isLooping());
        assertEquals(main.getString(R.string.loop_enabled_text), ShadowToast.getTextOfLatestToast());
        // Starting a different clip while the switch is on checks that the newly created player is
        // set to loop as well.
        row(AppRingtonesFragment.recyclerView, 1).performClick();
        assertTrue(HelperClass.mediaPlayer.isLooping());
        loop.setChecked(false);
        // Turning the switch off must clear looping on the live player and reset playbackFlag.
        assertFalse(HelperClass.mediaPlayer.isLooping());
        assertFalse(HelperClass.playbackFlag);
        assertEquals(main.getString(R.string.loop_disabled_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartAddsAFavoriteThatTheFavoritesTabListsAndRemoves() {
        Main main = launch().get();
        // Position 4 is "Melodic Ringtone 5". Its heart button is tapped rather than the row, so
        // playback does not start.
        row(AppRingtonesFragment.recyclerView, 4).findViewById(R.id.main_list_row_favorites).performClick();
        assertEquals(main.getString(R.string.add_to_favorites), ShadowToast.getTextOfLatestToast());
        // A fresh FavoritesStore reads the stored favorites, which shows the tap persisted the
        // entry and not only changed the list view.
        assertEquals(1, new FavoritesStore().readFavorites(main).size());

        main.findViewById(R.id.tab_fragment_app_favorites).performClick();
        // The idle lets the fragment switch to the favorites tab complete before its static views
        // are read.
        idle(100);
        assertTrue(shown(main, R.id.indicator_fragment_tab_favorites));
        // currentTab is 1 on the favorites tab and 0 on the ringtones tab, as checked after the
        // swipe back.
        assertEquals(1, HelperClass.currentTab);
        View favorite = row(FavoritesFragment.recyclerView, 0);
        assertEquals("Melodic Ringtone 5", text(favorite, R.id.main_list_row_file_name));
        assertFalse(FavoritesFragment.emptyText.getVisibility() == View.VISIBLE);

        // Removing from inside the favorites tab must empty its adapter, show emptyText and clear
        // the store in one step.
        favorite.findViewById(R.id.main_list_row_favorites).performClick();
        assertEquals(main.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(0, FavoritesFragment.recyclerView.getAdapter().getItemCount());
        assertTrue(FavoritesFragment.emptyText.getVisibility() == View.VISIBLE);
        assertTrue(new FavoritesStore().readFavorites(main).isEmpty());
    }

    @Test
    public void swipesAndTabsSwitchTheLists() {
        Main main = launch().get();
        View container = main.findViewById(R.id.main_fragment_container);
        // The listener the activity installed on the container is taken from its shadow so the
        // test can call onTouch directly.
        View.OnTouchListener swipe = shadowOf(container).getOnTouchListener();
        // A rightward fling from x 50 to 300 opens favorites, and the reverse fling from 300 to 50
        // below returns to the ringtones list.
        fling(swipe, container, 50, 300);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof FavoritesFragment);
        assertTrue(FavoritesFragment.emptyText.getVisibility() == View.VISIBLE);
        fling(swipe, container, 300, 50);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof AppRingtonesFragment);
        assertEquals(0, HelperClass.currentTab);
        assertTrue(shown(main, R.id.indicator_fragment_tab_ringtones));

        // The tab round trip through favorites and back ends on the ringtones fragment with the
        // favorites indicator hidden.
        main.findViewById(R.id.tab_fragment_app_favorites).performClick();
        idle(100);
        main.findViewById(R.id.tab_fragment_app_ringtones).performClick();
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof AppRingtonesFragment);
        assertFalse(shown(main, R.id.indicator_fragment_tab_favorites));
    }

    /**
     * Sends down, move and up events 20 ms apart that share one down time, all at y 100. The move
     * is placed at the midpoint, for example 175 for a fling from 50 to 300.
     */
    private static void fling(View.OnTouchListener listener, View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        listener.onTouch(view, MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        listener.onTouch(view, MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
