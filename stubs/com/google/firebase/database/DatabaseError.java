// Stand-in for Firebase's DatabaseError; the local tree never cancels a read.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
