/*
 * Shows one page-by-page list of point records, filtered by a family, a time range and, for
 * managers, a user, search text, code and description, all passed in through the launching intent.
 * getActionTop copies the intent extras into fields, initView builds a header with two totals and
 * a fold toggle, and initData fetches the current page. An isUser flag chooses between two
 * endpoints, and only the manager path adds the totals header. Loaded records are mirrored in
 * dataList so the header toggle can empty and refill the adapter without a new request.
 */
package com.galvotra.daiwa.integral.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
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
import com.galvotra.daiwa.lib.net.result.RechargeManageLogCount
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import org.greenrobot.eventbus.Subscribe

/**
 * 积分
 * 搜索明细
 * 明细列表
 */
class IntegralMingxiSearchActivity : BaseListActivity<RechargeUserMingxiResult, IntegralUserDesListItemView>(), View.OnClickListener {

    /**
     * Query filters, all filled from intent extras in getActionTop and sent unchanged with every
     * request; userid, searchKey, code and desc reach only the manager endpoints.
     */
    var familyId: Long = 0L
    var userid: Long = 0
    var sTime: Long = 0
    var eTime: Long = 0
    var searchKey: String = ""
    var code: String = ""
    var desc: String = ""
    /**
     * Both views sit in the header and are set only by getRechargeManagerLogCount.
     */
    var tvMoney: TextView? = null
    var tvCostMoney: TextView? = null

    /**
     * Chooses the endpoint, the adapter mode and whether the totals header is attached.
     */
    var isUser: Boolean = false

    var headerView : View? = null
    var llTop : LinearLayout? = null
    var ivTop : ImageView? = null

    /**
     * Page 1 replaces this list and later pages append to it, so it holds every loaded record even
     * while the adapter is emptied.
     */
    var dataList : ArrayList<RechargeUserMingxiResult>? = null

    /**
     * True means the list is folded: the adapter is empty and the records wait in dataList until
     * the header is tapped.
     */
    var isDataTop = true

    override fun onClick(v: View?) {
        if(v?.id == R.id.id_return){
            finish()
        }
    }

