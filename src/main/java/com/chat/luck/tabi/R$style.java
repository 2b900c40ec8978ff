/*
 * Maps theme and style names to int IDs for setTheme and similar calls; the values are
 * consecutive.
 */
package com.chat.luck.tabi;

public final class R$style {
    public static final int mbridge_common_activity_style = 0x7f110477;
    public static final int mbridge_reward_theme = 0x7f110478;
    public static final int mbridge_transparent_common_activity_style = 0x7f110479;
    public static final int mbridge_transparent_theme = 0x7f11047a;
}
