/*
 * Renders one row of an invite-user list. Each constructor inflates item_inviteuser into the view
 * itself, and setData then fills the row from an InviteUserListResult.DataBean. The row's place in
 * the list picks a rounded background, so that stacked rows read as one card. The isFromUser flag
 * switches the right-hand text between the row's creation date and a fixed label.
 */
package com.galvotra.daiwa.family.info.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.InviteUserListResult
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.utils.TimeStampUtils

class InviteUserItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.item_inviteuser, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_inviteuser, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.item_inviteuser, this)
    }

    /**
     * Each child is looked up by id on every call. The position argument is zero-based and size is
     * the row count. For example, with size 3, positions 0, 1 and 2 get the top, center and bottom
     * backgrounds. With size 1, position 0 matches the first branch and gets the background
     * rounded on both ends.
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: InviteUserListResult.DataBean, position: Int, isFromUser: Boolean,size:Int) {
        if (position==0 && position==size-1){
            findViewById<LinearLayout>(R.id.llParent).setBackgroundResource(R.drawable.xml_wihte_radio_bg)
        }else if (position==0){
            findViewById<LinearLayout>(R.id.llParent).setBackgroundResource(R.drawable.xml_wihte_radio__top_bg)
        }else if (position==size-1){
            findViewById<LinearLayout>(R.id.llParent).setBackgroundResource(R.drawable.xml_wihte_radio_buttom_bg)
        }else{
            findViewById<LinearLayout>(R.id.llParent).setBackgroundResource(R.drawable.xml_wihte_radio_center_bg)
        }
        // The shown number is one-based, so position 0 displays 1.
        findViewById<TextView>(R.id.tvPosition).text=(position+1).toString()
        GlideAttach.loadCircleTransForm(getContext(), findViewById<ImageView>(R.id.iv_header),data.avatar)
        findViewById<TextView>(R.id.tvName).text=data.nickname
        if (isFromUser){
            findViewById<TextView>(R.id.tvNum).text=TimeStampUtils.timeStampToString("yyyy-MM-dd",data.createTime)
            findViewById<ImageView>(R.id.ivRight).visibility= View.GONE
        }else{
            findViewById<TextView>(R.id.tvNum).text="查看"
        }
    }
}
