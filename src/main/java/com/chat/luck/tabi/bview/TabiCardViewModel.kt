/*
 * Backs a user card screen. Each load hands its LiveData fields to TabiCardRepository, which fills
 * them, and observers read the results from these fields.
 */
package com.chat.luck.tabi.bview

import androidx.lifecycle.MutableLiveData

import com.chat.base.tabi.tbean.user.TabiUserShow

import app.common.feature.main.repository.TabiCardRepository

class TabiCardViewModel : TabiViewModel() {
	val loadingData by lazy { MutableLiveData<Int>() }
	val videoUrlData by lazy { MutableLiveData<String>() }
	//用户展示的list
	val list by lazy { MutableLiveData<List<TabiUserShow>>() }
	private val repository by lazy { TabiCardRepository() }
	fun loadAnchors() {
		// showNotData is inherited from TabiViewModel.
		repository.loadAnchors(loadingData, list, showNotData)
	}

	fun loadVideoUrl(id: Long) {
		repository.loadVideoUrl(id, videoUrlData)
	}
}
