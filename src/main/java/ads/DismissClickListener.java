/*
 * Handles a cancel click by type code: 0 only closes the permission dialog and prints any dismiss
 * error, and every other code forwards the click to the gallery screen.
 */
package ads;

import android.view.View;

import status.activity.SingleGallery;

public final class DismissClickListener implements View.OnClickListener {
	public final Object target;
	public final int type;

	public DismissClickListener(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (type) {
		case 0:
			PermissionDialog dialog = (PermissionDialog) target;
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		default:
			((SingleGallery) target).onClick(view);
			return;
		}
	}
}
