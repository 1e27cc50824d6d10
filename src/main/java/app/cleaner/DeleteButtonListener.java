/*
 * Opens a Yes/NO confirmation only when the fragment has an adapter with at least one selected
 * item; otherwise the click does nothing. "Yes" hands off to DeleteConfirmListener, and "NO" goes
 * to the no-op CancelDeleteListener.
 */
package app.cleaner;

import android.app.AlertDialog;
import android.view.View;

public final class DeleteButtonListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public DeleteButtonListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CleanerFragment cleanerFragment = this.fragment;
        if (cleanerFragment.adapter != null && cleanerFragment.adapter.getSelectedItems().size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(cleanerFragment.getActivity());
            builder.setCancelable(true);
            builder.setMessage("Are you sure you want to delete selected item?");
            // Kind 0 makes the listener delete through this fragment.
            builder.setPositiveButton("Yes", new DeleteConfirmListener(cleanerFragment, 0));
            builder.setNegativeButton("NO", CancelDeleteListener.INSTANCE);
            builder.create().show();
        }
    }
}
