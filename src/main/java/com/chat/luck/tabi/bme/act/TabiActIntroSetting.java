/*
 * Prefills the intro from the launch extra. On save, the trimmed text is sent to editUserInfo
 * while a loading dialog stays open until the request ends. A success toasts, posts and closes; an
 * invalid token asks the user to log in again; any other code shows the server's message and
 * leaves the screen open to retry.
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

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Edits the user's self-introduction. A saved text is posted as "tabi_setting_introduction_success"
 * and the screen closes.
 */
public class TabiActIntroSetting extends TabiActBase {

    private EditText etIntro;

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void introLaunch(String currentIntro) {
        // The "intro" key is the one onCreate reads back to prefill the field; a null extra leaves
        // the field empty.
        TabiApplication.taiContext.startActivity(new Intent(TabiApplication.taiContext, TabiActIntroSetting.class)
                .putExtra("intro", currentIntro).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabi_acty_intro_setting);
        // Back goes through taiDelayClose, the same way a successful save closes.
        findViewById(R.id.iv_back).setOnClickListener(v -> taiDelayClose(500L));
        findViewById(R.id.tv_right).setOnClickListener(v -> saveIntro());
        etIntro = findViewById(R.id.tabi_setting_edit);
        etIntro.setText(getIntent().getStringExtra("intro"));
        // Puts the cursor after the prefilled text.
        etIntro.setSelection(etIntro.length());
    }

    private void saveIntro() {
        // Trimming first means a text of only spaces counts as empty and sends no request.
        String intro = etIntro.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            AppUtils.showToast(R.string.screensb_intro_empty);
            return;
        }
        // Each save gets its own dialog, captured by the subscriber below so the same one is
        // dismissed.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Only the intro is set on the request.
        TabiUserInfoParams request = new TabiUserInfoParams();
        request.setIntro(intro);
        buildNewSubscriber(TabiRetrofitUtil.getRetrofit().create(UserApi.class).editUserInfo(request), new DisposableSubscriber<TabiBaseBean<Boolean>>() {
            @Override
            public void onNext(TabiBaseBean<Boolean> response) {
                if (response.taiRespOk()) {
                    AppUtils.showToast(R.string.app_change_success);
                    // Posts the trimmed text that was sent, not the raw field contents.
                    LiveEventBus.get("tabi_setting_introduction_success").post(intro);
                    taiDelayClose(500L);
                } else if (response.getCode() == TabiErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(TabiActIntroSetting.this);
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                // onNext never dismisses the dialog; it closes when the stream ends, through
                // onComplete after a response or onError on a failed request.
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
