/*
 * Binds call-history rows from a TabiCallRecord. Each bind works out the other party by comparing
 * the cached current user's uid with the caller id, then fills the avatar, name, date and
 * duration. It then wires a profile-opening tap on the row and a video-call tap on the button,
 * both aimed at that party, and styles the call icon and status chip by online state. Listeners
 * are set again on every bind, so a recycled holder only acts on the record it last showed. Child
 * views are found once in the holder, so binds do no lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.base.TabiOnlineEnum;
import com.chat.base.tabi.tbean.call.TabiCallRecord;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.message.tabi.iactivity.TabiActUserDetail;
import com.chat.message.tabi.iactivity.TabiActVideoChatCaller;

import app.R;
import app.util.AppUtils;
import app.util.UserDataCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 通话记录适配器
 */
public class CallRecordAdapter extends ItemViewBinder<TabiCallRecord, CallRecordAdapter.CallRecordHolder> {

    @Override
    public void onBindViewHolder(@NonNull CallRecordHolder holder, @NonNull TabiCallRecord record) {
        Context context = holder.itemView.getContext();
        // When the current user placed the call, the target is the callee; otherwise it is the
        // caller. For example, with uid 7, caller 7 and callee 9 the target is 9. With caller 9
        // and callee 7 it is also 9. equals compares the boxed Long values by value, and it needs
        // getUid() to be non-null.
        Long targetUserId = UserDataCache.getInstance().getUserInfo().getUid().equals(record.getCallerId()) ?
                record.getCalleeId() : record.getCallerId();

        // 加载用户头像
        TabiImageLoad.loadImageWithFade(context, record.getAvatar(), holder.avatar);

        // 设置用户昵称
        holder.nameText.setText(record.getNickName());

        // 设置通话时间
        holder.timeText.setText(formatDate(record.getStartTime()));
        // 设置通话时长
        holder.durationText.setText(AppUtils.formatDuration(record.getDuration()));

        // The lambda captures targetUserId and record at bind time, so a tap opens the party shown
        // by this bind.
        setDetailClick(holder, targetUserId, record);

        // The call is aimed at the same target id as the detail tap, so both actions concern one
        // party.
        setCallClick(holder, record, context, targetUserId);

        // Runs last. It styles the call button too, so any image set on that button earlier in the
        // bind is replaced.
        showOnlineStatus(record, holder, context);

    }

    /**
     * Each branch sets the call icon, chip background, text and text color. This keeps a recycled
     * row from showing the look of a previous state. Any state other than ONLINE or BUSY gets the
     * offline styling.
     */
    public final void showOnlineStatus(TabiCallRecord record, CallRecordHolder holder, Context context) {
        // 设置用户在线状态
        TabiOnlineEnum onlineEnum = TabiOnlineEnum.valueOf(record.getOnline());
        if (onlineEnum ==TabiOnlineEnum.ONLINE) {
            // Only the online icon goes through the webp loader. The busy and offline icons are
            // set directly as a static resource.
            TabiImageLoad.loadWebpResource(context, holder.callButton, R.mipmap.ic_record_call_online);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_record_online));
            holder.statusText.setText(context.getString(R.string.status_online));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.status_online_text));
        }else if (onlineEnum ==TabiOnlineEnum.BUSY) {
            holder.callButton.setImageResource(R.mipmap.ic_record_call_away);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_record_busy));
            holder.statusText.setText(context.getString(R.string.status_busy));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.status_busy_text));
        }else {
            holder.callButton.setImageResource(R.mipmap.ic_record_call_away);
            holder.statusBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_record_offline));
            holder.statusText.setText(context.getString(R.string.status_offline));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.status_offline_text));
        }

    }

    /**
     * A tap anywhere on the row layout opens the other party's detail screen with the record's
     * avatar and nickname.
     */
    public final void setDetailClick(@NonNull CallRecordHolder holder, Long targetUserId, TabiCallRecord record) {
        // 设置详情界面点击事件
        holder.detailLayout.setOnClickListener(v ->
                TabiActUserDetail.userDetailLaunch(targetUserId, 1, record.getAvatar(), record.getNickName()));
    }

    /**
     * The record's own online value goes along with the target id, avatar, nickname and age to the
     * video-caller screen.
     */
    public final void setCallClick(@NonNull CallRecordHolder holder, TabiCallRecord record, Context context, Long targetUserId) {
        // 设置电话呼叫按钮点击事件
        holder.callButton.setOnClickListener(v ->
                TabiActVideoChatCaller.videoCallerLaunch(context, record.getOnline(), targetUserId, record.getAvatar(),
                        record.getNickName(), record.getAge()));
    }

    @NonNull
    @Override
    public CallRecordHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the row correct layout params.
        // RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.item_call_record, viewGroup, false);
        return new CallRecordHolder(view);
    }

    public static class CallRecordHolder extends RecyclerView.ViewHolder {
        public ImageView callButton;
        public ConstraintLayout detailLayout;
        public ImageView avatar;
        public View statusBackground;
        public TextView statusText;
        public TextView nameText;
        public TextView timeText;
        public TextView durationText;

        public CallRecordHolder(@NonNull View itemView) {
            super(itemView);
            callButton = itemView.findViewById(R.id.iv_record_call);
            detailLayout = itemView.findViewById(R.id.cl_record_row);
            avatar = itemView.findViewById(R.id.iv_record_avatar);
            statusBackground = itemView.findViewById(R.id.v_status_bg);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            TextView callTypeText = itemView.findViewById(R.id.tv_amount);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    // 格式化日期
    public final String formatDate(long timestamp) {
        // The timestamp is read as milliseconds since the epoch and shown in the device's default
        // time zone. Locale.US keeps the digits ASCII. For example, 0 gives 01/01/1970 in a UTC
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return sdf.format(new Date(timestamp));
    }
}
