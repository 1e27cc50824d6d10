/*
 * Builds a screen where the user enters a phone number and a message, then opens a WhatsApp send
 * link for that number with the chosen country code prefixed. onCreate wires the views, sizes text
 * and margins in proportion to the screen size held in the shared AppSettings, and fills the ad
 * area. Clicks on the send button go through ButtonClickListener. onClick checks the number and
 * either offers a dialog of the configured app entries or calls sendToWhatsApp with no package,
 * and sendToWhatsApp reads the text fields and countryCode at the moment it is called.
 */
package chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hbb20.CountryCodePicker;
import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import listeners.AdapterClickListener;
import listeners.ButtonClickListener;
import listeners.DialogItemClickListener;

public class DirectActivity extends AppCompatActivity {
   public Typeface typeface;
   public Toolbar toolbar;
   /**
    * Shared singleton; screen size, font name, the ad switch and the list of app entries are all
    * read from it.
    */
   public AppSettings settings = AppSettings.getInstance();
   public TextView phoneText, insertText;
   public LinearLayout phoneLayout;
   public EditText phoneNumber, message;
   public Button sendButton;
   public FrameLayout adBar;
   public CountryCodePicker countryPicker;
   /**
    * Digits placed in front of the number in the send link; set from the picker's default code in
    * onCreate and read in sendToWhatsApp.
    */
   public String countryCode;

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
      // Runs after the default back handling, so the interstitial is requested once the activity
      // is already finishing; the toolbar home button also ends up here.
      AdManager.getInstance().showInterstitial(this);
   }

   /**
    * Only the send button is handled and any other view is ignored. A number that is empty or only
    * whitespace stops with a toast. Otherwise zero or one configured entry sends straight away
    * with an empty package, while two or more open a chooser dialog.
    */
   public void onClick(View view) {
      if (view == sendButton) {
         if (phoneNumber.getText().toString().trim().length() <= 0) {
            Toast.makeText(DirectActivity.this, "Please Enter Whatsapp Number!", Toast.LENGTH_SHORT).show();
         } else {
            // With more than one configured app the user picks one from a dialog; the names are
            // listed in the same order as settings.items.
            if (settings.items.size() > 1) {
               AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DirectActivity.this);
               String[] names = new String[settings.items.size()];
               for (int i = 0; i < names.length; i++) {
                  // Each dialog row shows the uri field of the matching entry, and the tapped row
                  // is reported to DialogItemClickListener.
                  names[i] = settings.items.get(i).uri;
               }
               alertDialogBuilder.setItems(names, new DialogItemClickListener(DirectActivity.this));
               final AlertDialog alert = alertDialogBuilder.create();
               alert.show();
            } else {
               // An empty package name leaves the intent unpinned, so the system picks which
               // installed app handles the link.
               sendToWhatsApp("");
            }
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.direct_chat);
      // Keep the screen on
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // fontName must name an existing asset, or createFromAsset throws and the screen fails to
      // open.
      typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
      LinearLayout main_linear = (LinearLayout) findViewById(R.id.main_linear);
      phoneText = (TextView) findViewById(R.id.phone_text);
      insertText = (TextView) findViewById(R.id.insert);
      phoneLayout = (LinearLayout) findViewById(R.id.phone_linear);
      phoneNumber = (EditText) findViewById(R.id.phone_number);
      message = (EditText) findViewById(R.id.message);
      sendButton = (Button) findViewById(R.id.send);
      countryPicker = (CountryCodePicker) findViewById(R.id.countryPicker);
      // Font Size
      phoneText.setTextSize(0, 32 * settings.screenWidth / 720);
      phoneText.setTypeface(typeface);
      insertText.setTextSize(0, 25 * settings.screenWidth / 720);
      insertText.setTypeface(typeface);
      phoneNumber.setTextSize(0, 30 * settings.screenWidth / 720);
      phoneNumber.setTypeface(typeface);
      message.setTextSize(0, 27 * settings.screenWidth / 720);
      message.setTypeface(typeface);
      sendButton.setTextSize(0, 30 * settings.screenWidth / 720);
      sendButton.setTypeface(typeface);
      countryPicker.setTypeFace(typeface);
      adBar = (FrameLayout) findViewById(R.id.adbar);
      // With ads on, a native ad fills adBar. Otherwise adBar is made full width and 500/720 of
      // that tall, which is 750 px on a 1080-wide screen, and it gets an ImageView for a list
      // banner.
      if (settings.useAds) {
         AdManager.getInstance().populateNativeAd(this, adBar, R.layout.native_chat);
      } else {
         LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(settings.screenWidth, 500 * settings.screenWidth / 720);
         adBar.setLayoutParams(adParams);
         ImageView ad = new ImageView(DirectActivity.this);
         adBar.addView(ad);
         AdManager.getInstance().loadListBanner(this, ad);
      }
      AdManager.getInstance().showInterstitial(this);
      LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      mainParams.leftMargin = 30 * settings.screenWidth / 720;
      mainParams.rightMargin = 30 * settings.screenWidth / 720;
      main_linear.setLayoutParams(mainParams);
      LinearLayout.LayoutParams phonetextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Vertical sizes use a 1280-high reference: on a 1920-high screen 15 * 1920 / 1280 = 22
      // after integer division.
      phonetextParams.topMargin = 15 * settings.screenHeight / 1280;
      phonetextParams.bottomMargin = 5 * settings.screenHeight / 1280;
      phoneText.setLayoutParams(phonetextParams);
      LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80 * settings.screenHeight / 1280);
      phoneParams.topMargin = 20 * settings.screenHeight / 1280;
      phoneParams.bottomMargin = 5 * settings.screenHeight / 1280;
      phoneLayout.setLayoutParams(phoneParams);
      LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150 * settings.screenHeight / 1280);
      msgParams.topMargin = 20 * settings.screenHeight / 1280;
      msgParams.bottomMargin = 30 * settings.screenHeight / 1280;
      message.setLayoutParams(msgParams);
      LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80 * settings.screenHeight / 1280);
      sendParams.bottomMargin = 5 * settings.screenHeight / 1280;
      sendButton.setLayoutParams(sendParams);
      // Index 0 identifies this button to the shared listener class.
      sendButton.setOnClickListener(new ButtonClickListener(this, 0));
      // countryCode starts as the picker's default code, and later country changes are reported to
      // an AdapterClickListener built on this activity.
      countryCode = countryPicker.getDefaultCountryCode();
      countryPicker.setOnCountryChangeListener(new AdapterClickListener(this));
      getSupportActionBar().setTitle("Direct chat to Whatsapp");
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
      // Reloaded on every resume, not only when the screen is created.
      AdManager.getInstance().loadBrowseBanner(this, (ImageView) findViewById(R.id.banner_ad));
   }

   public final void sendToWhatsApp(String packageName) {
      String phone = phoneNumber.getText().toString();
      String msg = message.getText().toString();
      try {
         Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
         String url = "http://api.whatsapp.com/send?phone=" + countryCode + phone + "&text=" + Uri.encode(msg);
         whatsappIntent.setData(Uri.parse(url));
         // A non-empty packageName restricts the intent to that one app.
         if (!packageName.equals("")) whatsappIntent.setPackage(packageName);
         startActivity(whatsappIntent);
      } catch(Exception e) {
         Toast.makeText(DirectActivity.this, "Whatsapp not installed in your phone", Toast.LENGTH_SHORT).show();
         e.printStackTrace();
      }
   }
}
