/*
 * Edits one temporary reward for a family, either a score reward or a coupon reward, and hands the
 * saved values back to the caller. The companion starter puts the family id, the mode and, only in
 * edit mode, the current values into the intent; onCreate reads them back and initView binds them
 * to the views. Date taps go through showCalendarDialog to selectDateValue, which keeps startTime
 * and endTime ordered, and a picked coupon arrives in onActivityResult. Save validates the input,
 * calls BabyApi.updateActiveTemp or setActiveTemp, and on success returns RESULT_OK with the saved
 * values and finishes.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.SelectDateDialog
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.SetRewardResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.TimeStampUtils

class SetTempActiveEdit : BaseActivity(), SelectDateDialog.SelectDateValueCallback {
    companion object{
        /**
        isChange   为true时才传入title、_id、key、value、sTime、eTime
        typeFlag   1 达人分奖励，2 优惠券奖励
         */
        fun startSetTempActiveEditActivity(context: Activity, familyId: Long, requestCode: Int,isChange:Boolean,
                                           key:Long,value:Long,_id:String,typeFlag: Int,sTime:Long,eTime:Long,title:String
        ){
            val intent = Intent(context, SetTempActiveEdit::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("isChange", isChange)
            intent.putExtra("typeFlag", typeFlag)
            // The edit-only extras are written only under this condition, and onCreate reads them
            // under the same isChange test, so both sides must change together.
            if (isChange){
                intent.putExtra("title", title)

                intent.putExtra("_id", _id)
                intent.putExtra("key", key)
                intent.putExtra("value", value)
                intent.putExtra("sTime", sTime)
                intent.putExtra("eTime", eTime)
            }
            // The caller gets the saved values in its onActivityResult under the requestCode it
            // passed here.
            context.startActivityForResult(intent, requestCode)
        }
    }
    var framelayoutleft: View? = null

    var id_title: TextView? = null
    var familyId: Long = 0
    var isChange: Boolean=false
    /**
     * In edit mode key is the person count shown in etPersonNum, and value is the score for
     * score_active or the coupon _id for voucher_active, as the save handler reads them back.
     */
    var key:Long=1
    var value:Long=1
    var title:String=""
    var _id: String=""
    /**
     * Epoch milliseconds; onCreate sets them, selectDateValue moves them and both save calls send
     * them.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /**
     * Used only for the coupon picker: passed to startSelectCunponRewardActivity and matched in
     * onActivityResult.
     */
    var requestCode: Int = 10005
    var selectDateDialog: SelectDateDialog? = null
    var cunponreResult: CunponResult? = null//选中的优惠券
    /**
     * 1 sends the dialog result to the start date, 2 to the end date; the two date row listeners
     * set it before opening the dialog.
     */
    private var changeDateIndex: Int = 1//选择开始或者结束时间
    /**
     * Set by initView from typeFlag; if typeFlag is neither 1 nor 2 it stays empty and save skips
     * both type-specific checks and score branches.
     */
    var type="" //score_active  voucher_active

    override fun selectDateValue(dateValue: Long) {
        // Any pick earlier than getZeroTime of now is rejected, so a date on the current day
        // passes while an earlier day does not; the toast names the field being set.
        if (dateValue<TimeStampUtils.getZeroTime(System.currentTimeMillis())){
            if (changeDateIndex == 1) {
                PromptUtils.showToast("开始日期不能小于当前时间")
            } else {
                PromptUtils.showToast("结束日期不能小于当前时间")
            }
            return
        }
        // The pick is normalized: a start gets zeroTime of that day and an end gets getEndTime of
        // that zeroTime, so picks at different hours of one day store the same bounds.
        val zeroTime=TimeStampUtils.getZeroTime(dateValue)
        val endTime=TimeStampUtils.getEndTime(zeroTime)
        when(changeDateIndex){
            1->{
                // If the new start lies after the current end, the end is pushed to the picked
                // day's end so the range stays ordered; with the end on day D and a start picked
                // on D+3, the end becomes getEndTime of D+3.
                if (zeroTime > this.endTime) {
                    this.endTime = endTime
                    (findViewById(R.id.et_endtime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.endTime)
                }
                startTime=zeroTime
                (findViewById(R.id.et_starttime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
            }
            2->{
                // Here endTime is the local value for the picked day, not the field; if the
                // current start lies after it, the start is pulled back to the picked day's
                // zeroTime.
                if (startTime > endTime) {
                    startTime=zeroTime
                    (findViewById(R.id.et_starttime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
                }
                this.endTime = endTime
                (findViewById(R.id.et_endtime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.endTime)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tempactiveedit)
        // familyId falls back to 0 when the extra is absent.
        familyId=intent.getLongExtra("familyId",0)
        isChange=intent.getBooleanExtra("isChange",false)
        // Defaults for a new entry; in edit mode they are replaced by the passed sTime and eTime,
        // normalized with the same TimeStampUtils calls that selectDateValue uses.
        startTime=TimeStampUtils.getZeroTime(System.currentTimeMillis())
        endTime=TimeStampUtils.getEndTime(System.currentTimeMillis())
        if (isChange){
            title=intent.getStringExtra("title")
            _id=intent.getStringExtra("_id")
            key=intent.getLongExtra("key",1)
            value=intent.getLongExtra("value",1)
            startTime= TimeStampUtils.getZeroTime(intent.getLongExtra("sTime",0))
            endTime= TimeStampUtils.getEndTime(intent.getLongExtra("eTime",0))
        }
        // Must run after the fields are filled, since it writes key, value, title and both dates
        // into the views.
        initView()
    }
    private fun initView() {
        id_title = findViewById(R.id.id_title) as TextView

        // typeFlag 1 shows only llScore and 2 shows only llCunpon; any other value leaves both
        // sections as the layout has them.
        var typeFlag=intent.getIntExtra("typeFlag",0)
        if(typeFlag==1){
            type="score_active"
            id_title?.setText("设置临时奖励达人分")
            (findViewById(R.id.llScore) as LinearLayout).visibility=View.VISIBLE
            (findViewById(R.id.llCunpon) as LinearLayout).visibility=View.GONE
        }else if(typeFlag==2){
            type="voucher_active"
            id_title?.setText("设置临时奖励优惠券")
            (findViewById(R.id.llScore) as LinearLayout).visibility=View.GONE
            (findViewById(R.id.llCunpon) as LinearLayout).visibility=View.VISIBLE
        }


        if(isChange){
            (findViewById(R.id.etPersonNum) as EditText).setText(key.toString())
            (findViewById(R.id.tvSelecunpon) as TextView).setText(title)
        }

        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener {
            finish()
        }

        (findViewById(R.id.et_endtime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
        (findViewById(R.id.et_starttime) as TextView).text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)

        // etScore gets value even in coupon mode, where its section is hidden.
        if (isChange){
            (findViewById(R.id.etPersonNum) as EditText).setText(key.toString())
            (findViewById(R.id.etScore) as EditText).setText(value.toString())
        }



        //开始时间
        (findViewById(R.id.llStarttime) as LinearLayout).setOnClickListener {
            changeDateIndex=1
            showCalendarDialog()
        }
        //结束时间
        (findViewById(R.id.llEndtime) as LinearLayout).setOnClickListener {
            changeDateIndex=2
            showCalendarDialog()
        }

        //选择优惠券
        (findViewById(R.id.tvSelecunpon) as TextView).setOnClickListener {
            // The chosen coupon comes back in onActivityResult under this.requestCode.
            SelectCunponRewardActivity.startSelectCunponRewardActivity(this, familyId!!, requestCode , 2)
        }

        (findViewById(R.id.etScore) as EditText).setSelection((findViewById(R.id.etScore) as EditText).getText().toString().length)
        (findViewById(R.id.etPersonNum) as EditText).setSelection((findViewById(R.id.etPersonNum) as EditText).getText().toString().length)

        //保存
        (findViewById(R.id.tvSave) as TextView).setOnClickListener {
            // Type-specific checks run before checkMust; each failure shows a toast and returns
            // without contacting the server. In score mode the person count must parse to at least
            // 1.
            if(type=="score_active"){
                if (TextUtils.isEmpty((findViewById(R.id.etPersonNum) as EditText).getText().toString())){
                    PromptUtils.showToast("最少邀请一人")
                    return@setOnClickListener
                }
                if (((findViewById(R.id.etPersonNum) as EditText).getText().toString()).toInt()<1){
                    PromptUtils.showToast("最少邀请一人")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty((findViewById(R.id.etScore) as EditText).getText().toString())){
                    PromptUtils.showToast("请输入达人分")
                    return@setOnClickListener
                }
            }else if(type=="voucher_active"){
                // In coupon mode the person count is required only when editing, and tvSelecunpon
                // must show a title, either the prefilled one or one set by onActivityResult.
                if (isChange && TextUtils.isEmpty((findViewById(R.id.etPersonNum) as EditText).getText().toString())){
                    PromptUtils.showToast("最少邀请一人")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty((findViewById(R.id.tvSelecunpon) as TextView).getText().toString())){
                    PromptUtils.showToast("请选择优惠券")
                    return@setOnClickListener
                }
            }
            // Dates are checked last, so a type error is reported before a date error.
            if (!checkMust()) return@setOnClickListener
            PromptUtils.showWaitDialog(this, "保存中")
            // Editing sends the entry _id to updateActiveTemp with the count as Int; creating
            // calls setActiveTemp with the count as raw text.
            if (isChange){
                var score:Long =0
                if(type=="score_active"){
                    score=(findViewById(R.id.etScore) as EditText).getText().toString().toLong()
                }else if(type=="voucher_active"){
                    // With no newly picked coupon the original coupon id in value is resent, so
                    // changing only dates or count keeps the same coupon.
                    score= if (cunponreResult==null){
                        value
                    }else{
                        cunponreResult!!._id
                    }
                }
                BabyApi.updateActiveTemp(UserInfoUtils.getAccessToken(),familyId!!,type,_id,
                        (findViewById(R.id.etPersonNum) as EditText).getText().toString().toInt(), score, startTime, endTime)
                        .enqueue(object : RequestCallback<SetRewardResult> {
                            override fun onRequestSucceed(result: SetRewardResult?) {
                                PromptUtils.dismissWaitDialog()
                                // key is returned as the etPersonNum text, a String, while the
                                // starter passes key as a Long.
                                val intent = Intent()
                                intent.putExtra("_id", result?.data?._id)
                                intent.putExtra("key", (findViewById(R.id.etPersonNum) as EditText).getText().toString())
                                intent.putExtra("isChange", true)
                                intent.putExtra("sTime", startTime)
                                intent.putExtra("eTime", endTime)
                                intent.putExtra("type", type)
                                if(type=="score_active"){
                                    intent.putExtra("value", (findViewById(R.id.etScore) as EditText).getText().toString().toLong())
                                }else if(type=="voucher_active"){
                                    // The title follows the coupon id: the picked coupon's title,
                                    // otherwise the title this screen was opened with.
                                    if (cunponreResult!=null){
                                        intent.putExtra("value", cunponreResult!!._id)
                                        intent.putExtra("title", cunponreResult!!.title)
                                    }else{
                                        intent.putExtra("value", value)
                                        intent.putExtra("title", title)
                                    }
                                }
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                            // The wait dialog closes and the screen stays open, so the user can
                            // correct and save again.
                            override fun onRequestFail(result: SetRewardResult?) {
                                PromptUtils.showToast(result?.msg)
                                PromptUtils.dismissWaitDialog()
                            }

                            // A cancelled request only closes the wait dialog, with no toast and
                            // no result.
                            override fun onRequestCancel() {
                                PromptUtils.dismissWaitDialog()
                            }
                        })
            }else{
                var score:Long =0
                if(type=="score_active"){
                    score=(findViewById(R.id.etScore) as EditText).getText().toString().toLong()
                }else if(type=="voucher_active"){
                    // cunponreResult is set only by onActivityResult, so this reads the coupon
                    // picked on this screen.
                    score=cunponreResult!!._id
                }
                BabyApi.setActiveTemp(UserInfoUtils.getAccessToken(),familyId!!,type,
                        (findViewById(R.id.etPersonNum) as EditText).getText().toString(), score, startTime, endTime)
                        .enqueue(object : RequestCallback<SetRewardResult> {
                            override fun onRequestSucceed(result: SetRewardResult?) {
                                PromptUtils.dismissWaitDialog()
                                val intent = Intent()
                                intent.putExtra("_id", result?.data?._id)
                                intent.putExtra("key", (findViewById(R.id.etPersonNum) as EditText).getText().toString())
                                intent.putExtra("sTime", startTime)
                                intent.putExtra("eTime", endTime)
                                // isChange false tells the caller the returned entry is new rather
                                // than an edited one.
                                intent.putExtra("isChange", false)
                                intent.putExtra("type", type)
                                if(type=="score_active"){
                                    intent.putExtra("value", (findViewById(R.id.etScore) as EditText).getText().toString().toLong())
                                }else if(type=="voucher_active"){
                                    intent.putExtra("value", cunponreResult!!._id)
                                    intent.putExtra("title", cunponreResult!!.title)
                                }
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                            override fun onRequestFail(result: SetRewardResult?) {
                                PromptUtils.showToast(result?.msg)
                                PromptUtils.dismissWaitDialog()
                            }

                            override fun onRequestCancel() {
                                PromptUtils.dismissWaitDialog()
                            }
                        })

            }
        }
    }

    /**
     * Tests the shown date texts for emptiness, then the startTime field against getZeroTime of
     * now; shows a toast and returns false on the first failure, true when all pass. The local
     * startTime holds text, so the field is reached through this.startTime.
     */
    internal fun checkMust(): Boolean {
        val startTime = (findViewById(R.id.et_starttime) as TextView).text.toString()
        if (TextUtils.isEmpty(startTime.trim())) {
            PromptUtils.showToast("请输入开始时间")
            return false
        }
        val tEndTime = (findViewById(R.id.et_endtime) as TextView).text.toString()
        if (TextUtils.isEmpty(tEndTime.trim())) {
            PromptUtils.showToast("请输入结束时间")
            return false
        }
        val tstartTime = (findViewById(R.id.et_starttime) as TextView).text.toString()
        // In edit mode an entry whose passed sTime is before the current day cannot be saved until
        // a new start date is picked.
        if (!TextUtils.isEmpty(tstartTime.trim()) && this.startTime < TimeStampUtils.getZeroTime(System.currentTimeMillis())) {
            PromptUtils.showToast("开始时间不能小于当前时间")
            return false
        }
        return true
    }


    private fun showCalendarDialog() {
        // Created once and reused for both date fields; changeDateIndex decides which field the
        // result updates.
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(this, 0, 100, this)
        }
        if (changeDateIndex == 1) {
            // A field still at 0L opens the dialog at the current time instead.
            selectDateDialog!!.show(if (startTime == 0L) System.currentTimeMillis() else startTime)
        } else if (changeDateIndex == 2) {
            selectDateDialog!!.show(if (endTime == 0L) System.currentTimeMillis() else endTime)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the coupon picker's OK result is handled; the returned coupon's title replaces the
        // shown one and its _id is sent on the next save.
        if (requestCode == this.requestCode && resultCode === Activity.RESULT_OK) {
            cunponreResult = data?.getSerializableExtra("selectData") as CunponResult
            (findViewById(R.id.tvSelecunpon) as TextView).setText(cunponreResult?.title)
        }
    }
}
