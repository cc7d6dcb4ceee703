/*
 * Exercises the per-ringtone sound menu. openMenu launches Main, registers DeviceProvider for the
 * MediaStore authority and taps a row's more-options button; the tests then drive the menu's
 * player, seek bars, set-as buttons and permission flows. DeviceProvider and RefusingProvider act
 * as the device's MediaStore and contacts provider, and contact updates are captured in a static
 * field for later checks. Write-settings access is switched through the shadowed AppOpsManager,
 * and permission results and activity results are passed straight into Main's callbacks.
 */
package com.allevia.main;

import static com.allevia.main.AppTestSupport.idle;
import static com.allevia.main.AppTestSupport.launch;
import static com.allevia.main.AppTestSupport.row;
import static com.allevia.main.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.HelperClass;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class SoundMenuTest {

    /** Opens the sound menu of the ringtone at a list position through its more-options button. */
    private static Main openMenu(int position) {
        Main main = launch().get();
        // The provider is registered before the button tap, so MediaStore calls made from this
        // point on reach DeviceProvider.
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        row(AppRingtonesFragment.recyclerView, position).findViewById(R.id.main_list_row_more_options).performClick();
        return main;
    }

    /**
     * Looks the id up on the activity's whole window, so it only suits ids that occur once on
     * screen.
     */
    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void moreOptionsOpensTheMenuThatPlaysPausesAndCloses() {
        // Position 3 is "Melodic Ringtone 4", a 3-second clip, which gives the "0:03" full time.
        Main main = openMenu(3);
        assertTrue(shown(main, R.id.sound_menu_layout_included));
        assertEquals("Melodic Ringtone 4", text(main, R.id.sound_menu_file_title));
        assertEquals("0:03", text(main, R.id.sound_menu_full_time));

        // The control button toggles playback. After 1050 ms the menu shows "0:01" and at least 33
        // percent, as in the list player.
        main.findViewById(R.id.sound_menu_player_control_button).performClick();
        assertTrue(HelperClass.mediaPlayer.isPlaying());
        idle(1050);
        assertEquals("0:01", text(main, R.id.sound_menu_temporary_time));
        assertTrue(((SeekBar) main.findViewById(R.id.sound_menu_seek_bar)).getProgress() >= 33);
        // The second press stops the clip rather than holding its place, so the shown time resets
        // to "0:00".
        main.findViewById(R.id.sound_menu_player_control_button).performClick();
        assertFalse(HelperClass.isPlaying);
        assertEquals("0:00", text(main, R.id.sound_menu_temporary_time));

        // The clip is started again so that pressing back is seen to stop a playing clip while it
        // closes the menu.
        main.findViewById(R.id.sound_menu_player_control_button).performClick();
        main.findViewById(R.id.sound_menu_back_button).performClick();
        assertFalse(shown(main, R.id.sound_menu_layout_included));
        assertFalse(HelperClass.isPlaying);

        row(AppRingtonesFragment.recyclerView, 3).findViewById(R.id.main_list_row_more_options).performClick();
        // With the menu open, onBackPressed only closes it and leaves the activity running.
        main.onBackPressed();
        assertFalse(shown(main, R.id.sound_menu_layout_included));
        assertFalse(main.isFinishing());
    }

    @Test
    public void seekBarsMoveAPlayingClip() {
        Main main = openMenu(0);
        main.findViewById(R.id.sound_menu_player_control_button).performClick();
        SeekBar menuSeekBar = main.findViewById(R.id.sound_menu_seek_bar);
        // The activity's seek bar callbacks are called by hand around setProgress, because
        // setProgress alone is not a user drag. Seeking to 50 percent of 3000 ms gives 1500.
        main.onStartTrackingTouch(menuSeekBar);
        menuSeekBar.setProgress(50);
        main.onStopTrackingTouch(menuSeekBar);
        // idle(0) runs the tasks already posted, so the seek has taken effect before the position
        // is read.
        idle(0);
        assertEquals(1500, HelperClass.mediaPlayer.getCurrentPosition());

        main.onBackPressed();
        row(AppRingtonesFragment.recyclerView, 1).performClick();
        SeekBar mainSeekBar = main.findViewById(R.id.main_seek_bar);
        // On the main seek bar only onStopTrackingTouch is called, and it still seeks: 80 percent
        // of 3000 ms is 2400.
        mainSeekBar.setProgress(80);
        main.onStopTrackingTouch(mainSeekBar);
        idle(0);
        assertEquals(2400, HelperClass.mediaPlayer.getCurrentPosition());
    }

    /**
     * Sets the WRITE_SETTINGS app op for this uid and package. MODE_ALLOWED lets the set-as
     * buttons write, and MODE_ERRORED sends them to the permission dialog.
     */
    private static void allowWriteSettings(Main main, int mode) {
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), mode);
    }

    /**
     * Opens the menu of position 5, "Melodic Ringtone 6", in a freshly launched Main, taps one
     * set-as button, and checks the stored default, the checkmark, the copied file, the toast and
     * the ad overlay.
     */
    private static void assertSetAs(int buttonId, int type, int checkmarkId, int successText) {
        Main main = openMenu(5);
        allowWriteSettings(main, AppOpsManager.MODE_ALLOWED);
        idle(100);
        main.findViewById(buttonId).performClick();
        Uri stored = RingtoneManager.getActualDefaultRingtoneUri(main, type);
        assertNotNull(stored);
        assertTrue(stored.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath(), stored.toString().indexOf("/external")));
        assertTrue(shown(main, checkmarkId));
        // The provider's first insert returns id 1, and openFile names the cache file after the
        // last path segment, so a file "1" over 1000 bytes shows the clip data was written.
        assertTrue(new File(main.getCacheDir(), "1").length() > 1000);
        assertEquals("Melodic Ringtone 6 " + main.getString(successText), ShadowToast.getTextOfLatestToast());
        // the interstitial that opening the menu loaded shows after the loading overlay
        assertTrue(shown(main, R.id.loading_warning_screen_included));
        // After 2100 ms the overlay is gone and no interstitial is left ready.
        idle(2100);
        assertFalse(shown(main, R.id.loading_warning_screen_included));
        assertFalse(IronSource.isInterstitialReady());
    }

    @Test
    public void setAsRingtoneNotificationAndAlarm() {
        // Each call launches its own Main and provider, so the three types are checked
        // independently of one another.
        assertSetAs(R.id.sound_menu_set_ringtone_button, RingtoneManager.TYPE_RINGTONE, R.id.checkmark_ringtone, R.string.set_ringtone_success_text);
        assertSetAs(R.id.sound_menu_set_notification_button, RingtoneManager.TYPE_NOTIFICATION, R.id.checkmark_notification, R.string.set_notification_success_text);
        assertSetAs(R.id.sound_menu_set_alarm_button, RingtoneManager.TYPE_ALARM, R.id.checkmark_alarm, R.string.set_alarm_success_text);
    }

    /** A MediaStore that refuses every insert, as when its volume is not ready. */
    public static class RefusingProvider extends DeviceProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void aRefusedMediaStoreInsertSetsNoDefault() {
        Main main = openMenu(5);
        // Registered after openMenu, it takes over the MediaStore authority for the tap below, so
        // the insert yields null.
        Robolectric.setupContentProvider(RefusingProvider.class, MediaStore.AUTHORITY);
        allowWriteSettings(main, AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.sound_menu_set_ringtone_button).performClick();
        // A null insert must leave the checkmark hidden and show the retry error toast.
        assertFalse(shown(main, R.id.checkmark_ringtone));
        assertEquals(main.getString(R.string.error_please_try_again_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheSettingsDialogOpensItsPage() {
        Main main = openMenu(0);
        // With the op errored, the ringtone button shows a dialog instead of writing settings.
        allowWriteSettings(main, AppOpsManager.MODE_ERRORED);
        main.findViewById(R.id.sound_menu_set_ringtone_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shown(main, R.id.checkmark_ringtone));
        // The positive button leads to the write-settings screen for this app's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.allevia.melodic.ringtones", settings.getDataString());
    }

    /**
     * Stands in for the device's MediaStore and contacts: no earlier copies, one contact, and
     * every inserted clip kept in a file.
     */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Kept static so tests can read the values the app sent to the contacts update. The value
         * stays set between tests in the same run.
         */
        static ContentValues contactUpdate;
        /**
         * Counts inserts on this provider instance, so returned ids run 1, 2, 3 and so on.
         */
        private int inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every authority gets a cursor with no rows, except contacts, which gets a single row
            // with id "7".
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            if (uri.getAuthority().equals(ContactsContract.AUTHORITY)) cursor.addRow(new Object[]{"7", "Ada"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The pre-increment makes the first returned id 1, for example .../media/1.
            return ContentUris.withAppendedId(uri, ++inserted);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only updates to the contacts authority are recorded. Every update reports one
            // affected row.
            if (uri.getAuthority().equals(ContactsContract.AUTHORITY)) contactUpdate = values;
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps a URI to a cache file named by its last path segment, so .../media/1 opens
            // cacheDir/1 in the requested mode.
            File clip = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(clip, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactRingtoneAsksEachPermissionThenPicksAndSets() {
        // Position 2 is "Melodic Ringtone 3", the name the success toast below must contain.
        Main main = openMenu(2);
        ShadowActivity activity = shadowOf(main);
        // A second DeviceProvider instance serves the contacts authority, holding the contact row
        // and recording the update.
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        main.findViewById(R.id.sound_menu_set_contact_button).performClick();
        // The permissions are requested one at a time, WRITE_CONTACTS and then READ_CONTACTS.
        // Granting each and passing the result to Main triggers the next request, then the picker.
        for (String permission : new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}) {
            ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
            assertEquals(permission, request.requestedPermissions[0]);
            shadowOf(main.getApplication()).grantPermissions(permission);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Once both permissions are granted, Main starts a contact picker for a result.
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());

        // The picked URI ends in 7, matching the provider's row, so the custom ringtone update and
        // the name in the toast come from that contact.
        activity.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The ringtone written to the contact must start with the external audio content URI.
        assertTrue(DeviceProvider.contactUpdate.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue(shown(main, R.id.checkmark_contact));
        assertEquals("Melodic Ringtone 3 is set as the ringtone of Ada", ShadowToast.getTextOfLatestToast());

        // The pick result is replayed against a MediaStore that refuses inserts, which must end in
        // the retry error toast.
        Robolectric.setupContentProvider(RefusingProvider.class, MediaStore.AUTHORITY);
        main.onActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(main.getString(R.string.error_please_try_again_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDeniedPermissionDialogOpensTheAppSettingsPage() {
        Main main = openMenu(0);
        // The first two codes share the storage message and the third uses the contacts message.
        // The same permission name is passed each time, so only the code picks the dialog.
        int[] codes = {main.ringtoneStorageRequestCode, main.storageRequestCode, main.contactsRequestCode};
        int[] messages = {R.string.storage_permission_denied, R.string.storage_permission_denied, R.string.contacts_permission_denied};
        for (int i = 0; i < codes.length; i++) {
            main.onRequestPermissionsResult(codes[i], new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(messages[i]), shadowOf(dialog).getMessage().toString());
            // The negative button opens the app's details settings page for the package.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:com.allevia.melodic.ringtones", settings.getDataString());
        }
    }
}
