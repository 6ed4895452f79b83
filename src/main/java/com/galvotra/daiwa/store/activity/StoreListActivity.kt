/*
 * Lists the stores of one family in a pull-to-refresh list, filters them by name on the device,
 * and lets the user create a store from a dialog or open the add screen. initData is the one
 * reload path. It runs on create, on pull-to-refresh, from the error button, after a dialog create
 * succeeds, after the add screen returns OK, and on event-bus keys 156 and 171. Each successful
 * load replaces storeList, which searchKey filters without a new request. fake_layout is the
 * overlay that noData shows and that is hidden whenever rows are displayed.
 */
package com.galvotra.daiwa.store.activity

import android.app.Activity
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
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.net.result.StoreListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.store.CreateStoreDialog
import com.galvotra.daiwa.store.adapter.StoreListAdapter
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import kotlinx.android.synthetic.main.activity_store.*

import org.greenrobot.eventbus.Subscribe

/**
 * Implements TextWatcher itself, so typing in search_edit drives filtering directly. Only
 * afterTextChanged does any work.
 */
class StoreListActivity : BaseActivity(), XRecyclerView.LoadingListener, TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // The trimmed text is filtered on every edit, so a key of only spaces acts like an empty
        // key and restores the full list.
        val searchKey = search_edit.text!!.toString()
        searchKey(searchKey.trim())
    }

    /**
     * Read from the launching intent, defaulting to 0 when the extra is absent. The list request,
     * the create request and the add screen all use it.
     */
    var familyId: Long = 0

    /**
     * Stays null until the first successful load, and searchKey ignores input until then.
     */
    var storeList: ArrayList<StoreDesResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        familyId = intent.getLongExtra("familyId", 0)
        // Registration here is paired with unregistration in onDestroy.
        EventBusUtils.register(this)
        initView()

        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 is the request code ll_add passes to AddStoreActivity, so a store added there
        // triggers a reload.
        if (10001 == requestCode && Activity.RESULT_OK == resultCode) {
            initData()
        }
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Keys 156 and 171 are handled the same way: hide the overlay, then reload. Any other key
        // is ignored.
        when (message.key) {
            156 -> {
                fake_layout.setVisibility(View.GONE)
                initData()
            }
            171 -> {
                fake_layout.setVisibility(View.GONE)
                initData()
            }
            else -> {
            }
        }
    }

    private var layoutManager: LinearLayoutManager? = null

    private var storeListAdapter: StoreListAdapter? = null

    var createStoreDialog: CreateStoreDialog? = null


    private fun initView() {
        error_button.setOnClickListener { initData() }
        family_return.setOnClickListener { finish() }
        layoutManager = LinearLayoutManager(this)
        cunpon_recyclerview.setLayoutManager(layoutManager)
        // Loading more is disabled, which is why onLoadMore is empty.
        cunpon_recyclerview.setLoadingMoreEnabled(false)
        cunpon_recyclerview.setPullRefreshEnabled(true)
        cunpon_recyclerview.setLoadingListener(this)
        storeListAdapter = StoreListAdapter(this@StoreListActivity)
        cunpon_recyclerview.setAdapter(storeListAdapter)
        createStoreDialog = CreateStoreDialog(this, object : CreateStoreDialog.Dongjie {
            override fun dongJie(name: String?) {
                // An empty or null name only shows a toast and sends no request. Otherwise the
                // name is passed as both the second and third store arguments.
                if (!TextUtils.isEmpty(name)) {
                    var call = BabyApi.sreateStore(UserInfoUtils.getAccessToken(), familyId, name, name, "")
                    call.enqueue(object : RequestCallback<BaseResult> {
                        override fun onRequestSucceed(result: BaseResult?) {
                            // Only code 0 dismisses the dialog and reloads. Any other code shows
                            // the server message and leaves the dialog open.
                            if (result!!.code == 0) {
                                fake_layout.visibility = View.GONE
                                PromptUtils.showToast("创建成功")
                                createStoreDialog!!.dismiss()
                                initData()
                            } else {
                                PromptUtils.showToast(result!!.msg)
                            }
                        }

                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast("创建失败")
                        }

                        override fun onRequestCancel() {

                        }

                    })
                } else {
                    PromptUtils.showToast("门店名称不能为空")
                }

            }
        })
        createStoreDialog!!.setEdittextMaxLength()
        ll_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AddStoreActivity.startAddStoreActivity(this@StoreListActivity, familyId, null, false, 10001)
            }

        })
        search_edit.setAutoControl(true)
        search_edit.addTextChangedListener(this)
        error_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                initData()
            }
        })

    }

    fun initData() {
        val call = BabyApi.getStoreList(UserInfoUtils.getAccessToken(), familyId)
        call.enqueue(object : RequestCallback<StoreListResult> {
            override fun onRequestSucceed(result: StoreListResult?) {
                // Replaced even when the list is empty, so a later search filters the latest data
                // rather than stale rows.
                storeList = result!!.data as ArrayList<StoreDesResult>
                if (result!!.data.size > 0) {
                    storeListAdapter!!.setNewsFeedList(result!!.data as ArrayList<StoreDesResult>)
                    fake_layout.visibility = View.GONE
                } else {
                    // An empty result shows the no-data overlay without the retry button.
                    noData(0)
                }
                // Called on success and on failure so the pull-refresh indicator always stops.
                cunpon_recyclerview.refreshComplete()
            }

            override fun onRequestFail(result: StoreListResult?) {
                cunpon_recyclerview.refreshComplete()
                // Code 1 shows the overlay with the retry button. The toast appears only when the
                // failure carries a result.
                noData(1)
                if (result != null) {
                    PromptUtils.showToast(result.msg)
                }
            }

            override fun onRequestCancel() {

            }
        })
    }

    /**
     * Matching is a case-sensitive substring test. For stores "East Mall" and "West Mall", the key
     * "Mall" keeps both, "East" keeps one, and "east" keeps none and shows the no-data overlay.
     */
    fun searchKey(searchKey: String) {
        if (null == this.storeList) {
            return
        }
        if (TextUtils.isEmpty(searchKey)) {
            fake_layout.visibility = View.GONE
            storeListAdapter!!.setNewsFeedList(this.storeList!!)
        } else {
            var searchStoreList: ArrayList<StoreDesResult> = ArrayList()
            for (storeDesResult: StoreDesResult in this.storeList!!) {
                // Stores with an empty or null name never match a non-empty key.
                if (!TextUtils.isEmpty(storeDesResult.name) && storeDesResult.name.contains(searchKey)) {
                    searchStoreList.add(storeDesResult)
                }
            }
            storeListAdapter!!.setNewsFeedList(searchStoreList)
            if (searchStoreList.size == 0) {
                noData(0)
            } else {
                fake_layout.visibility = View.GONE
            }
        }
    }

    override fun onRefresh() {
        initData()
    }

    override fun onLoadMore() {

    }

    /**
     * A code of 0 means there is no data and the retry button is hidden. Any other code shows the
     * network message with a retry button that calls initData.
     */
    fun noData(code: Int) {
        fake_layout.visibility = View.VISIBLE
        if (code == 0) {
            error_hint.text = "暂无数据"
            error_button.visibility = View.GONE
        } else {
            error_button.visibility = View.VISIBLE
            error_hint.text = "网络异常"

        }
    }
}
