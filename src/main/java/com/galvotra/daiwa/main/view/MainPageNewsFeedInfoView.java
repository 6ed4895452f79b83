/*
 * Binds one news-feed item to a home-page tile and opens the item's detail screen when the tile is
 * tapped. The tile shows a thumbnail chosen from the item's attachments, optional audio and video
 * markers, a title line, the publisher's nickname and the creation time. setNewsFeed is the only
 * entry point and can be called again on the same view, which is how the scrolling container
 * reuses its tiles. onClick relies on the item and role that setNewsFeed stored, and a null item
 * hides the whole tile.
 */
package com.galvotra.daiwa.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

/**
 * 主页圈子信息
 */
public class MainPageNewsFeedInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * The role is passed unchanged to the detail screen on click; this view does not interpret it.
     */
    private int role;

    private FirstResult.Data newsFeed;

    private ImageView imageView;

    private ImageView audioTag;

    private ImageView videoPlay;

    private TextView videoDuration;

    private TextView title;

    private TextView promulgator;

    private TextView promulgateTime;

    public MainPageNewsFeedInfoView(Context context) {
        this(context, null);
    }

    public MainPageNewsFeedInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageNewsFeedInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.main_page_family_album_featured_image);
        audioTag = (ImageView) findViewById(R.id.main_page_family_album_featured_audio);
        videoPlay = (ImageView) findViewById(R.id.main_page_family_album_featured_video_play);
        videoDuration = (TextView) findViewById(R.id.main_page_family_album_featured_video_duration);
        title = (TextView) findViewById(R.id.main_page_family_album_featured_title);
        promulgator = (TextView) findViewById(R.id.main_page_family_album_featured_promulgator);
        promulgateTime = (TextView) findViewById(R.id.main_page_family_album_featured_promulgate_time);
        setOnClickListener(this);
    }

    public void setNewsFeed(FirstResult.Data newsFeed, int role) {
        // Any exception thrown while binding is caught and printed, so a bad item leaves the tile
        // partly updated instead of reaching the caller.
        try {
            this.newsFeed = newsFeed;
            this.role = role;
            if (newsFeed == null) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // The video field is parsed into a Video object that may be null; the checks below
                // treat a null object and an empty URL alike as no video.
                FirstResult.Video video = FirstResult.buildVideoObj(newsFeed.getVideo());
                // The tile falls back to an icon only when there are no pictures, no audio and no
                // playable video; any one of these sends control to the thumbnail branch further
                // down.
                if (SystemUtils.isListEmpty(newsFeed.getPics())
                        && TextUtils.isEmpty(newsFeed.getAudio())
                        && (video == null || TextUtils.isEmpty(video.getUrl()))) {
                    // The fallback order is file attachment, then link, then text content, then
                    // nothing; the first one present picks the icon.
                    if (newsFeed.getFile() != null && !TextUtils.isEmpty(newsFeed.getFile().getUrl())) {
                        findViewById(R.id.main_page_family_album_featured_resource).setVisibility(View.VISIBLE);
                        // The file type is worked out from the file URL against the picker's
                        // registered types. A null result and any title not listed below both get
                        // the generic icon, e.g. a type titled "zip" would show home_other.
                        FileType fileType = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, newsFeed.getFile().getUrl());
                        if (fileType == null) {
                            imageView.setImageResource(R.mipmap.home_other);
                        } else {
                            switch (fileType.getTitle()) {
                                case "doc":
                                    imageView.setImageResource(R.mipmap.home_word);
                                    break;
                                case "xls":
                                    imageView.setImageResource(R.mipmap.home_excel);
                                    break;
                                case "ppt":
                                    imageView.setImageResource(R.mipmap.home_ppt);
                                    break;
                                case "txt":
                                    imageView.setImageResource(R.mipmap.home_txt);
                                    break;
                                case "pdf":
                                    imageView.setImageResource(R.mipmap.home_pdf);
                                    break;
                                default:
                                    imageView.setImageResource(R.mipmap.home_other);
                                    break;
                            }
                        }
                        audioTag.setVisibility(View.GONE);
                        videoPlay.setVisibility(View.GONE);
                        videoDuration.setVisibility(View.GONE);
                    } else if (newsFeed.getLinks() != null && !TextUtils.isEmpty(newsFeed.getLinks().getUrl())) {
                        findViewById(R.id.main_page_family_album_featured_resource).setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.lianjie_big);
                        audioTag.setVisibility(View.GONE);
                        videoPlay.setVisibility(View.GONE);
                        videoDuration.setVisibility(View.GONE);
                    } else if (newsFeed.getContent() != null) {
                        findViewById(R.id.main_page_family_album_featured_resource).setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.wenzi_big);
                        audioTag.setVisibility(View.GONE);
                        videoPlay.setVisibility(View.GONE);
                        videoDuration.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.main_page_family_album_featured_resource).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.main_page_family_album_featured_resource).setVisibility(View.VISIBLE);
                    // A non-null Video object is enough to take this branch, even with an empty
                    // URL and even when pictures or audio are present. Such items show the video
                    // cover, play marker and duration, with the audio marker hidden.
                    if (video != null) {
                        imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        GlideAttach.loadVideoTransForm(getContext(), imageView, video.getImg(), R.mipmap.img_main_page_family_album_featured_default_cover);
                        videoPlay.setVisibility(View.VISIBLE);
                        videoDuration.setVisibility(View.VISIBLE);
                        videoDuration.setText(RecorderUtils.getTimeString(video.getT() * 1000));
                        audioTag.setVisibility(View.GONE);
                    } else {
                        videoPlay.setVisibility(View.GONE);
                        videoDuration.setVisibility(View.GONE);
                        // Without a video only the first picture is shown; an item with audio but
                        // no pictures gets the default cover plus the audio marker.
                        if (SystemUtils.isListEmpty(newsFeed.getPics())) {
                            imageView.setImageResource(R.mipmap.img_main_page_family_album_featured_default_cover);
                        } else {
                            GlideAttach.loadVideoTransForm(getContext(), imageView, newsFeed.getPics().get(0), R.mipmap.img_main_page_family_album_featured_default_cover);
                        }
                        if (TextUtils.isEmpty(newsFeed.getAudio())) {
                            audioTag.setVisibility(View.GONE);
                        } else {
                            audioTag.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The title falls back to content and the chosen text is trimmed: an empty title
                // with content "  Hello " shows "Hello". The line is hidden only when both are
                // empty; a title of only spaces is still chosen and trims to nothing.
                if (TextUtils.isEmpty(newsFeed.getTitle()) && TextUtils.isEmpty(newsFeed.getContent())) {
                    title.setVisibility(GONE);
                } else {
                    title.setVisibility(VISIBLE);
                    title.setText((TextUtils.isEmpty(newsFeed.getTitle()) ? newsFeed.getContent() : newsFeed.getTitle()).trim());
                }
                // The nickname is substituted into a format string resource, and the creation
                // timestamp is formatted with a fixed 24-hour pattern to minute precision.
                promulgator.setText(getContext().getString(R.string.main_page_family_album_featured_promulgator, newsFeed.getUserNickName()));
                promulgateTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm", newsFeed.getCreateTime()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or after binding null, do nothing. The detail screen gets the
        // item's baby id, the signed-in user's id, the item id, six false flags and the stored
        // role.
        if (newsFeed != null) {
            NewsFeedDetailActivity.startNewsFeedDetailActivity(getContext(), newsFeed.getBabyId(), UserInfoUtils.getUserId(), newsFeed.get_id(), false, false, false, false, false, false, role);
            UmengUtils.onEvent("home_record_info");
        }
    }

}
