/*
 * Timer task that, on each tick, posts a DrawerOpenTask built from itself and 1 to the fragment's
 * activity UI thread.
 */
package app.gallery;

import listeners.DrawerOpenTask;

import java.util.TimerTask;

public final class GalleryTimerTask extends TimerTask {

    public final GalleryFragment fragment;

    public GalleryTimerTask(final GalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.requireActivity().runOnUiThread(new DrawerOpenTask(this, 1));
    }

}
