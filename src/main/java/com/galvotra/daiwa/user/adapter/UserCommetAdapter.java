/*
 * Shows comment messages in a list, one row per message plus a trailing footer row, and plays each
 * message's voice clip through one shared MediaPlayer. Two indices hold the playback state that
 * click handlers, player callbacks and binding all share: loadingPosition is the row being
 * prepared or sought, and playingPosition is the row that is sounding. A tap prepares the clip
 * asynchronously. onPrepared or onSeekComplete then moves the row to playing and starts a 50 ms
 * handler tick that pushes progress payloads, so only the audio controls redraw. onCompletion,
 * onError and onStop set both indices back to -1.
 */
package com.galvotra.daiwa.user.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.user.MessageOperateDialog;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：用户消息
 */

public class UserCommetAdapter extends BaseRecyclerAdapter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    /**
     * Every message row is TYPE_NORMAL. The single extra row at index messages.size() is TYPE_FOOT
     * and shows the load hint.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOT = 1;
    /**
     * When true, the footer shows the request-failure text instead of the more or no-more state.
     * The host sets it through setError.
     */
    private boolean isError;
    /**
     * Data rows in display order. It stays null until the first setMessages call, and while it is
     * null the adapter shows only the footer.
     */
    private List<MyCommentResult.DataBean> messages;
    /**
     * Read only by the footer: true hides the hint, and false shows the no-more text.
     */
    private boolean isHaveMore = true;
    /**
     * One player serves every row, so starting a clip on one row always stops or resets whatever
     * the player held before.
     */
    private MediaPlayer audioPlayer;
    private Activity activity;
    /**
     * Data index of the row whose clip is sounding, or -1. It is set only after the prepare, and
     * any seek, has finished.
     */
    private int playingPosition = -1;
    /**
     * Data index of the row whose clip is preparing or seeking, or -1. While this points at a row,
     * that row shows a spinner in place of its play icon.
     */
    private int loadingPosition = -1;
    private XRecyclerView recyclerView;
    private MessageOperateDialog operateDialog;
    /**
     * Tells which audio area owns the current playback: false for the message's own clip (holder1)
     * and true for the quoted comment's clip (holder2). It decides where progress and seek
     * positions are stored.
     */
    private boolean isCommentPlayer;

    /**
     * Builds the dialog and the player once per adapter. The adapter registers itself for all four
     * player events, so the playback state only advances through those callbacks.
     */
    public UserCommetAdapter(Activity activity, XRecyclerView recyclerView) {
        super(activity);
        this.activity = activity;
        this.recyclerView = recyclerView;
        operateDialog = new MessageOperateDialog(activity);
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);
    }

    /**
     * Appends a page rather than replacing the list, then scrolls to the first new row. Example:
     * with 20 rows held and 10 passed in, the list grows to 30 and scrollToPosition(20) runs. A
     * null page only creates the empty list.
     */
    public void setMessages(List<MyCommentResult.DataBean> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        if (messages != null) {
            int position = this.messages.size();
            this.messages.addAll(messages);
            notifyDataSetChanged();
            recyclerView.scrollToPosition(position == 0 ? 0 : position);
        }
    }

    /**
     * Returns the adapter's own list, so changes the caller makes show up in the rows after the
     * next notify.
     */
    public List getMessages() {
        return this.messages;
    }
    /**
     * Stops any playback first, because removing a row shifts every later index, and a stored
     * playing or loading index would then point at another message. The range change makes later
     * rows rebind, since their listeners captured the old position. Every notify call in this
     * adapter adds one to the data index, and new calls must use the same shift.
     */
    public void deleteMessage(int position) {
        if (messages != null && messages.size() > position) {
            onStop();
            messages.remove(position);
            notifyItemRemoved(position + 1);
            notifyItemRangeChanged(position + 1, messages.size());
        }
    }

    /**
     * Stops playback before emptying the list so that no index refers to a removed row.
     */
    public void clearData() {
        if (messages != null) {
            onStop();
            messages.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Silences playback from any state. It redraws whichever row was playing or loading and sets
     * both indices to -1. It then stops and resets the player so it can take a new data source,
     * lets the screen turn off again, and drops any pending progress tick.
     */
    public void onStop() {
        int position;

        if (playingPosition != -1) {
            position = playingPosition;
        } else if (loadingPosition != -1) {
            position = loadingPosition;
        } else {
            position = -1;
        }

        playingPosition = -1;
        loadingPosition = -1;
        if (position != -1) {
            notifyItemChanged(position + 1);
        }
        audioPlayer.stop();
        audioPlayer.reset();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeMessages(1);
    }

    public void setError(boolean error) {
        isError = error;
    }

    /**
     * Progress tick: each what == 1 message reads the player position, pushes the payload [1,
     * positionMs] to the playing row, then re-posts itself 50 ms later. The tick ends by itself
     * once playingPosition is -1, and removeMessages(1) cancels it elsewhere. The handler runs on
     * the looper of the thread that built the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if (audioPlayer != null && playingPosition != -1) {
                    int position = audioPlayer.getCurrentPosition();
                    List payload = new ArrayList();
                    payload.add(1);
                    payload.add(position);
                    notifyItemChanged(playingPosition + 1, payload);
                    handler.sendEmptyMessageDelayed(1, 50);
                }
            }
        }
    };

    /**
     * Handles a clip that played to its end. It cancels the tick, clears playingPosition and
     * rewinds the stored seek position of the clip that played (comment or message, chosen by
     * isCommentPlayer) to 0, so the next tap starts from the beginning. It then redraws the row
     * and resets the player to idle for the next setDataSource.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int position = playingPosition;
        handler.removeMessages(1);
        if (position != -1) {
            playingPosition = -1;
            if (!SystemUtils.isListEmpty(messages)) {
                if(isCommentPlayer)
                    messages.get(position).getComment().setSeekTo(0);
                else
                    messages.get(position).setSeekTo(0);
                notifyItemChanged(position + 1);
            }
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mp.reset();
    }

    /**
     * Clears both indices and redraws the affected row; the toast text means "playback failed".
     * Returning false makes MediaPlayer call onCompletion next. That call finds playingPosition at
     * -1, so it leaves the stored seek position alone and only resets the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int position;
        if (playingPosition != -1) {
            position = playingPosition;
        } else if (loadingPosition != -1) {
            position = loadingPosition;
        } else {
            position = -1;
        }
        playingPosition = -1;
        loadingPosition = -1;
        if (position != -1) {
            notifyItemChanged(position + 1);
            PromptUtils.showToast("播放失败");
        }
        return false;
    }

    /**
     * Runs after prepareAsync: starts playback at once and keeps the screen on. If the row's data
     * has a saved seek position, the row stays loading until onSeekComplete. Otherwise it becomes
     * playing here, payload [0] swaps the spinner for the play icon, and the tick starts. Example:
     * a clip stopped at 12000 ms starts, seeks to 12000, and becomes playing only when the seek
     * finishes. Nothing starts if loadingPosition is -1.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingPosition != -1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mp.start();
            int progress = messages.get(loadingPosition).getSeekTo();
            if (progress != 0) {
                mp.seekTo(progress);
            } else {
                playingPosition = loadingPosition;
                loadingPosition = -1;
                List payload = new ArrayList();
                payload.add(0);
                notifyItemChanged(playingPosition + 1, payload);
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Finishes a resumed start or a drag-seek: it moves the row from loading to playing, redraws
     * its control and restarts the tick. Seeks that complete while loadingPosition is -1 change
     * nothing.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (loadingPosition != -1) {
            playingPosition = loadingPosition;
            loadingPosition = -1;
            List payload = new ArrayList();
            payload.add(0);
            notifyItemChanged(playingPosition + 1, payload);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Toggle for the message's own clip; rows without an audio URL ignore the tap. A sounding clip
     * is stopped and reset first. Tapping the same row ends there, and its last ticked position
     * stays in seekTo, so the next tap resumes from it. Tapping another row, or any row while
     * nothing sounds, marks an unread message read through NewsFeedUtils and locally. It then
     * prepares the clip and shows the spinner, and onPrepared finishes the start.
     */
    private void playerClick(int position) {
        isCommentPlayer = false;
        MyCommentResult.DataBean data = messages.get(position);
        if (TextUtils.isEmpty(data.getAudio())) return;
        // isPlaying is false while a clip is only preparing, so that case goes to the else branch.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
            handler.removeMessages(1);
            int itemPosition = playingPosition;
            if (playingPosition != -1) {
                playingPosition = -1;
                notifyItemChanged(itemPosition + 1);
            }
            // Compares against the index saved before playingPosition was cleared.
            if (itemPosition == position) {  //点击自己
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else { //点击别人
                // Only unread messages (read == 0) trigger the read call, so repeated taps do not
                // repeat it.
                if (data.getRead() == 0) {
                    NewsFeedUtils.changeReadType(data.getfId(), data.getId());
                    data.setRead(1);
                    notifyItemChanged(position + 1);
                }
                // The reset above left the player idle, so it accepts a new data source.
                try {
                    audioPlayer.setDataSource(data.getAudio());
                    audioPlayer.prepareAsync();
                    loadingPosition = position;
                    notifyItemChanged(loadingPosition + 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else { //播放
            if (data.getRead() == 0) {
                NewsFeedUtils.changeReadType(data.getfId(), data.getId());
                data.setRead(1);
                notifyItemChanged(position + 1);
            }
            try {
                // Drops a clip still preparing for another row: reset returns the player to idle,
                // which setDataSource needs, and the old row loses its spinner.
                if (loadingPosition != -1) {
                    audioPlayer.reset();
                    int itemPosition = loadingPosition;
                    loadingPosition = -1;
                    notifyItemChanged(itemPosition + 1);
                }
                audioPlayer.setDataSource(data.getAudio());
                audioPlayer.prepareAsync();
                loadingPosition = position;
                notifyItemChanged(loadingPosition + 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same toggle as playerClick, applied to the quoted comment's clip. It sets isCommentPlayer so
     * that progress and rewinds go to the comment, and it marks the comment read using the
     * comment's _id and the message's cid. It returns early when there is no comment or no audio
     * URL.
     */
    private void CommentPlayerClick(int position){
        isCommentPlayer = true;
        MyCommentResult.DataBean data = messages.get(position);
        MyCommentResult.DataBean.CommentBean commentBean = data.getComment();
        if(commentBean == null) return;
        if(TextUtils.isEmpty(commentBean.getAudio())) return;
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
            handler.removeMessages(1);
            int itemPosition = playingPosition;
            if (playingPosition != -1) {
                playingPosition = -1;
                notifyItemChanged(itemPosition + 1);
            }
            if (itemPosition == position) {  //点击自己
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else { //点击别人
                if (commentBean.getRead() == 0) {
                    NewsFeedUtils.changeReadType(commentBean.get_id(), data.getCid());
                    commentBean.setRead(1);
                    notifyItemChanged(position + 1);
                }
                try {
                    audioPlayer.setDataSource(commentBean.getAudio());
                    audioPlayer.prepareAsync();
                    loadingPosition = position;
                    notifyItemChanged(loadingPosition + 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else { //播放
            if (commentBean.getRead() == 0) {
                NewsFeedUtils.changeReadType(commentBean.get_id(), data.getCid());
                commentBean.setRead(1);
                notifyItemChanged(position + 1);
            }
            try {
                if (loadingPosition != -1) {
                    audioPlayer.reset();
                    int itemPosition = loadingPosition;
                    loadingPosition = -1;
                    notifyItemChanged(itemPosition + 1);
                }
                audioPlayer.setDataSource(commentBean.getAudio());
                audioPlayer.prepareAsync();
                loadingPosition = position;
                notifyItemChanged(loadingPosition + 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the footer layout for TYPE_FOOT and the comment item layout for every other type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_message_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_comment_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Partial rebind for payload notifications, reading only the first queued payload. That
     * payload is a list whose first element picks the update: 0 redraws only the play icon or
     * spinner, and 1 moves the seek bar to the position in the second element, so [1, 3450] shows
     * 3450 ms. Calls without a payload, and the footer, fall through to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (getItemViewType(position) == TYPE_NORMAL && !SystemUtils.isListEmpty(payloads)) {
            ViewHolder viewHolder = (ViewHolder) holder;
            List payload = (List) payloads.get(0);
            if ((int) payload.get(0) == 0) {
                viewHolder.changeAudioControl(position);
            } else {
                viewHolder.changeAudioProgress(position, (int) payload.get(1));
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An error takes priority. With data loaded, the hint is hidden while more may follow and
        // shows the no-more text otherwise. With no data and no error, the hint is left as it was.
        if (getItemViewType(position) == TYPE_FOOT) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            if (isError) {
                viewHolder.hintView.setText(R.string.request_failure);
                viewHolder.hintView.setEnabled(false);
            } else if (!SystemUtils.isListEmpty(messages)) {
                if (isHaveMore) {
                    viewHolder.hintView.setVisibility(View.GONE);
                } else {
                    viewHolder.hintView.setVisibility(View.VISIBLE);
                    viewHolder.hintView.setText(R.string.no_more);
                    viewHolder.hintView.setEnabled(false);
                }
            }
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final MyCommentResult.DataBean userFirstMessage = messages.get(position);
            // A long press opens the operate dialog with this message's id and data index.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    operateDialog.show(userFirstMessage.get_id()+"", position);
                    // Returning true consumes the long press, so the normal click does not
                    // also fire when the finger lifts.
                    return true;
                }
            });
            // A tap first fetches the baby's public info. On success it opens the detail screen
            // for this feed item with the viewer's role, or 0 when the result has no relation. On
            // failure a toast asks the user to retry.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyApi.getPublicInfo(UserInfoUtils.getAccessToken(), userFirstMessage.getBabyId()).enqueue(new RequestCallback<FamilyInfoResult>() {
                        @Override
                        public void onRequestSucceed(FamilyInfoResult result) {
                            NewsFeedDetailActivity.startNewsFeedDetailActivity(activity, userFirstMessage.getBabyId(), UserInfoUtils.getUserId(), userFirstMessage.getfId(), false, false, false, false, false,
                                    false, result.getData().getRelation() == null ? 0 : result.getData().getRelation().getRole());
                        }

                        @Override
                        public void onRequestFail(FamilyInfoResult result) {
                            PromptUtils.showToast("获取信息失败，请重试");
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                }
            });

            // The article preview sits in a try block, so a missing article or field stops only
            // the preview and the rest of the row still binds.
            try {
                String create = TimeStampUtils.timestamp2OverTimeString(userFirstMessage.getCreateTime());
                viewHolder.messageCreateTime.setText(create);
                viewHolder.tv_article_family.setText(mContext.getString(R.string.from__, "  " + userFirstMessage.getBabyNick()));
                // Resets the overlays and the image before choosing, because a recycled row may
                // still show the previous message's state.
                viewHolder.videoPlay.setVisibility(View.GONE);
                viewHolder.audioTag.setVisibility(View.GONE);
                viewHolder.iv_article_pics.setVisibility(View.VISIBLE);
                // Label for previews without text: file, link, video, image or voice in the UI
                // text. It stays empty when none applies.
                String articleType = "";
                FirstResult.Video video = FirstResult.buildVideoObj(userFirstMessage.getArticle().getVideo());
                // Articles with no pictures, audio or video: a file shows an icon picked by its
                // type title, a link shows the link icon, and anything else hides the image.
                if (SystemUtils.isListEmpty(userFirstMessage.getArticle().getPics())
                        && TextUtils.isEmpty(userFirstMessage.getArticle().getAudio())
                        && (video == null)) {
                    //没有图片没有语音没有视频
                    if (userFirstMessage.getArticle().getFile() != null) {
                            articleType = "文件";
                            // A file whose type cannot be resolved, or whose title is not one of
                            // the five listed, gets the generic icon.
                            FileType fileType = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes,userFirstMessage.getArticle().getFile().getUrl());
                            if(fileType == null) {
                                viewHolder.iv_article_pics.setImageResource(R.mipmap.home_other);
                            }else {
                                fileType.getTitle();
                                switch (fileType.getTitle()) {
                                    case "pdf":
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_pdf);
                                        break;
                                    case "ppt":
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_ppt);
                                        break;
                                    case "doc":
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_word);
                                        break;
                                    case "txt":
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_txt);
                                        break;
                                    case "xls":
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_excel);
                                        break;
                                    default:
                                        viewHolder.iv_article_pics.setImageResource(R.mipmap.home_other);
                                        break;
                                }
                            }
                    } else if (userFirstMessage.getArticle().getLinks() != null) {
                        articleType = "链接";
                        viewHolder.iv_article_pics.setImageResource(R.mipmap.lianjie_big);
                    } else {
                        viewHolder.iv_article_pics.setVisibility(View.GONE);
                    }
                } else {
                    // Video takes priority over pictures and audio. Without video, audio overrides
                    // a picture: both set the label, but the audio check runs second and replaces
                    // the image with the default cover plus the audio tag.
                    if (video != null) {
                        articleType = "视频";
                        viewHolder.iv_article_pics.setBackgroundColor(Color.parseColor("#eeeeee"));
                        GlideAttach.loadVideoTransForm(mContext, viewHolder.iv_article_pics, video.getImg(), R.mipmap.img_main_page_family_album_featured_default_cover);
                        viewHolder.videoPlay.setVisibility(View.VISIBLE);
                    } else {
                        if (!SystemUtils.isListEmpty(userFirstMessage.getArticle().getPics())) {
                            articleType = "图片";
                            GlideAttach.loadVideoTransForm(mContext, viewHolder.iv_article_pics, userFirstMessage.getArticle().getPics().get(0), R.mipmap.img_main_page_family_album_featured_default_cover);
                        }

                        if (!TextUtils.isEmpty(userFirstMessage.getArticle().getAudio())) {
                            articleType = "语音";
                            viewHolder.iv_article_pics.setImageResource(R.mipmap.img_main_page_family_album_featured_default_cover);
                            viewHolder.audioTag.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // With no text, the preview shows the bracketed label, for example [图片] for a
                // picture post, or [] when no label was chosen.
                if (TextUtils.isEmpty(userFirstMessage.getArticle().getContent())) {
                    viewHolder.tv_article_content.setText("[" + articleType + "]");
                } else {
                    viewHolder.tv_article_content.setText(userFirstMessage.getArticle().getContent());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message text is hidden only when it is empty and cid is 0. When cid is non-zero,
            // the text is built with the reply target's nickname; otherwise it uses an empty
            // nickname.
            if(TextUtils.isEmpty(userFirstMessage.getContent())
                    &&userFirstMessage.getCid() == 0)
                viewHolder.holder1.messageContent.setVisibility(View.GONE);
            else {
                viewHolder.holder1.messageContent.setVisibility(View.VISIBLE);
                viewHolder.holder1.messageContent.setText(NewsFeedUtils.buildCommentText(mContext,userFirstMessage.getCid() == 0 ? "" : userFirstMessage.getToUserNick(),userFirstMessage.getContent()));
            }

            // Type 2 messages carry a voice clip and get the full audio control.
            if (userFirstMessage.getType() == 2) {
                viewHolder.holder1.messageAudio.setVisibility(View.VISIBLE);

                // The spinner belongs to this area only when the loading clip is the message's
                // own, not the quoted comment's.
                if(loadingPosition == position && !isCommentPlayer) {
                    viewHolder.holder1.audioControl.setVisibility(View.GONE);
                    viewHolder.holder1.audioProgressBar.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.holder1.audioControl.setVisibility(View.VISIBLE);
                    viewHolder.holder1.audioProgressBar.setVisibility(View.GONE);
                }

                if (playingPosition == position) {
                    viewHolder.holder1.audioControl.setImageResource(R.mipmap.img_comment_audio_play);
                } else {
                    viewHolder.holder1.audioControl.setImageResource(R.mipmap.img_comment_audio_pause);
                }
                // aTime is in seconds, while the seek bar works in milliseconds: aTime 15 gives a
                // duration text for 15000 ms and a maximum of 15000. Progress and current time
                // come from the saved seek position, so a stopped clip shows where it left off.
                viewHolder.holder1.audioDuration.setText(RecorderUtils.getTimeString(userFirstMessage.getaTime() * 1000));
                viewHolder.holder1.seekBar.setMax(userFirstMessage.getaTime() * 1000);
                viewHolder.holder1.seekBar.setProgress(userFirstMessage.getSeekTo());
                viewHolder.holder1.audioCurrentTime.setText(RecorderUtils.getTimeString(userFirstMessage.getSeekTo()));
                // The listener is set on every bind so that it captures this row's position and
                // data.
                viewHolder.holder1.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // A user drag on the playing row cancels the tick, so ticks do not pull
                        // the thumb back while the finger moves.
                        if (handler.hasMessages(1) && fromUser) {
                            if (playingPosition == position) {
                                handler.removeMessages(1);
                            }
                        }

                        // Progress from the tick or from a drag is saved as the seek position.
                        // Non-user changes on a row that is not playing are ignored.
                        if (playingPosition == position || fromUser) {
                            userFirstMessage.setSeekTo(progress);
                            viewHolder.holder1.audioCurrentTime.setText(RecorderUtils.getTimeString(userFirstMessage.getSeekTo()));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Touching the thumb of the playing row stops the tick until the seek
                        // completes.
                        if (playingPosition == position) {
                            handler.removeMessages(1);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing the thumb on the playing row seeks the player and turns the
                        // row back to loading, so onSeekComplete makes it playing again and
                        // restarts the tick. On a row still preparing, the prepare restarts so
                        // that onPrepared picks up the new seek position. On an idle row only the
                        // saved position changes, and the next tap starts there.
                        if (playingPosition == position) {
                            audioPlayer.seekTo(userFirstMessage.getSeekTo());
                            playingPosition = -1;
                            loadingPosition = position;
                            viewHolder.holder1.audioControl.setVisibility(View.GONE);
                            viewHolder.holder1.audioProgressBar.setVisibility(View.VISIBLE);
                        } else if (loadingPosition == position) {
                            try {
                                audioPlayer.reset();
                                audioPlayer.setDataSource(userFirstMessage.getAudio());
                                audioPlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Tapping the spinner drops the pending prepare and restores the play icon.
                viewHolder.holder1.audioProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadingPosition != -1) {
                            audioPlayer.reset();
                            int itemPosition = loadingPosition;
                            loadingPosition = -1;
                            notifyItemChanged(itemPosition + 1);
                        }
                    }
                });
                // Setting an OnClickListener makes the audio area clickable, so taps inside it are
                // consumed here instead of reaching the row's click listener.
                viewHolder.holder1.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The padding view, the time text and the play icon all toggle this message's
                // clip.
                viewHolder.holder1.audioPaddingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       playerClick(position);
                    }
                });
                viewHolder.holder1.audioCurrentTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerClick(position);
                    }
                });
                viewHolder.holder1.audioControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerClick(position);
                    }
                });
            } else {
                viewHolder.holder1.messageAudio.setVisibility(View.GONE);
            }


            // Attached images form a map keyed by slot index. URLs are gathered in map iteration
            // order for the viewer. Keys of very tall images, where height over width exceeds 5
            // (500 wide by 3000 high gives 6), go to the viewer as a separate list. Zero sizes are
            // skipped, which avoids dividing by zero.
            if (!SystemUtils.isMapEmpty(userFirstMessage.getImages())) {
                viewHolder.holder1.imgListView.setVisibility(View.VISIBLE);
                List<String> imgs = new ArrayList<>();
                List<Integer> largeImgs = new ArrayList<>();
                for (Map.Entry entry: userFirstMessage.getImages().entrySet()) {
                    imgs.add(((FirstResult.Image)entry.getValue()).getUrl());
                    if(((FirstResult.Image)entry.getValue()).getW() != 0
                            &&((FirstResult.Image)entry.getValue()).getH() != 0
                            &&((FirstResult.Image)entry.getValue()).getH()/((FirstResult.Image)entry.getValue()).getW() > 5) {
                        largeImgs.add((Integer) entry.getKey());
                    }
                }
                // Each of slots 0 to 3 is filled only if its key exists. An empty slot is set
                // INVISIBLE, so it keeps its space in the row.
                if (userFirstMessage.getImages().get(0) != null) {
                    viewHolder.holder1.img0.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.holder1.img0, userFirstMessage.getImages().get(0).getUrl(), R.mipmap.img_user_default_avatar, 3);
                    viewHolder.holder1.img0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LookImageActivity.startLookImageActivity(mContext, 0, largeImgs, imgs);
                        }
                    });
                } else {
                    viewHolder.holder1.img0.setVisibility(View.INVISIBLE);
                }
                if (userFirstMessage.getImages().get(1) != null) {
                    viewHolder.holder1.img1.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.holder1.img1, userFirstMessage.getImages().get(1).getUrl(), R.mipmap.img_user_default_avatar,3);
                    viewHolder.holder1.img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LookImageActivity.startLookImageActivity(mContext, 1, largeImgs, imgs);
                        }
                    });
                } else {
                    viewHolder.holder1.img1.setVisibility(View.INVISIBLE);
                }

                if (userFirstMessage.getImages().get(2) != null) {
                    viewHolder.holder1.img2.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.holder1.img2, userFirstMessage.getImages().get(2).getUrl(), R.mipmap.img_user_default_avatar,3);
                    viewHolder.holder1.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LookImageActivity.startLookImageActivity(mContext, 2, largeImgs, imgs);
                        }
                    });
                } else {
                    viewHolder.holder1.img2.setVisibility(View.INVISIBLE);
                }

                if (userFirstMessage.getImages().get(3) != null) {
                    viewHolder.holder1.img3.setVisibility(View.VISIBLE);
                    // With more than four images, the last slot shows a more-pictures drawable
                    // instead of the fourth image, but it still opens the viewer at index 3.
                    if (userFirstMessage.getImages().size() > 4) {
                        viewHolder.holder1.img3.setImageResource(R.drawable.xml_comment_more_pic);
                    } else {
                        GlideAttach.loadRoundTransForm(mContext, viewHolder.holder1.img3, userFirstMessage.getImages().get(3).getUrl(), R.mipmap.img_user_default_avatar,3);
                    }
                    viewHolder.holder1.img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LookImageActivity.startLookImageActivity(mContext, 3, largeImgs, imgs);
                        }
                    });
                } else {
                    viewHolder.holder1.img3.setVisibility(View.INVISIBLE);
                }

            } else {
                viewHolder.holder1.imgListView.setVisibility(View.GONE);
            }
            // The quoted comment area appears only when the message has a comment, and the user
            // strip then takes the comment colour. Its text is the nickname and a colon, then
            // voice and picture markers, then the trimmed text. Example: nickname N with audio and
            // text " hi " gives "N：[语音]hi".
            MyCommentResult.DataBean.CommentBean comment = userFirstMessage.getComment();
            if (comment != null) {
                viewHolder.holder2.holderView.setVisibility(View.VISIBLE);
                viewHolder.llUser.setBackgroundColor(mContext.getResources().getColor(R.color.comment_user_color));
                String content = userFirstMessage.getToUserNick()+"：";
                if(!TextUtils.isEmpty(comment.getAudio())){
                    content += "[语音]";
                }
                if(!SystemUtils.isMapEmpty(comment.getImages())){
                    content += "[图片]";
                }
                if(!TextUtils.isEmpty(comment.getContent())){
                    content += comment.getContent().trim();
                }
                if(!TextUtils.isEmpty(content)){
                    viewHolder.holder2.messageContent.setVisibility(View.VISIBLE);
                    viewHolder.holder2.messageContent.setText(content);
                }else{
                    viewHolder.holder2.messageContent.setVisibility(View.GONE);
                }

            } else {
                viewHolder.holder2.holderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the footer type when there is no list yet or the position is one past the last
     * message.
     */
    @Override
    public int getItemViewType(int position) {
        if (messages == null || position == messages.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * One more than the message count, for the footer; only the footer while the list is null.
     */
    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Full item row: the article preview fields plus two InnerViewHolder areas, holder1 for the
     * message itself and holder2 for the quoted comment, both found through the same child view
     * ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_article_content;
        public ImageView videoPlay;
        public ImageView audioTag;
        public ImageView iv_article_pics;
        public TextView tv_article_family;

        public TextView messageCreateTime;
        public View llUser;

        public InnerViewHolder holder1;
        public InnerViewHolder holder2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_article_content = (TextView) itemView.findViewById(R.id.tv_article_content);
            tv_article_family = (TextView) itemView.findViewById(R.id.tv_article_family);
            videoPlay = (ImageView) itemView.findViewById(R.id.main_page_family_album_featured_video_play);
            audioTag = (ImageView) itemView.findViewById(R.id.main_page_family_album_featured_audio);
            iv_article_pics = (ImageView) itemView.findViewById(R.id.iv_article_pics);
            messageCreateTime = (TextView) itemView.findViewById(R.id.message_create_time);
            llUser = (View) itemView.findViewById(R.id.ll_user);
            holder1 = new InnerViewHolder(itemView.findViewById(R.id.comment_layout1));
            holder2 = new InnerViewHolder(itemView.findViewById(R.id.comment_layout2));

        }


        /**
         * Routes a control redraw to the area that owns the current playback, chosen by
         * isCommentPlayer.
         */
        public void changeAudioControl(int position) {
            if(isCommentPlayer){
                holder2.changeAudioControl(position);
            }else{
                holder1.changeAudioControl(position);
            }
        }

        /**
         * Target of the tick. Besides moving the seek bar, it writes the position into the seek
         * field of the playing clip, which is what lets a stopped clip resume from that point.
         */
        public void changeAudioProgress(int position, int progress) {
            MyCommentResult.DataBean message = messages.get(position);
            XLog.i("test", "changeAudioProgress:position:" + position + " progress" + progress);
            if(isCommentPlayer) {
                holder2.changeAudioProgress(position, progress);
                message.getComment().setSeekTo(progress);
            }else {
                holder1.changeAudioProgress(position, progress);
                message.setSeekTo(progress);
            }
        }
    }

    /**
     * Footer row holding only the hint text.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView hintView;

        public FootViewHolder(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.hint_view);
        }
    }

    /**
     * View lookups for one comment area of an item; the same class serves both the message area
     * and the quoted area.
     */
    public class InnerViewHolder{
        public View holderView;
        public TextView messageContent;
        public View messageAudio;
        public View mCommentAudioRead;

        View audioLayout;
        ImageView audioControl;
        ProgressBar audioProgressBar;
        SeekBar seekBar;
        TextView audioCurrentTime;
        TextView audioDuration;
        View audioPaddingView;
        private View imgListView;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public ImageView img0;

        public InnerViewHolder(View view){
            holderView = view;
            messageContent = (TextView) view.findViewById(R.id.message_text_content);
            messageAudio = view.findViewById(R.id.message_audio_content);
            mCommentAudioRead = view.findViewById(R.id.comment_audio_read);
            audioLayout = view.findViewById(R.id.comment_audio_layout);
            audioControl = (ImageView) view.findViewById(R.id.audio_operate);
            audioProgressBar = (ProgressBar) view.findViewById(R.id.audio_progress);
            seekBar = (SeekBar) view.findViewById(R.id.audio_seek_bar);
            audioCurrentTime = (TextView) view.findViewById(R.id.audio_current_time);
            audioDuration = (TextView) view.findViewById(R.id.audio_content_time);
            audioPaddingView = view.findViewById(R.id.audio_content_padding_view);
            imgListView = view.findViewById(R.id.comment_img_list_view);
            img0 = (ImageView) view.findViewById(R.id.comment_img_0);
            img1 = (ImageView) view.findViewById(R.id.comment_img_1);
            img2 = (ImageView) view.findViewById(R.id.comment_img_2);
            img3 = (ImageView) view.findViewById(R.id.comment_img_3);
        }

        /**
         * Same control rule as the full bind: spinner while this row is loading, play icon while
         * it is playing, pause icon otherwise. It does not check isCommentPlayer because the
         * caller has already picked the area.
         */
        public void changeAudioControl(int position) {
            if(loadingPosition == position) {
                audioControl.setVisibility(View.GONE);
                audioProgressBar.setVisibility(View.VISIBLE);
            }else {
                audioControl.setVisibility(View.VISIBLE);
                audioProgressBar.setVisibility(View.GONE);
            }
            if (playingPosition == position) {
                audioControl.setImageResource(R.mipmap.img_comment_audio_play);
            } else {
                audioControl.setImageResource(R.mipmap.img_comment_audio_pause);
            }
        }

        /**
         * Moves only the thumb and the time text; the caller writes the seek field.
         */
        public void changeAudioProgress(int position, int progress) {
            seekBar.setProgress(progress);
            audioCurrentTime.setText(RecorderUtils.getTimeString(progress));
        }
    }

    /**
     * Marks the first message whose id matches as replied, then refreshes every row even if none
     * matched. id is unboxed, so it must not be null, and setMessages must already have created
     * the list.
     */
    public void updateReply(Long id) {
        for(int i=0;i<messages.size();i++){
            if(id.longValue() == messages.get(i).getId()){
                messages.get(i).setReply(1);
                break;
            }
        }
        notifyDataSetChanged();
    }

}
