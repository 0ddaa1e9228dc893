/* Stand-in for ExoPlayer 2.11, which no registry here serves: no audio is decoded or played. */
package com.google.android.exoplayer2.z0;

import android.content.Context;

/** The track selector, its parameters and their builder. */
public class c_2 {
    public c_2(Context context, a_2.d_2 trackSelectionFactory) {
    }

    public void J(c_3 parameters) {
    }

    public static class c_3 {
    }

    public static class d_2 {
        public d_2(Context context) {
        }

        public c_3 a() {
            return new c_3();
        }
    }
}
