package ads;

import com.onesignal.i3_2;

/**
 * Adds no behavior of its own and only supplies an instance of i3_2.s_2.
 */
public final class OneSignalListener implements i3_2.s_2 {
	
}
