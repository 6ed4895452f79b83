/*
 * Lets a user search for members of one family by user ID, list the matches, open a match's
 * details, and freeze or unfreeze a match. The family comes from the launching intent and is
 * stored in initView. The custom title bar from getActionTop holds the search box and button,
 * which keep userId in step with the typed text and call initData. initData sends the search only
 * when userId is not empty. It either replaces the list or adds to it, depending on the base
 * class's page. Freeze and unfreeze requests arrive as event-bus messages, so the activity
 * registers in initView and unregisters in onDestroy.
 */
package com.galvotra.daiwa.integral.activity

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
import com.galvotra.daiwa.integral.adapter.IntegralUserListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserItemView
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.widget.view.ClearableEditText
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

class IntegralUserListSearchActivity : BaseListActivity<RechargeUserDesResult, IntegralUserItemView>(), View.OnClickListener {

    /**
     * Read from the "familyId" extra in initView, and 0 when that extra is absent. It is sent with
     * every search, freeze and unfreeze request.
     */
    var familyId: Long = 0

    /**
     * Set in getActionTop and null before it runs, which is why every use goes through a safe
     * call.
     */
    var search_edit: ClearableEditText? = null
    var tvSearch: TextView? = null
    /**
     * Holds the most recent freeze dialog so the success callback can dismiss it. Each freeze
     * message replaces it with a new dialog.
     */
    var dongJieDialog: DongjieRemarkDialog? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> finish()
            R.id.tvSearch -> {
                // The button label doubles as the search state: "搜索" means idle and "取消" means a
                // search is shown. Empty input only shows a toast and leaves the label on "搜索".
                if (tvSearch?.text.toString() == "搜索") {
                    // The text is checked after trimming, so input made only of spaces counts as
                    // empty.
                    var s = search_edit?.text.toString()
                    if (TextUtils.isEmpty(s.trim())) {
                        PromptUtils.showToast("请输入用户ID")
                    } else {
                        tvSearch?.text = "取消"
                        // Stored trimmed, because initData sends userId exactly as it is.
                        userId = search_edit?.text.toString().trim()
                        initData()
                    }
                } else if (tvSearch?.text.toString() == "取消") {
                    // Clearing the text also fires the TextWatcher in getActionTop. Because the
                    // field is now empty, that watcher clears the list and sets the label to "搜索"
                    // as well.
                    listAdapter.clearCollection()
                    findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
                    search_edit?.setText("")
                    tvSearch?.text = "搜索"
                }
            }
            else -> {

            }
        }
    }

    /**
     * The TextWatcher updates this on every edit, not only when the button is pressed, so it
     * always holds the current trimmed text.
     */
    var userId = ""


    override fun getBaseAdapter(): BaseListAdapter<RechargeUserDesResult, IntegralUserItemView> {
        return IntegralUserListAdapter()
    }

    /**
     * Does nothing while userId is empty, so any call to it before a search has been typed sends
     * no request.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(userId)) {
            findViewById<LinearLayout>(R.id.fake_layout).visibility = View.GONE
            BabyApi.getIntegralManagerUsers(UserInfoUtils.getAccessToken(), familyId, userId).enqueue(object : RequestCallback<RechargeManagerUsersResult> {
                override fun onRequestSucceed(result: RechargeManagerUsersResult?) {
                    // Page 1 replaces the list and later pages are added to it. result is forced
                    // non-null here.
                    if (page == 1) {
                        updateListData(result!!.data)
                    } else {
                        loadMoreListData(result!!.data)
                    }
                }

                // Shows the server message. On page 1, if the list is still empty, it shows the
                // empty state. Both the refresh and load-more indicators are stopped in every
                // case.
                override fun onRequestFail(result: RechargeManagerUsersResult?) {
                    PromptUtils.showToast(result!!.msg)
                    if (page == 1) {
                        if (listAdapter != null) {
                            if (listAdapter.dataList != null && listAdapter.dataList.size == 0) {
                                noData(1)
                            }
                        }
                    }
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).refreshComplete()
                    findViewById<XRecyclerView>(R.id.cunpon_recyclerview).loadMoreComplete()
                }

                override fun onRequestCancel() {

                }
            })
        }
    }

    /**
     * Inflated with no parent and handed back to the base class as the title bar. It also wires
     * the back and search buttons to onClick.
     */
    override fun getActionTop(): View? {
        var view = View.inflate(this, R.layout.activity_title_recharge_user_list, null)
        view?.findViewById<View>(R.id.back)?.setOnClickListener(this)
        search_edit = view?.findViewById(R.id.search_edit)
        tvSearch = view?.findViewById(R.id.tvSearch)
        tvSearch?.setOnClickListener(this)

        search_edit?.setAutoControl(true)
        search_edit?.setOnClearableEditTextGONEListener(object : ClearableEditText.OnClearableEditTextGONEListener {
            override fun onClearableEditTextGONE() {

            }

            override fun onClearable() {

            }
        })

        search_edit?.addTextChangedListener(object : TextWatcher {
            // Emptying the field resets the screen to idle. For example, typing "12" and then
            // deleting both characters leaves userId as "", clears the list and puts the label
            // back to "搜索", so the next tap starts a new search.
            override fun afterTextChanged(s: Editable?) {
                userId = search_edit?.text.toString().trim()
                if (TextUtils.isEmpty(search_edit?.text.toString().trim())) {
                    listAdapter.clearCollection()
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

    override fun initView() {
        familyId = intent.getLongExtra("familyId", 0)
        // Registration is needed before onEventMainThread can receive messages, and it is undone
        // in onDestroy.
        EventBusUtils.register(this)
        // Tapping a row opens the detail screen for that row's _id.
        listAdapter.listener = {
            t ->
            IntegralUserDesActivity.startIntegralUserDesActivity(this, t._id)
        }
        // Turns off load-more on the result list.
        findViewById<XRecyclerView>(R.id.cunpon_recyclerview).setLoadingMoreEnabled(false)
    }

    companion object {
        /**
         * Puts familyId into the "familyId" extra that initView reads.
         */
        fun startIntegralUserListSearchActivity(context: Context, familyId: Long) {
            var intent = Intent(context, IntegralUserListSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            context.startActivity(intent)
        }
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Only messages with key 163 are handled. The numeric userId goes to the API, and the
        // string _id is used to find the row to update.
        if (message.key == 163) {
            var targetUserId = message.get("userId") as Long?
            var status = message.get("status") as Int?
            var targetId = message.get("_id") as String?
            if (status != null && status == 1) {//冻结
                dongJieDialog = DongjieRemarkDialog(this, object : DongjieRemarkDialog.Dongjie {
                    override fun dongJie(s: String) {
                        // An empty reason only shows a toast, and the dialog stays open because it
                        // is dismissed only when the freeze succeeds.
                        if (!TextUtils.isEmpty(s)) {
                            BabyApi.integralFreeze(UserInfoUtils.getAccessToken(), familyId, targetUserId!!, s).enqueue(object : RequestCallback<BaseResult> {
                                override fun onRequestSucceed(result: BaseResult?) {
                                    PromptUtils.showToast("冻结成功")
                                    dongJieDialog!!.dismiss()
                                    // Only the first row whose _id matches is set to status 2 and
                                    // redrawn; the return stops the search there. If no row
                                    // matches, the list is left as it is.
                                    for (index in listAdapter.dataList.indices) {
                                        if (listAdapter.dataList[index]._id == targetId) {
                                            listAdapter.dataList[index].status = 2
                                            listAdapter.notifyDataSetChanged()
                                            return
                                        }
                                    }
                                }

                                override fun onRequestFail(result: BaseResult?) {
                                    PromptUtils.showToast(result!!.msg)
                                }

                                override fun onRequestCancel() {
                                }

                            })
                        } else {
                            PromptUtils.showToast("冻结理由不能为空")
                        }
                    }
                })
                dongJieDialog?.show()
            } else {//解冻
                // Unfreezing needs no reason, and when it succeeds the first matching row is set
                // back to status 1.
                BabyApi.integralUnfreeze(UserInfoUtils.getAccessToken(), familyId, targetUserId!!).enqueue(object : RequestCallback<BaseResult> {
                    override fun onRequestSucceed(result: BaseResult?) {
                        PromptUtils.showToast("解冻成功")
                        for (index in listAdapter.dataList.indices) {
                            if (listAdapter.dataList[index]._id == targetId) {
                                listAdapter.dataList[index].status = 1
                                listAdapter.notifyDataSetChanged()
                                return
                            }
                        }
                    }

                    override fun onRequestFail(result: BaseResult?) {
                        PromptUtils.showToast(result!!.msg)
                    }

                    override fun onRequestCancel() {
                    }

                })
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so a destroyed activity no longer receives
        // messages.
        EventBusUtils.unRegister(this)
    }
}
