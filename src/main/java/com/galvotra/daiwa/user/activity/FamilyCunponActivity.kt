/*
 * Loads the family list once from BabyApi.getVoucherFamily and then filters it on the device as
 * the user types in the search box. onCreate sets up the views and adapter in initView and then
 * sends the request in initData. The success callback stores the full response in
 * myFamilyListResult, and searchKey later filters that stored copy without another request. noData
 * switches the fake_layout overlay between an empty state and an error state with a retry button,
 * and that button just runs initData again.
 */
package com.galvotra.daiwa.user.activity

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
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.user.adapter.FamilyListCunponAdapter

import dk.zenvenix.net.retorfit.RequestCallback

import java.util.ArrayList

class FamilyCunponActivity : BaseActivity(),TextWatcher {
    companion object {
        fun startFamilyCunponActivity(context : Activity) {
            context.startActivity(Intent(context, FamilyCunponActivity::class.java))
        }
    }
    /**
     * Holds the last successful response, unfiltered. searchKey always filters this full copy, so
     * deleting characters widens the results again. It stays null until a request succeeds, and
     * searchKey does nothing while it is null.
     */
    private var myFamilyListResult:MyFamilyListResult? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs on every edit, including clearing the box. An empty key matches every entry because
     * contains("") is true, so clearing the box brings back the full list.
     */
    override fun afterTextChanged(s: Editable?) {
        val searchEdit : ClearableEditText = findViewById(R.id.search_edit)
        searchKey(searchEdit.text.toString())
    }

    fun searchKey(key:String) {
        if(myFamilyListResult!=null && myFamilyListResult!!.data!=null){
            val list = ArrayList<MyFamilyListResult.Data>()
            for (data in myFamilyListResult!!.data) {
                // Match on the remark first, then fall back to the baby's nickname
                if (!TextUtils.isEmpty(data.remark) && data.remark.contains(key)) {
                    // Each entry is added at most once, because the nickname is checked only when
                    // the remark check fails. Matching is case-sensitive: with key "an", remark
                    // "Anna" does not match, but the entry is still kept if its nickname is "Dan".
                    list.add(data)
                } else if (data.babyNick.contains(key)) {
                    list.add(data)
                }
            }
            // When nothing matches, the empty overlay is shown without a retry button, and the
            // adapter keeps its previous rows.
            if(list.isEmpty()){
                noData(0)
            }else{
                // Both visibilities are reset here because an earlier search with no matches may
                // have left the overlay showing.
                val fakeLayout : LinearLayout = findViewById(R.id.fake_layout)
                fakeLayout.visibility = View.GONE
                val recyclerView : XRecyclerView = findViewById(R.id.cunpon_recyclerview)
                recyclerView.visibility = View.VISIBLE
                familyListCunponAdapter?.updateList(list)
            }
        }
    }

    private var layoutManager: LinearLayoutManager? = null
    private var familyListCunponAdapter: FamilyListCunponAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_familylist_cunpon)
        initView()
        initData()
    }

    private fun initData() {
        // All entries come in one request. Pull-to-refresh and load-more are turned off in
        // initView, so there is no paging state; the two complete calls only reset the list
        // widget's indicators.
        BabyApi.getVoucherFamily(UserInfoUtils.getAccessToken())
                .enqueue(object : RequestCallback<MyFamilyListResult> {
                    override fun onRequestSucceed(result: MyFamilyListResult?) {
                        myFamilyListResult = result
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview)
                                .loadMoreComplete()
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview)
                                .refreshComplete()
                        // A null result, null data or zero entries all lead to the empty state.
                        // myFamilyListResult is still replaced, so a later search either does
                        // nothing (null result) or shows the empty state again.
                        if (result != null && result.data != null && result.data.size > 0) {
                            val fakeLayout : LinearLayout = findViewById(R.id.fake_layout)
                            fakeLayout.visibility = View.GONE
                            familyListCunponAdapter!!.updateList(result.data)
                        } else {
                            noData(0)
                        }
                    }

                    // On failure, the retryable error state and a toast with the server message
                    // are shown, and myFamilyListResult keeps its earlier value.
                    override fun onRequestFail(result: MyFamilyListResult?) {
                        noData(1)
                        PromptUtils.showToast(result!!.msg)
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    }

                    override fun onRequestCancel() {

                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 with RESULT_OK passes the returned Intent back to the caller and closes
        // this screen. Any other result is ignored.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        findViewById<ClearableEditText>(R.id.search_edit).setAutoControl(true)
        findViewById<ClearableEditText>(R.id.search_edit).addTextChangedListener(this)
        layoutManager = LinearLayoutManager(this)
        findViewById<ClearableEditText>(R.id.search_edit).clearFocus()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)

        familyListCunponAdapter = FamilyListCunponAdapter()
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).adapter = familyListCunponAdapter
        findViewById<Button>(R.id.error_button).setOnClickListener {
            initData()
        }
    }

    /**
     * Code 0 is the empty state and hides the retry button. Any other value shows the
     * network-error text with the retry button visible.
     */
    fun noData(code: Int) {
        val fakeLayout : LinearLayout = findViewById(R.id.fake_layout)
        fakeLayout.visibility = View.VISIBLE
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).text = "暂无家"
            findViewById<Button>(R.id.error_button).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.error_button).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text = "网络异常"
        }
    }
}
