/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

/** An ad size. */
public class AdSize {
    public static final AdSize g = new AdSize();
}
