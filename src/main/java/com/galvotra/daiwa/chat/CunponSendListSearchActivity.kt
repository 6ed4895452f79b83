/*
 * Searches the current user's sendable coupons by keyword and lets them send one coupon to the
 * user whose id arrives in the launching intent. onCreate reads that id and calls initView, which
 * wires the search field, the paged list, the confirm dialog and the retry button. The search
 * button stores the trimmed keyword and resets page to 1, then initData fetches one page. A first
 * page replaces the adapter's list, and later pages append to it. When an item's send action is
 * confirmed in the dialog, transUserVoucher runs, and only on success does the activity return
 * RESULT_OK with the coupon under "datas" and finish.
 */
package com.galvotra.daiwa.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.user.friend.ShareAndSnedCunponToFriendFromChatDialog
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable

class CunponSendListSearchActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager

    var shareAndSnedCunponToFriendFromChatDialog: ShareAndSnedCunponToFriendFromChatDialog? = null
    /**
     * Recipient id, read from the "userId" extra (0 when absent) and passed to transUserVoucher.
     */
    var userId = 0L
    /**
     * One-based page index shared by search, load-more and retry; page 1 replaces the list, higher
     * pages append.
     */
    var page = 1
    /**
     * Page size sent to the server, also used to detect the last page.
     */
    var size = 20
    /**
     * Last submitted keyword; initData always sends this value, so load-more and retry repeat the
     * same search.
     */
    var search = ""

    /**
     * Left empty because pull-to-refresh is disabled in initView, so this callback has nothing to
     * do.
     */
    override fun onRefresh() {

    }

    override fun onLoadMore() {
        // The next page number comes from getLoadMorePage, given the adapter's current item count
        // and the page size; the fetch then reuses the stored keyword.
        page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_sendcunpon)
        userId = intent.getLongExtra("userId",0)
        initView()
    }

    private fun initData() {
        BabyApi.getSendCunponList(UserInfoUtils.getAccessToken(),search,page,size)
            .enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    // Both indicators are completed because the same callback serves the first
                    // page and load-more.
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    // On the first page, a non-empty result replaces the list and hides the
                    // placeholder; a null or empty result shows the no-data placeholder with the
                    // retry button hidden.
                    if (this@CunponSendListSearchActivity.page == 1) {
                        if(result != null && result.data.size > 0){
                            val fakaLayout = findViewById<LinearLayout>(R.id.fake_layout)
                            fakaLayout.visibility = View.GONE
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                        }else{
                            noData(0)
                        }
                    } else {
                        // A later page appends any items it has; a short page, e.g. 7 items with
                        // size 20, marks the list as ended so load-more stops.
                        if(result?.data != null && result.data.size > 0){
                            cunponManagerAdapter!!.addNewsFeedList(result.data as ArrayList<CunponResult>)
                        }
                        if (result!!.data == null || result!!.data.size < size) {
                            findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(true)
                        }
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    // Shows the network-error placeholder with its retry button before the server
                    // message toast.
                    noData(1)
                    PromptUtils.showToast(result!!.msg)
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                }

                override fun onRequestCancel() {

                }
            })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(5)


        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // A blank or whitespace-only keyword leaves page, list and end flag unchanged and only
            // shows a prompt toast.
            search = findViewById<ClearableEditText>(R.id.search_edit).text.toString().trim()
            if(!TextUtils.isEmpty(search)){
                page = 1
                // Clears the end-of-list flag left by a previous search so load-more can fire
                // again.
                findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setNoMore(false)
                initData()
            }else{
                PromptUtils.showToast("请输入关键词")
            }
        }

        findViewById<ClearableEditText>(R.id.search_edit).setAutoControl(true)

        findViewById<ClearableEditText>(R.id.search_edit).setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener{
            override fun onClearableEditTextGONE() {
                // Clearing through the field's own control also empties the list.
                cunponManagerAdapter!!.clearData()
            }

            override fun onClearable() {

            }
        })

        findViewById<ClearableEditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Once the field is blank after an edit, the old results and any placeholder are
                // removed, so nothing from the previous search stays on screen.
                if(TextUtils.isEmpty(findViewById<ClearableEditText>(R.id.search_edit).text.toString().trim())){
                    cunponManagerAdapter!!.clearData()
                    val fakaLayout = findViewById<LinearLayout>(R.id.fake_layout)
                    fakaLayout.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        shareAndSnedCunponToFriendFromChatDialog = ShareAndSnedCunponToFriendFromChatDialog(this,
            object : ShareAndSnedCunponToFriendFromChatDialog.ShareAndSendCallback{
                override fun confirmShare(result: CunponResult?) {
                    // Result intent; it gets the coupon only after the transfer succeeds.
                    var bundle = Intent()
                    if(result != null){
                        // Transfers the chosen voucher to userId; on failure the server message is
                        // toasted and the activity stays open.
                        BabyApi.transUserVoucher(UserInfoUtils.getAccessToken(),result!!.get_id(),userId).enqueue(object : RequestCallback<BaseResult>{
                            override fun onRequestSucceed(r: BaseResult?) {
                                bundle.putExtra("datas",result as Serializable)
                                this@CunponSendListSearchActivity.setResult(Activity.RESULT_OK,bundle)
                                finish()
                            }

                            override fun onRequestFail(r: BaseResult?) {
                                PromptUtils.showToast(r?.msg)
                            }

                            override fun onRequestCancel() {

                            }
                        })
                    }

                }
            }
            )

        // The adapter's send action hands its item to the dialog through setSendInfo and then
        // shows the dialog, and the dialog's confirmShare leads to the transfer above.
        cunponManagerAdapter?.linsnterSendCunpon = {
            shareAndSnedCunponToFriendFromChatDialog?.setSendInfo(it)
            shareAndSnedCunponToFriendFromChatDialog?.show()
        }

        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = cunponManagerAdapter
        findViewById<Button>(R.id.error_button).setOnClickListener {
            // Retry restarts from the first page with the stored keyword.
            this@CunponSendListSearchActivity.page = 1
            initData()
        }
    }

    /**
     * Code 0 means an empty result and hides the retry button, and any other code means a failed
     * request and shows it.
     */
    fun noData(code:Int){
        val fakaLayout = findViewById<LinearLayout>(R.id.fake_layout)
        fakaLayout.visibility = View.VISIBLE
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).text = "暂无优惠券"
            findViewById<Button>(R.id.error_button).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text = "网络异常"
        }
    }
}
