/*
 * Shows two tabs, Received and Sent, each holding a CleanerFragment built from the title, data and
 * type passed in the launching intent. onCreate reads those extras first, because createFragment
 * copies the type and data fields into each fragment's arguments. The tabs and the toolbar title
 * then get the typeface named in settings.
 */
package cleaner.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import app.cleaner.CleanerFragment;
import app.folder.TabsPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

public class CleanGridActivity extends AppCompatActivity {
   public Toolbar toolbar;
   public AppSettings settings = AppSettings.getInstance();
   public TabLayout tabLayout;
   public ViewPager viewPager;
   public Typeface typeface;
   public FrameLayout adBar;
   public String title;
   public String data;
   public int type;
   public CleanerFragment receivedFragment, sentFragment;

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      AdManager.getInstance().showInterstitial(this);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.cleaner_tab);
      // Keep the screen on
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      adBar = (FrameLayout) findViewById(R.id.adbar);
      AdManager.getInstance().loadAdmobBanner(this, adBar, false);
      AdManager.getInstance().showInterstitial(this);
      // getExtras() must be non-null, so this screen expects to be started with an intent that
      // carries these keys; the key names come from settings.
      title = getIntent().getExtras().getString(settings.titleKey);
      data = getIntent().getExtras().getString(settings.dataKey);
      type = getIntent().getExtras().getInt(settings.typeKey);
      // Title
      getSupportActionBar().setTitle("" + title);
      typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
      tabLayout = (TabLayout) findViewById(R.id.tabs);
      viewPager = (ViewPager) findViewById(R.id.viewpager);
      // Must follow the reads above: createFragment copies the type and data fields, so calling it
      // earlier would pass 0 and null.
      receivedFragment = createFragment(false);
      sentFragment = createFragment(true);
      TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
      adapter.addFragment(receivedFragment, "Received");
      adapter.addFragment(sentFragment, "Sent");
      viewPager.setAdapter(adapter);
      // Keeps up to two pages on each side alive, so both fragments stay created while the user
      // switches tabs.
      viewPager.setOffscreenPageLimit(2);
      tabLayout.setupWithViewPager(viewPager);
      // Tab font
      ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
      int tabsCount = vg.getChildCount();
      for (int j = 0; j < tabsCount; j++) {
         ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
         int tabChildsCount = vgTab.getChildCount();
         for (int i = 0; i < tabChildsCount; i++) {
            View tabViewChild = vgTab.getChildAt(i);
            if (tabViewChild instanceof TextView) {
               ((TextView) tabViewChild).setTypeface(typeface);
            }
         }
      }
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

   /**
    * Returns a new fragment whose arguments carry TYPE, DATA and the SENT flag, which is false for
    * the received tab and true for the sent tab.
    */
   public final CleanerFragment createFragment(boolean sent) {
      CleanerFragment cf = new CleanerFragment();
      Bundle b = new Bundle();
      b.putInt("TYPE", type);
      b.putBoolean("SENT", sent);
      b.putString("DATA", data);
      cf.setArguments(b);
      return cf;
   }
}
