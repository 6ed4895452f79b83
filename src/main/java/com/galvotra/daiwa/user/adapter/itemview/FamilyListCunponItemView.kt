/*
 * Shows one family entry as a list row by inflating a fixed layout into this RelativeLayout in
 * each constructor, then filling it through setData. setData writes the entry's nickname and
 * rounded avatar and makes the parent layout open MyCunponActivity with that entry's id and
 * nickname. The view keeps no state of its own between calls.
 */
package com.galvotra.daiwa.user.adapter.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult
import com.galvotra.daiwa.user.activity.MyCunponActivity

import dk.zenvenix.glide.GlideAttach

class FamilyListCunponItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.layout_familylist_cunpon_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.layout_familylist_cunpon_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.layout_familylist_cunpon_item, this)
    }

    /**
     * Call this on every bind. Each call sets a new click listener, so a reused row opens the
     * activity for the data it was given last.
     */
    fun setData(data: MyFamilyListResult.Data) {
        this.findViewById<LinearLayout>(R.id.llParent).setOnClickListener {
            MyCunponActivity.startMyCunponActivity(context,data.get_id(),data.getBabyNick())
        }
        this.findViewById<TextView>(R.id.tvFamilyName).text = data.getBabyNick()
        GlideAttach.loadRoundTransForm(context,this.findViewById<ImageView>(R.id.ivFamilyAvater),data.getAvatar(),R.mipmap.img_user_default_avatar,3)
    }

}
