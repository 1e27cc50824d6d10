/*
 * Builds the status grid in one pass. Each MediaFile becomes a FilePair whose name is its path or
 * URI and whose path slot holds the formatted duration for mp4 entries, blank otherwise. The list
 * is then sorted, ad markers are inserted, and a new MediaAdapter replaces the old one. An empty
 * result shows noDataLayout instead.
 */
package callback;

import android.view.View;

import adapter.MediaAdapter;

import app.gallery.GalleryClickListener;
import app.gallery.StatusFragment;
import app.gallery.StatusTimerTask;
import app.media.MediaLoader;
import app.media.model.FilePair;
import app.media.model.MediaFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * Fills the status grid from MediaLoader's list: each entry's path or content URI, with the
 * duration for videos, newest first, with ad entries placed as GalleryFragment places them.
 */
public final class LoadCallback implements MediaLoader.MediaLoadListener {

    public final StatusFragment fragment;

    public LoadCallback(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMediaLoaded(String path, ArrayList list) {
        ArrayList<MediaFile> files = list;
        // A fresh list, so entries from an earlier load never mix with this one.
        fragment.mediaList = new ArrayList<>();
        for (MediaFile file : files) {
            FilePair filePair = new FilePair();
            filePair.name = file.isUri ? file.uri.toString() : file.filePath;
            // The name is tested, so a content URI counts as video only when its text ends in mp4.
            filePair.path = filePair.name.endsWith("mp4") ? MediaLoader.formatDuration(file.duration) : "";
            fragment.mediaList.add(filePair);
        }
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.mediaList.size() > 0) {
            // Plain files are ordered by their dates here; content URIs come newest first from
            // MediaLoader, as the comparator can read no date from them.
            if (!files.get(0).isUri) {
                Collections.sort(fragment.mediaList, fragment.new ByDateComparator());
            }
            if (!fragment.preferences.useAds) {
                // Cancelling the earlier timer first keeps a single task ticking across loads. The
                // task runs every second after a one-second delay.
                if (fragment.refreshTimer != null) {
                    fragment.refreshTimer.cancel();
                }
                fragment.refreshTimer = new Timer();
                fragment.refreshTimer.scheduleAtFixedRate(new StatusTimerTask(fragment), 1000, 1000);
            }
            // An ad after every six files from position 7 on; seven files or fewer get one ad
            // at the end.
            for (int index = 0; index < fragment.mediaList.size(); index++) {
                // Inserting shifts the later files, and the size grows as the loop runs. With 14
                // files, markers land at indexes 7 and 14, giving 16 entries.
                if (index != 0 && index % 7 == 0) {
                    FilePair adItem = new FilePair();
                    adItem.name = fragment.preferences.adKey;
                    fragment.mediaList.add(index, adItem);
                }
            }
            // With exactly seven files the loop never reaches index 7, so the size is still 7
            // here. Eight files get a marker at 7, reach size 9 and skip this.
            if (fragment.mediaList.size() <= 7) {
                FilePair lastAdItem = new FilePair();
                lastAdItem.name = fragment.preferences.adKey;
                fragment.mediaList.add(lastAdItem);
            }
            fragment.adapter = new MediaAdapter(fragment.requireActivity(), fragment.mediaList, new GalleryClickListener(fragment));
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.GONE);
            return;
        }
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.noDataLayout.setVisibility(View.VISIBLE);
    }
}
