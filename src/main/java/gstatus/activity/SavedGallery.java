/*
 * Pages through the saved files listed in the shared config.paths and lets the user delete, share
 * or send the one on screen. onCreate reads INDEX, builds the pager with GalleryPagerAdapter and
 * turns the first bottom button into a Delete button. currentIndex tracks the visible page and is
 * the index every button acts on. After a delete, onClick removes the entry from config.paths and
 * posts message 888 to SavedActivity.handler. It then rebuilds the pager, or finishes when the
 * list is empty.
 */
package gstatus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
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

import ads.AdManager;
import ads.AppSettings;

import com.dorraro.whatstatusdownload.R;

import androidx.appcompat.app.AppCompatActivity;

import gallery.GalleryPagerAdapter;

import java.io.File;

import app.media.FileShareHelper;

import listeners.ButtonClickListener;

public class SavedGallery extends AppCompatActivity {

    public AppSettings config = AppSettings.getInstance();
    public Toolbar toolbar;
    public Typeface typeface;
    public ViewPager viewPager;
    public LinearLayout bottomLayout;
    public LinearLayout deleteLayout;
    public ImageView icon;
    public TextView deleteText;
    public LinearLayout setLayout;
    public ImageView setIcon;
    public TextView setText;
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public FrameLayout adbar;

    /**
     * Index into config.paths of the page on screen; onPageSelected updates it, and it is clamped
     * after a delete.
     */
    public int currentIndex=0;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(SavedGallery.this);
    }

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.image_gallery);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //--- Toolbar will now take on default Action Bar characteristics
        toolbar = (Toolbar) findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        typeface= Typeface.createFromAsset(getAssets(),config.fontName);

        viewPager =(ViewPager) findViewById(R.id.viewpager);
        bottomLayout =(LinearLayout)findViewById(R.id.bottom_linear);
        // The layout's save slot is reused as the delete button; its icon and label are swapped
        // further down.
        deleteLayout =(LinearLayout)findViewById(R.id.save_linear);
        icon =(ImageView)findViewById(R.id.save_icon);
        deleteText =(TextView)findViewById(R.id.save_text);
        setLayout =(LinearLayout)findViewById(R.id.set_linear);
        setIcon =(ImageView)findViewById(R.id.set_icon);
        setText =(TextView)findViewById(R.id.set_text);
        shareLayout =(LinearLayout)findViewById(R.id.share_linear);
        shareIcon =(ImageView)findViewById(R.id.share_icon);
        shareText =(TextView)findViewById(R.id.share_text);

        //---set ads
        adbar = findViewById(R.id.adbar);
        AdManager.getInstance().loadAdmobBanner(SavedGallery.this,adbar, false);
        AdManager.getInstance().showInterstitial(SavedGallery.this);

        // On a 1080 by 1920 screen this gives 40 px text, a 195 px bar and 90 px square icons,
        // each value truncated by integer division.
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        deleteText.setTypeface(typeface);
        setText.setTypeface(typeface);
        shareText.setTypeface(typeface);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,config.screenHeight*130/1280);
        bottomLayout.setLayoutParams(lp);

        lp = new LinearLayout.LayoutParams(config.screenHeight*60/1280,config.screenHeight*60/1280);
        icon.setLayoutParams(lp);
        setIcon.setLayoutParams(lp);
        shareIcon.setLayoutParams(lp);

        // getInt without a default still yields 0 for a missing INDEX, but getExtras itself must
        // not be null.
        currentIndex = getIntent().getExtras().getInt("INDEX");

        icon.setImageResource(R.drawable.delete);
        deleteText.setText("Delete");

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(SavedGallery.this,config.paths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                currentIndex = position;
                if(config.paths.get(position).equals(config.adKey)){
                    bottomLayout.setVisibility(View.INVISIBLE);
                }else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public final void onPageScrollStateChanged(int state) {}
        });

        // Delete taps go to ButtonClickListener with argument 1, not to onClick; the delete branch
        // of onClick runs only when onClick is called with deleteLayout.
        deleteLayout.setOnClickListener(new ButtonClickListener(this,1));
        setLayout.setOnClickListener(this::onClick);
        shareLayout.setOnClickListener(this::onClick);

        for (int i=0; i<toolbar.getChildCount(); i++) { //set font
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView){
                TextView tv = (TextView) view;
                if(tv.getText().equals(toolbar.getTitle())){
                    tv.setTypeface(typeface);
                    break;
                }
            }
        }

    }

    public void onClick(View v) {

        if (v == deleteLayout) {
            try {
                // On an ad-marker page no file exists on disk, so nothing happens; a failed delete
                // likewise leaves the list and the pager unchanged.
                File file = new File(config.paths.get(currentIndex));
                if (file.exists()) {
                    boolean isDeleted = file.delete();
                    if (isDeleted) {
                        // The entry is removed only after the file is gone, which keeps
                        // config.paths in step with the disk.
                        config.paths.remove(currentIndex);

                        Message msg = new Message();
                        msg.what = 888;
                        // SavedActivity.handler is static and stays null until a SavedActivity has
                        // been created; in that case the message is skipped.
                        if (SavedActivity.handler != null) {
                            SavedActivity.handler.sendMessage(msg);
                        }

                        if (config.paths.size() > 0) {
                            // A step back is needed only when the last page was removed. With 3
                            // entries at index 2, the list drops to 2 and the index to 1. Deleting
                            // index 0 keeps index 0, which now shows the former second entry.
                            if (currentIndex >= config.paths.size()) {
                                currentIndex = currentIndex - 1;
                            }
                            // Setting a new adapter makes the pager rebuild its pages from the
                            // shortened list.
                            GalleryPagerAdapter adapter = new GalleryPagerAdapter(SavedGallery.this, config.paths);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(currentIndex);

                            // Sets the bar for the page now shown, matching what onPageSelected
                            // does on a swipe.
                            if (config.paths.get(currentIndex).equals(config.adKey)) {
                                bottomLayout.setVisibility(View.INVISIBLE);
                            } else {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Closes the gallery once no entries remain, since currentIndex would
                            // have nothing to point at.
                            finish();
                        }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (v == setLayout) {
            // Saved files are already local, so both share actions get the path directly with no
            // download, unlike in PagerActivity.
            FileShareHelper.getInstance().share(SavedGallery.this, config.paths.get(currentIndex));
        } else if (v == shareLayout) {
            FileShareHelper.getInstance().shareChooser(SavedGallery.this, config.paths.get(currentIndex));
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ( id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
