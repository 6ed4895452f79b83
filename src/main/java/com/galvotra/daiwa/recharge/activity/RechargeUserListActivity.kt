/*
 * Shows the users linked to a family id in a list screen built on the base list activity, filled
 * by one network request. The start helper puts the family id into the intent, and initView reads
 * it back. initView also registers for event-bus messages and sets what happens when a row is
 * tapped. initData sends the request: on success it replaces or appends the rows depending on the
 * page, and on failure it shows a toast and the empty state. An event with key 160 redraws the
 * rows, and onDestroy unregisters from the bus.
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
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.recharge.adapter.RechargeUserListAdapter
import com.galvotra.daiwa.recharge.itemview.RechargeUserItemView
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback
import org.greenrobot.eventbus.Subscribe

class RechargeUserListActivity : BaseListActivity<RechargeUserDesResult, RechargeUserItemView>() ,View.OnClickListener{

    /**
     * Handles the two title-bar buttons wired up in getActionTop. Search opens the search screen
     * with the same familyId, and return closes this screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_right_btn_3->{
                //搜索用户
                RechargeUserListSearchActivity.startRechargeUserListSearchActivity(this,familyId)
            }
            R.id.id_return -> {finish()}
        }
    }

    /**
     * Set from the "familyId" extra in initView and stays 0 if the extra is missing, so it must be
     * read before initData sends the request.
     */
    var familyId:Long = 0

    override fun initData() {

        val layout = findViewById<LinearLayout>(R.id.fake_layout)
        layout.visibility = View.GONE

        BabyApi.getRechargeManagerUsers(UserInfoUtils.getAccessToken(), familyId, "")
            .enqueue(object : RequestCallback<RechargeManagerUsersResult> {

                override fun onRequestSucceed(result: RechargeManagerUsersResult?) {
                    // On page 1 the rows are replaced; on any other page they are appended.
                    if(page == 1){
                        // The !! throws if the callback hands over a null result.
                        updateListData(result!!.data)
                    }else{
                        loadMoreListData(result!!.data)
                    }
                }

                override fun onRequestFail(result: RechargeManagerUsersResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if (page == 1) {
                        // The empty state appears only on the first page when the adapter holds no
                        // rows, so a failed refresh leaves the rows already shown.
                        if (listAdapter?.dataList != null && listAdapter?.dataList?.size == 0) {
                            noData(1)
                        }
                    }
                    // Both the refresh and the load-more indicators are stopped here so neither
                    // keeps spinning after a failure.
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
        view?.findViewById<TextView>(R.id.id_title)?.text = "储值列表"
        view?.findViewById<ImageView>(R.id.id_right_btn_3)?.visibility = View.VISIBLE

        val buttonRight = view?.findViewById<ImageView>(R.id.id_right_btn_3)
        buttonRight?.setImageResource(R.mipmap.search_black)
        buttonRight?.setOnClickListener(this)

        return view
    }

    override fun initView() {
        familyId = intent.getLongExtra("familyId",0)
        EventBusUtils.register(this)
        // The !! needs the adapter from getBaseAdapter to exist already. A tap opens the detail
        // screen with the tapped row's _id.
        listAdapter!!.listener = {
            RechargeUserDesActivity.startRechargeUserDesActivity(this, it._id)//弹出储值用户详情
        }
        // Load-more is turned off, so only pull-to-refresh stays active.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserDesResult, RechargeUserItemView> {
        return RechargeUserListAdapter()
    }


    /**
     * Receives messages only after registration in initView. Key 160 redraws the current rows
     * without fetching them again.
     */
    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {

        when(message.key){

            160 -> {
                if(listAdapter != null) {
                    listAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the register call in initView.
        EventBusUtils.unRegister(this)
    }


    companion object {
        fun startRechargeUserListActivity(context: Context,familyId:Long) {
            val intent = Intent(context, RechargeUserListActivity::class.java)
            intent.putExtra("familyId",familyId)
            context.startActivity(intent)
        }
    }
}
