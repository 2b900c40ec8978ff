/*
 * Shows the user's blocked list in a swipe-to-refresh RecyclerView, backed by
 * TabiReportsListModel. onCreate registers a row binder for each item type, shows the refresh
 * spinner and requests the list. Observers on the model's LiveData then append results to
 * taiReports, hide the spinner, and drop a row once a removal comes back. notifyDataChange
 * rebuilds the shown items from taiReports each time. onRefresh clears taiReports before
 * requesting again, because the result observer only appends.
 */
package com.chat.luck.tabi.bme.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import com.chat.base.tabi.TabiApplication
import com.chat.base.tabi.tactivity.TabiActBase
import com.chat.base.tabi.tbean.black.TabiBlackListInfo
import com.chat.base.tabi.tbean.common.TabiEmptyView
import com.chat.base.tabi.tbean.common.TabiPlaceholderView
import com.chat.base.tabi.tdialog.TabiDialogMoreChose
import com.chat.base.tabi.tview.TabiDiffCallback
import com.chat.base.tabi.tview.TabiFooterTipsView
import com.chat.luck.tabi.R
import com.chat.luck.tabi.bview.TabiReportsListModel

import app.shop.adapter.FooterTipsAdapter
import app.util.BlackListStore
import app.util.DebugFlags
import app.util.AppUtils
import app.adapter.EmptyViewAdapter
import app.adapter.PlaceholderAdapter
import app.adapter.BlackListAdapter

import me.drakeet.multitype.Items

import me.drakeet.multitype.MultiTypeAdapter

class TabiActBlackList : TabiActBase(), OnRefreshListener {

	private val items = Items()

	/**
	 * Source of truth for blocked entries. The items list is always rebuilt from this one and
	 * never edited directly.
	 */
	private val taiReports = mutableListOf<TabiBlackListInfo>()

	private val taiFooterTipsBean = TabiFooterTipsView()
	private val taiPlaceholderBean = TabiPlaceholderView(5)
	private val taiEmptyViewBean = TabiEmptyView()

	private lateinit var tbBlackVModel: TabiReportsListModel

	private lateinit var taiAdapter: MultiTypeAdapter

	private fun buildLayoutManager(): LinearLayoutManager {
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		return linearLayoutManager
	}

	//更新reportList
	private fun notifyDataChange() {

		// An empty list shows only the empty view. Otherwise the list is a placeholder header,
		// then the entries, then the footer tips, so 3 entries give 5 items.
		val newItems = Items()
		if (taiReports.isEmpty()) {
			newItems.add(taiEmptyViewBean)
		} else {
			newItems.add(taiPlaceholderBean)
			newItems.addAll(taiReports)
			newItems.add(taiFooterTipsBean)
		}

		// The diff reads the old contents of items, so items must be replaced only after this
		// call. The adapter holds this same list, which is why items is refilled in place rather
		// than reassigned.
		TabiDiffCallback.taiCreate(items, newItems, taiAdapter)

		items.clear()
		items.addAll(newItems)
	}

	private fun onLoadingHide() {
		// Posting puts the change on the view's message queue, so it still applies when called
		// from onCreate before the first layout.
		findViewById<SwipeRefreshLayout>(R.id.refresh_layout).post {
			findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
		}
	}

	private fun onLoadingShow() {
		findViewById<SwipeRefreshLayout>(R.id.refresh_layout).post {
			findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_black_list)

		tbBlackVModel = getTabiViewModel(TabiReportsListModel::class.java) as TabiReportsListModel

		findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.iv_back).setOnClickListener { taiDelayClose(500L) }

		findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
		findViewById<TextView>(R.id.tv_title).text = getString(R.string.blocked_list)
		findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
		findViewById<TextView>(R.id.tv_right).visibility = View.GONE

		findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeColors(*DebugFlags.getColorScheme())
		findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

		taiAdapter = MultiTypeAdapter(items)
		taiAdapter.register(TabiPlaceholderView::class.java, PlaceholderAdapter())
		// Tapping remove only asks the model to remove the uid. The row disappears when
		// removeReportList echoes that uid back.
		taiAdapter.register(
			TabiBlackListInfo::class.java,
			BlackListAdapter().apply { setListener { tbBlackVModel.removeBlackList(it) } })
		taiAdapter.register(TabiFooterTipsView::class.java, FooterTipsAdapter())
		// The empty view's action reloads through onRefresh.
		taiAdapter.register(TabiEmptyView::class.java, EmptyViewAdapter { onRefresh() })
		findViewById<RecyclerView>(R.id.recycler_view).layoutManager = buildLayoutManager()
		findViewById<RecyclerView>(R.id.recycler_view).adapter = taiAdapter

		onLoadingShow()

		// An empty result still calls notifyDataChange, so the empty view replaces any stale rows.
		tbBlackVModel.taiReportsResult.observe(this) {
			if (it.blacklists.isNotEmpty()) {
				taiReports.addAll(it.blacklists)
			}

			notifyDataChange()
		}

		tbBlackVModel.reqSucceed.observe(this) {
			// Only true hides the spinner; false or null leaves it showing.
			if (it == true) {
				onLoadingHide()
			}
		}
		tbBlackVModel.removeReportList.observe(this) {
			// Only the first entry with a matching blackUid is handled. The loop breaks right
			// after removing it, so iteration never continues over the changed list. If no entry
			// matches, nothing happens and no toast is shown.
			for (item in taiReports) {
				if (item.blackUid == it) {
					AppUtils.showToast(R.string.removed_success)
					BlackListStore.removeBlackUser(it.toString())
					TabiDialogMoreChose.removeBlackList(it.toString())
					taiReports.remove(item)
					notifyDataChange()
					break
				}
			}
		}
		tbBlackVModel.getReportList()
	}

	override fun onRefresh() {
		// Clearing here is required because the result observer appends rather than replaces.
		taiReports.clear()
		tbBlackVModel.getReportList()
	}

	companion object {

		fun start() {
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an activity.
			TabiApplication.taiContext.startActivity(Intent(TabiApplication.taiContext, TabiActBlackList::class.java)
				.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
		}
	}
}
