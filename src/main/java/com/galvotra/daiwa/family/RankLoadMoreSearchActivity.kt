/*
 * Searches a family's ranking for one numeric user id and lists the matching rows. A caller starts
 * the screen through the companion helper, which puts familyId and type into the intent. onCreate
 * reads them back and initView wires the back button, the list, the search button and the text
 * watcher. Tapping search parses the box into userId, resets page and calls initData, which picks
 * the yesterday, weekly or monthly endpoint by type and fills the adapter. The fake_layout overlay
 * is shown by noData and hidden again by a non-empty result or a cleared search box.
 */
package com.galvotra.daiwa.family

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.newsFeed.RankLoadMoreAdapter
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.RequestCallback

class RankLoadMoreSearchActivity : BaseActivity() {

    /**
     * Read from the "familyId" extra in onCreate and sent with every request; it is 0 when the
     * extra is absent.
     */
    private var familyId: Long = 0
    /**
     * 1昨日榜 2本周日榜 3本月日榜
     */
    private var type: Int = 0

    /**
     * The last id that parsed as a Long; input that does not parse leaves it unchanged, because
     * the click handler returns before assigning.
     */
    var userId: Long = 0

    private var layoutManager: LinearLayoutManager? = null

    private var newsFeedListView: XRecyclerView? = null
    private var rankAdapter: RankLoadMoreAdapter? = null

