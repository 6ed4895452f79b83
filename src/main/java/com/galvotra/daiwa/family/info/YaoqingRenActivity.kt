/*
 * Shows a paged list of users invited into a family within the sTime to eTime window, fetched 20
 * at a time from getRelationInviteUserList. onCreate reads the intent, initView builds the list,
 * and initData loads page 1. Reaching the end of the list calls onLoadMore, which works out the
 * next page from the adapter count and calls initData again. Page 1 replaces the list and sets the
 * empty view, and later pages append rows. Tapping a row opens FromUserActivity for that user with
 * the same family and window.
 */
package com.galvotra.daiwa.family.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.family.info.itemview.InviteUserItemView
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.InviteUserListResult
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_yaoqingren.*

class YaoqingRenActivity : BaseActivity(), XRecyclerView.LoadingListener {
    // Pull-to-refresh is turned off in initView, so this has nothing to do.
    override fun onRefresh() {

    }

    override fun onLoadMore() {
        // The page comes from the rows already shown and a page size of 20, which must match the
        // request size and the short-page check in initData.
        page = getLoadMorePage(inviteUserListAdapter!!.itemCount, 20);
        initData()
    }

    // Page 1 means the first load, which replaces the list instead of appending to it.
    var page: Int = 1
    var familyId: Long = 0;
    // The start and end times are passed unchanged to the API and to FromUserActivity; each is 0
    // when missing.
    var sTime: Long = 0;
    var eTime: Long = 0;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yaoqingren)
        familyId = intent.getLongExtra("familyId", 0)
        sTime = intent.getLongExtra("sTime", 0)
        eTime = intent.getLongExtra("eTime", 0)
        initView()
        initData()
    }

    private fun initData() {

        BabyApi.getRelationInviteUserList(UserInfoUtils.getAccessToken(), familyId, sTime, eTime, page, 20).enqueue(object : RequestCallback<InviteUserListResult> {
            override fun onRequestSucceed(result: InviteUserListResult?) {
                // Both spinners are stopped whichever kind of load triggered the request.
                recyclerview.refreshComplete()
                recyclerview.loadMoreComplete()
                // On the first page, null or empty data shows tvNoData instead of rows.
                if (page == 1) {
                    if (result != null && result.data != null && result.data.size > 0) {
                        inviteUserListAdapter!!.updateList(result.data)
                        tvNoData.visibility = View.GONE
                    } else {
                        tvNoData.visibility = View.VISIBLE
                    }
                } else {
                    if (result?.data != null && result.data.size > 0) {
                        inviteUserListAdapter!!.loadMore(result.data)
                    }
                    // A null or short page, for example 13 rows out of 20, marks the end of the
                    // list so no more loads are offered.
                    if (result?.data == null || result.data.size < 20) {
                        recyclerview.setNoMore(true)
                    }
                }
            }

            // The empty text is shown even after a failed later page; rows already loaded stay in
            // the adapter.
            override fun onRequestFail(result: InviteUserListResult?) {
                tvNoData.visibility = View.VISIBLE
                recyclerview.refreshComplete()
                recyclerview.loadMoreComplete()
            }

            override fun onRequestCancel() {

            }
        })
    }

    var id_title: TextView? = null
    var framelayoutleft: View? = null
    var layoutManager: LinearLayoutManager? = null
    // Created in initView before initData runs, so the callbacks' !! depend on that order in
    // onCreate.
    var inviteUserListAdapter: InviteUserListAdapter? = null
    private fun initView() {
        id_title = findViewById(R.id.id_title) as TextView
        id_title?.text = "邀请人"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener({
            this.finish()
        })
        recyclerview.setPullRefreshEnabled(false)
        recyclerview.setLoadingMoreEnabled(true)
        layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        inviteUserListAdapter = InviteUserListAdapter()
        recyclerview.adapter = inviteUserListAdapter
        // Passes the tapped row's _id along with this screen's family and time window.
        inviteUserListAdapter?.listener = {
            FromUserActivity.startFromUserActivity(this, familyId, sTime, eTime, it._id, false)
        }
        recyclerview.setLoadingListener(this)
    }

    // Only the four-argument refresh does work, forwarding the row, position and list size to the
    // item view with a fixed false flag.
    class InviteUserListAdapter : BaseListAdapter<InviteUserListResult.DataBean, InviteUserItemView>() {
        override fun refreshItemView(itemView: InviteUserItemView, data: InviteUserListResult.DataBean, position: Int) {
        }

        override fun refreshItemView(itemView: InviteUserItemView, data: InviteUserListResult.DataBean, position: Int, size: Int) {
            itemView.setData(data, position, false, size)
        }

        override fun getItemView(context: Context?, viewType: Int): InviteUserItemView {
            return InviteUserItemView(context)
        }
    }

    companion object {

        /**
         * Started without a request code, so no result comes back.
         */
        fun startYaoqingRenActivity(context: Context, familyId: Long, sTime: Long, eTime: Long) {
            val intent = Intent(context, YaoqingRenActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("sTime", sTime)
            intent.putExtra("eTime", eTime)
            context.startActivity(intent)
        }
    }
}
