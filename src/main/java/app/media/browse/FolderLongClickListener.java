package app.media.browse;

import android.view.View;

import app.media.model.MediaFile;

/**
 * Long press on a compact row. SelectLongClickListener does the same for grid cells.
 */
public final class FolderLongClickListener implements View.OnLongClickListener {
    public final MediaAdapter owner;
    public final int position;

    @Override
    public final boolean onLongClick(View view) {
        MediaAdapter mediaAdapter = this.owner;
        int i = this.position;
        // During selection a long press is consumed and changes nothing. Only the first one enters
        // selection mode.
        if (mediaAdapter.selectionMode) {
            return true;
        }
        // A long press starts selection mode with this item toggled
        mediaAdapter.selectionMode = true;
        MediaFile obj = mediaAdapter.mItems.get(i);
        obj.selected ^= true;
        mediaAdapter.mItems.set(i, obj);
        mediaAdapter.notifyItemChanged(i);
        mediaAdapter.selectionListener.onItemClicked(i);
        // Consumed, so the row's click does not follow and toggle the item back.
        return true;
    }

    public FolderLongClickListener(MediaAdapter mediaAdapter, int i) {
        this.owner = mediaAdapter;
        this.position = i;
    }
}
