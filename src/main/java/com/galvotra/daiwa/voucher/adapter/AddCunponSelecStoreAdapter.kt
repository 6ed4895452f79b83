/*
 * Shows a list of stores, each row with a checkbox and a name, and sets each checkbox from the
 * item's isSelected flag when the row binds. A tap on the checkbox or on the whole row is passed
 * to the registered AllSelect listener with the row position and the checkbox's new checked state.
 * The adapter never writes isSelected back, so the listener has to update the model for a choice
 * to survive a rebind. Call setNewsFeedList before rows bind and setAllSelect before taps are
 * expected to do anything.
 */
package com.galvotra.daiwa.voucher.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.StoreDesResult

import java.util.ArrayList

/**
 * 选择使用门店
 */
class AddCunponSelecStoreAdapter : BaseSearchAdapter<AddCunponSelecStoreAdapter.CunponViewHolder, StoreDesResult> {
    /**
     * Holds the caller's list by reference and stays null until setNewsFeedList, so getItemCount
     * reports 0 before then.
     */
    private var dataBeanList: ArrayList<StoreDesResult>? = null
    private var allSelect: AllSelect? = null

    constructor(context: Context) : super(context)

    /**
     * Callback for selection changes: position is the adapter position the row was bound with, and
     * select is the checkbox state after the tap.
     */
    interface AllSelect {
        fun selectPosition(position: Int, select: Boolean)
    }

    override fun getId(dataBean: StoreDesResult): Long {
        return 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.layout_addcunpon_selectstore, parent, false)
        var cunponViewHolder = CunponViewHolder(view)
        return cunponViewHolder
    }

    fun setNewsFeedList(newsFeedList: ArrayList<StoreDesResult>) {
        dataBeanList = newsFeedList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        // The click listeners below capture this position, so they report the index the row had
        // when it was last bound.
        var stateResult = dataBeanList!!.get(position)
        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state.
        holder.checkSelect!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (allSelect != null) {
                    allSelect!!.selectPosition(position, holder.checkSelect!!.isChecked)
                }
            }
        })
        // A row tap toggles the checkbox by hand and then reports it. Without a listener, a row
        // tap changes nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (allSelect != null) {
                    holder.checkSelect!!.setChecked(!holder.checkSelect!!.isChecked())
                    allSelect!!.selectPosition(position, holder.checkSelect!!.isChecked)
                }
            }

        })
        // The checkbox always takes its state from the model on bind, so a tap that the listener
        // does not record in isSelected is undone when the row is rebound or recycled.
        if (stateResult.isSelected) {
            holder.checkSelect!!.setChecked(true)
        } else {
            holder.checkSelect!!.setChecked(false)
        }
        holder.tvName!!.setText(stateResult.name)


    }

    override fun getItemCount(): Int {
        return if (dataBeanList == null) 0 else dataBeanList!!.size
    }

    fun setAllSelect(allSelect: AllSelect) {
        this.allSelect = allSelect
    }

    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkSelect: CheckBox? = null
        var tvName: TextView? = null

        /**
         * Views are looked up once per holder and reused across bindings.
         */
        init {
            checkSelect = itemView.findViewById(R.id.cbSelect) as CheckBox?
            tvName = itemView.findViewById(R.id.tv_name) as TextView?
        }

    }

    override fun onStop() {
    }
}
