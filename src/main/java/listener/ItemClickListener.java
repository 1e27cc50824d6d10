/*
 * Stores only the LeftDrawer passed to its constructor and declares no methods, so it adds no
 * behavior beyond holding that reference.
 */
package listener;

import app.folder.FolderListAdapter;

import com.dorraro.whatstatusdownload.fragment.LeftDrawer;

/**
 * Links the drawer's rows back to their LeftDrawer, whose items and callback the row clicks read.
 */
public final class ItemClickListener implements FolderListAdapter.FolderSelectionCallback {

    public final LeftDrawer drawer;

    public ItemClickListener(LeftDrawer drawer) {
        this.drawer = drawer;
    }
}
