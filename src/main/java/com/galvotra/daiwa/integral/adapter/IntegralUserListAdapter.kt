/*
 * Binds RechargeUserDesResult records to IntegralUserItemView rows: getItemView makes a fresh row
 * and refreshItemView hands it the record, leaving all text and freeze or unfreeze handling to the
 * row.
 */
package com.galvotra.daiwa.integral.adapter

import android.content.Context

import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserItemView
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult

class IntegralUserListAdapter : BaseListAdapter<RechargeUserDesResult, IntegralUserItemView>(){
    override fun refreshItemView(itemView: IntegralUserItemView, data: RechargeUserDesResult, position: Int) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?, viewType: Int): IntegralUserItemView {
        return IntegralUserItemView(context)
    }
}
