/*
 * Lists the files of one folder and opens them when tapped. onCreate reads a title, a folder path
 * and a type code from Intent extras whose keys are AppSettings folder strings. It uses a 3-column
 * grid for codes 1, 2 and 5 and a divider list for any other code, then shows the loader and
 * starts a MediaLoader with a MediaLoadCallback. openItem either copies every item's location into
 * the shared settings.paths list and opens ImageGallery or VideoGallery at the tapped index, or
 * passes the item to FileShareHelper.
 */
package gallery.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;
import ads.LoaderDialog;

import app.cleaner.MediaLoadCallback;

import app.media.FileShareHelper;
import app.media.MediaLoader;
import app.media.model.MediaFile;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class GalleryViewActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout;
    public ImageView iconView;
    public TextView noTextView;
    public FrameLayout adContainer;

    public Typeface typeface;

    public String title;
    public String folderPath;

    public int galleryType;

    public AppSettings settings = AppSettings.getInstance();
    public LoaderDialog loader;

    /**
     * Entries that openItem and collectPaths read by position; onCreate clears the list before
     * loading starts.
     */
    public ArrayList<MediaFile> items = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has run.
        AdManager.getInstance().showInterstitial(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);

        //---- Keep screen on----//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loader = new LoaderDialog(this);
        typeface = Typeface.createFromAsset(getAssets(), settings.fontName);

        recyclerView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.no_data);
        iconView = findViewById(R.id.icon);
        noTextView = findViewById(R.id.no_text);
        adContainer = findViewById(R.id.adbar);

        AdManager.getInstance().loadAdmobBanner(this, adContainer, false);
        AdManager.getInstance().showInterstitial(this);

        noTextView.setText("No Found!");
        // Text size scales from a 720-pixel-wide base: on a 1080-wide screen, 1080*32/720 = 48 px.
        noTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 32 / 720);
        noTextView.setTypeface(typeface);

        // The launching Intent must carry extras whose keys are the values of
        // settings.imagesFolder, videoFolder and audioFolder; these keys are used here as extra
        // names, not as folders.
        title = getIntent().getExtras().getString(settings.imagesFolder);
        folderPath = getIntent().getExtras().getString(settings.videoFolder);
        // getInt yields 0 when the key is missing, which selects the list layout here and the
        // FileShareHelper branch in openItem.
        galleryType = getIntent().getExtras().getInt(settings.audioFolder);

        if (galleryType == 1 || galleryType == 2 || galleryType == 5) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }

        // Icon side scales from a 1280 height: on a 1920-tall screen, 1920*150/1280 = 225 px, and
        // the margin is 1920*15/1280 = 22 px after integer division.
        int size = settings.screenHeight * 150 / 1280;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.bottomMargin = settings.screenHeight * 15 / 1280;
        iconView.setLayoutParams(params);

        // Joining with an empty string shows the text null instead of passing a null title.
        getSupportActionBar().setTitle("" + title);
        items.clear();
        // The loader is shown before the load starts.
        loader.showSafely();
        // The MediaLoader is created but not stored in any field of this activity.
        new MediaLoader(this, settings.typeOther, folderPath,
                new MediaLoadCallback(this, 2));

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

    public final void onResume() {
        super.onResume();
        ImageView adView = findViewById(R.id.banner_ad);

        // Reloads the browse banner on every resume.
        AdManager.getInstance().loadBrowseBanner(this, adView);
    }

    /**
     * Code 1 opens the image pager and code 2 the video player, both at position over the whole
     * folder; code 5 is drawn as a grid but goes to FileShareHelper like every other code.
     */
    public final void openItem(int position) {
        if (galleryType == 1) {
            // collectPaths has to run before startActivity because the galleries read
            // settings.paths, not the Intent.
            collectPaths();
            Intent intent = new Intent(this, ImageGallery.class);
            intent.putExtra("INDEX", position);
            startActivity(intent);
        } else if (galleryType == 2) {
            collectPaths();
            Intent intent = new Intent(this, VideoGallery.class);
            intent.putExtra("INDEX", position);
            startActivity(intent);
        } else {
            FileShareHelper.getInstance().openFile(this, items.get(position));
        }
    }

    /**
     * Replaces settings.paths with each item's uri text or filePath in item order, so a gallery
     * index equals the position here.
     */
    public final void collectPaths() {
        settings.paths.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isUri) {
                settings.paths.add(items.get(i).uri.toString());
            } else {
                settings.paths.add(items.get(i).filePath);
            }
        }
    }
}
