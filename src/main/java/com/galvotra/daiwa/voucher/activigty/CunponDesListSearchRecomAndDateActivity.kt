/*
 * Shows a search result screen built from intent extras: the search terms become one shared params
 * map that drives two requests through BabyApi, one for grouped statistics and one for a paged
 * record list. initView must run first because it creates the adapters and the header view that
 * both request callbacks write into. The statistics fill a RecyclerView inside a header of the
 * XRecyclerView, and tapping the header's llTop row toggles whether the record list is loaded or
 * cleared. Pull-to-refresh reloads both requests, load-more pages only the list, and EventBus
 * messages update item status in place.
 */
package com.galvotra.daiwa.voucher.activigty

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList
import com.galvotra.daiwa.lib.net.result.OperationCunponDes
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponDesListAdapter
import com.galvotra.daiwa.voucher.adapter.SearchTongjiAdapter

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import kotlinx.android.synthetic.main.activity_cunpondeslist_searchsearch_recom_date.*

import org.greenrobot.eventbus.Subscribe

/**
 * Implements XRecyclerView.LoadingListener so the list's pull-to-refresh and load-more gestures
 * call onRefresh and onLoadMore.
 */
class CunponDesListSearchRecomAndDateActivity : BaseActivity(), XRecyclerView.LoadingListener {


    var headerView: View? = null
    private var cunponDesListAdapter: CunponDesListAdapter? = null
    /**
     * Current list page, 1-based; page 1 replaces the list and later pages append to it.
     */
    var page = 1
    /**
     * Page size sent with each list request; a page returning fewer rows than this marks the end
     * of the list.
     */
    var size = 50
    var familyId: Long = 0
    var userDes = false
    private var layoutManager: LinearLayoutManager? = null
    var role: Int = 0
    var finance: Int = 0
    /**
     * 开始时间
     */
    var startTime = 0L

