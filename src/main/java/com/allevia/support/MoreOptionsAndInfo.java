/*
 * Shows the credits screen, where each entry of the credits string array becomes one list row
 * drawn by CreditsAdapter.
 */
package com.allevia.support;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.melodic.ringtones.R;

/**
 * The drawer's info and more screen: the credits list.
 */
public class MoreOptionsAndInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_layout);
        ListView creditsList = findViewById(R.id.credits_list);
        creditsList.setAdapter(new CreditsAdapter(this, getResources().getStringArray(R.array.credits)));
    }
}
