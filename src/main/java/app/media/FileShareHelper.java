package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ads.AppSettings;

import app.media.model.MediaFile;

/**
 * Opens, reposts and shares files given as paths or content URIs. File URIs are shared as they
 * are (MyStatus turns the VM policy checks off).
 */
public final class FileShareHelper {

    public static FileShareHelper instance;
    public AppSettings settings = AppSettings.getInstance();

    public static FileShareHelper getInstance() {
        if (instance == null) {
            instance = new FileShareHelper();
        }
        return instance;
    }

    // The content provider's type for content URIs, the extension's for paths, else "*/*".
    public final String getType(Context context, Uri uri, String path) {
        String type = path.startsWith("content:") ? context.getContentResolver().getType(uri) : settings.getMimeType(path);
        return type == null ? "*/*" : type;
    }

    public final void openFile(Context context, MediaFile file) {
        String path = file.isUri ? file.uri.toString() : file.filePath;
        Uri uri = settings.toUri(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getType(context, uri, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    public final Intent sendIntent(Activity activity, String path) {
        Uri uri = settings.toUri(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getType(activity, uri, path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The "Set" action: sends the file straight to the current app (MyStatus CURRENT), e.g. to
     * post it as its status.
     */
    public final void share(Activity activity, String path) {
        Intent intent = sendIntent(activity, path);
        int app = MediaLoader.currentApp(settings);
        intent.setPackage(new String[]{settings.appPackage, settings.businessPackage, settings.modPackage}[app]);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, new String[]{settings.appName, settings.businessAppName, settings.modAppName}[app] + " is not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void shareChooser(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(sendIntent(activity, path), "Share via"));
    }
}
