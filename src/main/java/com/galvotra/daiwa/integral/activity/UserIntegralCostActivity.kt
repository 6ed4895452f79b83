/*
 * Shows a screen for deducting points from the user found by a scanned QR code. onCreate reads the
 * family id and QR result extras, and initData sends them to qrResultTo to look up the user, who
 * is stored in cunponUser. The cost button sends the entered amount to integralCost, but only
 * after that lookup has set cunponUser. If the lookup fails, noData shows the error layout.
 */
package com.galvotra.daiwa.integral.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponUserinfo
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.net.result.RechargeUserAddResult
import com.galvotra.daiwa.lib.utils.ClickUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.MoneyValueFilter

import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

class UserIntegralCostActivity : BaseActivity() {
    var qrResultBean: QRResult? = null
    var cunponUser: CunponUserinfo? = null
    var gson: Gson? = null
    var familyId: Long=0
    companion object {
        /**
         * The extra keys must match the ones onCreate reads. The QR result must be Serializable,
         * because onCreate reads it back with getSerializableExtra.
         */
        fun startUserIntegralCostActivity(context: Context, familyId: Long, result: QRResult) {
            var intent=Intent(context, UserIntegralCostActivity::class.java)
            intent.putExtra("familyId",familyId)
            intent.putExtra("qrResultTo", result)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_usercost)
        familyId = intent.getLongExtra("familyId",0)
        // This non-null cast throws if the activity was started without the qrResultTo extra.
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult
        gson = Gson()
        initView()
        initData()
    }

    private fun initView() {
        findViewById<EditText>(R.id.etMoney).filters= arrayOf<InputFilter>(MoneyValueFilter())
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvRechargeCost).setOnClickListener {
            // The click is only handled when ClickUtils.isFastClick returns true.
            if(ClickUtils.isFastClick()){
                // Blank, non-numeric and zero input all get the prompt: "abc" parses to null,
                // falls back to 0.0, and is rejected.
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.etMoney).text.toString().trim())||
                    (findViewById<EditText>(R.id.etMoney).text.toString().trim().toDoubleOrNull() ?: 0.0)==0.0){
                    //未输入或积分为0
                    PromptUtils.showToast("请输入积分")
                }else{
                    // If the lookup has not yet set cunponUser, the click does nothing and shows
                    // no message.
                    val user = cunponUser ?: return@setOnClickListener
                    // The button stays unclickable while the request runs, so it can't be sent
                    // twice. Both the success and fail callbacks turn it back on, but cancel does
                    // not.
                    findViewById<TextView>(R.id.tvRechargeCost).isClickable=false
                    BabyApi.integralCost(UserInfoUtils.getAccessToken(),user.babyId,user.userId,
                        (findViewById<EditText>(R.id.etMoney).text.toString().trim().toDouble()*100),
                        findViewById<EditText>(R.id.etDesc).text.toString().trim()).enqueue(object : RequestCallback<BaseResult>{
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("消费成功")
                            finish()
                            findViewById<TextView>(R.id.tvRechargeCost).isClickable=true
                        }
                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast(result?.msg)
                            findViewById<TextView>(R.id.tvRechargeCost).isClickable=true
                        }
                        override fun onRequestCancel() {
                        }
                    })
                }
            }
        }
    }

    private fun initData() {
        // The error layout starts hidden and only noData shows it again.
        findViewById<LinearLayout>(R.id.fake_layout).visibility=View.GONE
        BabyApi.qrResultTo(UserInfoUtils.getAccessToken(), qrResultBean, 0, 50, familyId).enqueue(
            object : RequestCallback<String?> {
                @SuppressLint("SetTextI18n")
                override fun onRequestSucceed(strResult: String?) {
                    // An empty response body leaves the screen as it is and shows no error.
                    if(TextUtils.isEmpty(strResult)){
                        return
                    }
                    // The response is parsed first as a result with a code, and 0 counts as
                    // success.
                    val result = gson!!.fromJson(strResult, RechargeUserAddResult::class.java)
                    if (result.code == 0) {
                        try {
                            // The extra payload is turned into a CunponUserinfo by writing it back
                            // to JSON and parsing it again. Any exception during this or the view
                            // updates is caught, so the screen keeps its current state.
                            cunponUser =
                                gson!!.fromJson<CunponUserinfo>(
                                    gson!!.toJson(result.getExtra()),
                                    CunponUserinfo::class.java
                                )
                            if (cunponUser != null) {
                                GlideAttach.loadCircleTransForm(applicationContext, findViewById<ImageView>(R.id.ivHeader), cunponUser!!.userAvatar)
                                findViewById<TextView>(R.id.tvUserId).text="ID:"+cunponUser?.userId
                                findViewById<TextView>(R.id.tvFamilyName).text=cunponUser!!.babyNick
                                // The balance is converted to Int before integer division by 100,
                                // so 1250 shows as 12 and 1299 also shows as 12.
                                if (result.data != null) {
                                    //余积分
                                    findViewById<TextView>(R.id.tvTotlaMoney).text=""+(result.data!!.getIntegral().toInt() /100)

                                }
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        // A non-zero code shows the server message and then the network-error
                        // layout.
                        PromptUtils.showToast(result.msg)
                        noData(1)
                    }
                }

                override fun onRequestFail(result: String?) {
                    PromptUtils.showToast("网络异常")
                    noData(1)
                }

                override fun onRequestCancel() {
                }
            })
    }

    /**
     * A code of 0 shows the no-data hint and hides the retry button. Any other code shows the
     * network-error hint with the button visible. This activity only calls it with 1.
     */
    fun noData(code:Int){
        findViewById<LinearLayout>(R.id.fake_layout).visibility=View.VISIBLE
        if(code==0){
            //无数据
            findViewById<TextView>(R.id.error_hint).text="暂无数据"
            findViewById<Button>(R.id.error_button).visibility=View.GONE
        }else{
            findViewById<Button>(R.id.error_button).visibility=View.VISIBLE
            findViewById<TextView>(R.id.error_hint).text="网络异常"

        }
    }
}
