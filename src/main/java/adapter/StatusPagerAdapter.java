package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

import ads.AdManager;
import ads.AppSettings;

/**
 * One full-screen page per image address; an entry equal to adKey is an ad page.
 */
public final class StatusPagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<String> paths;
    public AppSettings settings = AppSettings.getInstance();

    public StatusPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.status_page, container, false);
        ImageView image = page.findViewById(R.id.main_image);
        FrameLayout adBar = page.findViewById(R.id.adbar);
        if (paths.get(position).equals(settings.adKey)) {
            image.setVisibility(View.GONE);
            adBar.setVisibility(View.VISIBLE);
            if (settings.useAds) {
                AdManager.getInstance().populateNativeAd(activity, adBar, R.layout.native_progress);
            } else {
                ImageView banner = new ImageView(activity);
                adBar.addView(banner);
                AdManager.getInstance().loadListBanner(activity, banner);
            }
        } else {
            Glide.with(activity).load(paths.get(position)).into(image);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
