/*
 * Lets the user type a message and send it to the server either as general feedback or, when
 * launched with a nonzero "fId" extra, as a report tied to that id. onCreate reads the extra
 * before setting up the views because both the title and the input hint depend on it. The submit
 * button drives submitFeedback, which checks the text, shows a wait dialog, attaches a JSON
 * summary of the device from createDevInfo and enqueues the matching SysApi request. Success
 * closes the screen, while failure keeps it open with the server's message.
 */
package com.galvotra.daiwa.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.SysApi
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils
import dk.zenvenix.net.retorfit.BaseResult
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.utils.JsonUtils
import dk.zenvenix.utils.SystemUtils
import kotlinx.android.synthetic.main.activity_feedback.*
import java.util.HashMap

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    /**
     * Zero, which is also the default when the extra is absent, selects feedback mode; any other
     * value selects report mode and is sent with the report. For example, an extra of 42 gives the
     * report title and SysApi.report(..., 42).
     */
    private var fId: Long = 0

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fId = intent.getLongExtra("fId", 0)
        setContentView(R.layout.activity_feedback)
        // Feedback mode reuses the activity's own title and report mode uses the report string;
        // the hint set below follows the same rule.
        findViewById<TextView>(R.id.id_title).text = if (fId == 0L) title else getString(R.string.report)
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        feedback_edit.setHint(if (fId == 0L) title else getString(R.string.report))
        submit_feedback.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> finish()
            R.id.submit_feedback -> submitFeedback()
        }
    }

    private fun submitFeedback() {
        // Only a zero-length text is rejected here; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(feedback_edit.text.toString())) {
            PromptUtils.showToast(R.string.please_input_feedback)
            return
        }

        // Each branch's succeed and fail callbacks dismiss this dialog before showing their toast.
        PromptUtils.showWaitDialog(this, getString(R.string.loading))
        if (fId == 0L) {
            SysApi.feedback(
                UserInfoUtils.getAccessToken(),
                feedback_edit.text.toString(),
                createDevInfo(),
                feedback_edit.text.toString()
            ).enqueue(object : RequestCallback<BaseResult> {

                override fun onRequestSucceed(result: BaseResult) {
                    PromptUtils.dismissWaitDialog()
                    PromptUtils.showToast(R.string.submit_feedback_success)

                    // The screen closes only on success; on failure the typed text stays in place
                    // and the toast shows the server's msg.
                    finish()
                }

                override fun onRequestFail(result: BaseResult) {
                    PromptUtils.dismissWaitDialog()
                    PromptUtils.showToast(result.msg)
                }

                override fun onRequestCancel() {

                }
            })
        } else {
            // Same arguments as the feedback call plus fId at the end, and its callbacks behave
            // identically.
            SysApi.report(
                UserInfoUtils.getAccessToken(),
                feedback_edit.text.toString(),
                createDevInfo(),
                feedback_edit.text.toString(),fId
            ).enqueue(object : RequestCallback<BaseResult> {

                override fun onRequestSucceed(result: BaseResult) {
                    PromptUtils.dismissWaitDialog()
                    PromptUtils.showToast(R.string.submit_feedback_success)

                    finish()
                }

                override fun onRequestFail(result: BaseResult) {
                    PromptUtils.dismissWaitDialog()
                    PromptUtils.showToast(result.msg)
                }

                override fun onRequestCancel() {

                }
            })
        }
    }


    /**
     * Collects OS version, SDK level, brand, model and CPU name from SystemUtils into one map and
     * serializes it with JsonUtils, so the server receives a single JSON object with these five
     * keys.
     */
    private fun createDevInfo(): String {
        val devInfo = HashMap<String, String>()

        val sysVersion = SystemUtils.getOSVersion()
        devInfo.put("OS_version", sysVersion)
        val sdk = SystemUtils.getOSVersionSDKINT()
        // The SDK level is converted to text to fit the String-valued map, so a level of 28 is
        // stored as "28".
        devInfo.put("OS_SDK_version", sdk.toString() + "")
        val brand = SystemUtils.getBrand()
        devInfo.put("brand", brand)
        val model = SystemUtils.getDeviceModel()
        devInfo.put("model", model)
        val cpu = SystemUtils.getCpuName()
        devInfo.put("cpu", cpu)

        return JsonUtils.toJsonString(devInfo)
    }

}
