// Stand-in for OneSignal 4.x com.onesignal.OneSignal (not served here): keeps the context, app id and opened handler.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Context appContext;
    public static String appId;
    public static OSNotificationOpenedHandler notificationOpenedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * This only stores the id, unlike OneSignal, which starts registering the device for push.
     */
    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }
}
