/*
 * Shows the person found from a scanned QR result and lets the operator send them points. onCreate
 * reads the family id and QR result from the launching Intent, then initView wires the controls
 * and initData asks the server for that person's details. The parsed person is kept in cunponUser,
 * and the send button depends on it: until the lookup succeeds, tapping send does nothing. If the
 * lookup fails, noData shows an error layout in place of the content.
 */
package com.galvotra.daiwa.integral.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.galvotra.daiwa.view.MoneyTextWatcher

import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

class UserIntegralAddActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads. The QRResult is passed
         * as a Serializable extra, which onCreate casts back.
         */
        fun startUserIntegralAddActivity(context: Context, familyId: Long, result: QRResult) {
            val intent = Intent(context, UserIntegralAddActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("qrResultTo", result)
            context.startActivity(intent)
        }
    }

    var familyId: Long = 0
    var gson: Gson? = null
    var qrResultBean: QRResult? = null//扫码结果
    var cunponUser: CunponUserinfo? = null//扫码结果person


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_useradd)
        this.familyId = intent.getLongExtra("familyId", 0)
        gson = Gson()
        // The cast is non-null, so launching without this extra throws here. Start this screen
        // only through the companion function.
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult
        initView()
        initData()
    }

    private fun initView() {

        findViewById<ImageView>(R.id.family_return).setOnClickListener { view -> finish() }

        findViewById<EditText>(R.id.etMoney).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.etMoney)))

        findViewById<TextView>(R.id.tvRechargeSend).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                val moneyString: String = findViewById<EditText>(R.id.etMoney).getText().toString()
                if (TextUtils.isEmpty(moneyString.trim())) {
                    PromptUtils.showToast("请输入赠送积分")
                    return@setOnClickListener
                }
                // If the lookup has not produced a person yet, the tap is ignored without any
                // message.
                val user = cunponUser ?: return@setOnClickListener
                // Disabling the button stops duplicate sends while the request is in flight. Only
                // the success and fail callbacks turn it back on, not cancel.
                findViewById<TextView>(R.id.tvRechargeSend).setClickable(false)
                // The entered amount is multiplied by 100 before sending, so entering 5 sends 500.
                // This is the same scale that initData divides by when it shows the total. The
                // second text field is sent trimmed as the last argument.
                BabyApi.integralSend(UserInfoUtils.getAccessToken(), user.getBabyId(), user.getUserId(), (findViewById<EditText>(R.id.etMoney).getText().toString().trim().toInt()) * 100, findViewById<EditText>(R.id.etRecommPerson).getText().toString().trim())
                        .enqueue(object : RequestCallback<BaseResult> {
                            override fun onRequestSucceed(result: BaseResult?) {
                                PromptUtils.showToast("赠送成功")
                                finish()
                                findViewById<TextView>(R.id.tvRechargeSend).setClickable(true)

                            }

                            override fun onRequestFail(result: BaseResult?) {
                                PromptUtils.showToast(result?.msg)
                                findViewById<TextView>(R.id.tvRechargeSend).setClickable(true)

                            }

                            override fun onRequestCancel() {
                            }

                        })
            }
        }
    }

    private fun initData() {
        // The error layout starts hidden, and only noData makes it visible.
        findViewById<LinearLayout>(R.id.fake_layout).setVisibility(View.GONE)
        BabyApi.qrResultTo(UserInfoUtils.getAccessToken(), qrResultBean, 0, 50, familyId).enqueue(object : RequestCallback<String> {

            @SuppressLint("SetTextI18n")
            override fun onRequestSucceed(result: String?) {
                // An empty response body is ignored: no toast and no error layout.
                if (!TextUtils.isEmpty(result)) {
                    val bean = gson!!.fromJson(result, RechargeUserAddResult::class.java)
                    if (bean.code == 0) {
                        try {
                            // The untyped extra is serialized back to JSON and parsed as
                            // CunponUserinfo to get a typed object. Any exception is swallowed,
                            // which leaves the header blank and cunponUser possibly unset.
                            cunponUser = gson!!.fromJson(gson!!.toJson(bean.extra), CunponUserinfo::class.java)
                            if (cunponUser != null) {
                                GlideAttach.loadCircleTransForm(applicationContext, findViewById<ImageView>(R.id.ivHeader), cunponUser!!.getUserAvatar())
                                findViewById<TextView>(R.id.tvUserId).setText("ID:" + cunponUser!!.getUserId())
                                findViewById<TextView>(R.id.tvFamilyName).setText(cunponUser!!.getBabyNick())
                                if (bean.data != null) {
                                    // The stored integral is divided by 100 with integer
                                    // truncation, so 1234 shows as 12.
                                    findViewById<TextView>(R.id.tvTotlaScore).setText((bean.data.integral.toInt() / 100).toString() + "")
                                }
                            }
                        } catch (e: Exception) {

                        }
                    } else {
                        PromptUtils.showToast(bean.msg)
                        noData(1)
                    }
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
     * A code of 0 shows the "no data" hint with no retry button. Any other code shows the network
     * hint and the button. This class only ever passes 1.
     */
    fun noData(code: Int) {
        findViewById<LinearLayout>(R.id.fake_layout).setVisibility(View.VISIBLE)
        if (code == 0) {
            findViewById<TextView>(R.id.error_hint).setText("暂无数据")
            findViewById<Button>(R.id.error_button).setVisibility(View.GONE)
        } else {
            findViewById<Button>(R.id.error_button).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.error_hint).setText("网络异常")
        }
    }
}
