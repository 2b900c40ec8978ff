/*
 * Read-only bonus and left-over count; both are ints, so each reads 0 unless filled from outside.
 */
package com.chat.base.tabi.tbean.bill;

public class TabiBillData {
    private int bonus;
    private int leftOverCount;

    public int getBonus() {
        return bonus;
    }

    public int getLeftOverCount() {
        return leftOverCount;
    }
}
