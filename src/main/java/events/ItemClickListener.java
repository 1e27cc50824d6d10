/*
 * Before opening SavedGallery, the tap rebuilds activity.config.paths from the filePath of every
 * mediaList entry. Only the tapped position goes into the intent as INDEX, and the paths stay in
 * that shared settings list.
 */
package events;

import android.content.Intent;

import app.media.browse.MediaAdapter;

import gstatus.activity.SavedActivity;
import gstatus.activity.SavedGallery;

/**
 * A tap in SavedActivity's grid opens SavedGallery on that position.
 */
public final class ItemClickListener implements MediaAdapter.SelectionCallback {

    public final SavedActivity activity;

    public ItemClickListener(final SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(int position) {
        // The shared path list follows mediaList (ad markers keep adKey), so INDEX points at the
        // tapped entry.
        activity.config.paths.clear();
        // Copying every entry keeps the list the same size as mediaList, which INDEX relies on.
        for (int index = 0; index < activity.mediaList.size(); index++) {
            activity.config.paths.add(activity.mediaList.get(index).filePath);
        }
        Intent intent = new Intent(activity, SavedGallery.class);
        intent.putExtra("INDEX", position);
        activity.startActivity(intent);
    }
}
