/* Stand-in for the Firebase Realtime Database, which no registry here serves: it reads its tree from the JSON file that the system property radio.database names. */
package com.google.firebase.database;

/** A database error. */
public class DatabaseError extends Exception {
    public DatabaseError(String message) {
        super(message);
    }
}
