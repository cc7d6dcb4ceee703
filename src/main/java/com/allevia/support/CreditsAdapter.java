/*
 * Shows an array of credit strings in a list, one row per string, recycling row views and caching
 * each row's TextView in a holder stored as the view's tag.
 */
package com.allevia.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allevia.melodic.ringtones.R;

public class CreditsAdapter extends ArrayAdapter<String> {

    Context context;
    String [] credits;

    CreditsAdapter(Context c, String [] credits){
        super(c, R.layout.credits_layout, R.id.credits_list_row_main_text, credits);
        this.context = c;
        this.credits = credits;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CreditsViewHolder creditsViewHolder;

        // Only a new row is inflated and tagged with its holder. A recycled row reuses that tag,
        // and the cast in the else branch relies on every row passing through here first.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.credits_list_row_layout, parent, false);
            creditsViewHolder = new CreditsViewHolder(convertView);
            convertView.setTag(creditsViewHolder);
        }else{
            creditsViewHolder = (CreditsViewHolder) convertView.getTag();
        }

        // Reads the adapter's own array rather than the superclass copy, so position must be below
        // credits.length.
        creditsViewHolder.label.setText(credits[position]);
        creditsViewHolder.label.setTag(position);

        return convertView;
    }

    public static class CreditsViewHolder {
        TextView label;

        public CreditsViewHolder(View v) {
            label = v.findViewById(R.id.credits_list_row_main_text);
        }
    }
}
