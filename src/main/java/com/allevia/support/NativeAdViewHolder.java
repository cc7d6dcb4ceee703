package com.allevia.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.melodic.ringtones.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Registers each asset view with the ad view so the ads SDK can attribute clicks and impressions
 * to them.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private final NativeAdView adView;

    public NativeAdViewHolder(View view) {
        super(view);
        // The row layout must contain unified_native_ad_view, otherwise every call below throws
        // NullPointerException.
        adView = view.findViewById(R.id.unified_native_ad_view);

        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView.setMediaView(adView.findViewById(R.id.native_ad_list_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.native_ad_list_headline));
        // Every id registered here must exist in the layout, because bindNativeAd rejects a null
        // asset view.
        adView.setBodyView(adView.findViewById(R.id.native_ad_list_description));
        adView.setCallToActionView(adView.findViewById(R.id.native_ad_list_call_to_action));
        adView.setIconView(adView.findViewById(R.id.native_ad_list_icon));
        adView.setPriceView(adView.findViewById(R.id.native_ad_list_price));
        adView.setStarRatingView(adView.findViewById(R.id.native_ad_list_stars));
        adView.setStoreView(adView.findViewById(R.id.native_ad_list_store));
    }

    public NativeAdView getAdView() {
        return adView;
    }
}
