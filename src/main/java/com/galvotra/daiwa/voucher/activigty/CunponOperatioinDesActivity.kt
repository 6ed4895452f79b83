/*
 * Shows one voucher operation record, fetched by the order id passed in the intent, and lets
 * permitted viewers freeze or unfreeze the voucher session behind it. onCreate reads the intent
 * extras, initView wires the back button and the freeze dialog, and initData picks one of two
 * endpoints by isUser and hands the response to setCunponInfo. setCunponInfo stores the response
 * in operationDes and lays out the views by record type and session status. Freeze (through the
 * dialog) and unfreeze (through a tvOperation click) each post event 157 with the session id and
 * its new status, then call initData so the screen is rebuilt from the server's data.
 */
package com.galvotra.daiwa.voucher.activigty

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.OperationDes
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.RoleUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog

import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.StringUtils
import dk.zenvenix.utils.TimeStampUtils

class CunponOperatioinDesActivity : BaseActivity() {

    /**
     * Starts as an empty string but becomes null if the extra is missing, because getStringExtra
     * returns null then; the value is passed unchanged to both log endpoints.
     */
    private var orderId: String? = ""
    /**
     * role and finance fall back to 0 when absent. The staff check used throughout setCunponInfo
     * is: finance is 10 or 20, or role is a guardian, and isUser is false.
     */
    var role = 0
    var finance = 0
    /**
     * Selects the endpoint in initData and, when true, fails every staff check, so staff-only rows
     * stay hidden.
     */
    var isUser = false
    /**
     * Holds the last successful response; freeze and unfreeze read babyId, _id and session.id from
     * it. It is set before tvOperation gets the listener that can open the dialog or unfreeze.
     */
    var operationDes: OperationDes? = null
    var dongJieDialog: DongjieRemarkDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_operation_des)
        orderId = this.intent.getStringExtra("orderId")
        role = this.intent.getIntExtra("role", 0)
        finance = this.intent.getIntExtra("finance", 0)
        isUser = this.intent.getBooleanExtra("isUser", false)
        // initView runs first so dongJieDialog already exists when a response installs the
        // tvOperation listener that shows it.
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a blank remark only shows a toast
        // and leaves the dialog open for another try.
        dongJieDialog = DongjieRemarkDialog(this, object :DongjieRemarkDialog.Dongjie{
            override fun dongJie(remark: String?) {
                if(!TextUtils.isEmpty(remark)){
                    // The freeze request identifies the voucher by babyId and the record _id from
                    // the stored response.
                    BabyApi.freeze(UserInfoUtils.getAccessToken(),operationDes!!.data.babyId,operationDes!!.data._id,remark).enqueue(object : RequestCallback<BaseResult>{
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("冻结成功")
                            // Status 2 tells event listeners that this session is now frozen, the
                            // same code setCunponInfo branches on for frozen sessions.
                            EventBusUtils.build(157).put("session_id",operationDes!!.data.session.id).put("status",2).post()
                            // The dialog is closed only on success, then initData reloads the
                            // record so the frozen layout is drawn.
                            dongJieDialog!!.dismiss()
                            initData()
                        }

                        override fun onRequestCancel() {
                        }

                        override fun onRequestFail(result: BaseResult?) {
                            // On failure the server message is shown and the dialog stays open.
                            PromptUtils.showToast(result!!.msg)
                        }
                    })
                }else{
                    PromptUtils.showToast("冻结理由不能为空")
                }
            }

        })
        // Passes 50 to the dialog as the remark's maximum length.
        dongJieDialog?.setMaxLength(50)
    }

    /**
     * Called from onCreate and again after each successful freeze or unfreeze. Both branches route
     * a successful response to setCunponInfo, show the message on failure and ignore cancellation.
     */
    fun initData() {
        if (isUser) {
            BabyApi.getUserLog(UserInfoUtils.getAccessToken(), orderId).enqueue(
                object : RequestCallback<OperationDes> {
                    override fun onRequestSucceed(result: OperationDes?) {
                        setCunponInfo(result)
                    }

                    override fun onRequestCancel() {
                    }

                    override fun onRequestFail(result: OperationDes?) {
                        PromptUtils.showToast(result!!.msg)

                    }

                }
            )
        } else {
            BabyApi.getLogGet(UserInfoUtils.getAccessToken(), orderId).enqueue(object : RequestCallback<OperationDes>{
                override fun onRequestSucceed(result: OperationDes?) {
                    setCunponInfo(result)
                }

                override fun onRequestCancel() {
                }

                override fun onRequestFail(result: OperationDes?) {
                    PromptUtils.showToast(result!!.msg)
                }

            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCunponInfo(result: OperationDes?) {
        // Stored before any view is updated so the freeze and unfreeze handlers act on this
        // response.
        operationDes = result
        findViewById<TextView>(R.id.tvUserID).text = result!!.data.userId.toString()
        // An action value of 0 is shown as "无" (none) instead of the number.
        if (result.data.action == 0) {
            findViewById<TextView>(R.id.tvOperationPer1).text = "无"
        } else {
            findViewById<TextView>(R.id.tvOperationPer1).text = result.data.action.toString()
        }
        findViewById<TextView>(R.id.tvOrder).text = result.data._id
        // Example: finance 20 with isUser false shows the user ID row, and the same finance with
        // isUser true hides it.
        if ((finance == 10 || finance == 20 || RoleUtils.isGuardian(role)) && !isUser) {
            findViewById<RelativeLayout>(R.id.rlUserID).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlUserID).visibility = View.GONE
        }
        // Only VOUCHER_COST and VOUCHER_SEND are handled. Any other type keeps the layout's
        // default type text and title color and skips all status handling.
        if (result.data.type == "VOUCHER_COST") {
            findViewById<TextView>(R.id.tvType).text = "消费"
            findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF000000"))
        } else if (result.data.type == "VOUCHER_SEND") {
            // A session sent to everyone (send == 1) replaces both the user ID and the order
            // number with "全员送", unless its status is 3.
            if (result.data.session.send == 1 && result.data.session.status != 3) {
                findViewById<TextView>(R.id.tvUserID).text = "全员送"
                findViewById<TextView>(R.id.tvOrder).text = "全员送"
            }
            findViewById<TextView>(R.id.tvTitle).setTextColor(Color.parseColor("#FF00CCCC"))
            // This sets the operation button's visibility before the status branches run; the
            // status 1 and 2 branches may hide it again.
            if ((finance == 10 || finance == 20 || RoleUtils.isGuardian(role)) && !isUser) {
                findViewById<TextView>(R.id.tvOperation).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvOperation).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvType).text = "赠送"
            // Status 2 gets teal button text and every other status gets white.
            if (result.data.session.status==2){
                findViewById<TextView>(R.id.tvOperation).setTextColor(Color.parseColor("#FF00CCCC"))
            }else{
                findViewById<TextView>(R.id.tvOperation).setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Status -1 is the deleted case. The button is disabled and labeled deleted, and the
            // operator and time rows are relabeled for the deleter and the deletion time. Staff
            // see the recommendation code with blanks stripped, and everyone else sees a "已删除"
            // state row.
            if (result.data.session.status == -1) {
                findViewById<TextView>(R.id.tvOperation).isClickable = false
                findViewById<TextView>(R.id.tvOperation).background =
                    resources.getDrawable(R.drawable.xml_input_invite_btn_noclick_bg)
                findViewById<TextView>(R.id.tvOperation).text = "已删除"
                findViewById<TextView>(R.id.tvOperationName).text = "删除人"
                if ((RoleUtils.isGuardian(role) || finance == 10 || finance == 20) && !isUser) {
                    if (TextUtils.isEmpty(result.data.session.code)) {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRecommPer).text = StringUtils.replaceBlank(result.data.session.code)
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rlState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvState).text = "已删除"
                }
                findViewById<TextView>(R.id.tvDongjieTimeName).text = "删除时间"
                findViewById<RelativeLayout>(R.id.rlOperation).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlDongjieTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvOperationPer).text = result.data.session.action.toString()
                findViewById<TextView>(R.id.tvDongjieTime).text = TimeStampUtils.timeStampToString(
                    "yyyy-MM-dd HH:mm:ss",
                    result.data.session.timestamp
                )
            } else if (result.data.session.status == 1) {
                // For a session sent to everyone, only guardians keep the button. Example: finance
                // 10 without guardian role and send 1 hides it here, even though the check above
                // showed it.
                if (result.data.session.send==1&&!RoleUtils.isGuardian(role)){
                    findViewById<TextView>(R.id.tvOperation).visibility = View.GONE
                }
                if ((RoleUtils.isGuardian(role) || finance == 20 || finance==10) && !isUser) {
                    if (TextUtils.isEmpty(result.data.session.code)) {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRecommPer).text =
                            result.data.session.code
                    }
                }else{
                    findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                }
                // Status 1 is active, so the button is enabled and labeled "冻结" (freeze). Its
                // click opens the remark dialog.
                findViewById<TextView>(R.id.tvOperation).isClickable = true
                findViewById<TextView>(R.id.tvOperation).background =
                    resources.getDrawable(R.drawable.xml_input_invite_btn_bg)
                findViewById<TextView>(R.id.tvOperation).text = "冻结"
            } else if (result.data.session.status == 2) {
                if (result.data.session.send==1&&!RoleUtils.isGuardian(role)){
                    findViewById<TextView>(R.id.tvOperation).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvOperation).isClickable = true
                findViewById<TextView>(R.id.tvOperation).text = "已冻结，点击解冻"
                findViewById<TextView>(R.id.tvOperation).background =
                    resources.getDrawable(R.drawable.cunpon_yidongjie_bg)

                findViewById<RelativeLayout>(R.id.rlOperation).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlDongjieTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvOperationName).text = "冻结人"
                findViewById<TextView>(R.id.tvOperationPer).text = result.data.session.action.toString()
                findViewById<TextView>(R.id.tvDongjieTime).text = TimeStampUtils.timeStampToString(
                    "yyyy-MM-dd HH:mm:ss",
                    result.data.session.timestamp
                )
                // Staff see the freeze reason (session.remark) instead of the state row, and
                // everyone else sees the state row reading "已冻结".
                if ((finance==10||finance==20||RoleUtils.isGuardian(role))&&!isUser){
                    findViewById<RelativeLayout>(R.id.rlState).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlReason).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDongjieReason).text = result.data.session.remark
                }else{
                    findViewById<RelativeLayout>(R.id.rlReason).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvState).text = "已冻结"
                }
                if ((RoleUtils.isGuardian(role) || finance == 10 || finance==20)&&!isUser) {
                    if (TextUtils.isEmpty(result.data.session.code)) {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRecommPer).text = result.data.session.code
                    }
                }else{
                    findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                }
            } else if (result.data.session.status == 3) {
                findViewById<TextView>(R.id.tvOperation).isClickable = false
                findViewById<TextView>(R.id.tvOperation).background =
                    resources.getDrawable(R.drawable.xml_input_invite_btn_noclick_bg)
                findViewById<TextView>(R.id.tvOperation).text = "已消费"
                if ((RoleUtils.isGuardian(role) || finance==10||finance==20)&&!isUser){
                    findViewById<RelativeLayout>(R.id.rlState).visibility = View.GONE
                }else{
                    findViewById<RelativeLayout>(R.id.rlState).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvState).text = "已消费"
                }
                if ((RoleUtils.isGuardian(role) || finance == 10 ||  finance==20)&&!isUser) {
                    if (TextUtils.isEmpty(result.data.session.code)) {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRecommPer).text = result.data.session.code
                    }
                }

            }
        }
        // This runs for every type and status after the branches, setting tvRecommPer to the raw
        // session code. Whether the row is visible is still decided above.
        findViewById<TextView>(R.id.tvRecommPer).text = result.data.session.code
        findViewById<TextView>(R.id.tvTitle).text = result.data.session.title
        // money is divided by 100 and truncated toward zero. Example: 1999 gives 19.99 and then
        // 19元.
        findViewById<TextView>(R.id.tvMoney).text = "${(result.data.session.money/100.0).toInt()}元"
        // A listener is set again on each load. It captures this response, so the click acts on
        // the status currently displayed. Statuses other than 1 and 2 do nothing on click.
        findViewById<TextView>(R.id.tvOperation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (result.data.session.status == 1) {
                    // The dialog opens with the current reason text as its starting content.
                    dongJieDialog!!.show(findViewById<TextView>(R.id.tvDongjieReason).text.toString())
                } else if (result.data.session.status == 2) {
                    BabyApi.unFreeze(
                        UserInfoUtils.getAccessToken(),
                        operationDes!!.data.babyId,
                        operationDes!!.data._id
                    ).enqueue(object : RequestCallback<BaseResult> {
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("解冻成功")
                            // Status 1 tells event listeners that the session is active again.
                            EventBusUtils.build(157).put("session_id",operationDes!!.data.session.id).put("status",1).post()
                            // These rows are cleared and hidden before reloading because the
                            // status 1 layout never hides the reason, state, operator or freeze
                            // time rows. Without this, frozen details would remain on screen. The
                            // VOUCHER_SEND branch decides the button's visibility again on reload.
                            findViewById<TextView>(R.id.tvDongjieReason).text = ""
                            findViewById<LinearLayout>(R.id.rlRecomm).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rlReason).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rlState).visibility = View.GONE
                            findViewById<TextView>(R.id.tvOperation).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rlOperation).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rlDongjieTime).visibility = View.GONE
                            initData()
                        }

                        override fun onRequestCancel() {
                        }

                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast(result!!.msg)

                        }

                    })
                }
            }

        })
        // A null or empty store name is shown as "所有门店" (all stores).
        if (result.data.session.sName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvsName).text = "所有门店"
        } else {
            findViewById<TextView>(R.id.tvsName).text = result.data.session.sName
        }
        // The creation time uses the same date-time pattern as the freeze and deletion times.
        findViewById<TextView>(R.id.tvCreatTime).text =
            TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss", result.data.createTime)
    }
}
