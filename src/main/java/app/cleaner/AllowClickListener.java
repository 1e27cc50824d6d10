package app.cleaner;

import android.view.View;

import ads.PermissionDialog;

import com.dorraro.whatstatusdownload.StartActivity;

/**
 * The start screen's Allow button (kind 1): shows PermissionDialog, whose Grant asks for the
 * storage tree through the StartActivity held by the MediaLoadCallback.
 */
public final class AllowClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AllowClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        default:
            StartActivity activity = (StartActivity) target;
            new PermissionDialog(activity, new MediaLoadCallback(activity, 1)).show();
            return;
        }
    }
}
