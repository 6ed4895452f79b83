/*
 * Builds and submits a new coupon for one family: title, amount, minimum spend, issue window,
 * validity period and unit, distribution mode, explanation and stores, sent in one
 * BabyApi.addCunpon call. The issue window is held in the startTime and endTime fields, which
 * selectDateValue keeps in order each time the shared SelectDateDialog reports a pick.
 * showCalendarDialog must first have set changeDateIndex to say which end is being edited. The two
 * SpinerPopWindow drop-downs rewrite their backing lists on every pick so they offer only the
 * options not currently shown. Stores come back from AddCuponSelectStoreActivity under request
 * code 10003, and saveCunpon joins their ids.
 */
package com.galvotra.daiwa.voucher.activigty

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupWindow

import com.galvotra.daiwa.R
import com.galvotra.daiwa.SelectDateDialog
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.StoreDesResult
import com.galvotra.daiwa.lib.utils.ClickUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.view.SpinerPopWindow

import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.DisplayUtils
import dk.zenvenix.utils.LogUtils
import dk.zenvenix.utils.TimeStampUtils

import kotlinx.android.synthetic.main.activity_cunpon_add.*

class AddCunponActivity : BaseActivity(),SelectDateDialog.SelectDateValueCallback {

    // Read from the launching intent with default 0, then sent with the coupon and forwarded to
    // the store picker.
    var familyId : Long = 0
    // Backing list of the period-unit drop-down, holding only the unit not currently shown in
    // tv_dateType.
    private var list: ArrayList<String>? = null
    private var sendList: ArrayList<String>? = null
    private var mSpinerPopWindow: SpinerPopWindow<String>? = null
    private var mSendSpinerPopWindow: SpinerPopWindow<String>? = null
    private var endTime:Long = 0
    private var startTime:Long = 0
    // Distribution mode code sent to the server. It is 0, 1 or 2 as set by sendItemClickListener,
    // and starts at 0 until a pick is made.
    private var send = 0
    // Chosen stores, replaced as a whole by onActivityResult and joined into the id string by
    // saveCunpon.
    var selectBeanList: ArrayList<StoreDesResult>? = null
    private var selectDateDialog: SelectDateDialog? = null
    // 1 means the date dialog edits the start, and 2 means it edits the end. It must be set before
    // showCalendarDialog, because both the dialog's initial date and the branch taken here read
    // it.
    private var changeDateIndex = 1

