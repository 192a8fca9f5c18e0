// Stand-in for the Play services task (no Google services here): a task that is already done.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /**
     * Runs the listener at once; Play services posts it to the main thread.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
