package com.chat.luck.tabi.bview.match;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.call.TabiCallChannel;
import com.chat.base.tabi.tbean.call.TabiCallTypeEnum;
import com.chat.base.tabi.tbean.call.TabiMatchAnchorInfo;
import com.chat.base.tabi.tbean.params.TabiCallParams;
import com.chat.base.tabi.tutils.TabiImageLoad;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.R;

import app.message.voice.LiveManager;
import app.tabi.api.CallApi;
import app.util.AppUtils;
import app.util.UserDataCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * "It's a match" overlay of the random-match screen. It shows both avatars, creates the paid match
 * call with the host on the server and reports the result to the match screen: the channel and the
 * caller's token when the call is open, or the need to recharge.
 */
public class TabiVideoMatchSuccessView extends FrameLayout {
    /**
     * True from showMessage until the call request has an answer; the match screen ignores back
     * and skip meanwhile.
     */
    public static boolean isShowing = false;

    /**
     * The views are looked up once, after the layout is inflated into this frame.
     */
    private final ImageView userAvatar;
    private final ImageView anchorAvatar;
    private final TextView tips;
    private MatchSuccessListener listener;
    /**
     * The pending createCall. It is disposed on detach so that no answer reaches a closed screen.
     */
    private Disposable request;

    public TabiVideoMatchSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_match_success, this);
        userAvatar = findViewById(R.id.match_success_user);
        anchorAvatar = findViewById(R.id.match_success_anchor);
        tips = findViewById(R.id.match_success_tips);
        // The overlay stays hidden until showMessage.
        setVisibility(View.GONE);
    }

    public void setListener(MatchSuccessListener listener) {
        this.listener = listener;
    }

    public void showMessage(TabiMatchAnchorInfo anchorInfo) {
        // This is static, so one flag is shared by every instance. It is cleared in onCallCreated
        // and on detach.
        isShowing = true;
        setVisibility(View.VISIBLE);
        TabiImageLoad.loadCircleImage(getContext(), UserDataCache.getInstance().getUserInfo().getAvatar(), userAvatar);
        TabiImageLoad.loadCircleImage(getContext(), anchorInfo.getAvatar(), anchorAvatar);
        tips.setText(getSpannableString(getContext(), R.string.uibind_match_success, anchorInfo.getNickName()));

        TabiCallParams params = new TabiCallParams();
        params.setCalleeId(anchorInfo.getUid());
        params.setCallerRole(UserDataCache.getInstance().getRole());
        // A MATCH_PAID call. The server may refuse it for the balance, which is reported through
        // onNeedRecharge.
        params.setCallType(TabiCallTypeEnum.MATCH_PAID.getValue());
        request = TabiRetrofitUtil.getRetrofit().create(CallApi.class).createCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onCallCreated(bean, anchorInfo), error -> onCallCreated(null, anchorInfo));
    }

    /**
     * Hides the overlay and, while the match screen is still open, reports the call: open
     * (errorCode 0), refused for the balance, or any other refusal as a toast.
     */
    private void onCallCreated(TabiBaseBean<TabiCallChannel> bean, TabiMatchAnchorInfo anchorInfo) {
        isShowing = false;
        setVisibility(View.GONE);
        // If the match screen is already closed, the overlay still hides and the flag is cleared,
        // but nothing is reported or started.
        if (listener == null || listener.isHostClosed()) {
            return;
        }
        TabiCallChannel channel = bean == null ? null : bean.getData();
        if (channel == null) {
            AppUtils.showToast(R.string.uibind_match_call_failed);
        } else if (channel.getErrorCode() == 0) {
            // The talk is started with the host before the match screen is told the call is open.
            LiveManager.getInstance().talk(AppUtils.formatTabiId(anchorInfo.getUid()), String.valueOf(channel.getChannelId()));
            listener.onCallConnected(channel.getChannelId(), channel.getCallerToken(), anchorInfo);
        } else if (channel.getErrorCode() == TabiErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
            listener.onNeedRecharge();
        } else {
            AppUtils.showShortToast(channel.getMessage());
        }
    }

    /**
     * The string stringRes with nickName put in (its %s), the name coloured.
     */
    public static SpannableStringBuilder getSpannableString(Context ctx, int stringRes, String nickName) {
        String text = ctx.getString(stringRes, nickName);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first place the name appears is coloured, with an end-exclusive span. For
        // example, in "Matched with Ann!" the span covers 13 to 16. If the text does not contain
        // the name, it stays uncoloured.
        int start = text.indexOf(nickName);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.uibind_match_name)),
                    start, start + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (request != null) {
            request.dispose();
        }
        // This is reset here as well, because a disposed request never reaches onCallCreated.
        isShowing = false;
    }

    public interface MatchSuccessListener {
        void onCallConnected(Long channelId, String token, TabiMatchAnchorInfo anchorInfo);

        boolean isHostClosed();

        void onNeedRecharge();
    }
}
