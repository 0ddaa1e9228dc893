/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial ad. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** Whether an ad has loaded: never here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
