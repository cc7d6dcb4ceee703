/*
 * Stand-in for the IronSource mediation SDK, which no registry here serves: no network and no real
 * ads. A load fills when init was given a non-empty app key. Only what this app calls.
 */
package com.ironsource.mediationsdk;

/** A banner's size in dp. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width, height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
