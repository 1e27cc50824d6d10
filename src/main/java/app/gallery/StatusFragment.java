/*
 * Shows status media as a three-column grid, with layout sizes scaled to the screen. onCreateView
 * shows the progress bar and calls loadMedia. loadMedia resets mediaList and passes the activity,
 * the media type, the statuses folder and a LoadCallback given this fragment to MediaLoader.
 * ByDateComparator orders FilePair entries newest first by file modification time.
 */
package app.gallery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AppSettings;

import adapter.MediaAdapter;

import callback.LoadCallback;

import com.dorraro.whatstatusdownload.R;

import app.media.MediaLoader;

import app.media.model.FilePair;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class StatusFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;

    public LinearLayout noDataLayout;
    public ImageView iconView;
    public TextView noTextView;
    public ProgressBar progressBar;
    public AppSettings preferences = AppSettings.getInstance();
    public MediaAdapter adapter;

    /**
     * Not started in this class; RefreshRunnable cancels and clears it once useAds is set, and
     * onDestroyView cancels it too.
     */
    public Timer refreshTimer;
    public Typeface typeface;

    public ArrayList<FilePair> mediaList;

    public StatusFragment() {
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
        this.progressBar = this.rootView.findViewById(R.id.progressBar);

        this.noTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * this.preferences.screenWidth / 720);
        this.noTextView.setTypeface(this.typeface);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150 * this.preferences.screenHeight / 1280, 150 * this.preferences.screenHeight / 1280);
        layoutParams.bottomMargin = 15 * this.preferences.screenHeight / 1280;
        this.iconView.setLayoutParams(layoutParams);

        // Starts in a loading state, with progress visible and the no-data view hidden.
        this.noDataLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);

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
        this.mediaList = new ArrayList<>();

        // The loader instance is not stored in a field; the LoadCallback it receives is given this
        // fragment.
        new MediaLoader(requireActivity(), this.preferences.typeImage, this.preferences.statusesFolder, new LoadCallback(this));
    }

    // Newest files first; falls back to reverse name order when the dates cannot be parsed.
    public final class ByDateComparator implements Comparator {

        @Override
        public int compare(Object object, Object object1) {
            int compareTo;
            // lastModified returns 0 for a missing or unreadable file, so such entries count as
            // the oldest.
            Date date = new Date(new File(((FilePair) object).name).lastModified());
            Date date1 = new Date(new File(((FilePair) object1).name).lastModified());
            try {
                // Date.toString always writes English names, so they are parsed as English.
                DateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

                // Converting each Date to text and back drops the milliseconds, which is why two
                // times within the same second compare as equal.
                long parse = simpleDateFormat.parse(date.toString()).getTime();
                long parse2 = simpleDateFormat.parse(date1.toString()).getTime();

                // The later time sorts first; times in the same second tie.
                if (parse2 > parse)
                    compareTo = 1;
                else if (parse2 == parse)
                    compareTo = 0;
                else
                    compareTo = -1;

            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure falls back to the names, compared case-insensitively with the
                // arguments swapped, so b.jpg sorts before a.jpg.
                compareTo = ((FilePair) object1).name.toLowerCase().compareTo(((FilePair) object).name.toLowerCase());
            }

            return compareTo;
        }
    }
}
