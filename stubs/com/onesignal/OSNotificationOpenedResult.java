// Stand-in for OneSignal 4.x com.onesignal.OSNotificationOpenedResult (not served here).
package com.onesignal;

public class OSNotificationOpenedResult {
}
