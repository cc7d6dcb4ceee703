/*
 * Builds the favorites tab from the list FavoritesStore reads, treating a null result as an empty
 * list. When that list is empty, the empty text is shown instead of rows. Creating the view marks
 * tab 1 as current in HelperClass, and both views sit in static fields for refreshAdapter and
 * outside code.
 */
package com.allevia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.melodic.ringtones.R;
import com.allevia.support.FavoritesStore;
import com.allevia.support.HelperClass;
import com.allevia.support.RingtoneListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites tab: the stored favorites, or the empty text when there are none.
 */
public class FavoritesFragment extends Fragment {

    public static RecyclerView recyclerView;
    /**
     * Its visibility is set only when the view is created, and refreshAdapter leaves it as it was.
     */
    public static TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        recyclerView = view.findViewById(R.id.favorites_recycler_view);
        emptyText = view.findViewById(R.id.favorites_empty_text);
        HelperClass.currentTab = 1;
        List<Object> favorites = new FavoritesStore().readFavorites(requireActivity());
        if (favorites == null) favorites = new ArrayList<>();
        emptyText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(new RingtoneListAdapter(requireActivity(), favorites));
        return view;
    }

    /**
     * Redraws the rows from the adapter's current data without reading the store again. It does
     * nothing before a view exists.
     */
    public void refreshAdapter() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
