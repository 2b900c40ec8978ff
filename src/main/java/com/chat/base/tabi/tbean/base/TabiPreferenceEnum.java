/*
 * Pairs preference keys with lower-case string names and holds two string values for the
 * do-not-disturb setting.
 */
package com.chat.base.tabi.tbean.base;

public enum TabiPreferenceEnum {//偏好设置
    FEED_BACK("feed_back"),//反馈
    DONT_DISTURB("dont_disturb"),//勿扰模式
    CHAT_TOPIC("chat_topic"),//聊天主题
    USER_COMPLAINT("user_complaint");//用户投诉

    private final String name;

    /**
     * Plain String constants, not enum members, so values read elsewhere are compared with equals.
     */
    public static final String DONT_DISTURB_VALUE_OPENED = "opened";//勿扰模式开启
    public static final String DONT_DISTURB_VALUE_CLOSED = "closed";//勿扰模式关闭

    TabiPreferenceEnum(String name) {
        this.name = name;
    }

    /**
     * Returns the lower-case key, unlike the built-in name(). For FEED_BACK, getName() gives
     * "feed_back" while name() gives "FEED_BACK". No reverse lookup from the key is declared.
     */
    public String getName() {
        return name;
    }
}
