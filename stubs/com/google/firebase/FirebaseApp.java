// Stand-in for the Firebase app (no Firebase here): keeps the application context for the other stand-ins.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }
}
