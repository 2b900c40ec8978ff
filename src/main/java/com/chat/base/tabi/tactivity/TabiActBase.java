package com.chat.base.tabi.tactivity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.base.tabi.tbean.msg.TabiMessageExtraResponse;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class TabiActBase extends AppCompatActivity {
    /**
     * Disposed in onDestroy, so requests started here do not outlive the activity.
     */
    public CompositeDisposable baseDisposable = new CompositeDisposable();

    /**
     * Null until the first getTabiViewModel call.
     */
    public ViewModelProvider mActivityProvider = null;

    /**
     * How long the peer takes to answer in delaySendMsg, in ms.
     */
    private static final long TAI_ANSWER_DELAY = 3000L;

    /**
     * Models come from this activity's store, so a model class gives one shared instance per
     * activity.
     */
    public <T extends ViewModel> T getTabiViewModel(Class<T> modelClass) {
        if (mActivityProvider == null) {
            // Created lazily and cached, as TabiFrgBase does for fragments.
            mActivityProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return mActivityProvider.get(modelClass);
    }

    /**
     * retry(2) resubscribes the whole flowable, so onError only comes after the third failure.
     */
    public <T> void buildNewSubscriber(Flowable<T> flowable, DisposableSubscriber<T> sub) {
        // Same scheduling and two retries as TabiFrgBaseList. Subscriptions are disposed in
        // onDestroy.
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(sub);
        // A subscriber added after onDestroy is disposed at once, because the composite is already
        // disposed.
        baseDisposable.add(sub);
    }

    /**
     * Closes the screen after delayMillis ms.
     */
    public void taiDelayClose(long delayMillis) {
        // The pending finish is not cancelled if the screen closes first.
        getWindow().getDecorView().postDelayed(this::finish, delayMillis);
    }

    /**
     * Puts a mock call's question and answer into the chat with the peer (response.getUid()): the
     * question is sent at once as the user's own message, and TAI_ANSWER_DELAY later the peer's
     * answer goes into the chat as received, then "tabi_message_insert_receive_success" is
     * posted. The answer does not wait for this activity: it comes even if the activity is gone.
     */
    public void delaySendMsg(TabiMessageExtraResponse response) {
        String targetId = AppUtils.formatTabiId(Long.valueOf(response.getUid()));
        Message question = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(response.getQuestion()));
        // The send result is ignored; the answer is still inserted after the delay even if the
        // question fails.
        RongIMClient.getInstance().sendMessage(question, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
        // Captures only the id and the answer, not the activity, because insertAnswer is static.
        new Handler(Looper.getMainLooper()).postDelayed(() -> insertAnswer(targetId, response.getAnswer()), TAI_ANSWER_DELAY);
    }

    private static void insertAnswer(String targetId, String answer) {
        // Sender and target are both the peer, so the answer shows as the peer's message. A failed
        // insert posts nothing.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId,
                new Message.ReceivedStatus(0), TextMessage.obtain(answer), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LiveEventBus.get("tabi_message_insert_receive_success").post(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started through buildNewSubscriber.
        baseDisposable.dispose();
    }
}
