package com.chat.base.tabi.tbean.common;

/**
 * Spacer row of a list, its height in dp.
 */
public class TabiPlaceholderView {
    /**
     * In dp, not pixels; convert it before using it as a layout height.
     */
    private final int height;

    public TabiPlaceholderView(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
