/*
 * Reloads the fragment's media when a message carries any of four codes and ignores every other
 * code. Each branch returns false, so the message is not marked handled and the Handler's own
 * handleMessage still runs.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {

    public final GalleryFragment fragment;

    public MessageCallback(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 987) {
            this.fragment.loadMedia();
            return false;
        }
        if (message.what == 789) {
            this.fragment.loadMedia();
            return false;
        }
        if (message.what == 888) {
            this.fragment.loadMedia();
            return false;
        }
        if (message.what == 999) {
            this.fragment.loadMedia();
            return false;
        }
        return false;
    }
}
