/*
 * Declares a class with no fields or methods.
 */
package com.chat.luck.tabi.bview;

public class TabiLoadingView {
}
