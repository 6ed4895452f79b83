/*
 * Renders one stored-value ledger entry as a list row with a type label, signed amount, bonus
 * line, store name and time, and makes the row open the details screen. Each of the three
 * constructors inflates the same layout into the view itself, so the synthetic view references
 * used by setData exist whichever constructor ran. Only the types RECHARGE_SEND and RECHARGE_COST
 * change the type, amount and bonus views.
 */
package com.galvotra.daiwa.recharge.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.lib.utils.BigDecimalUtils
import com.galvotra.daiwa.recharge.activity.RechargeDtialsActivity

import dk.zenvenix.utils.TimeStampUtils

import kotlinx.android.synthetic.main.item_recharge_user_deslist.view.*

class RechargeUserDesListItemView :RelativeLayout{
    constructor(context: Context?): super(context) {
        inflate(context,R.layout.item_recharge_user_deslist,this)
    }
    constructor(context:Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context,R.layout.item_recharge_user_deslist,this)
    }
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        inflate(context,R.layout.item_recharge_user_deslist,this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: RechargeUserMingxiResult, isUser: Boolean){
        // A non-negative amount gets an explicit "+" prefix, so zero shows as "+" plus the
        // formatted zero; a negative amount is shown as formatted, with no prefix.
        if(data.type=="RECHARGE_SEND"){
            tvType.text="充值"
            tvSendMoney.visibility=View. VISIBLE
            if(data.session.amount>=0){
                tvMoney.text="+" + BigDecimalUtils.format(data.session.amount, 2)
            }else{
                tvMoney.text=BigDecimalUtils.format(data.session.amount, 2)
            }
            // The bonus line is hidden only when send is exactly 0.0. A positive value gets "+ "
            // and a negative one no prefix. A NaN matches none of the branches and stays visible
            // from the earlier assignment.
            if(data.session.send==0.0){
                tvSendMoney.visibility=View. GONE
            }else if(data.session.send>0){
                tvSendMoney.visibility=View. VISIBLE
                tvSendMoney.text="赠送：+ " + BigDecimalUtils.format(data.session.send, 2)
            }else if(data.session.send<0){
                tvSendMoney.visibility=View. VISIBLE
                tvSendMoney.text="赠送："  + BigDecimalUtils.format(data.session.send, 2)
            }
            tvMoney.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))

        }else if (data.type== "RECHARGE_COST"){
            // The amount is prefixed with "-" without checking its sign, and the bonus line is
            // always hidden for this type.
            tvMoney.text="-" + BigDecimalUtils.format(data.session.amount, 2)
            tvSendMoney.visibility= View.GONE
            tvType.text="消费"
            tvMoney.setTextColor(resources.getColor(R.color.black))
        }
        // TextUtils.isEmpty is true for both null and "", so either case shows the all-stores
        // label.
        if(TextUtils.isEmpty(data.session.sName)){
            tvStoreName.text="门店:  所有门店"
        }else{
            tvStoreName.text="门店:  ${data.session.sName}"
        }
        // createTime is formatted with the fixed pattern; its unit and time zone come from
        // TimeStampUtils.
        tvCreatTime.text= TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss",data.createTime)

        // The listener is replaced on every bind and captures this entry's _id and the current
        // isUser, so a recycled row always opens the entry last bound to it.
        llItemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
               RechargeDtialsActivity.startRechargeDtialsActivity(context,data._id,isUser)
            }
        })
    }
}
