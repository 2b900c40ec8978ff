/*
 * Declares an empty class with no fields or methods.
 */
package com.chat.base.tabi.tbean;

public class TabiSystemGiftMessage {
}
