/*
 * Shows and stores the message reminder settings: two switches for new-message and sound
 * reminders, and three mutually exclusive rows whose state is the integer msgSwitch. Every choice
 * is written at once with commit into shared preferences under new_msg_remind, remind_sound and
 * chat_remind_setting. selectChatRemindSetting is the one place that persists msgSwitch and marks
 * which row's image is selected, so each change to msgSwitch is followed by a call to it. The
 * switches and rows keep each other in step: both switches on forces mode 3, both off forces mode
 * 1, and picking the mode 3 or mode 1 row sets both switches to match.
 */
package com.galvotra.daiwa.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.galvotra.daiwa.R
import com.galvotra.daiwa.alarm.AlarmUtils
import com.galvotra.daiwa.lib.base.BaseActivity
import com.galvotra.daiwa.lib.utils.UmengUtils
import dk.zenvenix.storage.sp.SPUtils
import kotlinx.android.synthetic.main.activity_remind_setting.*

class RemindSettingActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Loaded from chat_remind_setting with 3 as the default, so a first launch shows mode 3.
    var msgSwitch = 0//全开或者全关，1为表示全关，2关闭晚间提醒，3首次或其他：全部打开

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remind_setting)

        findViewById<TextView>(R.id.id_title).text = title
        findViewById<View>(R.id.id_return).setOnClickListener(this)
        // Switch states are restored before their listeners are attached, so loading saved values
        // neither writes preferences again nor logs events. A missing key reads as 0, so both
        // switches start off on first launch.
        new_message_notify_btn.setChecked(SPUtils.getSharedPreferences().getInt("new_msg_remind",0) == 1)
        sound_btn.setChecked(SPUtils.getSharedPreferences().getInt("remind_sound",0) == 1)
        msgSwitch = SPUtils.getSharedPreferences().getInt("chat_remind_setting",3)
        // Marks the saved mode's row and also commits it back, which stores 3 on a first launch.
        selectChatRemindSetting()

        // A switch toggles itself when tapped, so no click listener toggles it a second time.
        new_message_notify_btn.setOnCheckedChangeListener(this)
        sound_btn.setOnCheckedChangeListener(this)
        open_chat_msg_remind.setOnClickListener(this)
        open_chat_msg_remind_at_night.setOnClickListener(this)
        close_chat_msg_remind.setOnClickListener(this)
    }


    // Persists the toggled switch, logs the manual change, then derives the mode from both
    // switches: both on forces 3, both off forces 1, and a mixed state leaves the mode alone. The
    // msgSwitch checks skip a redundant write and event when the mode already matches.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.getId()) {
            R.id.new_message_notify_btn -> {
                SPUtils.getEditor().putInt("new_msg_remind", if (isChecked) 1 else 0).commit()
                if (isChecked)
                    UmengUtils.onEvent("msg_remind_setting_new_open_manual")
                else
                    UmengUtils.onEvent("msg_remind_setting_new_close_manual")
                //如果铃声提醒处于打开状态，新消息提醒打开，则将免打扰模式设为全开状态
                if (sound_btn.isChecked && isChecked && msgSwitch != 3){
                    msgSwitch = 3
                    selectChatRemindSetting()
                }
                if (!sound_btn.isChecked && !isChecked && msgSwitch != 1){
                    msgSwitch = 1
                    selectChatRemindSetting()
                }
            }

            // Mirror of the branch above with the roles of the two switches swapped.
            R.id.sound_btn -> {
                SPUtils.getEditor().putInt("remind_sound", if (isChecked) 1 else 0).commit()
                if (isChecked)
                    UmengUtils.onEvent("msg_remind_setting_sound_open_manual")
                else
                    UmengUtils.onEvent("msg_remind_setting_sound_close_manual")
                //如果铃声提醒处于打开状态，新消息提醒打开，则将免打扰模式设为全开状态
                if (new_message_notify_btn.isChecked && isChecked && msgSwitch != 3){
                    msgSwitch = 3
                    selectChatRemindSetting()
                }
                if (!new_message_notify_btn.isChecked && !isChecked && msgSwitch != 1){
                    msgSwitch = 1
                    selectChatRemindSetting()
                }
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_return -> finish()
            // Example: with both switches off and mode 1, this sets mode 3 first, then each
            // setChecked(true) fires onCheckedChanged; the first call still sees the other switch
            // off, the second sees both on, but msgSwitch is already 3, so neither call selects a
            // mode again.
            R.id.close_chat_msg_remind ->
            {
                msgSwitch = 3
                selectChatRemindSetting()
                new_message_notify_btn.setChecked(true)
                sound_btn.setChecked(true)
            }
            R.id.open_chat_msg_remind_at_night ->
            {
                // Mode 2 leaves both switches as they are.
                msgSwitch = 2
                selectChatRemindSetting()
            }
            R.id.open_chat_msg_remind ->
            {
                msgSwitch = 1
                selectChatRemindSetting()
                new_message_notify_btn.setChecked(false)
                sound_btn.setChecked(false)
                // Only this row clears the alarm; the other rows and the switches never call
                // AlarmUtils.
                AlarmUtils.getInstance(this).clearAlarm()
            }
            R.id.new_message_notify_btn ->
            {
                new_message_notify_btn.toggle()
            }
            R.id.sound_btn ->
            {
                sound_btn.toggle()
            }
        }
    }

    // Commits msgSwitch before updating the images, so the stored value matches the last mode set;
    // a value outside 1 to 3 is stored, but no image selection or event changes.
    private fun selectChatRemindSetting()
    {
        SPUtils.getEditor().putInt("chat_remind_setting", msgSwitch).commit()
        when(msgSwitch)
        {
            1 -> {
                open_chat_msg_remind_img.isSelected = true
                close_chat_msg_remind_img.isSelected = false
                open_chat_msg_remind_at_night_img.isSelected = false
                UmengUtils.onEvent("msg_remind_setting_dnd_open")
            }
            2 -> {
                open_chat_msg_remind_img.isSelected = false
                close_chat_msg_remind_img.isSelected = false
                open_chat_msg_remind_at_night_img.isSelected = true
                UmengUtils.onEvent("msg_remind_setting_dnd_close")
            }
            3 ->
            {
                open_chat_msg_remind_img.isSelected = false
                close_chat_msg_remind_img.isSelected = true
                open_chat_msg_remind_at_night_img.isSelected = false
                UmengUtils.onEvent("msg_remind_setting_dnd_open_night")
            }
        }
    }
}
