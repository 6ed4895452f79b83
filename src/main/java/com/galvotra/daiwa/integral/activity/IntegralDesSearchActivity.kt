/*
 * Collects a date range and optional filter fields, then opens IntegralMingxiSearchActivity with
 * them. The companion starter passes familyId, role, finance and isUser as extras, which onCreate
 * reads back and uses to decide which filter rows to show. Both date labels share one
 * SelectDateDialog; changeDateIndex records which bound is being edited so the selectDateValue
 * callback knows which value to set. That callback also moves the other bound when the range would
 * get too long or run backwards.
 */
package com.galvotra.daiwa.integral.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.SelectDateDialog
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.RoleUtils

import dk.zenvenix.utils.TimeStampUtils

class IntegralDesSearchActivity : BaseActivity(), SelectDateDialog.SelectDateValueCallback {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads, or the screen falls back
         * to the defaults 0 and false.
         */
        fun startIntegralDesSearchActivity(context: Context, familyId: Long, role: Int, finance: Int, isUser: Boolean) {
            val intent = Intent(context, IntegralDesSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            intent.putExtra("finance", finance)
            intent.putExtra("isUser", isUser)
            context.startActivity(intent)
        }
    }

    var familyId = 0L
    var role = 0
    var finance = 0
    var isUser: Boolean = false
    /**
     * startTime is kept at the zero time of its day and endTime at the end time of its day, so a
     * search covers whole days.
     */
    var startTime = 0L
    var endTime = 0L
    /**
     * Created on first use in showCalendarDialog and then reused for both bounds.
     */
    private var selectDateDialog: SelectDateDialog? = null
    //修改时间的标记
    private var changeDateIndex = 1 //1:开始时间，2：结束时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_des_search)
        familyId = intent.getLongExtra("familyId", 0)
        role = intent.getIntExtra("role", 0)
        isUser = intent.getBooleanExtra("isUser", false)
        finance = intent.getIntExtra("finance", 0)

        // Both bounds start on today, so an untouched search covers only the current day.
        startTime = TimeStampUtils.getZeroTime(System.currentTimeMillis())
        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
        findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
        findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)

        findViewById<TextView>(R.id.search_start_date).setOnClickListener {
            changeDateIndex = 1
            showCalendarDialog()
        }

        findViewById<TextView>(R.id.search_end_date).setOnClickListener {
            changeDateIndex = 2
            showCalendarDialog()
        }

        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // Stays 0 when the user ID field is blank after trimming.
            var userId = 0L
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.editUserID).text.toString().trim())) {
                userId = findViewById<EditText>(R.id.editUserID).text.toString().trim().toLong()
            }
            // All text filters are trimmed, and blank fields are passed on as empty strings.
            IntegralMingxiSearchActivity.startIntegralMingxiSearchActivity(
                this, familyId, userId, startTime, endTime,
                findViewById<EditText>(R.id.editSearchKey).text.toString().trim(),
                findViewById<EditText>(R.id.editRecomm).text.toString().trim(),
                isUser,
                findViewById<EditText>(R.id.editDesc).text.toString().trim()
            )
        }
        findViewById<ImageView>(R.id.family_return).setOnClickListener {
            finish()
        }

        //是用户查询积分明细的话，不展示任何查询条件
        if (isUser) {
            findViewById<View>(R.id.viewTopBg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSearchKey).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUserIDSearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llDesc).visibility = View.GONE

        } else {
            findViewById<View>(R.id.viewTopBg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSearchKey).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llUserIDSearch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llDesc).visibility = View.VISIBLE
            // A guardian role or finance 10 shows the recommender row and the wider hint. Finance
            // 20 hides that row. For any other finance value the row keeps its layout visibility
            // and the hint is left unchanged.
            if (RoleUtils.isGuardian(role) || finance == 10) {
                findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.VISIBLE
                findViewById<EditText>(R.id.editSearchKey).hint = "交易单号/门店/操作人"

            } else if (finance == 20) {
                findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.GONE
                findViewById<EditText>(R.id.editSearchKey).hint = "交易单号"
            }
        }
    }

    private fun showCalendarDialog() {
        // The arguments 100 and 0 are passed through as they are given.
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(this, 100, 0, this as SelectDateDialog.SelectDateValueCallback)
        }
        if (changeDateIndex == 1) {
            // A bound of 0 falls back to now, so the dialog never opens at the epoch.
            selectDateDialog?.show(if (startTime == 0L) System.currentTimeMillis() else startTime)
        } else if (changeDateIndex == 2) {
            selectDateDialog?.show(if (endTime == 0L) System.currentTimeMillis() else endTime)
        }
    }

    override fun selectDateValue(dateValue: Long) {
        // A day after today is rejected before any state changes, so both bounds and labels stay
        // as they were.
        if (dateValue > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
            PromptUtils.showToast("搜索时间不能大于当前时间")
            return
        }
        val selectSelectTime = TimeStampUtils.getZeroTime(dateValue)
        when (changeDateIndex) {
            // The end is moved to one day (24*60*60*1000 = 86,400,000 ms) before getNextMonthTime
            // of the chosen start. This happens when the end lies past that point or before the
            // new start. The result is then capped at the end of today.
            1 -> //修改开始日期，选中时间和原来时间不处于同一个月
                if (endTime > TimeStampUtils.getNextMonthTime(selectSelectTime) - 24 * 60 * 60 * 1000
                    || selectSelectTime > endTime) {
                    endTime = TimeStampUtils.getNextMonthTime(selectSelectTime) - 24 * 60 * 60 * 1000
                    if (endTime > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
                        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
                    }
                    findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
                }
            2 -> //修改结束日期，选中时间和原来时间不处于同一个月，
                if (startTime < TimeStampUtils.getLastMonthTime(selectSelectTime) + 24 * 60 * 60 * 1000
                    || selectSelectTime < startTime) {
                    startTime = TimeStampUtils.getLastMonthTime(selectSelectTime) + 24 * 60 * 60 * 1000
                    findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
                }
        }
        // Runs after the opposite bound is adjusted; a chosen start is stored as the zero time of
        // the picked day, a chosen end as its end time.
        when (changeDateIndex) {
            1 -> {
                startTime = selectSelectTime
                findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
            }
            2 -> {
                // The end is set from dateValue through getEndTime rather than from
                // selectSelectTime, so the chosen day is included in full.
                endTime = TimeStampUtils.getEndTime(dateValue)
                findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
            }
        }
    }

}
