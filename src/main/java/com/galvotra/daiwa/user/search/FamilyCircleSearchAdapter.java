/*
 * Binds saved family-circle posts into a RecyclerView list and plays each post's audio clip
 * through one shared MediaPlayer. For each row, onBindViewHolder picks a layout from the post's
 * text, video, images, link, file and audio. It also wires clicks that open detail, profile,
 * image, video or file screens, or, while operate mode is on, add or remove the row's id in the
 * selection set kept by the base adapter. Audio state lives in playingPosition and
 * loadingPosition: a tap calls prepareAsync and marks the row as loading, onPrepared (or
 * onSeekComplete when a saved offset must be restored) moves it to playing, and onCompletion,
 * onError, onStop and the row controls clear it. While a row plays, the handler posts its current
 * offset every 50 ms as a partial-update payload that redraws only the slider and time text.
 */
package com.galvotra.daiwa.user.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.SquareImageView;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own MediaPlayer listener for completion, preparation, seek completion and
 * error, so all four callbacks read and change the same two position fields that the row controls
 * set.
 */
public class FamilyCircleSearchAdapter extends BaseSearchAdapter<FamilyCircleSearchAdapter.ViewHolder, FirstResult.Data> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    /**
     * Kept so the keep-screen-on window flag can be added while a clip plays and cleared when it
     * stops.
     */
    private Activity activity;

    /**
     * One player is shared by all rows, so at most one clip is prepared or played at a time.
     */
    private MediaPlayer audioPlayer;
    /**
     * Data index of the row whose clip is playing, or -1; it is set only after preparation, and
     * any restoring seek, has finished.
     */
    private int playingPosition = -1;
    /**
     * Data index of the row whose clip is being prepared or is seeking, or -1; that row shows the
     * progress spinner instead of the control image.
     */
    private int loadingPosition = -1;
    /**
     * Bound to the looper of the thread that constructs the adapter; message 1 is the progress
     * tick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The tick stops itself once nothing is playing, because onCompletion, onError, onStop
            // and the controls set playingPosition back to -1.
            if(msg.what==1&& audioPlayer!=null&&playingPosition!=-1){
                int currentPosition = audioPlayer.getCurrentPosition();
                // The payload [1, offset] is sent by the three-argument onBindViewHolder to
                // changeAudioProgress, so only the slider and time text are redrawn. For example,
                // at 12.3 s the list is [1, 12300].
                List payload = new ArrayList();
                payload.add(1);
                payload.add(currentPosition);
                // Every notify call in this class that names a single row passes the data index
                // plus one.
                notifyItemChanged(playingPosition+1,payload);
                // The handler reschedules itself, so one sendEmptyMessage starts a 50 ms loop that
                // runs until removeMessages(1) is called or the guard above fails.
                handler.sendEmptyMessageDelayed(1,50);
            }
        }
    };

    /**
     * Passed on to FamilyActivity as 1 or 0 when the avatar is tapped.
     */
    private boolean isJoin;

    public FamilyCircleSearchAdapter(Activity activity,boolean isJoin){
        super(activity);
        this.activity = activity;
        this.isJoin = isJoin;
        // Creates the player once per adapter on the music stream and registers this adapter for
        // all four callbacks before any row can start a clip.
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);
    }

    @Override
    public long getId(FirstResult.Data data) {
        // The item's _id serves as its id; the same value, turned into a string, is what the
        // selection set stores.
        return data.get_id();
    }

    /**
     * Removes the first item whose fId matches, then redraws the whole list. When nothing is left,
     * the listener's allDataDelete is called. A null list is ignored.
     */
    public void deleteFormFId(long fId){
        if(dataList!=null){
            for(FirstResult.Data data:dataList){
                if(data.getfId()==fId){
                    dataList.remove(data);
                    // Leaving the loop right after the removal keeps the for-each from using the
                    // iterator again, which would throw ConcurrentModificationException on
                    // standard lists such as ArrayList.
                    break;
                }
            }
            notifyDataSetChanged();
            if(dataList.isEmpty())
                showOperateOptionsListener.allDataDelete();
        }
    }

    /**
     * Tears down playback. The row that was playing, or else the one loading, gets a full rebind
     * after both positions are set to -1, so it shows its idle control. Then the player is stopped
     * and reset, the screen may sleep again and the tick loop ends.
     */
    @Override
    public void onStop() {
        int normalPosition = -1;
        if(playingPosition!=-1){
            normalPosition = playingPosition;
        }else if(loadingPosition!=-1){
            normalPosition = loadingPosition;
        }
        // Both fields are cleared before the notify so the rebind sees no active row.
        playingPosition = -1;
        loadingPosition = -1;
        if(normalPosition!=-1)
            notifyItemChanged(normalPosition+1);
        audioPlayer.stop();
        audioPlayer.reset();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeMessages(1);
    }

    /**
     * Caches each view of the item layout once; the two methods below are the partial-update paths
     * used by payload binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView babyAvatar;
        private TextView babyNick;
        private TextView time;

        private CheckBox selectFlag;
        private View textContentLayout;
        private ImageView textContentImage;
        private ImageView textContentVideoPlay;
        private TextView textContentVideoDuration;
        private TextView textContentTitle;
        private TextView textContentContent;

        private SquareImageView singleImage;

        private View noTextImages;
        private ImageView noTextImage0;
        private ImageView noTextImage1;
        private ImageView noTextImage2;
        private ImageView noTextImage3;

        private View audioLayout;
        private ImageView audioControl;
        private ProgressBar audioProgressBar;
        private SeekBar seekBar;
        private TextView audioCurrentTime;
        private TextView audioDuration;
        private final LinearLayout llFileLayout;
        private final ImageView ivFileIcon;
        private final TextView tvFileName;
        private final LinearLayout llLink;
        private final TextView tvLink;

        public ViewHolder(View itemView) {
            super(itemView);
            babyAvatar = (ImageView) itemView.findViewById(R.id.baby_avatar);
            babyNick = (TextView) itemView.findViewById(R.id.baby_nick);
            time = (TextView) itemView.findViewById(R.id.time);

            selectFlag = (CheckBox) itemView.findViewById(R.id.select_flag);
            textContentLayout = itemView.findViewById(R.id.text_content_layout);
            textContentImage = (ImageView) itemView.findViewById(R.id.text_content_image);
            textContentVideoPlay = (ImageView) itemView.findViewById(R.id.text_content_video_play);
            textContentVideoDuration = (TextView) itemView.findViewById(R.id.text_content_video_duration);
            textContentTitle = (TextView) itemView.findViewById(R.id.text_content_title);
            textContentContent = (TextView) itemView.findViewById(R.id.text_content_content);

            singleImage = (SquareImageView) itemView.findViewById(R.id.single_image);

            noTextImages = itemView.findViewById(R.id.no_text_images);
            noTextImage0 = (ImageView) itemView.findViewById(R.id.no_text_images_0);
            noTextImage1 = (ImageView) itemView.findViewById(R.id.no_text_images_1);
            noTextImage2 = (ImageView) itemView.findViewById(R.id.no_text_images_2);
            noTextImage3 = (ImageView) itemView.findViewById(R.id.no_text_images_3);

            audioLayout = itemView.findViewById(R.id.audio_player_layout);
            audioControl = (ImageView) itemView.findViewById(R.id.news_feed_audio_operate);
            audioProgressBar = (ProgressBar) itemView.findViewById(R.id.news_feed_audio_progress);
            seekBar = (SeekBar) itemView.findViewById(R.id.news_feed_audio_seek_bar);
            audioCurrentTime = (TextView) itemView.findViewById(R.id.news_feed_audio_current_time);
            audioDuration = (TextView) itemView.findViewById(R.id.news_feed_audio_content_time);
            llFileLayout = (LinearLayout)itemView.findViewById(R.id.ll_file);
            ivFileIcon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
            tvFileName = (TextView)itemView.findViewById(R.id.tv_file_name);

            llLink = (LinearLayout)itemView.findViewById(R.id.ll_link);
            tvLink = (TextView)itemView.findViewById(R.id.tv_link);
        }

        /**
         * Stores the offset in the item first, so a later full bind puts the slider back in the
         * same place. The progress value and the slider maximum are both in milliseconds.
         */
        public void changeAudioProgress(int position,int progress){
            dataList.get(position).setSeekTo(progress);
            seekBar.setProgress(progress);
            audioCurrentTime.setText(RecorderUtils.getTimeString(progress));
        }

        /**
         * Mirrors the audio-control part of the full bind. A loading row hides the image and shows
         * the spinner, and the playing row gets img_audio_play while every other row gets
         * img_audio_pause.
         */
        public void changeAudioControl(int position){
            if(loadingPosition==position){
                audioControl.setVisibility(View.GONE);
                audioProgressBar.setVisibility(View.VISIBLE);
            }else{
                audioControl.setVisibility(View.VISIBLE);
                audioProgressBar.setVisibility(View.GONE);
            }
            if(playingPosition==position){
                audioControl.setImageResource(R.mipmap.img_audio_play);
            }else{
                audioControl.setImageResource(R.mipmap.img_audio_pause);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed without attaching, since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_family_circle_collection_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if(!SystemUtils.isListEmpty(payloads)){
            List payload = (List) payloads.get(0);
            int type = (int) payload.get(0);
            if(type==0){
                holder.changeAudioControl(position);
            }else{
                holder.changeAudioProgress(position, (Integer) payload.get(1));
            }
        } else {
            // a full bind when no partial (audio) update is asked for
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any Throwable thrown while binding is printed and swallowed, which leaves the row bound
        // only up to that point.
        try {
            final FirstResult.Data collectionData = dataList.get(position);
            // A null result is treated as a post without video, and the branches below test
            // videoObj for that.
            final FirstResult.Video videoObj = FirstResult.buildVideoObj(collectionData.getVideo());
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only a long press outside operate mode starts operate mode, with this row
                    // already selected. If the list holds a single item, that means everything is
                    // selected, so the listener is told all items are checked. In operate mode the
                    // method returns false, so the press is not consumed.
                    if(!isOperateMode){
                        addSelectId(collectionData.get_id()+"");
                        setOperateMode(true);
                        if(dataList.size()==1){
                            showOperateOptionsListener.allDateChecked();
                        }else{
                            showOperateOptionsListener.unAllDateChecked();
                        }
                        return true;
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In operate mode a tap flips the checkbox, and the checkbox listener below
                    // updates the selection set; otherwise the post's detail screen opens with the
                    // baby id, fId and _id.
                    if(isOperateMode){
                        holder.selectFlag.setChecked(!holder.selectFlag.isChecked());
                    }else{
                        NewsFeedDetailActivity.startCollectionNewsFeedDetailActivity(mContext,collectionData.getBabyId(),collectionData.getfId(),collectionData.get_id());
                    }
                }
            });
            // In operate mode the avatar is made non-clickable instead of being given a listener.
            if(isOperateMode){
                holder.babyAvatar.setClickable(false);
            }else{
                holder.babyAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the posting family's page, with isJoin turned into 1 or 0.
                        FamilyActivity.startFamilyActivity(mContext,collectionData.getBabyId(),isJoin?1:0);
                    }
                });
            }
            // The listener is detached before setChecked, so restoring the state of a reused
            // holder does not fire the listener left by the previous post and change that post's
            // selection.
            holder.selectFlag.setOnCheckedChangeListener(null);
            if(isOperateMode){
                holder.selectFlag.setVisibility(View.VISIBLE);
                // Ids are compared as strings; for example, _id 42 is looked up as "42".
                if(selectIds!=null&&selectIds.contains(collectionData.get_id()+"")){
                    holder.selectFlag.setChecked(true);
                }else{
                    holder.selectFlag.setChecked(false);
                }
            }else {
                holder.selectFlag.setVisibility(View.GONE);
            }
            holder.selectFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        addSelectId(collectionData.get_id()+"");
                    }else{
                        deleteSelectId(collectionData.get_id()+"");
                    }
                }
            });
            // The avatar is loaded with a rounded transform of radius 3 and falls back to the
            // default avatar image.
            GlideAttach.loadRoundTransForm(mContext,holder.babyAvatar,collectionData.getAvatar(),R.mipmap.img_user_default_avatar,3);
            holder.babyNick.setText(collectionData.getBabyNick());
            holder.time.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",collectionData.getUpdateTime()));
            // Video overlays start hidden on each bind and are shown again only by the text branch
            // when the post has a video.
            holder.textContentVideoPlay.setVisibility(View.GONE);
            holder.textContentVideoDuration.setVisibility(View.GONE);
            // The link row appears only when the link has a non-empty URL; its name is shown and
            // the URL is kept as the view's tag.
            if (collectionData.getLinks() != null && !TextUtils.isEmpty(collectionData.getLinks().getUrl())) {
                holder.llLink.setVisibility(View.VISIBLE);
                holder.tvLink.setText(collectionData.getLinks().getName());
                holder.llLink.setTag(collectionData.getLinks().getUrl());
            } else {
                holder.llLink.setVisibility(View.GONE);
            }
            final FirstResult.FileBean file = collectionData.getFile();
            if (file != null) {
                holder.llFileLayout.setVisibility(View.VISIBLE);
                holder.llFileLayout.setTag(file);
                holder.tvFileName.setText(collectionData.getFile().getName());
                // The icon comes from matching the file URL against the picker's registered file
                // types, with a default image when nothing matches.
                FileType fileType = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, file.getUrl());
                if (fileType == null) {
                    holder.ivFileIcon.setImageResource(R.mipmap.file_picker_def);
                } else {
                    holder.ivFileIcon.setImageResource(fileType.getIconStyle());
                }


                // Opens the file in CommonWebViewActivity, passing url, name and isOpenFile=true
                // as extras.
                holder.llFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext,CommonWebViewActivity.class);
                        intent1.putExtra("url", file.getUrl());
                        intent1.putExtra("isOpenFile", true);
                        intent1.putExtra("name", file.getName());
                        mContext.startActivity(intent1);
                    }
                });
            } else {
                holder.llFileLayout.setVisibility(View.GONE);
            }


            // Chooses the layout. With no content, no title and no video, the row shows images
            // alone: one large picture or a grid. Otherwise it shows the text block with an
            // optional thumbnail. With no images either, all three blocks are hidden.
            if (TextUtils.isEmpty(collectionData.getContent()) && TextUtils.isEmpty(collectionData.getTitle()) && videoObj == null) {
                if(SystemUtils.isMapEmpty(collectionData.getImages())&&videoObj==null){
                    holder.textContentLayout.setVisibility(View.GONE);
                    holder.singleImage.setVisibility(View.GONE);
                    holder.noTextImages.setVisibility(View.GONE);
                }else {
                    // Exactly one image gets the large SquareImageView; two or more use the
                    // four-slot grid.
                    if (collectionData.getImages().size() == 1) {
                        holder.textContentLayout.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.VISIBLE);
                        holder.noTextImages.setVisibility(View.GONE);
                        if(isOperateMode){
                            holder.singleImage.setClickable(false);
                        }else{
                            // The tap opens the image viewer at index 0 with every URL, listed in
                            // ascending key order because the image map is sorted.
                            holder.singleImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoObj != null) {
                                        VideoActivity.startVideoActivity(mContext, "", videoObj.getUrl());
                                    } else {
                                        Intent intent = new Intent(mContext, LookImageActivity.class);
                                        List<String> picsUrl = new ArrayList<>();
                                        for (Map.Entry<Integer, FirstResult.Image> entry : collectionData.getImages().entrySet()) {
                                            picsUrl.add(entry.getValue().getUrl());
                                        }
                                        intent.putStringArrayListExtra("picsUrl", (ArrayList<String>) picsUrl);
                                        intent.putExtra("position", 0);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                        // These values feed the clamping rules below. The URL, width and height
                        // are read from key 0, while size is read from the entry with the smallest
                        // key.
                        String imageUrl;
                        double rateDouble;
                        int size;
                        int width;
                        int height;
                        if (videoObj != null) {
                            width = videoObj.getW();
                            height = videoObj.getH();
                            imageUrl = videoObj.getImg();
                            // The aspect ratio is width over height. Wrapping both in Double keeps
                            // the division in floating point; for example, 1080x720 gives 1.5.
                            rateDouble = new Double(width) / new Double(height);
                            size = 0;
                        } else {
                            width = collectionData.getImages().get(0).getW();
                            height = collectionData.getImages().get(0).getH();
                            imageUrl = collectionData.getImages().get(0).getUrl();
                            rateDouble = new Double(collectionData.getImages().get(0).getW()) / new Double(collectionData.getImages().get(0).getH());
                            size = collectionData.getImages().get(collectionData.getImages().firstKey()).getSize();
                        }
                        // When both dimensions are known, extreme shapes are clamped. The tests
                        // use integer division, so 1000x300 gives 3 and keeps its real ratio,
                        // while 1300x300 gives 4 and is drawn at 200/60, about 3.33. The tall case
                        // mirrors this with 60/200 = 0.3. Each clamped shape loads its URL with
                        // its own suffix.
                        if (height != 0 && width != 0) {
                            if (width / height > 3) {
                                rateDouble = new Double(200) / new Double(60);
                                holder.singleImage.setRate(rateDouble);
                                GlideAttach.loadDefaultTransForm(mContext, holder.singleImage, imageUrl + "!idw4", R.mipmap.img_user_default_avatar);
                            } else if (height / width > 3) {
                                rateDouble = new Double(60) / new Double(200);
                                holder.singleImage.setRate(rateDouble);
                                GlideAttach.loadDefaultTransForm(mContext, holder.singleImage, imageUrl + "!idw6", R.mipmap.img_user_default_avatar);
                            } else {
                                // Other shapes keep their real ratio. A known size (not -1) of at
                                // most 500 loads the plain URL; any other size loads the URL with
                                // an OSS image-processing query that asks for a resize to width
                                // 720.
                                if (size != -1 && size <= 500 && videoObj == null) {
                                    holder.singleImage.setRate(rateDouble);
                                    GlideAttach.loadDefaultTransForm(mContext, holder.singleImage, imageUrl, R.mipmap.img_user_default_avatar);
                                } else {
                                    holder.singleImage.setRate(rateDouble);
                                    GlideAttach.loadDefaultTransForm(mContext, holder.singleImage, imageUrl + "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,0/quality,q_100", R.mipmap.img_user_default_avatar);
                                }
                            }
                        } else {
                            // With no stored dimensions, the ratio is taken from the decoded
                            // bitmap instead. A 400x300 bitmap sets about 1.33, and a square
                            // bitmap sets 0.
                            BitmapImageViewTarget bitmapImageViewTarget = new BitmapImageViewTarget(holder.singleImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (resource != null) {
                                        double rate;
                                        double width = new Double(resource.getWidth());
                                        double height = new Double(resource.getHeight());
                                        if (width != height) {
                                            rate = width / height;
                                            holder.singleImage.setRate(rate);
                                        } else {
                                            holder.singleImage.setRate(0);
                                        }
                                        holder.singleImage.setImageBitmap(resource);
                                    }
                                }
                            };
                            // Uses the same size rule as the known-dimension case to choose
                            // between the plain URL and the resized one.
                            if (collectionData.getImages().get(collectionData.getImages().firstKey()).getSize() != -1 && collectionData.getImages().get(collectionData.getImages().firstKey()).getSize() <= 500 && videoObj == null) {
                                GlideAttach.loadDefaultTransForm(mContext, bitmapImageViewTarget, imageUrl, R.mipmap.img_user_default_avatar);
                            }else {
                                GlideAttach.loadDefaultTransForm(mContext, bitmapImageViewTarget, imageUrl + "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,0/quality,q_100", R.mipmap.img_user_default_avatar);
                            }
                        }
                    } else {
                        holder.textContentLayout.setVisibility(View.GONE);
                        holder.singleImage.setVisibility(View.GONE);
                        holder.noTextImages.setVisibility(View.VISIBLE);
                        // One intent holding all URLs in key order is shared by the four
                        // thumbnails, and each click writes its own position extra just before
                        // starting it.
                        final Intent intent = new Intent(mContext, LookImageActivity.class);
                        List<String> picsUrl = new ArrayList<>();
                        for (Map.Entry<Integer, FirstResult.Image> entry : collectionData.getImages().entrySet()) {
                            picsUrl.add(entry.getValue().getUrl());
                        }
                        intent.putStringArrayListExtra("picsUrl", (ArrayList<String>) picsUrl);

                        // Slots are filled by map keys 0 to 3. A missing key makes its slot
                        // INVISIBLE rather than GONE, so the grid keeps its shape. The thumbnail
                        // URL comes from getPics() at the same index, not from the image map.
                        if (collectionData.getImages().get(0) != null) {
                            holder.noTextImage0.setVisibility(View.VISIBLE);
                            GlideAttach.loadRoundTransForm(mContext, holder.noTextImage0, collectionData.getPics().get(0), R.mipmap.img_user_default_avatar, 3);
                            if(isOperateMode){
                                holder.noTextImage0.setClickable(false);
                            }else{
                                holder.noTextImage0.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 0);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            holder.noTextImage0.setVisibility(View.INVISIBLE);
                        }
                        if (collectionData.getImages().get(1) != null) {
                            holder.noTextImage1.setVisibility(View.VISIBLE);
                            GlideAttach.loadRoundTransForm(mContext, holder.noTextImage1, collectionData.getPics().get(1), R.mipmap.img_user_default_avatar, 3);
                            if(isOperateMode){
                                holder.noTextImage1.setClickable(false);
                            }else{
                                holder.noTextImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 1);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            holder.noTextImage1.setVisibility(View.INVISIBLE);
                        }
                        if (collectionData.getImages().get(2) != null) {
                            holder.noTextImage2.setVisibility(View.VISIBLE);
                            GlideAttach.loadRoundTransForm(mContext, holder.noTextImage2, collectionData.getPics().get(2), R.mipmap.img_user_default_avatar, 3);
                            if(isOperateMode){
                                holder.noTextImage2.setClickable(false);
                            }else{
                                holder.noTextImage2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 2);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            holder.noTextImage2.setVisibility(View.INVISIBLE);
                        }
                        if (collectionData.getImages().get(3) != null) {
                            holder.noTextImage3.setVisibility(View.VISIBLE);
                            // With more than four pictures, the fourth slot shows the
                            // more-pictures drawable in place of a thumbnail; a tap still opens
                            // the viewer at index 3.
                            if (collectionData.getPics().size() > 4) {
                                holder.noTextImage3.setImageResource(R.drawable.xml_comment_more_pic);
                            } else {
                                GlideAttach.loadRoundTransForm(mContext, holder.noTextImage3, collectionData.getPics().get(3), R.mipmap.img_user_default_avatar, 3);
                            }
                            if(isOperateMode){
                                holder.noTextImage3.setClickable(false);
                            }else{
                                holder.noTextImage3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("position", 3);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            holder.noTextImage3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                holder.textContentLayout.setVisibility(View.VISIBLE);
                holder.singleImage.setVisibility(View.GONE);
                holder.noTextImages.setVisibility(View.GONE);
                // Without a title the content may use two lines; with a title it is cut to one
                // line.
                if(TextUtils.isEmpty(collectionData.getTitle())){
                    holder.textContentTitle.setVisibility(View.GONE);
                    holder.textContentContent.setMaxLines(2);
                }else {
                    holder.textContentTitle.setVisibility(View.VISIBLE);
                    holder.textContentTitle.setText(collectionData.getTitle());
                    holder.textContentContent.setMaxLines(1);
                }
                if(TextUtils.isEmpty(collectionData.getContent())){
                    holder.textContentContent.setVisibility(View.GONE);
                }else {
                    holder.textContentContent.setText(collectionData.getContent());
                    holder.textContentContent.setVisibility(View.VISIBLE);
                }
                if (SystemUtils.isMapEmpty(collectionData.getImages()) && videoObj == null) {
                    holder.textContentImage.setVisibility(View.GONE);
                } else {
                    String url;
                    if (videoObj != null) {
                        url = videoObj.getImg();
                        holder.textContentVideoPlay.setVisibility(View.VISIBLE);
                        holder.textContentVideoDuration.setVisibility(View.VISIBLE);
                        // getT is multiplied by 1000 because getTimeString is given milliseconds
                        // everywhere in this class; for example, 75 becomes 75000 before
                        // formatting.
                        holder.textContentVideoDuration.setText(RecorderUtils.getTimeString(videoObj.getT()*1000));
                    } else {
                        // Without a video, the thumbnail is the image with the smallest key.
                        Map.Entry<Integer, FirstResult.Image> entry = collectionData.getImages().firstEntry();
                        url = entry.getValue().getUrl();
                    }
                    holder.textContentImage.setVisibility(View.VISIBLE);
                    GlideAttach.loadCircleTransForm(mContext, holder.textContentImage, url, R.mipmap.img_user_default_avatar);
                    if(isOperateMode){
                        holder.textContentImage.setClickable(false);
                    }else{
                        holder.textContentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (videoObj != null) {
                                    VideoActivity.startVideoActivity(mContext, "", videoObj.getUrl());
                                } else {
                                    ArrayList<String> pics = new ArrayList<>();
                                    ArrayList<Integer> positions = new ArrayList<>();
                                    for (Map.Entry<Integer, FirstResult.Image> entry : collectionData.getImages().entrySet()) {
                                        pics.add(entry.getValue().getUrl());
                                        // Marks images whose height is more than five times their
                                        // width, using integer division: 600x3000 gives 5 and is
                                        // not marked, while 600x3600 gives 6 and is. Their keys go
                                        // to the viewer with the full URL list, which opens at
                                        // index 0.
                                        if (entry.getValue().getW() != 0 && entry.getValue().getH() != 0 && entry.getValue().getH() / entry.getValue().getW() > 5) {
                                            positions.add(entry.getKey());
                                        }
                                    }
                                    LookImageActivity.startLookImageActivity(mContext, 0, positions, pics);
                                }
                            }
                        });
                    }
                }
            }
            if(TextUtils.isEmpty(collectionData.getAudio())){
                holder.audioLayout.setVisibility(View.GONE);
            }else {
                holder.audioLayout.setVisibility(View.VISIBLE);
                if(isOperateMode){
                    holder.audioLayout.setClickable(false);
                }else{
                    // The empty listener still makes the layout clickable, so taps on the audio
                    // area are used up there and do not open the detail screen.
                    holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                // Draws the same control state that changeAudioControl draws for payload updates.
                if(loadingPosition==position){
                    holder.audioControl.setVisibility(View.GONE);
                    holder.audioProgressBar.setVisibility(View.VISIBLE);
                }else{
                    holder.audioControl.setVisibility(View.VISIBLE);
                    holder.audioProgressBar.setVisibility(View.GONE);
                }
                if(playingPosition==position){
                    holder.audioControl.setImageResource(R.mipmap.img_audio_play);
                }else{
                    holder.audioControl.setImageResource(R.mipmap.img_audio_pause);
                }
                // aTime is multiplied by 1000 so the duration text, the slider maximum and the
                // saved seekTo offset all use milliseconds; a 30 s clip gives a maximum of 30000.
                holder.audioDuration.setText(RecorderUtils.getTimeString(collectionData.getaTime()*1000));
                holder.seekBar.setMax(collectionData.getaTime()*1000);
                // Restores the offset saved in the item, so a reused or refreshed row keeps its
                // slider position.
                holder.seekBar.setProgress(collectionData.getSeekTo());
                holder.audioCurrentTime.setText(RecorderUtils.getTimeString(collectionData.getSeekTo()));
                if(isOperateMode){
                    holder.seekBar.setEnabled(false);
                }else{
                    holder.seekBar.setEnabled(true);
                    holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // A drag on the playing row stops the 50 ms ticks so they do not pull
                            // the thumb back. Every change, ticks included, is saved to seekTo and
                            // shown as text.
                            if(handler.hasMessages(1)&&fromUser&&playingPosition==position){
                                handler.removeMessages(1);
                            }
                            collectionData.setSeekTo(progress);
                            holder.audioCurrentTime.setText(RecorderUtils.getTimeString(collectionData.getSeekTo()));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Touching the playing row's slider stops the ticks before the first
                            // drag event arrives.
                            if(playingPosition==position){
                                handler.removeMessages(1);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Releasing the slider on the playing row makes the player seek to the
                            // saved offset and puts the row back into loading with the spinner.
                            // onSeekComplete then makes it the playing row again and restarts the
                            // ticks.
                            if(playingPosition==position){
                                audioPlayer.seekTo(collectionData.getSeekTo());
                                playingPosition = -1;
                                loadingPosition = position;
                                holder.audioControl.setVisibility(View.GONE);
                                holder.audioProgressBar.setVisibility(View.VISIBLE);
                            }else if(loadingPosition==position){
                                try {
                                    audioPlayer.reset();
                                    audioPlayer.setDataSource(collectionData.getAudio());
                                    audioPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                if(isOperateMode){
                    holder.audioProgressBar.setClickable(false);
                }else{
                    // Tapping the spinner cancels a pending load: the player is reset and the row
                    // is redrawn as idle. A later onPrepared is then ignored because
                    // loadingPosition is -1.
                    holder.audioProgressBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(loadingPosition!=-1){
                                audioPlayer.reset();
                                int position = loadingPosition;
                                loadingPosition = -1;
                                notifyItemChanged(position+1);
                            }
                        }
                    });
                }
                if(isOperateMode){
                    holder.audioControl.setClickable(false);
                }else{
                    holder.audioControl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap while a clip plays stops it, ends the ticks and redraws the
                            // old row as idle. Tapping the playing row again only lets the screen
                            // sleep; tapping another row starts preparing that row's clip, and its
                            // spinner shows until onPrepared.
                            if(audioPlayer.isPlaying()){
                                audioPlayer.stop();
                                audioPlayer.reset();
                                handler.removeMessages(1);
                                int normalPosition = playingPosition;
                                if(playingPosition!=-1){
                                    playingPosition = -1;
                                    notifyItemChanged(normalPosition+1);
                                }
                                if(normalPosition==position){
                                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }else{
                                    try {
                                        audioPlayer.setDataSource(collectionData.getAudio());
                                        audioPlayer.prepareAsync();
                                        loadingPosition = position;
                                        notifyItemChanged(loadingPosition+1);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                try {
                                    // With nothing playing, any load already pending is dropped
                                    // and its row redrawn, even when it is this row, before this
                                    // row's clip is prepared.
                                    if(loadingPosition!=-1){
                                        audioPlayer.reset();
                                        int normalPosition = loadingPosition;
                                        loadingPosition = -1;
                                        notifyItemChanged(normalPosition+1);
                                    }
                                    // If setDataSource throws, the error is printed and
                                    // loadingPosition stays unset, because it is assigned only
                                    // after the call succeeds.
                                    audioPlayer.setDataSource(collectionData.getAudio());
                                    audioPlayer.prepareAsync();
                                    loadingPosition = position;
                                    notifyItemChanged(loadingPosition+1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(dataList!=null){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int normalPosition = playingPosition;
        handler.removeMessages(1);
        if(playingPosition!=-1){
            playingPosition = -1;
            dataList.get(normalPosition).setSeekTo(0);
            notifyItemChanged(normalPosition+1);
        }
        // The screen flag is cleared even when no row was playing, which covers the call that
        // follows an unhandled error.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mp.reset();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int normalPosition = -1;
        if(playingPosition!=-1){
            normalPosition = playingPosition;
        }else if(loadingPosition!=-1){
            normalPosition = loadingPosition;
        }
        playingPosition = -1;
        loadingPosition = -1;
        if(normalPosition!=-1){
            notifyItemChanged(normalPosition+1);
            PromptUtils.showToast("播放失败");
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(loadingPosition!=-1){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mp.start();
            if(dataList.get(loadingPosition).getSeekTo()!=0){
                mp.seekTo(dataList.get(loadingPosition).getSeekTo());
            }else {
                playingPosition = loadingPosition;
                loadingPosition = -1;
                List payload = new ArrayList();
                payload.add(0);
                notifyItemChanged(playingPosition+1,payload);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if(loadingPosition!=-1){
            playingPosition = loadingPosition;
            loadingPosition = -1;
            List payload = new ArrayList();
            payload.add(0);
            notifyItemChanged(playingPosition+1,payload);
            handler.sendEmptyMessage(1);
        }
    }
}
