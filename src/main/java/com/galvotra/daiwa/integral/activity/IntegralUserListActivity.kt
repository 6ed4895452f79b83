/*
 * Shows a list of users for one family id, which is read from the launching Intent, fetched with
 * BabyApi's integral manager users call, and drawn by IntegralUserListAdapter as
 * IntegralUserItemView rows. BaseListActivity's override hooks divide the work: getActionTop
 * builds the title bar, initView reads the id and wires row taps, and initData runs the request.
 * The page counter decides whether a response replaces the list or extends it. Tapping a row opens
 * IntegralUserDesActivity with that row's _id, and the search button opens the search screen with
 * the same family id.
 */
package com.galvotra.daiwa.integral.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListActivity
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.integral.adapter.IntegralUserListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserItemView
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import org.greenrobot.eventbus.Subscribe

class IntegralUserListActivity : BaseListActivity<RechargeUserDesResult, IntegralUserItemView>(), View.OnClickListener {

    /**
     * Stays zero until initView reads the "familyId" extra, and that read also gives zero when the
     * extra is absent. Both the request in initData and the search button send this value.
     */
    var familyId: Long = 0
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_right_btn_3 -> {
                IntegralUserListSearchActivity.startIntegralUserListSearchActivity(this, familyId)
            }
            R.id.id_return -> {
                finish()
            }
        }
    }

    override fun getActionTop(): View? {
        val actionText = View.inflate(this, R.layout.layout_default_title, null)
        actionText?.findViewById<View>(R.id.id_return)?.setOnClickListener(this)
        actionText?.findViewById<TextView>(R.id.id_title)?.text = "用户列表"
        actionText?.findViewById<ImageView>(R.id.id_right_btn_3)?.visibility = View.VISIBLE
        actionText?.findViewById<ImageView>(R.id.id_right_btn_3)?.setImageResource(R.mipmap.search_black)
        actionText?.findViewById<View>(R.id.id_right_btn_3)?.setOnClickListener(this)
        return actionText
    }

    override fun initView() {
        // initData sends familyId with its request, so the request only carries the right family
        // after this line has run.
        familyId = intent.getLongExtra("familyId", 0)
        // Registered here and removed in onDestroy, so bus events reach onEventMainThread only
        // between these two calls.
        EventBusUtils.register(this)
        // The !! requires getBaseAdapter's adapter to exist by the time initView runs. The
        // listener receives the tapped RechargeUserDesResult and opens its details by _id.
        listAdapter!!.listener = {
            IntegralUserDesActivity.startIntegralUserDesActivity(this, it._id)
        }

        // Load-more is switched off on this list, so rows come from refresh rather than from
        // scrolling to the end.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserDesResult, IntegralUserItemView> {
        return IntegralUserListAdapter();
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
        BabyApi.getIntegralManagerUsers(UserInfoUtils.getAccessToken(), familyId, "")
                .enqueue(object : RequestCallback<RechargeManagerUsersResult> {
                    override fun onRequestSucceed(result: RechargeManagerUsersResult?) {
                        // Page 1 replaces all rows, and any other page appends to them. The result
                        // is asserted non-null, so a null success body throws
                        // NullPointerException.
                        if (page == 1) {
                            updateListData(result!!.data)
                        } else {
                            loadMoreListData(result!!.data)
                        }
                    }

                    override fun onRequestFail(result: RechargeManagerUsersResult?) {
                        PromptUtils.showToast(result!!.msg)
                        if (page == 1) {
                            // The empty placeholder shows only when a first-page failure leaves
                            // zero rows. If rows are already shown they stay. If dataList is null,
                            // the comparison is false and no placeholder appears.
                            if (listAdapter?.dataList?.size == 0) {
                                noData(1)
                            }
                        }
                        // Both spinners are stopped on every failure, whatever the page, so the
                        // list does not stay in a loading state.
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                    }

                    override fun onRequestCancel() {
                    }
                })
    }

    @Subscribe
    fun onEventMainThread(eventBusMessage: EventBusMessage) {
        when (eventBusMessage.key) {
            // Key 163 only redraws the rows already held and does not fetch again.
            163 -> {
                listAdapter?.notifyDataSetChanged()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    var dongJieDialog: DongjieRemarkDialog? = null

    companion object {
        /**
         * Stores familyId under the same "familyId" key that initView reads back.
         */
        fun startIntegralUserListActivity(context: Context, familyId: Long) {
            Intent(context, IntegralUserListActivity::class.java).apply {
                putExtra("familyId", familyId)
            }.let {
                context.startActivity(it)
            }
        }
    }
}
