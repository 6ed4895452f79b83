/*
 * Searches one family's recharge users by a typed user ID, and freezes or unfreezes a listed user.
 * The companion starter puts familyId in the intent, and initView reads it back. Pressing the
 * search button copies the trimmed input into userId and calls initData, which fetches the
 * matching users and either replaces or appends list data, depending on page. Freeze and unfreeze
 * requests arrive as event-bus messages with key 160, so the activity registers in initView and
 * unregisters in onDestroy. On success, the matching row's status is changed in place and the list
 * is redrawn.
 */
package com.galvotra.daiwa.recharge.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListActivity
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.recharge.adapter.RechargeUserListAdapter
import com.galvotra.daiwa.recharge.itemview.RechargeUserItemView
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

class RechargeUserListSearchActivity : BaseListActivity<RechargeUserDesResult, RechargeUserItemView>(),
    View.OnClickListener {

    /**
     * Stays 0 until initView reads the "familyId" extra, and falls back to 0 when the extra is
     * absent.
     */
    var familyId: Long = 0
    var tvSearch: TextView? = null
    var search_edit: ClearableEditText? = null
    /**
     * The getter is exposed to Java as getUserId_2 rather than getUserId.
     */
    @get:JvmName("getUserId_2")
    var userId: String = ""
    /**
     * Kept as a field so that the freeze request's success callback can dismiss the dialog that
     * started it.
     */
    var dongJieDialog: DongjieRemarkDialog? = null

    companion object {
        /**
         * The only way shown to pass familyId in, under the "familyId" key that initView reads.
         */
        fun startRechargeUserListSearchActivity(context: Context, familyId: Long) {
            val intent = Intent(context, RechargeUserListSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            context.startActivity(intent)
        }
    }





    /**
     * Builds the custom title bar: back button, search field and search/cancel button, inflated
     * with no parent.
     */
    override fun getActionTop(): View? {
        var view = View.inflate(this@RechargeUserListSearchActivity, R.layout.activity_title_recharge_user_list, null)
        view?.findViewById<View>(R.id.ibtn_back_action)?.setOnClickListener(this)
        search_edit = view?.findViewById(R.id.search_edit) as ClearableEditText?
        tvSearch = view?.findViewById<View>(R.id.tvSearch) as TextView?
        tvSearch?.setOnClickListener(this)
        //设置为自动控制
        search_edit?.setAutoControl(true)
        search_edit?.setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener {
            override fun onClearableEditTextGONE() {
            }

            override fun onClearable() {
            }
        })
        search_edit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // userId follows every edit, so a later initData call uses the current trimmed
                // text.
                userId = search_edit?.text.toString().trim()
                // Emptying the field resets the screen to its search state: it clears the list,
                // hides fake_layout and sets the button label back to "搜索".
                if (TextUtils.isEmpty(search_edit?.text.toString().trim())) {
                    listAdapter!!.clearCollection()
                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                    tvSearch?.text = "搜索"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        return view
    }

    override fun initData() {
       // An empty userId turns this into a no-op, so a call made before any search sends no
       // request.
       if (!TextUtils.isEmpty(userId)) {
            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
            BabyApi.getRechargeManagerUsers(UserInfoUtils.getAccessToken(), familyId, userId).enqueue(object : RequestCallback<RechargeManagerUsersResult> {
                override fun onRequestSucceed(bean: RechargeManagerUsersResult?) {
                    // Page 1 replaces the adapter's data; any other page appends to it.
                    if (page == 1) {
                        updateListData(bean!!.data)
                    } else {
                        loadMoreListData(bean!!.data)
                    }
                }

                override fun onRequestFail(bean: RechargeManagerUsersResult?) {
                    PromptUtils.showToast(bean!!.msg)
                    // A failure on page 1 shows the no-data state only when the list is still
                    // empty. Both the refresh and load-more indicators are stopped so the list
                    // does not keep spinning.
                    if (page == 1) {
                        var baseListAdapter = listAdapter
                        if (baseListAdapter != null && baseListAdapter.dataList?.size == 0) {//没有数据
                            noData(1)
                        }
                    }
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {
                }

            });
         }
    }

    override fun getBaseAdapter(): BaseListAdapter<RechargeUserDesResult,RechargeUserItemView> {
        return RechargeUserListAdapter()
    }

    override fun initView() {
        // Read first, because both the search and the freeze/unfreeze requests send familyId.
        familyId = intent.getLongExtra("familyId",0)
        EventBusUtils.register(this);
        // Tapping a row opens that user's detail screen using the item's _id.
        listAdapter!!.listener = {
            RechargeUserDesActivity.startRechargeUserDesActivity(this@RechargeUserListSearchActivity, it._id)
        }

        // Load-more is turned off, so scrolling does not fetch further pages.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false);

    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // A key-160 message carries userId as Long, status as Int and _id as String. The row is
        // matched by _id, while the request uses userId.
        if (message.key == 160) {
            var userId = message.get("userId") as Long?
            var status = message.get("status") as Int?
            var _id = message.get("_id") as String?
            if (status == null || status != 1) {//解冻
                BabyApi.rechargeUnfreeze(UserInfoUtils.getAccessToken(), familyId, userId!!).enqueue(object : RequestCallback<BaseResult> {
                    override fun onRequestSucceed(bean: BaseResult?) {

                        PromptUtils.showToast("解冻成功")
                        // map is used only to iterate. The return leaves onRequestSucceed at the
                        // first row whose _id matches, so only that row changes and the list is
                        // redrawn once.
                        listAdapter!!.dataList!!.map {
                            if (it._id == _id) {
                                it!!.status = 1
                                listAdapter!!.notifyDataSetChanged()
                                return
                            }
                        }

                    }

                    override fun onRequestFail(bean: BaseResult?) {
                        PromptUtils.showToast(bean!!.msg)
                    }

                    override fun onRequestCancel() {
                    }

                });
            } else {//冻结
                dongJieDialog = DongjieRemarkDialog(this@RechargeUserListSearchActivity, object : DongjieRemarkDialog.Dongjie {
                    override fun dongJie(remark: String?) {
                        // An empty remark only shows a toast and leaves the dialog open. A freeze
                        // request goes out only with a non-empty remark.
                        if (!TextUtils.isEmpty(remark))
                            BabyApi.rechargeFreeze(UserInfoUtils.getAccessToken(), familyId, userId!!, remark!!).enqueue(object : RequestCallback<BaseResult> {
                                override fun onRequestSucceed(bean: BaseResult?) {
                                    PromptUtils.showToast("冻结成功")
                                    dongJieDialog!!.dismiss()
                                    listAdapter!!.dataList!!.map {
                                        if (it._id == _id) {
                                            // After a freeze the row holds status 2, so a later
                                            // message for it takes the unfreeze branch.
                                            it!!.status = 2
                                            listAdapter!!.notifyDataSetChanged()
                                            return
                                        }
                                    }
                                }

                                override fun onRequestFail(bean: BaseResult?) {
                                    PromptUtils.showToast(bean!!.msg)
                                }

                                override fun onRequestCancel() {
                                }

                            });
                        else
                            PromptUtils.showToast("冻结理由不能为空")
                    }

                });
                dongJieDialog?.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no events are delivered after the activity
        // is destroyed.
        EventBusUtils.unRegister(this);
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibtn_back_action//返回
            -> finish()

            R.id.tvSearch -> {
                // The button text is the search state: "搜索" starts a search and "取消" clears it.
                // Empty input only shows a toast and leaves the label on "搜索".
                if (tvSearch?.text.toString() == "搜索") {
                    if (TextUtils.isEmpty(search_edit?.text.toString().trim())) {
                        PromptUtils.showToast("请输入用户ID")
                    } else {
                        // The label switches to "取消" before the request returns, so a second tap
                        // clears the search whatever the result.
                        tvSearch?.text = "取消"
                        userId = search_edit?.text.toString().trim()
                        initData()
                    }
                } else if (tvSearch?.text.toString() == "取消") {
                    listAdapter!!.clearCollection()
                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                    // Setting empty text also fires afterTextChanged, which repeats the clearing
                    // and resets the label.
                    search_edit?.setText("")
                    tvSearch?.text = "搜索"
                }
            }
        }
    }
}
