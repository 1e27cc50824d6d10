package app.folder;

import androidx.fragment.app.a0_2;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.m_2;

import java.util.ArrayList;

public final class TabsPagerAdapter extends f0_2 {

    public final ArrayList<m_2> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public TabsPagerAdapter(a0_2 manager) {
        super(manager);
    }


    /**
     * Fragments and titles are parallel lists that grow together only here, so index i refers to
     * the same tab in both.
     */
    public void addFragment(m_2 fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }
}
