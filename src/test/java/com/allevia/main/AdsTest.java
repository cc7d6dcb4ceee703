/*
 * Robolectric tests of the app's ads: which banner fills the banner space, how native ad rows look
 * in the ringtones list, and how ad clicks up to the hiding limit remove ads now and on the next
 * launch. Each test starts Main through AppTestSupport, which first resets the shared static
 * state.
 */
package com.allevia.main;

import static com.allevia.main.AppTestSupport.idle;
import static com.allevia.main.AppTestSupport.launch;
import static com.allevia.main.AppTestSupport.row;
import static com.allevia.main.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.HelperClass;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ViewGroup bannerSpace(Main main) {
        return main.findViewById(R.id.main_layout_banner_space);
    }

    @Test
    public void ironSourceBannerComesFirst() {
        Main main = launch().get();
        assertEquals(1, bannerSpace(main).getChildCount());
        assertTrue(bannerSpace(main).getChildAt(0) instanceof IronSourceBannerLayout);
        assertFalse(HelperClass.bannerLoading);
    }

    @Test
    public void adMobBannerStandsInWhenIronSourceFails() {
        // Uses start rather than launch, so the IronSource init below runs before the six-second
        // launch flow does.
        Main main = AppTestSupport.start().get();
        IronSource.init(main, "");
        idle(6000);
        assertEquals(1, bannerSpace(main).getChildCount());
        assertTrue(bannerSpace(main).getChildAt(0) instanceof AdView);
        assertTrue(shown(main, R.id.banner_space_wrapper));
    }

    @Test
    public void nativeAdRowsAreBoundInTheList() {
        launch();
        // Position 10 is where the fragment places the first native ad, after ten ringtones.
        View ad = row(AppRingtonesFragment.recyclerView, 10);
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.native_ad_list_headline)).getText().toString());
        assertEquals("Open", ((TextView) ad.findViewById(R.id.native_ad_list_call_to_action)).getText().toString());
        // no icon: the media view takes its place; no price, store or rating
        assertFalse(ad.findViewById(R.id.native_ad_list_icon).isShown());
        assertTrue(ad.findViewById(R.id.native_ad_list_media).isShown());
        assertFalse(ad.findViewById(R.id.native_ad_list_price).isShown());
        assertFalse(ad.findViewById(R.id.native_ad_list_store).isShown());
        assertFalse(ad.findViewById(R.id.native_ad_list_stars).isShown());
    }

    @Test
    public void adClicksUpToTheLimitHideAdsOnResume() {
        ActivityController<Main> controller = launch();
        Main main = controller.get();
        View exitBanner = ((ViewGroup) main.findViewById(R.id.exit_dialog_banner_holder)).getChildAt(0);
        // This loop makes REMOVE_ADS_CLICK_LIMIT minus one clicks, two with the limit of 3, which
        // stays one short of hiding ads.
        for (int click = 1; click < HelperClass.REMOVE_ADS_CLICK_LIMIT; click++) exitBanner.performClick();
        // Pausing and resuming gives Main its resume step before the banner is checked.
        controller.pause().resume();
        assertTrue(shown(main, R.id.main_layout_banner_space));

        exitBanner.performClick();
        controller.pause().resume();
        assertFalse(shown(main, R.id.main_layout_banner_space));
        // and the next launch loads none, nor native ad rows
        Main next = Robolectric.buildActivity(Main.class).setup().get();
        idle(6000);
        assertFalse(shown(next, R.id.banner_space_wrapper));
        // A count of 45 means ringtones only, so no native ad row was inserted.
        assertEquals(45, AppRingtonesFragment.recyclerView.getAdapter().getItemCount());
    }
}
