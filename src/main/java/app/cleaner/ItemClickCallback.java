/*
 * Adapter click callback whose kind picks the receiver. Kind 0 passes the position to
 * CleanerFragment.onItemClick, and any other kind passes it to GalleryViewActivity.openItem, so
 * target must match its kind's type.
 */
package app.cleaner;

import gallery.activity.GalleryViewActivity;

import app.media.browse.MediaAdapter;

public final class ItemClickCallback implements MediaAdapter.SelectionCallback {

    public final int kind;
    public final Object target;

    public ItemClickCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClicked(int position) {
        switch (kind) {
            case 0:
                ((CleanerFragment) target).onItemClick(position);
                return;
            default:
                ((GalleryViewActivity) target).openItem(position);
                return;
        }
    }

}
