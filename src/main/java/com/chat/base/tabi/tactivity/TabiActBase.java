package com.chat.base.tabi.tactivity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.base.tabi.tbean.msg.TabiMessageExtraResponse;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class TabiActBase extends AppCompatActivity {
    /**
     * Disposed in onDestroy, so requests started here do not outlive the activity.
     */
    public CompositeDisposable baseDisposable = new CompositeDisposable();

    public ViewModelProvider mActivityProvider = null;

    /**
     * How long the peer takes to answer in delaySendMsg, in ms.
     */
    private static final long TAI_ANSWER_DELAY = 3000L;

    public <T extends ViewModel> T getTabiViewModel(Class<T> modelClass) {
        if (mActivityProvider == null) {
            // Created lazily and cached, as TabiFrgBase does for fragments.
            mActivityProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return mActivityProvider.get(modelClass);
    }

    public <T> void buildNewSubscriber(Flowable<T> fe, DisposableSubscriber<T> sub) {
        // Same scheduling and two retries as TabiFrgBaseList. Subscriptions are disposed in
        // onDestroy.
        fe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(sub);
        baseDisposable.add(sub);
    }

    /**
     * Closes the screen after delayMillis ms.
     */
    public void taiDelayClose(long delayMillis) {
        getWindow().getDecorView().postDelayed(this::finish, delayMillis);
    }

    /**
     * Puts a mock call's question and answer into the chat with the peer (response.getUid()): the
     * question at once as the user's own message, the peer's answer TAI_ANSWER_DELAY later as a
     * received one, which then posts "tabi_message_insert_receive_success". The answer does not
     * wait for this activity: it comes even if the activity is gone by then.
     */
    public void delaySendMsg(TabiMessageExtraResponse response) {
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, response.getUid(),
                Message.SentStatus.SENT, TextMessage.obtain(response.getQuestion()), null);
        new Handler(Looper.getMainLooper()).postDelayed(() -> insertAnswer(response), TAI_ANSWER_DELAY);
    }

    private static void insertAnswer(TabiMessageExtraResponse response) {
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, response.getUid(), response.getUid(),
                new Message.ReceivedStatus(0), TextMessage.obtain(response.getAnswer()), new RongIMClient.ResultCallback<Message>() {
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
        baseDisposable.dispose();
    }
}
