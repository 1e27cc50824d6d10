/*
 * Turns a tap on a section row into an Intent. It reads the tapped MediaFile from activity.items
 * by position and passes its path, subtitle and count as extras keyed by the settings'
 * imagesFolder, videoFolder and audioFolder strings.
 */
package callback;

import android.content.Intent;

import app.media.browse.FolderAdapter;
import app.media.model.MediaFile;

import gallery.activity.GalleryActivity;
import gallery.activity.GalleryViewActivity;

import j2.ListClickListener;

/**
 * Section rows of GalleryActivity: a tap opens GalleryViewActivity with the section's title, folder
 * and type under the keys GalleryViewActivity reads.
 */
public final class ActivityCallback implements FolderAdapter.FolderCallback, ListClickListener {
    public final GalleryActivity activity;

    public ActivityCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onListItemClicked(int position) {
        // The position must index activity.items, the list the row adapter shows.
        MediaFile section = activity.items.get(position);
        Intent intent = new Intent(activity, GalleryViewActivity.class);
        intent.putExtra(activity.settings.imagesFolder, section.path);
        intent.putExtra(activity.settings.videoFolder, section.subtitle);
        intent.putExtra(activity.settings.audioFolder, section.count);
        activity.startActivity(intent);
    }
}
