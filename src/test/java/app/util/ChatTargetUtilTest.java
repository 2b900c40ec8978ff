package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.chat.base.common.util.SessionManager;
import app.tabi.api.UserApi;

import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import server.TabiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTargetUtilTest {

    private TabiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, so this test builds its own client on server.baseUrl().
        server = TabiServer.start(0);
    }

    @After
    public void stopServer() {
        // The util and the session are reset, so neither carries state into other tests.
        ChatTargetUtil.reset();
        SessionManager.getInstance().clearSession();
        server.stop();
    }

    /**
     * A result of -1 means onSuccess never ran; the main looper is idled so that a callback posted
     * there runs before the count is read.
     */
    private int unreadCount() {
        int[] count = {-1};
        ChatTargetUtil.getUnreadMessageCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                count[0] = integer;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    @Test
    public void unreadCountGrowsWithReceivedMessagesAndDropsWhenOneIsRead() {
        // a new user, whom two hosts greet over IM
        TabiLoginParams params = new TabiLoginParams();
        params.setOpenId("ana");
        String token = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(UserApi.class).login(params).blockingFirst().getData().getAccessToken();
        // The token is saved as a JSON object that holds only accessToken.
        TabiApplication.taiContext.getSharedPreferences(SpUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SpUtil.KEY_AUTH_TOKEN, "{\"accessToken\":\"" + token + "\"}").commit();
        List<Message> received = new ArrayList<>();
        // observeForever needs no lifecycle owner; it is registered before the session starts, so
        // the greetings are not missed.
        LiveEventBus.get("tabi_message_receive", Message.class).observeForever(received::add);

        SessionManager.getInstance().startSession();
        ChatTargetUtil.init();
        shadowOf(Looper.getMainLooper()).idle();

        // A new user is greeted by two hosts, which gives two messages and two unread.
        assertEquals(2, received.size());
        assertEquals(2, unreadCount());

        // Clearing one conversation's unread status drops the count from 2 to 1; the result is
        // read through unreadCount, so the callbacks do nothing.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
                received.get(0).getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertEquals(1, unreadCount());
    }
}
