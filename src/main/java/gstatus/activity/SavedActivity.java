/*
 * Lists the files already saved in the status directory as a three-column grid. onCreate sets up
 * the toolbar, sizes and an interstitial, then calls loadSavedFiles. That method rebuilds
 * mediaList from the folder, splices in config.adKey markers, and either attaches a MediaAdapter
 * or shows the empty view with an ad in its place. At the end, onCreate stores a new Handler in
 * the static field handler, through which SavedGallery reports deletions.
 */
package gstatus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;
import ads.AppSettings;

import com.dorraro.whatstatusdownload.R;

import events.ItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

import app.media.browse.MediaAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import listener.HandlerCallback;

import app.media.model.MediaFile;
import app.media.model.ModifiedDateComparator;

public class SavedActivity extends AppCompatActivity {

    public AppSettings config = AppSettings.getInstance();
    public Toolbar toolbar;
    public Typeface typeface;
    public RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on each loadSavedFiles call; it mixes real files with ad-marker entries
     * built from config.adKey.
     */
    public ArrayList<MediaFile> mediaList=new ArrayList<>();
    public LinearLayout nodataLayout;
    public ImageView icon;
    public TextView noText;
    public FrameLayout adbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //--- Toolbar will now take on default Action Bar characteristics
        toolbar = (Toolbar) findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeface= Typeface.createFromAsset(getAssets(),config.fontName);

        recyclerView = (RecyclerView) findViewById( R.id.recyclerView);
        nodataLayout =(LinearLayout)findViewById( R.id.no_data);
        icon =(ImageView)findViewById( R.id.icon);
        noText =(TextView)findViewById( R.id.no_text);

        //---set ads
        adbar = findViewById(R.id.adbar);
        AdManager.getInstance().showInterstitial(SavedActivity.this);

        noText.setText("No Found!");
        noText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*32/720));
        noText.setTypeface(typeface);

        GridLayoutManager layoutManager = new GridLayoutManager(SavedActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(config.screenHeight*150/1280,config.screenHeight*150/1280);
        lp.bottomMargin = config.screenHeight*15/1280;
        icon.setLayoutParams(lp);

        getSupportActionBar().setTitle("Downloaded Status");

        loadSavedFiles();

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

        // Assigned only at the end of onCreate, so the field stays null until a SavedActivity has
        // been created, and SavedGallery checks for null before sending message 888. Because the
        // field is static, it outlives this instance, and each later onCreate replaces it.
        handler=new Handler(new HandlerCallback(SavedActivity.this));

    }

    public static Handler handler;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(SavedActivity.this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();

        if ( id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void loadSavedFiles(){

        File saveDirectory =config.getStatusDirectory();
        mediaList.clear();
        // A missing or non-directory path leaves mediaList empty and falls through to the no-data
        // branch; listFiles can return null on an I/O error, hence the null check.
        if(saveDirectory.isDirectory()){
            File[] allFiles = saveDirectory.listFiles();
            if(allFiles != null && allFiles.length > 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    // Only regular files are kept whose path does not contain ".nomedia" and whose
                    // length is above zero, so empty files never appear.
                    if(!allFiles[i].isDirectory()){
                        String filePath =allFiles[i].getAbsolutePath();
                        if(!filePath.contains(".nomedia")){
                            File singleFile = new File(filePath);
                            long fileSize = singleFile.length();
                            if(fileSize > 0){
                                MediaFile mediaFile = new MediaFile(singleFile.getName(),config.getMimeType(filePath), fileSize, filePath);
                                mediaFile.placeholder = "";
                                mediaList.add(mediaFile);
                            }
                        }
                    }
                }

                Collections.sort(mediaList, new ModifiedDateComparator());
            }
        }

        if(mediaList.size()>0){

            if(mediaList.size() > 0){
                // Markers go to nonzero multiples of 10 while the loop bound grows with the list:
                // 25 files give markers at 10 and 20, for 27 entries in all. With exactly 10
                // files, the last index checked is 9, so none is added here.
                for (int i=0;i<mediaList.size();i++){
                    if(i != 0){
                        if(i%10 == 0){
                            mediaList.add(i,new MediaFile(config.adKey));
                        }
                    }
                }
                // A list still under 10 entries gets one marker at the end, e.g. 4 files become 5
                // entries, while a list of exactly 10 files ends with no marker at all.
                if(mediaList.size()<10){
                    mediaList.add(new MediaFile(config.adKey));
                }
            }

            MediaAdapter mediaAdapter = new MediaAdapter(SavedActivity.this, mediaList, config.typeImage, true, new ItemClickListener(SavedActivity.this));
            recyclerView.setAdapter( mediaAdapter );

            nodataLayout.setVisibility(View.GONE);
            // The banner loads only when there is at least one file; the empty branch fills the
            // same adbar with a native or list ad instead.
            AdManager.getInstance().loadAdmobBanner(SavedActivity.this,adbar, false);
        }else {
            nodataLayout.setVisibility(View.VISIBLE);
            if (config.useAds){
                AdManager.getInstance().populateNativeAd(SavedActivity.this,
                        adbar,R.layout.native_progress);
            }else {
                // Without ads enabled, adbar becomes a fixed box scaled against a width of 720: a
                // 1080-pixel-wide screen gives 1080 by 750 px, holding a new ImageView for the
                // list banner.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(config.screenWidth,config.screenWidth*500/720);
                adbar.setLayoutParams(lp);
                ImageView imageView=new ImageView(SavedActivity.this);
                adbar.addView(imageView);
                AdManager.getInstance().loadListBanner(SavedActivity.this,imageView);
            }
        }
    }

}
