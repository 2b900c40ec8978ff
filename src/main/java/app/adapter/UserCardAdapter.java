/*
 * Binds full-height user cards. Each card is sized to two thirds of the screen and shows the
 * avatar, name, age, online status, language region and intro. The video, report and message
 * buttons forward to a CardActionListener, and a tap on the detail area opens the profile. Age is
 * hidden when the current user's cached region is "ar". The activity given at construction is used
 * only to read the screen height. Each bind restarts the shine animation and cancels the card's
 * earlier one through the holder.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.iactivity.TabiActUserDetail;

import app.R;
import app.util.AppUtils;
import app.util.UserDataCache;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户卡片列表适配器
 */
public class UserCardAdapter extends ItemViewBinder<TabiUserShow, UserCardAdapter.UserCardHolder> {
    /**
     * Checked for null in each click handler, so a null listener makes those buttons do nothing.
     */
    public final CardActionListener listener;
    /**
     * Must be non-null, because every bind calls getScreenHeight through it.
     */
    public Activity activity;

    public UserCardAdapter(CardActionListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UserCardHolder holder, @NonNull TabiUserShow userShow) {

        Context context = holder.itemView.getContext();

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The card height is 66% of the display height, truncated to an int. For example, 2400 px
        // gives 1584. The params exist because the row was inflated against its parent.
        params.height = (int) (getScreenHeight() * 0.66);
        holder.itemView.setLayoutParams(params);

        // 获取并设置用户头像
        TabiImageLoad.loadImagePlain(context, userShow.getAvatar(), holder.avatar);

        // 设置用户昵称
        holder.nameText.setText(userShow.getNickName());


        // 根据用户地区设置年龄显示
        if (UserDataCache.getInstance().getUserInfo().getRegion().equals("ar")) {
            // When the viewer's own region is "ar", both the age label and its value use GONE, so
            // they take no space. Otherwise the user's age is shown.
            holder.ageLabel.setVisibility(View.GONE);
            holder.ageText.setVisibility(View.GONE);
        } else {
            holder.ageLabel.setVisibility(View.VISIBLE);
            holder.ageText.setVisibility(View.VISIBLE);
            holder.ageText.setText(String.valueOf(userShow.getAge()));
        }

        // Any state other than ONLINE or BUSY gets the offline icon, background and text.
        TabiOnlineEnum onlineEnum = TabiOnlineEnum.valueOf(userShow.getOnline());
        if (onlineEnum ==TabiOnlineEnum.ONLINE) {
            TabiImageLoad.loadWebpResource(context, holder.statusIcon, R.mipmap.ic_status_online);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card_online));
            holder.statusText.setText(context.getString(R.string.status_online));
        }else if (onlineEnum ==TabiOnlineEnum.BUSY) {
            holder.statusIcon.setImageResource(R.mipmap.ic_card_status_away);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card_busy));
            holder.statusText.setText(context.getString(R.string.status_busy));
        }else {
            holder.statusIcon.setImageResource(R.mipmap.ic_card_status_away);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_card_offline));
            holder.statusText.setText(context.getString(R.string.status_offline));
        }

        // An empty or null region hides the field entirely instead of showing a blank label.
        if (TextUtils.isEmpty(userShow.getRegion())) {
            holder.regionText.setVisibility(View.GONE);
        } else {
            holder.regionText.setVisibility(View.VISIBLE);
            // The region code is turned into a display name by AppUtils.getLanguageName.
            holder.regionText.setText(AppUtils.getLanguageName(userShow.getRegion()));
        }

        // 设置用户简介
        holder.introText.setText(TextUtils.isEmpty(userShow.getIntro()) ? context.getString(R.string.intro_default) :
                userShow.getIntro());


        // 详情界面
        holder.detailLayout.setOnClickListener(v ->
                TabiActUserDetail.userDetailLaunch(userShow.getUid(), userShow.getOnline(), userShow.getAvatar(), userShow.getNickName()));

        // The three buttons go through private handlers that check for a null listener. Each
        // handler is bound to the userShow from this bind.
        holder.videoButton.setOnClickListener(v -> onVideoClicked(userShow, v));

        holder.reportButton.setOnClickListener(v -> onReportClicked(userShow, v));

        holder.messageButton.setOnClickListener(v -> onMessageClicked(userShow, v));

        // Starts a new endless animation on every bind, in place of the row's earlier one.
        startAnimation(holder);

    }

    // 视频按钮点击事件处理
    private void onVideoClicked(TabiUserShow user, View view) {
        if (listener != null) {
            listener.tabiVideo(user); // 通知监听器视频按钮被点击
        }
    }

    // 举报按钮点击事件处理
    private void onReportClicked(TabiUserShow user, View view) {
        if (listener != null) {
            // The report callback gets only the uid, while video and message get the whole user.
            listener.tabiReport(user.getUid()); // 通知监听器举报按钮被点击
        }
    }

    // 消息按钮点击事件处理
    private void onMessageClicked(TabiUserShow user, View view) {
        if (listener != null) {
            listener.tabiMessage(user); // 通知监听器消息按钮被点击
        }
    }


    /**
     * Returns the height in pixels of the activity's default display, which changes with
     * orientation.
     */
    public int getScreenHeight(){
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }

    @NonNull
    @Override
    public UserCardHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_user_card, viewGroup, false);
        return new UserCardHolder(view);
    }

    /**
     * Same shape as the list-row shine, but with a different alpha curve. The slide distance
     * equals videoButton's layout-params height; for example, 96 gives 96 px.
     */
    @SuppressLint("WrongConstant")
    public final void startAnimation(@NonNull UserCardHolder holder) {
        // 设置透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.animatedImage, "alpha", 1f, 0.9f, 0.8f, 0.2f, 0f);

        // 设置水平位移动画
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(holder.animatedImage, "translationX",
                0f, holder.videoButton.getLayoutParams().height);

        // 设置循环模式
        translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnimator.setRepeatMode(-1);

        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(-1);

        // 设置动画持续时间
        translationXAnimator.setDuration(2000);
        alphaAnimator.setDuration(2000);

        // 创建AnimatorSet以同时执行两个动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Starting both animators together keeps the fade and the slide in step through every
        // repeat.
        animatorSet.playTogether(translationXAnimator, alphaAnimator);

        // The animation of an earlier bind is cancelled first, so a recycled row runs only one.
        if (holder.animatorSet != null) {
            holder.animatorSet.cancel();
        }
        // Saved before start so the next bind of this holder can cancel it.
        holder.animatorSet = animatorSet;
        // 启动动画
        animatorSet.start();
    }

    // 卡片点击监听接口
    public interface CardActionListener {
        /**
         * The card adapter only reports these taps. Whatever a tap leads to happens in the
         * listener.
         */
        void tabiVideo(TabiUserShow user); // 视频按钮点击回调
        void tabiReport(Long uid); // 举报按钮点击回调
        void tabiMessage(TabiUserShow user); // 消息按钮点击回调
    }


    public static class UserCardHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout messageButton;
        public LinearLayout videoButton;
        public LinearLayout statusLayout;
        public TextView statusText;
        public TextView introText;
        public TextView ageText;
        public TextView regionText;
        public ImageView statusIcon;
        public ImageView avatar;
        public ConstraintLayout detailLayout;
        public ImageView animatedImage;
        /**
         * Holds the running set so the card's next bind can cancel it.
         */
        public AnimatorSet animatorSet;
        public ImageView reportButton;
        public TextView ageLabel;

        public UserCardHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            messageButton = itemView.findViewById(R.id.ll_card_message);
            videoButton = itemView.findViewById(R.id.ll_video_call);
            statusLayout = itemView.findViewById(R.id.ll_card_status);
            statusText = itemView.findViewById(R.id.tv_status);
            introText = itemView.findViewById(R.id.tv_intro);
            ageText = itemView.findViewById(R.id.tv_age);
            regionText = itemView.findViewById(R.id.tv_region);
            statusIcon = itemView.findViewById(R.id.iv_card_status);
            avatar = itemView.findViewById(R.id.iv_card_avatar);
            detailLayout = itemView.findViewById(R.id.cl_card_detail);
            animatedImage = itemView.findViewById(R.id.iv_shine);
            reportButton = itemView.findViewById(R.id.iv_card_report);
            ageLabel = itemView.findViewById(R.id.tv_label);
        }
    }
}
