package app.message.voice;

import android.content.Context;
import android.widget.Toast;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.base.TabiOnlineEnum;

/**
 * The check before dialing: a callee who is busy on another call or offline cannot be called,
 * and the user is told why.
 */
public final class VoiceCallChecker {

    /**
     * Every state other than BUSY or OFFLINE allows the call. On false, the toast tells the user
     * why.
     */
    public static boolean canStartCall(Context context, Long calleeId, int callLevel) {
        if (callLevel == TabiOnlineEnum.BUSY.getValue()) {
            Toast.makeText(context, R.string.call_callee_busy, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (callLevel == TabiOnlineEnum.OFFLINE.getValue()) {
            Toast.makeText(context, R.string.call_callee_offline, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
