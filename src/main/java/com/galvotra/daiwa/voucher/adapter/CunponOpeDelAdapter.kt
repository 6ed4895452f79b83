package com.galvotra.daiwa.voucher.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.voucher.activigty.CunponDesActivity

import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils

class CunponOpeDelAdapter(context: Context) :
    BaseSearchAdapter<CunponOpeDelAdapter.CunponViewHolder, CunponResult>(context) {
    /**
     * Backing list; it stays null until setNewsFeedList runs, so getItemCount reports 0 meanwhile,
     * while addNewsFeedList and onBindViewHolder dereference it with !! and need setNewsFeedList
     * called first. The caller's ArrayList is kept by reference, so appends and deletions change
     * that same list.
     */
    private var dataBeanList: ArrayList<CunponResult>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_cunpon, parent, false)
        return CunponViewHolder(view)
    }

    /**
     * Appends another batch to the current list and redraws every row; it requires a prior
     * setNewsFeedList call.
     */
    fun addNewsFeedList(newsFeedList: List<CunponResult>) {
        dataBeanList!!.addAll(newsFeedList)
        notifyDataSetChanged()
    }

    /**
     * Swaps in a new list reference and redraws all rows, so it resets whatever was appended or
     * deleted before.
     */
    fun setNewsFeedList(newsFeedList: ArrayList<CunponResult>) {
        dataBeanList = newsFeedList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        val dataBean = dataBeanList!![position]
        // The selection icon in the shared layout is hidden for every row of this adapter.
        holder.ivSelect?.visibility = View.GONE
        // The section header is shown only where the visibility type changes
        if (position == 0 || dataBean.visiableType != dataBeanList!![position - 1].visiableType) {
            holder.tvToday!!.visibility = View.VISIBLE
            // Any visiableType other than 1 gets the history header text; e.g. types 1,1,2 show
            // the today header at position 0, none at 1 and the history header at 2.
            if (dataBean.visiableType != 1) {
                holder.tvToday!!.text = "历史赠送优惠券"
            } else {
                holder.tvToday!!.text = "今日赠送优惠券"
            }
        } else {
            holder.tvToday!!.visibility = View.GONE
        }
        holder.tvTitle!!.text = dataBean.title
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // all_store string.
        if (!TextUtils.isEmpty(dataBean.getsName())) {
            holder.tv_store!!.text = dataBean.getsName()
        } else {
            holder.tv_store!!.text = mContext.getString(R.string.all_store)
        }
        // The listener is set again on every bind and captures this position's dataBean, so a
        // recycled view opens the item it now shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, CunponDesActivity::class.java)
                intent.putExtra("isManager", false)
                intent.putExtra("cunponId", dataBean.getvId())
                intent.putExtra("familyId", dataBean.babyId)
                mContext.startActivity(intent)
            }
        })
        // Only a send value of exactly 1 shows the tvSend label; any other value hides it, which
        // also resets recycled views.
        if (dataBean.send == 1) {
            holder.tvSend!!.visibility = View.VISIBLE
        } else {
            holder.tvSend!!.visibility = View.GONE
        }
        // Both amounts are divided by 100 and truncated toward zero, e.g. money 1050 gives 10.5
        // and shows 10, conditionMoney 5000 shows 50.
        holder.tvConditionMoney!!.text = "面值" + (dataBean.getMoney() / 100.0).toInt() + "元 满" + (dataBean.conditionMoney / 100.0).toInt() + "元可用"
        holder.tvUseDate!!.text = ("使用期限至" + TimeStampUtils.timeStampToString("yyyy-MM-dd", dataBean.expireTime))
        holder.tvDelete!!.text = "删除"
        holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a click whose view id is R.id.confirm starts the deletion; any other button
                // click does nothing here.
                PromptUtils.showPromptDialog(mContext, "确定删除吗?", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (v.id == R.id.confirm) {
                            // mContext is cast to Activity, so the adapter must be built with an
                            // Activity context or this line throws ClassCastException.
                            PromptUtils.showWaitDialog(
                                (mContext as Activity),
                                "删除中...",
                                false,
                                false
                            )
                            // The delete request names the record by babyId and _id and is
                            // authorised with the current access token.
                            val mDeleCall = BabyApi.managetCutCunpon(
                                UserInfoUtils.getAccessToken(),
                                dataBean.babyId, dataBean._id
                            )
                            mDeleCall.enqueue(object : RequestCallback<BaseResult> {
                                override fun onRequestSucceed(result: BaseResult?) {
                                    // On success it removes the first entry whose _id matches and
                                    // redraws; the break right after remove stops the for-each
                                    // loop, which would otherwise throw
                                    // ConcurrentModificationException on its next step.
                                    for (item in dataBeanList!!) {
                                        PromptUtils.showToast("删除成功")
                                        PromptUtils.dismissWaitDialog()
                                        if (item._id == dataBean._id) {
                                            dataBeanList!!.remove(item)
                                            notifyDataSetChanged()
                                            break
                                        }
                                    }
                                }

                                // On failure the list is left unchanged; only a toast is shown and
                                // the wait dialog closed.
                                override fun onRequestFail(result: BaseResult?) {
                                    PromptUtils.showToast("删除失败")
                                    PromptUtils.dismissWaitDialog()
                                }

                                override fun onRequestCancel() {}
                            })
                        }
                    }
                })
            }
        })
    }

    override fun getItemCount(): Int {
        return if ((dataBeanList != null)) dataBeanList!!.size else 0
    }

    /**
     * Every item reports id 0.
     */
    override fun getId(dataBean: CunponResult): Long {
        return 0
    }

    /**
     * Looks each child view up once per holder; tvTitle is resolved with com.galvotra.lite.R
     * rather than this module's R.
     */
    inner class CunponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDelete: TextView?
        var tv_store: TextView?
        var tvConditionMoney: TextView?
        var tvUseDate: TextView?
        var tvTitle: TextView?
        var tvSend: TextView?
        var rlCunponDel: RelativeLayout?
        var tvToday: TextView?
        var ivSelect: ImageView?

        init {
            tvDelete = itemView.findViewById<View>(R.id.tvDelete) as TextView?
            tv_store = itemView.findViewById<View>(R.id.tv_store) as TextView?
            tvConditionMoney = itemView.findViewById<View>(R.id.tvConditionMoney) as TextView?
            tvUseDate = itemView.findViewById<View>(R.id.tvUseDate) as TextView?
            tvTitle = itemView.findViewById<View>(com.galvotra.lite.R.id.tvTitle) as TextView?
            tvSend = itemView.findViewById<View>(R.id.tvSend) as TextView?
            rlCunponDel = itemView.findViewById<View>(R.id.rlCunponDel) as RelativeLayout?
            tvToday = itemView.findViewById<View>(R.id.tvToday) as TextView?
            ivSelect = itemView.findViewById<View>(R.id.ivSelect) as ImageView?
        }
    }

    /**
     * Overrides the base adapter's onStop with no action.
     */
    override fun onStop() {
    }
}
