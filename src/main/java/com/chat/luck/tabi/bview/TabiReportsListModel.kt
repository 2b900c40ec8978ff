/*
 * ViewModel for the blocked list. Both calls pass its LiveData to BlackListRepository, which
 * publishes the results that TabiActBlackList observes.
 */
package com.chat.luck.tabi.bview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.chat.base.tabi.tbean.black.TabiReportListResult

import app.common.feature.main.repository.BlackListRepository

class TabiReportsListModel : ViewModel() {
	val taiReportsResult: MutableLiveData<TabiReportListResult> by lazy { MutableLiveData() }

	val reqSucceed: MutableLiveData<Boolean> by lazy { MutableLiveData() }
	/**
	 * Carries the uid whose removal finished; the activity matches it against blackUid.
	 */
	val removeReportList: MutableLiveData<Long> by lazy { MutableLiveData() }

	val repository by lazy { BlackListRepository() }

	fun getReportList() {
		repository.reportList(reqSucceed, taiReportsResult)
	}

	fun removeBlackList(blackUid: Long) {
		repository.removeBlack(removeReportList, blackUid)
	}
}
