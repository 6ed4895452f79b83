/*
 * Shows one reward rule row. Each constructor inflates item_setscore_reward into the view, and
 * setData writes a single sentence into tvContent built from a FamilyRewardList.DataBean.
 */
package com.galvotra.daiwa.family.info.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.FamilyRewardList

class SetScoreRewardItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.item_setscore_reward, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_setscore_reward, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.item_setscore_reward, this)
    }

    /**
     * The text starts with the one-based position, followed by a fixed phrase around data.userNum.
     * The type decides the reward part: 1 uses title, 2 uses value plus a fixed score label, and 3
     * checks data.flag, using value when flag is 1 and title otherwise. Any other type leaves
     * tvContent unchanged. For example, position 2 with type 2 gives text that starts with 3.
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: FamilyRewardList.DataBean, position: Int, type: Int) {
        if (type == 1) {
            findViewById<TextView>(R.id.tvContent).text = (position + 1).toString() + " 每邀请" + data.userNum + "人,奖" + data.title
        } else if (type == 2) {
            findViewById<TextView>(R.id.tvContent).text = (position + 1).toString() + " 每邀请" + data.userNum + "人,奖" + data.value + "达人分数"
        } else if (type == 3) {
            if (data.flag == 1) {
                findViewById<TextView>(R.id.tvContent).text = (position + 1).toString() + " 每邀请" + data.userNum + "人,奖" + data.value + "达人分数"
            } else {
                findViewById<TextView>(R.id.tvContent).text = (position + 1).toString() + " 每邀请" + data.userNum + "人,奖" + data.title
            }
        }
    }
}
