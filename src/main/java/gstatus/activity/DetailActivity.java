/*
 * Shows one status entry as a three-column grid of image paths. onCreate reads the INDEX extra and
 * takes that entry from the shared config.mediaList. It expands the entry's path template into one
 * path per page and splices config.adKey markers into the list. It then hands the list to
 * StatusAdapter with a GridClickListener. Both home and back leave through onBackPressed, which
 * shows an interstitial after the activity starts finishing.
 */
package gstatus.activity;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.StatusAdapter;

import ads.AdManager;
import ads.AppSettings;

import com.dorraro.whatstatusdownload.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import listener.GridClickListener;

import app.media.model.StatusInfo;

public class DetailActivity extends AppCompatActivity {

    public AppSettings config = AppSettings.getInstance();
    public Toolbar toolbar;
    public Typeface typeface;
    public RecyclerView recyclerView;
    public ArrayList<String> pathlist=new ArrayList<>();
    public LinearLayout nodataLayout;
    public ImageView icon;
    public TextView noText;
    public FrameLayout adbar;
    public StatusInfo statusInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.grid);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //--- Toolbar will now take on default Action Bar characteristics
        toolbar = (Toolbar) findViewById( R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeface= Typeface.createFromAsset(getAssets(),config.fontName);

        recyclerView = (RecyclerView) findViewById( R.id.recyclerView);
        nodataLayout =findViewById( R.id.no_data);
        icon =(ImageView)findViewById( R.id.icon);
        noText =(TextView)findViewById( R.id.no_text);

        //---set ads
        adbar = findViewById(R.id.adbar);
        AdManager.getInstance().loadAdmobBanner(DetailActivity.this,adbar, false);
        AdManager.getInstance().showInterstitial(DetailActivity.this);

        nodataLayout.setVisibility(View.GONE);
        noText.setText("No Found!");
        // Text size is scaled against a width of 720 with integer math, e.g. a 1080-pixel-wide
        // screen gives 1080*32/720 = 48 px.
        noText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (config.screenWidth*32/720));
        noText.setTypeface(typeface);
        GridLayoutManager layoutManager = new GridLayoutManager(DetailActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The icon is a square scaled against a height of 1280: a 1920-pixel-tall screen gives 225
        // px with a 22 px bottom margin, the 22.5 truncated.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(config.screenHeight*150/1280,config.screenHeight*150/1280);
        lp.bottomMargin = config.screenHeight*15/1280;
        icon.setLayoutParams(lp);

        getSupportActionBar().setTitle("Status");

        // getExtras must not be null, so the launching intent has to carry extras; a missing INDEX
        // selects entry 0, and the index must lie within config.mediaList.
        int index = getIntent().getExtras().getInt("INDEX", 0);
        statusInfo = config.mediaList.get(index);
        getSupportActionBar().setTitle(""+ statusInfo.name);

        // One path per page: "ABC" in the template becomes the 1-based page number, so pageCount 3
        // yields three paths numbered 1, 2, 3.
        for (int k=0; k< statusInfo.pageCount; k++){
            pathlist.add(statusInfo.path.replace("ABC",""+(k+1)));
        }

        // The loop bound is re-read on each pass, so markers inserted here extend the scan. Each
        // marker lands at a nonzero multiple of config.limit and shifts later paths right, so it
        // takes one slot of the next group. With limit 3 and paths p1 to p7, markers go to
        // positions 3 and 6, giving p1 p2 p3 AD p4 p5 AD p6 p7. config.limit must be nonzero once
        // there are two or more paths, or the modulo throws.
        for(int i = 0; i < pathlist.size(); i++){
            if(i != 0){
                if(i%config.limit == 0){
                    pathlist.add(i,config.adKey);
                }
            }
        }
        // *******SET ITEM CLICK LISTENER********
        StatusAdapter mAdapter = new StatusAdapter(DetailActivity.this, pathlist,new GridClickListener(DetailActivity.this));
        recyclerView.setAdapter( mAdapter );

        // This must run after the final setTitle, because it finds the title view by comparing
        // each child TextView's text with the current title; if no child matches, the font stays
        // unchanged.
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


    @Override
    public final void onResume(){
        super.onResume();
        AdManager.getInstance().loadBrowseBanner(this, (ImageView) findViewById(R.id.banner_ad));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(DetailActivity.this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();

        if ( id == android.R.id.home) {
            // Routes the Up arrow through onBackPressed so it also shows the interstitial; the
            // super result is still returned.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
