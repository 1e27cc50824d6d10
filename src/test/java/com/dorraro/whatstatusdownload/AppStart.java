/*
 * Launches the app end to end under Robolectric and writes each screen it reaches to a numbered
 * PNG. It first registers the content providers and a primary storage volume, seeds a status
 * folder with two images from stubs/server, and serves that folder through ConfigServer on port
 * 8808. StartActivity is then walked through its allow button, the permission dialog and a canned
 * folder-picker result. The intent it starts next is used to build MainActivity, and any
 * AdsInterstitial that MainActivity launches is built and captured too. settle() gives background
 * work real time to post back to the main thread, and the server is stopped in finally even when a
 * step throws.
 */
package com.dorraro.whatstatusdownload;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.externalstorage.ExternalStorageProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ads.PermissionDialog;
import server.ConfigServer;

/**
 * Starts the app under Robolectric as Android would, with the stand-in server and documents provider
 * running, and answers what the system would (the folder picker). Each screen shown is written to
 * target/screens/ as a PNG. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720 x 1280 screen, the size the screens are drawn at
public class AppStart {
    /**
     * Capture counter shared by every shot call; it is pre-incremented, so the first file is
     * 1-start.png and the next 2-permission.png.
     */
    int shots;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.dorraro.whatstatusdownload.lifecycle-process");
        Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
        Application app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions up front, so the app's runtime permission checks succeed
        // without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File ext = Environment.getExternalStorageDirectory();
        // The volume id "primary" matches the "primary:" prefix of the tree document id returned
        // by the picker, and the volume is rooted at the same directory the statuses are copied
        // into.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", ext, "Internal storage", UserHandle.getUserHandleForUid(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        // WhatsApp's status folder, with two statuses in it
        File statuses = new File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        // mkdirs also creates every parent folder. Files.copy without REPLACE_EXISTING throws if a
        // target file already exists, so this relies on the folder starting empty.
        statuses.mkdirs();
        for (String name : new String[]{"love_1.png", "funny_1.png"})
            Files.copy(new File("stubs/server", name).toPath(), new File(statuses, name).toPath());
        // Serves files from stubs/server on port 8808; the port must be free, and the finally
        // block stops the server.
        HttpServer server = ConfigServer.start(new File("stubs/server"), 8808);
        try {
            // setup() runs the activity through create, start and resume. The loop below keeps
            // settling until allowButton is visible and has no upper bound.
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            while (start.allowButton.getVisibility() != View.VISIBLE) settle();
            shot(start.getWindow().getDecorView(), "start");
            // Clicking allow shows PermissionDialog, which getLatestDialog returns. Its grant
            // button makes the activity start the system picker for a result.
            start.allowButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            shot(dialog.getWindow().getDecorView(), "permission");
            ((PermissionDialog) dialog).grantButton.performClick();
            // The system folder picker: the user picks Android/media.
            ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
            // Delivers RESULT_OK for the picker's request, carrying the tree URI
            // primary:Android/media (percent-encoded) with read and write grant flags, as the
            // picker would.
            shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                    .setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia"))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            // Polls until StartActivity starts its next activity. That intent is passed unchanged
            // to buildActivity, so MainActivity receives the same extras.
            Intent next;
            while ((next = shadowOf(start).getNextStartedActivity()) == null) settle();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            // Drains every activity MainActivity started while settling, stopping when the queue
            // returns null. Only those whose component is AdsInterstitial are built and captured;
            // the rest are printed.
            for (Intent shown; (shown = shadowOf(main).getNextStartedActivity()) != null; ) {
                System.out.println("MainActivity started: " + shown);
                if (shown.getComponent() != null && shown.getComponent().getClassName().equals(AdsInterstitial.class.getName()))
                    shot(Robolectric.buildActivity(AdsInterstitial.class, shown).setup().get().getWindow().getDecorView(), "interstitial");
            }
            // Settles again after the interstitial is built, so the home screen is drawn with its
            // loaded state.
            settle();
            shot(main.getWindow().getDecorView(), "home");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Ten rounds of running all due main-looper tasks and then sleeping 100 ms, about one second
     * in total. This gives work on other threads, such as requests to the server, real time to
     * finish and post back.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Measures and lays the tree out at exactly 720 x 1280 px, the configured 360 x 640 dp at
     * xhdpi, because a window root in a test may not have been laid out. It then draws into an
     * ARGB_8888 bitmap.
     */
    void shot(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // The name joins the pre-incremented counter and the label, for example
        // target/screens/3-interstitial.png, and the directory is relative to the working
        // directory.
        File file = new File("target/screens", ++shots + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
