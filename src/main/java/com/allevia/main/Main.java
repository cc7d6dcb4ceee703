/*
 * Runs the app's main screen: a ringtone list and a favorites list in one fragment container, a
 * bottom player bar, and a sound menu overlay for the chosen sound. From that menu it copies the
 * bundled clip into MediaStore and sets it as the default ringtone, notification or alarm, or as
 * one contact's ringtone. Startup waits on the consent flow, or a 12000 ms fallback, before ads
 * load and the launch screen clears. Player and selection state is shared through static
 * HelperClass fields (mediaPlayer, soundIndex, soundName, isPlaying, appInForeground,
 * bannerLoading). Permission requests and the contact picker return through callbacks that
 * re-enter the flow. After a successful set, an interstitial is shown behind a 2000 ms loading
 * overlay.
 */
package com.allevia.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.AppConstants;
import com.allevia.support.HelperClass;
import com.allevia.support.MoreOptionsAndInfo;
import com.allevia.support.RatePopUp;
import com.allevia.support.SwipeListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Stays 0 unless incrementLaunchCount runs in onCreate, and that happens only while the static
     * HelperClass.launchCounted is false. An activity recreated in the same process therefore
     * keeps 0 and never gets the rate prompt.
     */
    int launchCount = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Static. onCreate sets it true only when the stored counter has just become 1. onBackPressed
     * reads it to show the rate dialog instead of exiting, and onRateYes clears it.
     */
    public static boolean shouldShowRatePrompt = false;
    public static AudioManager audioManager;
    ImageButton soundMenuBackButton;
    ImageButton playButton;
    LinearLayout welcomeProgressLayout, ringtonesTab, favoritesTab;
    RelativeLayout welcomeLayout;
    private RelativeLayout soundMenuLayout;
    RelativeLayout setRingtoneButton, setContactButton, setNotificationButton, setAlarmButton;
    private ImageView ringtonesIndicator, favoritesIndicator, ringtoneCheckmark, contactCheckmark, notificationCheckmark, alarmCheckmark;
    public TextView soundMenuFullTime, soundMenuTemporaryTime;
    TextView soundMenuFileTitle, mainFullDuration, mainTemporaryDuration;
    private TextView mainPlayerSoundName;
    private SeekBar soundMenuSeekBar;
    SeekBar mainSeekBar;
    Context appContext;
    Uri ringtoneUri, contactRingtoneUri;
    /**
     * These codes route onRequestPermissionsResult. A grant for 25 continues to applyRingtone. A
     * grant for 28 or 29 re-enters requestContactPermissionsAndPick, which asks for the next
     * missing permission. The contact picker uses the separate literal 159.
     */
    public final int ringtoneStorageRequestCode = 25, storageRequestCode = 28, contactsRequestCode = 29;
    /**
     * Each of the three set-button handlers turns exactly one of these on before
     * ensurePermissionsThenApply runs. applyRingtone reads them later, which may be in a
     * permission callback after the dialog.
     */
    boolean setAsRingtone = false, setAsNotification = false, setAsAlarm = false;
    /**
     * Milliseconds from the shared MediaPlayer, refreshed on every progressUpdater tick.
     */
    long duration, position;
    AdView bannerAdView, exitBannerAdView;
    /**
     * Fallback scheduled in onCreate that calls proceedToLaunch after 12000 ms if the consent flow
     * has not finished. It is cancelled when consent info arrives, when the launch starts, or in
     * onDestroy.
     */
    Timer consentTimer;
    /**
     * Main-thread Handler used for the 100 ms progress loop and for the 2000 ms delays in startup
     * and in the ad flow.
     */
    Handler handler = new Handler();
    /**
     * delayedAction holds the delayed step posted most recently: hideLaunchLayout during startup,
     * showInterstitialAd later. onDestroy removes it by reference.
     */
    Runnable scheduledRunnable, delayedAction;
    /**
     * Separate instances created in onCreate. refreshAndShowAd calls refreshAdapter on these two
     * objects.
     */
    AppRingtonesFragment ringtonesFragment;
    FavoritesFragment favoritesFragment;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private RelativeLayout exitDialogLayout, exitTapHolder, exitBannerHolder;
    private IronSourceBannerLayout ironSourceBanner;
    int unusedCounter = 0;
    private LinearLayout bannerSpaceWrapper;
    /**
     * Static reference assigned in onCreate to the most recently created activity.
     */
    public static Main instance;
    public RelativeLayout loadingWarningScreen;
    private RelativeLayout bannerSpace;
    public String currentFileName;
    String contactId;
    String contactName;
    public Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Tag of the fragment most recently put into the container. The swipe handlers compare against
     * it so they do not replace a fragment that is already shown.
     */
    private String currentFragmentTag;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private InterstitialAd interstitialAd;
    /**
     * showSoundMenu clears interstitialShown, and showInterstitialAd sets it when it issues a show
     * call. refreshAndShowAd does nothing while it is true. exitBannerLoaded decides in
     * onBackPressed whether the exit dialog appears at all.
     */
    private boolean interstitialShown = false, exitBannerLoaded = false;
    /**
     * Guard in proceedToLaunch. Both the consent callbacks and the fallback timer can call it, but
     * the launch screen starts only once.
     */
    private boolean launchStarted = false;

    /**
     * Reposts itself every 100 ms until a removeCallbacks call stops it. Each tick reads duration
     * and position from the shared player and writes them to the player that is on screen: the
     * main bar while the sound menu is hidden, otherwise the sound menu's bar. Progress comes from
     * HelperClass.percentage, and both bars are given setMax(100) before the loop starts.
     */
    private final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // MediaPlayer throws IllegalStateException when it is queried in a state that does not
            // allow it, such as after release. The catch keeps the tick from crashing the loop.
            try {
                duration = HelperClass.mediaPlayer.getDuration();
                position = HelperClass.mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                duration = -duration;
                position = -position;
            }
            if (soundMenuLayout.getVisibility() == View.GONE) {
                mainFullDuration.setText(HelperClass.formatDuration(duration));
                mainTemporaryDuration.setText(HelperClass.formatDuration(position));
                int progress = HelperClass.percentage(position, duration);
                mainSeekBar.setProgress(progress);
            } else {
                soundMenuFullTime.setText(HelperClass.formatDuration(duration));
                soundMenuTemporaryTime.setText(HelperClass.formatDuration(position));
                int progress = HelperClass.percentage(position, duration);
                soundMenuSeekBar.setProgress(progress);
            }
            // Posting from inside run creates the loop. startProgressUpdates starts it, and
            // resetPlayerUi, resetPlayerControls and onPlaybackCompleted end it.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * UMP calls this when the consent info update succeeds. The fallback timer is cancelled first
     * so it cannot start the launch while the form is loading. The form is loaded only when one is
     * available; otherwise the launch starts at once.
     */
    private void onConsentGathered() {
        Timer timer = consentTimer;
        if (timer != null) {
            timer.cancel();
            consentTimer.purge();
            consentTimer = null;
        }
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm();
        } else {
            proceedToLaunch();
        }
    }

    /**
     * An error while fetching consent info does not block the app. The launch proceeds without a
     * form.
     */
    private void onConsentInfoError(FormError consentFormError) {
        proceedToLaunch();
    }

    /**
     * Empty, but setting any click listener makes the overlay clickable. Taps on it are consumed
     * and do not reach the views beneath.
     */
    private static void onLoadingWarningClick(View v) {
    }

    /**
     * Replaces onLoadingWarningClick as the overlay's listener, because setupClickListeners runs
     * after onCreate's assignment. Both listeners are empty.
     */
    private static void onLoadingWarningTap(View v) {
    }

    /**
     * Posted 2000 ms after onCreate. The two method references become UMP's success and failure
     * listeners, and each leads to proceedToLaunch, either directly or through the form.
     */
    private void requestConsentInfo(ConsentRequestParameters consentRequestParameters) {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                consentRequestParameters,
                this::onConsentGathered,
                this::onConsentInfoError);
    }

    /**
     * Confirm button of the dialog shown after a code-25 denial. It opens this app's details
     * screen in system settings, where the permission can be granted by hand.
     */
    private void openAppSettingsAfterRingtoneDenied(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissRingtoneDeniedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The initialization result is not used. Ad loads start later, from loadBannerAds and
     * loadInterstitialAd.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Left empty because seeking happens once, in onStopTrackingTouch, rather than on every step
     * of a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Runs after the user closes the consent form, whatever the outcome, and continues the
     * startup.
     */
    private void onConsentFormDismissed(FormError formError) {
        proceedToLaunch();
    }

    /**
     * The loaded form is shown only when UMP reports consent as REQUIRED. Any other status, such
     * as obtained, not required or unknown, goes straight to the launch.
     */
    private void onConsentFormLoaded(ConsentForm form) {
        consentForm = form;
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(this, this::onConsentFormDismissed);
        } else {
            proceedToLaunch();
        }
    }

    /**
     * A form load failure also falls through to the launch, so startup never hangs on the form.
     */
    private void onConsentFormLoadError(FormError formError) {
        proceedToLaunch();
    }


    /**
     * The same settings shortcut, used when the storage request from the contact flow (code 28)
     * was denied.
     */
    private void openAppSettingsAfterStorageDenied(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissStorageDeniedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Requests storage with code 28. A grant re-enters requestContactPermissionsAndPick, which
     * then moves on to the contacts permissions.
     */
    private void requestWriteStoragePermissionFromPicker(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
    }

    private static void dismissPickerStorageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Settings shortcut used when a contacts request (code 29) was denied.
     */
    private void openAppSettingsAfterContactsDenied(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissContactsDeniedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * On a grant, code 29's handler calls requestContactPermissionsAndPick again, which then
     * reaches the READ_CONTACTS check.
     */
    private void requestWriteContactsPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, contactsRequestCode);
    }

    private static void dismissWriteContactsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shares code 29 with the write request. A grant here also re-enters the chain, which by now
     * reaches the contact picker.
     */
    private void requestReadContactsPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, contactsRequestCode);
    }

    private static void dismissReadContactsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Runs 2000 ms after refreshAndShowAd posts it. If the app left the foreground in the meantime
     * (onPause clears the flag), nothing is shown. Otherwise a ready IronSource interstitial is
     * preferred over a held AdMob one. If neither exists, a load starts for a later attempt. The
     * loading overlay is hidden on every path.
     */
    private void showInterstitialAd() {
        if (!HelperClass.appInForeground) {
            hideLoadingOverlay();
            return;
        }
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
            // Marking the ad as shown makes refreshAndShowAd skip later set actions until
            // showSoundMenu clears the flag.
            interstitialShown = true;
        } else if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialShown = true;
            hideLoadingOverlay();
        } else {
            loadInterstitialAd();
        }
        hideLoadingOverlay();
    }

    /**
     * Opens the screen where the user lets this app change system settings, which
     * setActualDefaultRingtoneUri needs. If the intent scoped to this package throws, for example
     * because no activity handles it, the same action is started without data. Nothing re-runs the
     * set action afterwards, so the user has to tap the button again.
     */
    private void openWriteSettings(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + HelperClass.packageName));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            startActivity(intent);
        }
    }

    private static void dismissWriteSettingsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Requests storage with code 25. A grant calls applyRingtone directly.
     */
    private void requestStoragePermissionFromSettings(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ringtoneStorageRequestCode);
    }

    private static void dismissStorageSettingsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the rating screen, clears the prompt flag for this process, and closes the activity,
     * because the prompt is only ever reached from a back press meant to exit.
     */
    private void onRateYes(DialogInterface dialog, int which) {
        Intent intent = new Intent(Main.this, RatePopUp.class);
        startActivity(intent);
        shouldShowRatePrompt = false;
        finish();
    }

    /**
     * Writes 200 to the launch counter, so onCreate's check for a count of exactly 1 cannot match
     * on later launches. It then exits, as the back press intended.
     */
    private void onRateNo(DialogInterface dialog, int which) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mAppLaunchedCounter", 200);
        editor.apply();
        finish();
    }

    /**
     * Reads the stored counter, adds one, and writes it back asynchronously with apply. The new
     * value stays in launchCount for the rate-prompt check. Example: a stored 0 on a fresh install
     * gives launchCount 1 and stores 1.
     */
    private void incrementLaunchCount() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        launchCount = preferences.getInt("mAppLaunchedCounter", 0) + 1;
        editor = preferences.edit();
        editor.putInt("mAppLaunchedCounter", launchCount);
        editor.apply();
    }

    /**
     * Can be reached from consent callbacks on the main thread or from the Timer's own background
     * thread, so the view work goes through runOnUiThread. launchStarted makes every later call a
     * no-op, for example when the 12000 ms timer fires after the consent form has already closed.
     */
    private void proceedToLaunch() {
        if (!launchStarted) {
            launchStarted = true;
            Timer timer = consentTimer;
            if (timer != null) timer.cancel();
            runOnUiThread(this::showLaunchScreen);
        }
    }

    /**
     * Banner loads start first, so they can finish while the launch loading layout covers the
     * screen. With ads enabled and a connection, hideLaunchLayout removes that layout after 2000
     * ms. Otherwise the layout, the overlay and the banner area are removed at once.
     */
    private void showLaunchScreen() {
        loadBannerAds();
        HelperClass.appInForeground = true;
        welcomeLayout.setVisibility(View.GONE);
        RelativeLayout launchLoadingLayout = findViewById(R.id.loading_layout_app_launch);
        launchLoadingLayout.setVisibility(View.VISIBLE);
        // Offline, the banner strip is collapsed right away because no ad can fill it.
        if (!HelperClass.hasInternetConnection(this)) {
            bannerSpaceWrapper.setVisibility(View.GONE);
        }
        delayedAction = () -> hideLaunchLayout(launchLoadingLayout);
        if (!HelperClass.shouldHideAds() && HelperClass.hasInternetConnection(this)) {
            handler.postDelayed(delayedAction, 2000);
        } else {
            try {
                launchLoadingLayout.setVisibility(View.GONE);
                hideLoadingOverlay();
                bannerSpaceWrapper.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits for two rounds at most. The first run that finds bannerLoading true reposts itself for
     * another 2000 ms and clears the flag, so the next run hides the layout whatever the banner's
     * state. Example: if the banner is still loading at 2000 ms, the layout hides at 4000 ms.
     */
    private void hideLaunchLayout(RelativeLayout layout) {
        // keep waiting while the banner is still loading
        if (HelperClass.bannerLoading) {
            handler.postDelayed(delayedAction, 2000);
            HelperClass.bannerLoading = false;
            return;
        }
        layout.setVisibility(View.GONE);
        hideLoadingOverlay();
    }

    /**
     * Opens or closes the drawer from the toolbar button. This takes the place of the toggle's own
     * indicator, which onCreate disables.
     */
    private void onMenuButtonClicked(View v) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }


    /**
     * Stops playback and resets the main player before swapping fragments, so no sound keeps
     * playing for a list that is no longer shown. activeIcon is tinted as the active tab,
     * inactiveIcon as inactive.
     */
    private void onRingtonesTabClicked(ImageView activeIcon, ImageView inactiveIcon, View v) {
        HelperClass.stopPlayback();
        resetPlayerUi();
        // Alpha 0.6 marks the inactive tab and 1 marks the active one.
        favoritesTab.setAlpha(0.6f);
        ringtonesTab.setAlpha(1f);
        ringtonesIndicator.setVisibility(View.VISIBLE);
        activeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        inactiveIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        favoritesIndicator.setVisibility(View.GONE);
        // replace drops the favorites fragment and builds a new ringtones fragment on every click,
        // so list state is not kept between tab switches.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, new AppRingtonesFragment(), "FragmentAppRingtones")
                .commit();
        currentFragmentTag = "FragmentAppRingtones";
    }

    // click listener on fragment user favorites button

    private void onFavoritesTabClicked(ImageView activeIcon, ImageView inactiveIcon, View v) {
        // Mirrors onRingtonesTabClicked with the roles swapped: playback and the player bar are
        // reset, favorites becomes opaque and the ringtones tab is dimmed to 0.6.
        HelperClass.stopPlayback();
        resetPlayerUi();
        favoritesTab.setAlpha(1f);
        ringtonesTab.setAlpha(0.6f);

        activeIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        inactiveIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP);

        ringtonesIndicator.setVisibility(View.GONE);
        favoritesIndicator.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment_container, new FavoritesFragment(), "FragmentUserFavorites")
                .commit();
        currentFragmentTag = "FragmentUserFavorites";
    }

    // click listener on tap to exit text view

    private void onExitTapToExit(View v) {
        // Clearing launchCounted lets the next onCreate in this process count a new launch.
        // Clearing appInForeground makes a delayed interstitial skip its show.
        finish();
        HelperClass.launchCounted = false;
        HelperClass.appInForeground = false;
    }

    /**
     * playbackFlag is the loop setting that onPlayButtonClicked applies to each new player. The
     * current player is changed too, but only while it is playing. An IllegalStateException from a
     * released player is only logged.
     */
    private void onLoopToggled(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            HelperClass.playbackFlag = false;
            showToast(getString(R.string.loop_disabled_text));
            try {
                if (HelperClass.mediaPlayer.isPlaying()) {
                    HelperClass.mediaPlayer.setLooping(false);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            HelperClass.playbackFlag = true;
            showToast(getString(R.string.loop_enabled_text));
            try {
                if (HelperClass.mediaPlayer.isPlaying()) {
                    HelperClass.mediaPlayer.setLooping(true);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only after UMP reports that a form is available. The load result continues in
     * onConsentFormLoaded or onConsentFormLoadError.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this,
                this::onConsentFormLoaded,
                this::onConsentFormLoadError);
    }

    /**
     * Preloads both networks so showInterstitialAd has something to show later. When ads are
     * hidden it only clears the overlay. IronSource is asked to load only when it is not already
     * ready, and AdMob only when no ad is held, so calls from showSoundMenu do not fetch a second
     * ad while one is already in hand.
     */
    public void loadInterstitialAd() {
        if (HelperClass.shouldHideAds()) {
            hideLoadingOverlay();
            return;
        }

        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }

        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // load interstitial ad
            InterstitialAd.load(
                    Main.this, getString(R.string.ADMOB_INTERSTITIAL), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            Log.e("TAG", "AdMob Loaded Successfully");
                            interstitialAd = ad;
                            // Every terminal callback nulls the field. Each AdMob interstitial is
                            // therefore shown at most once, and the next loadInterstitialAd
                            // fetches a fresh one.
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            interstitialAd = null;
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(
                                                AdError adError) {
                                            interstitialAd = null;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // The overlay that refreshAndShowAd showed is removed
                                            // once the ad covers the screen.
                                            hideLoadingOverlay();
                                            interstitialAd = null;
                                        }
                                    });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // On a load failure the overlay is cleared too, so a pending wait does
                            // not stay on screen.
                            interstitialAd = null;
                            Log.e("TAG", "AdMob Failed to Load" + ":" + loadAdError);
                            hideLoadingOverlay();
                        }
                    }
            );
        }
    }

    /**
     * Does nothing when the overlay is already hidden, so callers may call it more than once on
     * one path.
     */
    public void hideLoadingOverlay() {
        if (loadingWarningScreen.getVisibility() == View.VISIBLE) {
            loadingWarningScreen.setVisibility(View.GONE);
        }
    }

    /**
     * When ads are not hidden, this sets up three ads. The IronSource banner loads first, and the
     * AdMob banner loads only in its failure callback, so the strip gets one of them. The AdMob
     * medium-rectangle exit banner loads in parallel for the exit dialog. bannerLoading is set
     * true before the IronSource load and is cleared on IronSource success or on AdMob success or
     * failure; hideLaunchLayout polls it.
     */
    public void loadBannerAds() {
        if (!HelperClass.shouldHideAds()) {
            bannerSpace = findViewById(R.id.main_layout_banner_space);
            bannerSpace.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.ADMOB_BANNER));
            bannerAdView.setAdSize(AdSize.BANNER);
            // The strip is emptied before either banner can be added.
            bannerSpace.removeAllViews();

            // load admob banner
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The ad was clicked.
                    HelperClass.incrementRemoveAdsCount();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    bannerSpace.addView(bannerAdView);
                    bannerSpace.setVisibility(View.VISIBLE);
                    Log.e("TAG", "BannerLoadedSuccessfully");
                    HelperClass.bannerLoading = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("TAG", "BannerFailedToLoad" + ":" + adError);
                    // The whole wrapper is collapsed so no empty strip remains. If changing the
                    // views here throws, the same steps are retried on the UI thread.
                    try {
                        bannerSpace.removeAllViews();
                        bannerSpaceWrapper.setVisibility(View.GONE);
                        HelperClass.bannerLoading = false;
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            bannerSpace.removeAllViews();
                            bannerSpaceWrapper.setVisibility(View.GONE);
                            HelperClass.bannerLoading = false;
                        });
                    }
                }

                @Override
                public void onAdClosed() {
                }
            });

            exitBannerAdView = new AdView(this);
            exitBannerAdView.setAdUnitId(getString(R.string.ADMOB_EXIT_BANNER));
            exitBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            AdRequest exitBannerAdRequest = new AdRequest.Builder().build();

            // Emptied now; the exit banner is added only after it loads.
            exitBannerHolder.removeAllViews();
            // load admob exit dialog banner
            exitBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The ad was clicked.
                    HelperClass.incrementRemoveAdsCount();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    // onBackPressed shows the exit dialog only once this is true. Without it, back
                    // closes the app.
                    exitBannerLoaded = true;
                    exitBannerHolder.addView(exitBannerAdView);
                    exitBannerHolder.setVisibility(View.VISIBLE);
                    Log.e("TAG", "EXITBannerLoadedSuccessfully");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    exitBannerLoaded = false;
                    Log.e("TAG", "ExitBannerFailedToLoad" + ":" + adError);
                    runOnUiThread(() -> exitBannerHolder.removeAllViews());
                }

                @Override
                public void onAdClosed() {
                }
            });
            exitBannerAdView.loadAd(exitBannerAdRequest);

            // Set after the exit banner request and before the IronSource banner load. The
            // main-banner listeners above and below clear it.
            HelperClass.bannerLoading = true;

            // load banner and interstitial ad
            ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
            ironSourceBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.e("TAG", "Is Banner Loaded Successfully");
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Index 0 puts the banner first in the strip, at full width and wrapped
                    // height.
                    bannerSpace.addView(ironSourceBanner, 0, layoutParams);
                    bannerSpace.setVisibility(View.VISIBLE);
                    HelperClass.bannerLoading = false;
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.e("TAG", "Is Banner Failed to Load");
                    // Falls back to AdMob using the request built above. Its listener then clears
                    // bannerLoading.
                    bannerAdView.loadAd(adRequest);
                }

                @Override
                public void onBannerAdClicked() {
                }

                @Override
                public void onBannerAdScreenPresented() {
                }

                @Override
                public void onBannerAdScreenDismissed() {
                }

                @Override
                public void onBannerAdLeftApplication() {
                }
            });
            IronSource.loadBanner(ironSourceBanner);

            // Registered on the IronSource class rather than on a view. The only work it does here
            // is remove the loading overlay when the interstitial opens, fails to show, or closes.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdShowSucceeded() {
                }


                @Override
                public void onInterstitialAdReady() {
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                }

                @Override
                public void onInterstitialAdOpened() {
                    hideLoadingOverlay();
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    hideLoadingOverlay();
                }

                @Override
                public void onInterstitialAdClicked() {
                }

                @Override
                public void onInterstitialAdClosed() {
                    hideLoadingOverlay();
                }
            });
        }
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Walks the permissions one at a time and returns after each request: storage only below
     * Android 10 (Q), then WRITE_CONTACTS, then READ_CONTACTS. Each grant arrives in
     * onRequestPermissionsResult, which calls this method again, so the picker opens only after
     * all checks pass. When a rationale is due, a dialog asks first, and its OK button makes the
     * same request.
     */
    public void requestContactPermissionsAndPick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_storage_permission_text)
                            .setMessage(R.string.storage_permission_text)
                            .setPositiveButton(android.R.string.ok, this::requestWriteStoragePermissionFromPicker)
                            .setNegativeButton(android.R.string.no, Main::dismissPickerStorageDialog)
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            storageRequestCode);
                }
                return;
            }
        }
        // contacts permission
        int contactsPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        if (contactsPermissionCheck == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_contacts_permission)
                        .setMessage(R.string.contacts_permission_text)
                        .setPositiveButton(android.R.string.ok, this::requestWriteContactsPermission)
                        .setNegativeButton(android.R.string.no, Main::dismissWriteContactsDialog)
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_CONTACTS},
                        contactsRequestCode);
            }
            return;
        }
        int contactsReadPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (contactsReadPermissionCheck == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_contacts_permission)
                        .setMessage(R.string.contacts_permission_text)
                        .setPositiveButton(android.R.string.ok, this::requestReadContactsPermission)
                        .setNegativeButton(android.R.string.no, Main::dismissReadContactsDialog)
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        contactsRequestCode);
            }
            return;
        }
        // The result comes back in onActivityResult with request code 159 and the picked contact's
        // URI in the data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(intent, 159);
    }


    /**
     * Closing the sound menu also stops playback and returns its controls to play at 0:00.
     */
    private void onSoundMenuBackClicked(View v) {
        soundMenuLayout.setVisibility(View.GONE);
        resetPlayerControls();
    }

    /**
     * Puts applyRingtone behind WRITE_SETTINGS and, below Android 10, behind storage. When
     * WRITE_SETTINGS is missing, the dialog only opens settings and no callback re-runs this
     * method, so the set button must be tapped again. The storage request uses code 25, and its
     * grant calls applyRingtone.
     */
    public void ensurePermissionsThenApply() {
        // WRITE_SETTINGS permission
        if (!HelperClass.canWriteSettings(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.give_write_settings_permission_text)
                    .setMessage(R.string.write_settings_permission_text)
                    .setPositiveButton(getString(R.string.open_settings_text), this::openWriteSettings)
                    .setNegativeButton(android.R.string.no, Main::dismissWriteSettingsDialog)
                    .show();
            return;
        }

        // storage permission (below Android 10)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.give_storage_permission_text)
                            .setMessage(R.string.storage_permission_text)
                            .setPositiveButton(android.R.string.ok, this::requestStoragePermissionFromSettings)
                            .setNegativeButton(android.R.string.no, Main::dismissStorageSettingsDialog)
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ringtoneStorageRequestCode);
                }
                return;
            }
        }
        applyRingtone();
    }


    /**
     * Plain-text share through the system chooser. Both the toolbar menu and the drawer use it.
     */
    protected void shareText(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_dialog_title)));
    }

    /**
     * Shown instead of exiting on back press. Both answers finish the activity, while cancelling
     * the dialog leaves it open.
     */
    public void showRatePrompt() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_prompt_title)
                .setMessage(getString(R.string.rate_prompt_question))
                .setPositiveButton(getString(R.string.rate_prompt_yes), this::onRateYes)
                .setNegativeButton(getString(R.string.rate_prompt_no), this::onRateNo)
                .setCancelable(true)
                .show();
    }

    /**
     * Called from onCreate after the player and set buttons have been found. Only the back button
     * is looked up here.
     */
    @SuppressLint("SetTextI18n")
    public void setupClickListeners() {
        // player control button
        playButton.setOnClickListener(this::onPlayButtonClicked);
        soundMenuBackButton = findViewById(R.id.sound_menu_back_button);
        soundMenuBackButton.setOnClickListener(this::onSoundMenuBackClicked);
        loadingWarningScreen.setOnClickListener(Main::onLoadingWarningTap);

        // ringtone set buttons
        setRingtoneButton.setOnClickListener(this::onSetRingtoneClicked);
        setContactButton.setOnClickListener(this::onSetContactClicked);
        setNotificationButton.setOnClickListener(this::onSetNotificationClicked);
        setAlarmButton.setOnClickListener(this::onSetAlarmClicked);
    }


    /**
     * Toggles between stopping and playing the sound at HelperClass.soundIndex. Play first stops
     * any current player, then creates a new one from the bundled resource, applies the loop
     * setting, and starts the 100 ms progress loop. The completion listener resets the controls
     * when a non-looping clip ends. Failures, including a null from MediaPlayer.create, are only
     * logged.
     */
    private void onPlayButtonClicked(View v) {
        if (HelperClass.isPlaying) {
            playButton.setImageDrawable(AppCompatResources
                    .getDrawable(this, R.drawable.play_button_default));
            handler.removeCallbacks(progressUpdater);
            soundMenuSeekBar.setProgress(0);
            soundMenuTemporaryTime.setText("0:00");
            HelperClass.stopPlayback();
        } else {

            playButton.setImageDrawable(AppCompatResources
                    .getDrawable(this, R.drawable.pause_button_default));
            try {
                HelperClass.stopPlayback();
                HelperClass.mediaPlayer = MediaPlayer.create(
                        appContext,
                        AppConstants.ringtoneResources[HelperClass.soundIndex]
                );
                // Set on every play because each play creates a fresh MediaPlayer.
                HelperClass.mediaPlayer.setLooping(HelperClass.playbackFlag);
                HelperClass.mediaPlayer.start();
                HelperClass.isPlaying = true;
                soundMenuSeekBar.setProgress(0);
                soundMenuSeekBar.setMax(100);
                startProgressUpdates();

                HelperClass.mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks back presses (see onBackPressed) and, being clickable, blocks taps until
     * hideLoadingOverlay runs.
     */
    public void showLoadingOverlay() {
        loadingWarningScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each successful set. Does nothing while the app is not in the foreground;
     * otherwise it clears adPending and tries to show an interstitial.
     */
    public void maybeShowAfterSet() {
        if (!HelperClass.appInForeground) return;
        HelperClass.adPending = false;
        refreshAndShowAd();
    }

    /**
     * The progress loop is stopped before the reset so a pending tick cannot write over the
     * cleared text.
     */
    public void resetPlayerUi() {
        handler.removeCallbacks(progressUpdater);
        mainSeekBar.setProgress(0);
        mainFullDuration.setText(getString(R.string.duration_template));
        mainTemporaryDuration.setText(getString(R.string.duration_template));
        mainPlayerSoundName.setText("");
    }

    /**
     * Callers remove pending ticks first, or start from none. Posting while a loop is running
     * would start a second loop that reposts itself too.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Expects HelperClass.mediaPlayer to have been created already. Writes the full duration with
     * a separator suffix, puts the bar at 0 of 100, and starts the loop, which rewrites the
     * durations on each tick.
     */
    @SuppressLint("SetTextI18n")
    public void setupPlayerDuration() {
        mainFullDuration.setText(HelperClass.formatDuration(HelperClass.mediaPlayer.getDuration()) + " / ");

        mainSeekBar.setProgress(0);
        mainSeekBar.setMax(100);
        startProgressUpdates();
        mainPlayerSoundName.setText(HelperClass.soundName);
    }

    /**
     * Copies the bundled clip at ringtoneResources[soundIndex] into the shared Ringtones location
     * and registers it in MediaStore as ringtone, notification and alarm. It then sets it as the
     * system default for whichever setAs flag is on. Below Android 10 it writes a file under
     * external storage and inserts a row by path. From Android 10 it reuses a row with the same
     * relative path and display name, or inserts one and writes through the content resolver. Copy
     * or insert failures show a toast and return before any default changes.
     */
    public void applyRingtone() {
        try {
            Uri uri = null;
            int id = AppConstants.ringtoneResources[HelperClass.soundIndex];
            String name = HelperClass.soundName;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Example: soundName "Chime" gives the file Ringtones/Chime.mp3 under the external
                // storage root.
                File root = new File(Environment.getExternalStorageDirectory() + "/Ringtones/");
                if (!root.exists())
                    root.mkdirs();

                File ringtone = new File(root, name + ".mp3");
                InputStream inputStream = getResources().openRawResource(id);
                // An earlier copy with the same name is deleted together with its MediaStore row,
                // matched by its DATA path, before the new copy is written and inserted.
                if (ringtone.exists()) {
                    try {
                        ringtone.delete();
                        ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(
                                ringtone.getAbsolutePath());
                        getContentResolver().delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=?",
                                new String[]{ringtone.getAbsolutePath()});
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Both streams close through try-with-resources. The copy moves 1024 bytes at a
                // time until read returns -1.
                try (InputStream in = inputStream; OutputStream fo = new FileOutputStream(ringtone)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer, 0, 1024)) != -1) {
                        fo.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                    return;
                } catch (OutOfMemoryError e) {
                    Toast.makeText(this, getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                    return;
                }

                ContentValues content = new ContentValues();
                content.put(MediaStore.MediaColumns.DATA, ringtone.getAbsolutePath());

                // TITLE comes from currentFileName, which showSoundMenu sets to the sound name
                // plus .mp3.
                content.put(MediaStore.MediaColumns.TITLE, currentFileName);
                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                content.put(MediaStore.MediaColumns.SIZE, ringtone.length());
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                content.put(MediaStore.Audio.Media.IS_ALARM, true);
                content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                content.put(MediaStore.Audio.Media.IS_PODCAST, false);

                // getContentUriForPath chooses the internal or external audio table from the
                // file's path.
                ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(
                        ringtone.getAbsolutePath());

                uri = getContentResolver().insert(ringtoneUri, content);
                HelperClass.appInForeground = true;
                if (uri == null) {
                    Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // No DATA column here. From Android 10 the location comes from RELATIVE_PATH and
                // DISPLAY_NAME, and the bytes are written through the row's URI.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, HelperClass.soundName + ".mp3");
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, HelperClass.soundName + ".mp3");
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, " ");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                values.put(MediaStore.Audio.Media.IS_PODCAST, false);

                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                // Looks for an existing row in Ringtones with the same display name, for example
                // Ringtones/ with Chime.mp3. A match only gets these values as an update, and its
                // audio is not rewritten.
                String[] projection = {MediaStore.Audio.Media._ID};
                final String path = MediaStore.Audio.Media.RELATIVE_PATH + "=? AND "
                        + MediaStore.Audio.Media.DISPLAY_NAME + "=?";
                String[] selectionArgs = {
                        Environment.DIRECTORY_RINGTONES + File.separator,
                        HelperClass.soundName + ".mp3"
                };
                Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        path,
                        selectionArgs,
                        null
                );

                if (cursor != null) {
                    // Only the first match is used if several rows share the name.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        long mediaId = cursor.getLong(idIndex);
                        uri = ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                mediaId);
                    }
                    cursor.close();
                }
                if (uri != null) {
                    getContentResolver().update(uri, values, null, null);
                } else {
                    try {
                        // insert returns null when the provider does not create the row; that case
                        // shows the retry toast.
                        uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri == null) {
                            Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                // Both streams are closed by try-with-resources before the finally
                                // block re-applies the values. If the copy throws part way, the
                                // row is deleted below so no partial clip is set or reused.
                                try (InputStream inputStream = getResources().openRawResource(id);
                                     OutputStream fileOutStr = getContentResolver().openOutputStream(uri)) {
                                    byte[] buffer = new byte[1024];
                                    int bytesRead;
                                    // A read of 0 also ends the loop. If openOutputStream returned
                                    // null, the writes are skipped but the input is still read to
                                    // the end.
                                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                                        if (fileOutStr != null) {
                                            fileOutStr.write(buffer, 0, bytesRead);
                                        }
                                    }
                                } finally {
                                    getContentResolver().update(uri, values, null, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getContentResolver().delete(uri, null, null);
                                Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(this, "Error occurred.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // Every flag uses the same URI with its own type. Each click handler turns on exactly
            // one flag, so one default and one checkmark change per call. Any failure here, such
            // as a SecurityException when system settings cannot be written, becomes the retry
            // toast.
            try {
                if (setAsRingtone) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                    Toast.makeText(this, HelperClass.soundName + " " +
                            getString(R.string.set_ringtone_success_text), Toast.LENGTH_SHORT).show();
                    ringtoneCheckmark.setVisibility(View.VISIBLE);
                    maybeShowAfterSet();
                }
                if (setAsNotification) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri);
                    Toast.makeText(this, HelperClass.soundName + " " +
                            getString(R.string.set_notification_success_text), Toast.LENGTH_SHORT).show();
                    notificationCheckmark.setVisibility(View.VISIBLE);
                    maybeShowAfterSet();
                }
                if (setAsAlarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
                    Toast.makeText(this, HelperClass.soundName + " " +
                            getString(R.string.set_alarm_success_text), Toast.LENGTH_SHORT).show();
                    alarmCheckmark.setVisibility(View.VISIBLE);
                    maybeShowAfterSet();
                }
            } catch (Throwable e) {
                Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stops playback and refreshes the adapters of the two held fragments before the ad. Failures
     * there are only logged, so the ad step still runs. Nothing happens once interstitialShown is
     * set or when there is no connection.
     */
    public void refreshAndShowAd() {
        if (interstitialShown || !HelperClass.hasInternetConnection(this)) return;
        try {
            resetPlayerUi();
            HelperClass.stopPlayback();
            ringtonesFragment.refreshAdapter();
            favoritesFragment.refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows when an AdMob ad is held or IronSource is ready. Otherwise it just loads, so the
        // next set action can show. The overlay blocks back presses during the 2000 ms wait.
        if (interstitialAd != null || IronSource.isInterstitialReady()) {
            showLoadingOverlay();
            delayedAction = this::showInterstitialAd;
            handler.postDelayed(delayedAction, 2000);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Opens the sound menu for the sound at HelperClass.soundIndex. It clears interstitialShown
     * and starts a preload so a later set can show an ad, hides the four checkmarks left from an
     * earlier sound, and stops playback. currentFileName is set here for the TITLE that
     * applyRingtone writes below Android 10.
     */
    @SuppressLint("SetTextI18n")
    public void showSoundMenu() {
        interstitialShown = false;
        loadInterstitialAd();
        ringtoneCheckmark.setVisibility(View.GONE);
        contactCheckmark.setVisibility(View.GONE);
        notificationCheckmark.setVisibility(View.GONE);
        alarmCheckmark.setVisibility(View.GONE);
        try {
            HelperClass.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HelperClass.stopPlayback();
        resetPlayerUi();
        soundMenuLayout.setVisibility(View.VISIBLE);

        // MediaPlayer.create returns a prepared player, so getDuration is valid without start.
        // This player exists only to read the clip length and is released right away.
        MediaPlayer mP = MediaPlayer.create(appContext,
                AppConstants.ringtoneResources[HelperClass.soundIndex]);
        soundMenuFullTime.setText(HelperClass.formatDuration(mP.getDuration()));

        try {
            if (mP.isPlaying()) {
                mP.stop();
                mP.reset();
            }
            mP.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentFileName = HelperClass.soundName + ".mp3";
        soundMenuFileTitle.setText(HelperClass.soundName);
    }

    /**
     * Handles drawer items. Rate opens the store page and writes 200 to the launch counter. Share
     * sends a store link. Other items open the info screen or an email chooser, exit the app, or
     * open the store pages of the listed apps. A missing store app gives a toast. Whatever the
     * choice, the item is unchecked and the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
            // 200 keeps the counter away from 1, the only value that turns on the rate prompt.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mAppLaunchedCounter", 200);
            editor.apply();
        } else if (id == R.id.nav_share) {
            shareText(
                    getString(R.string.app_name),
                    getString(R.string.share_message) +
                            "https://play.google.com/store/apps/details?id=" + getPackageName()
            );
        } else if (id == R.id.nav_info_and_more) {
            startActivity(new Intent(this, MoreOptionsAndInfo.class));
        } else if (id == R.id.nav_report_problem) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", HelperClass.supportEmail, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "nav_rep_app " + getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        } else if (id == R.id.nav_exit_app) {
            // Clearing launchCounted lets a later onCreate in the same process count a new launch.
            // Clearing appInForeground makes a delayed interstitial skip its show.
            resetPlayerUi();
            HelperClass.stopPlayback();
            HelperClass.launchCounted = false;
            HelperClass.appInForeground = false;
            finish();
        } else if (id == R.id.nav_app_best_free_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.best.free.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_business_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.business.phone.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_melodic_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.melodic.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_top_ringtones) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.top.ringtones")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_bird_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.bird.calls.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_dog_and_cat_pet_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.cat.and.dog.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_weapon_gun_sfx_sounds) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.gun.weapon.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_app_sound_effects_sfx) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.sampledev.top.sfx.sounds")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
            }
        }
        menuItem.setChecked(false);
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Sound-menu counterpart to resetPlayerUi: stops the progress loop and playback and shows the
     * play icon at 0:00.
     */
    @SuppressLint("SetTextI18n")
    public void resetPlayerControls() {
        handler.removeCallbacks(progressUpdater);
        playButton.setImageDrawable(AppCompatResources
                .getDrawable(this, R.drawable.play_button_default));
        soundMenuSeekBar.setProgress(0);
        soundMenuTemporaryTime.setText("0:00");
        HelperClass.stopPlayback();
    }

    /**
     * MediaPlayer calls this only when a non-looping clip reaches its end. isPlaying is cleared
     * first so the flag is right even if stop, reset or release throws. Releasing the player means
     * the next play must create a new one, which onPlayButtonClicked always does.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        try {
            HelperClass.isPlaying = false;
            handler.removeCallbacks(progressUpdater);
            soundMenuSeekBar.setProgress(0);
            soundMenuTemporaryTime.setText("0:00");

            HelperClass.mediaPlayer.stop();
            HelperClass.mediaPlayer.reset();
            HelperClass.mediaPlayer.release();
            HelperClass.isPlaying = false;
            playButton.setImageDrawable(AppCompatResources
                    .getDrawable(Main.this, R.drawable.play_button_default));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the notification, ringtone and alarm buttons turns on one target flag, stops
     * playback, and goes through the permission gate before applyRingtone.
     */
    private void onSetNotificationClicked(View v) {
        setAsRingtone = false;
        setAsNotification = true;
        setAsAlarm = false;
        resetPlayerControls();
        ensurePermissionsThenApply();
    }

    /**
     * Sets no flags because the contact path ends in onActivityResult, not in applyRingtone.
     */
    private void onSetContactClicked(View v) {
        resetPlayerControls();
        requestContactPermissionsAndPick();
    }

    private void onSetRingtoneClicked(View v) {
        setAsRingtone = true;
        setAsNotification = false;
        setAsAlarm = false;
        resetPlayerControls();
        ensurePermissionsThenApply();
    }

    private void onSetAlarmClicked(View v) {
        setAsRingtone = false;
        setAsNotification = false;
        setAsAlarm = true;
        resetPlayerControls();
        ensurePermissionsThenApply();
    }

    /**
     * The loop is stopped while the user drags, so ticks do not move the thumb under the finger.
     * When nothing plays there is no loop to stop.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (HelperClass.isPlaying) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Both bars register this activity as their listener. Either layout converts the thumb
     * position with HelperClass.percentOf against the clip length, seeks, and restarts the loop.
     * With nothing playing, the drag only moves the bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (soundMenuLayout.getVisibility() == View.GONE) {
            if (HelperClass.isPlaying) {
                handler.removeCallbacks(progressUpdater);
                int duration = HelperClass.mediaPlayer.getDuration();
                int seekPosition = HelperClass.percentOf(seekBar.getProgress(), duration);
                HelperClass.mediaPlayer.seekTo(seekPosition);
                startProgressUpdates();
            }
        } else {
            if (HelperClass.isPlaying) {
                handler.removeCallbacks(progressUpdater);
                int duration = HelperClass.mediaPlayer.getDuration();
                int seekPosition = HelperClass.percentOf(seekBar.getProgress(), duration);
                HelperClass.mediaPlayer.seekTo(seekPosition);
                startProgressUpdates();
            }
        }
    }

    /**
     * Handles only the contact picker result (code 159), and only when the user picked a contact.
     * The ContactRingtones folder under the package name is created before the result code is
     * checked. Below Android 10 the clip is copied into that folder, registered by path, and its
     * URI is stored as the contact's CUSTOM_RINGTONE. From Android 10 the Ringtones row is reused
     * or inserted as in applyRingtone. Success shows the contact's name, shows the checkmark, and
     * tries an ad.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // contact ringtone section
            if (requestCode == 159) {
                int id = AppConstants.ringtoneResources[HelperClass.soundIndex];
                String name = HelperClass.soundName;
                String path = getPackageName() + "/Ringtones/" + "ContactRingtones";
                File root = new File(Environment.getExternalStorageDirectory() + "/" + path);
                if (!root.exists())
                    root.mkdirs();

                File ringtone = new File(root, name + ".mp3");
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        InputStream inputStream = getResources().openRawResource(id);
                        if (ringtone.exists()) {
                            try {
                                ringtone.delete();
                                ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(
                                        ringtone.getAbsolutePath());
                                getContentResolver().delete(ringtoneUri, MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{ringtone.getAbsolutePath()});
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        try {

                            // The streams are closed by hand after the loop. An exception part way
                            // through goes to the outer catch, which shows the retry toast.
                            OutputStream fo = new FileOutputStream(ringtone);

                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                                fo.write(buffer, 0, length);
                            }
                            inputStream.close();
                            fo.close();
                            // this will make the file available in the content resolver
                            try {
                                // The picked contact's _ID and DISPLAY_NAME are read from the
                                // first row of the returned URI. The ID builds the contact URI
                                // that receives the ringtone.
                                final Uri contactUri = data.getData();
                                final String[] projection = {
                                        ContactsContract.Contacts._ID,
                                        ContactsContract.Contacts.DISPLAY_NAME,
                                        ContactsContract.Contacts.HAS_PHONE_NUMBER,
                                };
                                Objects.requireNonNull(contactUri);
                                final Cursor c = getContentResolver().query(contactUri, projection, null, null, null);
                                Objects.requireNonNull(c).moveToFirst();
                                String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                                String contactDisplayName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                final Uri contactContentUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                                c.close();

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, ringtone.getAbsolutePath());
                                values.put(MediaStore.MediaColumns.TITLE, HelperClass.soundName + ".mp3");
                                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                                values.put(MediaStore.Audio.Media.ARTIST, " ");
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                // Only IS_RINGTONE is true here, while applyRingtone also marks
                                // the clip as notification and alarm.
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                                contactRingtoneUri = MediaStore.Audio.Media.getContentUriForPath(ringtone.getAbsolutePath());

                                Uri newUri = getContentResolver().insert(contactRingtoneUri, values);
                                Objects.requireNonNull(newUri);

                                // The same values object, now with CUSTOM_RINGTONE holding the new
                                // media URI as a string, is used to update the contact row.
                                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                                getContentResolver().update(contactContentUri, values, null, null);
                                Toast.makeText(this,
                                        HelperClass.soundName + " " +
                                                getString(R.string.set_contact_ringtone_success_text) + contactDisplayName,
                                        Toast.LENGTH_LONG).show();
                                contactCheckmark.setVisibility(View.VISIBLE);
                                HelperClass.appInForeground = true;
                                maybeShowAfterSet();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                        } catch (OutOfMemoryError e) {
                            Toast.makeText(this, getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // This will make the added file available in the media store
                        contactId = "";
                        contactName = "";
                        // From Android 10 nothing is written into the folder made above. The media
                        // row lives in Ringtones through RELATIVE_PATH, and the contact ID and
                        // name are kept in the fields.
                        Uri uri = data.getData();
                        String[] projection = {ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,};
                        Objects.requireNonNull(uri);
                        Cursor c = getContentResolver().query(uri, projection, null, null, null);
                        Objects.requireNonNull(c).moveToFirst();
                        contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        contactName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        c.close();
                        // The contact ID is turned into a Contacts URI. The CUSTOM_RINGTONE update
                        // at the end writes to it.
                        uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                        Uri mediaUri = null;
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.TITLE, HelperClass.soundName + ".mp3");
                        values.put(MediaStore.Audio.Media.DISPLAY_NAME, HelperClass.soundName + ".mp3");
                        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, " ");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                        String[] mediaProjection = {MediaStore.Audio.Media._ID};
                        final String selection = MediaStore.Audio.Media.RELATIVE_PATH + "=? AND "
                                + MediaStore.Audio.Media.DISPLAY_NAME + "=?";
                        String[] selectionArgs = {
                                Environment.DIRECTORY_RINGTONES + File.separator,
                                HelperClass.soundName + ".mp3"
                        };
                        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                mediaProjection,
                                selection,
                                selectionArgs,
                                null
                        );
                        if (cursor != null) {
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                                long mediaId = cursor.getLong(idIndex);
                                mediaUri = ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        mediaId);
                            }
                            cursor.close();
                        }
                        // An existing row only gets its values updated, and its audio is not
                        // rewritten.
                        if (mediaUri != null) {
                            getContentResolver().update(mediaUri, values, null, null);
                        } else {
                            mediaUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            if (mediaUri != null) {
                                try {
                                    try (InputStream inputStream = getResources().openRawResource(id);
                                         OutputStream fo = getContentResolver().openOutputStream(mediaUri)) {
                                        byte[] buffer = new byte[1024];
                                        int length;
                                        while ((length = inputStream.read(buffer)) > 0) {
                                            if (fo != null) {
                                                fo.write(buffer, 0, length);
                                            }
                                        }
                                    } finally {
                                        // Applied even when the copy throws; the catch below then
                                        // deletes the row.
                                        getContentResolver().update(mediaUri, values, null, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getContentResolver().delete(mediaUri, null, null);
                                    Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.error_please_try_again_text), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // mediaUri cannot be null here, because the insert branch returns when
                        // insert gives null.
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mediaUri.toString());
                        getContentResolver().update(uri, values, null, null);
                        Toast.makeText(this,
                                HelperClass.soundName + " " +
                                        getString(R.string.set_contact_ringtone_success_text) + contactName,
                                Toast.LENGTH_LONG).show();
                        HelperClass.appInForeground = true;
                        contactCheckmark.setVisibility(View.VISIBLE);
                        maybeShowAfterSet();
                    }
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Back is ignored while the loading overlay covers an ad wait. Otherwise an open sound menu is
     * closed first, and a back press on a visible exit dialog finishes. From the main screen,
     * playback stops, and the rate prompt takes priority over the exit dialog, which appears only
     * if its banner loaded. With neither, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (loadingWarningScreen.getVisibility() == View.VISIBLE) {
            return;
        }
        if (soundMenuLayout.getVisibility() == View.VISIBLE) {
            soundMenuLayout.setVisibility(View.GONE);
            resetPlayerControls();
        } else {
            if (exitDialogLayout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                HelperClass.stopPlayback();
                resetPlayerUi();
                HelperClass.stopPlayback();
                if (shouldShowRatePrompt) {
                    showRatePrompt();
                } else if (exitBannerLoaded) {
                    exitDialogLayout.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        }
    }


    /**
     * Passes the new configuration on so the drawer toggle can adjust.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Wires views and listeners, counts the launch once per process, initializes both ad SDKs, and
     * starts the consent flow. Two clocks run: consent info is requested after 2000 ms, and a
     * 12000 ms timer forces proceedToLaunch if consent has not completed. The welcome layout stays
     * up until the launch starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        instance = this;

        toolbar = findViewById(R.id.toolbar_main_activity);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nvView);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle = createDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        // The toggle's own indicator is turned off; the menu icon and onMenuButtonClicked take its
        // place.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(this::onMenuButtonClicked);
        drawerToggle.setHomeAsUpIndicator(R.drawable.baseline_menu_24);

        bannerSpaceWrapper = findViewById(R.id.banner_space_wrapper);
        bannerSpace = findViewById(R.id.main_layout_banner_space);

        favoritesTab = findViewById(R.id.tab_fragment_app_favorites);
        ringtonesTab = findViewById(R.id.tab_fragment_app_ringtones);
        favoritesIndicator = findViewById(R.id.indicator_fragment_tab_favorites);
        favoritesIndicator.setVisibility(View.GONE);
        ringtonesIndicator = findViewById(R.id.indicator_fragment_tab_ringtones);
        ringtonesIndicator.setVisibility(View.VISIBLE);
        ImageView ringtonesIcon = findViewById(R.id.fragment_app_ringtones_icon);
        ImageView favoritesIcon = findViewById(R.id.fragment_app_favorites_icon);
        ringtonesIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);

        ringtonesTab.setOnClickListener(
                v -> onRingtonesTabClicked(ringtonesIcon, favoritesIcon, v));
        favoritesTab.setOnClickListener(
                v -> onFavoritesTabClicked(favoritesIcon, ringtonesIcon, v));
        FrameLayout frameHolder = findViewById(R.id.main_fragment_container);
        // Swipe left shows ringtones and swipe right shows favorites. Each does nothing when that
        // fragment is already current.
        frameHolder.setOnTouchListener(new SwipeListener(this) {
            @Override
            public void onSwipeLeft() {
                if (currentFragmentTag.equals("FragmentAppRingtones")) {
                    return;
                }
                ringtonesIndicator.setVisibility(View.VISIBLE);
                favoritesIndicator.setVisibility(View.GONE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment_container, new AppRingtonesFragment(), "FragmentAppRingtones")
                        .commit();
                currentFragmentTag = "FragmentAppRingtones";
                super.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                if (currentFragmentTag.equals("FragmentUserFavorites")) {
                    return;
                }
                ringtonesIndicator.setVisibility(View.GONE);
                favoritesIndicator.setVisibility(View.VISIBLE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment_container, new FavoritesFragment(), "FragmentUserFavorites")
                        .commit();
                currentFragmentTag = "FragmentUserFavorites";
                super.onSwipeRight();
            }
        });
        // Only on a fresh start. After recreation, FragmentManager restores the fragment that was
        // shown, and a replace would throw that away.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment_container, new AppRingtonesFragment(), "FragmentAppRingtones")
                    .commit();
        }
        currentFragmentTag = "FragmentAppRingtones";
        ringtonesFragment = new AppRingtonesFragment();
        favoritesFragment = new FavoritesFragment();
        appContext = getApplicationContext();
        soundMenuLayout = findViewById(R.id.sound_menu_layout_included);
        setRingtoneButton = findViewById(R.id.sound_menu_set_ringtone_button);
        setContactButton = findViewById(R.id.sound_menu_set_contact_button);
        setNotificationButton = findViewById(R.id.sound_menu_set_notification_button);
        setAlarmButton = findViewById(R.id.sound_menu_set_alarm_button);
        soundMenuFileTitle = findViewById(R.id.sound_menu_file_title);
        soundMenuSeekBar = findViewById(R.id.sound_menu_seek_bar);
        soundMenuTemporaryTime = findViewById(R.id.sound_menu_temporary_time);
        soundMenuFullTime = findViewById(R.id.sound_menu_full_time);
        soundMenuSeekBar.setOnSeekBarChangeListener(this);
        playButton = findViewById(R.id.sound_menu_player_control_button);

        loadingWarningScreen = findViewById(R.id.loading_warning_screen_included);
        loadingWarningScreen.setVisibility(View.GONE);
        loadingWarningScreen.setOnClickListener(Main::onLoadingWarningClick);

        // launchCounted is static, so an activity recreated in the same process does not count
        // another launch.
        if (!HelperClass.launchCounted) {
            incrementLaunchCount();
            HelperClass.launchCounted = true;
        }

        mainSeekBar = findViewById(R.id.main_seek_bar);
        mainTemporaryDuration = findViewById(R.id.main_temporary_duration_text);
        mainFullDuration = findViewById(R.id.main_full_duration_text);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mainSeekBar.setOnSeekBarChangeListener(this);
        // Hardware volume keys adjust media volume while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mainPlayerSoundName = findViewById(R.id.main_player_sound_name);
        mainPlayerSoundName.setText("");
        mainPlayerSoundName.setSelected(true);

        ringtoneCheckmark = findViewById(R.id.checkmark_ringtone);
        contactCheckmark = findViewById(R.id.checkmark_contact);
        notificationCheckmark = findViewById(R.id.checkmark_notification);
        alarmCheckmark = findViewById(R.id.checkmark_alarm);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // exit confirmation layout
        exitDialogLayout = findViewById(R.id.exit_dialog_layout);
        exitDialogLayout.setVisibility(View.GONE);
        exitTapHolder = findViewById(R.id.exit_dialog_tap_to_exit_holder);
        exitTapHolder.setOnClickListener(this::onExitTapToExit);

        exitBannerHolder = findViewById(R.id.exit_dialog_banner_holder);
        // The holder stays visible but empty until the exit banner loads and is added.
        exitBannerHolder.setVisibility(View.VISIBLE);

        SwitchCompat mainLoopSwitch = findViewById(R.id.main_loop_button);
        // The switch starts from the stored loop setting, which is static and so survives
        // recreation of the activity.
        mainLoopSwitch.setChecked(HelperClass.playbackFlag);
        mainLoopSwitch.setOnCheckedChangeListener(this::onLoopToggled);

        // click listeners
        setupClickListeners();
        welcomeLayout = findViewById(R.id.welcome_layout_wrapper);
        welcomeLayout.setVisibility(View.VISIBLE);
        welcomeProgressLayout = findViewById(R.id.welcome_layout_progress_bar_layout);
        welcomeProgressLayout.setVisibility(View.VISIBLE);
        // Both SDKs are initialized before consent completes. The ad loads themselves wait for
        // proceedToLaunch, which calls loadBannerAds.
        IronSource.init(this, getString(R.string.IS_KEY));
        MobileAds.initialize(Main.this, Main::onAdsInitialized);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentTimer = new Timer();
        // The TimerTask runs on the Timer's own thread; proceedToLaunch moves its work to the UI
        // thread.
        consentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                proceedToLaunch();
            }
        }, 12000);

        // This Handler is created on the main thread and delays the consent request by 2000 ms
        // while the welcome layout shows.
        new Handler()
                .postDelayed(() -> requestConsentInfo(params), 2000);

        // True only when incrementLaunchCount has just produced 1, which is the first counted
        // launch on a fresh counter. A value of 0, when this onCreate did not count, or any higher
        // count gives false.
        if (launchCount == 1) {
            shouldShowRatePrompt = true;
        } else {
            shouldShowRatePrompt = false;
        }
        Log.e("TAG", launchCount + "");
    }

    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    /**
     * Inflates the toolbar's share action. The drawer items come from two menus added to the
     * navigation view here, with the more-apps list first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        navigationView.inflateMenu(R.menu.more_apps_list_menu);
        navigationView.inflateMenu(R.menu.drawer_view);
        return true;
    }

    /**
     * Removes the delayed posts and the consent timer so none of them run against a destroyed
     * activity. Clears the foreground flag so a pending interstitial is skipped.
     */
    @Override
    protected void onDestroy() {
        HelperClass.appInForeground = false;
        resetPlayerUi();
        handler.removeCallbacks(scheduledRunnable);
        handler.removeCallbacks(delayedAction);
        if (consentTimer != null) consentTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Share is handled before the drawer toggle sees the item.
        if (item.getItemId() == R.id.menu_share) {
            shareText(
                    getString(R.string.app_name),
                    getString(R.string.share_message) +
                            "https://play.google.com/store/apps/details?id=" + getPackageName()
            );
            return true;
        }
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * IronSource receives the lifecycle call. Clearing appInForeground makes a showInterstitialAd
     * posted earlier return without showing, and playback stops while the app is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        resetPlayerUi();
        HelperClass.appInForeground = false;
        try {
            HelperClass.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the toggle after restore so its icon matches the drawer's state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Routes by request code: 25 continues to applyRingtone, while 28 and 29 re-enter the contact
     * permission chain. On a denial, a dialog offers this app's settings screen through the
     * negative button labelled OK, and the neutral No button only dismisses. An empty
     * grantResults, as when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ringtoneStorageRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyRingtone();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_storage_permission_text)
                        .setMessage(R.string.storage_permission_denied)
                        .setNegativeButton(android.R.string.ok, this::openAppSettingsAfterRingtoneDenied)
                        .setNeutralButton(android.R.string.no, Main::dismissRingtoneDeniedDialog)
                        .show();
            }
        } else if (requestCode == storageRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestContactPermissionsAndPick();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_storage_permission_text)
                        .setMessage(R.string.storage_permission_denied)
                        .setNegativeButton(android.R.string.ok, this::openAppSettingsAfterStorageDenied)
                        .setNeutralButton(android.R.string.no, Main::dismissStorageDeniedDialog)
                        .show();
            }
        } else if (requestCode == contactsRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestContactPermissionsAndPick();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.give_contacts_permission)
                        .setMessage(R.string.contacts_permission_denied)
                        .setNegativeButton(android.R.string.ok, this::openAppSettingsAfterContactsDenied)
                        .setNeutralButton(android.R.string.no, Main::dismissContactsDeniedDialog)
                        .show();
            }
        }
    }

    /**
     * Hides the banner strip when ads are now hidden, and marks the app as in the foreground so
     * ads after a set may show again.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (HelperClass.shouldHideAds()) {
            try {
                bannerSpace.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        HelperClass.appInForeground = true;
    }

}
