/*
 * Prefills the current nickname from the launch extra and saves the trimmed name through
 * editUserInfo, with a loading dialog open until the request ends. On success the cache is updated
 * and the name is posted. An invalid token opens the relogin dialog; other codes show the server's
 * message and keep the screen open.
 */
package com.chat.luck.tabi.bme.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActBase;
import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.base.TabiErrorCodeEnum;
import com.chat.base.tabi.tbean.params.TabiUserInfoParams;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;
import com.chat.luck.tabi.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.tabi.api.UserApi;
import app.util.AppUtils;
import app.util.UserDataCache;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Edits the user's nickname. A saved name goes into the cached user first and is then posted as
 * "tabi_setting_nick_name_success", so listeners reading the cache see it; the screen then closes.
 */
public class TabiActNicknameSetting extends TabiActBase {

    private EditText etNickName;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void nicknameLaunch(String currentNickName) {
        // The "nickName" key is the one onCreate reads back to prefill the field.
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActNicknameSetting.class)
                .putExtra("nickName", currentNickName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_acty_nickname_setting);
        // Back goes through taiDelayClose, as a successful save does.
        findViewById(R.id.iv_back).setOnClickListener(v -> taiDelayClose(500L));
        findViewById(R.id.tv_right).setOnClickListener(v -> saveNickName());
        etNickName = findViewById(R.id.tabi_setting_edit);
        etNickName.setText(getIntent().getStringExtra("nickName"));
        // Puts the cursor at the end of the prefilled name.
        etNickName.setSelection(etNickName.length());
    }

    private void saveNickName() {
        // Trimming first makes a name of only spaces count as empty, so no request is sent.
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.showToast(R.string.screensb_nickname_empty);
            return;
        }
        // A dialog per save, captured by the subscriber so the same one is dismissed.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        TabiUserInfoParams request = new TabiUserInfoParams();
        // Only the nickname is set on the request.
        request.setNickName(nickName);
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(UserApi.class).editUserInfo(request), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                if (response.taiRespOk()) {
                    AppUtils.showToast(R.string.app_change_success);
                    // Stores the trimmed name, the same value that was sent and is posted.
                    UserDataCache.getInstance().getUserInfo().setNickName(nickName);
                    LiveEventBus.get("tabi_setting_nick_name_success").post(nickName);
                    taiDelayClose(500L);
                } else if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    // The cache keeps the old name on every failed code.
                    MessageDialog.showReloginDialog(TabiActNicknameSetting.this);
                } else {
                    // A name taken by someone else comes back here with the server's message.
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                // The dialog is dismissed here or in onComplete, whichever ends the stream; onNext
                // leaves it open.
                dialog.dismiss();
                AppUtils.showToast(R.string.netErrorText);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }
}
