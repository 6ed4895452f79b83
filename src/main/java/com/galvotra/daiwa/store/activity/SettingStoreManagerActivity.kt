/*
 * Lets the user choose which users may operate one store for one of three features, picked by the
 * intent's type, and saves that choice to the server. initData loads the users for this store and
 * type into dataList. The adapter shows either that list or a filtered subset kept in shownList,
 * which searchKey rebuilds on each edit of the search box. A row counts as selected when the store
 * field matching type (voucher, recharge or integral) is above zero: ticking writes the store's id
 * there and unticking writes 0. isSelectAll, isNoSelectAll and getSelectData all read that same
 * field, and saving sends the selected user ids back through BabyApi.
 */
package com.galvotra.daiwa.store.activity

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
import com.galvotra.daiwa.lib.net.result.SettingStoreManagerListResult
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.store.adapter.StoreSettingManagerAdapter
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_setting_store_manager.*

/**
 * 设置店铺运营人员
 */
class SettingStoreManagerActivity : BaseActivity(), XRecyclerView.LoadingListener, TextWatcher {
    // Supplies the title, babyId and the store id that is written into a row's field to mark it
    // selected.
    var storeDesResult: StoreDesResult? = null
    private var settingStoreManagerAdapter: StoreSettingManagerAdapter? = null
    // Full list from the last successful load; selection checks, select-all and the save request
    // work over this list, never only over the filtered rows.
    var dataList: ArrayList<SettingStoreManagerListResult.DataBean>? = null
    // The list the adapter currently displays, either dataList itself or a search result, so
    // adapter positions index into it.
    private var shownList: ArrayList<SettingStoreManagerListResult.DataBean>? = null
    var type = 0  //1 券 2 充值 3 积分
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_store_manager)
        // Both extras must be read before initView, because initView uses the store name and
        // passes type to the adapter.
        storeDesResult = intent.getSerializableExtra("storeDesResult") as StoreDesResult
        type = intent.getIntExtra("type",0)
        initView()
        initData()
    }

    // Shows the placeholder layout; code 0 means an empty result and hides the retry button, while
    // any other code means a failed request and shows the retry button.
    fun noData(code: Int) {
        this.fake_layout.visibility = View.VISIBLE
        if (code == 0) {
            this.error_hint.text = "暂无数据"
            this.error_button.visibility = View.GONE
        } else {
            this.error_hint.text = "网络异常"
            this.error_button.visibility = View.VISIBLE
        }
    }

    private lateinit var layoutManager: LinearLayoutManager
    private fun initView() {
        family_return.setOnClickListener { finish() }
        this.tvStoreTitle.setText(storeDesResult!!.name)
        this@SettingStoreManagerActivity.layoutManager = LinearLayoutManager(this)
        cunpon_recyclerview.layoutManager = layoutManager
        // Only pull-to-refresh is enabled, which is why onLoadMore does nothing.
        cunpon_recyclerview.setLoadingMoreEnabled(false)
        cunpon_recyclerview.setPullRefreshEnabled(true)
        cunpon_recyclerview.setLoadingListener(this)
        settingStoreManagerAdapter = StoreSettingManagerAdapter(this)
        settingStoreManagerAdapter!!.setOperation(type)
        settingStoreManagerAdapter!!.setAllSelect(object : StoreSettingManagerAdapter.AllSelect {
            override fun selectPosition(position: Int, select: Boolean) {
                // Unticking stores 0, which every selection check reads as not selected; for
                // example, with store id 42 and type 2, ticking sets recharge to 42.
                var storeID = 0L
                if (select) {
                    storeID = storeDesResult!!.get_id()
                }
                val row = shownList!![position]
                if (type == 1) {
                    // position is used as an index into the list the adapter shows. A row with no
                    // store gets a new Store so the field has somewhere to live.
                    if (row.store == null) {
                        var store = SettingStoreManagerListResult.DataBean.Store()
                        store.setVoucher(storeID)
                        row.setStore(store)
                    } else {
                        var store = row.store
                        store!!.voucher = storeID
                    }
                } else if (type == 2) {
                    if (row.store == null) {
                        var store = SettingStoreManagerListResult.DataBean.Store()
                        store.setRecharge(storeID)
                        row.setStore(store)
                    } else {
                        var store = row.store
                        store!!.recharge = storeID
                    }
                } else if (type == 3) {
                    if (row.store == null) {
                        var store = SettingStoreManagerListResult.DataBean.Store()
                        store.setIntegral(storeID)
                        row.setStore(store)
                    } else {
                        var store = row.store
                        store!!.integral = storeID
                    }
                }

                // The row change is written into an object shared with dataList, so the select-all
                // box is recomputed over the full list and then its icon is refreshed.
                this@SettingStoreManagerActivity.cbAllSelect.isChecked = this@SettingStoreManagerActivity.isSelectAll()
                setSelectAllOtNo()
            }
        })
        cunpon_recyclerview.adapter = settingStoreManagerAdapter
        // The operation code counts selected rows over all of dataList, then compares that count
        // with the size of dataList.
        llSaveManager.setOnClickListener {
            // 2: none selected, 1: all selected, 3: partly selected
            var op =3
            if(getSelectData().size ==0){
                op =2
            }else if(getSelectData().size ==dataList!!.size){
                op =1
            }

            // Joins the selected userIds with commas and no trailing comma, so ids 7 and 9 give
            // "7,9".
            var ids = StringBuilder()
            for ((index, value:SettingStoreManagerListResult.DataBean) in getSelectData().withIndex()) {
                ids.append(value.userId)
                if (index < getSelectData().size - 1) {
                    ids.append(",")
                }
            }

            // The op code is derived from dataList, so with 5 loaded rows of which 2 are selected,
            // op is 3, and ids holds those 2 users.
            BabyApi.storeManagerSet(
                    UserInfoUtils.getAccessToken(),
                    storeDesResult!!.babyId,
                    storeDesResult!!.get_id(),
                    this@SettingStoreManagerActivity.type, op, ids.toString()).enqueue(object : RequestCallback<BaseResult> {
                override fun onRequestSucceed(bean: BaseResult?) {
                    // A code of 0 counts as success and closes the screen; any other code keeps
                    // the screen open and shows the server message.
                    if (bean!!.code == 0) {
                        PromptUtils.showToast("设置成功")
                        finish()
                    } else {
                        PromptUtils.showToast(bean!!.msg)
                    }
                }

                override fun onRequestFail(bean: BaseResult?) {
                    PromptUtils.showToast(bean?.msg)
                }

                override fun onRequestCancel() {

                }
            })

        }
        search_edit.setAutoControl(true)
        search_edit.addTextChangedListener(this)
        // A CheckBox has already toggled itself when its click listener runs, so isChecked here is
        // the new state.
        cbAllSelect.setOnClickListener({
            setAllSelect(cbAllSelect.isChecked)
            setSelectAllOtNo()
        })
        // Tapping the surrounding row does not toggle the box, so it is flipped by hand before the
        // same select-all steps run.
        llSelectAll.setOnClickListener {
            cbAllSelect.isChecked = !cbAllSelect.isChecked
            setAllSelect(cbAllSelect.isChecked)
            setSelectAllOtNo()
        }
        this.error_button.setOnClickListener { initData() }
    }

    // The all-selected test runs first, so an empty dataList, or a type other than 1 to 3, where
    // both tests return true, shows the all-selected icon.
    private fun setSelectAllOtNo() {
        if (isSelectAll()) {
            cbAllSelect.setBackgroundResource((R.mipmap.all_selected))
        } else if (isNoSelectAll()) {
            cbAllSelect.setBackgroundResource((R.mipmap.unselected_all))
        } else {
            cbAllSelect.setBackgroundResource(R.mipmap.half_selected)
        }
    }

    // Returns false at the first row whose field for the current type is missing or not above
    // zero; it returns true for an empty list.
    fun isSelectAll(): Boolean {
        for (bean in dataList!!) {
            if (type == 1) {
                if (bean.store == null) {
                    return false
                } else {
                    if (bean.store!!.voucher <= 0) {
                        return false
                    }
                }
            } else if (type == 2) {
                if (bean.store == null) {
                    return false
                } else {
                    if (bean.store!!.recharge <= 0) {
                        return false
                    }
                }
            } else if (type == 3) {
                if (bean.store == null) {
                    return false
                } else {
                    if (bean.store!!.integral <= 0) {
                        return false
                    }
                }
            }
        }
        return true
    }

    // Rows with no store are skipped, and so count as unselected; it returns false at the first
    // row whose field is above zero.
    fun isNoSelectAll(): Boolean {
        for (bean in dataList!!) {
            if (type == 1) {
                if (bean.store == null) {

                } else {
                    if (bean.store!!.voucher > 0) {
                        return false
                    }
                }
            } else if (type == 2) {
                if (bean.store == null) {

                } else {
                    if (bean.store!!.recharge > 0) {
                        return false
                    }
                }
            } else if (type == 3) {
                if (bean.store == null) {

                } else {
                    if (bean.store!!.integral > 0) {
                        return false
                    }
                }
            }
        }
        return true
    }

    // Filtering runs only after each edit is applied; the two other TextWatcher callbacks stay
    // empty.
    override fun afterTextChanged(s: Editable) {
        searchKey(search_edit.text!!.toString().trim())
    }

    // Does nothing until a load has filled dataList; an empty or blank key, after trimming,
    // restores the full list.
    fun searchKey(key: String) {
        if (dataList != null) {
            if (TextUtils.isEmpty(key)) {
                fake_layout.visibility = View.GONE
                settingStoreManagerAdapter!!.setNewsFeedList(dataList!!)
                shownList = dataList
            } else {
                val list = ArrayList<SettingStoreManagerListResult.DataBean>()
                for (bean in dataList!!) {
                    // A row matches when its nickname contains the key or its numeric userId
                    // written as text does, so the key "12" matches userId 3125; the contains
                    // check is case-sensitive.
                    if (!TextUtils.isEmpty(bean.nickname) && bean.nickname!!.contains(key)) {
                        list.add(bean)
                    } else if (bean.userId.toString().contains(key)) {
                        list.add(bean)
                    }

                }
                settingStoreManagerAdapter!!.setNewsFeedList(list)
                shownList = list
                // An empty search result shows the no-data placeholder without the retry button.
                if (list.size == 0) {
                    noData(0)
                } else {
                    fake_layout.visibility = View.GONE
                }
            }
        }
        // Checks the box only when every loaded row is selected, whatever the filter shows.
        if (dataList != null) cbAllSelect.isChecked = getSelectData().size == dataList!!.size
    }

    override fun onRefresh() {
        initData()
    }

    override fun onLoadMore() {

    }

    // Called on first show, on pull-to-refresh and on the retry button; each success replaces
    // dataList with fresh server rows, so any unsaved ticks are lost.
    private fun initData() {
        BabyApi.getStoreManagerGet(UserInfoUtils.getAccessToken(), storeDesResult!!.babyId, storeDesResult!!.get_id(),type)
                .enqueue(object : RequestCallback<SettingStoreManagerListResult> {
                    override fun onRequestSucceed(result: SettingStoreManagerListResult?) {
                        // The adapter, dataList and shownList all get the same list object, so
                        // flags set through the adapter are seen by the selection checks.
                        dataList = result!!.data as ArrayList<SettingStoreManagerListResult.DataBean>
                        if (result.data.size > 0) {
                            this@SettingStoreManagerActivity.fake_layout.visibility = View.GONE
                            settingStoreManagerAdapter!!.setNewsFeedList(result.data as ArrayList<SettingStoreManagerListResult.DataBean>)
                            shownList = dataList
                            // The initial box state and icon come from the server's stored fields,
                            // so users already set up for this store show as ticked.
                            cbAllSelect.isChecked = isSelectAll()
                            setSelectAllOtNo()
                        } else {
                            noData(0)
                        }
                        // Runs after both branches of a successful load to end the pull-to-refresh
                        // animation.
                        this@SettingStoreManagerActivity.cunpon_recyclerview.refreshComplete()
                    }

                    override fun onRequestFail(bean: SettingStoreManagerListResult?) {
                        // Shows the placeholder with the retry button, then the message from the
                        // failed response, if there is one.
                        noData(1)
                        PromptUtils.showToast(bean?.msg)
                    }

                    override fun onRequestCancel() {

                    }
                })
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    // Writes the store id, or 0, into the current type's field on every row of dataList, and
    // creates a Store for rows that have none. Filtered-out rows change too. For any other type
    // nothing changes.
    fun setAllSelect(select: Boolean) {
        var storeID = 0L
        if (select) {
            storeID = storeDesResult!!.get_id()
        }
        for (data in dataList!!) {
            if (type == 1) {
                if (data.store == null) {
                    var store = SettingStoreManagerListResult.DataBean.Store()
                    store.setVoucher(storeID)
                    data.setStore(store)
                } else {
                    var store = data.store
                    store!!.voucher = storeID
                }
            } else if (type == 2) {
                if (data.store == null) {
                    var store = SettingStoreManagerListResult.DataBean.Store()
                    store.setRecharge(storeID)
                    data.setStore(store)
                } else {
                    var store = data.store
                    store!!.recharge = storeID
                }
            } else if (type == 3) {
                if (data.store == null) {
                    var store = SettingStoreManagerListResult.DataBean.Store()
                    store.setIntegral(storeID)
                    data.setStore(store)
                } else {
                    var store = data.store
                    store!!.integral = storeID
                }
            }
        }
        // Rows are changed in place, so a full redraw is needed for the visible check boxes to
        // follow.
        settingStoreManagerAdapter!!.notifyDataSetChanged()
    }

    // Builds a new list on each call from the current type's field being above zero; rows without
    // a store are never included.
    fun getSelectData(): ArrayList<SettingStoreManagerListResult.DataBean> {
        var selectList = ArrayList<SettingStoreManagerListResult.DataBean>()
        for (data in dataList!!) {
            if (type == 1) {
                if (data.store != null) {
                    if (data.store!!.voucher > 0) {
                        selectList.add(data)
                    }
                }
            } else if (type == 2) {
                if (data.store != null) {
                    if (data.store!!.recharge > 0) {
                        selectList.add(data)
                    }
                }
            } else if (type == 3) {
                if (data.store != null) {
                    if (data.store!!.integral > 0) {
                        selectList.add(data)
                    }
                }
            }
        }
        return selectList
    }


}
