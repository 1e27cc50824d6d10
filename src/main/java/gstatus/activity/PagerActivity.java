/*
 * Pages through the image URLs in the shared config.paths and lets the user save, send or share
 * the one on screen. onCreate reads the TITLE and INDEX extras, builds the pager and the bottom
 * bar, and tracks the visible page in currentIndex. Each of the three buttons records its choice
 * in shareAction and calls saveImage. saveImage either reuses a file already saved under the
 * public Pictures folder or downloads it with FileDownloader. Both routes end in
 * performShareAction, which reads shareAction to decide what to do with the file.
 */
package gstatus.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import adapter.StatusPagerAdapter;

import ads.AdManager;
import ads.AppSettings;
import ads.CompressProgressDialog;

import com.dorraro.whatstatusdownload.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.media.FileDownloader;
import app.media.FileShareHelper;

public class PagerActivity extends AppCompatActivity implements FileDownloader.DownloadCallback {

    public AppSettings config = AppSettings.getInstance();
    public Toolbar toolbar;
    public Typeface typeface;
    public ViewPager viewPager;
    public LinearLayout bottomLayout;
    public LinearLayout saveLayout;
    public ImageView saveIcon;
    public TextView saveText;
    public LinearLayout setLayout;
    public ImageView setIcon;
    public TextView setText;
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public FrameLayout adbar;

    /**
     * Shown while a download runs and dismissed in performShareAction; onCreate creates it once so
     * each saveImage call reuses the same dialog.
     */
    public CompressProgressDialog progressDialog;
    /**
     * An empty string means the current image is not on disk yet; saveImage rewrites this field on
     * every call.
     */
    public String savedPath = "";
    /**
     * currentIndex follows the pager's selected page. shareAction is 0 for save, 1 for share and 2
     * for the share chooser. It is read when performShareAction runs, not when a download starts,
     * so the latest tap decides.
     */
    public int currentIndex=0,shareAction=0;
    public String title;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(PagerActivity.this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.pager_gallery);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //--- Toolbar will now take on default Action Bar characteristics
        toolbar = (Toolbar) findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is also the prefix of saved file names in saveImage; a missing TITLE gives an
        // empty prefix, and getExtras must not be null.
        title=getIntent().getExtras().getString("TITLE", "");
        getSupportActionBar().setTitle(""+title);

        typeface= Typeface.createFromAsset(getAssets(),config.fontName);

        progressDialog = new CompressProgressDialog(this);

        viewPager =findViewById(R.id.viewpager);
        bottomLayout =findViewById(R.id.bottom_linear);
        saveLayout =findViewById(R.id.save_linear);
        saveIcon =findViewById(R.id.save_icon);
        saveText =findViewById(R.id.save_text);
        setLayout =findViewById(R.id.set_linear);
        setIcon =findViewById(R.id.set_icon);
        setText =findViewById(R.id.set_text);
        shareLayout =findViewById(R.id.share_linear);
        shareIcon =findViewById(R.id.share_icon);
        shareText =findViewById(R.id.share_text);

        //---set ads
        adbar = findViewById(R.id.adbar);
        AdManager.getInstance().loadAdmobBanner(PagerActivity.this,adbar, false);
        AdManager.getInstance().showInterstitial(PagerActivity.this);

        // Scaled against a width of 720: a 1080-pixel-wide screen gives 1080*27/720 = 40 px, the
        // 40.5 truncated.
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*27/720));
        saveText.setTypeface(typeface);
        setText.setTypeface(typeface);
        shareText.setTypeface(typeface);

        // Scaled against a height of 1280: a 1920-pixel-tall screen gives a 195 px bar, and the
        // icons below get 90 px squares from one shared LayoutParams.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,config.screenHeight*130/1280);
        bottomLayout.setLayoutParams(lp);

        lp = new LinearLayout.LayoutParams(config.screenHeight*60/1280,config.screenHeight*60/1280);
        saveIcon.setLayoutParams(lp);
        setIcon.setLayoutParams(lp);
        shareIcon.setLayoutParams(lp);

        // This must be a valid index into config.paths; a missing INDEX opens the first page.
        currentIndex = getIntent().getExtras().getInt("INDEX", 0);

        StatusPagerAdapter adapter = new StatusPagerAdapter(PagerActivity.this,config.paths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Kept in step with the pager so that saveImage acts on the page on screen.
                currentIndex = position;
                // Hides the bottom bar on ad marker pages. INVISIBLE keeps its space, so the pager
                // height does not change. This only runs on page changes, not for the starting
                // page.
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

        saveLayout.setOnClickListener(this::onClick);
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

    /**
     * The clicked view is compared with the stored layout fields, and any other view has no
     * effect. shareAction is assigned before saveImage, so the choice is in place for both the
     * immediate route and the download route.
     */
    public void onClick(View v) {

        if(v==saveLayout){
            shareAction=0;
            saveImage();
        }else if(v==setLayout){
            shareAction=1;
            saveImage();
        }else if(v==shareLayout){
            shareAction=2;
            saveImage();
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

    @Override
    public final void onResume(){
        super.onResume();
        AdManager.getInstance().loadBrowseBanner(this, (ImageView) findViewById(R.id.banner_ad));
    }

    @Override
    public final void performShareAction(String filepath){
        // Called directly by saveImage when the file already exists, and by FileDownloader as its
        // DownloadCallback when a download finishes. The dialog is therefore dismissed on both
        // routes, including the one that never showed it. A shareAction outside 0 to 2 only
        // dismisses it.
        progressDialog.dismiss();
        if(shareAction==0){
            Toast.makeText(this, "Download Successfully!", Toast.LENGTH_SHORT).show();
        }else if(shareAction==1){
            FileShareHelper.getInstance().share(PagerActivity.this, filepath);
        }else if(shareAction==2){
            FileShareHelper.getInstance().shareChooser(PagerActivity.this, filepath);
        }
    }


    public final void saveImage(){
        // The name comes from the title and the image's URL, e.g. title "Nature" gives
        // "Nature_<hash of the URL>.jpg", so a later tap on the same image finds the same file,
        // even when the list has changed and another image sits at this position.
        String fileName= title+"_"+config.paths.get(currentIndex).hashCode()+".jpg";
        // The folder is created on demand so the output path built below has a parent directory.
        File statusFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), config.statusFolderName);
        if(!statusFolder.exists()){
            statusFolder.mkdirs();
        }
        String output = statusFolder.getAbsolutePath() + File.separator + fileName;
        File file = new File(output);
        // A file already on disk skips the download entirely; a second save of the same image just
        // shows the toast again.
        if(file.exists()){
            savedPath =output;
        }else {
            savedPath ="";
        }


        // download the image first if it is not saved yet
        if(savedPath.equals("")){
            progressDialog.show();
            // The same dialog is reused across downloads, so its bar is reset to zero before each
            // one.
            progressDialog.progressBar.setProgress(0);
            String imageUrl = config.paths.get(currentIndex);
            FileDownloader downloader = new FileDownloader(PagerActivity.this, imageUrl, fileName, PagerActivity.this);
            // Runs on the shared thread-pool executor rather than AsyncTask's default serial one,
            // so this download does not queue behind other tasks; the result arrives through
            // performShareAction.
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            performShareAction(savedPath);
        }
    }
}
