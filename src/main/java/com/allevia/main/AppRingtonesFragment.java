/*
 * Builds the ringtones tab as one RecyclerView whose rows are RingtoneItem objects made from two
 * parallel string arrays, with each item's list index used as its file id. Unless ads are hidden,
 * native ads are then requested. Each ad that arrives is inserted into the items list handed to
 * the adapter, at the next ad slot, and the adapter is told of the insertion. The view is kept in
 * a static field for refreshAdapter and outside code, and creating it marks tab 0 as current in
 * HelperClass.
 */
package com.allevia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneItem;
import com.allevia.support.RingtoneListAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtones tab: every ringtone, with a native ad row after each NATIVE_AD_SPACING ringtones
 * unless ads are hidden.
 */
public class AppRingtonesFragment extends Fragment {

    /**
     * Holds the view of whichever instance ran onCreateView last, and stays null until one has,
     * which refreshAdapter checks.
     */
    public static RecyclerView recyclerView;
    /** Ringtone rows between two native ad rows. */
    static final int NATIVE_AD_SPACING = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_app_ringtones, container, false);
        HelperClass.currentTab = 0;
        String[] names = getResources().getStringArray(R.array.ringtone_names);
        // durations must have at least as many entries as names, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        String[] durations = getResources().getStringArray(R.array.ringtone_durations);
        List<Object> items = new ArrayList<>();
        for (int fileId = 0; fileId < names.length; fileId++) {
            items.add(new RingtoneItem(fileId, names[fileId], durations[fileId]));
        }
        RingtoneListAdapter adapter = new RingtoneListAdapter(requireActivity(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(adapter);
        if (!HelperClass.shouldHideAds()) {
            loadNativeAds(items, adapter);
        }
        return recyclerView;
    }

    /** One load per ad slot; each ad that arrives takes the next slot. */
    private void loadNativeAds(List<Object> items, RingtoneListAdapter adapter) {
        // A one-element array lets the ad callback count placed ads, since a plain local could not
        // be changed inside the lambda.
        int[] adsPlaced = {0};
        AdLoader adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.ADMOB_NATIVE))
                .forNativeAd(nativeAd -> {
                    // Each earlier ad pushes later ringtones down one row, so ad n (counting from
                    // 0) goes after (n+1) blocks of ringtones plus n ads: positions 10, then 21,
                    // then 32.
                    int position = (adsPlaced[0] + 1) * NATIVE_AD_SPACING + adsPlaced[0];
                    adsPlaced[0]++;
                    items.add(position, nativeAd);
                    adapter.notifyItemInserted(position);
                })
                .build();
        // Makes one request per full block of ringtones: with 45 ringtone rows the slots are 10,
        // 20, 30 and 40, so four ads are requested.
        for (int slot = NATIVE_AD_SPACING; slot < items.size(); slot += NATIVE_AD_SPACING) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public void refreshAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
