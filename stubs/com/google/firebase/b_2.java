// Stand-in for the Firebase app (no Firebase here): keeps the application context for the other stand-ins.
package com.google.firebase;

import android.content.Context;

public class b_2 {

    public static Context context;

    public static void a(Context context) {
        b_2.context = context.getApplicationContext();
    }
}
