/*
 * Looks up every view of one ringtone row once, when the holder is made, so binding code can fill
 * rows without searching the layout again.
 */
package com.allevia.support;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.melodic.ringtones.R;

/**
 * The views of one ringtone row, main_list_row_layout_normal.
 */
public class RingtoneViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private so the adapter in this package can set them directly. Any
     * id missing from the inflated layout leaves its field null.
     */
    TextView fileNameText, countText, fullDurationText;
    ImageView equalizerImage, thumbnail;
    /**
     * The clock shown while this row's clip plays.
     */
    ElapsedTimeChronometer temporaryDurationText;
    ImageButton favoritesButton;
    Button moreOptionsButton;
    RelativeLayout userAreaButton;

    /**
     * The view must be inflated from the row layout that holds these ids.
     */
    public RingtoneViewHolder(View view) {
        super(view);
        fileNameText = view.findViewById(R.id.main_list_row_file_name);
        countText = view.findViewById(R.id.main_list_row_count);
        fullDurationText = view.findViewById(R.id.main_list_row_full_duration);
        equalizerImage = view.findViewById(R.id.main_list_row_equalizer);
        thumbnail = view.findViewById(R.id.main_list_row_thumbnail);
        temporaryDurationText = view.findViewById(R.id.main_list_row_temporary_duration);
        favoritesButton = view.findViewById(R.id.main_list_row_favorites);
        moreOptionsButton = view.findViewById(R.id.main_list_row_more_options);
        userAreaButton = view.findViewById(R.id.main_list_row_user_area);
    }
}
