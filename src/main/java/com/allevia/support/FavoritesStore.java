/*
 * Persists favorite ringtones with Gson as one JSON array under key FavoriteItemsDb in the private
 * preferences file UserAddedFavoriteItems. Adding and removing both read the whole list, change it
 * in memory and write all of it back, so each change rewrites the stored array.
 */
package com.allevia.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesStore {

    public void saveFavorites(Context context, List<Object> favorites) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserAddedFavoriteItems", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("FavoriteItemsDb", jsonFavorites);
        // commit writes synchronously on the calling thread, and its boolean success result is
        // ignored.
        editor.commit();
    }

    public void addFavorite(Context context, RingtoneItem item) {
        List<Object> favorites = readFavorites(context);

        // With no stored key yet, as on the first favorite, the read yields null, so an empty list
        // is started here.
        if (favorites == null)
            favorites = new ArrayList<>();

        favorites.add(item);
        saveFavorites(context, favorites);
    }

    public List<Object> readFavorites(Context context) {
        SharedPreferences favStore = context.getSharedPreferences("UserAddedFavoriteItems", Context.MODE_PRIVATE);
        if (favStore.contains("FavoriteItemsDb")) {
            String jsonFavorites = favStore.getString("FavoriteItemsDb", null);
            Gson gson = new Gson();
            RingtoneItem[] favoriteItem = gson.fromJson(jsonFavorites, RingtoneItem[].class);

            List<RingtoneItem> favorites = Arrays.asList(favoriteItem);

            // The result is copied into an ArrayList because the Arrays.asList view has a fixed
            // size; add and remove on that view would throw UnsupportedOperationException.
            return new ArrayList<>(favorites);
        } else {
            return null;
        }
    }

    /**
     * Performs the same read as readFavorites and returns a new mutable copy on each call.
     */
    public List<Object> fetchFavorites(Context context) {
        SharedPreferences favStore = context.getSharedPreferences("UserAddedFavoriteItems", Context.MODE_PRIVATE);
        if (favStore.contains("FavoriteItemsDb")) {
            String jsonFavorites = favStore.getString("FavoriteItemsDb", null);
            Gson gson = new Gson();
            RingtoneItem[] favoriteItem = gson.fromJson(jsonFavorites, RingtoneItem[].class);

            List<RingtoneItem> favorites = Arrays.asList(favoriteItem);

            return new ArrayList<>(favorites);
        } else {
            return null;
        }
    }

    public void removeFavorite(Context context, RingtoneItem item) {
        List<Object> favorites = readFavorites(context);
        if (favorites != null) {
            // Removes the first stored element that equals item, so matching depends on
            // RingtoneItem.equals. If nothing matches, the unchanged list is still written back.
            favorites.remove(item);
            saveFavorites(context, favorites);
        }
    }
}
