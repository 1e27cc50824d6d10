/*
 * Handles a tap on a compact media row: in selection mode it flips the item's selected flag and
 * redraws that row, and in any mode it then reports the position.
 */
package app.media.browse;

import android.view.View;

import app.media.model.MediaFile;

public final class MediaClickListener implements View.OnClickListener {
    public final MediaAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        MediaAdapter mediaAdapter = this.owner;
        int i = this.position;
        if (mediaAdapter.selectionMode) {
            MediaFile obj = mediaAdapter.mItems.get(i);
            obj.selected ^= true;
            mediaAdapter.mItems.set(i, obj);
            mediaAdapter.notifyItemChanged(i);
        }
        // Reported in both modes, so the callback sees every tap and can tell the mode from the
        // adapter.
        mediaAdapter.selectionListener.onItemClicked(i);
    }

    public MediaClickListener(MediaAdapter mediaAdapter, int i) {
        this.owner = mediaAdapter;
        this.position = i;
    }
}
