package app.tabi.core.shared.util;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tutils.TabiRetrofitUtil;

import app.tabi.api.MiscApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server that a robot chat message (msgId of session sid) has been answered, so it is
 * not sent again; onResult (may be null) gets the server's answer on the main thread.
 */
public final class MessageRecordUtil {

    public static void update(String msgId, Long sid, Consumer<TabiBaseBean<Boolean>> onResult) {
        // retry(2) resubscribes up to twice more on error, so the request is sent at most three
        // times. A final failure is only printed, and onResult is never called.
        TabiRetrofitUtil.getRetrofit().create(MiscApi.class).answeredChatMsg(msgId, sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(bean -> {
                    if (onResult != null) {
                        onResult.accept(bean);
                    }
                }, Throwable::printStackTrace);
    }
}
