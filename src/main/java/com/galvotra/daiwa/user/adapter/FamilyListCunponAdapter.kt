package com.galvotra.daiwa.user.adapter

import android.content.Context

import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult
import com.galvotra.daiwa.user.adapter.itemview.FamilyListCunponItemView

/**
 * The families in which I hold coupons; a row opens that family's coupons (MyCunponActivity).
 */
class FamilyListCunponAdapter : BaseListAdapter<MyFamilyListResult.Data, FamilyListCunponItemView>() {
    override fun refreshItemView(itemView: FamilyListCunponItemView, data: MyFamilyListResult.Data, position: Int) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?, viewType: Int): FamilyListCunponItemView {
        return FamilyListCunponItemView(context)
    }
}
