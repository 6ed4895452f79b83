/*
 * Shows a paged list of recharge records for one family, loading from either the user log endpoint
 * or the manager log endpoint depending on the isUser flag. Callers open it through the companion
 * starter, which puts familyId, role, finance and isUser into the intent. getActionTop copies
 * those extras into fields and registers with the event bus. initData and the search button then
 * read those fields. Each load requests the base class's current page and size.
 */
package com.galvotra.daiwa.recharge.activity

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
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.recharge.adapter.RechargeUserDesListAdapter
import com.galvotra.daiwa.recharge.itemview.RechargeUserDesListItemView
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

class RechargeFinanceListActivity : BaseListActivity<RechargeUserMingxiResult, RechargeUserDesListItemView>(), View.OnClickListener {

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.id_right_btn_3->{
                // The search screen receives the same four values this screen was opened with, so
                // the search runs against the same family and mode.
                RechargeDesSearchActivity.startRechargeDesSearchActivity(this,familyId,role,finance,isUser)
            }
            R.id.id_return -> {
                finish()
            }
        }
    }

    companion object {

        /**
         * The extra keys written here must match the keys read back in getActionTop, or the fields
         * silently fall back to their defaults.
         */
        fun startRechargeFinanceListActivity(context: Context, familyId: Long, role: Int, finance:Int,isUser: Boolean) {
            val intent = Intent(context, RechargeFinanceListActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            intent.putExtra("finance", finance)
            intent.putExtra("isUser", isUser)
            context.startActivity(intent)
        }
    }


    /**
     * These defaults match the fallback values passed to the intent getters, so a missing extra
     * leaves each field at 0 or false.
     */
    var familyId: Long = 0
    var role: Int = 0
    var finance: Int = 0
    var isUser: Boolean = false

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, RechargeUserDesListItemView> {
        return RechargeUserDesListAdapter(isUser)
    }

    override fun getActionTop(): View? {

        // Besides building the title bar, this override fills the fields from the intent. It also
        // registers for events, which onDestroy later undoes.
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role", 0)
        finance = intent.getIntExtra("finance", 0)
        isUser = intent.getBooleanExtra("isUser", false)
        EventBusUtils.register(this)


        val topView = View.inflate(this, R.layout.layout_default_title, null)
        topView?.findViewById<View>(R.id.id_return)?.setOnClickListener(this)
        topView?.findViewById<TextView>(R.id.id_title)?.setText("明细")

        // The right-hand title button is made visible and given a search icon. onClick routes it
        // to the search screen.
        topView?.findViewById<ImageView>(R.id.id_right_btn_3)?.visibility = View.VISIBLE
        topView?.findViewById<ImageView>(R.id.id_right_btn_3)?.setImageResource(R.mipmap.search_black)
        topView?.findViewById<View>(R.id.id_right_btn_3)?.setOnClickListener(this)
        return topView
    }

    override fun initView() {
        // items have no click action
        listAdapter!!.listener = { }
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // No key is matched yet, so every message falls into the empty else branch and is ignored.
        when (message.key) {
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in getActionTop, so the activity stops
        // receiving events once it is destroyed.
        EventBusUtils.unRegister(this)
    }


    override fun initData() {
        // fake_layout is hidden on every load, before the request is sent.
        var ll: LinearLayout = findViewById(R.id.fake_layout)
        ll.visibility = View.GONE
        if (isUser) {
            // The user endpoint is called with zeros for the two middle arguments, followed by the
            // current page and size.
            BabyApi.getRechargeUserLogs(UserInfoUtils.getAccessToken(), familyId, 0,0, page, size).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    // Page 1 replaces the adapter's rows through updateListData. Any later page,
                    // for example page 3, is appended through loadMoreListData.
                    when (page) {
                        1 -> {
                            updateListData(result!!.data)
                        }
                        else -> {
                            loadMoreListData(result!!.data)
                        }
                    }
                }

                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    // The empty state is shown only when the first page fails and the adapter
                    // holds no rows. A failed page 2 keeps the rows already shown.
                    if (page == 1) {
                        if (listAdapter?.dataList?.size == 0) {
                            noData(1)
                        }
                    }
                    // Both refresh and load-more are completed, so whichever spinner the failed
                    // request started is stopped.
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {

                }

            })
        } else {
            // The manager endpoint takes extra filter arguments, here zeros and empty strings.
            // Success and failure are handled exactly as in the user branch.
            BabyApi.getRechargeManagerLogs(UserInfoUtils.getAccessToken(), familyId, 0,0,0,"","",page, size).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    when (page) {
                        1 -> {
                            updateListData(result!!.data)
                        }
                        else -> {
                            loadMoreListData(result!!.data)
                        }
                    }
                }

                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if (page == 1) {
                        if (listAdapter?.dataList?.size == 0) {
                            noData(1)
                        }
                    }
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {

                }

            })
        }
    }

}
