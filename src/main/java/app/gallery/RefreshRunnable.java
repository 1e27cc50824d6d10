package app.gallery;

public final class RefreshRunnable implements Runnable {

    public final StatusTimerTask task;

    public RefreshRunnable(final StatusTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs only once useAds is set: it stops the repeating timer and calls notifyDataSetChanged() on the adapter.
        // Otherwise nothing happens.
        if (this.task.fragment.preferences.useAds) {
            if (this.task.fragment.refreshTimer != null) {
                this.task.fragment.refreshTimer.cancel();
                this.task.fragment.refreshTimer = null;
            }
            if (null != this.task.fragment.adapter) {
                this.task.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
