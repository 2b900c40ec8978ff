/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.chat.base.tabi.tbean.common;

public class TabiEmptyView {
}
