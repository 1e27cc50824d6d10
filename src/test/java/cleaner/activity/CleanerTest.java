/*
 * Runs the Cleaner end to end under Robolectric, from the home screen's Cleaner tab through
 * CleanActivity's category sizes to CleanGridActivity's Received and Sent tabs. Files of known
 * sizes are laid out under a media root, and one scenario runs twice: once with plain file access
 * and once through the external storage documents provider with scopedStorage set. setUp registers
 * content providers, resets the AppSettings and AdManager singletons, and makes AsyncTasks run
 * inline, so loaders such as PollingLoader finish inside the call that starts them; tearDown
 * restores the executor. Recorded intents are drained after each screen opens, so next() then
 * returns only the intent under test.
 */
package cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;
import com.dorraro.whatstatusdownload.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdManager;
import ads.AppSettings;
import app.cleaner.CleanerFragment;
import app.media.browse.FolderAdapter;
import app.media.browse.FolderLongClickListener;
import app.media.browse.MediaAdapter;
import app.media.model.MediaFile;
import app.media.model.MediaRef;
import gallery.activity.ImageGallery;

/** Cleaner: CleanActivity's sizes, CleanGridActivity's Received/Sent tabs, selection, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {
    /**
     * Sizes are whole or fractional multiples of this, so the MB strings come out exact; for
     * example, 1.5 MB is 1572864 bytes.
     */
    static final int MB = 1 << 20;
    AppSettings settings;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dorraro.whatstatusdownload.lifecycle-process");
        // Registering the provider under its usual authority lets the scoped-storage run's tree
        // URIs resolve to real files under external storage.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
        AppSettings.instance = null;
        AdManager.instance = null;
        settings = AppSettings.getInstance();
        // Background work runs on the calling thread; results are still posted to the main looper,
        // which is why the tests idle after starting screens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restoring null puts the default executor back so other test classes are unaffected.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** A file of the given size under the external storage's media folder root. */
    public static File file(String root, String name, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + root + name);
        // name may contain subfolders, so parents are created first.
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its exact size without writing content, so each category's
            // total is known in advance.
            r.setLength(size);
        }
        return f;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A RecyclerView creates holders only after layout, so it is measured and laid out at a
        // fixed 720 by 1280 first. A position past the laid-out rows returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Home, then its Cleaner tab, as the user starts it; the started intent opens CleanActivity. */
    static ActivityController<CleanActivity> cleanerFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drains every recorded intent so the next call sees only the Cleaner tab's intent.
        while (next() != null) { } // an interstitial the start may have opened
        home.cleanerLayout.performClick();
        Intent intent = next();
        assertEquals(CleanActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CleanActivity> c = Robolectric.buildActivity(CleanActivity.class, intent).setup();
        idle();
        while (next() != null) { }
        return c;
    }

    static List<String> rows(CleanActivity a) {
        List<String> rows = new ArrayList<>();
        // Each row joined with its size text, so a whole category list compares as one list.
        for (MediaFile row : a.mediaFiles) rows.add(row.path + " " + row.placeholder);
        return rows;
    }

    static List<String> names(CleanerFragment f) {
        List<String> names = new ArrayList<>();
        for (MediaFile item : f.items) names.add(item.path);
        return names;
    }

    CleanGridActivity runCleaner(String root) throws Exception {
        // A house banner entry gives CleanActivity's bottom slot something to show, which is
        // checked after the sizes refresh.
        MediaRef banner = new MediaRef(null, "com.example.banner"); // a house banner for the bottom slot
        banner.mimeType = "banner.png";
        settings.bannerAds.add(banner);
        // Images holds 1 MB received and 0.5 MB sent, 1.50 in all; Video holds 2.00 and Documents
        // 0.25, 3.75 MB in total. Audio is created empty to check that a folder without files gets
        // no row.
        File received = file(root, "WhatsApp Images/a.jpg", MB);
        file(root, "WhatsApp Images/Sent/b.jpg", MB / 2);
        file(root, "WhatsApp Video/v.mp4", 2 * MB);
        file(root, "WhatsApp Documents/d.pdf", MB / 4);
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + root + "WhatsApp Audio").mkdirs();

        ActivityController<CleanActivity> c = cleanerFromHome();
        CleanActivity a = c.get();
        // categories holding files, with their sizes and the total; the empty Audio folder has no row
        assertEquals(Arrays.asList("Images 1.50 MB", "Video 2.00 MB", "Documents 0.25 MB"), rows(a));
        // The total is the rows summed, 1.5 + 2 + 0.25 = 3.75, printed without the unit.
        assertEquals("3.75", a.sizeValue.getText().toString());
        assertEquals(View.GONE, a.findViewById(com.dorraro.whatstatusdownload.R.id.no_data).getVisibility());

        ((FolderAdapter.FolderViewHolder) holder(a.recyclerView, 0)).mainLayout.performClick();
        Intent intent = next();
        assertEquals(CleanGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Images", intent.getStringExtra(settings.titleKey));
        assertEquals(" Images", intent.getStringExtra(settings.dataKey));
        assertEquals(1, intent.getIntExtra(settings.typeKey, 0));

        // The grid is built from the recorded intent, as the system would start it.
        CleanGridActivity grid = Robolectric.buildActivity(CleanGridActivity.class, intent).setup().get();
        idle();
        while (next() != null) { }
        assertEquals("Images", grid.getSupportActionBar().getTitle().toString());
        assertEquals("Received", grid.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Sent", grid.tabLayout.getTabAt(1).getText().toString());
        CleanerFragment in = grid.receivedFragment;
        // files whose path holds "sent" go to the Sent tab; each list gets its ad cell
        assertEquals(Arrays.asList("a.jpg", settings.adKey), names(in));
        assertEquals(Arrays.asList("b.jpg", settings.adKey), names(grid.sentFragment));

        // a tap outside selection opens the image viewer at that item
        MediaAdapter.GridViewHolder cell = (MediaAdapter.GridViewHolder) holder(in.recyclerView, 0);
        cell.mainFrame.performClick();
        intent = next();
        assertEquals(ImageGallery.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("INDEX", -1));
        // settings.paths is what the viewer pages through, with the ad cell included: a document
        // URI under scoped storage, an absolute path otherwise.
        assertEquals(Arrays.asList(in.items.get(0).isUri ? in.items.get(0).uri.toString() : received.getAbsolutePath(), settings.adKey), settings.paths);

        // Share with nothing selected does nothing; a long press selects, a tap toggles back
        in.shareButton.performClick();
        assertNull(next());
        assertTrue(cell.mainFrame.performLongClick()); // consumed, so no tap follows it
        assertEquals("1 selected", in.selectedText.getText().toString());
        // In selection mode a tap toggles the item, and reaching zero selected leaves selection
        // mode.
        cell.mainFrame.performClick();
        assertEquals("0 selected", in.selectedText.getText().toString());
        assertFalse(in.adapter.selectionMode);
        assertTrue(new FolderLongClickListener(in.adapter, 0).onLongClick(cell.mainFrame)); // a compact row's press
        in.shareButton.performClick();
        // The share goes out wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(in.items.get(0).isUri ? in.items.get(0).uri : Uri.fromFile(received), sent);

        // Delete asks, Yes deletes; the tab shows no data and CleanActivity's sizes refresh
        in.deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete selected item?", shadowOf(dialog).getMessage().toString());
        // Yes deletes the selection, and idle lets the posted list update run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(received.exists());
        assertEquals(View.VISIBLE, in.noDataLayout.getVisibility());
        // The delete sets refreshNeeded; CleanActivity reads it on resume to reload its sizes.
        assertTrue(settings.refreshNeeded);
        // Pausing and resuming CleanActivity triggers the reload, which clears the flag.
        c.pause().resume();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(com.dorraro.whatstatusdownload.R.id.banner_ad).getVisibility());
        assertFalse(settings.refreshNeeded);
        // Images drops by the deleted 1 MB to 0.50, and the total goes from 3.75 to 2.75.
        assertEquals(Arrays.asList("Images 0.50 MB", "Video 2.00 MB", "Documents 0.25 MB"), rows(a));
        assertEquals("2.75", a.sizeValue.getText().toString());
        return grid;
    }

    @Test
    public void cleanerWithPlainFiles() throws Exception {
        // Plain file access, with the media folder directly under external storage.
        settings.scopedStorage = false;
        runCleaner("/WhatsApp/Media/");
    }

    @Test
    public void cleanerThroughTheDocumentsProvider() throws Exception {
        settings.scopedStorage = true;
        // The same layout is read through the documents tree from the app's folder under
        // Android/media.
        CleanerFragment sent = runCleaner("/Android/media/com.whatsapp/WhatsApp/Media/").sentFragment;
        // Under scoped storage the viewer's paths are document URIs inside the provider's tree.
        assertTrue(settings.paths.get(0).startsWith("content://com.android.externalstorage.documents/tree/"));

        // A selected document already gone when Delete is confirmed: the list still updates.
        ((MediaAdapter.GridViewHolder) holder(sent.recyclerView, 0)).mainFrame.performLongClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent/b.jpg").delete());
        sent.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, sent.noDataLayout.getVisibility());
    }

    @Test
    public void anEmptyMediaFolderShowsNoFound() {
        settings.scopedStorage = false;
        // Only an empty Images folder exists, so no category holds files and no rows come back.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images").mkdirs();
        CleanActivity a = cleanerFromHome().get();
        assertTrue(a.mediaFiles.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(com.dorraro.whatstatusdownload.R.id.no_data).getVisibility());
        // With no rows, the no-data text is shown and the total reads 0.00.
        assertEquals("No Found!", a.noDataText.getText().toString());
        assertEquals("0.00", a.sizeValue.getText().toString());
    }
}
