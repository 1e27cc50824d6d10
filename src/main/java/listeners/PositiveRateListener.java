/*
 * Sends the rate button through MainActivity.handleMenuItem with settings.typeSticker as the menu
 * code, so the rate action is defined in one place and the dialog follows any change to it.
 */
package listeners;

import android.content.DialogInterface;

import com.dorraro.whatstatusdownload.MainActivity;

/**
 * RATE button of the rate dialog: opens the store page the same way the drawer's Rate App entry
 * does.
 */
public final class PositiveRateListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PositiveRateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.handleMenuItem(activity.settings.typeSticker);
    }
}
