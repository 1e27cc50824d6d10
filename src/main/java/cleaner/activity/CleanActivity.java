/*
 * Shows the cleaner list screen: a vertical RecyclerView with dividers, a size readout, a no-data
 * icon and text, and banner ads. loadFolders shows the progress bar, empties mediaFiles, hides the
 * list and starts a PollingLoader on the configured cleaner path and options, passing it a
 * StatusLoadListener built on this activity. The load runs once from onCreate and again from
 * onResume only when the shared refreshNeeded flag is set.
 */
package cleaner.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dorraro.whatstatusdownload.R;
import com.dorraro.whatstatusdownload.daily.MyStatus;

import ads.AdManager;
import ads.AppSettings;

import androidx.appcompat.app.AppCompatActivity;

import media.PollingLoader;
import app.media.model.MediaFile;

import callbacks.StatusLoadListener;

import java.util.ArrayList;

public class CleanActivity extends AppCompatActivity {
   public static final int DEFAULT_VALUE = 0;
   public Toolbar toolbar;
   public AppSettings settings = AppSettings.getInstance();
   public RecyclerView recyclerView;
   public ImageView noDataIcon;
   public TextView noDataText;
   public FrameLayout adBar;
   /**
    * Cleared at the start of each loadFolders call.
    */
   public ArrayList<MediaFile> mediaFiles = new ArrayList<>();
   public Typeface typeface;
   public ProgressBar progressBar;
   public LinearLayout sizeLayout;
   public TextView sizeValue, sizeText;

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      AdManager.getInstance().showInterstitial(this);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.grid);
      // Keep the screen on
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
      recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      noDataIcon = (ImageView) findViewById(R.id.icon);
      noDataText = (TextView) findViewById(R.id.no_text);
      adBar = (FrameLayout) findViewById(R.id.adbar);
      AdManager.getInstance().loadAdmobBanner(this, adBar, false);
      AdManager.getInstance().showInterstitial(this);
      noDataText.setText("No Found!");
      // Font Size
      noDataText.setTextSize(0, 32 * settings.screenWidth / 720);
      noDataText.setTypeface(typeface);
      // A square icon sized from the screen height: 150 * 1920 / 1280 = 225 px on a 1920-high
      // screen.
      LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(150 * settings.screenHeight / 1280, 150 * settings.screenHeight / 1280);
      vParams.bottomMargin = 15 * settings.screenHeight / 1280;
      noDataIcon.setLayoutParams(vParams);
      progressBar = (ProgressBar) findViewById(R.id.progressBar);
      sizeLayout = (LinearLayout) findViewById(R.id.mb_linear);
      sizeValue = (TextView) findViewById(R.id.mb_value);
      sizeText = (TextView) findViewById(R.id.mb_text);
      // Mb Text Size
      sizeValue.setTextSize(0, 70 * settings.screenWidth / 720);
      sizeValue.setTypeface(typeface);
      sizeText.setTextSize(0, 25 * settings.screenWidth / 720);
      sizeText.setTypeface(typeface);
      sizeLayout.setPadding(0, 10 * settings.screenHeight / 720, 0, 10 * settings.screenHeight / 720);
      sizeText.setPadding(0, 5 * settings.screenHeight / 720, 0, 0);
      getSupportActionBar().setTitle("Cleaner");
      // With more than one configured app entry the title names the current one. This comes before
      // the title-font loop, so the loop matches the final title.
      if (settings.items.size() > 1) {
         getSupportActionBar().setTitle(MyStatus.getCurrent() + " Cleaner");
      }
      LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(llm);
      recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
      loadFolders();
      // Title font
      for (int i = 0; i < toolbar.getChildCount(); i++) {
         View view = toolbar.getChildAt(i);
         if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().equals(toolbar.getTitle())) {
               tv.setTypeface(typeface);
               break;
            }
         }
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         onBackPressed();
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onResume() {
      super.onResume();
      AdManager.getInstance().loadBrowseBanner(this, (ImageView) findViewById(R.id.banner_ad));
      try {
         // The flag lives in the shared settings, so another screen can set it. Clearing it before
         // the reload means later resumes skip the reload until it is set again. onCreate has
         // already loaded once, so the first resume loads again only if the flag was already set.
         if (settings.refreshNeeded) {
            settings.refreshNeeded = false;
            loadFolders();
         }
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Hides the list and shows progress so old rows are not on screen during the load. Only the
    * PollingLoader constructor is called and the object is not kept, so its listener is the only
    * link back to this activity.
    */
   public final void loadFolders() {
      progressBar.setVisibility(View.VISIBLE);
      mediaFiles.clear();
      recyclerView.setVisibility(View.GONE);
      new PollingLoader(CleanActivity.this, settings.cleanerPath, settings.cleanerOptions, new StatusLoadListener(this));
   }
}
