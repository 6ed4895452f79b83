/*
 * Collects a post's parts into fields, from this screen's own views and from several picker
 * screens, then turns them into one FirstResult.Data through buildData. Picker screens report back
 * through onActivityResult on their request codes. The family list reports through a bus event,
 * and the recorder and location service through listener callbacks. On back, a new post's fields
 * are written to shared preferences as a draft, keyed by post kind, and onCreate reads that draft
 * back. On release, buildTasks decides the path: with no files to upload, submit sends the post to
 * the server directly; otherwise the post is stored locally, queued for background upload, and the
 * screen closes.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.adapter.PicsAdapter;
import com.galvotra.daiwa.family.familyList.SendFamilyListActivity;
import com.galvotra.daiwa.lib.audioRecord.OnAudioProcessFinishListener;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.EmojiUtils;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.ExpressionPanel;
import com.galvotra.daiwa.location.LocationHelp;
import com.galvotra.daiwa.location.LocationInfo;
import com.galvotra.daiwa.location.LocationListener;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.FileType;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.PublimitDBHelp;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.upload.async.UploadWay;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.filepickerlib.filepicker.FilePickerActivity;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for writing a post with a title, text, up to 9 pictures or a video, a voice note, a link,
 * a file, a location, a type and a note date, for one family. Posts with files are kept as a local
 * draft and uploaded in the background; a text-only post is sent at once.
 */
