/*
 * Handles a click on one folder-list row. It reaches the drawer through the adapter's listener and
 * reads the drawer item at this row's position. That item's height value is passed as the id to
 * the activity's handleMenuItem.
 */
package app.folder;

import android.view.View;

import listener.ItemClickListener;

import com.dorraro.whatstatusdownload.MainActivity;
import com.dorraro.whatstatusdownload.fragment.LeftDrawer;

import navigation.AdapterClickListener;

public final class FolderClickListener implements View.OnClickListener {

    public final FolderListAdapter folderListAdapter;
    /**
     * Must be a valid index into the drawer's items list, or the lookup in onClick throws.
     */
    public final int position;

    public FolderClickListener(FolderListAdapter folderListAdapter, final int position) {
        this.folderListAdapter = folderListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Passes the id of the clicked drawer entry on to the activity.
        LeftDrawer drawer = (LeftDrawer) ((ItemClickListener) folderListAdapter.listener).drawer;
        LeftDrawer.DrawerCallback drawerListener = drawer.callback;
        int id = drawer.items.get(position).height;
        ((MainActivity) ((AdapterClickListener) drawerListener).activity).handleMenuItem(id);
    }
}
