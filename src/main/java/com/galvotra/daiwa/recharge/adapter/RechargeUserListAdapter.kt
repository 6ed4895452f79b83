/*
 * Binds RechargeUserDesResult records to RechargeUserItemView rows; viewType is ignored, so every
 * row uses the same view, and each refresh calls setData, which also rewires that row's freeze and
 * unfreeze button.
 */
package com.galvotra.daiwa.recharge.adapter

import android.content.Context

import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.lib.net.result.RechargeUserDesResult
import com.galvotra.daiwa.recharge.itemview.RechargeUserItemView

class RechargeUserListAdapter : BaseListAdapter<RechargeUserDesResult, RechargeUserItemView>() {

    override fun getItemView(context: Context?, viewType: Int): RechargeUserItemView {
        return RechargeUserItemView(context)
    }

    override fun refreshItemView(itemView: RechargeUserItemView, data: RechargeUserDesResult, position: Int) {
        itemView.setData(data)
    }
}
