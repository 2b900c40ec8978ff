/*
 * Holds one selectable interest: its label, whether it is checked, and two int values, chooseIcon
 * and normalColor, all read and written through plain getters and setters.
 */
package com.chat.base.tabi.tbean;

public class TabiSettingInterest {
    private String interest;
    /**
     * Starts false, so a new entry is unchecked until setCheck(true) is called.
     */
    private boolean isCheck;
    private int chooseIcon;
    private int normalColor;

    public int getChooseIcon() {
        return chooseIcon;
    }

    public String getInterest() {
        return interest;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setChooseIcon(int chooseIcon) {
        this.chooseIcon = chooseIcon;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
