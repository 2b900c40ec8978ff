package com.chat.base.tabi.tbean.msg;

/**
 * Do-not-disturb change: type 1 while matching, 0 in a mock call; status 0 while the screen shows
 * (calls held), 1 once it is left.
 */
public class TabiUpdateDisturb {
    private final int type;
    private final int status;

    /**
     * Values are not checked; per the class comment, each field means something only as 0 or 1.
     */
    public TabiUpdateDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
