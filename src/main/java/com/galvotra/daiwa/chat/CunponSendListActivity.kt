/*
 * Shows a paged, pull-to-refresh list of coupons from BabyApi and lets the user send one to the
 * user whose id arrives in the "userId" extra. Every request reads the shared page, size and
 * search fields, so callers set page before calling initData. The first page either replaces the
 * adapter's list or shows the empty or error layout. Later pages are appended, and paging stops
 * once a page comes back short. Picking a coupon opens a dialog whose ShareCallback requests the
 * transfer; on success the coupon becomes this activity's result, and a result from the search
 * screen is passed through unchanged.
 */
package com.galvotra.daiwa.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button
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
import com.galvotra.daiwa.user.friend.ShareAndSnedCunponToFriendFromChatDialog
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_cunpon_send.*
import java.io.Serializable

class CunponSendListActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    /**
     * Built once in initView and reused for every coupon tap; setSendInfo swaps in the coupon each
     * time.
     */
    var shareAndSnedCunponToFriendFromChatDialog: ShareAndSnedCunponToFriendFromChatDialog? = null
    private lateinit var layoutManager: LinearLayoutManager
    var userId: Long = 0
    var page = 1
    var size = 20
    /**
     * This class never assigns search, so the list request always sends its initial value.
     */
    var search = ""
    override fun onLoadMore() {
        // The next page number comes from BaseActivity's getLoadMorePage, using how many items the
        // adapter already holds and the page size.
        page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
        initData()
    }

    override fun onRefresh() {
        page = 1
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_send)
        // Falls back to 0 when the extra is absent.
        userId = intent.getLongExtra("userId", 0)
        initView()
        initData()
    }

    private fun initData() {
        BabyApi.getSendCunponList(UserInfoUtils.getAccessToken(), search, page, size)
            .enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    // Both completion calls are made because this one callback serves refresh,
                    // load-more and the first load.
                    cunpon_recyclerview.loadMoreComplete()
                    cunpon_recyclerview.refreshComplete()
                    // On page 1, a non-empty result hides the placeholder and replaces the list,
                    // while a null or empty result shows the "no coupons" state.
                    if (page == 1) {
                        if (result != null && result.data.size > 0) {
                            val fakeLayout = findViewById<LinearLayout>(R.id.fake_layout)
                            fakeLayout.visibility = View.GONE
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                        } else {
                            noData(0)
                        }
                    } else {
                        if (result?.data != null && result.data.size > 0) {
                            cunponManagerAdapter!!.addNewsFeedList(result.data as ArrayList<CunponResult>)
                        }
                        // A page shorter than size means the server has nothing more; with size
                        // 20, a page of 13 items turns load-more off.
                        if (result!!.data == null || result.data.size < size) {
                            cunpon_recyclerview.setNoMore(true)
                        }
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    // Shows the network-error state with its retry button before the toast.
                    noData(1)
                    PromptUtils.showToast(result!!.msg)
                    cunpon_recyclerview.loadMoreComplete()
                    cunpon_recyclerview.refreshComplete()
                }

                override fun onRequestCancel() {}
            })
    }

    /** Transfers the chosen coupon to the user and returns it as this activity's result. */
    class ShareCallback(internal var activity: CunponSendListActivity) :
        ShareAndSnedCunponToFriendFromChatDialog.ShareAndSendCallback {

        /**
         * Carries the result intent and the chosen coupon so a successful transfer can return them
         * through the owning activity.
         */
        class TransferCallback(
            internal var owner: ShareCallback,
            private val resultIntent: Intent,
            private val cunponResult: CunponResult
        ) : RequestCallback<BaseResult> {
            override fun onRequestSucceed(result: BaseResult?) {
                // The coupon travels back under the "datas" key.
                resultIntent.putExtra("datas", cunponResult as Serializable)
                owner.activity.setResult(Activity.RESULT_OK, resultIntent)
                owner.activity.finish()
            }

            /**
             * On failure the activity stays open, so the user can pick again.
             */
            override fun onRequestFail(result: BaseResult?) {
                PromptUtils.showToast(result?.msg)
            }

            override fun onRequestCancel() {

            }

        }

        /**
         * A null coupon does nothing; the intent is only delivered if the transfer succeeds.
         */
        override fun confirmShare(result: CunponResult?) {
            val intent = Intent()
            if (result != null) {
                // Asks the server to move the coupon, by its id, to the chat partner's userId.
                BabyApi.transUserVoucher(UserInfoUtils.getAccessToken(), result.get_id(), activity.userId)
                    .enqueue(TransferCallback(this, intent, result))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 matches the search screen started in initView, so a coupon sent from
        // there finishes this screen with the same data.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun initView() {
        family_return.setOnClickListener { finish() }
        tvSearchTitle.text = "优惠券名称"
        layoutManager = LinearLayoutManager(this)
        cunpon_recyclerview.layoutManager = layoutManager
        cunpon_recyclerview.setPullRefreshEnabled(true)
        cunpon_recyclerview.setLoadingListener(this)
        message_search_people.setOnClickListener {
            val intent = Intent(this@CunponSendListActivity, CunponSendListSearchActivity::class.java)
            intent.putExtra("userId", userId)
            startActivityForResult(intent, 5)
        }
        shareAndSnedCunponToFriendFromChatDialog =
                ShareAndSnedCunponToFriendFromChatDialog(this, ShareCallback(this))
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(5)
        // Row taps load the tapped coupon into the shared dialog and show it.
        cunponManagerAdapter?.linsnterSendCunpon = {
            shareAndSnedCunponToFriendFromChatDialog?.setSendInfo(it)
            shareAndSnedCunponToFriendFromChatDialog?.show()
        }
        cunpon_recyclerview.adapter = cunponManagerAdapter
        val refresh = findViewById<Button>(R.id.error_button)
        // Retry restarts from the first page.
        refresh.setOnClickListener {
            page = 1
            initData()
        }
    }

    /**
     * A code of 0 means an empty list and hides the retry button; any other code means a failed
     * request and shows it.
     */
    fun noData(code: Int) {
        val fakeLayout = findViewById<LinearLayout>(R.id.fake_layout)
        fakeLayout.visibility = View.VISIBLE
        if (code == 0) {
            val errorHint = findViewById<TextView>(R.id.error_hint)
            errorHint.text = "暂无优惠券"
            val errorButton = findViewById<Button>(R.id.error_button)
            errorButton.visibility = View.GONE
        } else {
            val errorButton = findViewById<Button>(R.id.error_button)
            errorButton.visibility = View.VISIBLE
            val errorHint = findViewById<TextView>(R.id.error_hint)
            errorHint.text = "网络异常"
        }
    }
}
