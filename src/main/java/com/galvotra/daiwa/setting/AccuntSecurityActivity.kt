/*
 * Shows account security options: the stored phone number and a password row whose label depends
 * on whether a password is saved. Tapping the phone row starts ModifyPhoneActivity for a result
 * tagged with requesrCode; onActivityResult then shows the returned number and writes it back into
 * the user info held by UserInfoUtils. The password row opens RevisePasswordActivity and logs an
 * event.
 */
package com.galvotra.daiwa.setting

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.utils.UmengUtils
import com.galvotra.daiwa.user.UserInfoUtils
import com.galvotra.daiwa.user.login.activity.RevisePasswordActivity
import kotlinx.android.synthetic.main.account_security.*

class AccuntSecurityActivity : BaseActivity(), View.OnClickListener {
    // Shared by startActivityForResult and the check in onActivityResult; both must use the same
    // value or returned numbers are ignored.
    var requesrCode = 10005
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_security)
        findViewById<TextView>(R.id.id_title).text = title
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        revise_password.setOnClickListener(this)
        phoneNumber.setOnClickListener(this)
        val userInfoResult = UserInfoUtils.getUserInfo()
        // With no user info or no phone, Kotlin's nullable toString yields the literal text
        // "null".
        tvPhone.text = userInfoResult?.phone.toString()
        val userInfoResult1 = UserInfoUtils.getUserInfo()
        // TextUtils.isEmpty is true for a null or empty pwd, so users without a stored password
        // see the setting label and others see reset.
        if (TextUtils.isEmpty(userInfoResult1?.pwd)) {
            tv_reset.text = getString(R.string.setting)
        } else {
            tv_reset.text = getString(R.string.reset)
        }
    }

    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> finish()
            R.id.revise_password -> {
                startActivity(Intent(this, RevisePasswordActivity::class.java))
                UmengUtils.onEvent("change_password")

            }
            R.id.phoneNumber -> {
                startActivityForResult(Intent(this, ModifyPhoneActivity::class.java), requesrCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the phone screen counts, so a cancel leaves both the label
        // and stored info unchanged; the user info is re-read and saved with the new phone, which
        // is null if the extra is absent.
        if (requestCode == requesrCode && resultCode == Activity.RESULT_OK) {
            val phone = data?.getStringExtra("phone")
            tvPhone.text = phone
            val userInfoResult = UserInfoUtils.getUserInfo()
            userInfoResult?.phone = phone
            UserInfoUtils.saveUserInfo(userInfoResult)
        }
    }
}
