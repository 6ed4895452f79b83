/*
 * Shows a paged list of recharge log records for one family, loading either a management log
 * (filtered by user, time range, search text and code) or a user log (family and time range only),
 * chosen by the isUser launch extra. initView reads the launch extras and builds a totals header,
 * which is attached to the list only in management mode, while getActionTop reads familyId and
 * builds the title bar. initData loads each page through the base list's updateListData and
 * loadMoreListData and keeps its own copy of the records in dataList. In management mode it also
 * requests the header totals, and the header's llTop row switches the list between collapsed, with
 * the adapter emptied, and expanded, showing dataList.
 */
package com.galvotra.daiwa.recharge.activity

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
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeManageLogCount
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.recharge.adapter.RechargeUserDesListAdapter
import com.galvotra.daiwa.recharge.itemview.RechargeUserDesListItemView
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.CustomTextView

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

class RechargeMingxiSearchActivity : BaseListActivity<RechargeUserMingxiResult, RechargeUserDesListItemView>(), View.OnClickListener {
    /**
     * Set from the launch extras; true selects the user log request, leaves the header off the
     * list and skips the totals request.
     */
    var isUser=false
    var familyId: Long = 0
    var userid: Long = 0
    var sTime: Long = 0
    var eTime: Long = 0
    var searchKey = ""
    var code = ""
    var tvMoney: TextView? = null
    var tvSendMoney: CustomTextView? = null
    var tvCostMoney: TextView? = null
    var headerView:View?=null
    var llTop:LinearLayout?=null
    var ivTop:ImageView?=null
    /**
     * Every record loaded so far, kept apart from the adapter so the list can be filled again when
     * the header expands it.
     */
    var dataList:ArrayList<RechargeUserMingxiResult>?=null
    /**
     * True while the list is collapsed; it starts true, so newly loaded management records are
     * taken out of the adapter until the header is tapped.
     */
    var isDataTop=true
    override fun initData() {
        val fakeLayout = findViewById<LinearLayout>(R.id.fake_layout)
        fakeLayout.visibility = View.GONE
        if(!isUser){
            BabyApi.getRechargeManagerLogs(UserInfoUtils.getAccessToken(),familyId,userid,sTime,eTime,searchKey,code,page,size).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    // Page 1 replaces the records, while later pages are appended to both dataList
                    // and the adapter.
                    if(page==1){
                        dataList= result?.data
                        updateListData(result!!.data)
                        // While collapsed, the adapter is emptied right after loading, so the
                        // records remain only in dataList.
                        if(isDataTop){
                            listAdapter?.clearCollection()
                        }
                    }else{
                        dataList?.addAll(result!!.data)
                        loadMoreListData(result!!.data)
                        if(isDataTop){
                            listAdapter?.clearCollection()
                        }
                    }
                }

                // On failure the message is shown, an empty first page shows the no-data state,
                // and both the refresh and load-more indicators are stopped so the list does not
                // keep spinning.
                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if(page==1){
                        if(listAdapter?.dataList?.size==0){
                            noData(1)
                        }
                    }
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {}
            })

            // Requested on each call of initData, with the same filters, page and size as the list
            // request.
            getRechargeManagerLogCount()
        }else{
            // The user log request sends only the family and time range; the search text, code and
            // userid are not passed.
            BabyApi.getRechargeUserLogs(UserInfoUtils.getAccessToken(),familyId,sTime,eTime,page,size).enqueue(object : RequestCallback<RechargeUserDesListResult> {
                override fun onRequestSucceed(result: RechargeUserDesListResult?) {
                    if(page==1){
                        dataList= result?.data
                        updateListData(result!!.data)
                    }else{
                        dataList?.addAll(result!!.data)
                        loadMoreListData(result!!.data)
                    }
                }

                override fun onRequestFail(result: RechargeUserDesListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if(page==1){
                        if(listAdapter?.dataList?.size==0){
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
    /**
     * Fills the header totals: a RECHARGE_SEND entry sets the recharge amount and send amount, a
     * RECHARGE_COST entry sets the cost amount, and other types are ignored, with each value
     * formatted to two decimals. A null data list leaves the header unchanged, and a failed
     * request also shows the no-data state.
     */
    private fun getRechargeManagerLogCount() {
        BabyApi.getRechargeManagerLogCount(UserInfoUtils.getAccessToken(),
            familyId,userid,sTime,eTime,searchKey,code,page,size).enqueue(object : RequestCallback<RechargeManageLogCount> {
            override fun onRequestSucceed(result: RechargeManageLogCount?) {
                if(result?.data!=null){
                    for(data in result.data){
                        if(data.type=="RECHARGE_SEND"){
                            tvMoney?.text=BigDecimalUtils.format(data.amount,2)
                            tvSendMoney?.text=BigDecimalUtils.format(data.send,2)
                        }else if(data.type=="RECHARGE_COST"){
                            tvCostMoney?.text=BigDecimalUtils.format(data.amount,2)
                        }
                    }
                }
            }

            override fun onRequestFail(result: RechargeManageLogCount?) {
                PromptUtils.showToast(result?.msg)
                noData(1)
            }

            override fun onRequestCancel() {}
        })
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.id_return -> finish()
        }
    }

    /**
     * familyId is read here, not in initView, so it is set when the base class builds the title
     * bar.
     */
    override fun getActionTop(): View? {
        familyId = intent.getLongExtra("familyId", 0)
        val out = View.inflate(this, R.layout.layout_default_title, null)
        out?.findViewById<View>(R.id.id_return)?.setOnClickListener(this)
        out?.findViewById<TextView>(R.id.id_title)?.setText("明细")
        return out
    }
    override fun initView() {
        EventBusUtils.register(this)
        userid = intent.getLongExtra("userId", 0)
        sTime = intent.getLongExtra("sTime", 0)
        eTime = intent.getLongExtra("eTime", 0)
        searchKey = intent.getStringExtra("search")
        code = intent.getStringExtra("code")
        isUser=intent.getBooleanExtra("isUser",false)
        // Inflated against the recycler view for its layout parameters but not attached; the
        // addHeaderView call below attaches it only in management mode.
        headerView=LayoutInflater.from(this).inflate(R.layout.header_recharge_search_tongji, findViewById<XRecyclerView>(R.id.cunpon_recyclerview), false)
        ivTop=headerView!!.findViewById<ImageView>(R.id.ivTop)
        llTop=headerView!!.findViewById<LinearLayout>(R.id.llTop)
         tvMoney = headerView?.findViewById<TextView>(R.id.tvMoney)
         tvSendMoney = headerView?.findViewById<CustomTextView>(R.id.tvSendMoney)
         tvCostMoney = headerView?.findViewById<TextView>(R.id.tvCostMoney)
        ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_top)
        // Expands or collapses the detail list below the header
        llTop!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Expanding shows the saved dataList. Collapsing first copies whatever the adapter
                // holds back into dataList, so pages loaded while expanded are kept, and then
                // empties the adapter.
                if(isDataTop){
                    updateListData(dataList)
                    isDataTop=false
                    ivTop!!.setBackgroundResource(R.mipmap.icon_mingxisearch_buttom)
                }else{
                    isDataTop=true
                    val listData=listAdapter?.dataList
                    if(listData!=null){
                        dataList?.clear()
                        dataList?.addAll(listData)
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

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        message.key
    }

    companion object {
        /**
         * Puts the arguments under the extra keys that getActionTop and initView read back;
         * searchkey and code are used only by the management requests.
         */
        fun startRechargeMingxiSearchActivity(
            context: Context,
            familyId:Long,
            userId:Long,
            sTime:Long,
            eTime:Long,
            searchkey:String,
            code:String,
            isUser:Boolean
        ) {
            val intent = Intent(context, RechargeMingxiSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("userId",userId)
            intent.putExtra("sTime",sTime)
            intent.putExtra("eTime", eTime)
            intent.putExtra("search", searchkey)
            intent.putExtra("code", code)
            intent.putExtra("isUser", isUser)
            context.startActivity(intent)
        }
    }

    /**
     * Unregisters from the event bus, pairing the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)

    }

    /**
     * The adapter is built with the same isUser flag that picks the request.
     */
    override fun getBaseAdapter(): BaseListAdapter<RechargeUserMingxiResult, RechargeUserDesListItemView> {
        return RechargeUserDesListAdapter(isUser)
    }


}
