/*
 * Shows up to twenty match-user avatars in a fixed layout, each one slowly turning. The
 * constructor inflates the layout and collects the twenty ImageViews in order. tabiAvatarList then
 * loads the avatar of user i into view i and starts a rotation on that view.
 */
package com.chat.luck.tabi.bview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.luck.tabi.R;

import java.util.ArrayList;
import java.util.List;

public class TabiMatchMoreAvatar extends ConstraintLayout {

    // the array list of match user avatar image view
    private final List<ImageView> tabiImageLists = new ArrayList<>();

    public TabiMatchMoreAvatar(Context context) {
        this(context, null);
    }

    public TabiMatchMoreAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabiMatchMoreAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.tabi_match_more_avatar, this);


        taiView();
    }

    /**
     * The order of these adds sets which view each list position uses, so user 0 goes to avatar
     * view one, and so on.
     */
    private void taiView(){

        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_one));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_two));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_three));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_four));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_five));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_six));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_seven));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_eight));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_nine));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_ten));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_eleven));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_twelve));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_thirteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_fourteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_fifteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_sixteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_seventeen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_eighteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_nineteen));
        tabiImageLists.add(findViewById(R.id.iv_tai_match_avt_twenty));

    }


    /**
     * Each user is matched by index to the view list, so the user list must have no more than the
     * twenty collected views. Views past the list's size keep what they already showed.
     */
    public void tabiAvatarList(Activity context, List<TabiUserShow> tabiMatchUserList){
        for (int i =0; i < tabiMatchUserList.size(); i++) {
            TabiImageLoad.loadImageWithFade(context,tabiMatchUserList.get(i).getAvatar(),this.tabiImageLists.get(i));
            // Each view gets its own Animation instance, set to one turn per 20 seconds at a
            // steady speed, so the rotation neither speeds up nor slows down.
            Animation animaRota = AnimationUtils.loadAnimation(context, R.anim.circl_rotata_repeat);
            animaRota.setDuration(20000);
            animaRota.setInterpolator(new LinearInterpolator());
            tabiImageLists.get(i).startAnimation(animaRota); // 为 imageView 添加动画效果
        }
    }


}
