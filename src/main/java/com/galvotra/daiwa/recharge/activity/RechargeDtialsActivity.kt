/*
 * Shows the details of one recharge or spending record, fetched by its id. Callers open the screen
 * through startRechargeDtialsActivity, which passes the record id and the isUser flag as extras.
 * onCreate reads both extras before initView and initData, because those two methods depend on
 * them. initView uses isUser to decide whether the user ID row appears. initData hides the error
 * overlay, requests the record with the current access token, and either fills the fields or
 * switches to the error state through noData.
 */
package com.galvotra.daiwa.recharge.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeDetilasResult
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.StringUtils
import dk.zenvenix.utils.TimeStampUtils

import kotlinx.android.synthetic.main.activity_recharge_detials.*

class RechargeDtialsActivity:BaseActivity(){
    companion object {
        /**
         * The id is required, because onCreate force-unwraps the "id" extra and throws if the
         * activity is started without it.
         */
        fun startRechargeDtialsActivity(context: Context, id: String,isUser:Boolean) {
            val intent = Intent(context, RechargeDtialsActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isUser", isUser)
            context.startActivity(intent)
        }
    }
    var id: String = ""
    var isUser:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_detials)
        id = intent.getStringExtra("id")!!
        // When the flag is absent it defaults to false, so the user ID row stays visible.
        isUser = intent.getBooleanExtra("isUser",false)
        initView()
        initData()
    }
    private fun initView(){
        findViewById<ImageView>(R.id.family_return)!!.setOnClickListener { finish() }
        if(isUser){
            llUserID.visibility = View.GONE
        }else{
            llUserID.visibility = View.VISIBLE
        }
    }
    private fun initData() {
        // The overlay is hidden before the request so that only noData can bring it back.
        fake_layout!!.visibility = View.GONE
        BabyApi.getRechargeLogGet(UserInfoUtils.getAccessToken(), id).enqueue(object : RequestCallback<RechargeDetilasResult> {
            override fun onRequestSucceed(result: RechargeDetilasResult?) {
                if (result != null) {
                    val data = result!!.data
                    // When data is null every field keeps its layout default and no error state is
                    // shown.
                    if (data == null) return
                    tvOperationID.text = data!!.action.toString()
                    tvUserID.text = data!!.userId.toString()
                    tvOrderNum.text = data!!._id
                    tvCreatTime.text =  TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss",data!!.createTime!!)
                    // The recommender row is shown only when the session code is non-empty, and
                    // blanks are stripped from the code before display.
                    if (TextUtils.isEmpty(data!!.session.code)){
                        llRecomPer.visibility = View.GONE
                    }else{
                        tvRecommPer.text = StringUtils.replaceBlank(data!!.session.code)
                        llRecomPer.visibility = View.VISIBLE
                    }
                    // An empty store name is replaced by a fixed label meaning all stores.
                    if (TextUtils.isEmpty(data!!.session.getsName())){
                        tvStoreName.text = "所有门店"
                    }else{
                        tvStoreName.text = data!!.session.getsName()
                    }
                    // This field shows the sum of session.money and session.sendMoney.
                    tvMoneySendMoney.text = BigDecimalUtils.add(data!!.session.money,data!!.session.sendMoney)
                    // Any type other than these two leaves the operation label, amount colour and
                    // bonus row as the layout defines them.
                    if(data!!.type == "RECHARGE_SEND"){
                        tvMoney.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
                        tvOperationType.text = "充值"
                        llSend.visibility = View.VISIBLE
                        tvSendMoney.text = BigDecimalUtils.format(data!!.session.send,2)
                    }else if(data!!.type == "RECHARGE_COST"){
                        tvOperationType.text = "消费"
                        tvMoney.setTextColor(resources.getColor(R.color.black))
                        llSend.visibility = View.GONE
                    }
                    tvMoney.text = BigDecimalUtils.format(data!!.session.amount,2)
                }
            }

            // On failure a toast shows the message, and noData(1) puts up the network-error hint
            // with its button.
            override fun onRequestFail(result: RechargeDetilasResult?) {
                PromptUtils.showToast(result!!.msg)
                noData(1)
            }

            override fun onRequestCancel() {

            }
        })
    }
    // A code of 0 shows the no-data hint with the button hidden, and any other code shows the
    // network-error hint with the button visible.
    fun noData(code: Int) {
        fake_layout!!.visibility = View.VISIBLE
        if (code == 0) {
            error_hint!!.text = "暂无数据"
            error_button!!.visibility = View.GONE
        } else {
            error_button!!.visibility = View.VISIBLE
            error_hint!!.text = "网络异常"
        }
    }
}
