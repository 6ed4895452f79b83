/*
 * Shows one customer's stored-value account row with the user id, combined balance and a status
 * button that freezes or unfreezes the account. Status 1 offers freezing; any other status offers
 * unfreezing. A freeze tap opens a remark dialog and calls the freeze API only with a non-empty
 * remark, while an unfreeze tap calls its API at once. On success each path flips data.status
 * locally and posts EventBusUtils event 160; dongJieDialog keeps the open dialog so the freeze
 * callback can dismiss it.
 */
package com.galvotra.daiwa.recharge.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.DongjieRemarkDialog

import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback

import kotlinx.android.synthetic.main.item_recharge_user.view.*

class RechargeUserItemView: RelativeLayout {
    constructor(context: Context?): super(context) {
        inflate(context,R.layout.item_recharge_user,this)
    }
    constructor(context:Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context,R.layout.item_recharge_user,this)
    }
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context,R.layout.item_recharge_user,this)
    }
    // Assigned before the dialog is shown, so it is set by the time the freeze callback
    // dereferences it; a later freeze tap on this view replaces it.
    var dongJieDialog: DongjieRemarkDialog? =null


    fun setData(data: RechargeUserDesResult){
        tvUserId.text=data.userId.toString()
        // The displayed balance is money plus sendMoney, and the result of BigDecimalUtils.add
        // goes straight into the text.
        tvUserMoney.text= BigDecimalUtils.add(data.money,data.sendMoney)
        // Only 1 counts as active; 2 and every other value show the unfreeze style and label.
        if(data.status==1){
            tvStatus.background=resources.getDrawable(R.drawable.xml_input_invite_btn_bg)
            tvStatus.text="冻结储值"
            tvStatus.setTextColor(resources.getColor(R.color.white))
        }else{
            tvStatus.background=resources.getDrawable(R.drawable.cunpon_yidongjie_bg)
            tvStatus.text="解冻储值"
            tvStatus.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
        }
        // data.status is read at click time, not bind time, so after a successful call flips it,
        // the next tap takes the other path even though the button's look only changes when
        // setData runs again.
        tvStatus.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(data.status==1){
                    var dialog=DongjieRemarkDialog(context,object :DongjieRemarkDialog.Dongjie{
                        override fun dongJie(rmark: String?) {
                            // A null or empty remark is rejected with a toast and no request, and
                            // the dialog stays open.
                            if(!TextUtils.isEmpty(rmark)){
                                // The request sends the access token, babyId, userId and remark,
                                // and its callbacks run later, after the dialog has been shown.
                                BabyApi.rechargeFreeze(UserInfoUtils.getAccessToken(),data.babyId,data.userId,rmark).enqueue(object : RequestCallback<BaseResult>{
                                    override fun onRequestSucceed(result: BaseResult?) {
                                        PromptUtils.showToast("冻结成功")
                                        dongJieDialog!!.dismiss()
                                        // Setting status 2 here sends the next tap of this row
                                        // down the unfreeze path.
                                        data.status=2
                                        EventBusUtils.build(160).post()
                                    }
                                    // The server message is shown and the dialog is left open, so
                                    // the user can try again.
                                    override fun onRequestFail(result: BaseResult?) {
                                        PromptUtils.showToast(result!!.msg)
                                    }
                                    // A cancelled request is ignored, with no toast and no status
                                    // change.
                                    override fun onRequestCancel() {
                                    }
                                })
                            }else{
                                PromptUtils.showToast("冻结理由不能为空")
                            }
                        }
                    })
                    dongJieDialog=dialog
                    // The value 50 is passed to setMaxLength before show, so the limit is in place
                    // from the start.
                    dongJieDialog?.setMaxLength(50)
                    dongJieDialog?.show()
                }else{
                    // Unfreezing needs no remark; on success status goes back to 1, so the next
                    // tap opens the freeze dialog.
                    BabyApi.rechargeUnfreeze(UserInfoUtils.getAccessToken(),data.babyId,data.userId).enqueue(object : RequestCallback<BaseResult>{
                        override fun onRequestSucceed(result: BaseResult?) {
                            PromptUtils.showToast("解冻成功")
                            data.status=1
                            EventBusUtils.build(160).post()
                        }
                        override fun onRequestFail(result: BaseResult?) {
                            PromptUtils.showToast(result!!.msg)
                        }
                        override fun onRequestCancel() {
                        }
                    })
                }
            }
        })
    }

}
