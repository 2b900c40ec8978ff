/*
 * Maps string resource names to the int IDs that Resources.getString and similar lookups accept,
 * so the text is resolved for the current locale at run time instead of being written into code.
 * The fields are static final ints that the compiler inlines into callers.
 */
package com.chat.luck.tabi;

public final class R$string {
    /**
     * Values run consecutively from 0x7f100128 to 0x7f10013d, one per field in name order.
     */
    public static final int mbridge_cm_feedback_btn_text = 0x7f100128;
    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f100129;
    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f10012a;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f10012b;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f10012c;
    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f10012d;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f10012e;
    public static final int mbridge_cm_feedback_dialog_title = 0x7f10012f;
    public static final int mbridge_dynamic_view_install_text = 0x7f100130;
    public static final int mbridge_dynamic_view_open_text = 0x7f100131;
    public static final int mbridge_dynamic_view_view_text = 0x7f100132;
    public static final int mbridge_reward_appdesc = 0x7f100133;
    public static final int mbridge_reward_apptitle = 0x7f100134;
    public static final int mbridge_reward_clickable_cta_btntext = 0x7f100135;
    public static final int mbridge_reward_endcard_ad = 0x7f100136;
    public static final int mbridge_reward_endcard_vast_notice = 0x7f100137;
    public static final int mbridge_reward_install = 0x7f100138;
    /**
     * Completion and time-left texts are separate resources, each fetched by its own ID.
     */
    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f100139;
    public static final int mbridge_reward_video_view_reward_time_left = 0x7f10013a;
    /**
     * The three splash skip strings differ only by suffix, yet each is a distinct resource with
     * its own ID.
     */
    public static final int mbridge_splash_count_time_can_skip = 0x7f10013b;
    public static final int mbridge_splash_count_time_can_skip_not = 0x7f10013c;
    public static final int mbridge_splash_count_time_can_skip_s = 0x7f10013d;
}
