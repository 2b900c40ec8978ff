package com.chat.luck.tabi.badapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.chat.base.tabi.tfragment.TabiFrgBase;

import java.util.List;

/**
 * The card tab's pages with their titles. Built with BEHAVIOR_SET_USER_VISIBLE_HINT, since the
 * pages load their data when setUserVisibleHint(true) reaches them (TabiFrgBase).
 */
public class TabiAptBaseCardPager extends FragmentPagerAdapter {
    private final List<TabiFrgBase> fragments;
    private final List<String> titles;

    /**
     * Pages and titles are matched by index, so both lists must be the same length. getPageTitle
     * throws past the end of titles.
     */
    public TabiAptBaseCardPager(FragmentManager fm, List<TabiFrgBase> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
