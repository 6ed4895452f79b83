/*
 * Shows a paged list of integral log records for one family, loading either a user-scoped or a
 * manager-scoped log depending on a boolean passed in the launching intent. The companion launcher
 * puts familyId, role, finance and isUser into the intent, and getActionTop copies them into
 * fields while building the title bar. initData sends one request for the base class's current
 * page and size: page 1 replaces the list, later pages append to it. Failures show a toast and end
 * the list's refresh and load-more indicators. The search button forwards the same four values to
 * the search screen, and the activity stays registered with the event bus until onDestroy.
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
import com.galvotra.daiwa.integral.adapter.IntegralUserDesListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserDesListItemView
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import org.greenrobot.eventbus.Subscribe

class IntegralFinanceListActivity : BaseListActivity<RechargeUserMingxiResult, IntegralUserDesListItemView>()  , View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_right_btn_3 -> {
                // Forwards the current filters unchanged, so the search screen works on the same
                // family and in the same mode as this list.
                IntegralDesSearchActivity.startIntegralDesSearchActivity(this,familyId,role,finance,isUser)
            }

            R.id.id_return -> {
                finish()
            }
        }

    }


    /**
     * These hold their defaults (0, 0, 0, false) until getActionTop reads the intent, so initData
     * and getBaseAdapter see the passed values only once that has run.
     */
    var familyId = 0L;
    var role = 0
    var finance = 0
    var isUser = false
    override fun initData() {
        val fakeLayout = findViewById<LinearLayout>(R.id.fake_layout)
        fakeLayout.visibility = View.GONE
        // Both branches get the same result type and handle it identically; only the endpoint and
        // its arguments differ.
        if(isUser){
            // The two 0L arguments are sent as fixed values; page and size come from the base list
            // activity.
            BabyApi.getIntegralUserLogs(
                UserInfoUtils.getAccessToken(), familyId, 0L, 0L, page,
                size
            ).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result:  RechargeUserDesListResult?) {
                    // For example, page 1 swaps in a fresh list, while page 3 appends its rows
                    // after those of pages 1 and 2.
                    if (page == 1) {
                        updateListData(result!!.data)
                    } else {
                        loadMoreListData(result!!.data)
                    }
                }

                override fun onRequestFail(result:  RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if(page == 1){

                        // The empty state appears only when a first-page load fails and the
                        // adapter holds no rows, so a failed refresh over existing rows leaves
                        // them visible.
                        if(listAdapter!=null&&listAdapter!!.dataList!=null &&listAdapter!!.dataList.size ==0){
                            noData(1)
                        }
                    }
                    // Both indicators are ended because either a pull-to-refresh or a load-more
                    // may have started this request.
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {}
            })

        }else{
            // The manager endpoint takes extra filter arguments, all passed here as zero or empty
            // strings, ahead of page and size.
            BabyApi.getIntegralManagerLogs(
                UserInfoUtils.getAccessToken(), familyId, 0L, 0L,
                0L, "", "", "", page,
                size
            ).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    if (page == 1) {
                        updateListData(result!!.data)
                    } else {
                        loadMoreListData(result!!.data)
                    }
                }

                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if(page == 1){

                        if(listAdapter!=null&&listAdapter!!.dataList!=null &&listAdapter!!.dataList.size ==0){
                            noData(1)
                        }
                    }
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()

                }

                override fun onRequestCancel() {}
            })

        }

    }


    override fun initView() {

        // item clicks are ignored
        listAdapter!!.listener = { }

    }

    override fun getActionTop(): View? {
        familyId = intent.getLongExtra("familyId",0L)
        role = intent.getIntExtra("role",0)
        finance = intent.getIntExtra("finance",0)
        isUser = intent.getBooleanExtra("isUser",false)
        // Registration here is paired with the unregister call in onDestroy.
        EventBusUtils.register(this)
        val view = View.inflate(this, R.layout.layout_default_title, null);
        val actionTopReturn = view?.findViewById<View>(R.id.id_return);
        actionTopReturn?.setOnClickListener(this);
        val actionTopTitle = view?.findViewById<TextView>(R.id.id_title);
        actionTopTitle?.text = "明细";
        val actionRightBtn = view?.findViewById<ImageView>(R.id.id_right_btn_3)
        actionRightBtn?.visibility = View.VISIBLE
        actionRightBtn?.setImageResource(R.mipmap.search_black)
        // This looks up the same view as actionRightBtn, so its clicks go to onClick's
        // id_right_btn_3 case.
        val searchButton = view?.findViewById<View>(R.id.id_right_btn_3)
        searchButton?.setOnClickListener(this);
        return view;
    }



    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        message.key
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, IntegralUserDesListItemView> {
        // The adapter receives the mode flag, so rows can be drawn differently for user and
        // manager logs.
        return IntegralUserDesListAdapter(isUser)
    }

    companion object {
        fun startIntegralFinanceListActivity(
            context: Context,
            familyId: Long,
            role: Int,
            finance: Int,
            isUser: Boolean
        ) {
            // These extra keys must match the ones read back in getActionTop, or the fields fall
            // back to their defaults.
            val intent = Intent(context, IntegralFinanceListActivity::class.java)
            intent.putExtra("familyId",familyId)
            intent.putExtra("role",role)
            intent.putExtra("finance",finance)
            intent.putExtra("isUser",isUser)
            context.startActivity(intent)
        }
    }
}
