/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

/** Hears an ad's events. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
