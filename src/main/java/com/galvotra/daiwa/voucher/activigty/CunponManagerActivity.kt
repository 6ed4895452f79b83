/*
 * Shows a paged coupon list for the family id passed in the launching intent, fetched with BabyApi
 * in pages of `size` items. Pull-to-refresh, the retry button and a RESULT_OK return from the add
 * screen all set `page` to 1 and call initData, while load-more asks getLoadMorePage for the next
 * page. initData's callback replaces the adapter list on page 1, appends on later pages, and shows
 * the fake_layout placeholder through noData. initView must run before initData because the
 * callbacks dereference the adapter with `!!`.
 */
package com.galvotra.daiwa.voucher.activigty

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.net.retorfit.RequestCallback

class CunponManagerActivity :BaseActivity() ,XRecyclerView.LoadingListener{
    /**
     * Page 1 is treated by initData as a full replacement of the list rather than an append.
     */
    var page:Int=1
    /**
     * Page size sent with every request; a later page holding fewer items than this marks the end
     * of the list.
     */
    var size=50
    /**
     * Taken from the "familyId" extra in onCreate, 0 when the extra is absent, and forwarded to
     * the add and search screens.
     */
    var familyId:Long=0
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    private lateinit var  layoutManager: LinearLayoutManager
    /**
     * The next page comes from getLoadMorePage using the adapter's current item count and `size`,
     * so the adapter must already exist.
     */
    override fun onLoadMore() { page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
        initData() }

    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_manager)
        // Read before initView and initData so that both the request and the click listeners see
        // it.
        familyId=intent.getLongExtra("familyId",0)
        initView()
        initData()
    }

    private fun initData(){
        BabyApi.getManagerCunponList(UserInfoUtils.getAccessToken(),familyId,"",page,size).enqueue(object : RequestCallback<ManagerCunponListResult> {
            override fun onRequestSucceed(result: ManagerCunponListResult?) {
                // Both the success and failure paths stop the refresh and load-more indicators, so
                // neither spinner keeps running.
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                // On the first page, a non-empty result hides the placeholder and replaces the
                // list; a null or empty result shows the empty state through noData(0).
                if(page==1){
                    if(result!=null&&result.data.size>0){
                        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                        cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                    }else{
                        noData(0)
                    }
                }else{
                    if(result!=null&&result.data.size>0){
                        cunponManagerAdapter!!.addNewsFeedList(result.data as ArrayList<CunponResult>)
                    }
                    // For example, with size 50 a page of 30 items calls setNoMore(true), which
                    // ends further load-more requests.
                    if(result!!.data==null||result.data.size<size){
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(true)
                    }
                }
            }

            override fun onRequestFail(result: ManagerCunponListResult?) {
                // Code 1 selects the network-error hint and shows the retry button.
                noData(1)
                PromptUtils.showToast(result!!.msg)
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
            }

            override fun onRequestCancel() { }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10003 matches the request code used when AddCunponActivity is started below, and only a
        // RESULT_OK return reloads the list from page 1.
        if (requestCode == 10003&&resultCode== Activity.RESULT_OK) {
            page=1
            initData()
        }
    }
    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener {
            val intent=Intent(this@CunponManagerActivity, AddCunponActivity::class.java)
            intent.putExtra("familyId",familyId)
            startActivityForResult(intent, 10003)
        }
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            val intent=Intent(this@CunponManagerActivity, CunponSearchActivity::class.java)
            intent.putExtra("familyId",familyId)
            // Operation 1 is also what the adapter is given in setOperation below.
            intent.putExtra("operation",1)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).layoutManager= layoutManager
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(true)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)
        // Created here, before onCreate's first initData call, because the request callbacks use
        // `!!` on it.
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(1)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = cunponManagerAdapter
        findViewById<Button>(R.id.error_button).setOnClickListener {
            page=1
            initData()
        }
    }
    /**
     * Both codes make the placeholder visible: code 0 shows the no-coupon hint and hides retry,
     * and any other code shows the network-error hint with retry visible. Only a non-empty first
     * page hides the placeholder again.
     */
    fun noData(code: Int) {
        findViewById<LinearLayout>(R.id.fake_layout).visibility = View.VISIBLE
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).text = "暂无优惠券"
            findViewById<Button>(R.id.error_button).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text = "网络异常"
        }
    }
}