    /**
     * 结束时间
     */
    var endTime = 0L
    var code=""
    var search=""
    var userID=""
    var searchTongjiAdapter: SearchTongjiAdapter? = null
    var tongji_recyclerview: RecyclerView? = null
    var ivTop: ImageView? = null
    var llTop: LinearLayout? = null
    /**
     * Filters shared by getManagerLogs and getManagerLogCount, so both requests always match the
     * same search.
     */
    var params:HashMap<String,String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpondeslist_searchsearch_recom_date)
        // Registered here and unregistered in onDestroy, so onEventMainThread only fires while the
        // screen exists.
        EventBusUtils.register(this)  // 注册  event
        familyId = intent.getLongExtra("familyId", 0)
        userDes = intent.getBooleanExtra("userDes", false)
        role = intent.getIntExtra("role", 0)
        finance = intent.getIntExtra("finance", 0)
        startTime = intent.getLongExtra("startTime", 0)
        endTime = intent.getLongExtra("endTime", 0)
        code= intent.getStringExtra("code")
        search= intent.getStringExtra("search")
        userID= intent.getStringExtra("userID")
        params=HashMap<String,String>()
        params!!.put("code",code)
        params!!.put("search",search)
        params!!.put("userId",userID)
        // The time range is sent only when both ends are positive; for example, startTime 0 with
        // any endTime omits sTime and eTime and searches without a date limit.
        if(startTime>0&&endTime>0){
            //开始时间  和  结束时间  需要搜索
            params!!["sTime"]=startTime.toString()
            params!!["eTime"]=endTime.toString()
        }
        // Order matters: initData and initTongjiData dereference cunponDesListAdapter, headerView
        // and searchTongjiAdapter with !!, which initView creates.
        initView()
        initData()
        initTongjiData()
    }






    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Only messages whose key is 157 are handled; status and session_id are read through
        // Number, so boxed Int or Long values both work.
        if ((message.key == 157)) {
            cunponDesListAdapter!!.updateStatus(
                (message.get("status") as Number).toInt(),
                (message["session_id"] as Number).toLong()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this) // 解除注册 evetbus
    }






    /**
     * 加载搜索统计数据
     */
    fun initTongjiData() {
        // Uses the same params as the list request, so the statistics cover exactly the records
        // being searched.
        BabyApi.getManagerLogCount(UserInfoUtils.getAccessToken(), familyId!!,params)
            .enqueue(object : RequestCallback<SearchTongjiResult> {
                override fun onRequestSucceed(result: SearchTongjiResult?) {

                    // The header starts as GONE in initView and becomes visible once statistics
                    // arrive; an empty result does not hide it again.
                    if (result!!.data.size>0){
                        headerView!!.visibility= View.VISIBLE
                    }
                    val list=ArrayList<LinkedHashMap<String,SearchTongjiResult.DataBean>>()
                    // Each inner map (one vId's entries keyed by type) becomes one row of the
                    // statistics adapter, in first-seen vId order.
                    for (firstLevelList in groupByVid(result!!.data).values) {

                        list.add(firstLevelList)
                    }
                   searchTongjiAdapter!!.setNewsFeedList(list)

                }

                override fun onRequestFail(result: SearchTongjiResult?) {
                     PromptUtils.showToast(result!!.msg)
                }

                override fun onRequestCancel() {

                }
            })
    }


    /**
     * 按照vid分组
     * @param billingList 原始数据
     * @return 分组 key为vid  内层key为type
     */
    private fun groupByVid(billingList:List<SearchTongjiResult.DataBean>): LinkedHashMap<String, LinkedHashMap<String, SearchTongjiResult.DataBean>>{
        // LinkedHashMap keeps first-appearance order; for example, entries (vId 7, "a"), (vId 9,
        // "a"), (vId 7, "b") give {"7": {a, b}, "9": {a}}.
        val groupedMap = LinkedHashMap<String, LinkedHashMap<String, SearchTongjiResult.DataBean>>()
        try {
            for (bill in billingList) {
                if (groupedMap.containsKey(bill.vId.toString())) {
                    val billsByDate = groupedMap[bill.vId.toString()] as LinkedHashMap<String, SearchTongjiResult.DataBean>
                    // A repeated type under the same vId replaces the earlier entry but keeps its
                    // original position in the inner map.
                    billsByDate.put(bill.type, bill)
                    groupedMap[bill.vId.toString()]= billsByDate
                } else {
                    val bills = LinkedHashMap<String, SearchTongjiResult.DataBean>()
                    bills.put(bill.type, bill)
                    groupedMap.put(bill.vId.toString(), bills)
                }
            }
            return groupedMap
        } catch (e: Exception) {
            // Any failure is rethrown wrapped with the original as its cause, so the stack trace
            // is kept.
            throw  Exception("出现异常",e)
        }

    }
    /**
     * 列表是否收起（只显示头部），默认 true
     */
    var isDataTop=true
    /**
     * Fetches one page of records using page, size and params; callers set page before calling.
     */
    private fun initData() {
        BabyApi.getManagerLogs(UserInfoUtils.getAccessToken(), familyId!!, page, size,params)
            .enqueue(object : RequestCallback<ManagerCunponDesList> {
                override fun onRequestSucceed(result: ManagerCunponDesList?) {
                    // Both spinners are stopped on every success, since the same callback serves
                    // refresh and load-more.
                    cunpondeslist_recyclerview.refreshComplete()
                    cunpondeslist_recyclerview.loadMoreComplete()
                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                    if (page == 1) {
                        if (result!!.data.size > 0) {

                            // While collapsed, page 1 only resets the arrow icon and the rows are
                            // not shown, so the first load of the screen leaves the list empty
                            // until llTop is tapped.
                            if (!isDataTop) {
                                cunponDesListAdapter!!.setNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                            } else {
                                //新增  Top  显示 隐藏
                                ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)
                            }

                        } else {
                            // Code 0 shows the no-data hint without the retry button.
                            noData(0)
                        }
                    } else {
                        // Later pages are appended; a null or empty data list adds nothing.
                        if (result!!.data != null && result.data.size > 0) {
                            cunponDesListAdapter!!.addNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                        }
                        // With size 50, a page of 30 rows (or none) calls setNoMore so no further
                        // load-more is triggered.
                        if (result.data == null || result.data.size < size) {
                            cunpondeslist_recyclerview.setNoMore(true)
                        }
                    }
                }
                override fun onRequestFail(result: ManagerCunponDesList?) {
                    // Code 1 shows the network error hint with the retry button.
                    noData(1)
                    cunpondeslist_recyclerview.refreshComplete()
                    cunpondeslist_recyclerview.loadMoreComplete()
                }
                override fun onRequestCancel() {

                }
            })
    }


    /**
     * 没有网络或者服务器 请求异常
     */
    fun noData(code: Int) {
        // fake_layout covers the list; it is hidden again on the next successful list response.
        val layout = findViewById<LinearLayout>(R.id.fake_layout)
        layout.visibility = View.VISIBLE
        if (code == 0) {
            val  hint= findViewById<TextView>(R.id.error_hint)
            hint.text="暂无数据"
            val button = findViewById<Button>(R.id.error_button)
            button.visibility = View.GONE
        } else {

            val  hint= findViewById<TextView>(R.id.error_hint)
            hint.text="网络异常"
            val button = findViewById<Button>(R.id.error_button)
            button.visibility = View.VISIBLE
        }
    }


    override fun onLoadMore() {
        // The next page number comes from the adapter's current item count and the page size.
        page = getLoadMorePage(cunponDesListAdapter!!.itemCount, size)
        initData()
    }

    /**
     * Refresh reloads page 1 of the list and the statistics together, so they stay in step.
     */
    override fun onRefresh() {
        page = 1
        initData()
        initTongjiData()
    }


    private fun initView() {
        //点击刷新事件
        findViewById<Button>(R.id.error_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The retry button reloads only page 1 of the list; the statistics are not fetched
                // again.
                page = 1
                initData()

            }
        })
        val title_text = findViewById<TextView>(R.id.tvTitle)
        title_text.setText("搜索结果")
        findViewById<ImageView>(R.id.family_return).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        layoutManager = LinearLayoutManager(this)

        //列表
        cunpondeslist_recyclerview.setLayoutManager(layoutManager)
        cunpondeslist_recyclerview.setPullRefreshEnabled(true)
        cunpondeslist_recyclerview.setLoadingListener(this)
        //修改加载更多文字
        cunpondeslist_recyclerview.setFootViewText(getString(R.string.listview_loading), getString(R.string.load_nomore_data))
        cunponDesListAdapter = CunponDesListAdapter(this, role,finance,userDes)
        cunpondeslist_recyclerview.adapter = cunponDesListAdapter
        // Inflated with the RecyclerView as parent but not attached, so its layout params resolve
        // correctly before addHeaderView adds it.
        headerView= LayoutInflater.from(this).inflate(R.layout.header_cunpondeslist_search,cunpondeslist_recyclerview,false)
        tongji_recyclerview=headerView!!.findViewById(R.id.tongji_recyclerview)
        ivTop=headerView!!.findViewById(R.id.ivTop)
        llTop=headerView!!.findViewById(R.id.llTop)
        llTop!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Tapping while expanded hides and clears the rows and marks the list collapsed;
                // tapping while collapsed marks it expanded first, so initData's page-1 branch
                // hands the rows to the adapter.
                if(cunponDesListAdapter!!.getIsVisiable()){
                    cunponDesListAdapter!!.setIsVisiable(false)
                    cunponDesListAdapter!!.clear()
                    isDataTop=true
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)

                }else{
                    isDataTop=false
                    cunponDesListAdapter!!.setIsVisiable(true)
                    // Expanding always restarts from page 1, because collapsing emptied the
                    // adapter.
                    page = 1
                    initData()
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_buttom)
                }
            }
        })
        tongji_recyclerview!!.setLayoutManager(LinearLayoutManager(this))
        searchTongjiAdapter= SearchTongjiAdapter(this)
        tongji_recyclerview!!.setAdapter(searchTongjiAdapter)
        cunpondeslist_recyclerview.addHeaderView(headerView)
        // Hidden until initTongjiData receives at least one statistics entry.
        headerView!!.visibility=View.GONE
    }

}
