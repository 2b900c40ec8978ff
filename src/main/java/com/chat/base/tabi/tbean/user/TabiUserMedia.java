package com.chat.base.tabi.tbean.user;

/**
 * One photo or video of a user's album.
 */
public class TabiUserMedia {
}
