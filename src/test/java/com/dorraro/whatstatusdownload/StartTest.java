/*
 * Starts the app the way Android would, with its real MyStatus application. In the granted run,
 * storage permission and a saved Android/media tree URI are in place, and a config server on port
 * 8808 serves stubs/server. The test polls the main looper until StartActivity opens MainActivity,
 * then builds that screen and checks that its content fragment is attached. In the denied run, the
 * device is offline, StartActivity requests its permissions, and denying both shows a toast and
 * finishes the activity.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.externalstorage.ExternalStorageProvider;
import com.dorraro.whatstatusdownload.daily.MyStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ConfigServer;

/** The application and StartActivity start as Android starts them; with storage granted the app goes home, denied it closes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void grantedStorageReachesMainActivity() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.dorraro.whatstatusdownload.lifecycle-process");
        Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
        Application app = RuntimeEnvironment.getApplication();
        // The application under test must be MyStatus, whose static prefs and prefsEditor the next
        // lines use.
        assertTrue(app instanceof MyStatus);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A saved tree URI for Android/media lets start-up pass the storage step without showing
        // Allow or the folder picker.
        MyStatus.prefsEditor.putString("TREE_URI",
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia").commit();
        // The server listens on fixed port 8808, and it is stopped in finally so a failing
        // assertion does not leave the port bound for later tests.
        HttpServer server = ConfigServer.start(new File("stubs/server"), 8808);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            // The config loads online, the ad attempts end, and RetryTask then opens MainActivity.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
                if (next == null) Thread.sleep(100);
            }
            // If the loop ran out, next is still null and this line throws a NullPointerException
            // instead of failing an assertion.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(start.isFinishing());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A fragment in content_frame shows MainActivity finished its own setup from the
            // intent it was handed.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void deniedStorageSaysWhyAndCloses() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.dorraro.whatstatusdownload.lifecycle-process");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Offline, so the config step does not block the permission request.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The runtime request asks for exactly the activity's permissions array.
        assertArrayEquals(start.permissions, shadowOf(start).getLastRequestedPermission().requestedPermissions);
        // The result is delivered with DEFAULT_FLAG as the request code, the code StartActivity
        // answers to here.
        start.onRequestPermissionsResult(StartActivity.DEFAULT_FLAG, start.permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed.", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
    }
}
