/*
 * Serves CleanActivity twice. onMediaLoaded replaces activity.mediaFiles with the loaded rows,
 * sums their sizes for the header and picks the list or the no-data view. onListItemClicked later
 * reads that same mediaFiles by position to build the CleanGridActivity intent, so both rely on
 * the list keeping the order the adapter shows.
 */
package callbacks;

import android.content.Intent;
import android.view.View;

import com.dorraro.whatstatusdownload.R;

import app.media.MediaLoader;
import app.media.browse.FolderAdapter;
import app.media.model.MediaFile;

import cleaner.activity.CleanActivity;
import cleaner.activity.CleanGridActivity;

import j2.ListClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * PollingLoader's listener for CleanActivity: shows the category rows with the total size in MB, or
 * the no-data view; a row tap opens CleanGridActivity with the row's title, folder and type.
 */
public final class StatusLoadListener implements MediaLoader.MediaLoadListener, FolderAdapter.FolderCallback, ListClickListener {
    public final CleanActivity activity;

    public StatusLoadListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaLoaded(String path, ArrayList list) {
        ArrayList<MediaFile> rows = list;
        // Cleared and refilled in place, not replaced, so anything holding this list object sees
        // the new rows.
        activity.mediaFiles.clear();
        activity.mediaFiles.addAll(rows);
        activity.progressBar.setVisibility(View.GONE);
        long total = 0;
        for (MediaFile row : rows) {
            // The total is a long, so sizes beyond the int range add without overflow.
            total += row.size;
        }
        // Divides bytes by 1048576 (1024 × 1024), so 3145728 bytes shows as 3.00. Locale.US keeps
        // the decimal separator a dot.
        activity.sizeValue.setText(String.format(Locale.US, "%.2f", total / 1048576.0));
        activity.sizeText.setText("MB");
        activity.sizeLayout.setVisibility(View.VISIBLE);
        View noData = activity.findViewById(R.id.no_data);
        if (activity.mediaFiles.size() > 0) {
            activity.recyclerView.setAdapter(new FolderAdapter(activity, activity.mediaFiles, this));
            activity.recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            activity.recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onListItemClicked(int position) {
        MediaFile row = activity.mediaFiles.get(position);
        Intent intent = new Intent(activity, CleanGridActivity.class);
        intent.putExtra(activity.settings.titleKey, row.path);
        intent.putExtra(activity.settings.dataKey, row.subtitle);
        intent.putExtra(activity.settings.typeKey, row.count);
        activity.startActivity(intent);
    }
}
