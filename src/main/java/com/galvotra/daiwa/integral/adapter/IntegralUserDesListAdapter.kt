/*
 * Binds RechargeUserMingxiResult records to IntegralUserDesListItemView rows, handing each row the
 * isUser flag fixed when the adapter is built.
 */
package com.galvotra.daiwa.integral.adapter

import android.content.Context

import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.integral.itemview.IntegralUserDesListItemView
import com.galvotra.daiwa.lib.net.result.RechargeUserMingxiResult

class IntegralUserDesListAdapter : BaseListAdapter<RechargeUserMingxiResult, IntegralUserDesListItemView>{

    /**
     * Set once by the constructor and passed unchanged to every row, which forwards it when the
     * row is tapped.
     */
    var isUser = false

    constructor(isUser: Boolean){
        this.isUser = isUser
    }

    override fun refreshItemView(itemView: IntegralUserDesListItemView, data: RechargeUserMingxiResult, position: Int) {
        itemView.setData(data,isUser)
    }

    override fun getItemView(context: Context?, viewType: Int): IntegralUserDesListItemView {
        return IntegralUserDesListItemView(context)
    }
}
