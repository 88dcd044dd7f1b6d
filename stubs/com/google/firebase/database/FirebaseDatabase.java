// Small replacement for the Firebase Realtime Database client. The database tree is the local JSON
// file named by the system property "firebase.database.file"; with no such file the tree is empty.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;

public final class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** There is no connection to drop. */
    public void goOffline() {
    }

    /** Reads the whole tree: maps for objects, lists, strings, numbers and booleans. */
    static Object readTree() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, Object.class);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
