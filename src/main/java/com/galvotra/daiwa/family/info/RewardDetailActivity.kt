/*
 * Shows a family's invite statistics (user count, score total and a sorted list of voucher counts)
 * for a date range the user picks, loaded from BabyApi. The companion starter passes familyId,
 * which onCreate reads before calling initView and then initData. initView sets the default range,
 * the listeners and the adapter that initData relies on. The two date labels share one
 * SelectDateDialog, and changeDateIndex tells selectDateValue which bound to change. A new range
 * is fetched only when the search button calls initData again.
 */
package com.galvotra.daiwa.family.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.galvotra.daiwa.BaseListAdapter
import com.galvotra.daiwa.R
import com.galvotra.daiwa.SelectDateDialog
import com.galvotra.daiwa.family.info.itemview.VoucherCountItemView
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.FamilyActiveCountResult
import com.galvotra.daiwa.lib.utils.DateUtil
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.utils.TimeStampUtils

import java.util.Calendar

class RewardDetailActivity : BaseActivity(), SelectDateDialog.SelectDateValueCallback {

    /**
     * 1 means the start date is being edited and 2 the end date; the click listeners set it before
     * showCalendarDialog, and selectDateValue reads it.
     */
    private var changeDateIndex = 1
    private var selectDateDialog: SelectDateDialog? = null
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    var layoutManager: LinearLayoutManager? = null
    var voucherCountAdapter: VoucherCountAdapter? = null
    var familyId = 0L
    var framelayoutleft: View? = null
    var id_title: TextView? = null
    /**
     * One day in milliseconds (86,400,000), used to step back to yesterday.
     */
    var dayTime = 24 * 60 * 60 * 1000L

