/*
 * Shows a vertical, divider-separated list of fixed folders, first the received group and then the
 * sent group, with an ad row after each group and a profile photos row at the end. onCreate builds
 * the list once from AppSettings folder paths. Each row holds a title, a folder and a type code
 * that the list pairs with its kind: 1 images, 2 videos, 3 audio, 4 documents, 5 gifs and 0 for ad
 * rows. The filled list goes to FolderAdapter together with an ActivityCallback for this activity.
 * Ads are requested on create, an interstitial on back, and a browse banner on every resume.
 */
package gallery.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import app.media.model.MediaFile;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import callback.ActivityCallback;

import app.media.browse.FolderAdapter;

public class GalleryActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;

    public Typeface typeface;

    /**
     * Shared settings instance that supplies the font name, every folder path and adKey.
     */
    public AppSettings settings = AppSettings.getInstance();

    /**
     * Rows in display order; onCreate fills the list before passing it to FolderAdapter.
     */
    public ArrayList<MediaFile> items = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has run.
        AdManager.getInstance().showInterstitial(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);

        //---- Keep screen on----//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        // createFromAsset throws if no asset has the name in settings.fontName.
        typeface = Typeface.createFromAsset(getAssets(), settings.fontName);

        recyclerView = findViewById(R.id.recyclerView);

        adContainer = findViewById(R.id.adbar);

        AdManager.getInstance().loadAdmobBanner(this, adContainer, false);
        AdManager.getInstance().showInterstitial(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        items.add(new MediaFile("Images", settings.imagesFolder, 1));
        items.add(new MediaFile("Videos", settings.videoFolder, 2));
        items.add(new MediaFile("Audio", settings.audioFolder, 3));
        items.add(new MediaFile("Documents", settings.documentsFolder, 4));
        items.add(new MediaFile("Animated Gifs", settings.gifFolder, 5));
        // Title and folder are both settings.adKey, with code 0. FolderAdapter shows adKey entries
        // as ad rows.
        items.add(new MediaFile(settings.adKey, settings.adKey, 0));
        // The sent group reuses the codes 1 to 5 of the received group, in the same order.
        items.add(new MediaFile("Sent Images", settings.imagesSentFolder, 1));
        items.add(new MediaFile("Sent Videos", settings.videoSentFolder, 2));
        items.add(new MediaFile("Sent Audio", settings.audioSentFolder, 3));
        items.add(new MediaFile("Sent Documents", settings.documentsSentFolder, 4));
        items.add(new MediaFile("Sent Gifs", settings.gifSentFolder, 5));
        items.add(new MediaFile(settings.adKey, settings.adKey, 0));
        // Profile photos carry code 1, the same code as the image folders.
        items.add(new MediaFile("Profile Photos", settings.profilePhotosFolder, 1));
        // FolderAdapter shows placeholder under each title; sections have no such text
        for (MediaFile item : items) item.placeholder = "";

        recyclerView.setAdapter(new FolderAdapter(this, items, new ActivityCallback(this)));

        // Finds the toolbar's title TextView by matching its text to the toolbar title and gives
        // it the custom font; this runs after setTitle, so the title text is already set.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) toolbar.getChildAt(i);
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(typeface);
                    break;
                }

            }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is handled like Back, so it also triggers the interstitial.
        if (item.getItemId() == android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the browse banner into banner_ad on every resume, including the first one right after
     * onCreate.
     */
    public final void onResume() {
        super.onResume();
        ImageView adView = findViewById(R.id.banner_ad);

        AdManager.getInstance().loadBrowseBanner(this, adView);
    }
}
