/*
 * Shows each store's name in a RecyclerView row and opens the store settings screen when a row is
 * tapped. setNewsFeedList stores the list and redraws all rows, and getItemCount reports zero
 * until it is called. Row backgrounds cycle through three images by position. Each row's click
 * sends its store as a Serializable extra through the hosting StoreListActivity with
 * startActivityForResult, so results return to that activity.
 */
package com.galvotra.daiwa.store.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.store.activity.SettingStoreActivity
import com.galvotra.daiwa.store.activity.StoreListActivity

import java.io.Serializable

class StoreListAdapter(context: Context) : BaseSearchAdapter<StoreListAdapter.CunponViewHolder, StoreDesResult>(context) {
    /**
     * Null until setNewsFeedList runs; getItemCount then reports 0, so no row is bound against a
     * null list.
     */
    private var dataBeanList: java.util.ArrayList<StoreDesResult>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {

        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_store_list, parent, false)
        return CunponViewHolder(itemView)
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later edits to it appear only after
     * another notify call.
     */
    fun setNewsFeedList(newsFeedList: java.util.ArrayList<StoreDesResult>) {

        this.dataBeanList = newsFeedList
        notifyDataSetChanged()
    }


    /**
     * Every store gets 0, so this id cannot tell rows apart.
     */
    override fun getId(dataBean: StoreDesResult): Long {
        return 0
    }

    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        val storeDesResult = dataBeanList!![position]
        holder.tvStoreName!!.text = storeDesResult.name
        // Position 0 gives i=1 and bg_1, position 1 gives bg_2, position 2 gives bg_3, and
        // position 3 returns to bg_1.
        val i = (position + 1) % 3
        if (i == 0){
            holder.rlStoreParent!!.setBackgroundResource(R.mipmap.bg_3)
        }else if (i == 1){
            holder.rlStoreParent!!.setBackgroundResource(R.mipmap.bg_1)
        }else if (i == 2){
            holder.rlStoreParent!!.setBackgroundResource(R.mipmap.bg_2)
        }
        // The cast throws ClassCastException unless the adapter was built with a StoreListActivity
        // context.
        holder.rlStoreParent!!.setOnClickListener {
            val intent = Intent(mContext, SettingStoreActivity::class.java)
            intent.putExtra("storeDesResult", storeDesResult as Serializable)
            (mContext as StoreListActivity).startActivityForResult(intent, 10003)
        }
    }

    override fun getItemCount(): Int {
        return if (this.dataBeanList == null) 0 else this.dataBeanList!!.size
    }

    /**
     * Both views are found once per inflated row and reused on every rebind.
     */
    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlStoreParent: RelativeLayout? = null
        var tvStoreName: TextView? = null
        init {
            rlStoreParent = itemView.findViewById(R.id.rlStoreParent)
            tvStoreName = itemView.findViewById(R.id.tvStoreName)
        }
    }

    override fun onStop() {

    }
}
