/*
 * Shows a QR code that lets the voucher passed in through the intent be consumed, and closes the
 * screen once an event bus message reports the consumption. onCreate reads the voucher and
 * nickname extras, wires the close button and builds the QR. It then starts a details request and
 * only after that registers for events; onDestroy unregisters. The QR payload holds the voucher's
 * baby id, the current user id and a nested JSON string with the voucher id, serialized with Gson
 * and encrypted with AESUtil before it is drawn.
 */
package com.galvotra.daiwa.voucher.activigty

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponDesResult
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.QRBean
import com.galvotra.daiwa.lib.utils.AESUtil
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.utils.QRUtil

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.RequestCallback

import org.greenrobot.eventbus.Subscribe

/**
 * 消费二维码
 */
class UseCunponActivity : BaseActivity() {
    /**
     * Voucher whose QR is shown. It is set once in onCreate and read with !! afterwards, so the
     * intent must carry it under "cunpondes".
     */
    var cunponDes: CunponResult? = null
    var babyNick: String? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_cunpon)
        cunponDes = this.intent.getSerializableExtra("cunpondes") as CunponResult
        babyNick = intent.getStringExtra("babyNick");
        initView()
        initData()
        EventBusUtils.register(this)
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Only messages with key 154 are acted on; every other message posted on the bus is
        // ignored here.
        if (message.key == 154) {
            PromptUtils.showToast("消费成功")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }

    private fun initData() {
        val gson = Gson()
        val qrBean = QRBean();
        qrBean.f = 10002
        qrBean.t = 0
        qrBean.bid = cunponDes!!.babyId
        qrBean.uid = UserInfoUtils.getUserId()
        val hashMap = HashMap<String, String>()
        // The voucher id goes in as a string inside its own JSON object, and that object is stored
        // as a string field of the outer bean, so the QR holds JSON nested within JSON.
        hashMap.put("id", cunponDes!!._id.toString())
        val qrStr = gson.toJson(hashMap)
        qrBean.ss = qrStr
        val qrto = gson.toJson(qrBean)
        val AesQrto = AESUtil.encrypt(qrto)
        val imageView = findViewById<ImageView>(R.id.ivQr)
        imageView.setImageBitmap(QRUtil.getQRCodeBmp(AesQrto))
        // This request only fills in the labels. The QR is already shown whether or not it
        // succeeds, and a failure just shows the server's message.
        BabyApi.getVoucherDes(UserInfoUtils.getAccessToken(), cunponDes!!.babyId, cunponDes!!.getvId(), cunponDes!!._id).enqueue(object : RequestCallback<CunponDesResult> {
            override fun onRequestSucceed(result: CunponDesResult?) {
                val tvFamilyName = findViewById<TextView>(R.id.tvFamilyName)
                tvFamilyName.setText(babyNick)
                val tvCunponName = findViewById<TextView>(R.id.tvCunponTitle)
                tvCunponName.setText(result!!.data.title)
            }

            override fun onRequestCancel() {

            }

            override fun onRequestFail(result: CunponDesResult?) {
                PromptUtils.showToast(result?.msg)
            }
        })
    }

    private fun initView() {
        val ivClose = findViewById<ImageView>(R.id.family_return)
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
