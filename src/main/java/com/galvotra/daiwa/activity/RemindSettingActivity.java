/*
 * Shows the reminder settings screen and keeps its choices only in the views' own state. Two
 * switch buttons flip on each tap. Three rows form a single choice of chat reminder mode, and the
 * choice is shown by which image is selected. onCreate finds the views and sets this activity as
 * the click listener for every control, and onClick then sends each tap to its action by view id.
 */
package com.galvotra.daiwa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.view.SwitchButton;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener
{
    private SwitchButton mNewMsgRemind;
    private SwitchButton mRemindSound;
    /**
     * These three images mark the chosen chat reminder mode through their selected state, and
     * onClick leaves exactly one of them selected after any row is tapped.
     */
    private ImageView mOpenChatRemind;
    private ImageView mCloseChatRemind;
    private ImageView mOpenChatRemindAtNight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);
        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        mNewMsgRemind = findViewById(R.id.new_message_notify_btn);
        mRemindSound = findViewById(R.id.sound_btn);
        mOpenChatRemind = findViewById(R.id.open_chat_msg_remind_img);
        mCloseChatRemind = findViewById(R.id.close_chat_msg_remind_img);
        mOpenChatRemindAtNight = findViewById(R.id.open_chat_msg_remind_at_night_img);
        mNewMsgRemind.setOnClickListener(this);
        mRemindSound.setOnClickListener(this);
        // The listeners go on the whole rows rather than on the images, so in onClick the row's id
        // picks the case while the image fields carry the visible state.
        findViewById(R.id.open_chat_msg_remind).setOnClickListener(this);
        findViewById(R.id.open_chat_msg_remind_at_night).setOnClickListener(this);
        findViewById(R.id.close_chat_msg_remind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only ids registered in onCreate reach this switch, and any other id falls through with
        // no effect.
        switch (v.getId())
        {
            case R.id.id_return:
                finish();
                break;
            case R.id.new_message_notify_btn:
                mNewMsgRemind.toggle();
                break;
            case R.id.sound_btn:
                mRemindSound.toggle();
                break;
            case R.id.open_chat_msg_remind:
                // Each row case sets all three images explicitly, so tapping the night row after
                // this one turns this image off and the night image on, with no stale selection
                // left.
                mOpenChatRemind.setSelected(true);
                mCloseChatRemind.setSelected(false);
                mOpenChatRemindAtNight.setSelected(false);
                break;
            case R.id.open_chat_msg_remind_at_night:
                mOpenChatRemind.setSelected(false);
                mCloseChatRemind.setSelected(false);
                mOpenChatRemindAtNight.setSelected(true);
                break;
            case R.id.close_chat_msg_remind:
                mOpenChatRemind.setSelected(false);
                mCloseChatRemind.setSelected(true);
                mOpenChatRemindAtNight.setSelected(false);
                break;

        }
    }
}
