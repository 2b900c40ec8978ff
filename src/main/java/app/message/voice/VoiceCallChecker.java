package app.message.voice;

import android.content.Context;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;

import app.util.AppUtils;

/**
 * The check before dialing: a callee who is busy on another call or offline cannot be called,
 * and the user is told why.
 */
public final class VoiceCallChecker {

    public static boolean canStartCall(Context context, Long calleeId, int callLevel) {
        if (callLevel == TabiOnlineEnum.BUSY.getValue()) {
            AppUtils.showToast(R.string.call_callee_busy);
            return false;
        }
        if (callLevel == TabiOnlineEnum.OFFLINE.getValue()) {
            AppUtils.showToast(R.string.call_callee_offline);
            return false;
        }
        return true;
    }
}
