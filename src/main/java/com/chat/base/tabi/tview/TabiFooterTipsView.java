package com.chat.base.tabi.tview;

/**
 * The last row of a list that has no more pages (FooterTipsAdapter). No fields; an empty marker
 * type.
 */
public class TabiFooterTipsView {
}
