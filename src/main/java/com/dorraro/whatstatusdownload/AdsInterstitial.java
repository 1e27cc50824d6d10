/*
 * Shows a full-screen image ad as its own activity. On creation it advances a rotation index kept
 * in the ad manager's settings, loads the chosen stored ad through Glide from a file path, and
 * passes taps on the image to an ActivityMarketClickListener built from that same index. The close
 * button is sized from the screen width and ends the activity, and the screen is kept on while it
 * shows.
 */
package com.dorraro.whatstatusdownload;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.ActivityMarketClickListener;
import ads.AdManager;
import ads.AppSettings;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class AdsInterstitial extends AppCompatActivity {
    public ImageView adImage, closeButton;
    public AppSettings settings = AppSettings.getInstance();

    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ads_interstitial);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adImage = this.findViewById(R.id.img);
        closeButton = this.findViewById(R.id.close);
        FrameLayout.LayoutParams closeButtonLP = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // The close button is scaled against a 720-pixel-wide reference, so on a 1080-pixel screen
        // both sides become 1080 * 60 / 720 = 90 px.
        closeButtonLP.width = closeButtonLP.height = settings.screenWidth * 60 / 720;
        AdManager adManager = AdManager.getInstance();
        AppSettings adSettings = adManager.settings;
        // show the next stored ad, starting over after the last one
        if (++adSettings.interstitialIndex >= adSettings.interstitialAds.size()) {
            adManager.settings.interstitialIndex = 0;
        }
        // With an empty list the increment gives 0 >= 0, which resets the index to 0, and this
        // check then skips loading. The image stays blank, but the close button still works.
        if (adManager.settings.interstitialAds.size() > 0) {
            try {
                int index = adManager.settings.interstitialIndex;
                Glide.with(this).load(new File(adManager.settings.interstitialAds.get(index).mimeType)).into(adImage);
                adImage.setOnClickListener(new ActivityMarketClickListener(adManager, index, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        closeButton.setOnClickListener(this::onClick);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
