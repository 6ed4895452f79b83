/*
 * Shows one user's integral balance and a button that freezes or unfreezes it through BabyApi.
 * setData writes the user id, the balance divided by 100 and a button style chosen by data.status,
 * then sets a click listener that reads data.status again at click time. Status 1 opens a
 * DongjieRemarkDialog for a reason before calling integralFreeze; any other status calls
 * integralUnfreeze at once. Success sets data.status to 2 after a freeze or 1 after an unfreeze
 * and posts EventBusUtils event 163; the button's look changes only when setData runs again.
 */
package com.galvotra.daiwa.integral.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog

import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import kotlinx.android.synthetic.main.item_integral_user.view.*

class IntegralUserItemView : RelativeLayout {
    // Holds the dialog from the latest freeze click so the request callback can dismiss it after
    // success.
    var dongJieDialog: DongjieRemarkDialog? = null
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_integral_user, this);
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_integral_user, this);
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_integral_user, this);
    }

    fun setData(data: RechargeUserDesResult){
        tvUserId.text = data.userId.toString()
        // Integer division drops the remainder, so an integral of 1999 shows as 19.
        tvUserMoney.text = (data.integral.toInt() / 100).toString()
        // Status 1 shows the freeze action; every other value, including the 2 written after a
        // freeze, shows the unfreeze action.
        if(data.status == 1){
            tvStatus.setBackground(resources.getDrawable(R.drawable.xml_input_invite_btn_bg))
            tvStatus.text = "冻结积分"
            tvStatus.setTextColor(resources.getColor(R.color.white))
        }else{
            tvStatus.setBackground(resources.getDrawable(R.drawable.cunpon_yidongjie_bg))
            tvStatus.text = "解冻积分"
            tvStatus.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
        }
        tvStatus.setOnClickListener {
            if(data.status == 1){//点击冻结
                dongJieDialog = DongjieRemarkDialog(context, object : DongjieRemarkDialog.Dongjie {
                    override fun dongJie(s: String?) {
                        // An empty or null reason sends no request, only a toast.
                        if(!TextUtils.isEmpty(s)){
                            BabyApi.integralFreeze(UserInfoUtils.getAccessToken(), data.babyId, data.userId, s).enqueue(object : RequestCallback<BaseResult> {
                                override fun onRequestSucceed(result: BaseResult?) {
                                    PromptUtils.showToast("冻结成功")
                                    dongJieDialog!!.dismiss()
                                    // The bound record is changed in place, so the next click on
                                    // this row takes the unfreeze branch even before the list is
                                    // refreshed.
                                    data.status = 2
                                    EventBusUtils.build(163).post()
                                }

                                override fun onRequestFail(result: BaseResult?) {
                                    PromptUtils.showToast(result!!.msg)
                                }

                                // A cancelled request shows nothing and leaves data.status
                                // unchanged.
                                override fun onRequestCancel() {

                                }

                            })
                        }else{
                            PromptUtils.showToast("冻结理由不能为空")
                        }
                    }
                })
                if (dongJieDialog != null) {
                    dongJieDialog!!.setMaxLength(50)
                }
                if (dongJieDialog != null) {
                    dongJieDialog!!.show()
                }
            }else{
                BabyApi.integralUnfreeze(UserInfoUtils.getAccessToken(),data.babyId,data.userId).enqueue(object : RequestCallback<BaseResult> {
                    override fun onRequestSucceed(result: BaseResult?) {
                        PromptUtils.showToast("解冻成功")
                        // Setting status back to 1 makes the next click open the reason dialog
                        // again.
                        data.status = 1
                        EventBusUtils.build(163).post()
                    }

                    override fun onRequestFail(result: BaseResult?) {
                        PromptUtils.showToast(result!!.msg)
                    }

                    override fun onRequestCancel() {

                    }
                })
            }
        }
    }

}
