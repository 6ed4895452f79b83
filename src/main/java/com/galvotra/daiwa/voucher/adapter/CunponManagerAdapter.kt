/*
 * Shows a list of coupon results in a RecyclerView, where one integer operation mode decides how
 * each row looks and what its action button does. Callers must fill the adapter with
 * setNewsFeedList before any add call, then set the mode, user id and recomPer, and may assign the
 * two callbacks used by modes 3 and 5. Binding first fills the text shared by all rows, then one
 * branch per mode sets the usage text, background, button label and button handler. Modes 1 and 2
 * call BabyApi directly and update the shared list on success, mode 4 posts an event, and modes 3
 * and 5 hand the item to the callbacks.
 */
package com.galvotra.daiwa.voucher.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvotra.daiwa.BaseSearchAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.utils.ClickUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.AnimationHelper
import com.galvotra.daiwa.voucher.activigty.CunponDesActivity
import com.galvotra.daiwa.voucher.activigty.UserSendCunponActivity
import com.galvotra.lite.R as LiteR

import dk.zenvenix.eventbus.EventBusUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.DisplayUtils
import dk.zenvenix.utils.TimeStampUtils

class CunponManagerAdapter(context: Context) : BaseSearchAdapter<CunponManagerAdapter.CunponViewHolder, CunponResult>(context) {
    /**
     * Sent as a request parameter with each give request in mode 2; it stays 0 until setUserId is
     * called.
     */
    private var userId: Long = 0

    /**
     * Stays null until setNewsFeedList runs, and then holds the caller's own list object, so
     * removals here also change the caller's list.
     */
    private var dataBeanList: ArrayList<CunponResult>? = null
    /**
     * Selects the row mode used in onBindViewHolder. The default 0 matches no branch, so rows then
     * show only the shared text and send badge, and a row tap opens the detail screen without a
     * cunponId extra.
     */
    private var operation: Int =0
    /**
     * Passed unchanged to voucherSend in mode 2.
     */
    private var recomPer: String = ""

    //优惠券回调
    var linsnterSendCunpon: ((CunponResult) -> Unit)? = null
    //优惠券回调
    var useCunponListener: ((CunponResult) -> Unit)? = null

    public fun seRecomPer(recomPer: String) {
        this.recomPer = recomPer
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * Empties the held list in place, so the caller's list is emptied as well; it does nothing
     * while no list has been set.
     */
    fun clearData() {
        if (dataBeanList != null) {
            dataBeanList!!.clear()
            notifyDataSetChanged()
        }
    }

    fun updateData(_id: Long) {
        if (dataBeanList !=null) {
            // 未找到对应id时移除第一项
            var position = 0
            // Counts every item checked. For ids [7, 9, 12] and _id 9 the loop stops at index 1,
            // and that row is removed.
            var index = 0
            for (result in dataBeanList!!){
               if (result._id == _id){
                   position = index
                   break
               }
                index ++
            }
            // The list must be non-empty here, since removeAt(0) on an empty list throws.
            removeList(position)
        }
    }

    /**
     * Calls notifyDataSetChanged even when the list is null and nothing is removed.
     */
    fun removeList(position: Int) {
        dataBeanList?.removeAt(position)
        notifyDataSetChanged()
    }

    fun setOperation(operation: Int) {
        this.operation = operation
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CunponViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_cunpon,
                parent, false)
        return CunponViewHolder(view)
    }

    fun addNewsFeedList(newsFeedList: List<CunponResult>) {
        // Requires setNewsFeedList to have run first, because the !! throws while the list is
        // still null. An ArrayList argument resolves to the more specific overload below.
        dataBeanList!!.addAll(newsFeedList)
        notifyDataSetChanged()
    }

    fun setNewsFeedList(newsFeedList: ArrayList<CunponResult>) {
        // Keeps the passed list as the adapter's backing list instead of copying its items.
        dataBeanList = newsFeedList
        notifyDataSetChanged()
    }

    fun addNewsFeedList(newsFeedList: ArrayList<CunponResult>) {
        dataBeanList!!.addAll(newsFeedList)
        notifyDataSetChanged()
    }


