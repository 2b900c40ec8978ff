/*
 * Binds a user card: avatar, nickname and age, a gender badge, an online-status badge and two
 * click targets. onBindViewHolder fills the static fields, then hands the holder to
 * bindOnlineStatus, bindVideoCallClick and bindDetailClick, each keyed off the same item. Tapping
 * the card opens the user's detail screen, while tapping the call button starts a video call with
 * that user. Both launches receive the item's uid, online value, avatar and nickname.
 */
package app.adapter;

import android.content.Context;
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

import com.chat.base.tabi.tbean.base.TabiGenderEnum;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;
import me.drakeet.multitype.ItemViewBinder;

import app.R;

public class UserShowAdapter extends ItemViewBinder<TabiUserShow, UserShowAdapter.UserShowViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull UserShowViewHolder holder, @NonNull TabiUserShow item) {
        Context context = holder.itemView.getContext();

        TabiImageLoad.loadImageWithFade(context, item.getAvatar(), holder.avatar);
        holder.nickName.setText(item.getNickName());
        // The age is turned into a String first, because setText with an int argument would be
        // taken as a string resource id.
        holder.age.setText(String.valueOf(item.getAge()));

        TabiGenderEnum gender = TabiGenderEnum.valueOf(item.getGender());
        // Only FEMALE gets the female icon and background; every other gender value falls through
        // to the male styling.
        if (gender == TabiGenderEnum.FEMALE) {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabi_ic_female));
            holder.genderBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_102_female));
        } else {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabi_ic_male));
            holder.genderBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_102_male));
        }

        // Click listeners are reset on each bind, so a recycled card always launches screens for
        // the item it now shows.
        bindOnlineStatus(holder, item, context);
        bindVideoCallClick(holder, context, item);
        bindDetailClick(holder, item);
    }

    public final void bindDetailClick(UserShowViewHolder holder, TabiUserShow item) {
        holder.itemLayout.setOnClickListener(view -> {
            // Unlike the call launch, this launch takes no Context; it passes uid, online value,
            // avatar and nickname.
            TabiActUserDetail.userDetailLaunch(item.getUid(), item.getOnline(), item.getAvatar(), item.getNickName());
        });
    }

    /**
     * Maps the item's online value to one of three looks. ONLINE loads its call icon through
     * TabiImageLoad and shows the online badge. BUSY sets the hand-down icon with the busy badge.
     * Any other status also sets the hand-down icon, with a leave-message badge.
     */
    public final void bindOnlineStatus(UserShowViewHolder holder, TabiUserShow item, Context context) {
        TabiOnlineEnum status = TabiOnlineEnum.valueOf(item.getOnline());

        if (status == TabiOnlineEnum.ONLINE) {
            TabiImageLoad.loadWebpResource(context, holder.callButton, R.drawable.tabi_ic_avchat_handup_yellow);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_101_online));
            holder.statusText.setText(context.getString(R.string.str_129_online));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_487008));
        } else if (status == TabiOnlineEnum.BUSY) {
            holder.callButton.setImageResource(R.drawable.tabi_ic_avchat_handdown);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_101_busy));
            holder.statusText.setText(context.getString(R.string.str_128_busy));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_883100));
        } else {
            holder.callButton.setImageResource(R.drawable.tabi_ic_avchat_handdown);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_101_leave_message));
            holder.statusText.setText(context.getString(R.string.str_130_leave_message));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_8B8990));
        }
    }

    public final void bindVideoCallClick(UserShowViewHolder holder, Context context, TabiUserShow item) {
        holder.callButton.setOnClickListener(view -> {
            // The call button launches whatever the status is, passing context, online value, uid,
            // avatar, nickname and age. The status badge only changes how the button looks.
            TabiActVideoChatCaller.videoCallerLaunch(context, item.getOnline(), item.getUid(), item.getAvatar(), item.getNickName(), item.getAge());
        });
    }

    @NonNull
    @Override
    public UserShowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_show, parent, false);
        return new UserShowViewHolder(view);
    }

    /**
     * Holds the card's views, which are looked up once when the row is inflated, so each bind only
     * sets values.
     */
    public static class UserShowViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickName;
        public ImageView genderIcon;
        public TextView age;
        public LinearLayout genderBackground;
        public View statusBackground;
        public TextView statusText;
        public ImageView callButton;
        public ConstraintLayout itemLayout;

        public UserShowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickName = itemView.findViewById(R.id.nickName);
            genderIcon = itemView.findViewById(R.id.genderIcon);
            age = itemView.findViewById(R.id.age);
            genderBackground = itemView.findViewById(R.id.genderBackground);
            statusBackground = itemView.findViewById(R.id.statusBackground);
            statusText = itemView.findViewById(R.id.statusText);
            callButton = itemView.findViewById(R.id.callButton);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }
}