public class ReleaseFirstTimeActivity extends BaseActivity implements View.OnClickListener,
        SelectDateDialog.SelectDateValueCallback, OnAudioProcessFinishListener, LocationListener
{
    /**
     * Request codes for startActivityForResult. onActivityResult tells the pickers apart by them,
     * so each must stay distinct and must differ from 233, which onActivityResult treats as the
     * photo result.
     */
    private static final int REQUEST_TITLE = 10;
    private static final int REQUEST_LINK = 11;
    // 12 was the label screen; the hot search word screen answers on it now.
    private static final int REQUEST_HOT_WORD = 12;
    private static final int REQUEST_KEYWORD = 13;
    private static final int REQUEST_LOCATION = 14;
    private static final int REQUEST_FILE = 15;

    private TextView mRelease;
    private EditText mContent;
    private ImageView mEmoji;
    private ExpressionPanel mEmojiView;
    private PicsAdapter mAdapter;
    private RecyclerView mPics;
    private TextView mNoteTime;
    private TextView mChangeNoteTime;
    private SelectDateDialog mSelectDateDialog;
    /**
     * The note date in epoch milliseconds. onCreate sets it to now, and a restored post with a
     * nonzero timestamp replaces it. A picked photo's own date or the date dialog can change it
     * later, and buildData stamps every picture with it.
     */
    private long noteTime;

    private TextView mTitle_;
    private View mLabel;
    private TextView mLabels;
    /**
     * The single tag text from the hot word screen; buildData sends it as a one-item tag list, or
     * sends no list when it is empty.
     */
    private String labels;

    private TextView familyNickView;
    private TextView linkView;
    private TextView fileView;
    private TextView locationView;
    private TextView keywordView;
    private TextView audioButton;
    private TextView audioInfo;
    private View audioDelete;
    private RecorderUtils recorderUtils;

    /**
     * 0 means no family is chosen yet; release refuses to send until the intent or the bus event
     * gives a nonzero id.
     */
    private long familyId;
    private String familyAvatar;
    private String familyNick;
    /**
     * The video given by the caller. It is used only when isVideo is true, and buildTasks queues
     * it only when it is also non-null.
     */
    private FirstResult.Video video;
    private boolean isVideo;
    private boolean fromSelf;
    private int role;
    /**
     * The post being edited; null for a new post.
     */
    private FirstResult.Data editData;

    private String title;
    /**
     * Path of the voice note, or null when there is none; aTime is its length in whole seconds,
     * and setAudio is the only place these two change together.
     */
    private String audio;
    private int aTime;
    private FirstResult.Links links;
    private FirstResult.FileBean file;
    private FirstResult.Location location;
    /**
     * Only one keyword is picked on this screen, but FirstResult.Data takes a list; submit sends
     * only the id of the first one.
     */
    private ArrayList<FamilyKeyword> keywords;
    /**
     * The phone's latest fix: the place picker lists the places around it.
     */
    private LocationInfo here;

    /**
     * Opens the screen for a new post. With a video the pictures are not offered; fromSelf means
     * the family is fixed by the caller, otherwise it can be chosen here.
     */
    public static void startReleaseFirstTimeActivity(Context context, long familyId, String familyAvatar, String familyNick,
                                                     FirstResult.Video video, boolean isVideo, boolean fromSelf, int role) {
        // Each extra is read back under the same key in onCreate; editData is absent, so the
        // screen starts as a new post.
        Intent intent = new Intent(context, ReleaseFirstTimeActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyAvatar", familyAvatar);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("video", video);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("fromSelf", fromSelf);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on an existing post; it keeps its family.
     */
    public static void startEditFirstTimeActivity(Context context, FirstResult.Data data, boolean fromSelf, int role) {
        Intent intent = new Intent(context, ReleaseFirstTimeActivity.class);
        intent.putExtra("familyId", data.getBabyId());
        intent.putExtra("familyAvatar", data.getBabyAvatar());
        intent.putExtra("familyNick", data.getBabyNick());
        intent.putExtra("video", FirstResult.buildVideoObj(data.getVideo()));
        // isVideo follows from whether the stored video converts to an object, so an edited post
        // without a video shows the pictures grid instead.
        intent.putExtra("isVideo", FirstResult.buildVideoObj(data.getVideo()) != null);
        intent.putExtra("fromSelf", fromSelf);
        intent.putExtra("role", role);
        intent.putExtra("editData", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here so the family chosen in the family list reaches this screen as a bus
        // event.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_release_first_time);
        // Missing extras fall back to 0, false or null, so a bare intent opens a new post with no
        // family chosen.
        familyId = getIntent().getLongExtra("familyId", 0);
        familyAvatar = getIntent().getStringExtra("familyAvatar");
        familyNick = getIntent().getStringExtra("familyNick");
        video = (FirstResult.Video) getIntent().getSerializableExtra("video");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        fromSelf = getIntent().getBooleanExtra("fromSelf", false);
        role = getIntent().getIntExtra("role", 0);
        editData = (FirstResult.Data) getIntent().getSerializableExtra("editData");

        findViewById(R.id.id_return).setOnClickListener(this);
        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());
        mRelease = findViewById(R.id.id_right_text);
        mRelease.setText(R.string.release);
        mRelease.setTextColor(getResources().getColor(R.color.default_app_color));
        mRelease.setVisibility(View.VISIBLE);
        mRelease.setOnClickListener(this);

        mTitle_ =  findViewById(R.id.title_edit);
        findViewById(R.id.release_title).setOnClickListener(this);
        mLabel =  findViewById(R.id.label);
        mLabels =  findViewById(R.id.labels);
        mLabel.setOnClickListener(this);

        mContent = findViewById(R.id.content_edit);
        mEmoji = findViewById(R.id.emoji);
        mEmoji.setOnClickListener(this);
        mEmojiView = findViewById(R.id.emoji_view);
        mEmojiView.setExpressionData(EmojiUtils.EMOJIS);
        mEmojiView.setShowView(mContent);
        mNoteTime = findViewById(R.id.note_time);
        mChangeNoteTime = findViewById(R.id.change_note_time);
        mChangeNoteTime.setOnClickListener(this);
        mPics = findViewById(R.id.release_first_time_pics);
        mPics.setNestedScrollingEnabled(false);
        mAdapter = new PicsAdapter(this);
        mPics.setAdapter(mAdapter);
        mPics.setLayoutManager(new GridLayoutManager(this, 3));

        familyNickView = findViewById(R.id.release_family_nick);
        linkView = findViewById(R.id.release_link);
        fileView = findViewById(R.id.release_file);
        locationView = findViewById(R.id.release_location);
        keywordView = findViewById(R.id.release_keyword);
        audioButton = findViewById(R.id.release_audio);
        audioInfo = findViewById(R.id.release_audio_info);
        audioDelete = findViewById(R.id.release_audio_delete);
        findViewById(R.id.release_family).setOnClickListener(this);
        findViewById(R.id.add_link).setOnClickListener(this);
        findViewById(R.id.add_file).setOnClickListener(this);
        findViewById(R.id.add_location).setOnClickListener(this);
        findViewById(R.id.release_keyword_layout).setOnClickListener(this);
        audioButton.setOnClickListener(this);
        audioDelete.setOnClickListener(this);
        recorderUtils = new RecorderUtils(this, null);

        // Set before showData so a restored timestamp can override it; showData keeps the current
        // time when the stored timestamp is 0.
        noteTime = System.currentTimeMillis();
        if (editData != null) {
            showData(editData);
        } else {
            // A draft left by the last visit comes back, for this kind of post only.
            FirstResult draft = JsonUtils.fromJsonString(SPUtils.getSharedPreferences().getString(draftKey(), ""), FirstResult.class);
            // exit writes an empty string to clear a draft, so both null checks must pass before
            // anything is restored.
            if (draft != null && draft.getData() != null) {
                showData(draft.getData());
            }
        }
        // Runs after showData. A video post hides the pictures grid, so any restored pictures stay
        // in the adapter but are not shown.
        if (isVideo) {
            mPics.setVisibility(View.GONE);
            findViewById(R.id.release_video_layout).setVisibility(View.VISIBLE);
            // The duration is in seconds and is multiplied by 1000 before formatting, the same
            // conversion setAudio uses; for example, 75 becomes 75000.
            if (video != null) {
                GlideAttach.loadDefaultTransForm(this, (ImageView) findViewById(R.id.release_video_cover), video.getImg(), R.mipmap.img_user_default_avatar);
                ((TextView) findViewById(R.id.release_video_duration)).setText(RecorderUtils.getTimeString(video.getT() * 1000));
            }
        }
        showFamily();
        mNoteTime.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", noteTime));
        // LocationHelp is a shared instance that holds this listener, so onDestroy must remove it.
        // Until the first onReceive, here stays null and the place picker is blocked.
        LocationHelp.getInstance().addListener(this);
        LocationHelp.getInstance().startReceiveLocation();
    }

    @Override
    public void onReceive(LocationInfo locationInfo) {
        // Overwritten on each fix; only the add_location click reads it.
        here = locationInfo;
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate and frees the recorder.
        super.onDestroy();
        EventBusUtils.unRegister(this);
        LocationHelp.getInstance().removeListener(this);
        recorderUtils.release();
    }

    private String draftKey() {
        // Separate keys keep a video draft and a picture draft from overwriting each other;
        // isVideo must already be read from the intent when this is called.
        return isVideo ? "record_edit_save_video" : "record_edit_save";
    }

    /**
     * Fills the screen from a saved draft or from the post being edited.
     */
    private void showData(FirstResult.Data data) {
        // Called at most once, from onCreate, while the adapter is empty. Pictures are appended,
        // so calling it again would list them twice.
        title = data.getTitle();
        mTitle_.setText(title);
        mContent.setText(data.getContent());
        if (data.getImages() != null) {
            // Stored images become adapter items in the map's iteration order; a draft's images
            // still hold the local paths buildData stored.
            for (FirstResult.Image image : data.getImages().values()) {
                FirstTimeImgResult temp = new FirstTimeImgResult();
                temp.setImgUrl(image.getUrl());
                temp.setW(image.getW());
                temp.setH(image.getH());
                mAdapter.addData(temp);
            }
        }
        if (!TextUtils.isEmpty(data.getAudio())) {
            setAudio(data.getAudio(), data.getaTime());
        }
        links = data.getLinks();
        linkView.setText(links == null ? "" : links.getName());
        file = data.getFile();
        fileView.setText(file == null ? "" : file.getName());
        location = data.getLocation();
        locationView.setText(location == null ? "" : location.getName());
        // Only the first keyword and the first tag are shown, which matches how this screen builds
        // them.
        if (data.getKeywords() != null && !data.getKeywords().isEmpty()) {
            keywords = new ArrayList<>(data.getKeywords());
            keywordView.setText(keywords.get(0).getName());
        }
        if (data.getTags() != null && !data.getTags().isEmpty()) {
            labels = data.getTags().get(0);
            mLabels.setText(labels);
        }
        // A timestamp of 0 means unset, so the current time stays.
        if (data.getTimestamp() != 0) {
            noteTime = data.getTimestamp();
        }
    }

    private void showFamily() {
        // With familyId 0 the label asks the user to choose a family instead of showing a
        // nickname.
        familyNickView.setText(familyId == 0 ? getString(R.string.feed_choose_family) : familyNick);
        // A family given by the caller, or the post's own family when editing, cannot be changed.
        findViewById(R.id.release_family).setEnabled(!fromSelf && editData == null);
    }

    /**
     * Passing null clears the note: the info text empties and the delete button hides. The seconds
     * are shown after conversion to milliseconds, for example 3 becomes 3000.
     */
    private void setAudio(String path, int seconds) {
        audio = path;
        aTime = seconds;
        audioInfo.setText(path == null ? "" : RecorderUtils.getTimeString(seconds * 1000));
        audioDelete.setVisibility(path == null ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message)
    {
        switch (message.getKey())
        {
            // Key 152 carries the family picked in the family list.
            case 152:
                // The message must hold a Long under familyid and Strings under the other two
                // keys, with the same letter case; any other type throws ClassCastException.
                familyId = (long) message.get("familyid");
                familyNick = (String) message.get("familynick");
                familyAvatar = (String) message.get("familyAvatar");
                showFamily();
                break;
        }
    }

    @Override
    public void selectDateValue(long date) {
        // The dialog's date replaces noteTime, and the label is redrawn with the same pattern
        // onCreate uses.
        noteTime = date;
        mNoteTime.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", noteTime));
    }

    @Override
    public void onAudioProcessFinish(final String path) {
        // runOnUiThread lets the recorder call back from any thread, while the views are only
        // touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The length is read by preparing a MediaPlayer on the file. If that throws,
                // duration stays 0 and the note is still attached, with 0 seconds.
                int duration = 0;
                try {
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(path);
                    player.prepare();
                    duration = player.getDuration();
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioButton.setText(R.string.feed_record_audio);
                // Rounds milliseconds to the nearest second: 2600 ms gives 3100 / 1000 = 3, and
                // 2400 ms gives 2900 / 1000 = 2.
                setAudio(path, (duration + 500) / 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picker answers on its own code; only 233 returns picked photos. Cancelled results
        // are dropped.
        if (resultCode != Activity.RESULT_OK || data == null) {
            // The file picker may return OK without an intent. Its choice is kept in
            // PickerManager, so it is still read here.
            if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK) {
                pickFile();
            }
            return;
        }
        if (requestCode != 233)
        {
            switch (requestCode) {
                case REQUEST_HOT_WORD:
                    labels = data.getStringExtra("typeStr");
                    mLabels.setText(labels);
                    break;
                case REQUEST_TITLE:
                    title = data.getStringExtra("titleStr");
                    mTitle_.setText(title);
                    break;
                case REQUEST_LINK:
                    links = new FirstResult.Links(data.getStringExtra("title"), data.getStringExtra("link"));
                    linkView.setText(links.getName());
                    break;
                case REQUEST_KEYWORD:
                    // Picking a keyword replaces any earlier one instead of adding to the list.
                    FamilyKeyword keyword = (FamilyKeyword) data.getSerializableExtra("familyKeyword");
                    keywords = new ArrayList<>();
                    keywords.add(keyword);
                    keywordView.setText(keyword.getName());
                    break;
                case REQUEST_LOCATION:
                    location = (FirstResult.Location) data.getSerializableExtra("location_info");
                    locationView.setText(location == null ? "" : location.getName());
                    break;
                case REQUEST_FILE:
                    pickFile();
                    break;
            }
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
        for (String ite : temp)
        {
            // Use the picture's own date as the note time when it has one
            long time = BitmapUtils.getDateInfoForImage(ite);
            // Each picture that carries a date overwrites noteTime, so the last dated picture in
            // the batch wins.
            if (time != 0)
            {
                noteTime = time;
                mNoteTime.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", noteTime));
            }
            // The picture is uploaded with the post; until then the local path stands for it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the width and height, without loading the pixels; a
            // file that cannot be decoded leaves both at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(ite, options);
            FirstTimeImgResult img = new FirstTimeImgResult();
            img.setImgUrl(ite);
            img.setW(options.outWidth);
            img.setH(options.outHeight);
            mAdapter.addData(img);
        }
    }

    private void pickFile() {
        // Only the first entry is used, matching the maxCount of 1 set before the picker opens. An
        // empty list leaves the earlier file in place.
        if (!PickerManager.getInstance().files.isEmpty()) {
            FileEntity entity = PickerManager.getInstance().files.get(0);
            file = new FirstResult.FileBean(entity.getName(), entity.getPath());
            fileView.setText(file.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that exit can store the draft before finishing, instead of the
        // default finish without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving a new post keeps what was written as the draft of its kind.
     */
    private void exit() {
        if (editData == null) {
            // Id 0 marks a draft. This branch runs only for a new post, so an edited post is never
            // saved as a draft.
            FirstResult.Data draft = buildData(0);
            // Links, file, location and title alone don't count as content, so a picture post
            // holding only those is cleared. A video post's draft is kept whatever it holds.
            boolean empty = TextUtils.isEmpty(draft.getContent()) && draft.getImages() == null && draft.getAudio() == null;
            // Wrapping the draft in a map under "data" lets the JSON be read back in onCreate as a
            // FirstResult whose getData returns it.
            SPUtils.getEditor().putString(draftKey(), empty && !isVideo ? "" : JsonUtils.toJsonString(Collections.singletonMap("data", draft))).apply();
        }
        finish();
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.id_return:
                exit();
                break;
            case R.id.release_family:
                SendFamilyListActivity.startFamilyListActivity(this, 0);
                break;
            case R.id.release_title:
                intent = new Intent(this, NewsFeedTitleEditActivity.class);
                intent.putExtra("titleStr", title);
                startActivityForResult(intent, REQUEST_TITLE);
                break;
            case R.id.label:
                Intent mIntent = new Intent(ReleaseFirstTimeActivity.this, HotSearchWordsSelectActivity.class);
                mIntent.putExtra("typeStr", labels);
                mIntent.putExtra("familyId", familyId);
                startActivityForResult(mIntent, REQUEST_HOT_WORD);
                break;
            case R.id.release_keyword_layout:
                NewsFeedKeywordActivity.startNewsFeedKeywordActivity(this, familyId, NewsFeedKeywordActivity.KEYWORD_ALL, true, REQUEST_KEYWORD, true, null);
                break;
            case R.id.add_link:
                intent = new Intent(this, AddLinkActivity.class);
                intent.putExtra("old_link", links == null ? null : links.getUrl());
                startActivityForResult(intent, REQUEST_LINK);
                break;
            case R.id.add_file:
                // maxCount is set on the shared PickerManager before the picker opens, so it
                // allows one file; pickFile then reads files.get(0).
                PickerManager.getInstance().maxCount = 1;
                startActivityForResult(new Intent(this, FilePickerActivity.class).putExtra("return", true), REQUEST_FILE);
                break;
            case R.id.add_location:
                if (here == null) {
                    PromptUtils.showToast(R.string.first_time_getting_location_info);
                    break;
                }
                // A new post's picker starts from where the phone is; a picked place overwrites it.
                intent = new Intent(this, ChooseLocationActivity.class);
                // The existing place's type is passed, or 0 when no place is set yet.
                intent.putExtra("location_type", location == null ? 0 : location.getType());
                intent.putExtra("location_info", location != null ? location : new FirstResult.Location(here.getLongitude(),
                        here.getLatitude(), null, here.getCityCode(), here.getCountry(), here.getProvince(), here.getCity(),
                        here.getDistrict(), here.getStreet(), here.getStreetNumber(), ChooseLocationActivity.LOCATION_TYPE_UNDISPLAY, null, here.getAddressStr(), null));
                intent.putExtra("longitude", here.getLongitude());
                intent.putExtra("latitude", here.getLatitude());
                intent.putExtra("cityName", here.getCity());
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
            case R.id.emoji:
                mEmojiView.setVisibility(mEmojiView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.release_audio:
                // The same button toggles. A tap while recording stops it, and the finished file
                // arrives through onAudioProcessFinish, which also resets the button text.
                // Otherwise recording starts only if the permission check passes, and the label
                // changes only when startRecord reports success.
                if (recorderUtils.getRecordStatus() == RecorderUtils.AUDIO_RECORDING) {
                    recorderUtils.stopRecord();
                } else if (RecorderUtils.isPermission(this, 234) && recorderUtils.startRecord()) {
                    audioButton.setText(R.string.feed_stop_record);
                }
                break;
            case R.id.release_audio_delete:
                setAudio(null, 0);
                break;
            case R.id.change_note_time:
                // The dialog is created on first use, then reused, and always opens on the current
                // note date.
                if (mSelectDateDialog == null)
                {
                    mSelectDateDialog = new SelectDateDialog(this, this);
                }
                mSelectDateDialog.show(noteTime);
                break;
            case R.id.id_right_text:
                release();
                break;
        }
    }

    /**
     * Checks run in order: text or at least one picture, voice or video, then the family, then
     * the note date. Only the first failing one is reported.
     */
    private void release()
    {
        // A video post passes this first check even with no text, pictures or voice.
        if (TextUtils.isEmpty(mContent.getText()) && mAdapter.getList().size() == 0 && audio == null && !isVideo)
        {
            PromptUtils.showToast(R.string.content_can_not_null);
        }
        else if (familyId == 0)
        {
            PromptUtils.showToast(R.string.feed_choose_family);
        }
        else
        {
            // noteTime is 0 only if a restored or picked value set it so; the label check covers a
            // date label that was never filled.
            if (TextUtils.isEmpty(mNoteTime.getText()) || noteTime == 0)
            {
                PromptUtils.showToast(R.string.note_time_can_not_null);
            }
            else
            {
                // A new post gets a temporary id, the local time, until the server gives it one.
                long groupId = editData != null ? editData.get_id() : System.currentTimeMillis();
                FirstResult.Data data = buildData(groupId);
                List<Task> tasks = buildTasks(data);
                // Disabled so the post cannot be sent twice. submit's failure and cancel callbacks
                // enable it again, while the upload path closes the screen.
                mRelease.setEnabled(false);
                if (editData == null) {
                    // The draft is cleared before anything is sent, so after a failed direct send
                    // the post exists only on screen until back saves it again.
                    SPUtils.getEditor().putString(draftKey(), "").apply();
                }
                // The task list is empty only when there are no pictures, no voice, no video, and
                // either no file or a file that already holds a URL.
                if (tasks.isEmpty()) {
                    submit(data);
                } else {
                    // Deleting first keeps a single stored copy for this group id when an edited
                    // post is released again.
                    FirstAsyncUploadHelp.getInstance().deleteTempData(groupId);
                    FirstAsyncUploadHelp.getInstance().addTempData(data);
                    // The counter key is the family id followed by the user id as text; for
                    // example, family 42 and user 7 give "427". If updateCount changes no row the
                    // key is new, so a row with count 1 is inserted.
                    String key = familyId + "" + UserInfoUtils.getUserId();
                    if (PublimitDBHelp.updateCount(key, PublimitDBHelp.getCountById(key) + 1) == 0) {
                        PublimitDBHelp.insertBabyIdUserId(key, 1);
                    }
                    AsyncUploadDBHelp.insertUploadTasks(tasks);
                    FirstAsyncUploadHelp.getInstance().startUpload(tasks);
                    // The local draft shows in the feeds at once; its upload replaces it later.
                    EventBusUtils.build(62).put("isChangeTime", true).put("isEdit", editData != null)
                            .put("firstData", data).post();
                    finish();
                }
            }
        }
    }

    /**
     * The post as a draft: files still carry their local paths and status 1 marks it as local.
     */
    private FirstResult.Data buildData(long id) {
        // When editing, the fields are written into the edited post object itself, not into a
        // copy, so release changes editData in place.
        FirstResult.Data data = editData != null ? editData : new FirstResult.Data();
        data.set_id(id);
        data.setBabyId(familyId);
        data.setBabyNick(familyNick);
        data.setBabyAvatar(familyAvatar);
        data.setUserId(UserInfoUtils.getUserId());
        // Without user info, the nickname and avatar keep their previous values, which are null on
        // a new post.
        if (UserInfoUtils.getUserInfo() != null) {
            data.setUserNick(UserInfoUtils.getUserInfo().getNickname());
            data.setUserAvatar(UserInfoUtils.getUserInfo().getAvatar());
        }
        data.setRole(role);
        data.setTitle(title);
        data.setContent(mContent.getText().toString());
        TreeMap<Integer, FirstResult.Image> images = null;
        for (FirstTimeImgResult ite : mAdapter.getList()) {
            // images stays null when there are no pictures; exit and buildTasks read that null as
            // no pictures.
            if (images == null) {
                images = new TreeMap<>();
            }
            // Local files get their size in KB; for example, a 250000-byte file gives 250000 /
            // 1024 = 244. An address that is already a URL gets -1.
            int size = StringUtils.isUrl(ite.getImgUrl()) ? -1 : (int) (new File(ite.getImgUrl()).length() / 1024);
            // The keys run 0, 1, 2 and on in adapter order, because each key is the map's size
            // before the put; buildTasks uses them as positions.
            images.put(images.size(), new FirstResult.Image(ite.getImgUrl(), size, noteTime, ite.getW(), ite.getH()));
        }
        data.setImages(images);
        data.setAudio(audio);
        data.setaTime(aTime);
        // The video is kept only on a video post, so a video object never reaches a picture post.
        data.setVideo(isVideo ? video : null);
        data.setLinks(links);
        data.setFile(file);
        data.setLocation(location);
        data.setKeywords(keywords);
        List<String> tags = null;
        if (!TextUtils.isEmpty(labels)) {
            tags = new ArrayList<>();
            tags.add(labels);
        }
        data.setTags(tags);
        data.setTimestamp(noteTime);
        // The update time is refreshed on every build. The create time is set only for a new post,
        // so an edit keeps its original one.
        data.setUpdateTime(System.currentTimeMillis());
        if (editData == null) {
            data.setCreateTime(System.currentTimeMillis());
        }
        data.setStatus(1);
        return data;
    }

    /**
     * One background upload task per local file of the post, in the order pictures, voice, video,
     * file. Files already on the server keep their address.
     */
    private List<Task> buildTasks(FirstResult.Data data) {
        List<Task> tasks = new ArrayList<>();
        // 1 for an edited post and 0 otherwise; newTask copies it into each task.
        int isEdit = editData != null ? 1 : 0;
        if (data.getImages() != null) {
            // Each picture gets a task whatever its address; only the file below is skipped when
            // it already holds a URL.
            for (Integer position : data.getImages().keySet()) {
                FirstResult.Image image = data.getImages().get(position);
                tasks.add(newTask(data, image.getUrl(), position, FileType.IMAGE, UploadWay.DEFAULT, JsonUtils.toJsonString(image), isEdit));
            }
        }
        if (data.getAudio() != null) {
            // Voice uses position 0, as does the video below, since a post holds at most one of
            // each.
            tasks.add(newTask(data, data.getAudio(), 0, FileType.AUDIO, UploadWay.DEFAULT, null, isEdit));
        }
        if (isVideo && video != null) {
            // The video is uploaded through UploadWay.VOD, while the other files use DEFAULT.
            tasks.add(newTask(data, video.getUrl(), 0, FileType.VIDEO, UploadWay.VOD, JsonUtils.toJsonString(video), isEdit));
        }
        if (file != null && !StringUtils.isUrl(file.getUrl())) {
            tasks.add(newTask(data, file.getUrl(), 0, FileType.TXT, UploadWay.DEFAULT, JsonUtils.toJsonString(file), isEdit));
        }
        return tasks;
    }

    private Task newTask(FirstResult.Data data, String local, int position, FileType type, UploadWay way, String extras, int isEdit) {
        // The file name and byte length are read from the local path. For an edit the post id is
        // passed again in a later slot, and 0 is passed for a new post.
        Task task = new Task(0, local, "", new File(local).getName(), System.currentTimeMillis(), data.get_id(), familyId,
                UserInfoUtils.getUserId(), new File(local).length(), 0, position, Function.FIRST.getValue(), type.getValue(), 0,
                isEdit == 1 ? data.get_id() : 0, 0, way.getValue(), extras);
        task.setIsEdit(isEdit);
        return task;
    }

    /**
     * A post with nothing to upload is sent at once.
     */
    private void submit(final FirstResult.Data data) {
        // Works on a copy of the text, so the content held in data is not changed by
        // setURLContent.
        StringBuilder sb = new StringBuilder(data.getContent());
        CustomURLSpan.setURLContent(sb);
        // Only the first keyword's id is sent, as text, or null when none is picked. Without a
        // link, empty strings are sent for its name and address.
        String keyword = keywords == null || keywords.isEmpty() ? null : keywords.get(0).get_id() + "";
        String linkName = links == null ? "" : links.getName();
        String linkUrl = links == null ? "" : links.getUrl();
        RequestCallback<FirstResult> callback = new RequestCallback<FirstResult>() {
            @Override
            public void onRequestSucceed(FirstResult result) {
                PromptUtils.showToast(R.string.release_first_time_success);
                // On success the server's returned post is put on the bus, not the local one built
                // by buildData.
                EventBusUtils.build(62).put("isChangeTime", true).put("isEdit", editData != null)
                        .put("firstData", result.getData()).post();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFail(FirstResult result) {
                // Enabling the button again lets the user retry; the screen's fields are left as
                // they were.
                mRelease.setEnabled(true);
                PromptUtils.showToast(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.release_first_time_failed) : result.getMsg());
            }

            @Override
            public void onRequestCancel() {
                mRelease.setEnabled(true);
            }
        };
        // An edit calls articleSaveEdit with the post's id, and a new post calls articleSave. The
        // location goes as JSON built by buildLocationJson.
        if (editData != null) {
            FirstApi.articleSaveEdit(UserInfoUtils.getAccessToken(), familyId, data.get_id(), data.getTitle(), sb.toString(), null, null,
                    null, null, data.getTimestamp(), keyword, FirstResult.buildLocationJson(location), linkName, linkUrl, null).enqueue(callback);
        } else {
            FirstApi.articleSave(UserInfoUtils.getAccessToken(), familyId, data.getTitle(), sb.toString(), null, null,
                    null, null, data.getTimestamp(), keyword, FirstResult.buildLocationJson(location), linkName, linkUrl, null).enqueue(callback);
        }
    }

    /**
     * Keeps the picture's address, local before the upload, and its size for the grids.
     */
    public static class FirstTimeImgResult implements Serializable
    {
        /**
         * buildData tells a local path from a URL here with StringUtils.isUrl to decide the
         * image's size field.
         */
        private String imgUrl;
        private String thumbnailUrl;
        /**
         * The decoded pixel size; both are -1 when a local file could not be decoded.
         */
        private int w;
        private int h;

        public String getImgUrl()
        {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl)
        {
            this.imgUrl = imgUrl;
        }

        public String getThumbnailUrl()
        {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl)
        {
            this.thumbnailUrl = thumbnailUrl;
        }

        public int getW()
        {
            return w;
        }

        public void setW(int w)
        {
            this.w = w;
        }

        public int getH()
        {
            return h;
        }

        public void setH(int h)
        {
            this.h = h;
        }
    }
}
