/*
 * Attribute IDs for obtainStyledAttributes; position i gives TypedArray index i.
 */
package com.chat.luck.tabi;

public final class R$styleable {
    public static final int[] attrs = {2130968709, 2130969420, 2130969548, 2130969551};
}
