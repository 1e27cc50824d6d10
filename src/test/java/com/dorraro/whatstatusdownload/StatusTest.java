/*
 * Covers storage access, the status list, SingleGallery's actions and the saved statuses. Status
 * files are written into the primary external storage under Robolectric, either through the
 * documents provider tree for Android/media or as plain paths. The tests then drive the screens
 * and check list order, durations, ad cells, saves, deletes and reloads. setUp resets the
 * AppSettings and AdManager singletons and marks the interstitial as already loaded, so screens do
 * not wait on it. It also makes AsyncTasks run in place and makes every media source report a
 * 65-second duration. Helpers lay out RecyclerView cells, drain started intents, and reduce list
 * entries to bare file names.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ads.AdManager;
import ads.AppSettings;
import ads.PermissionDialog;
import app.folder.TabsPagerAdapter;
import app.gallery.GalleryFragment;
import app.gallery.StatusFragment;
import app.media.model.FilePair;
import app.media.model.MediaFile;
import app.media.model.ModifiedDateComparator;
import com.dorraro.whatstatusdownload.daily.MyStatus;
import gstatus.activity.SavedActivity;
import gstatus.activity.SavedGallery;
import status.activity.SingleGallery;

/** Storage access, the status list, SingleGallery's actions and the saved statuses. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    /**
     * Tree URI of the primary volume's Android/media folder, the one folder the Allow flow keeps.
     */
    static final String MEDIA_TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia";
    AppSettings settings;
    File ext, saved;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.dorraro.whatstatusdownload.lifecycle-process");
        Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
        AppSettings.instance = null;
        AdManager.instance = null;
        settings = AppSettings.getInstance();
        // With interstitialLoaded already true, no screen waits on an ad attempt.
        AdManager.getInstance().interstitialLoaded = true;
        // AsyncTasks run in the calling thread; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every MediaPlayer source reports 65000 ms, which the list shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        ext = Environment.getExternalStorageDirectory();
        // saved is the folder that Save copies into and that the Saved screens list.
        saved = settings.getStatusDirectory();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest screen the activity opened; earlier ones are dropped. */
    static Intent next(Activity activity) {
        Intent latest = shadowOf(activity).getNextStartedActivity();
        // Drains the queue so a later call cannot return a screen opened before this one.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return latest;
    }

    static File file(File dir, String name, int minutesAgo) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        // The file's content is its own name, so copies compare byte for byte. Back-dating the
        // mtime by minutesAgo fixes the date order, e.g. 10 minutes ago sorts before 30 minutes
        // ago.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }

    static View cell(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Without measure and layout, no view holder is bound for the position.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The home's Saved tab, as its pager's adapter hands it out. */
    static GalleryFragment savedTab(MainActivity home) {
        ViewPager pager = home.statusFragment.getView().findViewById(R.id.viewpager);
        return (GalleryFragment) ((TabsPagerAdapter) pager.getAdapter()).getItem(1);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        // The activity's result is ignored; only the queue is emptied.
        next(activity); // an interstitial it may have opened
        return activity;
    }

    static List<String> names(List<FilePair> list) {
        List<String> names = new ArrayList<>();
        // Uri.decode turns a tree document URI ending in %2F.Statuses%2Fs.jpg into a path, so both
        // storage modes reduce to names like s.jpg.
        for (FilePair pair : list) names.add(new File(Uri.decode(pair.name)).getName());
        return names;
    }

    @Test
    public void allowGrantsOnlyTheAndroidMediaTree() throws Exception {
        file(new File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), "s.jpg", 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A primary, emulated volume rooted at ext lets the documents provider map the primary
        // root onto the test's storage.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", ext, "Internal storage", UserHandle.getUserHandleForUid(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, start.allowButton.getVisibility());

        // Cancel closes the dialog and never launches the folder picker.
        start.allowButton.performClick();
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        dialog.cancelText.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivityForResult());

        start.allowButton.performClick();
        dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        dialog.grantButton.performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The picker is launched for result with request code 100.
        assertEquals(100, picker.requestCode);
        // The picker opens at the document form of the same Android/media folder the tree URI
        // names.
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia",
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());

        // Another folder: asked again, nothing kept.
        shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MEDIA_TREE.replace("Android%2Fmedia", "Download"))));
        assertEquals("Please! Select the correct directory.", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyStatus.prefs.getString("TREE_URI", ""));
        assertFalse(start.isFinishing());

        // The read and write grant flags are included as a picker result would carry them.
        shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(MEDIA_TREE))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(MEDIA_TREE, MyStatus.prefs.getString("TREE_URI", ""));
        // next() is used because MainActivity must be the latest screen started.
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        // DocumentLoader read the media folders through the granted tree.
        idle();
        assertTrue(settings.mediaLoaded);
        MediaFile status = settings.folderList.get(0);
        assertEquals("s.jpg", status.label);
        // The document id is the path below the primary root with each slash encoded as %2F,
        // appended after /document/.
        assertEquals(MEDIA_TREE + "/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses%2Fs.jpg",
                status.uri.toString());
    }

    @Test
    public void statusesThroughTheDocumentsProvider() throws Exception {
        // With scopedStorage on, entries are expected as document URIs under the granted tree.
        settings.scopedStorage = true;
        runStatuses(new File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), true);
    }

    @Test
    public void statusesFromPlainFiles() throws Exception {
        runStatuses(new File(ext, "WhatsApp/Media/.Statuses"), false);
    }

    /**
     * Home status tab → grid (newest first, durations, ad cell) → SingleGallery: Save twice, Set,
     * Share; then an emptied folder shows the no-data view.
     */
    void runStatuses(File statuses, boolean uris) throws Exception {
        // Ages of 40, 30, 20 and 10 minutes give the expected order new.jpg, clip.mp4, old.jpg.
        // .nomedia is the oldest file but is never listed, and the ad marker comes last.
        file(statuses, "old.jpg", 30);
        file(statuses, "clip.mp4", 20);
        file(statuses, "new.jpg", 10);
        file(statuses, ".nomedia", 40);
        MainActivity home = open(MainActivity.class, null);
        StatusFragment list = home.statusFragment.galleryFragment;
        assertEquals(Arrays.asList("new.jpg", "clip.mp4", "old.jpg", settings.adKey), names(list.mediaList));
        // Only the documents-provider run produces names beginning with the tree's /document/
        // prefix.
        assertEquals(uris, list.mediaList.get(0).name.startsWith(MEDIA_TREE + "/document/"));
        assertEquals(View.GONE, list.progressBar.getVisibility());
        // Cell 1 is clip.mp4, so it shows the 65000 ms duration and the play icon.
        assertEquals("01:05", ((TextView) cell(list.recyclerView, 1, R.id.time_text)).getText().toString());
        assertEquals(View.VISIBLE, cell(list.recyclerView, 1, R.id.play).getVisibility());
        assertEquals(View.VISIBLE, cell(list.recyclerView, 3, R.id.adbar).getVisibility());
        // The ad cell shows adbar and hides the media frame.
        assertEquals(View.GONE, cell(list.recyclerView, 3, R.id.main_frame).getVisibility());

        cell(list.recyclerView, 0, R.id.main_frame).performClick();
        SingleGallery gallery = open(SingleGallery.class, next(home));
        String status = list.mediaList.get(0).name;
        // The gallery reads its list through settings.paths, and index 0 matches the list's first
        // entry.
        assertEquals(status, settings.paths.get(0));
        gallery.saveLayout.performClick();
        assertEquals("Status saved.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("new.jpg".getBytes(), Files.readAllBytes(new File(saved, "new.jpg").toPath()));
        gallery.saveLayout.performClick();
        // A second Save finds the copy already in saved and does not write again.
        assertEquals("Already saved.", ShadowToast.getTextOfLatestToast());
        // The Saved tab reloaded on message 987.
        idle();
        // The Saved tab lists the copy by its plain file path, even when the status came from a
        // document URI.
        assertEquals(new File(saved, "new.jpg").getPath(), savedTab(home).mediaList.get(0).name);

        // Set sends the image to the messaging app's own package as image/jpeg, with the status's
        // URI as the stream.
        gallery.setLayout.performClick();
        Intent set = next(gallery);
        assertEquals(Intent.ACTION_SEND, set.getAction());
        assertEquals("com.whatsapp", set.getPackage());
        assertEquals("image/jpeg", set.getType());
        assertEquals(settings.toUri(status), set.getParcelableExtra(Intent.EXTRA_STREAM));
        gallery.shareLayout.performClick();
        Intent chooser = next(gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.toUri(status), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM));

        // A status gone before Save is reported as not saved.
        gallery.viewPager.setCurrentItem(2, false);
        new File(statuses, "old.jpg").delete();
        gallery.saveLayout.performClick();
        assertEquals("Status not saved.", ShadowToast.getTextOfLatestToast());

        // Swiping to the ad page hides the bottom bar.
        gallery.viewPager.setCurrentItem(3, false);
        assertEquals(View.INVISIBLE, gallery.bottomLayout.getVisibility());
        gallery.viewPager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, gallery.bottomLayout.getVisibility());

        // Every file is deleted, .nomedia included, so the reload finds nothing to show.
        for (File f : statuses.listFiles()) f.delete();
        list.loadMedia();
        idle();
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        // The list's one-second timer stops with its view.
        list.getParentFragmentManager().beginTransaction().detach(list).commitNow();
        assertNull(list.refreshTimer);
    }

    /** Both date orders put the newer file first in any locale, and files of one second tie. */
    @Test
    public void dateOrdersHoldInAnyLocaleAndTie() throws Exception {
        // The default locale is switched to French and restored in finally, so tests that follow
        // keep their own locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            File older = file(saved, "z.jpg", 20), newer = file(saved, "a.jpg", 10);
            FilePair olderPair = new FilePair(), newerPair = new FilePair();
            olderPair.name = older.getPath();
            newerPair.name = newer.getPath();
            // ByDateComparator is an inner class, so it needs a StatusFragment instance to be
            // built.
            Comparator<FilePair> byDate = new StatusFragment().new ByDateComparator();
            // A result of 1 for (older, newer) means descending order, newest first; comparing a
            // file with itself gives 0.
            assertEquals(1, byDate.compare(olderPair, newerPair));
            assertEquals(0, byDate.compare(olderPair, olderPair));
            Comparator<MediaFile> modified = new ModifiedDateComparator();
            MediaFile olderFile = new MediaFile(), newerFile = new MediaFile();
            olderFile.filePath = older.getPath();
            newerFile.filePath = newer.getPath();
            assertEquals(1, modified.compare(olderFile, newerFile));
            assertEquals(0, modified.compare(olderFile, olderFile));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void pickingAnotherAppShowsItsStatuses() throws Exception {
        // The primary app's folder and the business variant's folder each hold one status.
        file(new File(ext, "WhatsApp/Media/.Statuses"), "mine.jpg", 5);
        file(new File(ext, "WhatsApp Business/Media/.Statuses"), "shop.jpg", 5);
        MainActivity home = open(MainActivity.class, null);
        StatusFragment list = home.statusFragment.galleryFragment;
        assertEquals(Arrays.asList("mine.jpg", settings.adKey), names(list.mediaList));
        // Spinner position 1 switches the list to the second folder, and idling lets the reload
        // finish.
        home.spinner.setSelection(1);
        idle();
        assertEquals(Arrays.asList("shop.jpg", settings.adKey), names(list.mediaList));
    }

    /** The Saved tab and SavedActivity list the saved files; deleting reloads them (888). */
    @Test
    public void savedStatusesDeleteAndReload() throws Exception {
        File older = file(saved, "a.jpg", 20);
        File newer = file(saved, "b.jpg", 10);
        // An empty statuses folder is created so the home screen has a status source while only
        // saved files exist.
        new File(ext, "WhatsApp/Media/.Statuses").mkdirs();
        MainActivity home = open(MainActivity.class, null);
        GalleryFragment tab = savedTab(home);
        // Two saved files plus the ad marker.
        assertEquals(3, tab.mediaList.size());
        File first = new File(tab.mediaList.get(0).name);
        // The tab's order is not asserted, so the test deletes whichever file comes first and
        // keeps the other.
        File kept = first.equals(older) ? newer : older;
        cell(tab.recyclerView, 0, R.id.main_frame).performClick();
        Intent intent = next(home);
        // SAVED marks an opening from the saved list, which turns SingleGallery's Save into
        // Delete.
        assertTrue(intent.getBooleanExtra("SAVED", false));
        SingleGallery single = open(SingleGallery.class, intent);
        assertEquals("Delete", single.saveText.getText().toString());
        single.saveLayout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete, and idling lets the tab's reload run.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        assertEquals(Arrays.asList(kept.getName(), settings.adKey), names(tab.mediaList));

        file(saved, "c.jpg", 5);
        SavedActivity list = open(SavedActivity.class, null);
        // In SavedActivity's entries, path holds the file name, and c.jpg comes first as the
        // newest.
        assertEquals(Arrays.asList("c.jpg", kept.getName(), settings.adKey), Arrays.asList(list.mediaList.get(0).path,
                list.mediaList.get(1).path, list.mediaList.get(2).path));
        // Image cells show no duration text.
        assertEquals("", ((TextView) cell(list.recyclerView, 0, R.id.time_text)).getText().toString());
        cell(list.recyclerView, 0, R.id.main_frame).performClick();
        SavedGallery gallery = open(SavedGallery.class, next(list));
        gallery.deleteLayout.performClick();
        idle();
        assertFalse(new File(saved, "c.jpg").exists());
        // Deleting c.jpg reloads the list to kept plus the ad marker.
        assertEquals(2, list.mediaList.size());
        // The viewer stays open while other entries remain.
        assertFalse(gallery.isFinishing());

        // Deleting the only entry closes the viewer.
        settings.paths.clear();
        settings.paths.add(kept.getPath());
        SavedGallery last = open(SavedGallery.class, new Intent().putExtra("INDEX", 0));
        last.deleteLayout.performClick();
        assertFalse(kept.exists());
        assertTrue(last.isFinishing());

        // A video that can't be read still lists; the tab's one-second timer stops with its view.
        File bad = file(saved, "bad.mp4", 1);
        // MediaPlayer throws IOException for this file only; by now every other saved file has
        // been deleted.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getPath()), new IOException());
        tab.loadMedia();
        assertEquals(Arrays.asList("bad.mp4", settings.adKey), names(tab.mediaList));
        // For the tab's entries, path holds the duration text, which falls back to 00:00 when the
        // player cannot read the file.
        assertEquals("00:00", tab.mediaList.get(0).path);
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        // Detaching the tab tears down its view, and refreshTimer is cleared with it.
        assertNull(tab.refreshTimer);
    }
}
