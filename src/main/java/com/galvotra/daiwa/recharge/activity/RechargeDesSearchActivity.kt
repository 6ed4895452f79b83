/*
 * Collects recharge-detail search criteria and opens RechargeMingxiSearchActivity with them. The
 * companion launcher passes family id, role, finance and isUser as extras. onCreate reads them,
 * sets the range to the start and end of today, and shows only the date fields when isUser is
 * true. Tapping a date sets changeDateIndex and opens one shared SelectDateDialog. Its callback,
 * selectDateValue, updates the edited bound and moves the other one so the range stays within the
 * month limits from TimeStampUtils and does not pass today. The Search button reads the text
 * fields and sends them on with the current range.
 */
package com.galvotra.daiwa.recharge.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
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

class RechargeDesSearchActivity : BaseActivity(), SelectDateDialog.SelectDateValueCallback {

    var familyId = 0L
    var isUser = false
    var role = 0
    var finance = 0
    /**
     * Range bounds in epoch milliseconds: startTime is a day's 00:00 from getZeroTime, and endTime
     * is a day's end from getEndTime.
     */
    var startTime = 0L
    var endTime = 0L

    private var selectDateDialog: SelectDateDialog? = null
    /**
     * Which bound the open dialog edits: 1 for start, 2 for end. The date click listeners set it
     * before calling showCalendarDialog, and both that method and selectDateValue read it.
     */
    private var changeDateIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_des_search)
        familyId = intent.getLongExtra("familyId",0)
        role = intent.getIntExtra("role",0)
        isUser = intent.getBooleanExtra("isUser", false)
        finance = intent.getIntExtra("finance", 0)
        startTime = TimeStampUtils.getZeroTime(System.currentTimeMillis())
        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
        findViewById<TextView>(R.id.search_end_date).run {
            text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
        }
        findViewById<TextView>(R.id.search_start_date).run {
            text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
        }

        findViewById<TextView>(R.id.search_start_date).setOnClickListener {
            changeDateIndex = 1
            showCalendarDialog()
        }
        findViewById<TextView>(R.id.search_end_date).setOnClickListener {
            changeDateIndex = 2
            showCalendarDialog()
        }

        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // Stays 0 when the field is blank; a non-numeric entry makes toLong throw
            // NumberFormatException.
            var userID: Long = 0
            if (!TextUtils.isEmpty(findViewById<EditText>(R.id.editUserID).text.toString()
                            .trim())) {
                userID = findViewById<EditText>(R.id.editUserID).text.toString().trim().toLong()
            }
            // The keyword and recommender fields are read even when they are hidden for users, so
            // whatever they hold is sent, trimmed.
            RechargeMingxiSearchActivity.startRechargeMingxiSearchActivity(
                    this, familyId, userID,
                    startTime,
                    endTime,
                    findViewById<EditText>(R.id.editSearchKey).text.toString()
                            .trim(),
                    findViewById<EditText>(R.id.editRecomm).text.toString().trim(),
                    isUser)
        }

        findViewById<ImageView>(R.id.family_return).setOnClickListener { finish() }

        if (isUser) {
            findViewById<View>(R.id.viewTopBg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSearchKey).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUserIDSearch).visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewTopBg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llSearchKey).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llUserIDSearch).visibility = View.VISIBLE
            // Guardians and finance 10 get the recommender field and the wider hint. Finance 20
            // hides that field and uses an order-number hint. Any other finance value for a
            // non-guardian keeps the layout's own visibility and hint.
            if (RoleUtils.isGuardian(role) || finance == 10) {
                findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.VISIBLE
                findViewById<EditText>(R.id.editSearchKey).hint = "交易单号/门店/操作人"
            } else if (finance == 20) {
                findViewById<LinearLayout>(R.id.llRecomSearch).visibility = View.GONE
                findViewById<EditText>(R.id.editSearchKey).hint = "交易单号"
            }
        }
    }

    /**显示日历对话框*/
    private fun showCalendarDialog() {
        // Built once and reused for both date fields.
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(this, 100, 0, this)
        }

        if (changeDateIndex == 1) {
            selectDateDialog!!.show(if (startTime == 0L) {
                System.currentTimeMillis()
            } else {
                startTime
            })
        } else if (changeDateIndex == 2) {
            selectDateDialog!!.show(if (endTime == 0L) {
                System.currentTimeMillis()
            } else {
                endTime
            })
        }
    }

    override fun selectDateValue(dateValue: Long) {
        // Any day after the end of today is rejected with a toast and leaves both bounds
        // unchanged.
        if (dateValue > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
            PromptUtils.showToast("搜索时间不能大于当前时间")
            return
        }
        var selectDateValue = dateValue
        // The picked day is taken at 00:00; a picked end date is then stored as that day's end.
        selectDateValue = TimeStampUtils.getZeroTime(selectDateValue)
        // Keep the search range within one month; adjust the other end when it falls outside
        when (changeDateIndex) {
            1 -> {
                // The end moves when it lies past one day before getNextMonthTime(start) or before
                // the new start. For example, if that call returns T, the end becomes T -
                // 86,400,000 ms and is then capped at the end of today.
                if (endTime > TimeStampUtils.getNextMonthTime(selectDateValue) - DateUtils.DAY_IN_MILLIS || selectDateValue > endTime) {
                    endTime = TimeStampUtils.getNextMonthTime(selectDateValue) - DateUtils.DAY_IN_MILLIS
                    if (endTime > TimeStampUtils.getEndTime(System.currentTimeMillis())) {
                        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
                    }
                    findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
                }
                startTime = selectDateValue
                findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
            }
            2 -> {
                // Mirror of the start case: the start moves to getLastMonthTime(end) + 86,400,000
                // ms when it is earlier than that or later than the picked end.
                if (startTime < TimeStampUtils.getLastMonthTime(selectDateValue) + DateUtils.DAY_IN_MILLIS || selectDateValue < startTime) {
                    startTime = TimeStampUtils.getLastMonthTime(selectDateValue) + DateUtils.DAY_IN_MILLIS
                    findViewById<TextView>(R.id.search_start_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
                }
                endTime = TimeStampUtils.getEndTime(selectDateValue)
                findViewById<TextView>(R.id.search_end_date).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
            }
        }
    }

    companion object {
        /**
         * The extra keys here must match those read in onCreate; missing ones fall back to 0 or
         * false.
         */
        fun startRechargeDesSearchActivity(context: Context, familyId: Long, role: Int,
                                           finance: Int, isUser: Boolean) {
            val intent = Intent(context, RechargeDesSearchActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            intent.putExtra("finance", finance)
            intent.putExtra("isUser", isUser)
            context.startActivity(intent)
        }
    }
}
