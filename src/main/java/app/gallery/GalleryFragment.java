/*
 * Shows the files of a status folder under the public Pictures directory as a three-column grid,
 * or a no-data view when none are found. loadMedia scans the folder, builds one FilePair per file
 * with a duration label for mp4 files, reverses the list, mixes in entries named by adKey and
 * installs a new adapter. It runs from onCreateView and again whenever the static handler receives
 * one of the codes MessageCallback reacts to. While ads are off and media exist, a one-second
 * timer runs GalleryTimerTask until the view is destroyed or loadMedia replaces it.
 */
package app.gallery;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AppSettings;

import adapter.MediaAdapter;

import com.dorraro.whatstatusdownload.R;

import listener.AdapterClickListener;

import app.media.model.FilePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public class GalleryFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;

    public LinearLayout noDataLayout;
    public ImageView iconView;

    public AppSettings preferences = AppSettings.getInstance();
    public Typeface typeface;

    public ArrayList<FilePair> mediaList;
    public TextView noTextView;
    public MediaAdapter adapter;
    /**
     * Holds at most one running timer: loadMedia cancels the old one before scheduling, and
     * onDestroyView cancels it.
     */
    public Timer refreshTimer;

    /**
     * Static and replaced on each onCreateView, so it dispatches to the most recently created
     * fragment.
     */
    public static Handler uiHandler;

    public GalleryFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fstatus, viewGroup, false);
        this.typeface = Typeface.createFromAsset(requireActivity().getAssets(), this.preferences.fontName);

        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        this.noDataLayout = this.rootView.findViewById(R.id.no_data);
        this.iconView = this.rootView.findViewById(R.id.icon);
        this.noTextView = this.rootView.findViewById(R.id.no_text);

        // Sizes scale from a 720 by 1280 reference screen using integer math. For example, a 1080
        // pixel wide screen gives 32 * 1080 / 720 = 48 px text.
        this.noTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * this.preferences.screenWidth / 720);
        this.noTextView.setTypeface(this.typeface);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);

        // On a 1920 pixel tall screen the icon is 150 * 1920 / 1280 = 225 px square, with a 22 px
        // bottom margin because 22.5 is truncated.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150 * preferences.screenHeight / 1280, 150 * preferences.screenHeight / 1280);
        layoutParams.bottomMargin = 15 * preferences.screenHeight / 1280;
        this.iconView.setLayoutParams(layoutParams);

        // Created without a Looper argument, so it uses the looper of the thread running
        // onCreateView.
        uiHandler = new Handler(new MessageCallback(this));

        loadMedia();
        return this.rootView;
    }

    // The timer posts to this fragment's activity, so it stops with the view that started it.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final void loadMedia() {
        mediaList = new ArrayList<>();
        // A missing folder, a plain file of that name or an unreadable listing each leave
        // mediaList empty and show the no-data view.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), preferences.statusFolderName);
        if (folder.isDirectory()) {
            File[] listFile = folder.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    String absolutePath = listFile[i].getAbsolutePath();
                    FilePair filePair = new FilePair();
                    filePair.name = absolutePath;
                    // The test is a case-sensitive suffix match, so a file ending in .MP4 is
                    // treated like an image and gets an empty label.
                    if (absolutePath.endsWith("mp4")) {
                        // Videos carry their duration as mm:ss or hh:mm:ss.
                        MediaPlayer mediaPlayer = MediaPlayer.create(requireActivity(), Uri.parse(absolutePath));
                        // Duration is in milliseconds. For example, 3725000 ms gives 01:02:05, and
                        // 125000 ms gives 02:05. Hours are taken modulo 24. A video that can't be
                        // read (create returns null) shows 00:00.
                        int duration = 0;
                        if (mediaPlayer != null) {
                            duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                        }
                        long totalSeconds = duration / 1000;
                        long seconds = totalSeconds % 60;
                        long minutes = (totalSeconds / 60) % 60;
                        long hours = (totalSeconds / 3600) % 24;
                        if (hours > 0) {
                            absolutePath = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                        } else {
                            absolutePath = String.format("%02d:%02d", minutes, seconds);
                        }
                        filePair.path = absolutePath;
                        mediaList.add(filePair);
                    } else {
                        filePair.path = "";
                        mediaList.add(filePair);
                    }
                }
            }
        }

        if (mediaList.size() > 0) {
            // The timer starts only while useAds is false. Any earlier timer is cancelled first,
            // so repeated reloads never leave two running.
            if (!preferences.useAds) {
                if (null != refreshTimer) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }

                refreshTimer = new Timer();
                refreshTimer.scheduleAtFixedRate(new GalleryTimerTask(this), 1000, 1000);
            }


            // Because the list is reversed before ads are inserted, the ad positions below count
            // from the end of the original listing.
            Collections.reverse(mediaList);
            if (mediaList.size() > 0) {
                // Every seventh position gets an extra entry pointing to adKey.
                for (int index = 0; index < mediaList.size(); index++) {
                    if (index != 0 && index % 7 == 0) {
                        FilePair adItem = new FilePair();
                        adItem.name = preferences.adKey;
                        mediaList.add(index, adItem);
                    }
                }
                // Lists of 7 or fewer files get no ad from the loop, so one ad entry is appended
                // at the end. A list of 8 files already got one at index 7 and skips this step.
                if (mediaList.size() <= 7) {
                    FilePair lastAdItem = new FilePair();
                    lastAdItem.name = preferences.adKey;
                    mediaList.add(lastAdItem);
                }
            }
            // A fresh adapter is built on every load, replacing the previous one along with its
            // click listener.
            adapter = new MediaAdapter(requireActivity(), mediaList, new AdapterClickListener(this));
            recyclerView.setAdapter(adapter);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.noDataLayout.setVisibility(View.GONE);
            return;
        }
        this.recyclerView.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.VISIBLE);
    }
}
