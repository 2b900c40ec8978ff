/*
 * A four-tab bar at the bottom of the screen, inflated from a layout, that keeps one tab selected
 * and can show an unread-count badge. A tap on a tab container calls selectTab with that tab's
 * index (0 to 3). selectTab restores the old tab's normal icon and hides its indicator, then
 * highlights the new tab and notifies the listener. The listener must be set through setTbFilter
 * before the first tab is selected.
 */
package com.chat.luck.tabi.bview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.luck.tabi.R;

import app.util.AppUtils;

public class TabiBottomNavigationView extends RelativeLayout {

    /**
     * Holds the index of the highlighted tab. It starts at -1, which matches no switch case, so
     * the first selection has nothing to reset.
     */
    public volatile int selectedIndex = -1;
    public TextView badgeView;
    public ImageView firstTabIcon;
    public View firstTabIndicator;
    public ImageView secondTabIcon;
    public View secondTabIndicator;
    public ImageView thirdTabIcon;
    public View thirdTabIndicator;
    public ImageView fourthTabIcon;
    public View fourthTabIndicator;

    /**
     * Gets the new index after each real change of selection; selectTab calls it without a null
     * check.
     */
    public OnTabSelectedListener listener;

    private void onFirstTabClick(View view) {
        selectTab(0);
    }

    private void onSecondTabClick(View view) {
        selectTab(1);
    }

    private void onThirdTabClick(View view) {
        selectTab(2);
    }

    private void onFourthTabClick(View view) {
        selectTab(3);
    }


    /**
     * Selecting the tab that is already selected returns early, so the listener is not called
     * again. Any other index, even one outside 0..3, resets the old tab and reaches the listener;
     * an out-of-range index leaves no tab highlighted.
     */
    public void selectTab(int index) {
        if (selectedIndex == index) {
            return;
        }
        // Uses the old index to put that tab back in its normal state before selectedIndex is
        // overwritten.
        switch (selectedIndex) {
            case 0:
                firstTabIcon.setImageResource(R.mipmap.icon_home_comment);
                firstTabIndicator.setVisibility(View.INVISIBLE);
                break;

            case 1:
                secondTabIcon.setImageResource(R.mipmap.icon_msg_comment);
                secondTabIndicator.setVisibility(View.INVISIBLE);
                break;

            case 2:
                thirdTabIcon.setImageResource(R.mipmap.icon_gift_comment);
                thirdTabIndicator.setVisibility(View.INVISIBLE);
                break;
            case 3:
                fourthTabIcon.setImageResource(R.mipmap.icon_mine_comment);
                fourthTabIndicator.setVisibility(View.INVISIBLE);
                break;
        }
        // Stored before the listener runs, so a listener that calls selectTab with the same index
        // returns at once.
        selectedIndex = index;
        switch (index) {
            case 0:
                firstTabIcon.setImageResource(R.mipmap.icon_home_selected);
                firstTabIndicator.setVisibility(View.VISIBLE);
                break;

            case 1:
                secondTabIcon.setImageResource(R.mipmap.icon_msg_selected);
                secondTabIndicator.setVisibility(View.VISIBLE);
                break;

            case 2:
                thirdTabIcon.setImageResource(R.mipmap.icon_gift_selected);
                thirdTabIndicator.setVisibility(View.VISIBLE);
                break;

            case 3:
                fourthTabIcon.setImageResource(R.mipmap.icon_mine_selected);
                fourthTabIndicator.setVisibility(View.VISIBLE);
                break;
        }
        listener.onTabSelected(index);

    }

    public TabiBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabiBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById lookups below search that tree.
        LayoutInflater.from(getContext()).inflate(R.layout.tabi_say_hi_layout, this);
        firstTabIcon = findViewById(R.id.iv_say_hi_tab_match);
        secondTabIcon = findViewById(R.id.iv_say_hi_tab_group);
        thirdTabIcon = findViewById(R.id.iv_tab_mine);
        fourthTabIcon = findViewById(R.id.iv_say_hi_tab_say_hi);
        badgeView = findViewById(R.id.tv_chat_msg_num);
        firstTabIndicator = findViewById(R.id.view_say_hi_tab_line_one);
        secondTabIndicator = findViewById(R.id.view_say_hi_tab_line_two);
        thirdTabIndicator = findViewById(R.id.view_say_hi_tab_line_three);
        fourthTabIndicator = findViewById(R.id.view_say_hi_tab_line_four);

        // Each whole tab container takes the tap, not just its icon; the four handlers map to
        // indices 0, 1, 2 and 3.
        findViewById(R.id.ll_home_tab_match).setOnClickListener(this::onFirstTabClick);
        findViewById(R.id.ll_say_hi_tab_group).setOnClickListener(this::onSecondTabClick);
        findViewById(R.id.ll_tab_mine).setOnClickListener(this::onThirdTabClick);
        findViewById(R.id.ll_say_hi_tab_say_hi).setOnClickListener(this::onFourthTabClick);

    }

    public void setTbFilter(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Zero or a negative count hides the badge but keeps its space (INVISIBLE). Examples: 5 shows
     * "5" at 22dp wide, 42 shows "42" with wrap_content width, and 150 shows "99+".
     */
    public void setBadgeCount(int num) {
        if (num > 0) {
            badgeView.setVisibility(VISIBLE);
            if (num > 99) {//越靠后的条件越要写在前面
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(num));
            }

            ViewGroup.LayoutParams params =  badgeView.getLayoutParams();
            // Counts of one digit get a fixed 22dp width. Two digits and "99+" need more room, so
            // the width follows the text.
            if (num > 9) {
                params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                params.width =  AppUtils.dipToPx(getContext(),22);
            }
            badgeView.setLayoutParams(params);
        } else {
            //隐藏控件
            badgeView.setVisibility(INVISIBLE);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
