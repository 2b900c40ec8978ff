/*
 * Shows a non-cancelable notice for diamonds granted by an official message. onCreate makes the
 * window transparent and sized to its content. Only for a message of type 0, it matches the
 * message's product id against the cached diamond products. A match fills the title with that
 * product's title and the bonus line with the message's bonus. For any other type, or an id with
 * no match, both labels keep the text from the layout, and the close button is the only way to
 * dismiss.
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
 * 官方钻石赠送弹窗
 */
public class OfficialDiamondDialog extends Dialog {


    public TextView bonusText;
    public TextView titleText;
    public OfficialMessage message;

    /**
     * The message must be non-null, because onCreate reads its type and product id.
     */
    public OfficialDiamondDialog(@NonNull Context context, OfficialMessage message) {
        super(context, R.style.OfficialDialogTheme);
        this.message = message;
    }

    public static void showDialog(Activity activity, OfficialMessage message) {
        new OfficialDiamondDialog(activity, message).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_official_diamond);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tvTitle);
        bonusText = findViewById(R.id.tvBonus);

        // The cached diamond list is read even when the type is not 0, so the cache must hold
        // product info whenever this dialog is shown.
        List<TabiProductInfo> diamonds = UserDataCache.getInstance().getProductInfo().getDiamonds();
        if (message.getType() == 0) {
            for (int i = 0; i < diamonds.size(); i++) {
                // The loop has no break, so if several cached products share the id, the last one
                // decides the texts.
                if (message.getProductId().equals(diamonds.get(i).getProductId())) {
                    TabiProductInfo tabiGold = diamonds.get(i);
                    titleText.setText(TabiApplication.taiContext.getString(R.string.official_title, tabiGold.getTitle()));
                    bonusText.setText(TabiApplication.taiContext.getString(R.string.official_bonus, message.getBonus()));
                    bonusText.requestLayout();
                }
            }
        }

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
