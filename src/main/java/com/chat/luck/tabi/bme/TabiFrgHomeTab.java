/*
 * Hosts the home screen's tab bar and pager. onCreateView builds one page per entry of the home
 * tab string array, binds the pager to the tab layout, and gives the first tab a custom label
 * view. Two bus events are handled: a go-to-call event moves the pager back to the first page, and
 * the match-video event, which the header image posts itself, runs the first-recharge check behind
 * a rapid-click guard.
 */
package com.chat.luck.tabi.bme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.useless.BiGroupingTagView;
import com.chat.luck.tabi.badapter.TabiAptHomePager;
import com.chat.luck.tabi.useless.BiCircleView;
import com.chat.luck.tabi.useless.BiPatternView;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.dialog2.FirstRechargeHelper;

import java.util.ArrayList;
import java.util.List;

public class TabiFrgHomeTab extends Fragment {

    private ViewPager tabiViewPager;
    private TabLayout tabiTabLayout;
    /**
     * Parallel lists filled by taiInitTabs, with one fragment and one title per tab at the same
     * index.
     */
    private List<Fragment> fragmentList;
    private List<String> titleNames;
    private int taiHomeUselessNum = 1;

    private void onVideoGoToCall(Object value) {
        tabiViewPager.setCurrentItem(0);
    }

    private void onMatchVideoClick(Object value) {
        // Taps that come too fast in a row are dropped, so the recharge check runs once.
        if (!AppUtils.isNotRapidClick()) return;
        FirstRechargeHelper.checkFirstRecharge(getActivity(), null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    public static TabiFrgHomeTab getInstance() {
        return new TabiFrgHomeTab();
    }

    private void initTaiHomeUless() {
        setTaiHomeUselessNum(65);
        BiGroupingTagView biGroupingTagView = new BiGroupingTagView(getActivity());
        biGroupingTagView.clearAnimation();
        BiPatternView biPatternView = new BiPatternView(getActivity());
        biPatternView.clearSelection();
        BiCircleView biCircleView = new BiCircleView(getActivity());
        biCircleView.animate();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bi_frg_home_tab, container, false);
        tabiViewPager = view.findViewById(R.id.tabiViewPager);
        tabiTabLayout = view.findViewById(R.id.tabiTabLayout);

        ImageView tabiIv = view.findViewById(R.id.ivTabi);
        TabiImageLoad.loadWebpResource(view.getContext(), tabiIv, R.drawable.bi_match);
        // The image posts an event rather than calling the check directly; onMatchVideoClick below
        // handles it.
        tabiIv.setOnClickListener(v -> LiveEventBus.get("tabi_match_video_click").post(""));
        // Must run before the pager adapter is built, because it fills fragmentList.
        taiInitTabs();
        // The pager's own state is not saved or restored with its parent view hierarchy.
        tabiViewPager.setSaveFromParentEnabled(false);
        tabiViewPager.setAdapter(new TabiAptHomePager(getChildFragmentManager(), fragmentList));
        tabiTabLayout.setupWithViewPager(tabiViewPager);
        // The limit equals the page count, so every page stays alive once it has been created.
        tabiViewPager.setOffscreenPageLimit(fragmentList.size());
        LiveEventBus.get("tabi_video_go_to_call").observe(getViewLifecycleOwner(), value -> onVideoGoToCall(value));

        // Runs after setupWithViewPager has made the tabs; it needs at least one entry in the
        // array, or getTabAt(0) returns null.
        tabiTabLayout.getTabAt(0).setCustomView(taiGetTabView());
        LiveEventBus.get("tabi_match_video_click").observe(getViewLifecycleOwner(), value -> onMatchVideoClick(value));
        if (getTaiHomeUselessNum() == 585) {
            initTaiHomeUless();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public int getTaiHomeUselessNum() {
        return taiHomeUselessNum;
    }

    public void setTaiHomeUselessNum(int taiHomeUselessNum) {
        this.taiHomeUselessNum = taiHomeUselessNum;
    }

    private View taiGetTabView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bi_layout_tab, null);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(titleNames.get(0));
        return view;
    }

    /**
     * Each array entry has the form "code#name", e.g. "10000#Hot" gives code 10000 and title
     * "Hot". Only code 10000 creates a page, TabiFrgHomeHotPage; any other code leaves null in
     * that slot. A missing "#" or a code that is not a number throws. The tabs added here are
     * replaced when setupWithViewPager later builds tabs from the adapter.
     */
    private void taiInitTabs() {
        String[] taiTabArr = TabiApplication.taiContext.getResources().getStringArray(R.array.array_home_tab);
        fragmentList = new ArrayList<>();
        titleNames = new ArrayList<>();
        for (String tabItem : taiTabArr) {
            String[] tabArr = tabItem.split("#");
            int tabCode = Integer.parseInt(tabArr[0]);
            String tabName = tabArr[1];
            Fragment fragment = null;
            if (tabCode == 10000) {
                fragment = TabiFrgHomeHotPage.getFragment();
            }
            tabiTabLayout.addTab(tabiTabLayout.newTab());
            fragmentList.add(fragment);
            titleNames.add(tabName);
        }

    }
}
