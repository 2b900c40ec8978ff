package com.chat.base.tabi.tbean.msg;

/**
 * The "become VIP" row of the chat list.
 */
public class TabiMsgVipData {
}
