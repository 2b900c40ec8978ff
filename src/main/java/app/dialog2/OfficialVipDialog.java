/*
 * Shows a non-cancelable notice for a VIP grant from an official message. It follows the same
 * steps as the diamond notice but checks for type 1 and searches the cached VIP member products. A
 * matching product id fills the title from that product and the bonus from the message; otherwise
 * the layout's text stays. The close button, wired last in onCreate, is the only way to dismiss.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.common.OfficialMessage;
import com.chat.base.tabi.tbean.payment.TabiProductInfo;

import app.R;
import app.util.UserDataCache;

import java.util.List;

/**
 * Same window setup as OfficialDiamondDialog; only the accepted message type and the cached
 * product list differ.
 */
public class OfficialVipDialog extends Dialog {

    public TextView titleText;
    public TextView bonusText;
    public OfficialMessage message;

    /**
     * The message must be non-null, because onCreate reads its type and product id.
     */
    public OfficialVipDialog(@NonNull Context context, OfficialMessage message) {
        super(context, R.style.OfficialDialogTheme);
        this.message = message;
    }

    public static void showDialog(Activity activity, OfficialMessage message) {
        new OfficialVipDialog(activity, message).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_official_vip);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tvTitle);
        bonusText = findViewById(R.id.tvBonus);

        List<TabiProductInfo> vipMembers = UserDataCache.getInstance().getProductInfo().getVipMembers();
        if (message.getType() == 1) {
            for (int i = 0; i < vipMembers.size(); i++) {
                // No break here either: when several VIP products share the id, the last match
                // sets the labels.
                if (message.getProductId().equals(vipMembers.get(i).getProductId())) {
                    TabiProductInfo tabiProductInfo = vipMembers.get(i);
                    titleText.setText(TabiApplication.taiContext.getString(R.string.official_title, tabiProductInfo.getTitle()));
                    bonusText.setText(TabiApplication.taiContext.getString(R.string.official_bonus, message.getBonus()));
                    bonusText.requestLayout();
                }
            }
        }
        setupCloseButton();
    }

    /**
     * Must run after setContentView, since it looks up the close view in the dialog's content;
     * onCreate calls it last for that reason.
     */
    public final void setupCloseButton() {
        findViewById(R.id.close).setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
