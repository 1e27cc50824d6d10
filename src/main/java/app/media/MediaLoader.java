package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import ads.AppSettings;

import app.media.model.MediaFile;

import com.dorraro.whatstatusdownload.daily.MyStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the files under one folder of the current app's media folder (sub-folders included),
 * newest first, and hands them to the listener on the main thread. A folder name starting with a
 * space follows the app name ("WhatsApp" + " Images"); any other name (".Statuses") sits in the
 * media folder itself. With scopedStorage the files are read through the granted documents tree
 * and come back as content URIs, otherwise as plain file paths.
 */
public final class MediaLoader extends AsyncTask<String, Void, ArrayList<MediaFile>> {

    public interface MediaLoadListener {
        void onMediaLoaded(String path, ArrayList list);
    }

    public final Context context;
    public final int type;
    public final String path;
    public final MediaLoadListener listener;
    public AppSettings settings = AppSettings.getInstance();

    public MediaLoader(Context context, int type, String path, MediaLoadListener listener) {
        this.context = context;
        this.type = type;
        this.path = path;
        this.listener = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * 0 = WhatsApp, 1 = WhatsApp Business, 2 = GBWhatsApp, from the name MyStatus keeps as CURRENT.
     */
    public static int currentApp(AppSettings settings) {
        String current = MyStatus.getCurrent();
        return current.equals(settings.businessAppName) ? 1 : current.equals(settings.modAppName) ? 2 : 0;
    }

    // 125000 ms gives 02:05 and 3725000 ms gives 01:02:05, as GalleryFragment writes them.
    public static String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        long hours = (totalSeconds / 3600) % 24;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, (totalSeconds / 60) % 60, totalSeconds % 60);
        }
        return String.format("%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /**
     * The app's media folder on external storage: the first of its media folders that exists, as
     * MainActivity finds the apps (the first one when none exists).
     */
    public static String mediaRoot(AppSettings settings, int app) {
        String[] folders = new String[][]{settings.mediaFolders, settings.businessMediaFolders, settings.modMediaFolders}[app];
        String base = folders[0];
        for (int i = folders.length - 1; i >= 0; i--) {
            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folders[i]).exists()) {
                base = folders[i];
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + base;
    }

    @Override
    protected ArrayList<MediaFile> doInBackground(String... params) {
        int app = currentApp(settings);
        String folder = path.startsWith(" ") ? new String[]{settings.appName, settings.businessAppName, settings.modAppName}[app] + path : path;
        ArrayList<MediaFile> found = new ArrayList<>();
        HashMap<MediaFile, Long> dates = new HashMap<>();
        if (settings.scopedStorage) {
            Uri media = Uri.parse(new String[]{settings.treeUriMain, settings.treeUriBusiness, settings.treeUriMod}[app]);
            DocumentLoader.listDocuments(context, media, DocumentsContract.getDocumentId(media) + folder, found, dates);
        } else {
            listFiles(new File(mediaRoot(settings, app), folder), found, dates);
        }
        ArrayList<MediaFile> list = new ArrayList<>();
        for (MediaFile file : found) {
            String name = file.label;
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            boolean video = mime != null && mime.startsWith("video/");
            boolean image = mime != null && mime.startsWith("image/");
            // Statuses (typeImage) are pictures and videos; other types take every file.
            if (type == settings.typeImage && !video && !image) {
                continue;
            }
            if (video) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, file.isUri ? file.uri : Uri.fromFile(new File(file.filePath)));
                if (mediaPlayer != null) {
                    file.duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                }
                file.placeholder = formatDuration(file.duration);
            } else {
                file.placeholder = image ? "" : Formatter.formatShortFileSize(context, file.size);
            }
            list.add(file);
        }
        Collections.sort(list, (a, b) -> Long.compare(dates.get(b), dates.get(a)));
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFile> list) {
        listener.onMediaLoaded(path, list);
    }

    public static void listFiles(File folder, ArrayList<MediaFile> out, HashMap<MediaFile, Long> dates) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file, out, dates);
            } else if (!file.getName().equals(".nomedia")) {
                MediaFile mediaFile = new MediaFile(file.getName(), file.getName(), file.length(), file.getAbsolutePath());
                out.add(mediaFile);
                dates.put(mediaFile, file.lastModified());
            }
        }
    }
}
