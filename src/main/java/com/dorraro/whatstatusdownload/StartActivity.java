/*
 * Runs the launch screen. onCreate sizes the views from the screen and then loads the ad
 * configuration: on a pool thread when a mobile or Wi-Fi network is connected, and inline
 * otherwise. Both routes end in handleLoadResult, which starts media prefetch and ad loading, then
 * either shows the upgrade, server-error or update dialog or runs the storage check. That check
 * needs both storage permissions and, above Android 10, a saved TREE_URI from the folder picker,
 * whose answer returns through onActivityResult. proceedToMain opens MainActivity once AdManager
 * reports the interstitial as loaded; until then it polls on a one-second timer.
 */
package com.dorraro.whatstatusdownload;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;
import ads.AppSettings;

import app.cleaner.AllowClickListener;
import app.cleaner.DeleteConfirmListener;
import app.media.AdConfigLoader;
import app.media.ConfigDecryptor;
import app.media.DocumentLoader;
import app.media.MediaPrefetcher;
import app.media.model.ViewState;

import callbacks.LocalLoadCallback;

import startup.LaterClickListener;
import startup.RetryTask;
import startup.ServerErrorOkListener;
import startup.UpdateClickListener;
import startup.UpgradeClickListener;

import com.dorraro.whatstatusdownload.daily.MyStatus;
import com.dorraro.whatstatusdownload.daily.Open;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import java.util.Timer;

public class StartActivity extends AppCompatActivity {

    /**
     * Serves both as the request code for the permission request and as the dialog state that adds
     * a Later button to the upgrade and update dialogs.
     */
    public static final int DEFAULT_FLAG = 0;
    public AppSettings settings = AppSettings.getInstance();
    /**
     * Both entries must be granted before the screen moves on, and the same array is passed to
     * requestPermissions.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public ImageView logoView;
    public TextView infoText;
    public Button allowButton;
    public Typeface typeface;
    /**
     * Kept so that proceedToMain can cancel a running poll, which means a second call replaces the
     * old timer instead of adding another one.
     */
    public Timer retryTimer;

    public final void checkStoragePermission() {
        boolean allGranted = true;
        // The loop stops at the first permission that is not granted, so allGranted ends true only
        // when every entry passed.
        for (String permission : permissions) {
            allGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!allGranted) break;
        }

