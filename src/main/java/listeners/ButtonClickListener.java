/*
 * One listener class serves two screens: the constructor stores the target and a kind, and each
 * click casts the target by kind and forwards the view unchanged.
 */
package listeners;

import android.view.View;

import chat.DirectActivity;

import gstatus.activity.SavedGallery;

/**
 * kind picks the target's class: 0 forwards the click to DirectActivity.onClick, any other value
 * to SavedGallery.onClick.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The cast happens only at click time, so a target that does not match its kind fails with
        // ClassCastException on the first click, not at construction.
        switch (kind) {
        case 0:
            ((DirectActivity) target).onClick(view);
            return;
        default:
            ((SavedGallery) target).onClick(view);
            return;
        }
    }
}
