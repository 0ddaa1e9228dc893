/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

/** An ad size. */
public class e_2 {
    public static final e_2 g = new e_2();
}
