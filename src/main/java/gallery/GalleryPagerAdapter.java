/*
 * bindPage does all the work for one page and is static so the ViewPager2 adapter can share it.
 * instantiateItem inflates a page, binds it and adds it to the container, and destroyItem removes
 * it. The page view itself is the key that isViewFromObject compares.
 */
package gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import ads.AdManager;
import ads.AppSettings;

import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

/**
 * Full-screen pages (R.layout.gallery_page) over file paths or content URIs. A video shows its
 * first frame with a play mark that opens it in a player; an adKey entry is an ad page.
 */
public final class GalleryPagerAdapter extends PagerAdapter {

    public final Activity activity;
    public final ArrayList<String> paths;

    public GalleryPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Binds one page; the ViewPager2 adapter of app.pager uses it too.
     */
    public static void bindPage(Activity activity, View page, String path) {
        AppSettings settings = AppSettings.getInstance();
        ImageView image = page.findViewById(R.id.main_image);
        ImageView play = page.findViewById(R.id.play);
        FrameLayout adBar = page.findViewById(R.id.adbar);
        // ViewPager2 reuses page views for other paths, so an ad view left from an earlier bind is
        // removed first.
        adBar.removeAllViews();
        // Only an exact match with settings.adKey makes an ad page; every other string is loaded
        // as media.
        if (path.equals(settings.adKey)) {
            image.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            adBar.setVisibility(View.VISIBLE);
            if (settings.useAds) {
                AdManager.getInstance().populateNativeAd(activity, adBar, R.layout.native_progress);
            } else {
                // Sizes the bar to a 720:500 shape from the screen width; a 1080-pixel screen
                // gives 750. Multiplying before dividing keeps the integer result precise.
                adBar.getLayoutParams().height = settings.screenWidth * 500 / 720;
                ImageView banner = new ImageView(activity);
                adBar.addView(banner);
                AdManager.getInstance().loadListBanner(activity, banner);
            }
            return;
        }
        image.setVisibility(View.VISIBLE);
        adBar.setVisibility(View.GONE);
        // Video is decided by the mp4 suffix of the string, for paths and URIs alike.
        boolean video = path.endsWith("mp4");
        Glide.with(activity).load(settings.toUri(path)).into(image);
        play.setVisibility(video ? View.VISIBLE : View.GONE);
        // The listener is set on every page, but it only responds while play is visible, which is
        // only for mp4 entries.
        play.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(settings.toUri(path), "video/*");
            // Lets the player read a content URI that this app holds access to.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.gallery_page, container, false);
        bindPage(activity, page, paths.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
