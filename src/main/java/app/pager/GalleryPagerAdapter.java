/*
 * Gives ViewPager2 the same pages as gallery.GalleryPagerAdapter. onCreateViewHolder inflates
 * R.layout.gallery_page, and onBindViewHolder hands that view and its path to the static bindPage,
 * so both pagers show images, videos and ad pages alike.
 */
package app.pager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.whatstatusdownload.R;

import java.util.ArrayList;

/**
 * The ViewPager2 form of gallery.GalleryPagerAdapter: the same full-screen pages over file paths
 * or content URIs, adKey entries being ad pages.
 */
public final class GalleryPagerAdapter extends RecyclerView.Adapter<GalleryPagerAdapter.PageHolder> {

    public final Activity activity;
    /**
     * The list is held by reference, not copied, and the page count follows it. A caller that
     * changes it must notify the adapter.
     */
    public final ArrayList<String> paths;

    public GalleryPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Plain holder; bindPage finds the views by id on every bind.
     */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        public PageHolder(View view) {
            super(view);
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(activity).inflate(R.layout.gallery_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        gallery.GalleryPagerAdapter.bindPage(activity, holder.itemView, paths.get(position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
