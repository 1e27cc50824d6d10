/*
 * Opens latestUrl in whichever app handles a VIEW intent for it, then finishes StartActivity.
 */
package startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorraro.whatstatusdownload.StartActivity;

/**
 * "Go" of the new-app dialog: opens the given link and closes the splash.
 */
public final class UpgradeClickListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;
    /**
     * Given by the dialog's builder and parsed only on click, so it is not checked before the
     * button is pressed.
     */
    public final String latestUrl;

    public UpgradeClickListener(StartActivity activity, String latestUrl) {
        this.activity = activity;
        this.latestUrl = latestUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latestUrl)));
        activity.finish();
    }
}
