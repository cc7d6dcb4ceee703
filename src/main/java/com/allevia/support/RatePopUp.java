package com.allevia.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.melodic.ringtones.R;

/**
 * The rating screen: opens the app's store page, as the drawer's rate item does, and finishes.
 */
public class RatePopUp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_no_google_play), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
