/*
 * Robolectric tests of Main's launch and exit flow: the welcome screen, the consent check, the
 * loading screen, the launch counter in default shared preferences, the rate prompt, the exit
 * dialog, and pausing during playback. Each step's timing is reached by idling the main looper for
 * set amounts, which advances its clock. Tests that need a second launch build Main directly and
 * skip AppTestSupport.start, so the static state left by the first launch stays in place.
 */
package com.allevia.main;

import static com.allevia.main.AppTestSupport.idle;
import static com.allevia.main.AppTestSupport.launch;
import static com.allevia.main.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RatePopUp;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest {

    private static int launchCounter(Main main) {
        // Returns -1 when the key is absent, so an unwritten counter is not mistaken for zero.
        return PreferenceManager.getDefaultSharedPreferences(main).getInt("mAppLaunchedCounter", -1);
    }

    @Test
    public void startRunsWelcomeConsentAndLaunchToTheList() {
        Main main = AppTestSupport.start().get();
        assertTrue(shown(main, R.id.welcome_layout_wrapper));
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(main);
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, consent.getConsentStatus());

        // Just past two seconds, which the asserts below require to be enough for the welcome step
        // to end and the consent form to complete.
        idle(2100);
        // the form was shown, since consent was required, and the launch screen is up
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        assertFalse(shown(main, R.id.welcome_layout_wrapper));
        assertTrue(shown(main, R.id.loading_layout_app_launch));
        assertTrue(shown(main, R.id.banner_space_wrapper));

        idle(2100);
        assertFalse(shown(main, R.id.loading_layout_app_launch));
        // At least 45, because native ad rows may have been added to the 45 ringtones.
        assertTrue(AppRingtonesFragment.recyclerView.getAdapter().getItemCount() >= 45);
        assertEquals(1, launchCounter(main));
        // This static flag is set by this first counted launch and is read when back is pressed.
        assertTrue(Main.shouldShowRatePrompt);
    }

    @Test
    public void aConsentErrorStillLaunches() throws ReflectiveOperationException {
        Main main = AppTestSupport.start().get();
        // onConsentInfoError is private, so it is reached by reflection.
        Method onConsentInfoError = Main.class.getDeclaredMethod("onConsentInfoError", FormError.class);
        onConsentInfoError.setAccessible(true);
        onConsentInfoError.invoke(main, new FormError());
        // A zero idle runs the tasks already due without moving the clock, which is enough for the
        // error path to reach the launch screen.
        idle(0);
        assertFalse(shown(main, R.id.welcome_layout_wrapper));
        assertTrue(shown(main, R.id.loading_layout_app_launch));
    }

    @Test
    public void laterLaunchSkipsTheFormAndKeepsTheCounter() {
        Main first = launch().get();
        // launchCounted stays true here because the next Main is built without start, which would
        // reset it.
        assertTrue(HelperClass.launchCounted);
        // consent is OBTAINED now: the loaded form is not shown and launch goes on
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        idle(6000);
        assertFalse(shown(second, R.id.welcome_layout_wrapper));
        assertFalse(shown(second, R.id.loading_layout_app_launch));
        // Still 1, since a launch while launchCounted is true does not count again and leaves the
        // rate prompt off.
        assertEquals(1, launchCounter(second));
        assertFalse(Main.shouldShowRatePrompt);
    }

    @Test
    public void backOnFirstLaunchShowsTheRatePrompt() {
        Main main = launch().get();
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button run before the started activity is read.
        idle(10);
        assertEquals(RatePopUp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(Main.shouldShowRatePrompt);
    }

    @Test
    public void noOnTheRatePromptTurnsItOffForGood() {
        Main main = launch().get();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // The negative button writes 200, the same counter value that the drawer's rate item
        // stores.
        assertEquals(200, launchCounter(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogWhenItsBannerLoadedThenTapExits() {
        Main main = launch().get();
        // This flag is static and was left true by the first launch. Clearing it sends back to the
        // exit dialog rather than the rate prompt.
        Main.shouldShowRatePrompt = false;
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.exit_dialog_banner_holder)).getChildCount());
        main.onBackPressed();
        assertTrue(shown(main, R.id.exit_dialog_layout));
        assertFalse(main.isFinishing());
        main.findViewById(R.id.exit_dialog_tap_to_exit_holder).performClick();
        assertTrue(main.isFinishing());
        // Tapping exit also clears launchCounted.
        assertFalse(HelperClass.launchCounted);
    }

    @Test
    public void pauseStopsPlaybackAndResetsThePlayerAndResumeMarksForeground() {
        ActivityController<Main> controller = launch();
        // Tapping row 0 plays its clip, so the pause below has playback to stop.
        AppTestSupport.row(AppRingtonesFragment.recyclerView, 0).performClick();
        controller.pause();
        assertFalse(HelperClass.isPlaying);
        assertFalse(HelperClass.appInForeground);
        assertEquals("", ((TextView) controller.get().findViewById(R.id.main_player_sound_name)).getText().toString());
        controller.resume();
        assertTrue(HelperClass.appInForeground);
    }

    @Test
    public void backFinishesWhenTheExitBannerDidNotLoad() {
        launch();
        // Set after launch because start resets the count, so the directly built second Main sees
        // ads hidden.
        AppTestSupport.setStatic(HelperClass.class, "removeAdsCount", HelperClass.REMOVE_ADS_CLICK_LIMIT);
        // with ads hidden a new launch loads no exit banner
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        idle(6000);
        Main.shouldShowRatePrompt = false;
        second.onBackPressed();
        assertFalse(shown(second, R.id.exit_dialog_layout));
        assertTrue(second.isFinishing());
        // Neither the exit dialog nor any alert dialog was shown, so back finished Main at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
