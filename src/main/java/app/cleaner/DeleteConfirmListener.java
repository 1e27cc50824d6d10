/*
 * Dialog "Yes" handler shared by two screens and chosen by kind. Kind 0 deletes the cleaner
 * fragment's selected files and updates its list; any other kind asks the StartActivity target to
 * check storage permission.
 */
package app.cleaner;

import android.content.DialogInterface;
import android.provider.DocumentsContract;

import com.dorraro.whatstatusdownload.StartActivity;

import java.io.File;
import java.util.ArrayList;

import app.media.browse.MediaAdapter;
import app.media.model.MediaFile;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Selects both the behaviour and the type that target is cast to; a mismatched pair throws
     * ClassCastException on click.
     */
    public final int kind;
    public final Object target;

    public DeleteConfirmListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                CleanerFragment fragment = (CleanerFragment) target;
                // Shown here; removeItems dismisses it.
                fragment.loader.show();
                try {
                    ArrayList<MediaFile> files = fragment.adapter.getSelectedItems();
                    for (int i = 0; i < files.size(); i++) {
                        // Under scoped storage, each file is deleted through the content resolver
                        // by URI; otherwise the file at its path is deleted directly, and a
                        // missing file is passed over.
                        if (fragment.settings.scopedStorage) {
                            // A document that is already gone or can't be deleted is skipped, so
                            // the remaining deletions and the list update below still run.
                            try {
                                DocumentsContract.deleteDocument(fragment.getActivity().getContentResolver(), files.get(i).uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            File file = new File(files.get(i).filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    // Marks the shared settings as needing a refresh after files were removed.
                    fragment.settings.refreshNeeded = true;
                    MediaAdapter adapter = fragment.adapter;
                    // Selection ends before removeItems runs, and removeItems then resets the
                    // count text to "0 selected".
                    adapter.selectionMode = false;
                    adapter.clearSelection();
                    fragment.removeItems(files);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                StartActivity activity = (StartActivity) target;
                activity.checkStoragePermission();
                return;
            }
        }
    }
}
