/*
 * Provides a base screen for a paged list with pull-to-refresh and load-more. onCreate inflates
 * the layout, adds an optional top view, sets up the XRecyclerView with a linear layout manager,
 * this activity as its loading listener and the subclass's adapter, then calls initView and
 * initData. Refresh resets page to 1 and load-more works out the next page, and both leave
 * fetching to initData. Subclasses report results through updateListData, loadMoreListData,
 * loadFinish or noData, and all except noData stop the recycler's refresh and load-more
 * indicators.
 */
package com.galvotra.daiwa

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.lib.base.BaseActivity

/**
 * Subclasses supply the views, the adapter and the data loading; T is the item data and ITEMVIEW
 * the row view type, both passed on to the adapter.
 */
abstract class BaseListActivity<T, ITEMVIEW : View> : BaseActivity(),
    XRecyclerView.LoadingListener {

    abstract fun initView()
    abstract fun initData()
    abstract fun getBaseAdapter(): BaseListAdapter<T, ITEMVIEW>
    /**
     * Returning null leaves the top frame empty.
     */
    abstract fun getActionTop(): View?
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in onCreate from getBaseAdapter; reading it before then throws, since it is
     * lateinit.
     */
    lateinit var listAdapter: BaseListAdapter<T, ITEMVIEW>
    /**
     * Page size passed to getLoadMorePage; subclasses can read size and page when building their
     * request.
     */
    var size = 50
    var page = 1
    override fun onLoadMore() {
        // The next page comes from getLoadMorePage, given how many items are already loaded and
        // the page size.
        page = getLoadMorePage(listAdapter?.itemCount!!,size)
        initData()
    }

    override fun onRefresh() {
        // A refresh always restarts at the first page, and its result is expected to go through
        // updateListData.
        page=1
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_list)
        val action = getActionTop()
        if (action != null) {
            findViewById<FrameLayout>(R.id.framelayoutTop).addView(action)
        }
        // The retry button on the empty/error overlay runs the same load again.
        findViewById<Button>(R.id.error_button).setOnClickListener {
            initData()
        }
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview)
            .layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview)
            .setLoadingMoreEnabled(true)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)
        // The adapter is assigned before initView and initData, so subclasses can use listAdapter
        // inside them.
        listAdapter = getBaseAdapter()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = listAdapter
        initView()
        initData()
    }

    /**
     * Replaces the list: a non-empty result replaces the adapter contents and hides the overlay,
     * while null or empty shows the overlay through noData(0) and leaves any existing rows in
     * place.
     */
    fun updateListData(updateData: ArrayList<T>?) {
        if (updateData != null && updateData.size > 0) {
            this.listAdapter!!.updateList(updateData)
            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
        } else {
            noData(0)
        }
        // Both indicators are stopped whichever action started the load.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
    }

    /**
     * Appends a page of results; unlike updateListData it never shows the overlay.
     */
    fun loadMoreListData(loadMoreData: ArrayList<T>?) {
        if (loadMoreData != null && loadMoreData.size >= 0) {
            this.listAdapter!!.loadMore(loadMoreData)
        }
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
    }

    /**
     * For loads that end without data, so the indicators still stop.
     */
    fun loadFinish() {
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
    }

    /**
     * Code 0 marks an empty result: hint text set and retry hidden; any other code shows the retry
     * button. This does not stop the indicators.
     */
    fun noData(code: Int) {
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
