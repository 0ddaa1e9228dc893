/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial ad. */
public class j {
    public j(Context context) {
    }

    /** Whether an ad has loaded: never here. */
    public boolean b() {
        return false;
    }

    public void i() {
    }

    public void f(String adUnitId) {
    }

    public void c(d_2 request) {
    }

    public void d(b_2 listener) {
    }
}
