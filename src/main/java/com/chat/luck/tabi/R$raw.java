/*
 * Raw resource ID holder; it defines no fields to reference.
 */
package com.chat.luck.tabi;

public final class R$raw {
}
