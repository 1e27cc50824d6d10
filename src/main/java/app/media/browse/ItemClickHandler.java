/*
 * Routes a row tap for one of two adapters by the kind number given at bind time. Kind 0 forwards
 * a FolderAdapter position to its callback. Any other kind treats the owner as a StatusAdapter and
 * opens PagerActivity on the tapped item.
 */
package app.media.browse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gstatus.activity.DetailActivity;
import gstatus.activity.PagerActivity;
import j2.ListClickListener;
import listener.GridClickListener;
import adapter.StatusAdapter;

public final class ItemClickHandler implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The owner must be a FolderAdapter whose listener implements ListClickListener, or
            // the casts throw.
            case 0:
                ((ListClickListener) ((FolderAdapter) this.owner).listener).onListItemClicked(this.position);
                return;
            default:
                StatusAdapter statusadapter = (StatusAdapter) this.owner;
                int i = this.position;
                DetailActivity activity = ((GridClickListener) statusadapter.gridListener).activity;
                // Hand the full list to the pager, then open it at the tapped index
                activity.config.paths.clear();
                // Clearing first keeps paths from an earlier tap out of the new list.
                for (int j = 0; j < activity.pathlist.size(); j++) {
                    activity.config.paths.add(activity.pathlist.get(j));
                }
                // INDEX is the tapped position and TITLE the status name, so the pager opens on
                // the item that was tapped.
                Intent intent = new Intent(activity, PagerActivity.class);
                intent.putExtra("INDEX", i);
                intent.putExtra("TITLE", activity.statusInfo.name);
                activity.startActivity(intent);
                return;
        }
    }

    public ItemClickHandler(RecyclerView.Adapter adapter, int i, int i2) {
        this.kind = i2;
        this.owner = adapter;
        this.position = i;
    }
}
