/*
 * "Later" keeps startup going instead of ending it: the click hands control back to
 * StartActivity.checkStoragePermission, whereas the Go and Update buttons finish the splash.
 */
package startup;

import android.content.DialogInterface;

import com.dorraro.whatstatusdownload.StartActivity;

/**
 * "Later" of the new-app dialog: routing goes on with the storage check.
 */
public final class LaterClickListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public LaterClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.checkStoragePermission();
    }
}
