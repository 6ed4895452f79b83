/*
 * Builds a coupon row view. Whichever of the three constructors the framework or code calls, it
 * inflates layout_cunpon directly into this RelativeLayout. The layout's children therefore become
 * this view's own children and exist before any data is bound.
 */
package com.galvotra.daiwa.family.info.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.CunponResult

class RewardSelectCunponItemView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.layout_cunpon, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.layout_cunpon, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.layout_cunpon, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: CunponResult) {
    }
}