    /**
     * Binds one row: the title, condition text, store name and send badge are set for every mode,
     * then the operation branch sets the rest. Every branch that is taken replaces the button
     * listener, so a recycled row never keeps a handler from an earlier item.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CunponViewHolder, position: Int) {
        val dataBean = dataBeanList!![position]
        holder.tvTitle!!.text = dataBean.title
        // Both amounts are divided by 100 and truncated, so 1050 is shown as 10 and the remainder
        // is dropped.
        holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney/100).toInt()}元可用"

        // A missing or empty store name falls back to the all-stores string resource.
        if (!TextUtils.isEmpty(dataBean.sName)) {
            holder.tv_store!!.text = dataBean.sName

        } else {
            holder.tv_store!!.text = mContext.getString(R.string.all_store)
        }
        // A dateType of 1 gives the day unit, and any other value gives the month unit. Modes 1,
        // 2, 4 and 5 add it after num in the usage period; mode 3 shows the expiry date instead.
        val time = if (dataBean.dateType==1)"天" else "月"


        //点击进入优惠券详情
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, CunponDesActivity::class.java);
                // Modes 1, 2 and 4 pass the row's _id as cunponId. Modes 3 and 5 pass getvId() as
                // cunponId and the row's _id separately.
                if (operation == 1 || operation == 2 || operation == 4) {
                    intent.putExtra("cunponId", dataBean._id)
                } else if (operation == 3 || operation ==5) {
                    intent.putExtra("cunponId", dataBean.getvId())
                    intent.putExtra("_id", dataBean._id)
                }
                intent.putExtra("operation", operation)
                intent.putExtra("familyId", dataBean.babyId)

                // In mode 3, a tap on an item with status 2 does nothing.
                if (operation == 3) {
                    if (dataBean.status !=2){
                        mContext.startActivity(intent)
                    }
                }else{
                    mContext.startActivity(intent)
                }

            }

        })

        // The else branch hides the badge, so a recycled view does not keep a badge from an
        // earlier item.
        if (dataBean.send == 2) {
            holder.tvSend!!.visibility = View.VISIBLE
            holder.tvSend?.text = "邀请亲友奖励"
        } else if (dataBean.send == 1){
            holder.tvSend!!.visibility = View.VISIBLE
            holder.tvSend?.text = "全员送"
        } else {
            holder.tvSend!!.visibility = View.GONE
        }
        if (operation == 1){
            holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney/100).toInt()}元可用"
            holder.tvUseDate!!.text = "使用期限" + dataBean.num+time
            holder.tvDelete!!.text = "删除"
            // Mode 1 is deletion: the button asks for confirmation, then calls managetDelCunpon
            // for this item's babyId and _id.
            holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg)
            holder.tvTitle!!.setTextColor(Color.parseColor("#FFF25755"))
            holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PromptUtils.showPromptDialog(mContext, "确定删除吗?", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The dialog listener receives the tapped button, and only the confirm
                            // button goes on to delete.
                            if (v!!.id == R.id.confirm) {
                                // Requires the adapter to have been created with an Activity
                                // context, since the wait dialog casts mContext.
                                PromptUtils.showWaitDialog(this@CunponManagerAdapter.mContext as Activity, "删除中...", false, false)
                                BabyApi.managetDelCunpon(UserInfoUtils.getAccessToken(), dataBean.babyId, dataBean._id).enqueue(object : RequestCallback<BaseResult> {
                                    override fun onRequestSucceed(result: BaseResult?) {
                                        for (dataBeanTemp in dataBeanList!!) {
                                            PromptUtils.showToast("删除成功")
                                            PromptUtils.dismissWaitDialog()
                                            // The item is found again by _id, because its position
                                            // may have changed while the request was running. The
                                            // break is needed because removing from an ArrayList
                                            // inside a for-each makes the next iteration throw.
                                            if (dataBeanTemp._id == dataBean._id) {
                                                dataBeanList!!.remove(dataBeanTemp)
                                                notifyDataSetChanged()
                                                break;
                                            }
                                        }
                                    }

                                    override fun onRequestFail(result: BaseResult?) {
                                        PromptUtils.showToast(result?.msg)
                                        PromptUtils.dismissWaitDialog()
                                    }

                                    override fun onRequestCancel() {

                                    }

                                })
                            }
                        }
                    })
                }
            })
            holder.ivSelect?.visibility = View.GONE
        } else if (operation == 2)  {
            holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney /100).toInt() }元可用"
            holder.tvUseDate!!.text = "使用期限" + dataBean.num+time
            if (dataBean.cunponCount > 0){
                holder.tvDelete!!.text = "+" + dataBean.cunponCount
            }else{
                holder.tvDelete!!.text = "赠送"
            }
            holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg)
            holder.tvTitle!!.setTextColor(Color.parseColor("#FFF25755"))
            holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The give request is sent only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        // The fly animation is skipped while another one is running, but the
                        // request is still sent. The cast means mode 2 needs a
                        // UserSendCunponActivity context.
                        if (!AnimationHelper.isFlyAnimationWorking) {
                            AnimationHelper.flyAnimation(mContext as UserSendCunponActivity, holder.tvDelete, DisplayUtils.dp2px(30), 1)
                        }
                        BabyApi.voucherSend(UserInfoUtils.getAccessToken(), dataBean._id, dataBean.babyId, userId, recomPer).enqueue(object : RequestCallback<BaseResult> {
                            override fun onRequestSucceed(result: BaseResult?) {
                                PromptUtils.showToast("赠送成功")
                                // The count rises only after success, and the rebind changes the
                                // label. For example, a count of 0 shows the give label, and after
                                // one success it shows "+1".
                                dataBean.cunponCount = dataBean.cunponCount + 1
                                notifyDataSetChanged()
                            }

                            override fun onRequestFail(result: BaseResult?) {
                                PromptUtils.showToast(result?.msg)
                            }

                            override fun onRequestCancel() {

                            }

                        })
                    }
                }
            })
            holder.ivSelect?.visibility = View.GONE
        } else if (operation == 3) {
            // Status 2 gets the grey background, grey title and frozen label. Its tap is ignored
            // both here and on the row.
            if (dataBean.status == 2) {
                holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg_dongjie)
                holder.tvTitle!!.setTextColor(Color.parseColor("#c8c8c8"))
                holder.tvDelete!!.text = "已冻结"
            }else{
                holder.tvTitle!!.setTextColor(Color.parseColor("#FFF25755"))
                holder.tvDelete!!.text="立即\n使用"
                holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg)
            }
            // Formats expireTime with the yyyy-MM-dd pattern through TimeStampUtils.
            holder.tvUseDate!!.text = "使用期限至" + TimeStampUtils.timeStampToString("yyyy-MM-dd",dataBean.expireTime)
            holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney/100).toInt()}元可用"
            holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (dataBean.status != 2) {
                        useCunponListener?.invoke(dataBean)
                    }
                }
            })
            holder.ivSelect?.visibility = View.GONE

        } else if (operation == 4){
            // Mode 4 is selection: only this branch shows ivSelect. A tap on an item without
            // status 2 posts the coupon under the key "datas" with event code 169 and sets this
            // row's select image.
            holder.ivSelect?.visibility = View.VISIBLE
            if (dataBean.status == 2) {
                holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg_dongjie)
                holder.tvTitle!!.setTextColor(Color.parseColor("#c8c8c8"))
                holder.tvDelete!!.text = "已冻结"
            }else{
                holder.tvTitle!!.setTextColor(Color.parseColor("#FFF25755"))
                holder.tvDelete!!.text="选择"
                holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg)
            }
            holder.tvUseDate!!.text = "使用期限" + dataBean.num+time
            holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney/100).toInt()}元可用"
            holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (dataBean.status !=2) {
                        EventBusUtils.build(169).put("datas",dataBean).post()
                        holder.ivSelect?.setBackgroundResource(R.mipmap.xuanze2)
                    }
                }
            })
        } else if (operation == 5) {
            holder.tvConditionMoney!!.text = "面值${(dataBean.money/100).toInt()}元 满${(dataBean.conditionMoney /100).toInt() }元可用"
            holder.tvUseDate!!.text = "使用期限" + dataBean.num+time

            // Uses the same count label as mode 2, but the button does not call the API. It passes
            // items without status 2 to linsnterSendCunpon, and nothing happens if that callback
            // is null.
            if (dataBean.cunponCount > 0){
                holder.tvDelete!!.text = "+" + dataBean.cunponCount
            }else{
                holder.tvDelete!!.text = "转让"
            }
            holder.llParent!!.setBackgroundResource(R.mipmap.icon_me_cunponlistbg)
            holder.tvTitle!!.setTextColor(Color.parseColor("#FFF25755"))
            holder.rlCunponDel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (dataBean.status != 2) {
                        linsnterSendCunpon?.invoke(dataBean)
                    }
                }
            })
            holder.ivSelect?.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // Reports 0 until a list is set, so nothing is bound before then.
        return if (dataBeanList ==null)0 else dataBeanList!!.size
    }

    /**
     * Returns 0 for every item, whatever it holds.
     */
    override fun getId(dataBean: CunponResult): Long {
        return 0
    }

