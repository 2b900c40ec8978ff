package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.common.OfficialMessage;

/**
 * The text of an official-account message: its own content, followed for a diamond recharge
 * (type 0) or a VIP purchase (type 1) by what was paid, through which channel, and the bonus.
 */
public final class OfficialMessageFormatter {

    public static CharSequence format(Context context, OfficialMessage message) {
        Integer type = message.getType();
        // For a null or unknown type only the content is returned, and that content may itself be
        // null.
        if (type == null || (type != 0 && type != 1)) {
            return message.getContent();
        }
        String paid = context.getString(type == 0 ? R.string.official_recharge_paid : R.string.official_vip_paid,
                AppUtils.formatPrice(message.getAmount()), message.getCurrency(), message.getChannelName());
        // A zero bonus adds no bonus line.
        if (message.getBonus() > 0) {
            paid += "\n" + context.getString(R.string.official_bonus, message.getBonus());
        }
        // With empty content the leading line is dropped, leaving just the payment lines.
        return TextUtils.isEmpty(message.getContent()) ? paid : message.getContent() + "\n" + paid;
    }
}
