/*
 * Hosts a ViewPager holding one TabiFrgCardPage, created on the first view creation and kept in
 * taiFragmentList. Each onCreateView inflates the layout and sets a new TabiAptBaseCardPager built
 * from the child fragment manager, the page list and an empty string list. onSaveInstanceState has
 * an empty body and does not call super.
 */
package com.chat.luck.tabi.bme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.tabi.tfragment.TabiFrgBase;
import com.chat.luck.R;
import com.chat.luck.tabi.badapter.TabiAptBaseCardPager;
import com.chat.luck.tabi.useless.BiBezierCurveView;
import com.chat.message.tabi.useless.BiHorizontalScrollViewEx;

import java.util.ArrayList;
import java.util.List;

public class TabiFrgCardTab extends Fragment {

    /**
     * Held by the fragment instance rather than its view, and passed to each new adapter by
     * reference.
     */
    private List<TabiFrgBase> taiFragmentList = new ArrayList<>();

    public static TabiFrgCardTab getInstance() {
        return new TabiFrgCardTab();
    }


    private ViewPager taiViewPager;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_tabi_frg_card_tab,
                container, false);

        taiViewPager = rootView.findViewById(R.id.home_viewpager);
        // The list outlives the view, so a view made again keeps the one page it had.
        if (taiFragmentList.isEmpty()) {
            taiFragmentList.add(TabiFrgCardPage.newInstance());
        }
        // getChildFragmentManager ties the card page to this fragment, so it is attached and
        // removed along with this fragment.
        TabiAptBaseCardPager cardPagerAdapter = new TabiAptBaseCardPager(getChildFragmentManager(), taiFragmentList, taiEmptyList);
        taiViewPager.setAdapter(cardPagerAdapter);
        // Keeps up to 15 pages on each side of the current one alive; with the single page here,
        // that page is never dropped by the pager.
        taiViewPager.setOffscreenPageLimit(15);
        if (getTaiCountTabUseless() == 778) {
            initTabCountUless();
        }
        return rootView;
    }

    private int taiCountTabUseless = 1;

    /**
     * Passed to the adapter as its last argument; nothing in this class adds to it, so it stays
     * empty.
     */
    private List<String> taiEmptyList = new ArrayList<>();

    private void initTabCountUless() {
        setTaiCountTabUseless(147);
        BiBezierCurveView biBezierCurveView = new BiBezierCurveView(this.getActivity());
        biBezierCurveView.callOnClick();
        BiHorizontalScrollViewEx biHorizontalScrollViewEx = new BiHorizontalScrollViewEx(this.getActivity());
        biHorizontalScrollViewEx.computeScroll();
    }

    public int getTaiCountTabUseless() {
        return taiCountTabUseless;
    }

    public void setTaiCountTabUseless(int taiCountTabUseless) {
        this.taiCountTabUseless = taiCountTabUseless;
    }
}
