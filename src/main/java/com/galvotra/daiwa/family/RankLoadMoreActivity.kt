/*
 * Shows a paged ranking list for one family, where the type extra (1, 2 or 3) picks both the title
 * and the BabyApi call that loads the pages. onCreate reads the extras, builds the views in
 * initView and requests page 1 through initData. The XRecyclerView's pull-to-refresh and load-more
 * gestures call back into onRefresh and onLoadMore, which reset or advance the shared page counter
 * and call initData again. Each response replaces the adapter's list on page 1 or appends to it on
 * later pages, toggles the placeholder through noData, and then stops both loading indicators.
 */
package com.galvotra.daiwa.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RankFamilyResult
import com.galvotra.daiwa.newsFeed.RankLoadMoreAdapter
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.RequestCallback

public class RankLoadMoreActivity : BaseActivity(), XRecyclerView.LoadingListener {
    companion object {
        /**
         * The extra keys must match the ones onCreate reads. A type other than 1, 2 or 3 leaves
         * the title unchanged and makes initData send no request.
         */
        fun startRankLoadMoreActivity(context: Context, familyId: Long, type: Int) {
            val intent = Intent(context, RankLoadMoreActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private var newsFeedListView: XRecyclerView? = null
    /**
     * This is 0 when the launching intent carries no familyId extra, because 0 is the default
     * passed to getLongExtra.
     */
    private var familyId: Long = 0
    private lateinit var layoutManager: LinearLayoutManager
    private var rankAdapter: RankLoadMoreAdapter? = null
    private var type = 0
    /**
     * The page number starts at 1. The response callbacks read this field when a reply arrives,
     * not when the request is sent, so a refresh or load-more in between changes whether a reply
     * replaces or appends.
     */
    private var page = 1
    /**
     * This is the page size sent with every request and passed to getLoadMorePage.
     */
    private var size = 20

    override fun onLoadMore() {
        // The next page is computed from how many items the adapter already holds. The !! cannot
        // fail here because initView creates the adapter before it registers this listener.
        val integer = rankAdapter?.getItemCount()
        page = getLoadMorePage(integer!!, size)
        initData()
    }

    override fun onRefresh() {
        // Going back to page 1 makes the next successful reply replace the whole list through
        // setNewsFeedList instead of appending to it.
        page = 1
        initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank_loadmore)
        familyId = intent.getLongExtra("familyId", 0)
        type = intent.getIntExtra("type", 0)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener { finish() }
        // 1: yesterday, 2: week, 3: month
        when (type) {
            1 -> {
                // Only the yesterday ranking shows tvTop, and only the type 1 request writes the
                // talent total into it.
                findViewById<TextView>(R.id.tvTop).visibility = View.VISIBLE
                findViewById<TextView>(R.id.family_title).text = "昨日榜"
            }
            2 -> {
                findViewById<TextView>(R.id.tvTop).visibility = View.GONE
                findViewById<TextView>(R.id.family_title).text = "周榜"
            }
            3 -> {
                findViewById<TextView>(R.id.tvTop).visibility = View.GONE
                findViewById<TextView>(R.id.family_title).text = "月榜"
            }
        }
        // The search screen opens with the same familyId and type, so it searches the same
        // ranking.
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener { RankLoadMoreSearchActivity.startRankLoadMoreSearchActivity(this, familyId, type) }
        layoutManager = LinearLayoutManager(this)
        newsFeedListView = findViewById<XRecyclerView>(R.id.news_feed_list)
        newsFeedListView?.layoutManager = layoutManager
        // Both gestures reach onLoadMore and onRefresh only after setLoadingListener registers
        // this activity below.
        newsFeedListView?.setLoadingMoreEnabled(true)
        newsFeedListView?.setPullRefreshEnabled(true)
        rankAdapter = RankLoadMoreAdapter(this, type)
        newsFeedListView?.adapter = rankAdapter

        newsFeedListView?.setLoadingListener(this)

    }

    private fun initData() {

        when (type) {
            1 -> {
                // Requests the current page at the current size. The three branches share the same
                // callback logic, but only this branch also writes result.total into tvTop.
                BabyApi.getYesterdayMore(UserInfoUtils.getAccessToken(), familyId, 0, page, size).enqueue(object : RequestCallback<RankFamilyResult> {
                    override fun onRequestSucceed(result: RankFamilyResult) {
                        findViewById<TextView>(R.id.tvTop).text = "昨日有${result.total}位达人"
                        // A non-empty page hides the placeholder. A null or empty result shows "no
                        // data" only on page 1, so an empty later page leaves the rows already
                        // loaded on screen.
                        if (result.data != null && result.data.list.size != 0) {
                            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                        } else {
                           //// 没有更多
                            if (page == 1){
                                noData(0)
                            }
                        }
                        // Page 1 replaces the adapter contents and later pages append to them. A
                        // null data object changes nothing.
                        if (page == 1) {
                            result.data?.let { rankAdapter?.setNewsFeedList(it.list) }
                        } else {
                            result.data?.let { rankAdapter?.loadMore(it.list) }
                        }
                        // Both completion calls run whichever gesture started the request, so any
                        // indicator that is still active stops.
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestFail(result: RankFamilyResult) {
                        // On failure the placeholder shows the network error text and the error
                        // button, but the rows already loaded stay in the adapter.
                        noData(1)
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestCancel() {

                    }

                })
            }
            2 -> {
                // Same handling as the yesterday branch, without the tvTop update.
                BabyApi.getWeekMore(UserInfoUtils.getAccessToken(), familyId, 0, page, size).enqueue(object : RequestCallback<RankFamilyResult> {
                    override fun onRequestSucceed(result: RankFamilyResult) {
                        if (result.data != null && result.data.list.size != 0) {
                            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                        } else {
                            //// 没有更多
                            if (page == 1){
                                noData(0)
                            }
                        }
                        if (page == 1) {
                            result.data?.let { rankAdapter?.setNewsFeedList(it.list) }
                        } else {
                            result.data?.let { rankAdapter?.loadMore(it.list) }
                        }
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestFail(result: RankFamilyResult) {
                        noData(1)
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestCancel() {

                    }
                })
            }
            3 -> {
                // Same handling as the weekly branch, only with the monthly endpoint.
                BabyApi.getMonthMore(UserInfoUtils.getAccessToken(), familyId, 0, page, size).enqueue(object : RequestCallback<RankFamilyResult> {
                    override fun onRequestSucceed(result: RankFamilyResult) {
                        if (result.data != null && result.data.list.size != 0) {
                            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                        } else {
                            //// 没有更多
                            if (page == 1){
                                noData(0)
                            }
                        }
                        if (page == 1) {
                            result.data?.let { rankAdapter?.setNewsFeedList(it.list) }
                        } else {
                            result.data?.let { rankAdapter?.loadMore(it.list) }
                        }
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestFail(result: RankFamilyResult) {
                        noData(1)
                        newsFeedListView?.refreshComplete()
                        newsFeedListView?.loadMoreComplete()
                    }

                    override fun onRequestCancel() {

                    }
                })
            }
        }

    }


    /**
     * Code 0 means an empty first page and hides the button. Any other code means a failed request
     * and shows the button. In both cases fake_layout becomes visible.
     */
    fun noData(code:Int) {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.VISIBLE
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).text = "暂无数据"
            findViewById<Button>(R.id.error_button).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text = "网络异常"
        }

    }

}
