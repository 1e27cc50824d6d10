/*
 * Any of the four listed codes triggers loadSavedFiles, and other codes are ignored.
 */
package listener;

import android.os.Handler;
import android.os.Message;

import gstatus.activity.SavedActivity;

/**
 * Handles messages posted to SavedActivity.handler: the codes MessageCallback knows reload the
 * saved list.
 */
public final class HandlerCallback implements Handler.Callback {

    public final SavedActivity activity;

    public HandlerCallback(final SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 987 || message.what == 789 || message.what == 888 || message.what == 999) {
            activity.loadSavedFiles();
        }
        // Returning false lets the Handler's own handleMessage run afterwards too, whatever the
        // code.
        return false;
    }
}