        if (allGranted) {
            // Above Android 10 the permissions alone are not enough. A tree URI picked in the
            // folder picker must also be saved under TREE_URI. While it is empty, the info text
            // and Allow button are shown so the user can start the picker.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String treeUri = MyStatus.prefs.getString("TREE_URI", "");
                if (treeUri.equals("")) {
                    infoText.setVisibility(View.VISIBLE);
                    allowButton.setVisibility(View.VISIBLE);
                } else proceedToMain();
            } else {
                proceedToMain();
            }
        } else {
            // The answer arrives in onRequestPermissionsResult, which calls this method again when
            // the first result is a grant.
            ActivityCompat.requestPermissions(this, permissions, DEFAULT_FLAG);
        }
    }

    public final void showUpgradeDialog(int state, String latestUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so one of its buttons is the only way to close it.
        builder.setCancelable(false);
        builder.setTitle("New App!");
        builder.setMessage("There is new upgraded app available, Please install that app and enjoy amazing effects!");
        builder.setPositiveButton("Go", new UpgradeClickListener(this, latestUrl));
        // With any other state, only the Go button is offered.
        if (state == DEFAULT_FLAG)
            builder.setNegativeButton("Later", new LaterClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dialog's views exist only after show() has built them, so the typefaces are applied
        // after that call. The title is found by the framework id name alertTitle.
        int titleId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewTitle = alertDialog.findViewById(titleId);
        textViewTitle.setTypeface(typeface);
        TextView textViewMsg = alertDialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(typeface);
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTypeface(typeface);
        if (state == DEFAULT_FLAG) {
            Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setTypeface(typeface);
        }
    }

    public final void showServerErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Server Error!!");
        builder.setMessage("There was a problem in our server, Please try again after some time!");
        builder.setPositiveButton("Ok", new ServerErrorOkListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        int titleId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewTitle = alertDialog.findViewById(titleId);
        textViewTitle.setTypeface(typeface);
        TextView textViewMsg = alertDialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(typeface);
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTypeface(typeface);
    }

    public final void showUpdateDialog(int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Update");
        builder.setMessage("There is new version of this application available, Please update now.");
        builder.setPositiveButton("Update", new UpdateClickListener(this));
        if (state == DEFAULT_FLAG)
            builder.setNegativeButton("Later", new DeleteConfirmListener(this, 1));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        int titleId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewTitle = alertDialog.findViewById(titleId);
        textViewTitle.setTypeface(typeface);
        TextView textViewMsg = alertDialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(typeface);
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTypeface(typeface);
        if (state == DEFAULT_FLAG) {
            Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setTypeface(typeface);
        }
    }

    /**
     * Because Back is ignored, this class leaves the screen only through proceedToMain or through
     * finish after a denied permission.
     */
    @Override
    public final void onBackPressed() {
        // Do Nothing
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by requestStorageTreeAccess. A cancelled picker or a
        // missing result does nothing here.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                String documentUri = treeUri.toString();
                // Only the Android/media folder on primary storage is accepted. Any other choice
                // shows a toast and leaves the Allow button in place for another try.
                if (documentUri.equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia")) {
                    int takeFlags = data.getFlags();
                    // Only the read and write grant bits are kept from the result flags. Taking a
                    // persistable grant keeps the access across restarts, so later launches find
                    // TREE_URI and skip the picker.
                    takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    grantUriPermission(getPackageName(), treeUri, takeFlags);
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    String uri = treeUri.toString();
                    // commit writes synchronously, so the URI is stored before proceedToMain can
                    // start MainActivity.
                    MyStatus.prefsEditor.putString("TREE_URI", uri).commit();
                    new DocumentLoader(this);
                    proceedToMain();
                } else
                    Toast.makeText(this, "Please! Select the correct directory.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The screen size in pixels goes into the shared settings. The text and logo sizes below
        // are scaled from it against a 720 by 1280 reference.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        settings.screenHeight = metrics.heightPixels;
        settings.screenWidth = metrics.widthPixels;

        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Banner ad size from the screen size
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner needs the width in dp. For example, 1080 px at density 3.0 gives 360
        // dp.
        int widthDp = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
        settings.adSize = adSize;

        typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
        logoView = findViewById(R.id.logo);
        infoText = findViewById(R.id.info_text);
        allowButton = findViewById(R.id.allow);

        // Uses integer maths on the 720 px reference. A screen 1080 px wide gives 1080 * 30 / 720
        // = 45 px text.
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (settings.screenWidth * 30 / 720));
        infoText.setTypeface(typeface);

        // On the same 1080 px width, 1080 * 35 / 720 = 52.5, which truncates to 52 px.
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (settings.screenWidth * 35 / 720));
        allowButton.setTypeface(typeface);

        // The logo is a square scaled by height. A screen 1920 px tall gives 1920 * 200 / 1280 =
        // 300 px.
        int logoSize = settings.screenHeight * 200 / 1280;
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(logoSize, logoSize);
        logoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        logoView.setLayoutParams(logoLayoutParams);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The device counts as online when either the mobile or the Wi-Fi network is connected.
        // Because && binds tighter than ||, each null check guards only its own getState call.
        boolean network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
        if (network) {
            // When online, the decrypted config is loaded on the thread pool, and handleLoadResult
            // is passed as the loader's callback.
            AdConfigLoader loader = new AdConfigLoader(this, this::handleLoadResult);
            loader.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    ConfigDecryptor.decryptAll(this));
        } else {
            // When offline, the interstitial is marked as loaded so that proceedToMain never waits
            // for an ad. The ads are then loaded synchronously and the result is handled at once.
            AdManager.getInstance().interstitialLoaded = true;
            AdConfigLoader loader = new AdConfigLoader(this, new LocalLoadCallback(this));
            ViewState state = loader.loadAds(ConfigDecryptor.decryptAll(this));
            handleLoadResult(state);
        }

        allowButton.setOnClickListener(new AllowClickListener(this, 1));
        // If a tree URI was saved earlier and the device is above Android 10, DocumentLoader
        // starts here, just as it does after a fresh pick in onActivityResult.
        if (!MyStatus.prefs.getString("TREE_URI", "").equals(""))
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                new DocumentLoader(this);
        settings.scopedStorage = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result does nothing and leaves the screen as it is. Only the first entry
        // decides between rechecking and finishing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                checkStoragePermission();
            else {
                // Denied: Back does nothing here, so the screen says why and closes instead of
                // waiting for ever.
                Toast.makeText(this, "Storage permission is needed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    public final void proceedToMain() {
        // interstitialLoaded is set in AdManager or, when offline, in onCreate. Until it is set,
        // RetryTask runs every second, starting after a one-second delay.
        if (AdManager.getInstance().interstitialLoaded) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
            retryTimer = new Timer();
            retryTimer.scheduleAtFixedRate(new RetryTask(this), 1000, 1000);
        }
    }

    // Giving Storage Directory Access
    public final void requestStorageTreeAccess() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Records in the shared settings that the picker was opened.
            settings.treeAccessRequested = true;
            StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
            Intent intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // The picker's initial URI is rewritten to point at Android/media, so the picker opens
            // in the one folder that onActivityResult accepts. For example, a URI ending in
            // /root/primary becomes /document/primary%3AAndroid%2Fmedia.
            Uri uri = (Uri) intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String path = uri.toString();
            path = path.replace("/root/", "/document/");
            path = path + "%3AAndroid%2Fmedia";
            Uri newUri = Uri.parse(path);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, newUri);
            startActivityForResult(intent, 100);
        } else
            proceedToMain();
    }

    public final void handleLoadResult(ViewState viewState) {
        // Prefetching starts on the pool whatever the result, before any dialog or storage check.
        MediaPrefetcher prefetch = new MediaPrefetcher(StartActivity.this);
        prefetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Ad unit ids are copied into AdManager, and native and interstitial setup start, only
        // when the result has ads enabled.
        if (viewState.adsEnabled) {
            AdManager adManager = AdManager.getInstance();
            adManager.typeface = Typeface.createFromAsset(getAssets(), adManager.settings.fontName);
            AppSettings adSettings = adManager.settings;
            adManager.nativeAdUnitId = adSettings.nativeId;
            adManager.fallbackNativeAdUnitId = adSettings.nativeBackupId;
            adManager.interstitialAdUnitId = adSettings.interstitialId;
            adManager.fallbackInterstitialAdUnitId = adSettings.interstitialBackupId;
            adManager.bannerAdUnitId = adSettings.bannerId;
            adManager.fallbackBannerAdUnitId = adSettings.bannerBackupId;
            adManager.loadNativeAd(StartActivity.this, false);
            adManager.loadInterstitial(StartActivity.this, false);
        }
        // Open-ad loading is wrapped in its own try, so a failure there does not stop the dialog
        // or storage step below. openAd is null when its constructor threw in MyStatus.
        try {
            Open openAd = MyStatus.openAd;
            if (openAd != null) {
                openAd.loadAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When showDialog is set, a dialog replaces the storage check: dialogCode 501 shows
            // the upgrade with its link, 503 the server error, and any other value the update.
            // dialogState decides whether Later is offered.
            if (viewState.showDialog) {
                if (viewState.dialogCode == 501)
                    showUpgradeDialog(viewState.dialogState, viewState.link);
                else if (viewState.dialogCode == 503)
                    showServerErrorDialog();
                else
                    showUpdateDialog(viewState.dialogState);
            } else checkStoragePermission();
        } catch (Exception e) {
            // An exception from a dialog or from the storage check is only printed, so the screen
            // stays as it is.
            e.printStackTrace();
        }
    }
}
