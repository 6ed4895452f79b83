/*
 * Shows a QR code generated from a string passed in the launch intent, together with the family
 * name and the logged-in user's ID, nickname and avatar. Callers open it through the companion
 * starter, which writes the three extras that onCreate reads back under the same keys. The isSend
 * flag picks which title text and tag image are shown. While the screen is alive it stays
 * registered on the event bus and closes itself when certain message keys arrive, unregistering in
 * onDestroy.
 */
package com.galvotra.daiwa.integral.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.utils.QRUtil

import dk.zenvenix.eventbus.EventBusMessage
import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.glide.GlideAttach

import kotlinx.android.synthetic.main.activity_integral_qr.*

import org.greenrobot.eventbus.Subscribe

class IntegralQrActivity : BaseActivity() {

    var familyName: String=""
    var qrStr: String=""
    var isSend:Boolean = false

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads, or the screen gets no
         * family name, QR string or send flag.
         */
        fun startIntegralQrActivity(context: Context,familyName:String,qrStr:String,isSend:Boolean) {
            val intent = Intent(context, IntegralQrActivity::class.java)
            intent.apply {
                putExtra("familyName", familyName)
                putExtra("qrStr", qrStr)
                putExtra("isSend", isSend)
            }
            context.startActivity(intent)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_qr)
        familyName=intent.getStringExtra("familyName")
        qrStr=intent.getStringExtra("qrStr")
        // A missing isSend extra falls back to false, which selects the cost variant below.
        isSend=intent.getBooleanExtra("isSend",false)
        // Registration is paired with unRegister in onDestroy, so messages reach this screen only
        // between onCreate and onDestroy.
        EventBusUtils.register(this)
        tvFamilyName!!.text=familyName
        // Stored user info is required: each !! throws if UserInfoUtils has no user.
        tvId!!.text="ID:${UserInfoUtils.getUserInfo()!!._id}"
        tvNickName!!.text=UserInfoUtils.getUserInfo()!!.nickname
        GlideAttach.loadCircleTransForm(this,ivHeader,UserInfoUtils.getUserInfo()!!.avatar)
        // The QR bitmap is built directly from qrStr, so the image encodes exactly the string the
        // caller passed in.
        ivQr.setImageBitmap(QRUtil.getQRCodeBmp(qrStr))

        // A true flag shows the send title and send icon; false shows the cost title and cost
        // icon.
        if(isSend){
            family_title.text="领积分"
            ivRechargeQrTag.background = resources.getDrawable(R.mipmap.icon_integral_send)
        }else{
            family_title.text="用积分"
            ivRechargeQrTag.background = resources.getDrawable(R.mipmap.icon_integral_cost)
        }
        family_return.setOnClickListener { finish() }
    }

    @Subscribe
    fun onEventMainThread(message: EventBusMessage) {
        // Keys 161 and 162 both close the screen, and every other key is ignored.
        when(message.key){
            161->{
                finish()
            }
            162->{
                finish()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unRegister(this)
    }
}
