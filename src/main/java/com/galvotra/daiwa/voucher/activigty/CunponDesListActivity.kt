/*
 * Shows a paged list of change records for a family, fetched from one of two endpoints chosen by
 * the userDes flag from the launch intent. onCreate copies the intent extras into fields, initView
 * wires the XRecyclerView, adapter and buttons, and initData requests the current page. The shared
 * page field drives everything: onRefresh and the retry button reset it to 1 so results replace
 * the list, while onLoadMore advances it so results are appended. Event bus messages with key 157
 * patch an item's status in the adapter, between registration in onCreate and unregistration in
 * onDestroy.
 */
package com.galvotra.daiwa.voucher.activigty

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
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList
import com.galvotra.daiwa.lib.net.result.OperationCunponDes
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponDesListAdapter

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe

/**
 * 变更记录
 */
class CunponDesListActivity : BaseActivity(), XRecyclerView.LoadingListener {

    /**
     * The next page number comes from how many items the adapter already holds and the page size,
     * so initData sees a page other than 1 and appends.
     */
    override fun onLoadMore() {
        page = getLoadMorePage(cunponDesListAdapter!!.itemCount, size)
        initData()
    }

    /**
     * Page 1 makes initData replace the adapter contents and re-evaluate the empty placeholder.
     */
    override fun onRefresh() {
        page = 1
        initData()
    }

    /**
     * These five values come from the launch intent (0 or false when absent) and are forwarded
     * unchanged to the search screen.
     */
    var familyId: Long = 0
    /**
     * The getter is exposed to Java under a different JVM name; Kotlin code still reads it as
     * userId.
     */
    @get:JvmName("getUserId_2")
    var userId: Long = 0
    var role: Int = 0
    var finance: Int = 0
    var userDes: Boolean = false

    var page = 1
    /**
     * Used both as the request page size and as the end-of-data threshold: a later page returning
     * fewer than 50 items stops further loading.
     */
    var size = 50
    private lateinit var layoutManager: LinearLayoutManager
    private var cunponDesListAdapter: CunponDesListAdapter? = null

    /**
     * initView must run before initData, because the request callbacks dereference the adapter
     * with !! and it is created in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        setContentView(R.layout.activity_cunpondes_list)
        familyId = intent.getLongExtra("familyId", 0)
        userId = intent.getLongExtra("userId", 0)
        userDes = intent.getBooleanExtra("userDes", false)
        role = intent.getIntExtra("role", 0)
        finance = intent.getIntExtra("finance", 0)
        initView()
        initData()

    }

    /**
     * Only key 157 is handled; "status" and "session_id" are cast through Number so any numeric
     * type is accepted, but a missing or non-numeric entry throws.
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when (message.key) {
            157 -> {
                var status = (message["status"] as Number).toInt()
                var sessionId = (message["session_id"] as Number).toLong()
                cunponDesListAdapter!!.updateStatus(status, sessionId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    /**
     * Type 0 shows the empty-list text with the retry button hidden; any other value shows the
     * network-error text with the retry button visible.
     */
    fun noData(type: Int) {
        val fake_layout: LinearLayout = findViewById(R.id.fake_layout)
        fake_layout.visibility = View.VISIBLE
        if (type == 0) {
            val errorhint: TextView = findViewById(R.id.error_hint)
            errorhint.text = "暂无明细"
            val error_button: Button = findViewById(R.id.error_button)
            error_button.visibility = View.GONE
        } else {
            val errorhint: TextView = findViewById(R.id.error_hint)
            errorhint.text = "网络异常"
            val error_button: Button = findViewById(R.id.error_button)
            error_button.visibility = View.VISIBLE
        }
    }

