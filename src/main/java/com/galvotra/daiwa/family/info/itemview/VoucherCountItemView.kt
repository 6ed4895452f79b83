/*
 * Shows one voucher count row. Each constructor inflates item_vouchercount into the view, and
 * setData copies the bean's title into tvTitle and its count into voucherCount.
 */
package com.galvotra.daiwa.family.info.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.FamilyActiveCountResult

class VoucherCountItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.item_vouchercount, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.item_vouchercount, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.item_vouchercount, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: FamilyActiveCountResult.DataBean.VoucherCountBean, position: Int) {
        findViewById<TextView>(R.id.tvTitle).text = data.title
        // The count is turned into text and followed by a fixed unit suffix, so a count of 4 shows
        // 4 and then the suffix.
        findViewById<TextView>(R.id.voucherCount).text = data.count.toString() + "张"
    }
}
