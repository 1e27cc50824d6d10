/*
 * Pages through images whose locations are in the shared settings.paths list, starting at the
 * INDEX extra, with a bottom bar of actions. GalleryPagerAdapter draws the pages from that list.
 * The page listener keeps currentIndex in step with the visible page, and the button handlers read
 * settings.paths at currentIndex, so the list must stay the same while this screen is open. The
 * save button is hidden; the set and share buttons go to FileShareHelper.
 */
package gallery.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import app.media.FileShareHelper;

import androidx.appcompat.app.AppCompatActivity;

import gallery.GalleryPagerAdapter;

public class ImageGallery extends AppCompatActivity {

    public Toolbar toolbar;
    public ViewPager pager;

    public LinearLayout bottomBar;
    public LinearLayout saveLayout;
    public ImageView saveIcon;
    public TextView saveText;
    public LinearLayout setLayout;
    public ImageView setIcon;
    public TextView setText;
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public FrameLayout adContainer;

    public Typeface typeface;

    public AppSettings settings = AppSettings.getInstance();

    /**
     * Position in settings.paths of the visible page; set from INDEX, then updated by
     * onPageSelected.
     */
    public int currentIndex = 0;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has run.
        AdManager.getInstance().showInterstitial(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);

        //---- Keep screen on----//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
        pager = findViewById(R.id.viewpager);
        bottomBar = findViewById(R.id.bottom_linear);
        saveLayout = findViewById(R.id.save_linear);
        saveIcon = findViewById(R.id.save_icon);
        saveText = findViewById(R.id.save_text);
        setLayout = findViewById(R.id.set_linear);
        setIcon = findViewById(R.id.set_icon);
        setText = findViewById(R.id.set_text);
        shareLayout = findViewById(R.id.share_linear);
        shareIcon = findViewById(R.id.share_icon);
        shareText = findViewById(R.id.share_text);
        adContainer = findViewById(R.id.adbar);

        AdManager.getInstance().loadAdmobBanner(this, adContainer, false);
        AdManager.getInstance().showInterstitial(this);

        // The labels take 27/720 of the screen width: 27 px on a 720-wide screen, and 1080*27/720
        // = 40 px after integer division on a 1080-wide one.
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        saveText.setTypeface(typeface);
        setText.setTypeface(typeface);
        shareText.setTypeface(typeface);

        // The bar takes 130/1280 of the screen height, 195 px on a 1920-tall screen; the icons
        // below take 60/1280, which is 90 px.
        int barHeight = settings.screenHeight * 130 / 1280;
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        bottomBar.setLayoutParams(bottomParams);

        int iconSize = settings.screenHeight * 60 / 1280;
        // One LayoutParams object is shared by all three icons, so changing it resizes all of
        // them.
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(iconSize, iconSize);
        saveIcon.setLayoutParams(paramsIcon);
        setIcon.setLayoutParams(paramsIcon);
        shareIcon.setLayoutParams(paramsIcon);

        // Must be a valid index into settings.paths as GalleryViewActivity.collectPaths filled it.
        currentIndex = getIntent().getExtras().getInt("INDEX");

        // onClick has no case for saveLayout, so hiding it removes the only way to reach that
        // button.
        saveLayout.setVisibility(View.GONE);

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, settings.paths);

        pager.setAdapter(adapter);
        // The page listener is attached after this call, so it does not run for the starting page.
        pager.setCurrentItem(currentIndex);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the buttons acting on the image that is on screen.
                currentIndex = position;
                // the bottom bar is hidden on ad pages
                if (settings.paths.get(position).equals(settings.adKey)) {
                    bottomBar.setVisibility(View.INVISIBLE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // All three buttons share onClick, which tells them apart by comparing view identity.
        saveLayout.setOnClickListener(this::onClick);
        setLayout.setOnClickListener(this::onClick);
        shareLayout.setOnClickListener(this::onClick);

        // Matches the toolbar TextView whose text equals the title, which is empty here; if none
        // matches, no font is applied.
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        if (v == setLayout) {
            // The set button calls share and the share button calls shareChooser; both receive the
            // raw path string, which may be Uri text or a file path.
            FileShareHelper.getInstance().share(this, settings.paths.get(currentIndex));
        } else if (v == shareLayout) {
            FileShareHelper.getInstance().shareChooser(this, settings.paths.get(currentIndex));
        }
    }
}
