/*
 * Builds the main screen. It sets ad metadata, a banner and an interstitial, a navigation drawer,
 * a four-tab bottom bar sized from the screen, and StatusFragment in the content frame. It then
 * checks external storage for the media folders of three apps, stores the matches in
 * settings.items and picks the current one through MyStatus. When more than one app matches, a
 * spinner lets the user switch between them. Bottom-bar taps and drawer callbacks both lead to
 * handleMenuItem, which turns a settings type code into an activity, a share chooser or a store
 * page.
 */
package com.dorraro.whatstatusdownload;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdManager;
import ads.AppSettings;

import app.cleaner.CancelDeleteListener;
import app.media.model.MediaRef;

import chat.DirectActivity;

import cleaner.activity.CleanActivity;

import com.dorraro.whatstatusdownload.daily.MyStatus;
import com.dorraro.whatstatusdownload.fragment.LeftDrawer;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import gallery.activity.GalleryActivity;

import gstatus.activity.SavedActivity;
import gstatus.activity.StatusActivity;

import home.StatusFragment;

import java.io.File;
import java.util.ArrayList;

import listeners.DrawerOpenTask;
import listeners.ExitDialogListener;
import listeners.PositiveRateListener;
import listeners.UnityAdsListener;

import navigation.AdapterClickListener;

