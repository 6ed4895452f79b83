/*
 * Builds the settings screen and routes each row to its own screen, logging one Umeng event per
 * action. A switch for playback without Wi-Fi is stored inverted under no_wifi_prohibit_play, and
 * the image cache size beside the clean-cache row is read from GlideAttach at creation. Logout
 * takes two clicks: the logout button opens a prompt dialog that gets this activity as its click
 * listener, and the confirm id handled in onClick clears saved drafts, ends any live session
 * recorded in preferences, logs the user out and opens the login screen.
 */
package com.galvotra.daiwa.setting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvotra.daiwa.DWApplication
import com.galvotra.daiwa.R
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.net.api2.LiteApi
import com.galvotra.daiwa.lib.net.result.EndLiveEntity
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils
import com.galvotra.daiwa.lib.utils.PromptUtils
import com.galvotra.daiwa.lib.utils.UmengUtils
import com.galvotra.daiwa.user.login.LoginUtils
import com.galvotra.daiwa.user.login.activity.LoginActivity
import com.galvotra.daiwa.user.login.activity.RevisePasswordActivity
import com.galvotra.daiwa.view.SwitchButton
import com.galvotra.lite.service.LiveService
import dk.zenvenix.glide.GlideAttach
import dk.zenvenix.net.retorfit.RequestCallback
import dk.zenvenix.storage.sp.SPUtils

class SettingActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // The preference is true when playback is blocked without Wi-Fi, so the switch shows its
        // negation; a missing key reads as false, leaving the switch on.
        var sbtn_play = SPUtils.getSharedPreferences().getBoolean("no_wifi_prohibit_play", false)
        // Set before the listener below is attached, so restoring the state writes nothing back.
        findViewById<SwitchButton>(R.id.sbtn_play).setCheckedImmediately(!sbtn_play)

        // A checked switch stores false and an unchecked one stores true, keeping the preference
        // the inverse of the switch.
        findViewById<SwitchButton>(R.id.sbtn_play).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SPUtils.getEditor().putBoolean("no_wifi_prohibit_play", false).apply()
            } else {
                SPUtils.getEditor().putBoolean("no_wifi_prohibit_play", true).apply()
            }
        }
        findViewById<TextView>(R.id.id_title).setText(title)
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.revise_password).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.msg_remind_setting).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.feedback).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.clean_cache).setOnClickListener(this)
        findViewById<Button>(R.id.logout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.accountSecurity).setOnClickListener(this)
        // The size is computed once here and changed again only by the clean-cache branch.
        findViewById<TextView>(R.id.setting_cache).setText(GlideAttach.getCacheSize(this))
    }

    @RequiresApi(Build.VERSION_CODES.GINGERBREAD)
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.id_return -> finish()
            R.id.accountSecurity->{
                startActivity(Intent(this, AccuntSecurityActivity::class.java))
                UmengUtils.onEvent("my_setting")
            }

            R.id.revise_password -> {
                startActivity(Intent(this, RevisePasswordActivity::class.java))
                UmengUtils.onEvent("change_password")
            }
            R.id.msg_remind_setting -> {
                startActivity(Intent(this, RemindSettingActivity::class.java))
                UmengUtils.onEvent("setting_msg_remind_setting")
            }
            R.id.feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
                UmengUtils.onEvent("setting_feedback")
            }
            R.id.clean_cache -> {
                PromptUtils.showToast(R.string.clean_cache_over)
                GlideAttach.cleanCache()
                // The label is set straight to "0.0B" rather than recomputed after
                // GlideAttach.cleanCache returns.
                findViewById<TextView>(R.id.setting_cache).text = "0.0B"
                UmengUtils.onEvent("setting_cleared_cache")
            }
            // The confirm id is handled here; the prompt dialog opened by the logout branch
            // receives this activity as its listener.
            R.id.confirm -> {
                // Both saved drafts are overwritten with empty strings rather than removed.
                SPUtils.getEditor().putString("record_edit_save", "").apply()
                SPUtils.getEditor().putString("record_edit_save_video", "").apply()
                if (SPUtils.getSharedPreferences().getBoolean("living_status",false))
                {
                    // The flag is cleared before the request is sent, so it stays false even if
                    // stopLite fails; a missing room id is sent as 0.
                    SPUtils.getEditor().putBoolean("living_status",false).apply()
                    // The access token is read while this call is built, which happens before
                    // LoginUtils.logout runs below.
                    LiteApi.stopLite(
                        BaseUserInfoUtils.getAccessToken(),
                        SPUtils.getSharedPreferences().getLong("living_room_id",0)).enqueue(object :
                        RequestCallback<EndLiveEntity> {
                        override fun onRequestSucceed(result: EndLiveEntity) {
                            Log.i("SettingActivity","stopLite----------------onRequestSucceed")
                            // On success the stored room id is reset and LiveService is stopped
                            // through the application context, which stays valid after this
                            // activity has moved on to the login screen.
                            SPUtils.getEditor().putLong("living_room_id",0).apply()
                            var intent = Intent(DWApplication.getAppContext(),LiveService::class.java)
                            DWApplication.getAppContext().stopService(intent)
                        }

                        override fun onRequestFail(result: EndLiveEntity) {
                            Log.i("SettingActivity","stopLite----------------onRequestFail")
                        }

                        override fun onRequestCancel() {
                        }
                    })
                }
                // Logout and the login screen follow at once without waiting for stopLite's
                // response, so its callbacks run after the session is gone.
                LoginUtils.logout()
                LoginActivity.goInLogin(this)
            }
            R.id.logout ->
            {
                PromptUtils.showPromptDialog(this, getString(R.string.confirm_logout), this)
                UmengUtils.onEvent("logout")
            }
        }
    }

}
