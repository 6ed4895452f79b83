/*
 * Shows the app's about screen: it labels the version, then routes every tap through one onClick
 * that either finishes, opens an in-app web page, starts another settings screen or runs the
 * update check. Web pages open by handing a fixed address to WebActivity under the "web_url"
 * extra, and each such tap then logs an event key through UmengUtils.onEvent. The only state kept
 * is a tap counter on the icon, which gates a dialog showing channel and version.
 */
package com.galvotra.daiwa.setting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.WebActivity
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.utils.UmengUtils
import com.galvotra.daiwa.setting.updateVersion.UpdateVersionUtils
import dk.zenvenix.utils.SystemUtils
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity(), View.OnClickListener {
    // Counts taps on about_icon; onClick compares it with 10 before incrementing, and it is reset
    // only right after the dialog shows.
    private var count: Int = 0
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The back button and title are found by id rather than through the layout's synthetic
        // properties; the back button shares this activity's listener, which finishes on
        // id_return.
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        findViewById<TextView>(R.id.id_title).text = title
        // The header is the app name, a literal V, then the version name, so a name X with version
        // 2.1.0 gives "XV2.1.0"; setting_version below shows the bare version.
        version_name.text="${getString(R.string.app_name)}V${SystemUtils.getVersionName()}"
        about_icon.setOnClickListener(this)
        family_share_feature.setOnClickListener(this)
        family_share_introduce.setOnClickListener(this)
        wechat_about.setOnClickListener(this)
        version_update.setOnClickListener(this)
        assistant_function.setOnClickListener(this)
        user_protocol.setOnClickListener(this)
        user_secret.setOnClickListener(this)
        family_function_introdution.setOnClickListener(this)
        setting_version.text = SystemUtils.getVersionName()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.id_return -> finish()
            //特色功能
            R.id.family_share_feature -> {
                // startActivity returns without waiting for WebActivity, so the event after it is
                // logged as soon as the page is requested.
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_url", "http://m.family-guide.example/html/tedian.html")
                startActivity(intent)
                UmengUtils.onEvent("about_special")
            }
            //使用说明
            R.id.family_share_introduce -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_url", "http://m.family-guide.example/html/introduction.html")
                startActivity(intent)
                UmengUtils.onEvent("about_introduce")
            }
            //公众号
            R.id.wechat_about -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_url", "http://m.family-guide.example/html/wx.html")
                startActivity(intent)
                UmengUtils.onEvent("about_wechat_interface")
            }
            //版本更新
            R.id.version_update -> {
                // The current activity is passed as the host for the update check, and
                // about_update is logged once checkUpdate returns.
                UpdateVersionUtils.checkUpdate(this,true)
                UmengUtils.onEvent("about_update")
            }
            //功能详解
            R.id.assistant_function -> {
                // Unlike the web-page branches, this native screen launch and the one for
                // family_function_introdution log no event.
                startActivity(Intent(this, AssistantFunctionActivity::class.java))
            }
            //用户协议
            R.id.user_protocol -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_url", "http://m.family-guide.example/html/servicebook.html")
                startActivity(intent)
                UmengUtils.onEvent("about_user_agreement")
            }

            //隐私协议
            R.id.user_secret -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_url", "http://m.family-guide.example/html/privacy.html")
                startActivity(intent)
                UmengUtils.onEvent("about_secret_policy")
            }

            //功能介绍
            R.id.family_function_introdution->{
                startActivity(Intent(this, FamilyFunctionIntroduction::class.java))
            }
            //每点击十次图标显示渠道和版本号
            R.id.about_icon->{
                // The check runs before the increment, so on a fresh screen the first dialog comes
                // on the 11th tap (taps 1 to 10 see counts 0 to 9, tap 11 sees 10); after it the
                // reset plus increment leave count at 1, so each later dialog comes 10 taps apart.
                if (count==10){
                    AlertDialog.Builder(this).apply {
                        this.setTitle(getString(R.string.app_name))
                        this.setMessage("${SystemUtils.getChannel()}_${SystemUtils.getVersionName()}")
                    }.show()
                    count = 0
                }
                count++
            }
        }
    }
}
