/*
 * One shared, stateless instance, clickListener, is enough for every view that only needs to
 * swallow clicks, so no listener has to be created per view.
 */
package util;

import android.view.View;

/**
 * Click sink for the drawer's background: having a listener makes the view take the click, so it
 * does not fall through to the screen behind the drawer.
 */
public final class ClickHandlers implements View.OnClickListener {

    public static final ClickHandlers clickListener = new ClickHandlers();

    @Override
    public final void onClick(View view) {
        // The click is consumed; there is nothing to do with it.
    }
}
