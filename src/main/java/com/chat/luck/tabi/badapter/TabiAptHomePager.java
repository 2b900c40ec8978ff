package com.chat.luck.tabi.badapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home tab's pages, one fragment each. Built with BEHAVIOR_SET_USER_VISIBLE_HINT, since the
 * pages load their data when setUserVisibleHint(true) reaches them (TabiFrgBase).
 */
public class TabiAptHomePager extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public TabiAptHomePager(FragmentManager fm, List<Fragment> fragments) {
        // Pages are matched to the list by index.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Asked only when the FragmentManager holds no page for this position. A restored page is
        // reused instead of this list entry.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
