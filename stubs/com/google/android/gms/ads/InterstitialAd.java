/*
 * Stand-in for the ad SDK's InterstitialAd (the ad service is not rebuilt here): no ad ever
 * loads, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Unit ID dropped, unlike SDK.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
