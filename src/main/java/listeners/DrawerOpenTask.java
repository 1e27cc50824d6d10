/*
 * Runnable shared by two posted jobs: one syncs MainActivity's drawer toggle, and the other
 * handles a gallery timer tick that stops the fragment's refresh timer and redraws its list once
 * ads are available.
 */
package listeners;

import app.gallery.GalleryFragment;
import app.gallery.GalleryTimerTask;

import com.dorraro.whatstatusdownload.MainActivity;

/**
 * kind picks the target's class. With 0 the target is a MainActivity whose drawer toggle is synced
 * with the drawer state. With 1 it is a GalleryTimerTask: once useAds is set, the fragment's timer
 * is stopped and its list redrawn so the ad cells bind native ads.
 */
public final class DrawerOpenTask implements Runnable {
    public final Object target;
    public final int kind;

    public DrawerOpenTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            ((MainActivity) target).drawerToggle.syncState();
            return;
        default:
            GalleryFragment fragment = ((GalleryTimerTask) target).fragment;
            // Until useAds is set a tick does nothing, so the timer keeps firing and the check
            // repeats on the next tick.
            if (fragment.preferences.useAds) {
                if (fragment.refreshTimer != null) {
                    fragment.refreshTimer.cancel();
                    // Clearing the field lets later runs skip the cancel, but notifyDataSetChanged
                    // still runs on every later run while useAds holds.
                    fragment.refreshTimer = null;
                }
                // The adapter can still be null if the list was never set up; then only the timer
                // is stopped.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            return;
        }
    }
}
