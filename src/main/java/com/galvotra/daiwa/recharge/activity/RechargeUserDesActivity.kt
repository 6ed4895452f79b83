/*
 * Shows the detail list for one record, identified by the id passed to the companion starter.
 * initView builds a hidden header, reads the id, creates the Gson instance and turns off
 * pull-refresh and load-more. initData then makes one request and uses the id and Gson from
 * initView, so it has to run after initView. On success, the response's untyped extra is parsed to
 * decide whether the header shows an action, a remark and an update time. The data rows go to the
 * base class's list, either replacing it or appending to it depending on the page.
 */
package com.galvotra.daiwa.recharge.activity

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
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDongjieResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.recharge.adapter.RechargeUserDesListAdapter
import com.galvotra.daiwa.recharge.itemview.RechargeUserDesListItemView
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils
import org.greenrobot.eventbus.Subscribe

class RechargeUserDesActivity : BaseListActivity<RechargeUserMingxiResult, RechargeUserDesListItemView>(),
    View.OnClickListener {

    var id = ""
    var gson: Gson? = null
    var headerView: View? = null
    var tvOprationId: TextView? = null
    var tvReeson: TextView? = null
    var tvCreatTime: TextView? = null

    /**
     * Holds the most recently parsed extra payload and is overwritten on each successful response.
     */
    var rechargeUserDesResult: RechargeUserDongjieResult? = null

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, RechargeUserDesListItemView> {
        return RechargeUserDesListAdapter(false)
    }

    override fun getActionTop(): View? {
        val topBar: View? = View.inflate(this, R.layout.layout_default_title, null)
        topBar?.findViewById<View>(R.id.id_return)?.setOnClickListener(this@RechargeUserDesActivity)
        topBar?.findViewById<TextView>(R.id.id_title)?.text = "明细"
        return topBar
    }

    override fun initView() {
        // The header is inflated without a parent and added to the frame. It starts hidden, so it
        // appears only when a response says to show it.
        headerView = View.inflate(this@RechargeUserDesActivity, R.layout.layout_recharge_user_header, null);
        tvOprationId = headerView?.findViewById(R.id.tvOprationId);
        tvCreatTime = headerView?.findViewById(R.id.tvCreatTime);
        tvReeson = headerView?.findViewById(R.id.tvReeson);
        findViewById<FrameLayout>(R.id.framelayoutHeader).addView(headerView)
        headerView?.visibility = View.GONE
        id = this.intent.getStringExtra("_id")
        gson = Gson()
        EventBusUtils.register(this)
        // Pull-refresh and load-more are both turned off, so the list is filled only by the single
        // request in initData.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(false)
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
        BabyApi.getRechargeUserDesList(UserInfoUtils.getAccessToken(), id).enqueue(object :
            RequestCallback<RechargeUserDesListResult> {
            override fun onRequestCancel() {

            }

            override fun onRequestFail(result: RechargeUserDesListResult?) {
                PromptUtils.showToast(result!!.msg)
                // The empty-data view is shown only when the first page fails and the adapter
                // holds no rows. After that the recycler's refresh and load-more indicators are
                // stopped either way.
                if (page == 1 && listAdapter != null && listAdapter.dataList != null && listAdapter.dataList.size == 0) {
                    noData(1)
                }
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
            }

            override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                // Any exception while parsing or filling the header is swallowed. For example,
                // with status 2 and a null updateTime, the header has already been made visible
                // and the action and remark texts set when the !! throws, so it stays shown with
                // the time text unchanged. The list update below still runs.
                try {
                    // Re-serialize the untyped extra payload into a typed result
                    rechargeUserDesResult =
                        gson!!.fromJson(
                            gson!!.toJson(result?.extra),
                            RechargeUserDongjieResult::class.java
                        )

                    // Status 2 shows the header; any other status, or a null parse result, hides
                    // it.
                    if (rechargeUserDesResult != null && rechargeUserDesResult!!.status == 2) {
                        headerView?.visibility = View.VISIBLE
                        // toString on a nullable action gives the text "null" when action is
                        // absent.
                        tvOprationId?.text = rechargeUserDesResult?.action.toString()
                        tvReeson?.text = rechargeUserDesResult?.remark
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

                // Page 1 replaces the adapter's rows with this response's data, and any later page
                // appends to them.
                if (page == 1) {
                    updateListData(result!!.data)
                } else {
                    loadMoreListData(result!!.data)
                }
            }
        })
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // No keys are handled yet, so every bus message is ignored while the screen is registered.
        when (message.key) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in initView.
        EventBusUtils.unRegister(this)
    }

    /**
     * The return button in the top bar is the only view wired to this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> {
                finish()
            }
        }
    }

    companion object {
        /**
         * The key "_id" must match the one initView reads.
         */
        fun startRechargeUserDesActivity(context: Context, _id: String) {
            val intent = Intent(context, RechargeUserDesActivity::class.java)
            intent.putExtra("_id", _id)
            context.startActivity(intent)
        }
    }
}
