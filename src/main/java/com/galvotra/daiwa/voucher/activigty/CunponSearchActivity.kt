/*
 * Runs a store-name search over coupons and shows the matches in a paged list whose rows come in
 * 50 at a time. The "operation" extra picks the request: 1 asks for the manager coupon list, 3
 * asks for the user list with the signed-in user's id, and any other value sends nothing. The
 * search button, the retry button, load-more and an event-bus message keyed 154 all set page and
 * call initData, which reuses the last searched storeName. Results, empty pages and failures are
 * shown through the adapter and the fake_layout placeholder.
 */
package com.galvotra.daiwa.voucher.activigty

import android.content.Context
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
import com.galvotra.daiwa.voucher.adapter.CunponManagerAdapter

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_search_cunpon.*

import org.greenrobot.eventbus.Subscribe

/**
 * Fields page, size and storeName are shared by every request path, so changing one changes what
 * the next load-more or reload asks for.
 */
class CunponSearchActivity : BaseActivity(), XRecyclerView.LoadingListener {
    var familyId: Long = 0
    var storeName: String = ""
    var page: Int = 1
    /**
     * Page size sent to the server and also the threshold for detecting the last page.
     */
    var size: Int = 50
    private var cunponManagerAdapter: CunponManagerAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Copied from the intent and given to the adapter; only 1 and 3 trigger a request in initData.
     */
    private var operation: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_cunpon)
        // Missing extras fall back to 0, which for operation means no request is ever sent.
        familyId = intent.getLongExtra("familyId", 0)
        operation = intent.getIntExtra("operation", 0)
        // Registration is undone in onDestroy; the subscriber below only works while registered.
        EventBusUtils.register(this)
        // No initial load happens here; the first request waits for a search tap.
        initView()
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Key 154 restarts from page 1 with whatever storeName was last searched, which is empty
        // before any search.
        if (message.key == 154) {
            page = 1
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    private fun initData() {
        if (operation == 1) {
            // Manager query filtered by family and store name.
            BabyApi.getManagerCunponList(UserInfoUtils.getAccessToken(), familyId, storeName!!, page, size).enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    // Both completion calls are made so whichever spinner is active stops.
                    cunpon_recyclerview.loadMoreComplete()
                    cunpon_recyclerview.refreshComplete()
                    // On the first page a null or empty result shows the "no coupons" placeholder
                    // instead of a list.
                    if (page == 1) {
                        if (result != null && result.data.size > 0) {
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                            fake_layout.visibility = View.GONE
                        } else {
                            noData(0)
                        }
                    } else {
                        if (result?.data != null && result.data.size > 0) {
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                        }
                        // A page shorter than size is taken as the last one: with size 50, a reply
                        // of 30 rows turns load-more off.
                        if (result!!.data == null || result!!.data.size < size) {
                            cunpon_recyclerview.setNoMore(true)
                        }
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    // Any failure shows the server message and the network-error placeholder with
                    // its retry button.
                    PromptUtils.showToast(result!!.msg)
                    noData(1)
                }

                override fun onRequestCancel() {
                }
            })
        } else if (operation == 3) {
            // Same handling as operation 1, but the request also carries the current user's id.
            BabyApi.getUserList(UserInfoUtils.getAccessToken(), familyId, UserInfoUtils.getUserId(), storeName!!, page, size).enqueue(object : RequestCallback<ManagerCunponListResult> {
                override fun onRequestSucceed(result: ManagerCunponListResult?) {
                    cunpon_recyclerview.loadMoreComplete()
                    cunpon_recyclerview.refreshComplete()
                    if (page == 1) {
                        if (result != null && result.data.size > 0) {
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                            fake_layout.visibility = View.GONE
                        } else {
                            noData(0)
                        }
                    } else {
                        if (result?.data != null && result.data.size > 0) {
                            cunponManagerAdapter!!.setNewsFeedList(result.data as ArrayList<CunponResult>)
                        }
                        if (result!!.data == null || result!!.data.size < size) {
                            cunpon_recyclerview.setNoMore(true)
                        }
                    }
                }

                override fun onRequestFail(result: ManagerCunponListResult?) {
                    PromptUtils.showToast(result!!.msg)
                    noData(1)
                }

                override fun onRequestCancel() {

                }

            })

        }
    }

    private fun initView() {
        family_return.setOnClickListener {
            finish()
        }
        // Retry restarts from page 1 using the last searched storeName.
        error_button.setOnClickListener {
            page = 1
            initData()
        }
        val context: Context = this
        layoutManager = LinearLayoutManager(context)
        cunpon_recyclerview.layoutManager = layoutManager
        cunpon_recyclerview.setLoadingMoreEnabled(true)
        // Pull-to-refresh is off, matching the empty onRefresh below; only load-more pages the
        // list.
        cunpon_recyclerview.setPullRefreshEnabled(false)
        cunpon_recyclerview.setLoadingListener(this)
        cunponManagerAdapter = CunponManagerAdapter(context)
        cunponManagerAdapter!!.setOperation(operation)
        cunpon_recyclerview.adapter = cunponManagerAdapter
        search_edit.setAutoControl(true)
        // Tapping the clear icon empties the list.
        search_edit.setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener {
            override fun onClearableEditTextGONE() {
                //清空数据
                cunponManagerAdapter!!.clearData()
            }

            override fun onClearable() {
            }
        })
        tvSearch.setOnClickListener {
            // Input is trimmed, so a query of only spaces counts as empty.
            storeName = search_edit!!.text.toString().trim()
            if (!TextUtils.isEmpty(storeName)) {
                page = 1
                // Re-enables load-more in case a previous search had reached its last page.
                cunpon_recyclerview.setNoMore(false)
                initData()
            } else {
                // Blank queries send no request and only show a prompt.
                PromptUtils.showToast("请输入门店名称")
            }
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // When the field becomes empty, results are cleared and the placeholder is hidden so
            // the screen returns to its initial state.
            override fun afterTextChanged(s: Editable?) {
                var text = search_edit!!.text.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    cunponManagerAdapter!!.clearData()
                    fake_layout.visibility = View.GONE
                }
            }
        })

    }

    /**
     * Code 0 shows the empty-result text without retry; any other code shows the network-error
     * text with the retry button.
     */
    fun noData(code: Int) {//0无数据  1网络异常
        fake_layout.visibility = View.VISIBLE
        if (code == 0) {
            error_hint.text = "暂无优惠券"
            error_button.visibility = View.GONE
        } else {
            error_button.visibility = View.VISIBLE
            error_hint.text = "网络异常"
        }

    }

    override fun onRefresh() {

    }

    /**
     * Advances the page and repeats the current query; storeName is not re-read from the field.
     */
    override fun onLoadMore() {
        page++
        initData()
    }
}
