/*
 * Turns a pick in the app chooser into a send: the dialog position indexes settings.items
 * directly, so the dialog must be built from that same list in the same order.
 */
package listeners;

import android.content.DialogInterface;

import chat.DirectActivity;

/**
 * App chooser of DirectActivity: the dialog lists settings.items in order, and each entry's name
 * holds that app's package.
 */
public final class DialogItemClickListener implements DialogInterface.OnClickListener {

    public final DirectActivity activity;

    public DialogItemClickListener(DirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.sendToWhatsApp(activity.settings.items.get(which).name);
    }
}
