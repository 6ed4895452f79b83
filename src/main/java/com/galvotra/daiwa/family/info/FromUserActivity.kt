/*
 * Shows a paged list of users fetched from BabyApi.getRelationBeInviteUserList for a family, time
 * window and user given in the launching Intent. startFromUserActivity packs those extras, and
 * onCreate reads them, builds the views in initView, then calls initData for page 1.
 * Pull-to-refresh resets page to 1, and load-more computes page from the adapter's item count;
 * both then call initData again. The request callback stops the XRecyclerView's loading
 * indicators, sends page-1 results to updateList and later pages to loadMore. The page field is
 * shared between the listeners and the callback, so it must be set before initData runs.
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
import com.galvotra.daiwa.lib.net.result.BeInviteUserResult
import com.galvotra.daiwa.lib.net.result.InviteUserListResult
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.RequestCallback

/**
 * 被邀请用户列表的
 */
class FromUserActivity : BaseActivity(), XRecyclerView.LoadingListener {
    var familyId: Long = 0L
    var fromUserListAdapter: FromUserListAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    var sTime = 0L
    var eTime = 0L
    var userId = 0L
    /**
     * isFromUser picks between two fixed titles; when it is false, the title later shows the
     * server's total.
     */
    var isFromUser=false

    var framelayoutleft: View? = null
    var id_title: TextView? = null
    /**
     * page is 1-based, and the callback reads it to choose between first-page and later-page
     * handling.
     */
    var page = 1

    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onLoadMore() {

        // The 20 matches the page size sent in initData. The adapter is non-null here because
        // initView creates it before any loading listener is attached.
        page = getLoadMorePage(fromUserListAdapter!!.itemCount, 20)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yaoqingren)
        familyId = intent.getLongExtra("familyId", 0L)
        sTime = intent.getLongExtra("sTime", 0L)
        eTime = intent.getLongExtra("eTime", 0L)
        userId = intent.getLongExtra("userId", 0L)
        // Missing extras default to 0 or false, and these values are sent to the server unchanged.
        isFromUser = intent.getBooleanExtra("isFromUser", false)

        // initView must run before initData because the callback writes to id_title and to the
        // adapter created there.
        initView()
        initData()
    }

    private fun initData() {
        BabyApi.getRelationBeInviteUserList(UserInfoUtils.getAccessToken(), familyId, sTime, eTime, userId, page, 20)
                .enqueue(object : RequestCallback<BeInviteUserResult> {
                    override fun onRequestSucceed(result: BeInviteUserResult?) {
                        // Both completion calls run whichever gesture started the request, so any
                        // visible indicator is stopped.
                        findViewById<XRecyclerView>(R.id.recyclerview).refreshComplete()
                        findViewById<XRecyclerView>(R.id.recyclerview).loadMoreComplete()
                        // On page 1, a null or empty list only shows tvNoData. The adapter is not
                        // updated, so any rows already shown stay.
                        if (page == 1) {
                            if (result?.data != null && result?.data!!.size > 0) {
                                fromUserListAdapter?.updateList(result?.data!!)
                                if (isFromUser) {
                                    id_title?.text = "我邀请的好友"
                                } else {
                                    // The total is concatenated into the title; for example, total
                                    // 5 gives "被邀请人数(5)".
                                    id_title?.text = "被邀请人数(" + result?.total + ")"
                                }
                                findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                            }
                        } else {
                            if (result?.data != null && result?.data!!.size > 0) {
                                fromUserListAdapter!!.loadMore(result?.data!!)
                            }
                            // A page shorter than 20 counts as the last one. For example, 7 items
                            // are appended and then setNoMore(true) stops further load-more. A
                            // null list also ends paging.
                            if (result?.data == null || result?.data!!.size < 20) {
                                findViewById<XRecyclerView>(R.id.recyclerview).setNoMore(true)
                            }
                        }
                    }

                    override fun onRequestCancel() {
                    }

                    override fun onRequestFail(result: BeInviteUserResult?) {
                        // On failure, the empty-state label is shown even when earlier pages are
                        // already listed.
                        findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        findViewById<XRecyclerView>(R.id.recyclerview).refreshComplete()
                        findViewById<XRecyclerView>(R.id.recyclerview).loadMoreComplete()
                    }
                })
    }

    private fun initView() {
        id_title = findViewById<TextView>(R.id.id_title)
        if(isFromUser){
            id_title?.text = "我邀请的好友"
        }else{
            // Shows a zero count until the first page replaces it with the server total.
            id_title?.text = "被邀请人数（0）"
        }
        findViewById<TextView>(R.id.tvTop).visibility = View.GONE

        framelayoutleft = findViewById(R.id.framelayoutleft)
        // findViewById returns null when the layout has no view with that id, so the back click is
        // wired only when the view exists.
        if (framelayoutleft != null) {
            framelayoutleft!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }

        // Enables both gestures and routes them to onRefresh and onLoadMore on this activity.
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(true)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(true)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingListener(this)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        fromUserListAdapter = FromUserListAdapter()
        findViewById<XRecyclerView>(R.id.recyclerview).adapter = fromUserListAdapter
    }


    /**
     * Each row is an InviteUserItemView. Only the four-argument refreshItemView fills it, passing
     * the item, its position, true and the list size to setData.
     */
    class FromUserListAdapter : BaseListAdapter<InviteUserListResult.DataBean, InviteUserItemView>() {
        override fun refreshItemView(itemView: InviteUserItemView, data: InviteUserListResult.DataBean, position: Int, size: Int) {
            itemView.setData(data, position, true, size)
        }

        override fun refreshItemView(itemView: InviteUserItemView, data: InviteUserListResult.DataBean, position: Int) {
        }

        override fun getItemView(context: Context?, viewType: Int): InviteUserItemView {
            var v: InviteUserItemView = InviteUserItemView(context)
            return v
        }
    }

    companion object {
        /**
         * These extra keys must match the ones read in onCreate, or the activity falls back to the
         * defaults.
         */
        fun startFromUserActivity(context: Context, familyId: Long, sTime: Long, eTime: Long,  userId: Long, isFromUser: Boolean) {
            var intent = Intent(context, FromUserActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("sTime", sTime)
            intent.putExtra("eTime", eTime)
            intent.putExtra("isFromUser", isFromUser)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
