/*
 * Shows a QR code drawn from a passed-in string, alongside the stored user's id, nickname and
 * round avatar, with a title and tag image picked by a send flag. The companion starter packs the
 * three extras that onCreate reads back, so their keys must stay in step. The screen registers
 * with the event bus in onCreate and unregisters in onDestroy, and while registered certain bus
 * messages close it.
 */
package com.galvotra.daiwa.recharge.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.utils.QRUtil
import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.glide.GlideAttach
import org.greenrobot.eventbus.Subscribe

class RechargeQrActivity : BaseActivity() {
    var familyName = ""
    var qrStr = ""
    var isSend = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_qr)
        familyName = intent.getStringExtra("familyName")
        qrStr = intent.getStringExtra("qrStr")
        isSend = intent.getBooleanExtra("isSend", false)
        EventBusUtils.register(this)
        findViewById<TextView>(R.id.tvFamilyName).text = familyName
        // A stored user is required: each of these three reads uses !!, so a missing user info
        // throws here before the QR is drawn.
        findViewById<TextView>(R.id.tvId).text = "ID:${UserInfoUtils.getUserInfo()!!._id}"
        findViewById<TextView>(R.id.tvNickName).text = UserInfoUtils.getUserInfo()!!.nickname
        GlideAttach.loadCircleTransForm(
            this,
            findViewById<ImageView>(R.id.ivHeader),
            UserInfoUtils.getUserInfo()!!.avatar
        )
        // The bitmap is built from qrStr as received; nothing on this screen changes it
        // afterwards.
        findViewById<ImageView>(R.id.ivQr)
            .setImageBitmap(QRUtil.getQRCodeBmp(qrStr))
        // True gives the first title and the send icon; false, including a missing extra, gives
        // the second title and the cost icon.
        if (isSend) {
            findViewById<TextView>(R.id.family_title).text = "储值充值"
            findViewById<ImageView>(R.id.ivRechargeQrTag)
                .background = resources.getDrawable(R.mipmap.icon_recharge_send)
        } else {
            findViewById<TextView>(R.id.family_title).text = "储值消费"
            findViewById<ImageView>(R.id.ivRechargeQrTag)
                .background = resources.getDrawable(R.mipmap.icon_recharge_cost)
        }
        findViewById<ImageView>(R.id.family_return)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
    }


    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Either key 158 or key 159 closes the screen; any other key is ignored.
        when (message.key){
            158 ->{
                finish()
            }
            159 ->{
                finish()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in onCreate, so the bus no longer
        // delivers messages to this finished screen.
        EventBusUtils.unRegister(this)
    }

    companion object {
        /**
         * The extra names written here are the ones onCreate reads, so renaming one side alone
         * leaves that value at its default.
         */
        fun startRechargeQrActivityy(context: Context, familyName: String, qrStr: String,isSend:Boolean):Unit{
            val intent = Intent(context, RechargeQrActivity::class.java).apply {
                putExtra("familyName", familyName)
                putExtra("qrStr", qrStr)
                putExtra("isSend", isSend)
            }
            context.startActivity(intent)
        }
    }
}
