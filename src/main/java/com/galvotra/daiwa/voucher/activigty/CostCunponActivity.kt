/*
 * Redeems a voucher that was scanned from a QR code. onCreate reads the scan result and family id
 * from the launching intent. initData sends them to BabyApi.qrResultTo and parses the JSON reply
 * into toCostBean (the voucher) and cunponUserinfo (the holder). setInfo then fills the screen
 * from those two objects. The redeem button only calls BabyApi.voucherCost after that reply has
 * arrived, because it needs the voucher's babyId and _id.
 */
package com.galvotra.daiwa.voucher.activigty

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponUserinfo
import com.galvotra.daiwa.lib.net.result.QRResult
import com.galvotra.daiwa.lib.net.result.ToCostBean
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils

class CostCunponActivity : BaseActivity() {
    /**
     * Scan result passed in by the caller; it is sent back to the server unchanged in initData.
     */
    var qrResultBean: QRResult? = null
    var familyId: Long = 0;
    var toCostBean: ToCostBean? = null
    var cunponUserinfo: CunponUserinfo? = null
    var gson: Gson? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cost_cunpon)
        // The non-null cast means the launching intent must carry a "qrResultTo" extra, or
        // onCreate throws.
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult
        familyId = intent.getLongExtra("familyId", 0);
        gson = Gson()
        initView()
        initData()
    }

    /**
     * Loads the voucher for the scanned code; the result is only shown once setInfo runs.
     */
    private fun initData() {

        BabyApi.qrResultTo(UserInfoUtils.getAccessToken(), qrResultBean, 0, 50, familyId)
            .enqueue(object : RequestCallback<String> {
                override fun onRequestSucceed(result: String?) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Parsed by hand from a String reply, so each failure path is handled
                            // in this block.
                            toCostBean = gson!!.fromJson(result, ToCostBean::class.java)
                            if (toCostBean!!.code == 0) {
                                if (toCostBean!!.extra != null) {
                                    // Rebuilds the untyped extra payload as a typed CunponUserinfo
                                    // by turning it back into JSON and parsing that. If extra is
                                    // null, cunponUserinfo stays null.
                                    cunponUserinfo = gson!!.fromJson(
                                        gson!!.toJson(toCostBean!!.extra),
                                        CunponUserinfo::class.java
                                    )
                                }
                                // This call is inside the try, so a null cunponUserinfo or missing
                                // data makes setInfo throw. The catch below ignores that exception
                                // and leaves the views empty.
                                setInfo()
                            } else {
                                // Any non-zero code closes the screen and shows the server's
                                // message.
                                finish()
                                PromptUtils.showToast(toCostBean!!.msg)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onRequestFail(result: String?) {
                }

                override fun onRequestCancel() {
                }

            })
    }

    /**
     * Requires that both toCostBean and cunponUserinfo have been set by initData.
     */
    private fun setInfo() {
        GlideAttach.loadCircleTransForm(this, findViewById(R.id.ivHeader), cunponUserinfo!!.userAvatar)

        findViewById<TextView>(R.id.tvUserId).text = "ID:" + cunponUserinfo!!.userId
        findViewById<TextView>(R.id.tvFamilyName).text = cunponUserinfo!!.babyNick
        findViewById<TextView>(R.id.tvCunponTitle).text = toCostBean!!.data.title
        // Shows a fixed label when babyNick is empty; otherwise the store line repeats babyNick.
        if (TextUtils.isEmpty(cunponUserinfo!!.babyNick)) {
            findViewById<TextView>(R.id.tvStoreName).text = "所有门店"
        } else {
            findViewById<TextView>(R.id.tvStoreName).text = cunponUserinfo!!.babyNick
        }
        findViewById<TextView>(R.id.tvUseDate).text =
            "使用期限至" + TimeStampUtils.timeStampToString("yyyy-MM-dd", toCostBean!!.data.expireTime)
        // Amounts are divided by 100 and truncated, not rounded: a money value of 1999 becomes
        // 19.99 and is shown as 19.
        findViewById<TextView>(R.id.tvMoney).text =
            "面值" + (toCostBean!!.data.money / 100.00).toInt() + "元"
        findViewById<TextView>(R.id.tvConditionMoney).text =
            "满" + (toCostBean!!.data.conditionMoney / 100.00).toInt() + "元可用"
    }

    private fun initView() {
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }
        // Draws this view in software instead of with hardware acceleration.
        findViewById<View>(R.id.view).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findViewById<TextView>(R.id.tvToCost).setOnClickListener {
            // Ignores taps until initData has loaded the voucher data.
            if (toCostBean?.data == null) return@setOnClickListener
            BabyApi.voucherCost(
                UserInfoUtils.getAccessToken(),
                toCostBean!!.data.babyId,
                toCostBean!!.data
                    ._id
            ).enqueue(object : RequestCallback<BaseResult> {
                override fun onRequestFail(result: BaseResult?) {
                    PromptUtils.showToast(result!!.msg)
                }

                // Only code 0 counts as a successful redemption. In that case the screen shows a
                // toast and closes.
                override fun onRequestSucceed(result: BaseResult?) {
                    if (result != null && result.code == 0) {
                        PromptUtils.showToast("消费成功")
                        finish()
                    } else {
                        PromptUtils.showToast(result!!.msg)
                    }
                }

                override fun onRequestCancel() {
                }


            })
        }
    }

}
