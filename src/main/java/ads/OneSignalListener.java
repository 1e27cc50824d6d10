package ads;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * Adds no behavior of its own and only supplies an instance of OneSignal.OSNotificationOpenedHandler.
 */
public final class OneSignalListener implements OneSignal.OSNotificationOpenedHandler {
	@Override
	public final void notificationOpened(OSNotificationOpenedResult result) {
	}
}
