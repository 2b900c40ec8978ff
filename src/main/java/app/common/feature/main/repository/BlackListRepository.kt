package app.common.feature.main.repository

import androidx.lifecycle.MutableLiveData
import app.tabi.api.MiscApi
import com.chat.base.tabi.tbean.black.TabiReportListResult
import com.chat.base.tabi.tutils.TabiRetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user's black list on the server: loading it, and taking someone off it (type 1; type 0,
 * used by the block dialog, puts someone on it).
 */
class BlackListRepository {
	private val api by lazy { TabiRetrofitUtil.getRetrofit().create(MiscApi::class.java) }

	/**
	 * The list is replaced only by a successful reply with data. reqSucceed is posted on every
	 * outcome, and is false on a network error.
	 */
	fun reportList(reqSucceed: MutableLiveData<Boolean>, taiReportsResult: MutableLiveData<TabiReportListResult>) {
		api.loadBlackList()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ bean ->
				if (bean.taiRespOk() && bean.data != null) {
					taiReportsResult.value = bean.data
				}
				reqSucceed.value = bean.taiRespOk()
			}, { reqSucceed.value = false })
	}

	fun removeBlack(removeReportList: MutableLiveData<Long>, blackUid: Long) {
		api.updateBlackList(blackUid, UNBLOCK)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ bean ->
				if (bean.taiRespOk()) {
					// Only the removed uid is posted. A server refusal or a network error posts
					// nothing.
					removeReportList.value = blackUid
				}
			}, { it.printStackTrace() })
	}

	companion object {
		const val UNBLOCK = 1
	}
}
