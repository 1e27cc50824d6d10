/*
 * Each onCreateView makes new tab fragments and a new TabsPagerAdapter on the child fragment
 * manager, so both tabs live inside this fragment. galleryFragment is public so the activity can
 * reach the Status tab.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.folder.TabsPagerAdapter;
import app.gallery.GalleryFragment;

import com.dorraro.whatstatusdownload.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The home content: a "Status" tab with the current app's statuses (galleryFragment, which
 * MainActivity reloads when another app is picked) and a "Saved" tab with the saved ones.
 */
public class StatusFragment extends Fragment {

    /**
     * Null until onCreateView runs, and replaced by a new instance each time the view is
     * recreated.
     */
    public app.gallery.StatusFragment galleryFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_status, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        galleryFragment = new app.gallery.StatusFragment();
        GalleryFragment savedFragment = new GalleryFragment();
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        adapter.addFragment(galleryFragment, "Status");
        adapter.addFragment(savedFragment, "Saved");
        viewPager.setAdapter(adapter);
        ((TabLayout) rootView.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return rootView;
    }
}
