/*
 * Lists managers by nickname and rounded avatar, each row with a checkbox. At bind time the
 * checkbox is set from the store counter that matches the current operation. Ticking the box or
 * tapping the row reports the position and the new checked state to the AllSelect listener.
 * setOperation does not refresh any rows, so it should be called before the list is set with
 * setNewsFeedList.
 */
package com.galvotra.daiwa.store.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.SettingStoreManagerListResult

import dk.zenvenix.glide.GlideAttach

class StoreSettingManagerAdapter(context: Context) : BaseSearchAdapter<StoreSettingManagerAdapter.CunponViewHolder, SettingStoreManagerListResult.DataBean>(context) {
    /**
     * While null, row taps do nothing, and checkbox clicks only toggle the box without reporting.
     */
    private var allSelect: AllSelect? = null
    private var dataBeanList: java.util.ArrayList<SettingStoreManagerListResult.DataBean>? = null
    private var operation: Int = 0//1赠送卡券，2充值，3赠送积分

    /**
     * Rows already bound keep their old check state until they are bound again.
     */
    fun setOperation(operation: Int) {
        this.operation = operation
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {

        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_store_setting_manager, parent, false)
        return CunponViewHolder(itemView)
    }

    fun setNewsFeedList(newsFeedList: ArrayList<SettingStoreManagerListResult.DataBean>) {

        this.dataBeanList = newsFeedList
        notifyDataSetChanged()
    }


    /**
     * Returns 0 for every entry, so the id gives no identity.
     */
    override fun getId(dataBean: SettingStoreManagerListResult.DataBean): Long {
        return 0
    }

    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        val dataBean = dataBeanList!![position]
        // The checkbox has already toggled itself by the time this runs, so isChecked is the new
        // state.
        holder.checkSelect!!.setOnClickListener {
            if (allSelect != null) {
                allSelect!!.selectPosition(position, holder.checkSelect!!.isChecked)
            }
        }
        // The row tap flips the box by hand and then reports, so both paths send the listener the
        // same value.
        holder.itemView.setOnClickListener {
            if (allSelect != null) {
                holder.checkSelect!!.isChecked = !holder.checkSelect!!.isChecked
                allSelect!!.selectPosition(position, holder.checkSelect!!.isChecked)
            }
        }
        // With operation 2, recharge 5 checks the box and recharge 0 clears it. With a store
        // present and any other operation value, no branch runs and the box keeps its earlier,
        // possibly recycled, state. With no store, the box is always cleared.
        if (dataBean.store != null) {
            if (operation == 1) {
                holder.checkSelect!!.isChecked = dataBean.store!!.voucher > 0
            } else if (operation == 2) {
                holder.checkSelect!!.isChecked = dataBean.store!!.recharge > 0
            } else if (operation == 3) {
                holder.checkSelect!!.isChecked = dataBean.store!!.integral > 0
            }
        } else {
            holder.checkSelect!!.isChecked = false
        }
        // The avatar is loaded from headImg, with the default avatar resource also passed in.
        GlideAttach.loadRoundTransForm(mContext, holder.ivHeader, dataBean.headImg, R.mipmap.img_user_default_avatar, 3)
        holder.tvName!!.text = dataBean.nickname

    }

    /**
     * Reports 0 until a list has been set.
     */
    override fun getItemCount(): Int {
        return if (this.dataBeanList == null) 0 else this.dataBeanList!!.size
    }

    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkSelect: CheckBox? = null
        var ivHeader: ImageView? = null
        var tvName: TextView? = null
        init {
            checkSelect = itemView.findViewById(R.id.cbSelect)
            ivHeader = itemView.findViewById(R.id.ivHeader)
            tvName = itemView.findViewById(R.id.tvName)
        }
    }

    override fun onStop() {

    }

    /**
     * The position passed is the one captured when the row was bound.
     */
    interface AllSelect {
        fun selectPosition(position: Int, select: Boolean)
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setAllSelect(allSelect: AllSelect) {
        this.allSelect = allSelect
    }
}
