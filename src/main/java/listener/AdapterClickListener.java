/*
 * Copies each mediaList entry's name, ad markers included, into the shared preferences.paths.
 * SingleGallery can then index that list with INDEX, and SAVED selects the saved mode.
 */
package listener;

import android.content.Intent;

import adapter.MediaAdapter;

import app.gallery.GalleryFragment;

import status.activity.SingleGallery;

/**
 * A tap in the "Saved" grid opens SingleGallery on that position in SAVED mode (Delete instead of
 * Save).
 */
public final class AdapterClickListener implements MediaAdapter.OnItemClickListener {

    public final GalleryFragment fragment;

    public AdapterClickListener(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Cleared first so the list matches mediaList one for one and earlier paths don't shift
        // the index.
        fragment.preferences.paths.clear();
        for (int index = 0; index < fragment.mediaList.size(); index++) {
            fragment.preferences.paths.add(fragment.mediaList.get(index).name);
        }
        Intent intent = new Intent(fragment.requireActivity(), SingleGallery.class);
        intent.putExtra("INDEX", position);
        intent.putExtra("SAVED", true);
        fragment.startActivity(intent);
    }
}
