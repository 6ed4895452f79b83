package com.galvotra.daiwa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.adapter.PicsAdapter;
import com.galvotra.daiwa.dialog.ReplaceBirthdayDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.wheelView.AltitudeHeightGridLayoutManager;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for writing a "first time" note with a title, text, labels, up to 9 pictures and a note
 * date. Pictures are uploaded as soon as they are picked, so release only sends their URLs.
 */
public class ReleaseFirstTimeActivity extends BaseActivity implements View.OnClickListener
{
    private TextView mRelease;
    private EditText mContent;
    private ImageView mEmoji;
    private PicsAdapter mAdapter;
    private RecyclerView mPics;
    private TextView mNoteTime;
    private TextView mChangeNoteTime;
    private ReplaceBirthdayDialog mReplaceBirthdayDialog;
    private long noteTime;

    private EditText mTitle_;
    private TextView mLabel;
    private TextView mLabels;
    private String labels;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here so the date picker and the release outcome can reach this screen as bus
        // events.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_release_first_time);
        findViewById(R.id.id_return).setOnClickListener(this);
        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());
        mRelease = findViewById(R.id.id_right_text);
        mRelease.setText(R.string.release);
        mRelease.setTextColor(getResources().getColor(R.color.default_app_color));
        mRelease.setVisibility(View.VISIBLE);
        mRelease.setOnClickListener(this);

        mTitle_ =  findViewById(R.id.title_edit);
        mLabel =  findViewById(R.id.label);
        mLabels =  findViewById(R.id.labels);
        mLabel.setOnClickListener(this);

        mContent = findViewById(R.id.content_edit);
        mEmoji = findViewById(R.id.emoji);
        mEmoji.setOnClickListener(this);
        mNoteTime = findViewById(R.id.note_time);
        mChangeNoteTime = findViewById(R.id.change_note_time);
        mChangeNoteTime.setOnClickListener(this);
        mPics = findViewById(R.id.release_first_time_pics);
        mPics.setNestedScrollingEnabled(false);
        mAdapter = new PicsAdapter(this);
        mPics.setAdapter(mAdapter);
        mPics.setLayoutManager(new AltitudeHeightGridLayoutManager(this, 3));
    }


    @Subscribe
    public void onEventMainThread(EventBusMessage message)
    {
        switch (message.getKey())
        {
            // Key 9 carries a picked date as a list of three integers, read by index 0 to 2.
            case 9:
                List<Integer> temp = (List<Integer>) message.getMessage();
                noteTime = TimeStampUtils.getModifyTimestamp(System.currentTimeMillis(), temp.get(0), temp.get(1), temp.get(2), -1, -1);
                // A date before the baby's birthday is refused. Resetting noteTime to 0 makes
                // release() reject it until a valid date is picked.
                if (noteTime < UserUtils.getCurrentBabyInfo().getBirthDay())
                {
                    PromptUtils.showToast(R.string.pass_baby_birthday);
                    mNoteTime.setText("");
                    noteTime = 0;
                }
                else
                {
                    mNoteTime.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", noteTime));
                }
                break;
            // Key 54 closes the screen with RESULT_OK so the caller can tell a note was released.
            // Key 55 keeps it open so the user can try again.
            case 54:
                PromptUtils.showToast(R.string.release_first_time_success);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 55:
                PromptUtils.showToast(R.string.release_first_time_failed);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 12 comes back from the label screen and 233 returns picked photos. Results for
        // any other code are dropped.
        if (requestCode != 233)
        {
            if (requestCode == 12) {
                if (resultCode == Activity.RESULT_OK) {
                    labels = data.getExtras().getString("labels");
                    mLabels.setText(labels);
                }

            }
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null)
        {
            return;
        }
        ArrayList<String> temp = data.getStringArrayListExtra("SELECTED_PHOTOS");
        // The batch is all or nothing. With 7 pictures shown and 3 picked, 10 > 9, so none are
        // added.
        if (mAdapter.getList().size() + temp.size() > 9)
        {
            PromptUtils.showToast(R.string.add_pic_max_9);
            return;
        }
        Uri uri;
        for (String ite : temp)
        {
            uri = Uri.fromFile(new File(temp.get(temp.indexOf(ite))));
            // Use the picture's own date as the note time when it has one
            long time = BitmapUtils.getDateInfoForImage(BitmapUtils.getFileForUri(uri).toString());
            if (time != 0)
            {
                noteTime = time;
            }
            // Each photo is compressed and uploaded on its own. The adapter only gains it once its
            // upload succeeds.
            compressFirstTime(uri);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_return:
                finish();
                break;
            case R.id.label:

                Intent mIntent = new Intent(ReleaseFirstTimeActivity.this, LabelActivity.class);
                startActivityForResult(mIntent, 12);
                break;
            case R.id.change_note_time:
                if (mReplaceBirthdayDialog == null)
                {
                    mReplaceBirthdayDialog = new ReplaceBirthdayDialog(this);
                }
                mReplaceBirthdayDialog.show();
                break;
            case R.id.id_right_text:
                release();
                break;
        }
    }

    /**
     * Checks run in order: title, then text or at least one picture, then note date. Only the
     * first failing one is reported.
     */
    private void release()
    {
        if(TextUtils.isEmpty(mTitle_.getText())) {
            PromptUtils.showToast(R.string.title_can_not_null);
        } else {
        String title_ = mTitle_.getText().toString();
        if (TextUtils.isEmpty(mContent.getText()) && mAdapter.getList().size() == 0)
        {
            PromptUtils.showToast(R.string.content_can_not_null);
        }
        else
        {
            // Both the shown date and noteTime must be set. The label can be non-empty while
            // noteTime is 0, and the reverse.
            if (TextUtils.isEmpty(mNoteTime.getText()) || noteTime == 0)
            {
                PromptUtils.showToast(R.string.note_time_can_not_null);
            }
            else
            {
                // Uploaded URLs are joined in adapter order with commas, e.g. "u1,u2,u3". With no
                // pictures this stays an empty string.
                String imgs = "";
                for (FirstTimeImgResult ite : mAdapter.getList())
                {
                    if (mAdapter.getList().indexOf(ite) == 0)
                    {
                        imgs += ite.getImgUrl();
                    }
                    else
                    {
                        imgs += "," + ite.getImgUrl();
                    }
                }
                // labels stays null unless the label screen has returned RESULT_OK.
                BabyUtils.releaseFirstTime(title_,mContent.getText().toString(), imgs, "", labels, noteTime);
            }
        }}
    }

    private void compressFirstTime(Uri uri)
    {
        Bitmap bitmap = BitmapUtils.getBitmapForUri(this, uri);
        // Saved under "/dw/firstTime", with the current time in milliseconds as the file name. A
        // null return means compression or saving failed, and nothing is uploaded.
        Uri bitmapUri = BitmapUtils.comressImageAndSave(bitmap, 120, "/dw/firstTime", System.currentTimeMillis() + ".png");
        if (bitmapUri == null)
        {
            PromptUtils.showToast(R.string.load_img_failed);
        }
        else
        {
            uploadFirstTimeImage(bitmapUri);
        }
    }

    private void uploadFirstTimeImage(Uri uri)
    {
        File file = BitmapUtils.getFileForUri(uri);
        // Stored under a "first/" folder for the current baby's id.
        PublicApi.requestUploadUImage(UserUtils.getAccessToken(), file, "first/" + UserUtils.getCurrentBabyId()).execute(new RequestCallback<StringResult>()
        {
            @Override
            public void onRequestSuccess(StringResult dataResult)
            {
                FirstTimeImgResult temp = new FirstTimeImgResult();
                temp.setImgUri(uri);
                temp.setImgUrl(dataResult.getData());
                mAdapter.addData(temp);
                // noteTime is 0 until a date is picked or a photo supplies one. In that case the
                // date label is left as it is.
                if (noteTime != 0)
                {
                    // Never show a date earlier than the baby's birthday
                    mNoteTime.setText(noteTime < UserUtils.getCurrentBabyInfo().getBirthDay() ? TimeStampUtils.timeStampToString("yyyy年MM月dd日", UserUtils.getCurrentBabyInfo().getBirthDay()) : TimeStampUtils.timeStampToString("yyyy年MM月dd日", noteTime));
                }
            }

            @Override
            public void onRequestFailure(StringResult dataResult)
            {
                PromptUtils.showToast(dataResult.getErrorMsg());
            }
        });
    }

    /**
     * Keeps the local Uri for showing the picture and the server URL that release() sends.
     */
    public static class FirstTimeImgResult implements Serializable
    {
        private Uri imgUri;
        private String imgUrl;

        public String getImgUrl()
        {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }

        public Uri getImgUri()
        {
            return imgUri;
        }

        public void setImgUri(Uri imgUri)
        {
            this.imgUri = imgUri;
        }
    }
}
