/*
 * Binds voucher statistics rows into a RecyclerView list. Each row is a map whose "VOUCHER_COST"
 * and "VOUCHER_SEND" entries fill the cost and send counts. Both entries share the title,
 * store-name and send-state views. The list is installed by setNewsFeedList, then extended by
 * addNewsFeedList or emptied by clear, and each of these refreshes the whole list.
 */
package com.galvotra.daiwa.voucher.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult

class SearchTongjiAdapter(context: Context) : BaseSearchAdapter<SearchTongjiAdapter.CunponViewHolder, SearchTongjiResult.DataBean>(context) {

    /**
     * Null until setNewsFeedList runs. It holds the caller's list itself, so addNewsFeedList and
     * clear change that same list.
     */
    private var dataBeanList: ArrayList<LinkedHashMap<String, SearchTongjiResult.DataBean>>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_ming_tongji, parent, false)
        return CunponViewHolder(itemView)
    }

    /**
     * Example: a row with only VOUCHER_COST of count 3 and send 0 shows 3 as the cost, shows the
     * send count and its label, and sets the send count text to "0".
     */
    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        val bean = dataBeanList!![position]
        if (bean.containsKey("VOUCHER_COST")) {
            val tongjiCost = bean["VOUCHER_COST"] as SearchTongjiResult.DataBean
            holder.tvCostNum!!.text = tongjiCost.getCount().toString()
            holder.tvCunponTitle!!.text = tongjiCost.getTitle()
            // An empty or null store name shows the fixed all-stores label instead.
            if (TextUtils.isEmpty(tongjiCost.getSName())) {
                holder.tvStoreName!!.text = "所有门店"
            } else {
                holder.tvStoreName!!.text = tongjiCost.getSName()
            }
            // A send value of 1 shows tvSend in place of the send count and its label. Any other
            // value shows the count and label and hides tvSend.
            if (tongjiCost.send == 1) {
                holder.tvSendNum!!.visibility = View.GONE
                holder.tvSendName!!.visibility = View.GONE
                holder.tvSend!!.visibility = View.VISIBLE
            } else {
                holder.tvSendNum!!.visibility = View.VISIBLE
                holder.tvSendName!!.visibility = View.VISIBLE
                holder.tvSend!!.visibility = View.GONE
            }
        } else {
            // Only the count is reset here. The title, store name and visibility keep what the
            // reused holder last showed unless the send entry sets them.
            holder.tvCostNum!!.text = "0"
        }
        // This runs after the cost branch, so when both keys exist the send entry's title, store
        // name and send state are the ones shown.
        if (bean.containsKey("VOUCHER_SEND")) {
            val tongjiSend = bean["VOUCHER_SEND"] as SearchTongjiResult.DataBean
            holder.tvSendNum!!.text = tongjiSend.getCount().toString()
            holder.tvCunponTitle!!.text = tongjiSend.getTitle()
            if (TextUtils.isEmpty(tongjiSend.getSName())) {
                holder.tvStoreName!!.text = "所有门店"
            } else {
                holder.tvStoreName!!.text = tongjiSend.getSName()
            }
            if (tongjiSend.send == 1) {
                holder.tvSendNum!!.visibility = View.GONE
                holder.tvSendName!!.visibility = View.GONE
                holder.tvSend!!.visibility = View.VISIBLE
            } else {
                holder.tvSendNum!!.visibility = View.VISIBLE
                holder.tvSendName!!.visibility = View.VISIBLE
                holder.tvSend!!.visibility = View.GONE
            }
        } else {
            holder.tvSendNum!!.text = "0"
        }
    }

    /**
     * setNewsFeedList must have been called first; while the list is null, the !! throws a
     * NullPointerException.
     */
    fun addNewsFeedList(newsFeedList: List<LinkedHashMap<String, SearchTongjiResult.DataBean>>) {
        dataBeanList!!.addAll(newsFeedList)
        notifyDataSetChanged()
    }

    override fun onStop() {

    }

    /**
     * Does nothing, not even a refresh, while no list is set.
     */
    fun clear() {
        if (dataBeanList != null) {
            dataBeanList!!.clear()
            notifyDataSetChanged()
        }
    }

    fun setNewsFeedList(newsFeedList: ArrayList<LinkedHashMap<String, SearchTongjiResult.DataBean>>) {
        dataBeanList = newsFeedList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With no list set, this reports zero rows, so the bind step is never reached.
        return if (dataBeanList == null) 0 else dataBeanList!!.size
    }

    override fun getId(d: SearchTongjiResult.DataBean?): Long {
        return 0
    }

    /**
     * Each view is looked up once, when the holder is created, and reused on every bind.
     */
    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSendName: TextView? = null
        var tvCunponTitle: TextView? = null
        var tvStoreName: TextView? = null
        var tvSendNum: TextView? = null
        var tvCostNum: TextView? = null
        var tvSend: TextView? = null

        init {
            tvSendName = itemView.findViewById(R.id.tvSendName)
            tvCunponTitle = itemView.findViewById(R.id.tvCunponTitle)
            tvStoreName = itemView.findViewById(R.id.tvStoreName)
            tvSendNum = itemView.findViewById(R.id.tvSendNum)
            tvCostNum = itemView.findViewById(R.id.tvCostNum)
            tvSend = itemView.findViewById(R.id.tvSend)
        }
    }
}