public class MainActivity extends AppCompatActivity {
  public static final int defaultFlag = 0;
  public AppSettings settings = AppSettings.getInstance();
  public ImageView getStatusIcon, directIcon, cleanerIcon, galleryIcon;
  @Override
  public final void onBackPressed() {

    // super.onBackPressed is never called here. Back with the drawer closed therefore does not
    // leave the screen by itself; what happens next depends on the listeners attached to the
    // dialog's three buttons.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawers();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);

      builder.setTitle("Rate this app");
      builder.setMessage(
              "If you enjoy this app, please take a moment to rate this app. It won't take more than a minute. Thank you for your support!");
      builder.setPositiveButton("RATE", new PositiveRateListener(this));
      builder.setNegativeButton("NO, THANKS", CancelDeleteListener.INSTANCE);
      builder.setNeutralButton("EXIT", new ExitDialogListener(this));

      builder.create().show();
    }
  }
  /**
   * Bottom-bar taps become type codes for handleMenuItem: the status tab sends typeImage, the
   * direct tab typeVideo and the cleaner tab typeDocument. Those open the status screen,
   * DirectActivity and CleanActivity respectively. The gallery tab skips handleMenuItem and starts
   * GalleryActivity itself.
   */
  public void onClick(View v) {
    if (v == getStatusLayout) {
      handleMenuItem(settings.typeImage);
    } else if (v == directLayout) {
      handleMenuItem(settings.typeVideo);
    } else if (v == cleanerLayout) {
      handleMenuItem(settings.typeDocument);
    } else if (v == galleryLayout) {
      MyStatus.logClick("gallery");
      startActivity(new Intent(this, GalleryActivity.class));
    }
  }

  public LinearLayout bottomLayout;
  public LinearLayout getStatusLayout;
  public TextView getStatusText;
  public LinearLayout directLayout;
  public TextView directText;
  public LinearLayout cleanerLayout;
  public TextView cleanerText;
  public LinearLayout galleryLayout;
  public TextView galleryText;
  public LinearLayout spinnerLayout;
  public Spinner spinner;
  public StatusFragment statusFragment;
  public Toolbar toolbar;
  public DrawerLayout drawerLayout;
  public FrameLayout adBar;
  public ActionBarDrawerToggle drawerToggle;
  public Typeface typeface;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Both MetaData objects are committed before UnityAds.initialize. Any exception from this
    // block is only printed, so the rest of onCreate still builds the screen.
    try {
      MetaData mediationMetaData=new MetaData(this);
      mediationMetaData.set("privacy.mode", "mixed");
      mediationMetaData.commit();
      MetaData gdprMetaData = new MetaData(this);
      gdprMetaData.set("user.nonbehavioral", false);
      gdprMetaData.commit();
      UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", new UnityAdsListener());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This one typeface is applied later to the four tab labels and to the toolbar's title view.
    typeface = Typeface.createFromAsset(this.getAssets(), settings.fontName);
    this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    toolbar.setTitleTextColor(getResources().getColor((R.color.White)));

    adBar = findViewById(R.id.adbar);
    // The banner is placed into the adbar frame before the interstitial is attempted.
    AdManager.getInstance().loadAdmobBanner(this, adBar, false);
    // A true skipInterstitial skips the interstitial for this creation only; it is cleared after.
    if (!settings.skipInterstitial) {
      AdManager adManager = AdManager.getInstance();
      try {
        adManager.showInterstitial(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    settings.skipInterstitial = false;
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    LeftDrawer navigationDrawerFragment = (LeftDrawer) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_navigation_drawer);
    // Drawer item clicks are routed through an AdapterClickListener that holds this activity, so
    // the fragment does not need a reference of its own.
    navigationDrawerFragment.callback = new AdapterClickListener(this);
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
    drawerLayout.setDrawerListener(drawerToggle);
    // Posting delays DrawerOpenTask until the drawer layout's queue runs it, after the current
    // onCreate work has finished.
    drawerLayout.post(new DrawerOpenTask(this, 0));
    bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
    getStatusLayout = (LinearLayout) findViewById(R.id.get_status_linear);
    getStatusIcon = (ImageView) findViewById(R.id.get_status_icon);
    getStatusText = (TextView) findViewById(R.id.get_status_text);
    directLayout = (LinearLayout) findViewById(R.id.direct_linear);
    directIcon = (ImageView) findViewById(R.id.direct_icon);
    directText = (TextView) findViewById(R.id.direct_text);
    cleanerLayout = (LinearLayout) findViewById(R.id.cleaner_linear);
    cleanerIcon = (ImageView) findViewById(R.id.cleaner_icon);
    cleanerText = (TextView) findViewById(R.id.cleaner_text);
    galleryLayout = (LinearLayout) findViewById(R.id.gallery_linear);
    galleryIcon = (ImageView) findViewById(R.id.gallery_icon);
    galleryText = (TextView) findViewById(R.id.gallery_text);
    spinnerLayout = (LinearLayout) findViewById(R.id.spinner_linear);
    spinner = (Spinner) findViewById(R.id.spinner);
    // Tab text is sized in raw pixels against a 720-pixel-wide reference. For example, 1080 * 23 /
    // 720 gives 34 px after integer division.
    getStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            settings.screenWidth * 23 / 720);
    directText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            settings.screenWidth * 23 / 720);
    cleanerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            settings.screenWidth * 23 / 720);
    galleryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            settings.screenWidth * 23 / 720);

    getStatusText.setTypeface(typeface);
    directText.setTypeface(typeface);
    cleanerText.setTypeface(typeface);
    galleryText.setTypeface(typeface);

    // The bottom bar height is scaled against a 1280-pixel-tall reference, so a 1920-pixel screen
    // gets 100 * 1920 / 1280 = 150 px.
    LinearLayout.LayoutParams bottomLayoutLP =
            new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    100 * settings.screenHeight / 1280);
    bottomLayout.setLayoutParams(bottomLayoutLP);
    // One LayoutParams object is shared by all four icons. On a 1920-pixel-tall screen each icon
    // is 67 px square (86400 / 1280 rounded down) with a 7 px bottom margin.
    LinearLayout.LayoutParams iconLP =
            new LinearLayout.LayoutParams(
                    45 * settings.screenHeight / 1280,
                    45 * settings.screenHeight / 1280);
    iconLP.bottomMargin = 5 * settings.screenHeight / 1280;
    getStatusIcon.setLayoutParams(iconLP);
    directIcon.setLayoutParams(iconLP);
    cleanerIcon.setLayoutParams(iconLP);
    galleryIcon.setLayoutParams(iconLP);
    ImageView li1 = (ImageView) findViewById(R.id.liti1);
    ImageView li2 = (ImageView) findViewById(R.id.liti2);
    ImageView li3 = (ImageView) findViewById(R.id.liti3);
    // The three separators are 2 * 1080 / 720 = 3 px wide on a 1080-pixel screen. Each has 30 px
    // top and bottom margins on a 1920-pixel-tall screen.
    LinearLayout.LayoutParams lineLP =
            new LinearLayout.LayoutParams(
                    2 * settings.screenWidth / 720,
                    ViewGroup.LayoutParams.FILL_PARENT);
    lineLP.topMargin = lineLP.bottomMargin =
            20 * settings.screenHeight / 1280;
    li1.setLayoutParams(lineLP);
    li2.setLayoutParams(lineLP);
    li3.setLayoutParams(lineLP);

    getStatusLayout.setOnClickListener(this::onClick);
    directLayout.setOnClickListener(this::onClick);
    cleanerLayout.setOnClickListener(this::onClick);
    galleryLayout.setOnClickListener(this::onClick);

    // The fragment is put into content_frame with replace, so any fragment already attached there
    // is swapped out.
    if (statusFragment == null) {
      statusFragment = new StatusFragment();
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction fragmentTransaction =
              fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.content_frame, statusFragment,
              null);
      fragmentTransaction.commit();
    }
    findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
    boolean flagM, flagW, flagG;

    AppSettings appSettings = settings;
    ArrayList<MediaRef> ar = new ArrayList<>();
    // Each flag records whether any folder of one of the three apps exists. The checks always run
    // in the same order: main app, business app, mod app. That order fixes the order of entries in
    // the list and in the spinner.
    flagM = flagW = flagG = false;
    // add each app whose media folder exists on the external storage
    int i = 0;
    // The loop stops at the first existing folder, so each app is added at most once. For example,
    // if only the second of two paths exists, i = 0 fails and i = 1 adds the app and breaks.
    while (i < appSettings.mediaFolders.length) {
      if (new File(
              Environment.getExternalStorageDirectory()
                      .getAbsolutePath()
                      + appSettings.mediaFolders[i])
              .exists()) {
        flagM = true;
        ar.add(new MediaRef(appSettings.appName, appSettings.appPackage));
        break;
      }
      i++;
    }
    int j = 0;
    while (j < appSettings.businessMediaFolders.length) {
      if (new File(
              Environment.getExternalStorageDirectory()
                      .getAbsolutePath()
                      + appSettings.businessMediaFolders[j])
              .exists()) {
        flagW = true;
        ar.add(new MediaRef(appSettings.businessAppName, appSettings.businessPackage));
        break;
      }
      j++;
    }
    int k = 0;
    while (k < appSettings.modMediaFolders.length) {
      if (new File(
              Environment.getExternalStorageDirectory()
                      .getAbsolutePath()
                      + appSettings.modMediaFolders[k])
              .exists()) {
        flagG = true;
        ar.add(new MediaRef(appSettings.modAppName, appSettings.modPackage));
        break;
      }
      k++;
    }
    // When exactly one app matched, it becomes current no matter what was stored before. With
    // several matches, the first in main, business, mod order is chosen only if
    // MyStatus.getCurrent() returns an empty string. With no match nothing is changed.
    if (ar.size() == 1) {
      if (flagM) {
        MyStatus.setCurrent(appSettings.appName);
      } else if (flagW) {
        MyStatus.setCurrent(appSettings.businessAppName);
      } else if (flagG) {
        MyStatus.setCurrent(appSettings.modAppName);
      }
    } else if (MyStatus.getCurrent().equals("")) {
      if (flagM) {
        MyStatus.setCurrent(appSettings.appName);
      } else if (flagW) {
        MyStatus.setCurrent(appSettings.businessAppName);
      } else if (flagG) {
        MyStatus.setCurrent(appSettings.modAppName);
      }
    }

    settings.items = ar;
    // The spinner appears only for two or more apps, and the toolbar title is hidden then so the
    // spinner takes its place.
    if (settings.items.size() > 1) {
      this.spinnerLayout.setVisibility(View.VISIBLE);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      ArrayList<String> names = new ArrayList<>();
      for (int m = 0; m < settings.items.size(); ++m) {
        names.add(settings.items.get(m).uri);
      }
      ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
              R.layout.spinner_item, names);
      dataAdapter
              .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(dataAdapter);
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView ,
                                   View view ,
                                   int position ,
                                   long id) {
          // Media is reloaded only when the chosen label differs from the current app, and only if
          // the status fragment has a gallery fragment ready.
          if (!names.get(position).equals(MyStatus.getCurrent())) {
            MyStatus.setCurrent(names.get(position));

            if ((statusFragment != null) && (statusFragment.galleryFragment != null))
              statusFragment.galleryFragment.loadMedia();
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
      });
      // The spinner's starting position is the label equal to MyStatus.getCurrent(). Since the
      // listener ignores a label that is already current, this initial selection does not trigger
      // a reload.
      for (int n = 0; n < names.size(); ++n) {
        if (names.get(n).equals(MyStatus.getCurrent())) {
          spinner.setSelection(n);
        }
      }
    }
    // The loop scans the toolbar's children for the first TextView whose text equals the title,
    // gives it the app typeface, and stops there.
    int o = 0;
    while (o < this.toolbar.getChildCount()) {
      View v = this.toolbar.getChildAt(o);
      if ((v instanceof TextView) && (((TextView) v).getText().equals(this.toolbar.getTitle()))) {
        ((TextView) v).setTypeface(this.typeface);
        break;
      }
      ++o;
    }

    // actionBarHeight is only written when the theme resolves actionBarSize, so otherwise it keeps
    // its earlier value.
    try {
      TypedValue tv = new TypedValue();
      if (this.getTheme()
              .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        this.settings.actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                this.getResources().getDisplayMetrics());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // This reads the showStatusTools field in settings, not the local flagM computed above. It
    // hides the status tab together with its left separator.
    if (!settings.showStatusTools) {
      this.getStatusLayout.setVisibility(View.GONE);
      li1.setVisibility(View.GONE);
    }
    // A non-empty emptyText in settings makes the status screen open straight away.
    // openStatusScreen still needs a non-empty mediaList to do so.
    if (!this.settings.emptyText.equals("")) {
      openStatusScreen();
    }
  }

  /**
   * The drawer is closed first, whatever the code is. The code is then checked against the
   * settings type constants in turn. The first three branches return early, the rest form an
   * else-if chain, and a code matching none of them does nothing more.
   */
  public final void handleMenuItem(int code) {
    if (drawerLayout != null) {
      drawerLayout.closeDrawers();
    }
    AppSettings appSettings = this.settings;
    if (code == appSettings.typeImage) {
      MyStatus.logClick("status");
      openStatusScreen();
      return;
    }
    if (code == appSettings.typeVideo) {
      MyStatus.logClick("chat");
      startActivity(new Intent(this, DirectActivity.class));
      return;
    }
    if (code == appSettings.typeAudio) {
      MyStatus.logClick("save");
      startActivity(new Intent(this, SavedActivity.class));
      return;
    }
    if (code == appSettings.typeGif) {
      MyStatus.logClick("share");
      // The share text ends with this app's own package name, so the store link points to
      // whichever package is installed.
      String shareBodyText =
              "Hey, I have found best app for Status download for Whatsapp, You can download your Whatsapp status from this app. Download from here:\nhttp://play.google.com/store/apps/details?id="
                      + getPackageName();
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("text/plain");
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
      try {
        startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
      } catch (ActivityNotFoundException e2) {
        Toast.makeText(getApplicationContext(), "No Application can found",
                Toast.LENGTH_SHORT).show();
      }
    } else if (code == appSettings.typeSticker) {
      MyStatus.logClick("rate");
      // The market: scheme is tried first. If no activity can handle it, the same details page is
      // opened as a web URL.
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + getPackageName())));
      } catch (ActivityNotFoundException unused) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id="
                        + MainActivity.this.getPackageName())));
      }
    } else if (code == appSettings.typeDocument) {
      MyStatus.logClick("cleaner");
      startActivity(new Intent(this, CleanActivity.class));
    }
  }

  /**
   * StatusActivity opens only once settings.mediaList holds at least one item; until then the user
   * sees a short toast asking them to wait.
   */
  public final void openStatusScreen() {
    if (settings.mediaList.size() > 0) {
      startActivity(new Intent(this, StatusActivity.class));
    } else {
      Toast.makeText(this, "Please wait, loading Data!", Toast.LENGTH_SHORT).show();
    }
  }
}
