package app.tabi.core.base.util;

import android.text.TextUtils;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tactivity.TabiActWeb;

import app.util.UserDataCache;

/**
 * The AI customer-service helper: on when the server's basic data carries its page
 * (TabiBasicData.aiHelpInfo), which then opens in the app's web screen.
 */
public final class AiHelperManager {

    private static final AiHelperManager instance = new AiHelperManager();

    public static AiHelperManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        // Null and empty both count as off. The basic data is looked up on every call rather than
        // held here.
        return !TextUtils.isEmpty(UserDataCache.getInstance().getBasicData().getAiHelpInfo());
    }

    public void open() {
        // The title comes from the application context, so this needs no activity of its own.
        TabiActWeb.webLaunch(TabiApplication.taiContext.getString(R.string.ai_helper_title),
                UserDataCache.getInstance().getBasicData().getAiHelpInfo());
    }
}
