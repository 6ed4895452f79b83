/*
 * Collects a title, a date, a time and one or two speakers for a new live directory entry, then
 * sends them to CreateDirecPresenterImpl and returns the outcome to the caller. The date and time
 * labels start at the current values and are overwritten by the two picker dialogs. Speakers come
 * back from PlayerSelectorActivity through onActivityResult, which fills playerId and playerStr1.
 * Saving reads both, so a speaker must be chosen before save. The presenter answers through
 * updateDirec, which sets the result and closes the screen.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.lite.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.SelectTimeDialog;
import com.galvotra.lite.liteutils.TimeUtils;
import com.galvotra.lite.presenter.CreateDirecPresenterImpl;
import com.galvotra.lite.view.interfac.CreateDirecView;

import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddLiteDirecActivity extends AppCompatActivity implements View.OnClickListener, CreateDirecView<CreateDirecEntity> {

    /**
     * Result code returned to the caller from updateDirec, on both success and failure.
     */
    public static int ADD_DIREC_RESULT = 0x8a6;
    /**
     * Request code for PlayerSelectorActivity, checked again in onActivityResult.
     */
    public static int PLAYER_SELECTOR_REQUEST = 0x8a5;
    private ImageView backIv; // 返回
    private TextView saveTv; // 保存
    private EditText titleEt; // 添加目录内容标题名称
    private LinearLayout dateLl; // 日期布局
    private LinearLayout timeLl; // 时间布局
    private LinearLayout playerLl; // 主讲人
    private TextView dateTv; // 选择日期
    private TextView timeTv; // 选择时间
    private TextView playerTv; // 选择人物
    private CreateDirecPresenterImpl createDirecPresenter;
    /**
     * Selected members, the first selection first; rebuilt on each selector result.
     */
    private List<UserMembersResult.Member> players;
    /**
     * Baby ids of the selected members, in the same order as players; only the first is sent on
     * save.
     */
    private List<Long> playerId;
    /**
     * playerStr holds the nicknames shown in playerTv; playerStr1 holds the user ids sent to the
     * presenter.
     */
    private StringBuilder playerStr, playerStr1;
    private StringBuilder playTimeStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lite_direc);
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();

        initView();
    }

    public void initView() {

        createDirecPresenter = new CreateDirecPresenterImpl();
        // Attaching registers this activity as the view, so the presenter can call updateDirec.
        createDirecPresenter.attachView(this);

        backIv = (ImageView) findViewById(R.id.add_direc_back);
        backIv.setOnClickListener(this);
        saveTv = (TextView) findViewById(R.id.add_direc_save);
        saveTv.setOnClickListener(this);

        titleEt = (EditText) findViewById(R.id.add_direc_input);
        dateLl = (LinearLayout) findViewById(R.id.add_direc_date_root);
        dateLl.setOnClickListener(this);
        dateTv = (TextView) findViewById(R.id.add_direc_date);
        dateTv.setText(TimeUtils.getCurrentDate());

        timeLl = (LinearLayout) findViewById(R.id.add_direc_time_root);
        timeLl.setOnClickListener(this);
        timeTv = (TextView) findViewById(R.id.add_direc_time);
        timeTv.setText(TimeUtils.getCurrentTime());

        playerLl = (LinearLayout)findViewById(R.id.add_direc_player_root);
        playerLl.setOnClickListener(this);
        playerTv = (TextView) findViewById(R.id.add_direc_player);

        playTimeStr = new StringBuilder();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_direc_back) {
            InputMethodUtils.hideSoftInput(this);
            finish();

        } else if (v.getId() == R.id.add_direc_save) {
            String title = titleEt.getText().toString();
            String date = dateTv.getText().toString();
            String time = timeTv.getText().toString();
            String speaker = playerTv.getText().toString();
            // isEmpty has already shown a toast for the first failing field, so the save just
            // stops.
            if (isEmpty(title,date,time,speaker)) {
                return;
            }
            // The label texts are joined with a space and parsed as yyyy-MM-dd HH:mm in the device
            // time zone. Whatever the pickers or TimeUtils write into the labels must match this
            // pattern.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = null;
            try {
                d = format.parse(dateTv.getText() + " " + timeTv.getText());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Epoch milliseconds of the chosen minute; seconds and milliseconds are zero.
            long ts = d.getTime();
            Log.i("AddLiteDirecActivity", "ts: " + ts);
            Log.i("AddLiteDirecActivity", "playerId: " + playerId.toString());
            Log.i("AddLiteDirecActivity", "titleEt: " + titleEt.getText().toString());
            Log.i("AddLiteDirecActivity", "ts" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ts));
            // Sends the first speaker's baby id, the start time, the comma-joined user ids and the
            // title.
            createDirecPresenter.createDirec(playerId.get(0), ts, playerStr1.toString(), titleEt.getText().toString());
        } else if (v.getId() == R.id.add_direc_date_root) {
            SelectDateDialog liteDateDialog = new SelectDateDialog(this, 0, 100, new SelectDateDialog.SelectDateValueCallback() {
                @Override
                public void selectDateValue(long dateValue) {
                    // Only the day part of the picked timestamp is kept in the label; the time
                    // comes from timeTv.
                    dateTv.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", dateValue));
                }
            });
            TimeStampUtils.getTimeStampTodayBegin();
            liteDateDialog.show(System.currentTimeMillis());
        } else if (v.getId() == R.id.add_direc_time_root) {
            SelectTimeDialog liteSelectTimeDialog = new SelectTimeDialog(this, new SelectTimeDialog.SelectTimeValueCallback() {
                @Override
                public void selectTimeValue(long timeValue) {
                    // The chosen time is stored as hours and minutes text, which the save step
                    // re-parses.
                    timeTv.setText(TimeUtils.getTimeHM(timeValue));
                }
            });

            liteSelectTimeDialog.show(System.currentTimeMillis());

        } else if (v.getId() == R.id.add_direc_player_root) {
            startActivityForResult(new Intent(this, PlayerSelectorActivity.class), PLAYER_SELECTOR_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, or a cancelled selector, leave the current speaker
        // selection untouched.
        if (requestCode == PLAYER_SELECTOR_REQUEST && resultCode == PlayerSelectorActivity.PLAYER_SELECTOR_RESULT) {
            // Fresh containers mean a new selection replaces the previous one instead of adding to
            // it.
            players = new ArrayList<>();
            playerId = new ArrayList<>();
            playerStr = new StringBuilder();
            playerStr1 = new StringBuilder();
            players.add((UserMembersResult.Member) data.getExtras().getSerializable("checkedMembers1"));
            playerId.add(((UserMembersResult.Member) data.getExtras().getSerializable("checkedMembers1")).getBabyId());
            // The second member is optional; checkedMembers1 is read without a null check.
            if (data.getExtras().getSerializable("checkedMembers2") != null) {
                Log.i("AddLiteDirecActivity", "hava memebers 2");
                players.add((UserMembersResult.Member) data.getExtras().getSerializable("checkedMembers2"));
                playerId.add(((UserMembersResult.Member) data.getExtras().getSerializable("checkedMembers2")).getBabyId());
            }
            // Worked example: two members with user ids 7 and 9 and nicknames A and B give
            // playerStr1 "7,9," and playerStr "A  B  ". One member with id 7 gives "7" and "A".
            for (UserMembersResult.Member member : players) {
                if (players.size() == 2) {
                    playerStr1.append(member.getUserId() + ",");
                    playerStr.append(member.getNickname() + "  ");
                }  else if (players.size() == 1) {
                    playerStr1.append(member.getUserId());
                    playerStr.append(member.getNickname());
                }
            }
            playerTv.setText(playerStr.toString());

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 校验
     */
    public boolean isEmpty(String title, String date, String time, String speaker) {
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this,"直播标题不能为空",Toast.LENGTH_SHORT).show();
            return true;
        } else if (title.trim().length() < 2){
            Toast.makeText(this,"直播标题最少2个字哦",Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(date)) {
            Toast.makeText(this,"直播日期不能为空",Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(time)) {
            Toast.makeText(this,"直播时间不能为空",Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(speaker)) {
            Toast.makeText(this,"直播主讲人不能为空",Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }


    @Override
    public void onBackPressed() {
        // Closes the soft keyboard before leaving, as the back button in onClick also does.
        InputMethodUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    public void updateDirec(CreateDirecEntity direc) {
        Intent intent = new Intent();
        if (direc != null) {
            intent.putExtra("result", true);
        } else {
            intent.putExtra("result", false);
            Toast.makeText(this,"添加目录失败",Toast.LENGTH_SHORT).show();
        }
        setResult(ADD_DIREC_RESULT,intent);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toastTice() {

    }
}
