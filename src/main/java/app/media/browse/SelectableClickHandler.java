/*
 * Handles a tap for one of two adapters by the kind set at bind time. Kind 0 works on a
 * MediaAdapter grid cell: in selection mode it toggles the item and redraws it, then reports the
 * position in any mode. Any other kind forwards the position to a StatusSelectAdapter's listener.
 */
package app.media.browse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaFile;
import j2.ListClickListener;
import adapter.StatusSelectAdapter;

public final class SelectableClickHandler implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) this.owner;
                int i = this.position;
                if (mediaAdapter.selectionMode) {
                    MediaFile obj = mediaAdapter.mItems.get(i);
                    obj.selected ^= true;
                    mediaAdapter.mItems.set(i, obj);
                    mediaAdapter.notifyItemChanged(i);
                }
                mediaAdapter.selectionListener.onItemClicked(i);
                return;
            default:
                ((ListClickListener) ((StatusSelectAdapter) this.owner).listener).onListItemClicked(this.position);
                return;
        }
    }

    public SelectableClickHandler(RecyclerView.Adapter adapter, int i, int i2) {
        this.kind = i2;
        this.owner = adapter;
        this.position = i;
    }
}
