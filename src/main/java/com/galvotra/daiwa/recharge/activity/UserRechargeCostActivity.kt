/*
 * Shows a user found from a scanned QR code and lets the operator charge an entered amount against
 * that user. onCreate reads familyId and the QRResult from the extras that the companion starter
 * writes, then calls initData. initData sends both values to BabyApi.qrResultTo. On success it
 * parses the reply into cunponUser and fills the header, ID, nick and total views. The submit
 * button uses the babyId and userId from cunponUser for BabyApi.rechargeCost, so it does nothing
 * until that lookup has succeeded. Lookup failures show fake_layout through noData.
 */
package com.galvotra.daiwa.recharge.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponUserinfo
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.net.result.RechargeUserAddResult
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.ClickUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.MoneyValueFilter

import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_recharge_usercost.*

import java.io.Serializable

class UserRechargeCostActivity : BaseActivity() {
    var familyId: Long = 0
    /**
     * onCreate needs the qrResultTo extra to hold a QRResult, because it casts the extra directly
     * to that type.
     */
    var qrResultBean: QRResult? = null
    var gson: Gson? = null
    /**
     * Stays null until the QR lookup succeeds and its extra parses. While it is null, the submit
     * handler returns without sending anything.
     */
    var cunponUser: CunponUserinfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_usercost)
        // Falls back to 0 when the caller sent no familyId extra.
        familyId = intent.getLongExtra("familyId", 0)
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult
        // Must be set before initData runs, because its callback reads gson with !!.
        gson = Gson()
        initView()
        initData()
    }

    private fun initView() {
        // MoneyValueFilter limits what can be typed, and the click handler below still rejects
        // blank and zero values.
        etMoney.filters = arrayOf(MoneyValueFilter())
        family_return.setOnClickListener { finish() }
        tvRechargeCost.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                val etMoneyStr: String = etMoney.text.toString()
                // Trimming makes input that is only whitespace count as empty.
                if (TextUtils.isEmpty(etMoneyStr.trim())) {
                    PromptUtils.showToast("\u8bf7\u8f93\u5165\u6d88\u8d39\u91d1\u989d")
                    return@setOnClickListener
                }
                // Input that is zero or no number is rejected, for example "0", "0.00" or ".".
                if ((etMoney.text.toString().trim().toDoubleOrNull() ?: 0.0) == 0.0) {
                    PromptUtils.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u6d88\u8d39\u91d1\u989d")
                    return@setOnClickListener
                }

                val user = cunponUser ?: return@setOnClickListener
                // The button is disabled while the request is pending, so a second tap cannot send
                // a second charge. The success and failure callbacks turn it back on.
                tvRechargeCost.isClickable = false
                // amount is sent in cents
                BabyApi.rechargeCost(
                    UserInfoUtils.getAccessToken(),
                    user.babyId,
                    user.userId,
                    BigDecimalUtils.formatD(etMoney.text.toString().trim()
                        .toDouble(), 2) * 100
                )
                    .enqueue(object : RequestCallback<BaseResult> {
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("\u6d88\u8d39\u6210\u529f")
                            finish()
                            tvRechargeCost.isClickable = true
                        }

                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast(result?.msg)
                            tvRechargeCost.isClickable = true
                        }

                        override fun onRequestCancel() {}
                    })
            }
        }
    }

    private fun initData() {
        fake_layout.visibility = View.GONE
        // The reply arrives as a raw JSON string, and Gson parses it in the callback.
        BabyApi.qrResultTo(
            UserInfoUtils.getAccessToken(),
            qrResultBean,
            0,
            50,
            familyId
        ).enqueue(object : RequestCallback<String> {
            @SuppressLint("SetTextI18n")
            override fun onRequestSucceed(result: String?) {
                // An empty body leaves the screen unchanged and does not show the error layout.
                if (TextUtils.isEmpty(result)) return
                val rechargeUserAddResult = gson!!.fromJson(
                    result,
                    RechargeUserAddResult::class.java
                )
                if (rechargeUserAddResult.code == 0) {
                    // 充值 消费用户
                    try {
                        // Converting extra to JSON and back maps it onto CunponUserinfo. Any
                        // exception here is caught below, which leaves the views unfilled and may
                        // leave cunponUser null, so submit stays inert.
                        cunponUser = gson!!.fromJson(
                            gson!!.toJson(rechargeUserAddResult.extra),
                            CunponUserinfo::class.java
                        )
                        if (cunponUser != null) {
                            GlideAttach.loadCircleTransForm(
                                applicationContext,
                                ivHeader,
                                cunponUser!!.userAvatar
                            )
                            tvUserId.text =
                                "ID:" + cunponUser?.userId
                            tvFamilyName.text =
                                cunponUser!!.babyNick
                            // The total is shown only when data is present. It is money plus
                            // sendMoney, summed by BigDecimalUtils.add.
                            if (rechargeUserAddResult.getData() != null) {
                                tvTotlaMoney.text = BigDecimalUtils.add(
                                    rechargeUserAddResult.getData().getMoney(),
                                    rechargeUserAddResult.getData().getSendMoney()
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    PromptUtils.showToast(rechargeUserAddResult.msg)
                    // A nonzero code shows the same error state as a network failure, with the
                    // retry button visible.
                    noData(1)
                }
            }

            override fun onRequestFail(result: String?) {
                PromptUtils.showToast("\u7f51\u7edc\u5f02\u5e38")
                noData(1)
            }

            override fun onRequestCancel() {}
        })
    }

    /**
     * Code 0 shows only the hint and hides error_button. Any other code shows error_button and a
     * different hint.
     */
    fun noData(code: Int) {
        fake_layout.visibility = View.VISIBLE
        if (code == 0) {
            error_hint.text = "\u6682\u65e0\u6570\u636e"
            error_button.visibility = View.GONE
        } else {
            error_button.visibility = View.VISIBLE
            error_hint.text = "\u7f51\u7edc\u5f02\u5e38"
        }
    }

    companion object {
        /**
         * The keys written here must match the ones onCreate reads.
         */
        fun startUserRechargeCostActivity(context: Context, familyId: Long, result: QRResult) {
            val intent =
                Intent(context, UserRechargeCostActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("qrResultTo", result as Serializable)
            context.startActivity(intent)
        }
    }
}
