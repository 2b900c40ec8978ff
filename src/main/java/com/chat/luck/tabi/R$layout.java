/*
 * Maps layout resource names to the int IDs that layout inflation and setContentView accept, so
 * code can name a layout as a constant rather than a literal number. The fields are static final
 * ints, so the compiler copies their values into each caller, and a caller built against an older
 * ID set keeps its old numbers.
 */
package com.chat.luck.tabi;

public final class R$layout {
    /**
     * IDs run consecutively from 0x7f0c00d0 to 0x7f0c00f1, one per field in name order, and all
     * share the 0x7f0c upper half.
     */
    public static final int mbridge_bt_container = 0x7f0c00d0;
    public static final int mbridge_cm_alertview = 0x7f0c00d1;
    public static final int mbridge_cm_feedbackview = 0x7f0c00d2;
    public static final int mbridge_interstitial_activity = 0x7f0c00d3;
    public static final int mbridge_more_offer_activity = 0x7f0c00d4;
    public static final int mbridge_nativex_fullbasescreen = 0x7f0c00d5;
    public static final int mbridge_nativex_fullscreen_top = 0x7f0c00d6;
    public static final int mbridge_nativex_mbmediaview = 0x7f0c00d7;
    public static final int mbridge_nativex_playerview = 0x7f0c00d8;
    public static final int mbridge_playercommon_player_view = 0x7f0c00d9;
    /**
     * The opaque and transparent reward video templates are separate layouts with adjacent IDs, so
     * the variant is chosen by which constant is passed.
     */
    public static final int mbridge_reward_activity_video_templete = 0x7f0c00da;
    public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0c00db;
    public static final int mbridge_reward_clickable_cta = 0x7f0c00dc;
    /**
     * Landscape and portrait end cards are distinct entries, so the caller selects orientation by
     * passing one ID or the other.
     */
    public static final int mbridge_reward_end_card_layout_landscape = 0x7f0c00dd;
    public static final int mbridge_reward_end_card_layout_portrait = 0x7f0c00de;
    public static final int mbridge_reward_end_card_more_offer_item = 0x7f0c00df;
    public static final int mbridge_reward_endcard_h5 = 0x7f0c00e0;
    public static final int mbridge_reward_endcard_native_half_landscape = 0x7f0c00e1;
    public static final int mbridge_reward_endcard_native_half_portrait = 0x7f0c00e2;
    public static final int mbridge_reward_endcard_native_hor = 0x7f0c00e3;
    public static final int mbridge_reward_endcard_native_land = 0x7f0c00e4;
    public static final int mbridge_reward_endcard_vast = 0x7f0c00e5;
    public static final int mbridge_reward_layer_floor = 0x7f0c00e6;
    public static final int mbridge_reward_layer_floor_302 = 0x7f0c00e7;
    public static final int mbridge_reward_layer_floor_802 = 0x7f0c00e8;
    public static final int mbridge_reward_layer_floor_bottom = 0x7f0c00e9;
    public static final int mbridge_reward_more_offer_view = 0x7f0c00ea;
    public static final int mbridge_reward_videoend_cover = 0x7f0c00eb;
    public static final int mbridge_reward_videoview_item = 0x7f0c00ec;
    public static final int mbridge_reward_view_tag_item = 0x7f0c00ed;
    public static final int mbridge_same_choice_one_layout_landscape = 0x7f0c00ee;
    public static final int mbridge_same_choice_one_layout_portrait = 0x7f0c00ef;
    /**
     * Splash screens also come as a landscape and portrait pair of separate constants.
     */
    public static final int mbridge_splash_landscape = 0x7f0c00f0;
    public static final int mbridge_splash_portrait = 0x7f0c00f1;
}
