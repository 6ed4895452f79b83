/*
 * Shows the detail list for one record, identified by the "_id" launch extra, on top of the shared
 * list base class. initView inflates a hidden header, reads the id and creates the Gson instance
 * that initData's request and its callback rely on. On success, the response's extra is converted
 * into RechargeUserDongjieResult by a Gson round trip. The header is filled and shown only when
 * that status is 2. The list data then either replaces the adapter contents on page 1 or is
 * appended for later pages. On failure it shows a toast, may show the empty state, and stops both
 * loading indicators.
 */
package com.galvotra.daiwa.integral.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListActivity
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.integral.adapter.IntegralUserDesListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserDesListItemView
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDongjieResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils

import org.greenrobot.eventbus.Subscribe

class IntegralUserDesActivity :
    BaseListActivity<RechargeUserMingxiResult, IntegralUserDesListItemView>(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> {
                finish()
            }
        }
    }
    /**
     * Set from the "_id" extra in initView and sent as the record id with the list request.
     */
    var id = "";

    var gson: Gson? = null

    var tvOprationId: TextView? = null

    var tvCreatTime: TextView? = null

    var tvReeson: TextView? = null

    var headerView: View? = null

    /**
     * Null until a request succeeds, then holds the parsed extra that drives the header.
     */
    var rechargeUserDesResult: RechargeUserDongjieResult? = null

    companion object {
        fun startIntegralUserDesActivity(context: Context,_id:String) {
            val intent = Intent(context, IntegralUserDesActivity::class.java)
            intent.putExtra("_id",_id)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
        BabyApi.getIntegralUserDesList(UserInfoUtils.getAccessToken(), id)
            .enqueue(object :
                RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    try {
                        // Serialising extra to JSON and parsing it again maps whatever object it
                        // holds onto RechargeUserDongjieResult. Any exception in this block is
                        // swallowed, so the list below is still updated.
                        rechargeUserDesResult = gson!!.fromJson(
                            gson!!.toJson(result?.extra),
                            RechargeUserDongjieResult::class.java
                        )
                        // Only status 2 shows the header. Any other status, or a null result,
                        // hides it.
                        if (rechargeUserDesResult?.status == 2) {
                            headerView?.visibility = View.VISIBLE
                            tvOprationId?.text = rechargeUserDesResult?.action.toString()
                            tvReeson?.text = rechargeUserDesResult?.remark
                            // If updateTime is null, the !! throws into the empty catch, leaving
                            // the header visible with the operation and reason filled but the time
                            // unchanged.
                            tvCreatTime?.text =
                                TimeStampUtils.timeStampToString(
                                    "yyyy-MM-dd HH:mm:ss",
                                    rechargeUserDesResult?.updateTime!!
                                )
                        } else {
                            headerView?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }
                    //更新数据
                    if (page == 1) {
                        updateListData(result!!.data)
                    } else {
                        loadMoreListData(result!!.data)
                    }
                }

                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    // The toast shows the server message; result!! throws if the failure arrives
                    // without a body.
                    PromptUtils.showToast(result!!.msg)
                    // The empty state is shown only on the first page, and only when an adapter
                    // exists and its list is empty.
                    if (page == 1) {
                        if (listAdapter != null) {
                            if (listAdapter!!.dataList != null && listAdapter!!.dataList.size == 0) {
                                noData(1)
                            }
                        }
                    }
                    // Both the refresh and load-more states are ended so the list does not stay in
                    // a loading state after a failure.
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {
                }

            })
    }

    override fun getActionTop(): View? {
        val view = View.inflate(this, R.layout.layout_default_title, null)
        view?.findViewById<View>(R.id.id_return)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.id_title)?.text = "详情    "
        return view
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, IntegralUserDesListItemView> {
        return IntegralUserDesListAdapter(false)
    }

    override fun initView() {
        // The header is inflated once, placed into framelayoutHeader and kept hidden until a
        // response with status 2 arrives.
        headerView = View.inflate(this, R.layout.layout_recharge_user_header, null)
        tvOprationId = headerView?.findViewById(R.id.tvOprationId)
        tvCreatTime = headerView?.findViewById(R.id.tvCreatTime)
        tvReeson = headerView?.findViewById(R.id.tvReeson)
        findViewById<FrameLayout>(R.id.framelayoutHeader).addView(headerView)
        headerView?.visibility = View.GONE

        id = intent.getStringExtra("_id")

        gson = Gson()
        EventBusUtils.register(this)
        // With load-more and pull-to-refresh both disabled, the list cannot be paged or reloaded
        // by gesture.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(false)
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when (message.key) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }
}
