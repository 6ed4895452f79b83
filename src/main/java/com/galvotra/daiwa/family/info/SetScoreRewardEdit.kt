/*
 * Edits a "score" invite reward for a family, made of a person count and a score, and either
 * creates a new entry or updates an existing one. The companion launcher puts familyId and
 * isChange in the intent, and adds _id, key and value only when editing. onCreate reads these
 * back, and initView fills the fields and wires the save button. Save checks the input, shows a
 * wait dialog and calls setActiveInvite or updateActiveInvite. On success it returns the server
 * _id and the entered values through setResult, then finishes. On failure or cancel it only closes
 * the dialog, so the user can try again.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.SetRewardResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.RequestCallback
import kotlinx.android.synthetic.main.activity_setscore_rewardedit.*

/**
 * 设置积分奖励编辑页
 */
class SetScoreRewardEdit : BaseActivity() {

    // Sent with every save call; it is 0 if the launcher left it out.
    var familyId: Long = 0
    // Chooses between the update and create calls, and is echoed back in the result intent.
    var isChange: Boolean = false
    // Person count shown in etPersonNum when editing; the default of 1 applies only if the extra
    // is missing.
    var key: Long = 1
    // Score shown in etScore when editing, with the same default of 1.
    var value: Long = 1
    // Server id of the entry being edited; it stays empty when creating.
    var _id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setscore_rewardedit)
        familyId = intent.getLongExtra("familyId", 0)
        isChange = intent.getBooleanExtra("isChange", false)
        if (isChange) {
            _id = intent.getStringExtra("_id")
            key = intent.getLongExtra("key", 1)
            value = intent.getLongExtra("value", 1)
        }
        initView()
    }

    var id_title: TextView? = null
    var framelayoutleft: View? = null
    private fun initView() {
        id_title = findViewById(R.id.id_title) as TextView
        id_title?.text = "设置达人分数奖励"
        framelayoutleft = findViewById(R.id.framelayoutleft)
        framelayoutleft?.setOnClickListener({
            this.finish()
        })
        // Fields are filled in only when editing, so a new entry starts from the layout's content.
        if (isChange) {
            etPersonNum.setText(key.toString())
            etScore.setText(value.toString())
        }
        // Puts the cursor after any filled-in text.
        etScore.setSelection(etScore.text.toString().length)
        etPersonNum.setSelection(etPersonNum.text.toString().length)
        tvSave.setOnClickListener {
            // The person count is checked first, so "0" or blank fails before the score is looked
            // at; the score has no range check.
            if (TextUtils.isEmpty(etPersonNum.text.toString()) || (etPersonNum.text.toString().toInt()) < 1) {
                PromptUtils.showToast("最少邀请一人")
            } else if (TextUtils.isEmpty(etScore.text.toString())) {
                PromptUtils.showToast("请输入分数")
            } else {
                // Every callback branch below closes this dialog.
                PromptUtils.showWaitDialog(this, "保存中")
                if (isChange) {
                    // Update sends the person count as an Int, while create sends the raw text;
                    // both send the score as a Long with the type "score".
                    BabyApi.updateActiveInvite(UserInfoUtils.getAccessToken(), familyId, "score", _id, etPersonNum.text.toString().toInt(), etScore.text.toString().toLong()).enqueue(object : RequestCallback<SetRewardResult> {
                        override fun onRequestSucceed(result: SetRewardResult?) {
                            PromptUtils.dismissWaitDialog()
                            val intent = Intent()
                            // This is null if the response or its data is missing.
                            intent.putExtra("_id", result?.data?._id)
                            // key goes back as the field text, not a Long, so the receiver must
                            // read it as a String.
                            intent.putExtra("key", etPersonNum.text.toString())
                            intent.putExtra("value", etScore.text.toString().toLong())
                            intent.putExtra("isChange", true)
                            setResult(Activity.RESULT_OK, intent);
                            finish()
                        }

                        // The screen stays open with the entered values, so the user can save
                        // again.
                        override fun onRequestFail(result: SetRewardResult?) {
                            PromptUtils.showToast("保存失败")
                            PromptUtils.dismissWaitDialog()
                        }

                        // A cancel closes the dialog without any message.
                        override fun onRequestCancel() {
                            PromptUtils.dismissWaitDialog()
                        }
                    })
                } else {
                    BabyApi.setActiveInvite(UserInfoUtils.getAccessToken(), familyId, "score", etPersonNum.text.toString(), etScore.text.toString().toLong()).enqueue(object : RequestCallback<SetRewardResult> {
                        override fun onRequestSucceed(result: SetRewardResult?) {
                            PromptUtils.dismissWaitDialog()
                            val intent = Intent()
                            intent.putExtra("_id", result?.data?._id)
                            intent.putExtra("key", etPersonNum.text.toString())
                            intent.putExtra("value", etScore.text.toString().toLong())
                            intent.putExtra("isChange", false)
                            setResult(Activity.RESULT_OK, intent);
                            finish()
                        }

                        override fun onRequestFail(result: SetRewardResult?) {
                            PromptUtils.showToast("保存失败")
                            PromptUtils.dismissWaitDialog()
                        }

                        override fun onRequestCancel() {
                            PromptUtils.dismissWaitDialog()

                        }
                    })
                }
            }
        }
    }

    companion object {

        /**
         * The result comes back to context's onActivityResult with requestCode; key, value and _id
         * are not sent when isChange is false.
         */
        fun startSetScoreRewardEditActivity(context: Activity, familyId: Long, requestCode: Int, isChange: Boolean, key: Long, value: Long, _id: String) {
            val intent = Intent(context, SetScoreRewardEdit::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("isChange", isChange)
            if (isChange) {
                intent.putExtra("_id", _id)
                intent.putExtra("key", key)
                intent.putExtra("value", value)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }
}
