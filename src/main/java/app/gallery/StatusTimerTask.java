/*
 * Timer task that, on each tick, posts a RefreshRunnable to the fragment's activity, so the
 * refresh check runs on the UI thread.
 */
package app.gallery;

import java.util.TimerTask;

public final class StatusTimerTask extends TimerTask {

    public final StatusFragment fragment;

    public StatusTimerTask(final StatusFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.requireActivity().runOnUiThread(new RefreshRunnable(this));
    }
}
