/*
 * Adapter click callback that casts its stored target to CleanerFragment on every click and passes
 * the position on.
 */
package app.cleaner;

import app.media.browse.MediaAdapter;

public final class ItemClickForwarder implements MediaAdapter.SelectionCallback {
    public final Object fragment;

    public ItemClickForwarder(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(int i) {
        ((CleanerFragment) fragment).onItemClick(i);
    }
}
