/*
 * Builds the Cleaner's category rows in the background: for each folder suffix it lists that
 * category's files, sums their sizes and makes one row per non-empty category. The constructor
 * starts the task itself on the thread pool, so constructing an instance is what runs it, and each
 * instance runs once. doInBackground picks the current app from the shared settings, and load uses
 * that index to choose the app name, documents tree and media root together. File listing takes
 * one of two paths chosen by settings.scopedStorage, but both fill the same MediaFile list, so the
 * sizing code after them is the same. The finished rows go to the listener with the path they were
 * requested for.
 */
package media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;

import com.dorraro.whatstatusdownload.R;

import ads.AppSettings;

import app.media.DocumentLoader;
import app.media.MediaLoader;
import app.media.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Sizes the Cleaner's categories: each folder name of folders, after the current app's name
 * ("WhatsApp" + " Images"), under the current app's media folder plus path. A category holding
 * files becomes a row MediaFile(title, folder, type) with its size in bytes, as MB
 * text in placeholder and an icon in order. The files are found as MediaLoader finds them (plain
 * files, or the granted documents tree with settings.scopedStorage). Like MediaLoader it starts
 * loading itself in the background and hands the rows to the listener on the main thread.
 */
public final class PollingLoader extends AsyncTask<String, Void, ArrayList<MediaFile>> {
    public final Context context;
    public final String path;
    public final String[] folders;
    public final MediaLoader.MediaLoadListener listener;
    /**
     * The process-wide settings singleton, read at run time, so changes made before the task runs
     * (scopedStorage, tree URIs) take effect.
     */
    public final AppSettings settings = AppSettings.getInstance();

    public PollingLoader(Context context, String path, String[] folders, MediaLoader.MediaLoadListener listener) {
        this.context = context;
        this.path = path;
        this.folders = folders;
        this.listener = listener;
        // AsyncTask execution must start on the main thread, so the loader has to be constructed
        // there; the path passed to execute is ignored because doInBackground reads the path
        // field.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    @Override
    protected ArrayList<MediaFile> doInBackground(String... params) {
        // The app index is read when the task runs, not when it is constructed.
        return load(MediaLoader.currentApp(settings));
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFile> rows) {
        listener.onMediaLoaded(path, rows);
    }

    // app: 0 = WhatsApp, 1 = WhatsApp Business, 2 = GBWhatsApp, as MediaLoader.currentApp gives it.
    public final ArrayList<MediaFile> load(int app) {
        // One index selects from three parallel arrays, so an app value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException here.
        String appName = new String[]{settings.appName, settings.businessAppName, settings.modAppName}[app];
        Uri tree = Uri.parse(new String[]{settings.treeUriMain, settings.treeUriBusiness, settings.treeUriMod}[app]);
        String root = MediaLoader.mediaRoot(settings, app);
        ArrayList<MediaFile> rows = new ArrayList<>();
        for (String folder : folders) {
            ArrayList<MediaFile> files = new ArrayList<>();
            if (settings.scopedStorage) {
                // The document id is the tree's own id with path, app name and folder appended,
                // the same string that forms the plain file path below after root.
                DocumentLoader.listDocuments(context, tree, DocumentsContract.getDocumentId(tree) + path + appName + folder, files, new HashMap<>());
            } else {
                MediaLoader.listFiles(new File(root + path + appName + folder), files, new HashMap<>());
            }
            // Categories without files get no row, so an empty folder and a missing folder look
            // the same to the screen.
            if (files.isEmpty()) {
                continue;
            }
            // A long sum keeps totals above 2 GB from overflowing.
            long size = 0;
            for (MediaFile file : files) {
                size += file.size;
            }
            // Exact folder matches pick the type, and audio and voice notes share the audio type.
            // Any other folder, including the images folder, falls through to the image type.
            int type = folder.equals(settings.videoFolder) ? settings.typeVideo
                    : folder.equals(settings.gifFolder) ? settings.typeGif
                    : folder.equals(settings.audioFolder) || folder.equals(settings.voiceNotesFolder) ? settings.typeAudio
                    : folder.equals(settings.documentsFolder) ? settings.typeDocument : settings.typeImage;
            // The title is trimmed for display, while the folder keeps its leading space so it can
            // be appended straight after an app name again; for example, " Images" is shown as
            // "Images".
            MediaFile row = new MediaFile(folder.trim(), folder, type);
            row.size = size;
            // Worked example: 1572864 bytes divided by 1048576 gives 1.5, shown as "1.50 MB".
            // Locale.US keeps the decimal point whatever the device locale.
            row.placeholder = String.format(Locale.US, "%.2f MB", size / 1048576.0);
            // order carries a drawable resource id, not a position: video and GIF share one
            // placeholder, and images get the loader placeholder.
            row.order = type == settings.typeVideo || type == settings.typeGif ? R.drawable.empty_video
                    : type == settings.typeAudio ? R.drawable.audio
                    : type == settings.typeDocument ? R.drawable.document : R.drawable.empty_loader;
            rows.add(row);
        }
        return rows;
    }
}
