/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

/** The database. */
public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 b() {
        return INSTANCE;
    }

    /** The root reference. */
    public d_2 d() {
        return new d_2("", null);
    }
}
