/*
 * Edits an existing voucher invite reward for a family, or creates a new one, from an invitee
 * count and a coupon picked on a separate selection screen. The companion starter passes familyId,
 * and only when editing it also passes the reward's _id, key, value and title; onCreate reads
 * these back and initView pre-fills the fields. Picking a coupon runs through onActivityResult,
 * which stores the chosen CunponResult. Save checks the inputs, calls updateActiveInvite when
 * editing or setActiveInvite otherwise, and on success returns the reward to the caller and
 * finishes.
 */
package com.galvotra.daiwa.family.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.BabyApi
import com.galvotra.daiwa.lib.net.result.CunponResult
import com.galvotra.daiwa.lib.net.result.SetRewardResult
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.user.UserInfoUtils

import dk.zenvenix.net.retorfit.RequestCallback

class SetCunponRewardEdit : BaseActivity() {

    var framelayoutleft: View? = null
    var id_title: TextView? = null
    var familyId: Long = 0L
    /**
     * True means edit mode: it decides which extras onCreate reads, whether the fields are
     * pre-filled, and which API the save button calls.
     */
    var isChange: Boolean = false
    /**
     * Used both to launch the coupon selection screen and to match its reply in onActivityResult;
     * the starter's requestCode parameter is a separate value for the caller's own result.
     */
    var requestCode: Int = 10004
    /**
     * key is the invitee count shown in etPersonNum and value is the coupon id sent on update;
     * both stay 1 unless edit-mode extras replace them.
     */
    var key: Long = 1
    var value: Long = 1
    var _id: String = ""
    /**
     * Renames the JVM getter so this String property does not clash with Activity.getTitle(),
     * which returns a CharSequence.
     */
    @get:JvmName("getTitle_2")
    var title: String = ""
    /**
     * Set only by onActivityResult; null means no coupon has been picked during this visit to the
     * screen.
     */
    var cunponreResult: CunponResult? = null

    companion object {
        /**
         * In create mode _id, key, value and title are not put into the intent, so the screen
         * keeps its field defaults.
         */
        fun startSetCunponRewardEdit(context: Activity, familyId: Long, requestCode: Int, isChange: Boolean, key: Long, value: Long, _id: String, title: String) {
            val intent = Intent(context, SetCunponRewardEdit::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("isChange", isChange)
            if (isChange) {
                intent.putExtra("_id", _id)
                intent.putExtra("key", key)
                intent.putExtra("value", value)
                intent.putExtra("title", title)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setcunpon_rewardedit)
        // Falls back to the field's initial 0 when the extra is absent.
        familyId = intent.getLongExtra("familyId", familyId)
        isChange = intent.getBooleanExtra("isChange", false)
        if (isChange) {
            title = intent.getStringExtra("title")
            _id = intent.getStringExtra("_id")
            key = intent.getLongExtra("key", 1)
            value = intent.getLongExtra("value", 1)
        }
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // A new pick replaces any earlier one, and showing its title also satisfies the save
            // button's non-empty check on tvSelecunpon.
            cunponreResult = data?.getSerializableExtra("selectData") as CunponResult
            val tvselecunpon = findViewById<TextView>(R.id.tvSelecunpon)
            tvselecunpon.text = cunponreResult?.title
        }
    }

    private fun initView() {
        //标题id_title
        id_title = findViewById(R.id.id_title)
        id_title?.text = "设置达人分数奖励"
        framelayoutleft = findViewById(R.id.framelayoutleft)

        if (isChange) {
            findViewById<EditText>(R.id.etPersonNum).setText(key.toString())
            val tvSelecunpon = findViewById<TextView>(R.id.tvSelecunpon)
            tvSelecunpon.text = title
        }

        // Moves the cursor to the end of any pre-filled count.
        findViewById<EditText>(R.id.etPersonNum).setSelection(findViewById<EditText>(R.id.etPersonNum).text.toString().length)
        framelayoutleft?.setOnClickListener {
            finish()
        }

        // Save: update the existing reward when editing, otherwise create a new one
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Accepts only a count of at least 1: "0" shows a toast and stops, while "3" passes.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etPersonNum).text.toString()) || Integer.parseInt(findViewById<EditText>(R.id.etPersonNum).text.toString()) < 1) {
                PromptUtils.showToast("最少邀请一人")
                return@setOnClickListener
            }
            // The coupon counts as chosen when tvSelecunpon has text, which comes from the
            // pre-filled title in edit mode or from a selection.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tvSelecunpon).text.toString())) {
                PromptUtils.showToast("请选择优惠券")
                return@setOnClickListener
            }
            PromptUtils.showWaitDialog(this, "保存中")
            if (isChange) {
                // In edit mode the original coupon id is kept unless a new coupon was picked; for
                // example, picking a coupon whose _id is 42 replaces a passed-in value of 7.
                if (cunponreResult != null) {
                    value = cunponreResult!!._id
                }
                // The update call sends the count as an Int, while the create call below sends the
                // raw text.
                BabyApi.updateActiveInvite(UserInfoUtils.getAccessToken(), familyId, "voucher", _id,
                        Integer.parseInt(findViewById<EditText>(R.id.etPersonNum).text.toString()), value).enqueue(object : RequestCallback<SetRewardResult> {
                    override fun onRequestSucceed(result: SetRewardResult?) {
                        PromptUtils.dismissWaitDialog()
                        val i = Intent()
                        i.putExtra("_id", result?.data?._id)
                        // key goes back as a String extra, although it came in as a Long.
                        i.putExtra("key", findViewById<EditText>(R.id.etPersonNum).text.toString())
                        // The returned value and title match whichever coupon is in effect: the
                        // new pick, or else the values the screen was opened with.
                        if (cunponreResult != null) {
                            i.putExtra("value", cunponreResult!!._id)
                            i.putExtra("title", cunponreResult!!.title)
                        } else {
                            i.putExtra("value", value)
                            i.putExtra("title", title)
                        }
                        i.putExtra("isChange", true)
                        setResult(Activity.RESULT_OK, i)
                        finish()
                    }

                    // On failure the server message is shown and the screen stays open, so the
                    // user can edit and save again.
                    override fun onRequestFail(result: SetRewardResult?) {
                        PromptUtils.showToast(result?.msg)
                        PromptUtils.dismissWaitDialog()
                    }

                    override fun onRequestCancel() {
                        PromptUtils.dismissWaitDialog()
                    }
                })
            } else {

                // Create mode always sends the id of the coupon picked on this screen.
                BabyApi.setActiveInvite(UserInfoUtils.getAccessToken(), familyId, "voucher", findViewById<EditText>(R.id.etPersonNum).text.toString(), cunponreResult!!._id).enqueue(object : RequestCallback<SetRewardResult> {
                    override fun onRequestSucceed(result: SetRewardResult?) {
                        PromptUtils.dismissWaitDialog()
                        val i = Intent()
                        i.putExtra("_id", result?.data?._id)
                        i.putExtra("key", findViewById<EditText>(R.id.etPersonNum).text.toString())
                        i.putExtra("value", cunponreResult!!._id)
                        i.putExtra("title", cunponreResult!!.title)
                        i.putExtra("isChange", false)
                        setResult(Activity.RESULT_OK, i)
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
        // Opens the selection screen using this activity's requestCode, so that its reply reaches
        // onActivityResult above.
        findViewById<TextView>(R.id.tvSelecunpon).setOnClickListener {
            SelectCunponRewardActivity.startSelectCunponRewardActivity(this, familyId, requestCode, 1)
        }

    }
}
