/*
 * Lets the user pick stores for a family: it loads the store list from BabyApi, pre-ticks stores
 * the caller passed in, supports search, single ticks and select-all, and returns the ticked
 * stores as the activity result. dataList holds every loaded store and carries the isSelected
 * flags. shownList is the subset the adapter currently shows, so adapter positions index
 * shownList. Both lists share the same objects, so a tick made while filtered is also seen in
 * dataList. After each change the select-all checkbox and its three-state background are
 * recomputed from dataList.
 */
package com.galvotra.daiwa.voucher.activigty

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.net.result.StoreListResult
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.adapter.AddCunponSelecStoreAdapter

import dk.zenvenix.net.retorfit.RequestCallback

import java.io.Serializable

class AddCuponSelectStoreActivity : BaseActivity(), XRecyclerView.LoadingListener,
    TextWatcher {

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Defaults to 0 when the launching intent has no "familyId" extra. It is only used as the
     * argument of getStoreList.
     */
    var familyId: Long = 0
    var dataList: ArrayList<StoreDesResult>? = null
    /**
     * Stores chosen before this screen opened, read from the "selectedStore" extra. The cast is
     * unchecked, and initData dereferences this with !!, so a missing extra throws once a
     * non-empty list loads.
     */
    var selectBeanList: ArrayList<StoreDesResult>? = null
    private var settingStoreManagerAdapter: AddCunponSelecStoreAdapter? = null
    /**
     * The adapter's current content. selectPosition uses the adapter position as an index into
     * this list, so it must be reassigned whenever setNewsFeedList is given a different list.
     */
    private var shownList: ArrayList<StoreDesResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addcunpon_selectstore)
        familyId = intent.getLongExtra("familyId", 0)
        selectBeanList =
            intent.getSerializableExtra("selectedStore") as ArrayList<StoreDesResult>
        initView()
        initData()
    }

    /**
     * The retry button shown for non-zero codes is wired in initView to rerun initData.
     */
    fun noData(code: Int) {//0为暂无数据，其他为网络异常
        val fakeLayout: LinearLayout = findViewById(R.id.fake_layout)
        fakeLayout?.setVisibility(View.VISIBLE)
        if (code == 0) {
            val errorHint: TextView = findViewById(R.id.error_hint)
            errorHint.text = "暂无数据"
            val errorButton: Button = this.findViewById(R.id.error_button)
            errorButton.visibility=View.GONE
        } else {
            val button: Button = this.findViewById(R.id.error_button)
            button.visibility=View.VISIBLE
            val errorHint: TextView = findViewById(R.id.error_hint)
            errorHint.text = "网络异常"
        }
    }


    private fun initData() {
        BabyApi.getStoreList(UserInfoUtils.getAccessToken(), familyId)
            .enqueue(object : RequestCallback<StoreListResult> {

                override fun onRequestFail(result: StoreListResult?) {
                    noData(1)
                }

                override fun onRequestSucceed(result: StoreListResult?) {
                    // This replaces dataList with fresh objects. Ticks are then restored only from
                    // selectBeanList, so ticks made on this screen before a pull refresh are not
                    // kept.
                    dataList = result!!.data as ArrayList<StoreDesResult>
                    if (result!!.data.size > 0) {
                        // Each preselected store marks the first loaded store with an equal _id. A
                        // preselected store absent from the new list is silently dropped.
                        for (info in selectBeanList!!) {
                            for (res in dataList!!) {
                                if (info._id == res._id) {
                                    res.isSelected = true
                                    break
                                }
                            }
                        }
                        val fakeLayout: LinearLayout = findViewById(R.id.fake_layout)
                        fakeLayout.visibility = View.GONE
                        val cbAllSelect: CheckBox = this@AddCuponSelectStoreActivity.findViewById(R.id.cbAllSelect)
                        cbAllSelect.isChecked = isSelectAll()
                        setSelectAllOtNo()
                        // The full list is shown again here, matching the list handed to the
                        // adapter on the next line.
                        shownList = dataList
                        settingStoreManagerAdapter!!.setNewsFeedList(result!!.data as ArrayList<StoreDesResult>)
                    } else {
                        noData(0)
                    }
                    val recyclerView: XRecyclerView =
                        findViewById(R.id.cunpon_recyclerview)
                    // Ends the pull-refresh indicator after either branch of a successful
                    // response.
                    recyclerView.refreshComplete()
                }

                override fun onRequestCancel() {
                }

            })

    }

    /**
     *
     *初始化View
     */
    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener { finish() }
        findViewById<Button>(R.id.error_button).setOnClickListener {
            initData()
        }

        val context: Context = this
        layoutManager = LinearLayoutManager(context)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLayoutManager(layoutManager)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(true)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingListener(this)
        settingStoreManagerAdapter = AddCunponSelecStoreAdapter(context)
        settingStoreManagerAdapter!!.setAllSelect(object : AddCunponSelecStoreAdapter.AllSelect {
            override fun selectPosition(position: Int, isSelect: Boolean) {
                // The position refers to the filtered list. For example, if search leaves [B, D],
                // tapping position 1 flags D, which is the same object held in dataList.
                shownList!![position].isSelected = isSelect
                val cbAllSelect: CheckBox = this@AddCuponSelectStoreActivity.findViewById(R.id.cbAllSelect)
                cbAllSelect.isChecked = isSelectAll()
                setSelectAllOtNo()
            }
        })
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setAdapter(settingStoreManagerAdapter)
        //返回所选门店列表
        findViewById<LinearLayout>(R.id.llSaveManager).setOnClickListener {
            // Puts the result on the intent that started this activity and returns it.
            // getSelectData reads dataList, so ticked stores hidden by the current search are
            // included.
            intent.putExtra("selectedStore", getSelectData() as Serializable)
            setResult(Activity.RESULT_OK, intent);
            finish()
        }
        findViewById<ClearableEditText>(R.id.search_edit).setAutoControl(true)
        findViewById<ClearableEditText>(R.id.search_edit).addTextChangedListener(this)

        // A CheckBox has already flipped isChecked when its click listener runs, whereas the
        // llSelectAll row below flips it by hand first.
        findViewById<CheckBox>(R.id.cbAllSelect).setOnClickListener {
            setAllSelect(findViewById<CheckBox>(R.id.cbAllSelect).isChecked)
            setSelectAllOtNo()

        }
        findViewById<LinearLayout>(R.id.llSelectAll).setOnClickListener {
            findViewById<CheckBox>(R.id.cbAllSelect).isChecked = !findViewById<CheckBox>(R.id.cbAllSelect).isChecked
            setAllSelect(findViewById<CheckBox>(R.id.cbAllSelect).isChecked)
            setSelectAllOtNo()
        }
    }

    /**
     * 是否全选
     */
    fun isSelectAll(): Boolean {
        // Returns true for an empty dataList. It throws if dataList is still null.
        var isSelect: Boolean = true
        for (bean in dataList!!) {
            if (!bean.isSelected) {
                isSelect = false
                break
            }
        }
        return isSelect
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Reads the field's text rather than s; both give the current content.
        searchKey(findViewById<ClearableEditText>(R.id.search_edit).getText()!!.toString())
    }

    fun searchKey(key: String) {
        if (dataList != null) {
            if (TextUtils.isEmpty(key)) {
                val fakeLayout: LinearLayout = findViewById(R.id.fake_layout)
                fakeLayout.visibility = View.GONE
                shownList = dataList
                settingStoreManagerAdapter!!.setNewsFeedList((dataList)!!)
            } else {
                val tempStoreList: ArrayList<StoreDesResult> = ArrayList<StoreDesResult>()
                for (storeInfo in dataList!!) {
                    // A store matches when its non-empty name contains the key (case-sensitive),
                    // or otherwise when its _id as text contains it. For example, the key "12"
                    // matches id 3120.
                    if (!TextUtils.isEmpty(storeInfo.name) && storeInfo.name.contains(key)) {
                        tempStoreList.add(storeInfo)
                    } else if (storeInfo._id.toString().contains(key)) {
                        tempStoreList.add(storeInfo)
                    }
                }
                shownList = tempStoreList
                settingStoreManagerAdapter!!.setNewsFeedList(tempStoreList)
                if (tempStoreList.size == 0) {
                    noData(0)
                } else {
                    val fakeLayout: LinearLayout = findViewById(R.id.fake_layout)
                    fakeLayout.visibility = View.GONE
                }
            }
            val cbAllSelect: CheckBox = this@AddCuponSelectStoreActivity.findViewById(R.id.cbAllSelect)
            // Compares the ticked count in the whole dataList with its size, so the checkbox
            // reflects all stores, not just the filtered ones.
            cbAllSelect.isChecked = ( getSelectData().size == dataList!!.size)
        }
    }

    override fun onRefresh() {
        initData()
    }

    override fun onLoadMore() {
    }


    private fun setSelectAllOtNo() {
        // An empty dataList counts as both all ticked and none ticked. Because isSelectAll is
        // tested first, it gets the all_selected background.
        if (isSelectAll()) {
            //全选
            findViewById<CheckBox>(R.id.cbAllSelect).setBackgroundResource(R.mipmap.all_selected)
        } else if (isNoSelectAll()) {
            //全部未选
            findViewById<CheckBox>(R.id.cbAllSelect).setBackgroundResource(R.mipmap.unselected_all)
        } else {
            //部分选择
            findViewById<CheckBox>(R.id.cbAllSelect).setBackgroundResource(R.mipmap.half_selected)
        }
    }

    /**
     * 是否全部未选择
     */
    fun isNoSelectAll(): Boolean {
        var isNoSelect = true
        for (bean in dataList!!) {
            if (bean.isSelected) {
                isNoSelect = false
                break
            }
        }
        return isNoSelect
    }

    /**
     * 设置全选
     */
    fun setAllSelect(isSelect: Boolean) {
        // This also ticks or unticks stores hidden by the current search, since it walks dataList
        // rather than shownList.
        for (bean in dataList!!) {
            bean.isSelected = isSelect
        }
        settingStoreManagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Builds a new list in dataList order each call, so callers may keep or change it without
     * touching the adapter's data.
     */
    fun getSelectData(): ArrayList<StoreDesResult> {
        var selectDataList = ArrayList<StoreDesResult>()
        for (bean in dataList!!) {
            if (bean.isSelected) {
                selectDataList!!.add(bean)
            }
        }
        return selectDataList
    }
}