    private fun showCalendarDialog() {
        // The dialog is built once and reused for both bounds.
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(
                this, 100,
                0,
                this
            )
        }
        // If a bound is still 0, the dialog opens on yesterday.
        if (changeDateIndex == 1) {
            selectDateDialog!!.show(if (startTime == 0L) System.currentTimeMillis() - dayTime else startTime)
        } else if (changeDateIndex == 2) {
            selectDateDialog!!.show(if (endTime == 0L) System.currentTimeMillis() - dayTime else endTime)
        }
    }

    override fun selectDateValue(dateValue: Long) {
        when (changeDateIndex) {
            1 -> {
                startTime = TimeStampUtils.getZeroTime(dateValue)
                // The raw pick is compared with endTime, so a start picked after the end is pulled
                // back to the start of the end's day.
                if (dateValue > endTime) {
                    startTime = TimeStampUtils.getZeroTime(endTime)
                }
                //起始时间不得早于结束时间前一个月
                if (startTime < TimeStampUtils.getLastMonthTime(endTime)+86400000L) {
                    startTime = TimeStampUtils.getLastMonthTime(endTime)+86400000L
                }

                val searchStartDate =
                    findViewById<TextView>(R.id.search_start_date)
                searchStartDate.text = TimeStampUtils.timeStampToString(
                    "yyyy-MM-dd",
                    startTime
                )
            }
            2 -> {
                endTime = TimeStampUtils.getEndTime(dateValue)
                // An end later than the end of yesterday shows a toast and is clamped to the end
                // of yesterday.
                if (dateValue > TimeStampUtils.getEndTime(System.currentTimeMillis() - dayTime)) {
                    PromptUtils.showToast("搜索时间不能大于当前时间前一天")
                    endTime = TimeStampUtils.getEndTime(System.currentTimeMillis() - dayTime)
                }
                //给起始时间赋值
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = endTime
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                startTime = TimeStampUtils.getZeroTime(calendar.timeInMillis)
                findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString(
                        "yyyy-MM-dd",
                        startTime
                    )

                val searchEndDate =
                    findViewById<TextView>(R.id.search_end_date)
                searchEndDate.text = TimeStampUtils.timeStampToString(
                    "yyyy-MM-dd",
                    endTime
                )
            }
        }
    }

    companion object {
        /**
         * The "familyId" extra key must match the one onCreate reads.
         */
        fun startRewardDetailActivity(context: Context, familyId: Long) {
            val intent = Intent(context, RewardDetailActivity::class.java)
            intent.putExtra("familyId", familyId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_detail)
        // If the extra is missing, familyId is 0.
        familyId = intent.getLongExtra("familyId", 0)

        initView()
        // initView must run first, because it sets startTime, endTime and voucherCountAdapter,
        // which initData uses.
        initData()
    }

    private fun initData() {
        // Sends the current range. Changing a date does not call this again; only the search
        // button does.
        BabyApi.getActiveInviteCount(
            UserInfoUtils.getAccessToken(), familyId,
            startTime, endTime)
            .enqueue(object : dk.zenvenix.net.retorfit.RequestCallback<FamilyActiveCountResult>{
                override fun onRequestSucceed(result: FamilyActiveCountResult?) {
                    findViewById<TextView>(R.id.tvUserNum).text =
                        result?.data?.userCount.toString()
                    findViewById<TextView>(R.id.tvScoreCount).text =
                        result?.data?.scoreCount.toString()

                    // An empty list hides the voucher title, and so does a null list. A non-empty
                    // list shows the title and is sorted in place before it goes to the adapter.
                    // The adapter gets the list in every case, null included.
                    if (result?.data?.voucherCount != null && result?.data?.voucherCount?.size == 0) {
                        findViewById<TextView>(R.id.tvCunponTitle).visibility = View.GONE
                    } else {
                        if (result?.data?.voucherCount != null) {
                            findViewById<TextView>(R.id.tvCunponTitle).visibility = View.VISIBLE
                            //优惠券排序
                            result?.data?.voucherCount!!.sort()
                        } else {
                            findViewById<TextView>(R.id.tvCunponTitle).visibility = View.GONE
                        }
                    }
                    voucherCountAdapter?.updateList(result?.data?.voucherCount)
                }

                override fun onRequestFail(result: FamilyActiveCountResult?) {
                    // On failure, the message from the result is shown as a toast.
                    PromptUtils.showToast(result?.msg)
                }

                // A cancelled request is ignored.
                override fun onRequestCancel() {
                }

            })
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rlYaoqingren).setOnClickListener {
            // The invite list page gets the range as currently set, even if it has not been
            // searched yet.
            YaoqingRenActivity.startYaoqingRenActivity(this, familyId, startTime, endTime)
        }  // 跳转到邀请人名单页

        findViewById<TextView>(R.id.album_date_search_btn).setOnClickListener {
            initData()
        }
        // The default end is yesterday. On the first day of a month, yesterday falls in the
        // previous month, so the start comes from getbeferMonthFirst instead of
        // getCurrentMonthFirst.
        if (DateUtil.isCurrentMonthFirstDay()) {
            startTime = TimeStampUtils.getZeroTime(DateUtil.getbeferMonthFirst())
        } else {
            startTime = TimeStampUtils.getZeroTime(DateUtil.getCurrentMonthFirst())
        }
        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis()-dayTime)
        findViewById<TextView>(R.id.search_end_date)
            .text = TimeStampUtils.timeStampToString(
            "yyyy-MM-dd",
            endTime
        )
        findViewById<TextView>(R.id.search_start_date).text =
            TimeStampUtils.timeStampToString(
                "yyyy-MM-dd",
                startTime
            )

        id_title = findViewById(R.id.id_title)
        id_title?.text = "邀请亲友人数及奖励情况"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.search_start_date).setOnClickListener { // 搜索起始时间
            changeDateIndex = 1
            showCalendarDialog()
        }
        findViewById<TextView>(R.id.search_end_date).setOnClickListener { // 搜索结束时间
            changeDateIndex = 2
            showCalendarDialog()
        }

        // Pull-to-refresh and load-more are turned off, so the list changes only through
        // updateList in initData.
        findViewById<XRecyclerView>(R.id.recyclerview).setPullRefreshEnabled(false)
        findViewById<XRecyclerView>(R.id.recyclerview).setLoadingMoreEnabled(false)
        layoutManager = LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        voucherCountAdapter = VoucherCountAdapter()
        findViewById<XRecyclerView>(R.id.recyclerview).adapter = voucherCountAdapter
    }

    /**
     * Binds each VoucherCountBean to a new VoucherCountItemView, passing its position to setData.
     */
    class VoucherCountAdapter :
        BaseListAdapter<FamilyActiveCountResult.DataBean.VoucherCountBean, VoucherCountItemView>() {

        override fun refreshItemView(
            itemView: VoucherCountItemView,
            data: FamilyActiveCountResult.DataBean.VoucherCountBean,
            position: Int
        ) {
            itemView.setData(data, position)
        }

        override fun getItemView(context: Context?, viewType: Int): VoucherCountItemView {
            return VoucherCountItemView(context)
        }

    }
}
