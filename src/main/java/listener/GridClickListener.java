/*
 * Only carries the DetailActivity it was built with; it declares no methods of its own.
 */
package listener;

import adapter.StatusAdapter;
import gstatus.activity.DetailActivity;

/**
 * Grid listener of DetailActivity's StatusAdapter; ItemClickHandler opens the pager through
 * its activity.
 */
public final class GridClickListener implements StatusAdapter.GridCallback {

    public final DetailActivity activity;

    public GridClickListener(DetailActivity activity) {
        this.activity = activity;
    }
}
