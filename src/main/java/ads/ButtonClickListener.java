/*
 * Routes clicks by type code. Code 0 is the permission dialog's grant button, which closes the
 * dialog and asks the starting screen for folder tree access; any other code passes the click to
 * the gallery screen.
 */
package ads;

import android.view.View;

import app.cleaner.MediaLoadCallback;

import com.dorraro.whatstatusdownload.StartActivity;

import status.activity.SingleGallery;

public final class ButtonClickListener implements View.OnClickListener {
	public final Object target;
	public final int type;

	public ButtonClickListener(Object target, int type) {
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
			// The listener must be a MediaLoadCallback whose target is a StartActivity, or the
			// casts throw.
			if (dialog.listener != null) {
				((StartActivity) ((MediaLoadCallback) dialog.listener).target).requestStorageTreeAccess();
			}
			return;
		default:
			((SingleGallery) target).onClick(view);
			return;
		}
	}
}
