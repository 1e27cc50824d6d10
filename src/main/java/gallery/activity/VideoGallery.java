/*
 * Plays videos from the shared settings.paths list in a VideoView with a MediaController, starting
 * at the INDEX extra. currentIndex is the shared cursor. The controller's next and previous
 * buttons move it and reload the video, currentVideoUri turns the path at it into a Uri through
 * settings.toUri, and the set and share buttons pass that path to FileShareHelper. What happens
 * when a video ends is left to VideoCompletionListener, which gets this activity. Sizing, fonts
 * and ads follow the same screen-scaled scheme as the image pager.
 */
package gallery.activity;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.dorraro.whatstatusdownload.R;

import ads.AdManager;
import ads.AppSettings;

import app.media.FileShareHelper;

import androidx.appcompat.app.AppCompatActivity;

import listener.VideoCompletionListener;

public class VideoGallery extends AppCompatActivity {

    public Toolbar toolbar;
    public FrameLayout videoFrame;

    public LinearLayout bottomBar;
    public LinearLayout saveLayout;
    public ImageView saveIcon;
    public TextView saveText;
    public LinearLayout setLayout;
    public ImageView setIcon;
    public TextView setText;
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    public FrameLayout adContainer;

    public Typeface typeface;
    public AppSettings settings = AppSettings.getInstance();
    public VideoView videoView;
    /**
     * Index into settings.paths of the playing video; it starts from the INDEX extra.
     */
    public int currentIndex;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested after the default back handling has run.
        AdManager.getInstance().showInterstitial(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_gallery);

        //---- Keep screen on----//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        typeface = Typeface.createFromAsset(getAssets(), settings.fontName);
        videoFrame = findViewById(R.id.video_frame1);
        videoView = findViewById(R.id.videoview);
        bottomBar = findViewById(R.id.bottom_linear);
        saveLayout = findViewById(R.id.save_linear);
        saveIcon = findViewById(R.id.save_icon);
        saveText = findViewById(R.id.save_text);
        setLayout = findViewById(R.id.set_linear);
        setIcon = findViewById(R.id.set_icon);
        setText = findViewById(R.id.set_text);
        shareLayout = findViewById(R.id.share_linear);
        shareIcon = findViewById(R.id.share_icon);
        shareText = findViewById(R.id.share_text);
        adContainer = findViewById(R.id.adbar);

        AdManager.getInstance().loadAdmobBanner(this, adContainer, false);
        AdManager.getInstance().showInterstitial(this);

        // Same 27/720 width scale as the image pager: 1080 wide gives 40 px.
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 27 / 720);
        saveText.setTypeface(typeface);
        setText.setTypeface(typeface);
        shareText.setTypeface(typeface);

        // 130/1280 and 60/1280 of the screen height: a 1920-tall screen gives a 195 px bar and 90
        // px icons, with one LayoutParams shared by all three icons.
        int barHeight = settings.screenHeight * 130 / 1280;
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        bottomBar.setLayoutParams(bottomParams);

        int iconSize = settings.screenHeight * 60 / 1280;
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(iconSize, iconSize);
        saveIcon.setLayoutParams(paramsIcon);
        setIcon.setLayoutParams(paramsIcon);
        shareIcon.setLayoutParams(paramsIcon);

        // Must be read before setVideoURI below, which resolves the path at this index.
        currentIndex = getIntent().getExtras().getInt("INDEX");

        // onClick has no case for saveLayout, so hiding it removes the only way to reach that
        // button.
        saveLayout.setVisibility(View.GONE);

        MediaController mediaController = new MediaController(this);
        // The controller is anchored to the VideoView and drives it as its player.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(currentVideoUri());
        // Playback starts before the completion and prev/next listeners are attached.
        videoView.start();
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        // setPrevNextListeners takes the next handler first and the previous handler second;
        // swapping the arguments would swap the buttons.
        mediaController.setPrevNextListeners(nextListener, previousListener);

        saveLayout.setOnClickListener(this::onClick);
        setLayout.setOnClickListener(this::onClick);
        shareLayout.setOnClickListener(this::onClick);

        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) toolbar.getChildAt(i);
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(typeface);
                    break;
                }

            }

    }

    /**
     * Steps back one video; at index 0 it does nothing, unlike next.
     */
    public View.OnClickListener previousListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentIndex != 0) {
                currentIndex--;

                videoView.setVideoURI(currentVideoUri());

                videoView.start();
            }
        }
    };

    /**
     * Example with 3 paths: index 2 goes to 0 and index 0 goes to 1; each step reloads the video
     * and starts it.
     */
    public View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // wraps around to the first video after the last one
            if (currentIndex == settings.paths.size() - 1) {
                currentIndex = 0;

                videoView.setVideoURI(currentVideoUri());

                videoView.start();
            } else {
                currentIndex++;

                videoView.setVideoURI(currentVideoUri());

                videoView.start();
            }
        }
    };

    /**
     * Resolves the path at currentIndex through settings.toUri; currentIndex must lie within
     * settings.paths.
     */
    public final Uri currentVideoUri() {
        String path = settings.paths.get(currentIndex);
        return settings.toUri(path);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is handled like Back, so it also triggers the interstitial.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The set button calls share and the share button calls shareChooser, each with the raw path
     * string at currentIndex rather than the resolved Uri.
     */
    public void onClick(View v) {
        if (v == setLayout) {
            FileShareHelper.getInstance().share(this, settings.paths.get(currentIndex));
        } else if (v == shareLayout) {
            FileShareHelper.getInstance().shareChooser(this, settings.paths.get(currentIndex));
        }
    }
}
