/*
 * Shared do-nothing handler for the delete dialog's "NO" button; the dialog itself closes the
 * prompt.
 */
package app.cleaner;

import android.content.DialogInterface;

public final class CancelDeleteListener implements DialogInterface.OnClickListener {

    public static final CancelDeleteListener INSTANCE = new CancelDeleteListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
