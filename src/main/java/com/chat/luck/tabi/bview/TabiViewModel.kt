/*
 * Base ViewModel that gives subclasses shared toast and no-data LiveData, each created lazily on
 * first access.
 */
package com.chat.luck.tabi.bview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class TabiViewModel : ViewModel() {
	val toastString by lazy { MutableLiveData<String>() }
	val toastInt by lazy { MutableLiveData<Int>() }

	val showNotData by lazy { MutableLiveData<Boolean>() }
}
