/*
 * Renders one row of an integral history list from a RechargeUserMingxiResult and opens the detail
 * screen when the row is tapped. Each constructor inflates item_integral_user_deslist into this
 * layout; setData then fills the type, score, store name and time and replaces the click listener,
 * so it can run again when the row is reused.
 */
package com.galvotra.daiwa.integral.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.galvotra.daiwa.R
import com.galvotra.daiwa.integral.activity.IntegralDtialsActivity
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult

import dk.zenvenix.utils.TimeStampUtils

import kotlinx.android.synthetic.main.item_integral_user_deslist.view.*

class IntegralUserDesListItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_integral_user_deslist, this);
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_integral_user_deslist, this);
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.item_integral_user_deslist, this);
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: RechargeUserMingxiResult, isUser: Boolean) {
        // Only these two type codes set the label and score. The score is session.amount cut to an
        // Int and divided by 100 with integer division before the sign is prepended, since
        // division binds tighter than string concatenation: 1250 shows as "+12" and 99 as "+0".
        if(data.type == "INTEGRAL_SEND"){//领取积分
            tvType.text = "领积分"
            if (data.session.amount >= 0) {
                tvScore.text = "+" + data.session.amount.toInt() / 100
            } else {
                tvScore.text = "-" + data.session.amount.toInt() / 100
            }
            tvScore.setTextColor(resources.getColor(R.color.qusnap_timeline_del_backgound_color))
        }else if(data.type == "INTEGRAL_COST"){//使用积分
            tvScore.text = "-" + data.session.amount.toInt() / 100
            tvType.text = "用积分"
            tvScore.setTextColor(resources.getColor(R.color.black))
        }
        // TextUtils.isEmpty treats null and "" alike, so either shows the all-stores text.
        if(TextUtils.isEmpty(data.session.sName)){
            tvStoreName.text = "门店:  所有门店"
        }else{
            tvStoreName.text = "门店:  " + data.session.sName
        }
        tvCreatTime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss", data.createTime)
        // The listener captures this call's data and isUser, so a reused row opens the record it
        // shows now.
        llItemView.setOnClickListener {
            IntegralDtialsActivity.startIntegralDtialsActivity(context, data._id, isUser)
        }
    }
}
