/*
 * Holds the MainActivity that LeftDrawer's DrawerCallback works against; the reference is fixed at
 * construction and never replaced.
 */
package navigation;

import com.dorraro.whatstatusdownload.MainActivity;
import com.dorraro.whatstatusdownload.fragment.LeftDrawer;

/**
 * Links the drawer to the home screen: drawer rows hand their menu code to activity.handleMenuItem.
 */
public final class AdapterClickListener implements LeftDrawer.DrawerCallback {

    public final MainActivity activity;

    public AdapterClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