    /**
     * Both branches send the access token, familyId, page, size and a userId parameter, and handle
     * responses identically; only the endpoint differs.
     */
    private fun initData() {
        if (!userDes) {
            val params = HashMap<String, String>()
            params.put("userId", userId.toString())
            BabyApi.getManagerLogs(UserInfoUtils.getAccessToken(), familyId, page, size, params).enqueue(object : RequestCallback<ManagerCunponDesList> {
                override fun onRequestSucceed(result: ManagerCunponDesList?) {
                    // Both indicators are stopped on every response because either a
                    // pull-to-refresh or a load-more may have started this request.
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                    // A first page with items replaces the list and hides the placeholder; an
                    // empty first page shows the "no data" placeholder instead.
                    if (page == 1) {//刷新
                        if (result!!.data.size > 0) {
                            cunponDesListAdapter!!.setNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                            val fake_layout: LinearLayout = findViewById(R.id.fake_layout)
                            fake_layout.visibility = View.GONE
                        } else {
                            noData(0)
                        }
                    } else {//加载
                        if (result!!.data != null && result.data.size > 0) {
                            cunponDesListAdapter!!.addNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                        }
                        // Example: with size 50, a later page of 30 items (or a null list) marks
                        // the list as having no more data, so onLoadMore stops firing.
                        if (result.data == null || result.data.size < size) {
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(true)
                        }
                    }
                }

                // The error placeholder is shown even when a later page fails, and the server
                // message is toasted.
                override fun onRequestFail(result: ManagerCunponDesList?) {
                    noData(1)
                    PromptUtils.showToast(result!!.msg)
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                }

                // A cancelled request leaves the refresh and load-more indicators as they were.
                override fun onRequestCancel() {

                }
            })
        } else {
            val params = HashMap<String, String>()
            params.put("userId", userId.toString())
            // Same flow as the manager branch, against the user-log endpoint.
            BabyApi.getUserLogs(UserInfoUtils.getAccessToken(), familyId, page, size, params).enqueue(object : RequestCallback<ManagerCunponDesList> {
                override fun onRequestSucceed(result: ManagerCunponDesList?) {
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                    if (page == 1) {//刷新
                        if (result!!.data.size > 0) {
                            cunponDesListAdapter!!.setNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                            val fake_layout: LinearLayout = findViewById(R.id.fake_layout)
                            fake_layout.visibility = View.GONE
                        } else {
                            noData(0)
                        }
                    } else {//加载
                        if (result!!.data != null && result.data.size > 0) {
                            cunponDesListAdapter!!.addNewsFeedList(result.data as ArrayList<OperationCunponDes>)
                        }
                        if (result.data == null || result.data.size < size) {
                            findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setNoMore(true)
                        }
                    }
                }

                // Same as the manager-branch failure handling; only the order of the toast and
                // indicator calls differs.
                override fun onRequestFail(result: ManagerCunponDesList?) {
                    noData(1)
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).loadMoreComplete()
                    PromptUtils.showToast(result!!.msg)
                }

                override fun onRequestCancel() {

                }
            })
        }
    }

    private fun initView() {
        // Retry always reloads from page 1, replacing whatever was listed.
        findViewById<Button>(R.id.error_button).setOnClickListener {
            page = 1
            initData()
        }
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            val intent = Intent(this, CunponDesListSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("userId", userId)
            intent.putExtra("userDes", userDes)
            intent.putExtra("role", role)
            intent.putExtra("finance", finance)
            startActivity(intent)
        }
        // When opened with fromSend, the search bar is hidden but still takes up its space in the
        // layout, since INVISIBLE rather than GONE is used.
        var fromSend = intent.getBooleanExtra("fromSend", false)
        if (fromSend) {
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setPullRefreshEnabled(true)
        // Pull-to-refresh and scroll-to-end are routed to this activity's onRefresh and
        // onLoadMore.
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setLoadingListener(this)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).setFootViewText(getString(R.string.listview_loading), getString(R.string.load_nomore_data))
        // The adapter receives role, finance and userDes once at creation; later changes to these
        // fields do not reach it.
        cunponDesListAdapter = CunponDesListAdapter(this, role, finance, userDes)
        findViewById<XRecyclerView>(R.id.cunpondeslist_recyclerview).adapter = cunponDesListAdapter
    }
}
