/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Mobile ads. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
