/*
 * Binds recommendation rows for users. Each row shows the name, per-minute price, a rounded avatar
 * sized from the app width, and a status chip. It also wires the call and profile taps, restarts a
 * looping shine animation, and shows a country flag depending on the current filter. The filter is
 * shared adapter state: setFilter must give it a non-null value before any row binds, because
 * bindCountryFlag calls equals on it. The holder keeps the running animation so the next bind of
 * that row can cancel it.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;

import me.drakeet.multitype.ItemViewBinder;

import app.R;

/**
 * 推荐页面-用户在线列表适配器
 */
public class OnlineUserAdapter extends ItemViewBinder<TabiUserShow, OnlineUserAdapter.OnlineUserHolder> {

    /**
     * Read on every bind. Only "all" and "es" make flags visible.
     */
    public String filter;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull OnlineUserHolder holder, @NonNull TabiUserShow userShow) {

        Context context = holder.itemView.getContext();
        // 设置用户名称
        holder.nameText.setText(userShow.getNickName());
        // The per-minute charge is shown as a bare number, with no currency or unit added.
        holder.priceText.setText(String.valueOf(userShow.getChargePerMin()));


        // 加载用户头像
        TabiImageLoad.loadRoundedImageOriginalSize(context, userShow.getAvatar(), holder.avatar, TabiApplication.TaiWidth / 80);

        // Sets the status text, icon and chip background for the user's online state.
        bindOnlineStatus(holder, context, userShow);

        // A tap on the call layout starts a video call with this user's current online value.
        bindCallClick(holder, userShow, context);


        // The avatar, not the whole row, opens the profile.
        bindDetailClick(holder, userShow);

        // A new animation starts on every bind, including rebinds of a recycled row, in place of
        // the row's earlier one.
        startAnimation(holder);

        // Runs after the animation starts. It only touches flag views, so the order has no effect
        // on it.
        bindCountryFlag(filter, holder, userShow, context);

    }

    /**
     * Any filter other than "all" or "es" hides the flag with INVISIBLE, which keeps its space so
     * the row layout does not shift. Under those two filters every row shows some flag.
     */
    public final void bindCountryFlag(String filter, OnlineUserHolder holder, TabiUserShow userShow, Context context) {
        if (filter.equals("all") || filter.equals("es")) {
            holder.flagContainer.setVisibility(View.VISIBLE);
            // A null or empty code is written back to the model as "". A string switch on null
            // would throw.
            if (TextUtils.isEmpty(userShow.getCountryCode())) {
                userShow.setCountryCode("");
            }
            switch (userShow.getCountryCode()) {
                case "ARG":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_arg, holder.flagImage);
                    holder.countryText.setText(R.string.country_arg);
                    break;
                case "COL":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_col, holder.flagImage);
                    holder.countryText.setText(R.string.country_col);
                    break;
                case "ESP":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_esp, holder.flagImage);
                    holder.countryText.setText(R.string.country_esp);
                    break;
                case "PER":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_per, holder.flagImage);
                    holder.countryText.setText(R.string.country_per);
                    break;
                case "PHL":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_phl, holder.flagImage);
                    holder.countryText.setText(R.string.country_phl);
                    break;
                case "THA":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_tha, holder.flagImage);
                    holder.countryText.setText(R.string.country_tha);
                    break;
                case "USA":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_usa, holder.flagImage);
                    holder.countryText.setText(R.string.country_usa);
                    break;
                case "VEN":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_ven, holder.flagImage);
                    holder.countryText.setText(R.string.country_ven);
                    break;
                case "VNM":
                    TabiImageLoad.loadResourceImage(context, R.mipmap.flag_vnm, holder.flagImage);
                    holder.countryText.setText(R.string.country_vnm);
                    break;
                // Unknown or empty codes fall back by filter. Under "es", a code such as "BRA"
                // shows the Spain flag; under "all" it shows the USA flag.
                default:
                    if (filter.equals("es")) {
                        TabiImageLoad.loadResourceImage(context, R.mipmap.flag_esp, holder.flagImage);
                        holder.countryText.setText(R.string.country_esp);
                    } else {
                        TabiImageLoad.loadResourceImage(context, R.mipmap.flag_usa, holder.flagImage);
                        holder.countryText.setText(R.string.country_usa);
                    }
            }
        } else {
            holder.flagContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The status is passed from the user model here, so the detail screen opens with the state
     * shown in the row.
     */
    public final void bindDetailClick(@NonNull OnlineUserHolder holder, TabiUserShow userShow) {
        // 设置详情界面点击事件
        holder.avatar.setOnClickListener(v ->
                TabiActUserDetail.userDetailLaunch(userShow.getUid(), userShow.getOnline(), userShow.getAvatar(), userShow.getNickName()));
    }

    /**
     * Over 2000 ms the shine image fades from opaque to clear while it slides right. The slide
     * distance is four times callLayout's layout-params height, in integer math. For example, a
     * height of 120 gives 120 * 8 / 2 = 480 px. The height is the declared layout value, not a
     * measured size.
     */
    @SuppressLint("WrongConstant")
    public final void startAnimation(@NonNull OnlineUserHolder holder) {
        // 设置透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.animatedImage, "alpha", 1f, 0.9f, 0.6f, 0.3f, 0f);

        // 设置水平位移动画
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(holder.animatedImage, "translationX",
                0f, holder.callLayout.getLayoutParams().height * 8/ 2);

        // 设置循环模式
        translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnimator.setRepeatMode(-1);

        // Both animators repeat without end, so the set never completes and runs until it is
        // cancelled.
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(-1);

        // 设置动画持续时间
        translationXAnimator.setDuration(2000);
        alphaAnimator.setDuration(2000);

        // 创建AnimatorSet以同时执行多个属性动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators share one start and the same duration, so the fade and the slide stay in
        // step.
        animatorSet.playTogether(translationXAnimator, alphaAnimator);

        // The animation of an earlier bind is cancelled first, so a recycled row runs only one.
        if (holder.animatorSet != null) {
            holder.animatorSet.cancel();
        }
        holder.animatorSet = animatorSet;
        // 启动动画
        animatorSet.start();
    }

    /**
     * Any state other than ONLINE or BUSY is shown as offline. Each branch sets text, icon and
     * background, so a recycled row carries nothing over.
     */
    public final void bindOnlineStatus(@NonNull OnlineUserHolder holder, Context context, TabiUserShow userShow) {
        // 设置用户在线状态
        TabiOnlineEnum onlineEnum = TabiOnlineEnum.valueOf(userShow.getOnline());
        if (onlineEnum == TabiOnlineEnum.ONLINE) {
            holder.statusText.setText(context.getString(R.string.status_online));
            TabiImageLoad.loadWebpResource(context, holder.statusIcon, R.mipmap.ic_status_online);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_online_online));
        }else if (onlineEnum == TabiOnlineEnum.BUSY) {
            holder.statusText.setText(context.getString(R.string.status_busy));
            holder.statusIcon.setImageResource(R.mipmap.ic_status_away);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_online_busy));
        }else {
            holder.statusText.setText(context.getString(R.string.status_offline));
            holder.statusIcon.setImageResource(R.mipmap.ic_status_away);
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_online_offline));
        }

    }

    /**
     * The lambda captures this bind's userShow, so the call goes to the user shown in the row.
     */
    public final void bindCallClick(@NonNull OnlineUserHolder holder, TabiUserShow userShow, Context context) {
        // 设置电话呼叫按钮点击事件
        holder.callLayout.setOnClickListener(v ->
                TabiActVideoChatCaller.videoCallerLaunch(context, userShow.getOnline(), userShow.getUid(), userShow.getAvatar(),
                        userShow.getNickName(), userShow.getAge()));
    }

    @NonNull
    @Override
    public OnlineUserHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_online_user, viewGroup, false);
        return new OnlineUserHolder(view);
    }

    /**
     * Rows already on screen keep their old flags until they are bound again.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public static class OnlineUserHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView statusText;
        public ImageView statusIcon;
        public TextView nameText;
        public TextView priceText;
        public LinearLayout statusLayout;
        public LinearLayout callLayout;
        public View flagContainer;
        public ImageView flagImage;
        public TextView countryText;
        public ImageView animatedImage;
        /**
         * Holds the running set so the holder's next bind can cancel it before starting a new one.
         */
        public AnimatorSet animatorSet;

        public OnlineUserHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_avatar);
            statusText = itemView.findViewById(R.id.tv_status);
            statusIcon = itemView.findViewById(R.id.iv_online_status);
            TextView calIcon = itemView.findViewById(R.id.tv_call_icon);
            priceText = itemView.findViewById(R.id.tv_price);
            nameText = itemView.findViewById(R.id.tv_name);
            statusLayout = itemView.findViewById(R.id.ll_online_status);
            callLayout = itemView.findViewById(R.id.ll_video_call);
            flagContainer = itemView.findViewById(R.id.ll_flag);
            flagImage = itemView.findViewById(R.id.iv_flag);
            countryText = itemView.findViewById(R.id.tv_country);
            animatedImage = itemView.findViewById(R.id.iv_shine);
        }
    }
}
