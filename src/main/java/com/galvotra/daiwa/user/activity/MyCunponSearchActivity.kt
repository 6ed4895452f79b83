/*
 * Searches one family's vouchers by keyword and shows the matches in a paged list. Submitting a
 * keyword stores it in `search`, resets `page` to 1 and calls `initData`, which asks `BabyApi` for
 * that page and then replaces or extends the adapter's list. Scrolling to the end calls
 * `onLoadMore`, which picks the next page and reuses the same `search`, so every later page
 * belongs to the same query. An empty first page or a failed request shows `fake_layout` through
 * `noData`. Clearing the text empties the list, and tapping a voucher opens `UseCunponActivity`.
 */
package com.galvotra.daiwa.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.activigty.UseCunponActivity
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_sendcunpon.*

class MyCunponSearchActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private lateinit var layoutManager: LinearLayoutManager
    // Created in `initView`, so the `!!` uses below rely on `onCreate` having run `initView`
    // before any callback or request.
    private var cunponManagerAdapter: CunponManagerAdapter ?= null

    // Shared request state: `search` is the last submitted keyword and `page` is 1-based; `size`
    // is both the request page size and the threshold for detecting the last page.
    var familyId = 0L
    var page = 1
    var size = 20
    var search = ""
    var familyName = ""

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        // Derives the next page number from how many items the adapter already holds and `size`,
        // then requests it with the unchanged keyword.
        page = getLoadMorePage(cunponManagerAdapter!!.itemCount, size)
        initData()
    }
    companion object {
        fun startMyCunponSearchActivity(context: Context, familyId: Long, familyName: String) {
            val intent = Intent(context, MyCunponSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            // The new-task flag lets callers start this screen from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_sendcunpon)
        // A missing extra leaves `familyId` at 0.
        familyId = intent.getLongExtra("familyId", 0)
        familyName = intent.getStringExtra("familyName")
        // No request is made here; the list stays empty until a keyword is submitted.
        initView()
    }

    private fun initData() {
        BabyApi.getUserVoucherList(UserInfoUtils.getAccessToken(), familyId, search, page, size).enqueue(object : RequestCallback<ManagerCunponListResult> {
            override fun onRequestSucceed(result: ManagerCunponListResult?) {
                // Both indicators are ended on every response so the list does not keep showing a
                // loading footer or header.
                cunpon_recyclerview.loadMoreComplete()
                cunpon_recyclerview.refreshComplete()
                // The first page replaces the list; the placeholder is hidden only when data came
                // back, otherwise `noData(0)` shows the empty hint without a retry button.
                if (page == 1) {
                    if (result != null && result!!.data.size > 0) {
                        fake_layout.visibility = View.GONE
                        cunponManagerAdapter!!.setNewsFeedList(result!!.data as ArrayList<CunponResult>)
                    } else {
                        noData(0)
                    }
                } else {
                    if (result?.data != null && result!!.data.size > 0) {
                        cunponManagerAdapter!!.addNewsFeedList(result!!.data as ArrayList<CunponResult>)
                    }
                    // A short page ends paging, e.g. with `size` 20 a page of 12 items sets
                    // no-more, while a full page of 20 leaves load-more enabled.
                    if (result!!.data == null || result!!.data.size < size) {
                        cunpon_recyclerview.setNoMore(true)
                    }
                }
            }

            override fun onRequestFail(result: ManagerCunponListResult?) {
                // Code 1 shows the retry button, which reruns the current search from page 1.
                noData(1)
                PromptUtils.showToast(result!!.msg)
                cunpon_recyclerview.loadMoreComplete()
                cunpon_recyclerview.refreshComplete()
            }

            override fun onRequestCancel() {
            }

        })
    }

    private fun initView() {
        family_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        layoutManager = LinearLayoutManager(this)
        cunpon_recyclerview.layoutManager = layoutManager
        // Pull-to-refresh is off, so only load-more reaches the loading listener.
        cunpon_recyclerview.setPullRefreshEnabled(false)
        cunpon_recyclerview.setLoadingListener(this)
        cunponManagerAdapter = CunponManagerAdapter(this)
        cunponManagerAdapter!!.setOperation(3)
        tvSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The trimmed keyword is stored before the check, so a blank submission leaves
                // `search` empty and makes no request.
                search = search_edit.text.toString().trim()
                if (!TextUtils.isEmpty(search)) {
                    // a new search starts from the first page
                    page = 1
                    initData()
                } else {
                    PromptUtils.showToast("请输入关键词")
                }
            }

        })
        search_edit.setAutoControl(true)
        // When the clear control hides, the shown results are dropped as well.
        search_edit.setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener {
            override fun onClearableEditTextGONE() {
                cunponManagerAdapter!!.clearData()
            }

            override fun onClearable() {

            }

        })
        search_edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val key = search_edit.text.toString()
                // Whitespace-only text counts as empty: the list is cleared and the placeholder
                // hidden, so neither stale results nor an old hint remain on screen.
                if (TextUtils.isEmpty(key.trim())) {
                    cunponManagerAdapter!!.clearData()
                    fake_layout.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Passes the tapped voucher and `familyName` (under the key `babyNick`) to
        // `UseCunponActivity`.
        cunponManagerAdapter?.useCunponListener = { cunpondes ->
            val intent = Intent(this, UseCunponActivity::class.java)
            intent.putExtra("cunpondes", cunpondes as Serializable)
            intent.putExtra("babyNick", familyName)
            startActivity(intent)
        }
        cunpon_recyclerview.adapter = cunponManagerAdapter
        error_button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                page = 1
                initData()
            }

        })
    }

    // Code 0 means an empty result and hides the retry button; any other code is treated as a
    // failure and shows it.
    fun noData(code: Int) {
        fake_layout.visibility = View.VISIBLE
        when (code) {
            0 -> {
                error_hint.text = "暂无优惠券"
                error_button.visibility = View.GONE
            }else -> {
            error_button.visibility = View.VISIBLE
            error_hint.text = "网络异常"
            }
        }
    }
}
