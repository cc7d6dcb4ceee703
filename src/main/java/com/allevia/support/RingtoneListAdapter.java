/*
 * Drives a RecyclerView whose list mixes ringtone rows with native ad rows, binding each row by
 * the runtime type of its element. Ringtone rows draw playback state from static HelperClass
 * fields and favorite state from FavoritesStore. Taps start or stop playback, toggle a favorite or
 * open the sound menu on the hosting Main activity. Each action updates the shared state first and
 * then calls notifyDataSetChanged, so every row rebinds its highlight, icons and click listeners
 * from that state. Several handlers cast the context to Main.
 */
package com.allevia.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.main.AppRingtonesFragment;
import com.allevia.main.FavoritesFragment;
import com.allevia.main.Main;
import com.allevia.melodic.ringtones.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;
import java.util.Objects;

@SuppressLint("NotifyDataSetChanged")
public class RingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so removals in toggleFavorite change the caller's list. Every
     * element that is not a NativeAd is cast to RingtoneItem.
     */
    List<Object> items;

    /**
     * Overwritten on every ringtone bind, so it refers to the most recently bound row, not a
     * selected one.
     */
    RingtoneItem currentItem;

    private final int normalViewType = 0;
    private final int nativeViewType = 1;

    /**
     * Created only when a ringtone holder is built. Ringtone binds and clicks happen only on such
     * holders, so the field is already set when isFavorite and toggleFavorite run.
     */
    FavoritesStore favoritesStore;

    /**
     * Keeps the last toast so that a new favorite message cancels the previous one instead of
     * queueing behind it.
     */
    Toast favoriteToast;

    public RingtoneListAdapter(Context con, List<Object> items){
        this.context = con;
        this.items = items;
    }

    /**
     * Reads and parses the stored JSON on every call, then compares with equals; when nothing is
     * stored it returns false.
     */
    public boolean isFavorite(RingtoneItem item){
        List<Object> fav = favoritesStore.fetchFavorites(context);
        if(fav != null){
            for(Object fil : fav){
                if(fil.equals(item)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An element that is a NativeAd gets type 1; every other element gets type 0 and is treated as
     * a RingtoneItem.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof NativeAd){
            return nativeViewType;
        }
        return normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == nativeViewType){
            NativeAd nativeAd = (NativeAd) items.get(position);
            NativeAdViewHolder nativeViewHolder = (NativeAdViewHolder) holder;
            bindNativeAd(nativeAd, nativeViewHolder.getAdView());
        }else{

            RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;

            currentItem = (RingtoneItem) items.get(position);

            ringtoneViewHolder.fileNameText.setText(currentItem.getFileName());
            // File ids are zero-based, so id 0 shows as 1.
            ringtoneViewHolder.countText.setText(String.valueOf(currentItem.getFileId()+1));
            ringtoneViewHolder.fullDurationText.setText(currentItem.getFileDescription());

            // The equalizer image's drawable must be an AnimationDrawable, otherwise this cast
            // throws on any ringtone bind.
            AnimationDrawable playingAnimation = (AnimationDrawable) ringtoneViewHolder.equalizerImage.getDrawable();

            // The playing row is matched by adapter position, not by file id. Any change that
            // shifts positions therefore moves the highlight unless playingPosition is updated too.
            if(HelperClass.isPlaying && HelperClass.playingPosition == position){
                ringtoneViewHolder.countText.setVisibility(View.GONE);
                ringtoneViewHolder.thumbnail.setVisibility(View.GONE);

                ringtoneViewHolder.equalizerImage.setVisibility(View.VISIBLE);
                playingAnimation.start();

                ringtoneViewHolder.temporaryDurationText.showElapsedTime();

                ringtoneViewHolder.fileNameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                ringtoneViewHolder.userAreaButton.setBackgroundResource(R.color.item_color_layout_playing);
            }else{
                ringtoneViewHolder.thumbnail.setImageResource(AppConstants.playIcons[currentItem.getFileId()]);
                playingAnimation.stop();
                ringtoneViewHolder.equalizerImage.setVisibility(View.GONE);
                ringtoneViewHolder.thumbnail.setVisibility(View.VISIBLE);
                ringtoneViewHolder.temporaryDurationText.hideElapsedTime();

                ringtoneViewHolder.fileNameText.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));

                ringtoneViewHolder.userAreaButton.setBackgroundResource(R.color.item_color_layout_normal);
            }

            ringtoneViewHolder.thumbnail.setTag(position);
            ringtoneViewHolder.temporaryDurationText.setTag(position);
            ringtoneViewHolder.favoritesButton.setTag(position);

            // The item's favorite flag is refreshed from storage on every bind, and toggleFavorite
            // later decides from that flag instead of rereading storage.
            boolean fav = isFavorite(currentItem);
            if(fav){
                ringtoneViewHolder.favoritesButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                ringtoneViewHolder.favoritesButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#f65145")));
                ((RingtoneItem) items.get(position)).setFavorite(true);
            }else{
                ringtoneViewHolder.favoritesButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                ringtoneViewHolder.favoritesButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textColorPrimary)));
                ((RingtoneItem) items.get(position)).setFavorite(false);
            }

            // Each listener captures position at bind time. After the list shifts, the
            // notifyDataSetChanged calls rebind every row and so capture the current positions
            // again.
            ringtoneViewHolder.moreOptionsButton.setOnClickListener(v -> openItem(position, v));
            ringtoneViewHolder.favoritesButton.setOnClickListener(v -> toggleFavorite(position, ringtoneViewHolder, v));
            ringtoneViewHolder.userAreaButton.setOnClickListener(v -> togglePlayback(position, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if(viewType != nativeViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_row_layout_normal, parent, false);
            // Replaces the field on every ringtone holder creation. FavoritesStore has no fields,
            // so any instance reads the same preferences.
            favoritesStore = new FavoritesStore();

            return new RingtoneViewHolder(view);

        }else{
            view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_native_row_normal, parent, false);
            return new NativeAdViewHolder(view);
        }
    }

    private void openItem(int position, View v){
        notifyItemChanged(HelperClass.playingPosition);
        notifyDataSetChanged();

        // Set before showSoundMenu runs, so they hold this row's file id and name when the menu
        // opens.
        HelperClass.soundIndex = ((RingtoneItem) items.get(position)).getFileId();
        HelperClass.soundName = ((RingtoneItem) items.get(position)).getFileName();
        ((Main) context).showSoundMenu();
    }

    /**
     * The stored state is changed first, then the item flag and the button. On the favorites tab
     * (currentTab 1), removing a favorite also stops playback and drops the row from this list.
     */
    private void toggleFavorite(int position, RingtoneViewHolder holder, View v){

        boolean fav = ((RingtoneItem) items.get(position)).isFavorite();

        if(fav){
            favoritesStore.removeFavorite(context, (RingtoneItem) items.get(position));
            ((RingtoneItem) items.get(position)).setFavorite(false);

            holder.favoritesButton.setImageResource(R.drawable.ic_favorite_black_24dp);
            holder.favoritesButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#f65145")));

            if(favoriteToast != null) favoriteToast.cancel();

            favoriteToast = Toast.makeText(context, R.string.removed_from_favorites, Toast.LENGTH_SHORT);
            favoriteToast.show();

            // On tab 1 the unfavorited row is removed from this list. Playback stops first because
            // the highlight follows playingPosition, which would otherwise land on whichever row
            // shifts into that slot.
            if(HelperClass.currentTab == 1){
                HelperClass.stopPlayback();
                items.remove(items.get(position));

                // When the last row is removed, the favorites fragment's static empty-state text
                // is made visible.
                if(items.size() == 0) FavoritesFragment.emptyText.setVisibility(View.VISIBLE);
            }
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }else{
            ((RingtoneItem) items.get(position)).setFavorite(true);
            favoritesStore.addFavorite(context, (RingtoneItem) items.get(position));

            holder.favoritesButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            holder.favoritesButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));

            notifyDataSetChanged();

            if(favoriteToast != null) favoriteToast.cancel();

            favoriteToast = Toast.makeText(context, R.string.add_to_favorites, Toast.LENGTH_SHORT);
            favoriteToast.show();
        }
    }

    /**
     * Registered as the completion listener of each player started in togglePlayback. MediaPlayer
     * reports no completion while looping, so this fires only for non-looping players. Any
     * exception from these calls is caught and printed.
     */
    private void onPlaybackComplete(MediaPlayer mp){
        try{
            ((Main) context).resetPlayerUi();
            HelperClass.isPlaying = false;
            HelperClass.mediaPlayer.stop();
            HelperClass.mediaPlayer.release();
            HelperClass.isPlaying = false;

            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Tapping the playing row stops it; tapping any other row stops the current player and starts
     * this row's sound. For example, with row 1 playing and row 3 tapped, the old player stops and
     * a player for row 3's file id starts. playingPosition then becomes 3, and the rebind moves
     * the highlight from row 1 to row 3.
     */
    private void togglePlayback(int position, View v){
        HelperClass.soundIndex = ((RingtoneItem) items.get(position)).getFileId();
        HelperClass.soundName = ((RingtoneItem) items.get(position)).getFileName();

        if(HelperClass.isPlaying && HelperClass.playingPosition == position){
            HelperClass.stopPlayback();
            ((Main) context).resetPlayerUi();
            notifyItemChanged(HelperClass.playingPosition);

            notifyDataSetChanged();
        }else{
            HelperClass.stopPlayback();
            HelperClass.mediaPlayer = MediaPlayer.create(context, AppConstants.ringtoneResources[HelperClass.soundIndex]);
            // Looping comes from playbackFlag and is set before start. setupPlayerDuration runs on
            // Main only after mediaPlayer holds the new player.
            HelperClass.mediaPlayer.setLooping(HelperClass.playbackFlag);
            ((Main) context).setupPlayerDuration();

            HelperClass.mediaPlayer.start();
            // Set before the notify calls so that the rebind draws this row as playing.
            HelperClass.playingPosition = position;
            HelperClass.isPlaying = true;

            notifyItemChanged(position);

            notifyDataSetChanged();

            try {
                // If either fragment's static list or its layout manager is missing, the exception
                // is caught and printed, and playback continues.
                Objects.requireNonNull(AppRingtonesFragment.recyclerView.getLayoutManager()).smoothScrollToPosition(AppRingtonesFragment.recyclerView, null, position);
                Objects.requireNonNull(FavoritesFragment.recyclerView.getLayoutManager()).smoothScrollToPosition(AppRingtonesFragment.recyclerView, null, position);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            HelperClass.mediaPlayer.setOnCompletionListener(this::onPlaybackComplete);
        }
    }

    /**
     * Copies each asset of the ad into the views registered in NativeAdViewHolder. Each
     * requireNonNull throws NullPointerException if the holder did not register that view.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {

        ((TextView) Objects.requireNonNull(nativeAdView.getHeadlineView())).setText(nativeAd.getHeadline());

        ((TextView) Objects.requireNonNull(nativeAdView.getBodyView())).setText(nativeAd.getBody());

        ((Button) Objects.requireNonNull(nativeAdView.getCallToActionView())).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // Without an icon the media view is shown; with an icon the media view is hidden, so the
        // row shows one of the two.
        if (icon == null) {
            Objects.requireNonNull(nativeAdView.getIconView()).setVisibility(View.GONE);
            Objects.requireNonNull(nativeAdView.getMediaView()).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) Objects.requireNonNull(nativeAdView.getIconView())).setImageDrawable(icon.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
            Objects.requireNonNull(nativeAdView.getMediaView()).setVisibility(View.GONE);
        }

        // A null or empty price hides the price view, and the store text below follows the same
        // rule.
        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(nativeAdView.getPriceView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(nativeAdView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
            if(nativeAd.getPrice().length() == 0) nativeAdView.getPriceView().setVisibility(View.GONE);
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(nativeAdView.getStoreView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(nativeAdView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            if(nativeAd.getStore().length() == 0) nativeAdView.getStoreView().setVisibility(View.GONE);
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(nativeAdView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) Objects.requireNonNull(nativeAdView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after all asset views are filled, registering the ad with its view.
        nativeAdView.setNativeAd(nativeAd);
    }
}