    /**
     * Uses the base class's page and size fields, so page 1 loads fresh data and any later page
     * extends it.
     */
    override fun initData() {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
        if(!isUser){
            BabyApi.getIntegralManagerLogs(UserInfoUtils.getAccessToken(), familyId, userid, sTime, eTime, searchKey, code, desc, page, size)
                .enqueue(object : RequestCallback<RechargeUserDesListResult>{
                    override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                        if(page == 1){
                            dataList = result?.data
                            updateListData(result!!.data)
                            // While folded, the first page is shown and then cleared at once,
                            // leaving only the header; dataList still keeps the rows.
                            if(isDataTop){
                                listAdapter?.clearCollection()
                            }
                        }else{
                            dataList?.addAll(result!!.data)
                            loadMoreListData(result!!.data)
                        }
                    }

                    override fun onRequestFail(result: RechargeUserDesListResult?) {
                        PromptUtils.showToast(result!!.msg)
                        if(page == 1){
                            // The empty state shows only when the first page fails and the adapter
                            // holds no rows.
                            if(listAdapter != null && listAdapter!!.dataList != null && listAdapter!!.dataList.size == 0){
                                noData(1)
                            }
                        }
                        // Both refresh and load-more are ended, because either gesture may have
                        // started this request.
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                    }

                    override fun onRequestCancel() {

                    }
                })
            // The totals are fetched again with every manager page request, using the same
            // filters.
            getRechargeManagerLogCount()
        }else{
            // The user path sends only family and time filters and never folds the list.
            BabyApi.getIntegralUserLogs(UserInfoUtils.getAccessToken(), familyId, sTime, eTime, page, size)
                .enqueue(object : RequestCallback<RechargeUserDesListResult>{
                    override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                        if(page == 1){
                            dataList = result?.data
                            updateListData(result!!.data)
                        }else{
                            dataList?.addAll(result!!.data)
                            loadMoreListData(result!!.data)
                        }
                    }

                    override fun onRequestFail(result: RechargeUserDesListResult?) {
                        PromptUtils.showToast(result!!.msg)
                        if(page == 1){
                            if(listAdapter != null && listAdapter!!.dataList != null && listAdapter!!.dataList.size == 0){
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

    /**
     * Fills the header's issued and spent totals; record types other than the two matched here are
     * ignored.
     */
    private fun getRechargeManagerLogCount(){
        BabyApi.getIntegralManagerLogCount(UserInfoUtils.getAccessToken(), familyId, userid, sTime, eTime, searchKey, code, desc, page, size)
            .enqueue(object : RequestCallback<RechargeManageLogCount>{
                override fun onRequestSucceed(result: RechargeManageLogCount?) {
                    if(result?.data != null){
                        result.data.forEach {
                            if(it.type.equals("INTEGRAL_SEND")){
                                // Integer division drops the remainder, so an amount of 12345 is
                                // shown as "123".
                                tvMoney?.text = (it.amount.toInt() / 100).toString()
                            }else if(it.type.equals("INTEGRAL_COST")){
                                tvCostMoney?.text = (it.amount.toInt() / 100).toString()
                            }
                        }
                    }
                }

                override fun onRequestFail(result: RechargeManageLogCount?) {
                    PromptUtils.showToast(result?.msg)
                    // On failure the empty state is shown whatever the list already holds.
                    noData(1)
                }

                override fun onRequestCancel() {

                }
            })
    }

    override fun getActionTop(): View? {
        // The keys must match those written by startIntegralMingxiSearchActivity; the request
        // fields keep their defaults until this runs.
        familyId = intent.getLongExtra("familyId", 0)
        userid = intent.getLongExtra("userId", 0)
        sTime = intent.getLongExtra("sTime", 0)
        eTime = intent.getLongExtra("eTime", 0)
        searchKey = intent.getStringExtra("search")
        code = intent.getStringExtra("code")
        desc = intent.getStringExtra("desc")
        isUser = intent.getBooleanExtra("isUser", false)

        val view = View.inflate(this, R.layout.layout_default_title, null)
        view?.let {
            it.findViewById<View>(R.id.id_return)?.let {
                it.setOnClickListener(this)
            }
        }
        view?.let {
            it.findViewById<TextView>(R.id.id_title)?.let {
                it.text = "明细"
            }
        }
        return view
    }

    override fun initView() {
        EventBusUtils.register(this)

        // Passing the recycler as parent with attachToRoot false gives the header proper layout
        // params, and addHeaderView below attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_integral_search_tongji, findViewById<XRecyclerView>(R.id.cunpon_recyclerview), false)
        ivTop = headerView!!.findViewById<ImageView>(R.id.ivTop)
        llTop = headerView!!.findViewById<LinearLayout>(R.id.llTop)
        tvMoney = headerView?.findViewById<TextView>(R.id.tvMoney)
        tvCostMoney = headerView?.findViewById<TextView>(R.id.tvCostMoney)

        ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)
        llTop!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Unfolding shows every stored record in one go; folding first copies the
                // adapter's rows back into dataList, so pages loaded while unfolded survive, and
                // then empties the adapter.
                if(isDataTop){
                    updateListData(dataList)
                    isDataTop = false
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_buttom)
                }else{
                    isDataTop = true
                    val list = listAdapter?.dataList
                    if(list != null){
                        dataList?.clear()
                        dataList?.addAll(list)
                    }
                    listAdapter?.clearCollection()
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)
                }
            }
        })

        if(!isUser){
            findViewById<XRecyclerView>(R.id.cunpon_recyclerview).addHeaderView(headerView)
        }
    }

    /**
     * Receives every EventBusMessage while the activity is registered in initView; no key is
     * handled yet.
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        when(message.key){

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the bus drops its reference when the
        // activity ends.
        EventBusUtils.unRegister(this)
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, IntegralUserDesListItemView> {
        // The adapter takes the same isUser flag, so the rows match the chosen endpoint.
        return IntegralUserDesListAdapter(isUser)
    }

    companion object{
        /**
         * Writes every extra that getActionTop reads, so starting through this method fills all
         * query fields.
         */
        fun startIntegralMingxiSearchActivity(context: Context, familyId: Long, userId: Long, sTime: Long, eTime: Long, searchkey : String
                                              , code : String, isUser : Boolean, desc: String){
            val intent = Intent(context, IntegralMingxiSearchActivity::class.java)
            intent.let {
                it.putExtra("familyId", familyId)
                it.putExtra("userId", userId)
                it.putExtra("sTime", sTime)
                it.putExtra("eTime", eTime)
                it.putExtra("search", searchkey)
                it.putExtra("code", code)
                it.putExtra("isUser", isUser)
                it.putExtra("desc", desc)
            }
            context.startActivity(intent)
        }
    }
}
