package gallery.activity;

import static cleaner.activity.CleanerTest.file;
import static cleaner.activity.CleanerTest.holder;
import static cleaner.activity.CleanerTest.idle;
import static cleaner.activity.CleanerTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.whatstatusdownload.MainActivity;
import com.dorraro.whatstatusdownload.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdManager;
import ads.AppSettings;
import app.media.browse.FolderAdapter;
import app.media.browse.MediaAdapter;
import app.media.model.MediaFile;

/** Gallery: sections → one folder's files → ImageGallery / VideoGallery / the file itself. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    static final String ROOT = "/WhatsApp/Media/";
    AppSettings settings;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dorraro.whatstatusdownload.lifecycle-process");
        AppSettings.instance = null;
        AdManager.instance = null;
        settings = AppSettings.getInstance();
        settings.scopedStorage = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // newest first: a.jpg, then Sent/b.jpg; v2.mp4, then v1.mp4
        file(ROOT, "WhatsApp Images/a.jpg", 100).setLastModified(4000);
        file(ROOT, "WhatsApp Images/Sent/b.jpg", 100).setLastModified(3000);
        file(ROOT, "WhatsApp Video/v1.mp4", 100).setLastModified(1000);
        file(ROOT, "WhatsApp Video/v2.mp4", 100).setLastModified(2000);
        file(ROOT, "WhatsApp Documents/d.pdf", 100);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Home, then its Gallery tab. */
    static GalleryActivity galleryFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (next() != null) { }
        home.galleryLayout.performClick();
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, next()).setup().get();
        idle();
        while (next() != null) { }
        return g;
    }

    /** Taps a section row of GalleryActivity and opens the GalleryViewActivity it starts. */
    static GalleryViewActivity section(GalleryActivity g, int position) {
        ((FolderAdapter.FolderViewHolder) holder(g.recyclerView, position)).mainLayout.performClick();
        GalleryViewActivity v = Robolectric.buildActivity(GalleryViewActivity.class, next()).setup().get();
        idle();
        while (next() != null) { }
        return v;
    }

    static Intent tapFile(GalleryViewActivity v, int position) {
        if (v.galleryType == 1 || v.galleryType == 2) {
            ((MediaAdapter.GridViewHolder) holder(v.recyclerView, position)).mainFrame.performClick();
        } else {
            ((MediaAdapter.CompactViewHolder) holder(v.recyclerView, position)).mainLayout.performClick();
        }
        return next();
    }

    /** Binds an ad cell once more, as a recycled holder is; its bar still holds one ad. */
    static void rebindAd(RecyclerView list, int position) {
        RecyclerView.ViewHolder ad = holder(list, position);
        list.getAdapter().bindViewHolder(ad, position);
        assertEquals(1, ((ViewGroup) ad.itemView.findViewById(R.id.adbar)).getChildCount());
    }

    static List<String> names(ArrayList<MediaFile> items) {
        List<String> names = new ArrayList<>();
        for (MediaFile item : items) names.add(item.path);
        return names;
    }

    @Test
    public void sectionsOpenTheirFoldersAndFiles() {
        GalleryActivity g = galleryFromHome();
        assertEquals(Arrays.asList("Images", "Videos", "Audio", "Documents", "Animated Gifs", settings.adKey,
                "Sent Images", "Sent Videos", "Sent Audio", "Sent Documents", "Sent Gifs", settings.adKey,
                "Profile Photos"), names(g.items));
        FolderAdapter.FolderViewHolder ad = (FolderAdapter.FolderViewHolder) holder(g.recyclerView, 5);
        assertEquals(View.GONE, ad.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, ad.adBar.getVisibility());
        rebindAd(g.recyclerView, 5);

        // a section tap hands over title, folder and type under the keys GalleryViewActivity reads
        ((FolderAdapter.FolderViewHolder) holder(g.recyclerView, 6)).mainLayout.performClick();
        Intent extras = next();
        assertEquals("Sent Images", extras.getStringExtra(settings.imagesFolder));
        assertEquals(" Images/Sent", extras.getStringExtra(settings.videoFolder));
        assertEquals(1, extras.getIntExtra(settings.audioFolder, 0));

        GalleryViewActivity images = section(g, 0);
        assertEquals("Images", images.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("a.jpg", "b.jpg", settings.adKey), names(images.items));
        rebindAd(images.recyclerView, 2);
        Intent viewer = tapFile(images, 1);
        assertEquals(ImageGallery.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("INDEX", -1));

        // an empty folder shows "No Found!"
        GalleryViewActivity gifs = section(g, 10);
        assertEquals(View.VISIBLE, gifs.noDataLayout.getVisibility());
        assertEquals("No Found!", gifs.noTextView.getText().toString());

        // a document opens in whatever app views it
        GalleryViewActivity docs = section(g, 3);
        rebindAd(docs.recyclerView, 1);
        Intent open = tapFile(docs, 0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(docs.items.get(0).filePath)), open.getData());
    }

    @Test
    public void imageViewerHidesItsBarOnAdPagesAndSharesTheVisibleItem() {
        GalleryViewActivity images = section(galleryFromHome(), 0);
        ImageGallery viewer = Robolectric.buildActivity(ImageGallery.class, tapFile(images, 0)).setup().get();
        idle();
        assertEquals(0, viewer.pager.getCurrentItem());
        viewer.pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, viewer.bottomBar.getVisibility());
        viewer.pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, viewer.bottomBar.getVisibility());
        while (next() != null) { }

        viewer.setLayout.performClick();
        Intent set = next();
        assertEquals(Intent.ACTION_SEND, set.getAction());
        assertEquals(settings.appPackage, set.getPackage());
        assertEquals(Uri.fromFile(new File(settings.paths.get(1))), set.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.shareLayout.performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(set.getParcelableExtra(Intent.EXTRA_STREAM), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void videoViewerWrapsForwardAndStopsAtTheFirst() {
        GalleryViewActivity videos = section(galleryFromHome(), 1);
        assertEquals(Arrays.asList("v2.mp4", "v1.mp4", settings.adKey), names(videos.items));
        Intent intent = tapFile(videos, 1);
        assertEquals(VideoGallery.class.getName(), intent.getComponent().getClassName());
        VideoGallery player = Robolectric.buildActivity(VideoGallery.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(settings.toUri(settings.paths.get(1)).toString(), video.getVideoURIString());

        // completion moves on; next after the last wraps to the first; previous stops at the first
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(2, player.currentIndex);
        player.nextListener.onClick(null);
        assertEquals(0, player.currentIndex);
        assertEquals(settings.toUri(settings.paths.get(0)).toString(), video.getVideoURIString());
        player.previousListener.onClick(null);
        assertEquals(0, player.currentIndex);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
