/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

/** Hears a node's value, or the error that kept it. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
