/*
 * Base RecyclerView adapter that keeps its items in dataList, builds row views with getItemView
 * and fills them with refreshItemView. onBindViewHolder calls both refreshItemView overloads in
 * turn, the second also receiving the item count. It then attaches click and long-click handlers
 * that pass the row's item to the optional callbacks. updateList replaces the items, loadMore
 * appends and clearCollection empties, and each one redraws the whole list with
 * notifyDataSetChanged.
 */
package com.galvotra.daiwa

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 *子视图数据类型ITEMBEAN
 *子视图布局类型ItemView
 *标准Adapter
 */
abstract class BaseListAdapter<ITEMBEAN, ITEMVIEW : View> : RecyclerView.Adapter<BaseListAdapter.BaseListHolder>() {

    /**
     * The setter is private, so only the adapter's own methods can replace the list reference.
     */
    var dataList :ArrayList<ITEMBEAN> = ArrayList()
        get() = field
        private  set

    var onLongchangelistener:((ITEMBEAN)->Unit)? = null
    var listener:((ITEMBEAN)->Unit)? = null

    abstract fun refreshItemView(itemView: ITEMVIEW, data: ITEMBEAN, position: Int)

    /**
     * Optional hook, empty by default, called after the abstract overload with dataList.size, for
     * example to style the last row where position == size - 1.
     */
    open fun refreshItemView(itemView: ITEMVIEW, data: ITEMBEAN, position: Int ,size:Int) {

    }

    abstract fun getItemView(context:Context?,viewType:Int): ITEMVIEW

    fun getViewType(data:ITEMBEAN):Int {
        return 0
    }

    /**
     * Plain holder; the row view is kept as itemView and cast back to ITEMVIEW on bind.
     */
    class BaseListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListHolder {
        return BaseListHolder(getItemView(parent.context,viewType))
    }

    override fun onBindViewHolder(holder: BaseListHolder, position: Int) {
        // Unchecked cast that holds because onCreateViewHolder only builds holders from
        // getItemView.
        val itemView = holder.itemView as ITEMVIEW
        refreshItemView(itemView,dataList[position],position)
        refreshItemView(itemView,dataList[position], position,dataList.size)
        // Listeners are reattached on every bind and look up dataList[position] when the click
        // happens.
        itemView.setOnClickListener {
            listener?.invoke(dataList[position])
        }
        itemView.setOnLongClickListener {
            onLongchangelistener?.invoke(dataList[position])
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    /**
     * Null leaves the data unchanged, while an empty list clears it.
     */
    fun updateList(list :List<ITEMBEAN>?){
        list?.let {
            dataList.clear()
            dataList.addAll(list)
            this.notifyDataSetChanged()
        }
    }

    /**
     * Null is ignored; new items go after the existing ones.
     */
    fun loadMore(list: List<ITEMBEAN>?){
        list?.let {
            dataList.addAll(list)
            this.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun clearCollection(){
        dataList = dataList
        dataList.clear()
        this.notifyDataSetChanged()
    }
}
