/*
 * Tests MainActivity's bottom tabs, drawer, Back handling and app picker, and DirectActivity
 * reached from the direct tab. setUp resets every AppSettings field the tests depend on and
 * creates the default status folder, so one app is always found. home() builds the screen and
 * drains any activities its start launched, so next() afterwards returns only what a test
 * triggers. row() lays out the drawer's RecyclerView to reach a bound row, and slide() advances
 * the looper frame by frame so drawer animations finish. Screens in other packages are compared by
 * class-name string.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AppSettings;
import app.folder.FolderListAdapter;
import app.media.model.MediaInfo;
import app.media.model.StatusInfo;
import chat.DirectActivity;
import com.dorraro.whatstatusdownload.daily.MyStatus;
import com.dorraro.whatstatusdownload.fragment.LeftDrawer;

/** Home screen (tabs, drawer, Back, app picker) and the direct chat reached from its tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  static final String STORE = "details?id=com.dorraro.whatstatusdownload";
  final AppSettings settings = AppSettings.getInstance();

  @Before
  public void setUp() {
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
        "com.dorraro.whatstatusdownload.lifecycle-process");
    // An empty mediaList makes the status tab show the loading toast instead of opening a screen;
    // bottomTabsOpenTheirScreens relies on this.
    settings.mediaList.clear();
    settings.items = new ArrayList<>();
    settings.scopedStorage = false;
    settings.showStatusTools = true;
    settings.emptyText = "";
    settings.useAds = false;
    // Default app folder; with only this one present, the app picker stays hidden.
    appFolder("/WhatsApp/Media/");
  }

  /**
   * mediaFolder is concatenated directly, so it must begin and end with '/'. For example,
   * "/WhatsApp/Media/" gives <external storage>/WhatsApp/Media/.Statuses.
   */
  static void appFolder(String mediaFolder) {
    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + mediaFolder + ".Statuses").mkdirs();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Pops the next activity intent recorded for the whole application, or null when none is queued;
   * each call consumes one.
   */
  static Intent next() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * Throws NullPointerException when nothing was started or the intent has no component, which
   * fails the test at that step.
   */
  static String nextScreen() {
    return next().getComponent().getClassName();
  }

  static MainActivity home() {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    // Empties the started-activity queue so later assertions see only intents the test itself
    // caused.
    while (next() != null) { } // an interstitial the start may have opened
    return a;
  }

  static LeftDrawer drawer(MainActivity a) {
    return (LeftDrawer) a.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
  }

  static List<String> labels(LeftDrawer d) {
    List<String> labels = new ArrayList<>();
    for (MediaInfo item : d.items) labels.add(item.path);
    return labels;
  }

  /**
   * RecyclerView binds view holders only during layout. Scrolling first and then measuring and
   * laying out at 720 x 1280 puts the position on screen, so findViewHolderForAdapterPosition
   * returns its holder instead of null.
   */
  static FolderListAdapter.FolderViewHolder row(LeftDrawer d, int position) {
    d.recyclerView.scrollToPosition(position);
    d.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    d.recyclerView.layout(0, 0, 720, 1280);
    return (FolderListAdapter.FolderViewHolder) d.recyclerView.findViewHolderForAdapterPosition(position);
  }

  /**
   * 60 frames of 16 ms is about 960 ms of looper time. computeScroll is called each frame so the
   * drawer's scroller advances all the way to its open or closed end.
   */
  static void slide(MainActivity a) { // the drawer's slide, frame by frame
    for (int frame = 0; frame < 60; frame++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      a.drawerLayout.computeScroll();
    }
  }

  static void assertDrawerClosed(MainActivity a) {
    slide(a);
    assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
  }

  static void clickDrawerRow(MainActivity a, int position) {
    // animate=false opens the drawer at once, so the row is laid out and clickable without a
    // slide. Clicking a row is expected to close it again.
    a.drawerLayout.openDrawer(GravityCompat.START, false);
    row(drawer(a), position).container.performClick();
    assertDrawerClosed(a);
  }

  /**
   * With checkActivities(true), only intents registered here resolve. Others make the app take its
   * not-found path.
   */
  static void resolvable(Intent intent) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "some.app";
    info.activityInfo.name = "some.app.Screen";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
  }

  @Test
  public void bottomTabsOpenTheirScreens() {
    MainActivity a = home();
    // With mediaList empty, the status tab only toasts and starts nothing. After one StatusInfo is
    // added, it opens StatusActivity.
    a.getStatusLayout.performClick();
    assertEquals("Please wait, loading Data!", ShadowToast.getTextOfLatestToast());
    assertNull(next());
    settings.mediaList.add(new StatusInfo());
    a.getStatusLayout.performClick();
    assertEquals("gstatus.activity.StatusActivity", nextScreen());
    a.directLayout.performClick();
    assertEquals(DirectActivity.class.getName(), nextScreen());
    a.cleanerLayout.performClick();
    assertEquals("cleaner.activity.CleanActivity", nextScreen());
    a.galleryLayout.performClick();
    assertEquals("gallery.activity.GalleryActivity", nextScreen());
  }

  @Test
  public void withoutStatusToolsTheStatusTabAndEntriesAreGone() {
    settings.showStatusTools = false;
    MainActivity a = home();
    assertEquals(View.GONE, a.getStatusLayout.getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.liti1).getVisibility());
    // With status tools off, the two status entries are absent, so the list shrinks from six to
    // four and row 0 is direct chat.
    assertEquals(Arrays.asList("Direct chat to Whatsapp", "Cleaner", "Share App", "Rate App"), labels(drawer(a)));
    clickDrawerRow(a, 0);
    assertEquals(DirectActivity.class.getName(), nextScreen());
  }

  @Test
  public void drawerEntriesOpenTheirScreens() {
    MainActivity a = home();
    LeftDrawer d = drawer(a);
    assertEquals(Arrays.asList("Get Status", "Direct chat to Whatsapp", "Downloaded Status", "Cleaner",
        "Share App", "Rate App"), labels(d));
    // the drawer's one-second timer stops with its view
    a.getSupportFragmentManager().beginTransaction().detach(d).commitNow();
    assertNull(d.refreshTimer);
    a.getSupportFragmentManager().beginTransaction().attach(d).commitNow();
    // only Cleaner carries the "new" tag
    for (int i = 0; i < 6; i++) {
      // In the six-entry list, index 3 is Cleaner, the only row whose arrow is shown.
      assertEquals(i == 3 ? View.VISIBLE : View.GONE, row(d, i).arrow.getVisibility());
    }
    clickDrawerRow(a, 0);
    assertEquals("Please wait, loading Data!", ShadowToast.getTextOfLatestToast());
    clickDrawerRow(a, 1);
    assertEquals(DirectActivity.class.getName(), nextScreen());
    clickDrawerRow(a, 2);
    assertEquals("gstatus.activity.SavedActivity", nextScreen());
    clickDrawerRow(a, 3);
    assertEquals("cleaner.activity.CleanActivity", nextScreen());
    clickDrawerRow(a, 4);
    // Share goes through an ACTION_CHOOSER whose EXTRA_INTENT is the text/plain intent carrying
    // the store link.
    Intent chooser = next();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/" + STORE));
    clickDrawerRow(a, 5);
    assertEquals("market://" + STORE, next().getDataString());
  }

  @Test
  public void shareAndRateFallBackWhenNothingTakesThem() {
    MainActivity a = home();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    a.handleMenuItem(settings.typeGif);
    assertEquals("No Application can found", ShadowToast.getTextOfLatestToast());
    resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE)));
    a.handleMenuItem(settings.typeSticker);
    assertEquals("http://play.google.com/store/apps/" + STORE, next().getDataString());
  }

  @Test
  public void theToolbarToggleOpensTheDrawerAndBackClosesItBeforeAskingForARating() {
    MainActivity a = home();
    // The drawer toggle is reached as an ImageButton child of the toolbar rather than by id, so
    // every ImageButton child is clicked.
    for (int i = 0; i < a.toolbar.getChildCount(); i++) {
      if (a.toolbar.getChildAt(i) instanceof ImageButton) a.toolbar.getChildAt(i).performClick();
    }
    slide(a);
    assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
    // With the drawer open, Back only closes it and shows no rating dialog.
    a.onBackPressed();
    assertDrawerClosed(a);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // With the drawer closed, each Back shows the rating dialog. Positive opens the market link,
    // negative dismisses it and keeps the activity, and neutral finishes the activity.
    a.onBackPressed();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("market://" + STORE, next().getDataString());

    a.onBackPressed();
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertFalse(a.isFinishing());

    a.onBackPressed();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    idle();
    assertTrue(a.isFinishing());
  }

  @Test
  public void theDrawerAdAreaFillsOnceAdsAreOn() throws InterruptedException {
    LeftDrawer d = drawer(home());
    settings.useAds = true;
    // Polls for up to 30 rounds of 100 ms, about three seconds, and stops early once the drawer's
    // timer has cleared itself after filling the ad area.
    for (int i = 0; i < 30 && d.refreshTimer != null; i++) { // the drawer's one-second timer
      Thread.sleep(100);
      idle();
    }
    assertNull(d.refreshTimer);
    assertEquals(1, d.adContainer.getChildCount());
  }

  @Test
  public void appPickerShowsOnlyForSeveralAppsAndStoresTheChoice() {
    MainActivity one = home();
    // With one status folder the picker is hidden, and the current app is the first name.
    assertNotEquals(View.VISIBLE, one.spinnerLayout.getVisibility());
    assertEquals("WhatsApp", MyStatus.getCurrent());

    // A second app's folder and setting it current make the picker show two names with the second
    // selected. Selecting position 0 writes the first name back through MyStatus, and idle() lets
    // the selection listener run.
    appFolder("/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/");
    MyStatus.setCurrent("WhatsApp Business");
    MainActivity a = home();
    assertEquals(View.VISIBLE, a.spinnerLayout.getVisibility());
    assertEquals(2, a.spinner.getCount());
    assertEquals("WhatsApp", a.spinner.getItemAtPosition(0));
    assertEquals(1, a.spinner.getSelectedItemPosition());
    a.spinner.setSelection(0);
    idle();
    assertEquals("WhatsApp", MyStatus.getCurrent());
  }

  static DirectActivity directChat() {
    MainActivity a = home();
    a.directLayout.performClick();
    // The intent the direct tab started is used to build DirectActivity; any activities its start
    // launched are then drained.
    DirectActivity chat = Robolectric.buildActivity(DirectActivity.class, next()).setup().get();
    idle();
    while (next() != null) { }
    return chat;
  }

  @Test
  public void directChatSendsTheLinkOrSaysWhatIsWrong() {
    DirectActivity chat = directChat();
    // A number of only spaces counts as empty, so nothing is started.
    chat.phoneNumber.setText("   ");
    chat.sendButton.performClick();
    assertEquals("Please Enter Whatsapp Number!", ShadowToast.getTextOfLatestToast());
    assertNull(next());

    // Country code 44 is prefixed to the number, giving phone=447700900123. The message is
    // percent-encoded: space %20, & %26, % %25, ? %3F. No package is set while only one app folder
    // exists.
    chat.countryPicker.setCountryForPhoneCode(44);
    chat.phoneNumber.setText("7700900123");
    chat.message.setText("Hi there & 100% ok?");
    chat.sendButton.performClick();
    Intent send = next();
    assertEquals(Intent.ACTION_VIEW, send.getAction());
    assertNull(send.getPackage());
    assertEquals("http://api.whatsapp.com/send?phone=447700900123&text=Hi%20there%20%26%20100%25%20ok%3F",
        send.getDataString());

    // Now the send link resolves to nothing, so the not-installed toast appears.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    chat.sendButton.performClick();
    assertEquals("Whatsapp not installed in your phone", ShadowToast.getTextOfLatestToast());

    shadowOf(chat).clickMenuItem(android.R.id.home);
    assertTrue(chat.isFinishing());
  }

  @Test
  public void withSeveralAppsTheChosenPackageTakesTheLink() {
    // Two status folders make send ask which app to use. Picking item 1 sets the intent's package
    // to the second app's, and the phone becomes 1 followed by the number.
    appFolder("/WhatsApp Business/Media/");
    DirectActivity chat = directChat();
    chat.countryPicker.setCountryForPhoneCode(1);
    chat.phoneNumber.setText("2025550143");
    chat.message.setText("see you");
    chat.sendButton.performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(Arrays.asList("WhatsApp", "WhatsApp Business"), Arrays.asList(shadowOf(dialog).getItems()));
    shadowOf(dialog).clickOnItem(1);
    Intent send = next();
    assertEquals("com.whatsapp.w4b", send.getPackage());
    assertEquals("http://api.whatsapp.com/send?phone=12025550143&text=see%20you", send.getDataString());
  }
}
