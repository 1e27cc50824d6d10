/*
 * Finishes MainActivity from the rate dialog; the button index is ignored, so the listener must
 * only be attached to the exit button.
 */
package listeners;

import android.content.DialogInterface;

import com.dorraro.whatstatusdownload.MainActivity;

/**
 * EXIT button of the rate dialog: closes the home screen, the last one left on the stack.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
