/*
 * Lists voucher operation records as rows showing a type label, a title coloured by type, a store
 * line, a status badge and the creation time. Tapping a row opens CunponOperatioinDesActivity with
 * the record's _id plus the role, finance and isUser values held by the adapter. setNewsFeedList
 * supplies the list, addNewsFeedList appends to it, and clear empties it in place. updateStatus
 * changes the session status of one matching record and redraws. setIsVisiable stores a flag and
 * redraws every row, but binding does not read that flag.
 */
package com.galvotra.daiwa.voucher.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.result.OperationCunponDes
import com.galvotra.daiwa.voucher.activigty.CunponOperatioinDesActivity

import dk.zenvenix.utils.TimeStampUtils

import java.util.ArrayList

class CunponDesListAdapter : BaseSearchAdapter<CunponDesListAdapter.CunponViewHolder, OperationCunponDes> {
    /**
     * Null until setNewsFeedList. addNewsFeedList asserts it is non-null, so appending before the
     * first set throws.
     */
    private var dataBeanList: ArrayList<OperationCunponDes>? = null
    private var isVisiable: Boolean = false

    /**
     * These public values are read when a row is tapped, not when it is bound, so changing them
     * later affects any detail screen opened afterwards.
     */
    var role: Int = 0
    var finance: Int = 0
    var isUser: Boolean = false

    constructor(context: Context, role: Int, finance: Int, isUser: Boolean) : super(context) {
        this.role = role
        this.finance = finance
        this.isUser = isUser
    }

    fun setIsVisiable(isVisiable: Boolean) {
        this.isVisiable = isVisiable
        notifyDataSetChanged()
    }

    fun getIsVisiable(): Boolean {
        return isVisiable
    }

    override fun getId(dataBean: OperationCunponDes): Long {
        return 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.layout_cunpon_deslist, parent, false)
        var cunponViewHolder = CunponViewHolder(view)
        return cunponViewHolder
    }

    /**
     * Empties the list in place. That is the same list object passed to setNewsFeedList, so the
     * caller's list is emptied too. It does nothing while no list has been set.
     */
    fun clear() {
        if (dataBeanList != null) {
            dataBeanList!!.clear()
            notifyDataSetChanged()
        }
    }
    fun setNewsFeedList(newsFeedList: ArrayList<OperationCunponDes>) {
        dataBeanList = newsFeedList
        notifyDataSetChanged()
    }

    fun addNewsFeedList(newsFeedList: ArrayList<OperationCunponDes>) {
        // Appends to the current list and then redraws every row, not only the new ones.
        dataBeanList!!.addAll(newsFeedList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        var operationCunponDes = dataBeanList!!.get(position)
        // The detail screen gets the record's _id under the key "orderId", along with the
        // adapter's role, finance and isUser values.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(mContext, CunponOperatioinDesActivity::class.java)
                intent.putExtra("orderId", operationCunponDes._id)
                intent.putExtra("finance", finance)
                intent.putExtra("role", role)
                intent.putExtra("finance", finance)
                intent.putExtra("isUser", isUser)
                mContext.startActivity(intent)
            }

        })
        // VOUCHER_COST rows are labelled as consumption with a black title. VOUCHER_SEND rows are
        // labelled as gifts with a teal title.
        if (operationCunponDes.type.equals("VOUCHER_COST")) {
            holder.tvType!!.setText("消费")
            holder.tvTitle!!.setTextColor(Color.parseColor("#FF000000"))

        } else if (operationCunponDes.type.equals("VOUCHER_SEND")) {
            holder.tvType!!.setText("赠送")
            holder.tvTitle!!.setTextColor(Color.parseColor("#FF00CCCC"))
        }
        // The status badge appears only for gift records whose session status is 2. Every other
        // combination hides it, so a recycled row never keeps a badge from an earlier binding.
        if (operationCunponDes.type.equals("VOUCHER_SEND") && operationCunponDes.session.status == 2) {
            holder.tvStatus!!.visibility = View.VISIBLE
        } else {
            holder.tvStatus!!.visibility = View.GONE
        }
        holder.tvTitle!!.setText(operationCunponDes.session.title)
        // A non-empty session store name is shown after the store label. A null or empty name
        // shows the all-stores text instead.
        if (!TextUtils.isEmpty(operationCunponDes.session.sName)) {
            holder.tvSName!!.visibility = View.VISIBLE
            holder.tvSName!!.setText("门店：" + operationCunponDes.session.sName)
        } else {
            holder.tvSName!!.setText("门店：" + "所有门店")
        }

        // createTime goes to TimeStampUtils with a year-month-day hour:minute:second pattern.
        holder.tvCreatTime!!.setText("时间：" + TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss", operationCunponDes.createTime))
    }

    override fun getItemCount(): Int {
        return if (dataBeanList == null) 0 else dataBeanList!!.size
    }

    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvType: TextView? = null
        var tvTitle: TextView? = null
        var tvSName: TextView? = null
        var tvCreatTime: TextView? = null
        var tvStatus: TextView? = null

        init {
            // The title view's id comes from the com.galvotra.lite resource class, not from this
            // module's R.
            tvType = itemView.findViewById(R.id.tvType_item_des) as TextView?
            tvTitle = itemView.findViewById(com.galvotra.lite.R.id.tvTitle) as TextView?
            tvSName = itemView.findViewById(R.id.tvSName) as TextView?
            tvCreatTime = itemView.findViewById(R.id.tvCreatTime) as TextView?
            tvStatus = itemView.findViewById(R.id.tvStatus) as TextView?
        }

    }

    /**
     * Scans the records in order and skips any whose session id is null. It sets the status on the
     * first session id equal to sessionId, redraws and stops. With no match, nothing changes and
     * no redraw happens. For example, updateStatus(2, id) on a VOUCHER_SEND record makes that
     * row's status badge visible on the next bind.
     */
    fun updateStatus(status: Int, sessionId: Long) {
        if (dataBeanList != null) {
            for (des in dataBeanList!!) {
                if (des.session.id != null && sessionId == des.session.id) {
                    des.session.status = status
                    notifyDataSetChanged()
                    return
                }
            }
        }

    }

    override fun onStop() {
    }
}
