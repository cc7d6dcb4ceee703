/*
 * Stand-in for the IronSource mediation SDK, which no registry here serves: no network and no real
 * ads. A load fills when init was given a non-empty app key. Only what this app calls.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/** A banner: a filled load shows a plain box with the word "Ad". */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private BannerListener bannerListener;
    private boolean loaded;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        setOnClickListener(v -> {
            if (loaded && bannerListener != null) bannerListener.onBannerAdClicked();
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    void answerLoad(boolean filled) {
        if (bannerListener == null) return;
        if (!filled) {
            bannerListener.onBannerAdLoadFailed(new IronSourceError(508, "init was given no app key"));
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(0, 137, 123));
        removeAllViews();
        addView(box, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        loaded = true;
        bannerListener.onBannerAdLoaded();
    }
}
