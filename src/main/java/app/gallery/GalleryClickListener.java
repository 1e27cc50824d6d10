/*
 * Handles a tap on a grid item: copies every media path of the fragment into the shared settings'
 * path list, then starts SingleGallery with the tapped position as INDEX.
 */
package app.gallery;

import android.content.Intent;

import status.activity.SingleGallery;

import adapter.MediaAdapter;

public final class GalleryClickListener implements MediaAdapter.OnItemClickListener {

    public final StatusFragment fragment;

    public GalleryClickListener(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Clearing first keeps the shared list in the same order and length as mediaList, so INDEX
        // points at the tapped entry.
        this.fragment.preferences.paths.clear();
        for (int index = 0; index < this.fragment.mediaList.size(); index++) {
            this.fragment.preferences.paths.add(this.fragment.mediaList.get(index).name);
        }
        final Intent intent = new Intent(this.fragment.requireActivity(), SingleGallery.class);
        intent.putExtra("INDEX", position);
        this.fragment.startActivity(intent);
    }
}
