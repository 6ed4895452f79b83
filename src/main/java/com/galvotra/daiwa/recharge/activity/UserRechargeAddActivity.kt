/*
 * Shows a recharge form for the user that a scanned QR result points to, and submits a recharge
 * amount plus an optional bonus amount for that user. onCreate reads the family id and QRResult
 * put in the intent by startUserRechargeAddActivity. It then wires the form in initView and starts
 * the user lookup in initData. The lookup stores the parsed user in cunponUser, which the send
 * button needs before it submits anything. When the lookup fails, the error panel is shown through
 * noData.
 */
package com.galvotra.daiwa.recharge.activity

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
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.ClickUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.MoneyTextWatcher
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

class UserRechargeAddActivity : BaseActivity() {
    var qrResultBean: QRResult? = null
    var familyId: Long = 0
    /**
     * Set only when initData's lookup returns code 0 and its extra parses; while null, the send
     * button does nothing.
     */
    var cunponUser: CunponUserinfo? = null
    /**
     * Created in onCreate before initData runs, because the lookup callback dereferences it with
     * !!.
     */
    var gson: Gson? = null

    companion object {

        /**
         * The extra keys "familyId" and "qrResultTo" must match the keys read back in onCreate.
         */
        fun startUserRechargeAddActivity(context: Context, familyId: Long, result: QRResult) {
            val intent = Intent(context, UserRechargeAddActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("qrResultTo", result)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_useradd)

        familyId = intent.getLongExtra("familyId", 0)
        gson = Gson()
        // The cast is to a non-null type, so starting this activity without the "qrResultTo" extra
        // throws here.
        qrResultBean = intent.getSerializableExtra("qrResultTo") as QRResult
        initView()

        initData()
    }

    private fun initView() {
        val back = findViewById(R.id.family_return) as ImageView
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val etMoney = findViewById(R.id.etMoney) as EditText
        etMoney.addTextChangedListener(MoneyTextWatcher(findViewById(R.id.etMoney) as EditText))

        val etSendMoney = findViewById(R.id.etSendMoney) as EditText
        etSendMoney.addTextChangedListener(MoneyTextWatcher(findViewById(R.id.etSendMoney) as EditText))

        val tvRechargeSend = findViewById(R.id.tvRechargeSend) as TextView
        tvRechargeSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The handler runs only when ClickUtils.isFastClick() returns true; otherwise the
                // click is ignored.
                if (ClickUtils.isFastClick()) {
                    val rechargeETMoney = (findViewById(R.id.etMoney) as EditText).text.toString()
                    if (TextUtils.isEmpty(rechargeETMoney.trim())) {
                        PromptUtils.showToast("请输入充值金额")
                        return
                    }

                    val sendMoneyStr = (findViewById(R.id.etSendMoney) as EditText).text.toString()
                    // The bonus amount is optional: an empty or blank field sends 0.
                    var sendMoney = 0.0
                    if (!TextUtils.isEmpty(sendMoneyStr.trim())) {
                        sendMoney = (findViewById(R.id.etSendMoney) as EditText).text.toString().trim().toDouble()
                    }

                    // Returns with no message while the user lookup has not produced a user. The
                    // button is disabled only after this check, so returning here never leaves it
                    // unclickable.
                    val user = cunponUser ?: return
                    (findViewById(R.id.tvRechargeSend) as TextView).isClickable = false
                    // amounts are sent in cents
                    BabyApi.rechargeSend(UserInfoUtils.getAccessToken(), user.babyId, user.userId,
                            BigDecimalUtils.formatD(rechargeETMoney.trim().toDouble(), 2) * 100,
                            100 * BigDecimalUtils.formatD(sendMoney, 2), (findViewById(R.id.etRecommPerson) as EditText).text.toString().trim())
                            .enqueue(object : RequestCallback<BaseResult> {
                                // Reports success and closes the screen.
                                override fun onRequestSucceed(result: BaseResult?) {
                                    PromptUtils.showToast("赠送成功")
                                    finish()
                                    (findViewById(R.id.tvRechargeSend) as TextView).isClickable = true
                                }

                                // Shows the server's message and makes the button clickable again
                                // so the request can be retried.
                                override fun onRequestFail(result: BaseResult?) {
                                    PromptUtils.showToast(result?.msg)
                                    (findViewById(R.id.tvRechargeSend) as TextView).isClickable = true
                                }

                                override fun onRequestCancel() {

                                }
                            })
                }
            }
        })
    }

    /**
     * Hides the error panel before the lookup, so a panel shown earlier does not stay visible
     * while the new request runs.
     */
    private fun initData() {
        val fakeLayout = findViewById(R.id.fake_layout) as LinearLayout
        fakeLayout.visibility = View.GONE

        // Sends the QR result and family id with the access token; the reply arrives as a raw
        // string and is parsed by hand below.
        BabyApi.qrResultTo(
                UserInfoUtils.getAccessToken(), qrResultBean, 0, 50, familyId).enqueue(object : RequestCallback<String> {
            @SuppressLint("SetTextI18n")
            override fun onRequestSucceed(result: String?) {
                // An empty or null reply is ignored: no user is set and no error panel is shown.
                if (!TextUtils.isEmpty(result)) {
                    val resultBean = gson!!.fromJson(result, RechargeUserAddResult::class.java)
                    // Only code 0 counts as success; any other code shows the reply's msg along
                    // with the network-error panel.
                    if (resultBean.code == 0) {
                        try {
                            // extra is turned back into JSON and parsed again as CunponUserinfo,
                            // so whatever generic structure Gson built for it becomes the typed
                            // class. Any exception in this block is swallowed, and cunponUser
                            // keeps its earlier value.
                            cunponUser = gson!!.fromJson<CunponUserinfo>(gson!!.toJson(resultBean.extra), CunponUserinfo::class.java)

                            if (cunponUser != null) {
                                GlideAttach.loadCircleTransForm(applicationContext, findViewById(R.id.ivHeader) as ImageView?, cunponUser!!.userAvatar)
                                (findViewById(R.id.tvUserId) as TextView).text = "ID:" + cunponUser!!.userId
                                (findViewById(R.id.tvFamilyName) as TextView).text = cunponUser!!.babyNick
                                // The balance is filled only when data is present, and it shows
                                // money plus sendMoney combined through BigDecimalUtils.add.
                                if (resultBean.data != null) {
                                    (findViewById(R.id.tvTotlaMoney) as TextView).text = (BigDecimalUtils.add(resultBean.data.money,resultBean.data.sendMoney))
                                }
                            }
                        } catch (e: Exception) {

                        }

                    } else {
                        PromptUtils.showToast(resultBean.msg)
                        noData(1)
                    }
                }
            }

            // A failed request shows a toast and the panel; cunponUser stays null, so sending
            // stays blocked.
            override fun onRequestFail(result: String?) {
                PromptUtils.showToast("网络异常")
                noData(1)
            }

            override fun onRequestCancel() {

            }
        })

    }

    /**
     * Shows the error panel. With code 0 it shows the no-data text and hides the retry button.
     * With any other code it shows the button and the network-error text. This file only calls it
     * with 1.
     */
    fun noData(code: Int) {
        var layout: LinearLayout = findViewById(R.id.fake_layout) as LinearLayout
        layout.visibility = View.VISIBLE
        if (code == 0) {
            var hint: TextView = findViewById(R.id.error_hint) as TextView
            hint.text = "暂无数据"
            var btn: Button = findViewById(R.id.error_button) as Button
            btn.visibility = View.GONE
        } else {
            var btn: Button = findViewById(R.id.error_button) as Button
            btn.visibility = View.VISIBLE
            var hint: TextView = findViewById(R.id.error_hint) as TextView
            hint.text = "网络异常"
        }
    }
}
