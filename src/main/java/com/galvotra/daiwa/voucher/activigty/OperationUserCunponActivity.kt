/*
 * Lists the coupons a family member has operated on and deleted, fetched 50 per page as soon as
 * the screen opens. Each page is fetched by family and user id from the intent, its entries
 * created today get visiableType 1, it is sorted by createTime, and then it is passed to the
 * adapter. Pull-to-refresh resets to page 1, load-more increments page, and a failed request steps
 * page back.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponOpeDelAdapter

import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_opera_user_cunpon.*

/*
* 操作优惠券已删除用户列表界面
* */
class OperationUserCunponActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private var cunponOpeDelAdapter: CunponOpeDelAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    var familyId: Long = 0
    var userId: Long = 0
    var page: Int = 1
    var size: Int = 50

    // Pull-to-refresh is enabled here, so this reloads from the first page.
    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onLoadMore() {
        page++
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opera_user_cunpon)
        familyId = intent.getLongExtra("familyId", 0)
        userId = intent.getLongExtra("userId", 0)
        initView()
        // Views and the adapter must exist before the first response arrives, so initView runs
        // first.
        initData()
    }

    private fun initData() {
        //查询操作过已删除列表信息
        BabyApi.getOperaDelCunponList(UserInfoUtils.getAccessToken(), familyId, userId, page, size).enqueue(object : RequestCallback<ManagerCunponListResult> {
            override fun onRequestSucceed(result: ManagerCunponListResult?) {
                var list = result!!.data
                for (c in list) {
                    // Entries created today are flagged with visiableType 1 for the adapter.
                    if (TimeStampUtils.isToday(c.createTime)) {
                        c.visiableType = 1
                    }
                }
                // newest first
                Collections.sort<CunponResult>(result!!.data, { a, b ->
                    if (a.createTime > b.createTime) {
                        return@sort -1
                    } else if (a.createTime == b.createTime) {
                        return@sort 0
                    } else return@sort 1
                })
                // Both branches hand a non-empty page to the adapter; an empty page leaves the
                // current rows untouched.
                if (page == 1) {
                    if (result.data.size > 0) {
                        cunponOpeDelAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                    }
                } else {
                    if (result.data.size > 0) {
                        cunponOpeDelAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                    }
                }
                // Stops both spinners once the page is handled.
                cunpon_recyclerview.loadMoreComplete()
                cunpon_recyclerview.refreshComplete()
            }

            override fun onRequestCancel() {
            }

            override fun onRequestFail(result: ManagerCunponListResult?) {
                // Undoes the increment from onLoadMore so the failed page is requested again: if
                // page 3 fails, page goes back to 2 and the next load-more asks for 3. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--
                }
                cunpon_recyclerview.loadMoreComplete()
                cunpon_recyclerview.refreshComplete()
                PromptUtils.showToast(result?.msg)
            }

        })
    }

    private fun initView() {
        family_return.setOnClickListener {
            finish()
        }
        val context: Context = this
        layoutManager = LinearLayoutManager(context)
        cunpon_recyclerview.layoutManager = layoutManager
        cunpon_recyclerview.setLoadingMoreEnabled(true)
        cunpon_recyclerview.setPullRefreshEnabled(true)
        cunpon_recyclerview.setLoadingListener(this)
        cunponOpeDelAdapter = CunponOpeDelAdapter(context)
        cunpon_recyclerview.adapter = cunponOpeDelAdapter
    }
}
