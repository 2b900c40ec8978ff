package com.chat.base.tabi.tbean;

/**
 * One page of the VIP privileges: background, image and title resource ids.
 */
public class TabiVipPrivilegeData {
    /**
     * Plain ints start at 0, which is never a valid resource id, until they are set.
     */
    private int background;
    private int image;
    private int title;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