    override fun selectDateValue(dateValue: Long) {
        // Days before the getZeroTime value of the current time are rejected with a toast naming
        // the field being edited, and both fields stay unchanged.
        if (dateValue < TimeStampUtils.getZeroTime(System.currentTimeMillis())) {
            if (changeDateIndex == 1){
                PromptUtils.showToast("发券日期不能小于当前时间")
            }else{
                PromptUtils.showToast("停发日期不能小于当前时间")
            }
            return
        }
        // The pick is normalised with the same getZeroTime/getEndTime helpers initView uses, so
        // both fields always hold matching day boundaries.
        val startTime = TimeStampUtils.getZeroTime(dateValue)
        val endTime = TimeStampUtils.getEndTime(startTime)
        when(changeDateIndex){
            1 -> {
                // Keeps start from passing end. If the new start is later than the current end,
                // end moves to the new day's end, e.g. end on the 5th and a start picked on the
                // 8th moves end to the 8th.
                if (startTime > this.endTime){
                    this.endTime = endTime
                    et_endtime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.endTime)
                }
                this.startTime = startTime
                et_starttime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.startTime)
            }
            2 -> {
                // Mirror case: an end picked before the current start pulls start onto the end's
                // day.
                if (this.startTime > endTime){
                    this.startTime = startTime
                    et_starttime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.startTime)
                }
                this.endTime = endTime
                et_endtime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", this.endTime)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cunpon_add)
        familyId = intent.getLongExtra("familyId", 0)
        selectBeanList = ArrayList()
        initView()
    }

    private fun initView() {
        // The title is capped at 15 characters by the input filter rather than by checkMust.
        et_cunpon_title.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        // By default both start and end fall on today, so checkMust passes the date checks without
        // the dialog being opened.
        startTime = TimeStampUtils.getZeroTime(System.currentTimeMillis())
        endTime = TimeStampUtils.getEndTime(System.currentTimeMillis())
        et_endtime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime)
        et_starttime.text = TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime)
        list = ArrayList()
        list!!.add("月")
        sendList = ArrayList()
        sendList!!.add("全员送")
        sendList!!.add("邀请亲友奖励")

        // Only the period-unit popup gets a dismiss listener.
        mSpinerPopWindow = SpinerPopWindow(this, list, itemClickListener)
        mSpinerPopWindow!!.setOnDismissListener(dismissListener)
        mSendSpinerPopWindow = SpinerPopWindow(this, sendList, sendItemClickListener)


        etExplain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Text over 100 characters is cut to its first 100 and the cursor goes to the
                    // end, e.g. a paste reaching 130 keeps 100. setText calls this watcher again,
                    // but at length 100 it does nothing more.
                    if (etExplain.text.length > 100) {
                        etExplain.setText(etExplain.text.subSequence(0, 100).toString())
                        etExplain.setSelection(100)
                        PromptUtils.showToast("超出最大字数限制")
                    }
                } catch (e: Throwable) {

                }

            }
        })

        ll_datetype.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The popup takes the anchor row's width and is raised by 1dp to sit against its
                // edge.
                mSpinerPopWindow!!.width = ll_datetype.width
                mSpinerPopWindow!!.showAsDropDown(ll_datetype, 0, 0 - DisplayUtils.dp2px(1))
            }
        })

        llSendtype.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mSendSpinerPopWindow!!.width = llSendtype.width
                mSendSpinerPopWindow!!.showAsDropDown(llSendtype, 0, 0 - DisplayUtils.dp2px(1))
            }
        })

        family_return.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_save_cunpon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Saving runs only when isFastClick returns true. The button stays unclickable
                // until validation fails or the request callback re-enables it, which blocks a
                // second submission meanwhile.
                if (ClickUtils.isFastClick()){
                    tv_save_cunpon.isClickable = false
                    if (checkMust()) {
                        PromptUtils.showWaitDialog(this@AddCunponActivity, R.string.loading, false, false)
                        saveCunpon()
                    }else {
                        tv_save_cunpon.isClickable = true
                    }
                }
            }
        })

        ll_selece_store.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startSelectActivity()
            }
        })

        //发放开始时间
        llStarttime.setOnClickListener {
            changeDateIndex = 1
            showCalendarDialog()
        }

        //停发时间
        llEndtime.setOnClickListener {
            changeDateIndex = 2
            showCalendarDialog()
        }
    }

    private  fun setTextImage(resid: Int){
        val nav_up = resources.getDrawable(resid)
        nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
    }

    private fun checkMust(): Boolean {
        // Checks run in order and stop at the first failure, showing one toast.
        if (TextUtils.isEmpty(et_cunpon_title.text.toString().trim())){
            PromptUtils.showToast("请输入标题")
            return false
        }

        if (TextUtils.isEmpty(et_starttime.text.toString().trim())){
            PromptUtils.showToast("请输入开始时间")
            return false
        }

        if (TextUtils.isEmpty(et_endtime.text.toString().trim())){
            PromptUtils.showToast("请输入结束时间")
            return false
        }
        if (!TextUtils.isEmpty(et_starttime.text.toString().trim())){
            if (startTime < TimeStampUtils.getZeroTime(System.currentTimeMillis())){
                PromptUtils.showToast("发券时间不能小于当前时间")
                return false
            }
        }

        // A blank or zero validity period is rejected before saveCunpon parses the same text with
        // toInt.
        if (TextUtils.isEmpty(tv_num.text.toString().trim()) || tv_num.text.toString().trim().toInt() == 0){
            PromptUtils.showToast("请输入使用期限")
            return false
        }
        return true
    }

    private fun saveCunpon(){
        // The API type is 1 when the unit label reads 天 and 2 for any other label.
        val type = if (tv_dateType.text.toString().trim() == "天"){
            1
        }else{
            2
        }
        var stringBuffer: StringBuilder = java.lang.StringBuilder()
        // Ids are joined with a trailing comma, e.g. stores 3 and 7 give "3,7,", and no stores
        // give an empty string.
        for (bean in selectBeanList!!){
            stringBuffer.append(bean._id.toString()+",")
        }
        // Both amounts are scaled by 100 as Doubles, e.g. "12.5" becomes 1250.0, and a blank field
        // sends 0.0.
        BabyApi.addCunpon(UserInfoUtils.getAccessToken(), familyId,et_cunpon_title.text.toString().trim(), getMoney(et_cunpon_money) * 100, getMoney(etConditionMoney) * 100,startTime, endTime, tv_num.text.toString().trim().toInt(),type,send,etExplain.text.toString().trim(),stringBuffer.toString()).enqueue(object : RequestCallback<BaseResult> {
            override fun onRequestSucceed(result: BaseResult) {
                // Only code 0 closes the screen with RESULT_OK so the caller can refresh.
                if (result.code == 0) {
                    setResult(Activity.RESULT_OK)
                    PromptUtils.showToast("添加成功")
                    PromptUtils.dismissWaitDialog()
                    tv_save_cunpon.isClickable = true
                    finish()
                }
            }

            override fun onRequestFail(result: BaseResult) {
                PromptUtils.dismissWaitDialog()
                tv_save_cunpon.isClickable = true

            }

            override fun onRequestCancel() {
                // On cancel only the button is re-enabled.
                tv_save_cunpon.isClickable = true
            }
        })
    }

    // Blank or non-numeric input yields 0.0 instead of throwing.
    private fun getMoney(et: EditText): Double{
        if (!TextUtils.isEmpty(et.text.toString().trim())){
            return et.text.toString().trim().toDoubleOrNull() ?: 0.0
        }
        return 0.0
    }

    private fun startSelectActivity() {
            val intent = Intent(this, AddCuponSelectStoreActivity::class.java)
            // The current selection and familyId go to the picker, whose reply arrives in
            // onActivityResult under 10003.
            intent.putExtra("selectedStore", selectBeanList)
            intent.putExtra("familyId", familyId)
            startActivityForResult(intent, 10003)

    }

    private val dismissListener = PopupWindow.OnDismissListener {
    }

    // Shows the picked unit, then refills the list with the other one, so the drop-down always
    // offers exactly one alternative.
    private val itemClickListener = AdapterView.OnItemClickListener { l, v, pos, id ->
        mSpinerPopWindow!!.dismiss()
        tv_dateType.text = (list!![pos])
        list!!.clear()
        if (tv_dateType.text.toString().trim() == "天"){
            list!!.add("月")
        }else{
            list!!.add("天")
        }
        mSpinerPopWindow!!.upData(list)
    }

    // Does the same for three options, keeping the two not shown. send becomes 0 for 无, 1 for 全员送
    // and 2 for 邀请亲友奖励.
    private val sendItemClickListener = AdapterView.OnItemClickListener { l, v, pos, id ->
        mSendSpinerPopWindow!!.dismiss()
        tvSendType.text = (sendList!![pos])
        sendList!!.clear()
        if (tvSendType.text.toString().trim() == "无"){
            sendList!!.add("全员送")
            sendList!!.add("邀请亲友奖励")
            send = 0
        }else if (tvSendType.text.toString().trim() == "全员送"){
            send = 1
            sendList!!.add("无")
            sendList!!.add("邀请亲友奖励")
        }else if (tvSendType.text.toString().trim() == "邀请亲友奖励"){
            sendList!!.add("无")
            sendList!!.add("全员送")
            send = 2
        }
        mSendSpinerPopWindow!!.upData(sendList)
    }

    private fun showCalendarDialog() {
        // The dialog is created once and reused, and this activity serves as its callback.
        if (selectDateDialog == null) {
            selectDateDialog = SelectDateDialog(this, 0, 100, this)
        }
        // The dialog opens on the field being edited, falling back to now when that field is 0.
        if (changeDateIndex == 1) {
            selectDateDialog?.show(if (startTime == 0L) System.currentTimeMillis() else startTime)
        } else if (changeDateIndex == 2) {
            selectDateDialog?.show(if (endTime == 0L) System.currentTimeMillis() else endTime)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply from the store picker is handled. The label shows the selected
        // state in black when the list is non-empty and the prompt in grey when it is empty.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            selectBeanList = data!!.getSerializableExtra("selectedStore") as ArrayList<StoreDesResult>
            if (selectBeanList!!.size > 0){
                tvStoreIds.setTextColor(Color.parseColor("#FF000000"))
                tvStoreIds.text = "已选择"
            }else{
                tvStoreIds.setTextColor(Color.parseColor("#FF999999"))
                tvStoreIds.text = "请选择"
            }
            LogUtils.e("selectedStore", "" + selectBeanList!!.size)
        }
    }
}
