// Stand-in for Firebase's FirebaseApp: there is no project to connect to, so nothing is set up.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
