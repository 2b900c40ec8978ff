package app.chat.base.common.util;

import app.util.UserDataCache;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.RongIMClient;

/**
 * The login session's IM connection, made with the login token. Once connected it posts
 * "tabi_rongyun_login_success" (the IM user id); a refused token posts "tai_agora_login_failure",
 * since the call signalling (LiveManager) travels on the same connection.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Connects with the token cached by UserDataCache. The outcome is reported only through the
     * event bus, never returned.
     */
    public void startSession() {
        RongIMClient.connect(UserDataCache.getInstance().getAccessToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LiveEventBus.get("tabi_rongyun_login_success").post(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // Every error code is posted as the same true value, so observers cannot tell the
                // reasons apart.
                LiveEventBus.get("tai_agora_login_failure", Boolean.class).post(true);
            }
        });
    }

    public void clearSession() {
        RongIMClient.getInstance().logout();
    }
}