    /**
     * Every assignment in this class sets page to 1, so each search takes the page == 1 branch in
     * the callbacks, where the adapter's list is replaced rather than appended to.
     */
    private var page = 1
    /**
     * Sent as the page size with each request, so one search asks for up to 20 rows.
     */
    private var size = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_rank_loadmore_search)

        familyId = intent.getLongExtra("familyId", 0)
        // Defaults to 0 when the extra is absent; initData has no branch for 0 or anything other
        // than 1, 2 or 3, so such a screen never sends a request.
        type = intent.getIntExtra("type", 0)

        // Must follow setContentView, since initView looks up views in the inflated layout, and
        // must follow the type read, since the adapter is built with type.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        layoutManager = LinearLayoutManager(this)
        newsFeedListView = findViewById(R.id.news_feed_list)

        newsFeedListView?.setLayoutManager(layoutManager)
        // Pull-to-refresh and load-more are both off, so the list changes only through search or
        // clearing; the refreshComplete and loadMoreComplete calls in the callbacks only reset the
        // widget's loading state.
        newsFeedListView?.setLoadingMoreEnabled(false)
        newsFeedListView?.setPullRefreshEnabled(false)

        rankAdapter = RankLoadMoreAdapter(this, type)
        rankAdapter?.setSearch(true)
        newsFeedListView?.setAdapter(rankAdapter)

        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // ignore input that is not a numeric user id
                userId = findViewById<ClearableEditText>(R.id.search_edit).text.toString().toLongOrNull() ?: return
                // For example, "123" sets userId to 123 and page to 1 before initData, while "abc"
                // gives null from toLongOrNull and the handler exits without a request.
                page = 1

                initData()
            }

        })

        findViewById<ClearableEditText>(R.id.search_edit)?.setAutoControl(true)

        // Both callbacks are empty, so clearing the field through its clear control acts only
        // through the text watcher below.
        findViewById<ClearableEditText>(R.id.search_edit)?.setOnClearableEditTextGONEListener(
                object : ClearableEditText.OnClearableEditTextGONEListener {
                    override fun onClearableEditTextGONE() {
                        //清除成功
                    }

                    override fun onClearable() {
                        //可清除
                    }
                })

        findViewById<ClearableEditText>(R.id.search_edit)?.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Reads the field again rather than using s; trimming makes input such as "   "
                // count as empty.
                var content = findViewById<ClearableEditText>(R.id.search_edit)?.text.toString()
                // Only an empty box hides the overlay and empties the adapter; typing new text
                // keeps the old results until search is tapped again.
                if (TextUtils.isEmpty(content.trim())){
                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                    rankAdapter?.clearData()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initData() {
        // The three branches differ only in the BabyApi method called; the callback bodies are the
        // same.
        when(type){
            1 -> {
                BabyApi.getYesterdayMore(UserInfoUtils.getAccessToken(), familyId, userId, page, size)
                        .enqueue(object: RequestCallback<RankFamilyResult> {
                            override fun onRequestCancel() {
                            }

                            override fun onRequestSucceed(result: RankFamilyResult) {
                                // A result counts as empty when data is null, its list is null or
                                // the list has no rows; an empty first page shows the empty-data
                                // hint, while any rows hide the overlay.
                                if (result.data == null || result.data.list == null || result.data.list.size == 0){
                                    if (page == 1){
                                        noData(0)

                                    }
                                }else{
                                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                                }

                                if (page == 1){
                                    // Runs even for an empty result, so the adapter is given
                                    // data?.list, which can be null, in place of the previous
                                    // search's rows.
                                    rankAdapter?.setNewsFeedList(result.data?.list)
                                }else{
                                    rankAdapter?.loadMore(result.data?.list)
                                }

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }

                            // A failed request shows the network-error text with the button
                            // visible; onRequestCancel above does nothing, so after a cancel the
                            // overlay and list keep their previous state.
                            override fun onRequestFail(result: RankFamilyResult) {
                                noData(1)

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }
                        })
            }

            2 -> {
                // Weekly ranking; handled exactly like the yesterday branch.
                BabyApi.getWeekMore(UserInfoUtils.getAccessToken(), familyId, userId, page, size)
                        .enqueue(object: RequestCallback<RankFamilyResult> {
                            override fun onRequestCancel() {
                            }

                            override fun onRequestSucceed(result: RankFamilyResult) {
                                if (result.data == null || result.data.list == null || result.data.list.size == 0){
                                    if (page == 1){
                                        noData(0)

                                    }
                                }else{
                                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                                }

                                if (page == 1){
                                    rankAdapter?.setNewsFeedList(result.data?.list)
                                }else{
                                    rankAdapter?.loadMore(result.data?.list)
                                }

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }

                            override fun onRequestFail(result: RankFamilyResult) {
                                noData(1)

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }
                        })
            }

            3 -> {
                // Monthly ranking; handled exactly like the yesterday branch.
                BabyApi.getMonthMore(UserInfoUtils.getAccessToken(), familyId, userId, page, size)
                        .enqueue(object: RequestCallback<RankFamilyResult> {
                            override fun onRequestCancel() {
                            }

                            override fun onRequestSucceed(result: RankFamilyResult) {
                                if (result.data == null || result.data.list == null || result.data.list.size == 0){
                                    if (page == 1){
                                        noData(0)

                                    }
                                }else{
                                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                                }

                                if (page == 1){
                                    rankAdapter?.setNewsFeedList(result.data?.list)
                                }else{
                                    rankAdapter?.loadMore(result.data?.list)
                                }

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }

                            override fun onRequestFail(result: RankFamilyResult) {
                                noData(1)

                                newsFeedListView?.refreshComplete()
                                newsFeedListView?.loadMoreComplete()
                            }
                        })
            }
        }
    }

    /**
     * code 0 means no data: it shows the "暂无数据" hint and hides the button; any other value shows
     * the button and the "网络异常" hint. The overlay is made visible in both cases.
     */
    fun noData(code: Int){
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.VISIBLE
        if (code == 0){
            findViewById<TextView>(R.id.error_hint).setText("暂无数据")
            findViewById<Button>(R.id.error_button).visibility = View.GONE

        }else{
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).setText("网络异常")
        }
    }

    companion object {
        /**
         * The extra keys "familyId" and "type" must match the ones onCreate reads; type should be
         * 1, 2 or 3 for the screen to issue requests.
         */
        fun startRankLoadMoreSearchActivity(context: Context, familyId: Long, type: Int){
            val intent = Intent(context, RankLoadMoreSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
