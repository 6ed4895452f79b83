/*
 * Binds detail records to RechargeUserDesListItemView rows, building one view per row and passing
 * the adapter's isUser flag into every refresh, so each row opens its details screen with that
 * flag.
 */
package com.galvotra.daiwa.recharge.adapter

import android.content.Context

import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult
import com.galvotra.daiwa.recharge.itemview.RechargeUserDesListItemView

/**
 * isUser is mutable, but a change only reaches rows bound after it.
 */
class RechargeUserDesListAdapter(var isUser: Boolean) : BaseListAdapter<RechargeUserMingxiResult, RechargeUserDesListItemView>() {

    override fun getItemView(context: Context?, viewType: Int): RechargeUserDesListItemView {
        return RechargeUserDesListItemView(context)
    }

    override fun refreshItemView(itemView: RechargeUserDesListItemView, data: RechargeUserMingxiResult, position: Int) {
        itemView.setData(data, isUser)
    }
}
