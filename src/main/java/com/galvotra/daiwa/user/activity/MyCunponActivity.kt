/*
 * Shows one family's coupons in a paged list and lets the user open a coupon to use it. onCreate
 * reads familyId and familyName from the Intent, registers for EventBus messages, sets up the list
 * in initView and loads the first page in initData. The shared page and size fields drive paging.
 * onRefresh and the retry button reset page to 1, and onLoadMore works out the next page from the
 * adapter's item count. initData's success callback then replaces the rows when page is 1 and
 * appends them otherwise. EventBus messages with key 172 pass a coupon id to the adapter, and the
 * registration is undone in onDestroy.
 */
package com.galvotra.daiwa.user.activity

import android.app.Activity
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
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.activigty.UseCunponActivity
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe

class MyCunponActivity : BaseActivity(), XRecyclerView.LoadingListener {
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a Context that is not an
         * Activity.
         */
        fun startMyCunponActivity(context : Context,familyId:Long,familyName:String) {
            val intent = Intent(context, MyCunponActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    var familyId : Long = 0
    //当前页
    var page = 1
    //每页记录数
    var size = 20
    var familyName = ""

    private var layoutManager: LinearLayoutManager? = null
    private var cunponManagerAdapter: CunponManagerAdapter? = null

    /**
     * getLoadMorePage from BaseActivity receives the number of rows already shown and the page
     * size. page must be set before initData, because the request reads the field when it is
     * built.
     */
    override fun onLoadMore() {
        page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
        initData()
    }

    /**
     * Setting page back to 1 makes the success callback replace the adapter's list instead of
     * appending to it.
     */
    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_send)
        // If the extra is missing, familyId is 0 and that value is sent with every request.
        familyId = intent.getLongExtra("familyId",0)
        familyName = intent.getStringExtra("familyName")
        // Registration happens before initView creates the adapter, which is why the event handler
        // checks for a null adapter. It is paired with unRegister in onDestroy so the bus stops
        // holding this Activity.
        EventBusUtils.register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    private fun initData() {
        BabyApi.getUserVoucherList(
                UserInfoUtils.getAccessToken(),
                familyId,
                "",
                page,
                size
        ).enqueue(object : RequestCallback<ManagerCunponListResult> {
            override fun onRequestSucceed(result: ManagerCunponListResult?) {
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                // Page 1 either replaces the whole list or shows the empty overlay. A null result
                // on page 1 also lands in the empty state.
                if (page == 1) {
                    if (result != null && result.data.size > 0) {
                        val fakeLayout : LinearLayout = findViewById(R.id.fake_layout)
                        fakeLayout.visibility = View.GONE
                        cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                    } else {
                        noData(0)
                    }
                } else {
                    if (result?.data != null && result.data.size > 0) {
                        cunponManagerAdapter!!.addNewsFeedList(result.data as ArrayList<CunponResult>)
                    }
                    // A page shorter than size means there is nothing further to load. For
                    // example, 7 rows with size 20 turns load-more off, while a full page of 20
                    // leaves it on.
                    if (result!!.data == null || result.data.size < size) {
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(true)
                    }
                }
            }

            // A failure on any page shows the error overlay. Its retry button restarts from page
            // 1.
            override fun onRequestFail(result: ManagerCunponListResult?) {
                noData(1)
                PromptUtils.showToast(result!!.msg)
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
            }

            override fun onRequestCancel() {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 with RESULT_OK passes the returned Intent back to the caller and closes
        // this screen.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Only key 172 is handled. The "_id" value is read as a Number and widened to Long before
        // it reaches the adapter's updateData.
        if (message.key == 172){
            if (cunponManagerAdapter == null) {
                return
            }
            cunponManagerAdapter!!.updateData((message["_id"] as Number).toLong())
        }

    }

    private fun initView() {
        val familyTitle : TextView = findViewById(R.id.family_title)
        familyTitle.text = familyName
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        val tvSearchTitle : TextView = findViewById(R.id.tvSearchTitle)
        tvSearchTitle.text = "优惠券名称"
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(true)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)

        // The search screen receives the same familyId and familyName, so it stays scoped to this
        // family.
        findViewById<LinearLayout>(R.id.message_search_people).setOnClickListener {
            MyCunponSearchActivity.startMyCunponSearchActivity(this,familyId,familyName)
        }
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(3)
        // The coupon is passed as a Serializable extra and the family name goes under "babyNick".
        // The screen is started without a request code, so its result never reaches
        // onActivityResult here.
        cunponManagerAdapter!!.useCunponListener = {
            val intent = Intent(this, UseCunponActivity::class.java)
            intent.putExtra("cunpondes", it as Serializable)
            intent.putExtra("babyNick", familyName)
            startActivity(intent)
        }
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = cunponManagerAdapter
        findViewById<Button>(R.id.error_button).setOnClickListener {
            page = 1
            initData()
        }
    }

    /**
     * Code 0 is the empty state and hides the retry button. Any other value shows the
     * network-error text with the retry button visible.
     */
    fun noData(code: Int) {
        val fakeLayout : LinearLayout = findViewById(R.id.fake_layout)
        fakeLayout.visibility = View.VISIBLE
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).text = "暂无优惠券"
            findViewById<Button>(R.id.error_button).visibility=View.GONE
        } else {
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text = "网络异常"
        }
    }
}
