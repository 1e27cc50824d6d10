/*
 * Opens the store listing for this app's own package, then finishes StartActivity so the outdated
 * session does not carry on behind the store.
 */
package startup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorraro.whatstatusdownload.StartActivity;

/**
 * "Update": opens this app's store page (the web page when no store app answers) and closes the
 * splash.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public UpdateClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The store URI scheme only resolves when a store app is installed; otherwise
        // startActivity throws ActivityNotFoundException and the web listing with the same package
        // id is opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException unused) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        // finish runs after either branch, so the splash always closes once a listing was opened.
        activity.finish();
    }
}
