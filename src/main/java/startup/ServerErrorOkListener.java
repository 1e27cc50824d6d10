/*
 * Acknowledging the server-error dialog finishes StartActivity, so startup ends at this dialog
 * instead of continuing from it.
 */
package startup;

import android.content.DialogInterface;

import com.dorraro.whatstatusdownload.StartActivity;

/**
 * "Ok" of the server-error dialog: closes the app's splash.
 */
public final class ServerErrorOkListener implements DialogInterface.OnClickListener {

    public final StartActivity activity;

    public ServerErrorOkListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
