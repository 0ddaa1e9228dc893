/* Plain stand-in for Google Mobile Ads, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads;

/** An ad request and its builder. */
public class d_2 {
    public static class a_2 {
        public d_2 d() {
            return new d_2();
        }
    }
}
