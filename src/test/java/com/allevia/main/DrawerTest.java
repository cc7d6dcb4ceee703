/*
 * Robolectric tests of Main's navigation drawer and the screens it opens. Each drawer item is
 * selected through the NavigationView menu, and the intent Main then starts is checked: store
 * pages, the share and mail choosers, the credits screen and exit. Further tests open the drawer
 * from the toolbar button and check the credits list against its string array. The last one checks
 * that the rate screen opens the store page, or shows a toast when no app can open it.
 */
package com.allevia.main;

import static com.allevia.main.AppTestSupport.idle;
import static com.allevia.main.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.MoreOptionsAndInfo;
import com.allevia.support.RatePopUp;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Prefix of every store page checked here; the package name follows it.
     */
    private static final String STORE_PAGE = "market://details?id=";

    /**
     * Runs the item's action as a tap would and returns the activity Main started for it, or null
     * when it started none.
     */
    private static Intent select(Main main, int itemId) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nvView)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The intent inside a chooser. */
    private static Intent chosen(Intent chooser) {
        // Asserted first, so a plain intent fails here instead of being unwrapped.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void drawerItemsStartWhatTheyShould() {
        Main main = launch().get();
        Intent rate = select(main, R.id.nav_rate);
        assertEquals(STORE_PAGE + "com.allevia.melodic.ringtones", rate.getDataString());
        // Choosing rate also stores 200 as the launch counter, the same value the rate prompt's
        // negative button leaves in MainLaunchTest.
        assertEquals(200, PreferenceManager.getDefaultSharedPreferences(main).getInt("mAppLaunchedCounter", 0));

        Intent share = chosen(select(main, R.id.nav_share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.allevia.melodic.ringtones"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ringtones: https://"));
        assertEquals(MoreOptionsAndInfo.class.getName(), select(main, R.id.nav_info_and_more).getComponent().getClassName());
        // The mail chooser's intent carries the support address as the scheme-specific part of its
        // data.
        assertEquals("support@example.com", chosen(select(main, R.id.nav_report_problem)).getData().getSchemeSpecificPart());

        int[] moreApps = {R.id.nav_app_best_free_ringtones, R.id.nav_app_business_ringtones, R.id.nav_app_melodic_ringtones,
                R.id.nav_app_top_ringtones, R.id.nav_app_bird_sounds, R.id.nav_app_dog_and_cat_pet_sounds,
                R.id.nav_app_weapon_gun_sfx_sounds, R.id.nav_app_sound_effects_sfx};
        String[] packages = {"best.free.ringtones", "business.phone.ringtones", "melodic.ringtones", "top.ringtones",
                "bird.calls.sounds", "cat.and.dog.sounds", "gun.weapon.sounds", "top.sfx.sounds"};
        // The two arrays are paired by index, so each drawer item must open its own package's
        // store page under the shared prefix.
        for (int i = 0; i < moreApps.length; i++) {
            assertEquals(STORE_PAGE + "com.sampledev." + packages[i], select(main, moreApps[i]).getDataString());
        }

        // Exit is checked by Main finishing, not by a started intent.
        select(main, R.id.nav_exit_app);
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarMenuButtonOpensTheDrawerAndShareItemShares() {
        Main main = launch().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar_main_activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Clicks every clickable child that is not a TextView, which skips the title and
            // reaches the menu button.
            if (!(child instanceof TextView) && child.hasOnClickListeners()) child.performClick();
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames: run the drawer's slide as drawing would
        for (int frame = 0; frame < 60; frame++) {
            // Sixty frames of 16 ms, about a second, give the slide time to end before the drawer
            // is checked.
            idle(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_share));
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(main).getNextStartedActivity()).getAction());
    }

    @Test
    public void infoAndMoreListsTheCredits() {
        MoreOptionsAndInfo info = Robolectric.buildActivity(MoreOptionsAndInfo.class).setup().get();
        ListView credits = info.findViewById(R.id.credits_list);
        String[] lines = info.getResources().getStringArray(R.array.credits);
        assertEquals(lines.length, credits.getAdapter().getCount());
        // A null convertView makes the adapter build row 1 afresh.
        View row = credits.getAdapter().getView(1, null, credits);
        assertEquals(lines[1], ((TextView) row.findViewById(R.id.credits_list_row_main_text)).getText().toString());
    }

    @Test
    public void rateScreenOpensTheStorePageOrSaysThereIsNoStore() {
        RatePopUp rate = Robolectric.buildActivity(RatePopUp.class).setup().get();
        assertEquals(STORE_PAGE + "com.allevia.melodic.ringtones", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, so the second rate screen takes its catch path.
        shadowOf(rate.getApplication()).checkActivities(true);
        Robolectric.buildActivity(RatePopUp.class).setup();
        assertEquals(rate.getString(R.string.error_no_google_play), ShadowToast.getTextOfLatestToast());
    }
}