    override fun onStop() {
    }

    /**
     * Looks up the row views once when the holder is created. tvTitle comes from the lite module's
     * R. ivSelect is reached only through safe calls, so the layout may lack it, while most other
     * views are dereferenced with !! during binding and must exist in layout_cunpon.
     */
    inner class CunponViewHolder : RecyclerView.ViewHolder {
        var ivSelect: ImageView? = null
        var tvDelete: TextView? = null
        var tv_store: TextView? = null
        var tvTitle: TextView? = null
        var tvSend: TextView? = null
        var llParent: LinearLayout? = null
        var tvUseDate: TextView? = null
        var rlCunponDel :RelativeLayout? = null
        var tvConditionMoney: TextView? = null

        constructor(itemView: View) : super(itemView) {
            ivSelect = itemView.findViewById(R.id.ivSelect)
            tvDelete = itemView.findViewById(R.id.tvDelete)
            tv_store = itemView.findViewById(R.id.tv_store)
            tvConditionMoney = itemView.findViewById(R.id.tvCunponmaney)
            tvUseDate = itemView.findViewById(R.id.tvUseDate)
            tvTitle = itemView.findViewById(LiteR.id.tvTitle)
            tvSend = itemView.findViewById(R.id.tvSend)
            llParent = itemView.findViewById(R.id.llParent)
            rlCunponDel = itemView.findViewById(R.id.rlCunponDel)
        }
    }
}
