/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

/** Hears a node's value, or the error that kept it. */
public interface p {
    void onDataChange(b_2 snapshot);

    void onCancelled(c_2 error);
}
