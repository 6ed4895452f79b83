/*
 * Drives a 25-cell position picker. setSearchWordList records the positions that existing keywords
 * hold, and each bind compares its cell with those records and with selectPosition to set its
 * activated and enabled state. Cells 0 to 23 mean positions 1 to 24, and the last cell means any
 * position from 25 up. A click stores the 1-based position in selectPosition, whose setter rebinds
 * all cells so the old choice clears.
 */
package com.galvotra.daiwa.family.info

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter
import com.galvotra.daiwa.lib.net.result.FamilyKeyword

class AddHotSearchWordChoosePositionAdapter(context: Context) : BaseRecyclerAdapter<AddHotSearchWordChoosePositionAdapter.ViewHolder>(context) {

    private var searchWordList: List<FamilyKeyword>? = null
    private val searchWordPositionList = ArrayList<Long>()
    /**
     * Ids of keywords placed beyond position 24; only its size is read, to limit the last cell.
     */
    private val otherPositionList = ArrayList<Long>()

    /**
     * 1-based choice: 0 selects no cell, and 25 or more activates the last cell.
     */
    var selectPosition: Long = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setSearchWordList(searchWordList: List<FamilyKeyword>) {
        this.searchWordList = searchWordList
        searchWordPositionList.clear()
        otherPositionList.clear()
        for (item in searchWordList) {
            searchWordPositionList.add(item.position)
            if (item.position > 24) {
                otherPositionList.add(item._id)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_hot_search_word_choose_position_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return 25
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView = itemView.findViewById<TextView>(R.id.add_hot_search_word_choose_position_text)

        var mPosition: Int = 0

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    itemView.isActivated = true
                    // the property setter refreshes the list
                    selectPosition = (mPosition + 1).toLong()
                }
            })
        }

        fun onBind(position: Int) {
            mPosition = position
            if (position < 24) {
                textView.text = (position + 1).toString()
                itemView.isActivated = selectPosition - 1 == position.toLong()
                // A taken position stays enabled if it is the current choice, so a keyword being
                // edited keeps its own slot. Example: with keywords at 3 and 30 and selectPosition
                // 0, cell 2, labelled 3, is disabled.
                itemView.isEnabled = itemView.isActivated || !searchWordPositionList.contains(position.toLong() + 1)
                textView.isEnabled = itemView.isEnabled
            } else {
                textView.text = mContext.getString(R.string.other)
                itemView.isActivated = selectPosition - 1 >= 24
                // The last cell stays usable while fewer than 76 keywords sit beyond position 24,
                // or when it is already chosen.
                itemView.isEnabled = itemView.isActivated || otherPositionList.size < 76
                textView.isEnabled = itemView.isEnabled
            }
        }
    }
}
