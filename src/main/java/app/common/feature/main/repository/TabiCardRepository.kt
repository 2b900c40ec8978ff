/*
 * Fetches the swipe-card page's data with Retrofit and RxJava: each request runs on the io
 * scheduler, and its answer is handled on the main thread. There the answer is written into
 * LiveData that the caller passes in, so the page only observes. Payloads arrive as encrypted JSON
 * in data, and EncryptedJsonReader turns them into beans before use.
 */
package app.common.feature.main.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.tabi.api.AnchorApi
import app.util.EncryptedJsonReader
import com.chat.base.tabi.tbean.user.TabiUserShow
import com.chat.base.tabi.tbean.user.TabiUserShowResult
import com.chat.base.tabi.tbean.user.TabiUserVideoInfo
import com.chat.base.tabi.tutils.TabiRetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The swipe-card page's data: a page of hosts to discover, and a host's preview video, handed to
 * the page as "uid#videoUrl" so it can tell a late answer for another card.
 */
class TabiCardRepository {
	private val api by lazy { TabiRetrofitUtil.getRetrofit().create(AnchorApi::class.java) }

	fun loadAnchors(
		loadingData: MutableLiveData<Int>,
		list: MutableLiveData<List<TabiUserShow>>,
		showNotData: MutableLiveData<Boolean>
	) {
		api.discoverAnchors(PAGE_SIZE)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ bean ->
				val shows = if (bean.taiRespOk()) {
					EncryptedJsonReader.decryptAndParse(bean.data, TabiUserShowResult::class.java)?.userShows
				} else null
				// A failed response, a payload that does not parse and an empty page all end here
				// alike; list keeps its previous value and only the no-data flag changes.
				if (shows.isNullOrEmpty()) {
					showNotData.value = true
				} else {
					list.value = shows
				}
				// loadingData gets 0 on every outcome, the error path included, so the loading
				// state always ends.
				loadingData.value = 0
			}, {
				showNotData.value = true
				loadingData.value = 0
			})
	}

	fun loadVideoUrl(id: Long, videoUrlData: MutableLiveData<String>) {
		api.videoDetail(id)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ bean ->
				if (bean.taiRespOk()) {
					val video = EncryptedJsonReader.decryptAndParse(bean.data, TabiUserVideoInfo::class.java)
					// A failed request, a missing or empty URL and an error post nothing, so
					// observers keep the last value they had.
					if (video != null && !TextUtils.isEmpty(video.videoUrl)) {
						videoUrlData.value = "$id#${video.videoUrl}"
					}
				}
			}, { it.printStackTrace() })
	}

	companion object {
		/**
		 * Number of hosts asked for in one discover request.
		 */
		const val PAGE_SIZE = 10
	}
}
