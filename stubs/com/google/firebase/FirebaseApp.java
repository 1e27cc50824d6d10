// Stand-in for Firebase com.google.firebase.FirebaseApp (firebase-common, not served here).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    /**
     * This always returns the one shared instance, unlike Firebase, which returns null when no
     * default options can be found.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
