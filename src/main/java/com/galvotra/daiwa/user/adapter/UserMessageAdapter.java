/*
 * Shows a page of incoming messages, each with an avatar, text, optional voice clip and up to four
 * thumbnails, plus one footer row that reports paging state. A single shared MediaPlayer plays one
 * clip at a time. Two indexes, playingPosition and loadingPosition, track which row is buffering
 * and which is playing, and player callbacks move a row from one to the other. While a row plays,
 * a Handler tick sends progress payloads every 50 ms, and partial rebinds read them. Each notify
 * call adds one to the message index, which places the row one past its index in the
 * XRecyclerView.
 */
package com.galvotra.daiwa.user.adapter;

import android.app.Activity;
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
import com.galvotra.daiwa.lib.net.result.UserMessageResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.user.MessageOperateDialog;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserMessageAdapter extends BaseRecyclerAdapter implements MediaPlayer
        .OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener {

    /**
     * View types: every message index gets the normal row, and the index equal to the list size
     * gets the footer.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOT = 1;

    private Activity activity;
    private List<UserMessageResult.UserFirstMessage> messages;
    /**
     * Set by the caller before setMessages; it also decides whether the footer offers "more
     * messages" or shows the end-of-history state.
     */
    private boolean isNewMessage;//判断列表中加载的更多消息是新消息还是历史消息
    /**
     * When true, the footer shows the request-failure text, whatever the other flags hold.
     */
    private boolean isError;
    /**
     * Starts true so the footer stays hidden until a history page comes back empty.
     */
    private boolean isHaveMore = true;

    /**
     * Created once in the constructor and reused for every clip; it is stopped and reset rather
     * than released between clips.
     */
    private MediaPlayer audioPlayer;
    /**
     * Message indexes, not list rows; -1 means none. A row is "loading" from prepareAsync until
     * playback starts, including any pending seek, and "playing" after that.
     */
    private int playingPosition = -1, loadingPosition = -1;
    private XRecyclerView recyclerView;
    /**
     * Created once and shown on long-press with the message's _id and index.
     */
    private MessageOperateDialog operateDialog;

    /**
     * Registers this adapter as all four player listeners, so every player event flows back into
     * the index bookkeeping below.
     */
    public UserMessageAdapter(Activity activity, XRecyclerView recyclerView) {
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

    public void setIsNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    /**
     * Appends rather than replaces, so repeated pages accumulate; a null argument adds nothing but
     * can still switch off isHaveMore.
     */
    public void setMessages(List<UserMessageResult.UserFirstMessage> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }

        // Only a history load that returns nothing ends paging; an empty new-message load leaves
        // isHaveMore as it was.
        if (!isNewMessage) {
            //历史消息没有数据，设置为没有更多了
            if (messages == null || messages.size() < 1) {
                isHaveMore = false;
            }
        }
        if (messages != null) {
            // The size is captured before appending, so the view scrolls to the first appended
            // message: 10 existing plus 5 new scrolls to index 10.
            int size = this.messages.size();
            this.messages.addAll(messages);
            notifyDataSetChanged();
            recyclerView.scrollToPosition(size == 0 ? 0 : size);
        }
    }

    public List getMessages() {
        return messages;
    }

    //删除一条数据
    public void deleteMessage(int position) {
        // An index at or past the end is ignored.
        if (messages != null && messages.size() > position) {
            // Playback stops first because the stored indexes would point at a different message
            // once the list shifts.
            onStop();//删除前先停止语音播放
            messages.remove(position);

            // The later rows are rebound as well because their click and seek listeners captured
            // the old index at bind time.
            notifyItemRemoved(position + 1);
            notifyItemRangeChanged(position + 1, messages.size());
        }
    }

    //清空所有数据
    public void clearData() {
        // Stops playback before clearing so no index refers to a row that no longer exists.
        if (messages != null) {
            onStop();
            messages.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Ends all playback and buffering: it refreshes whichever row is active, with playing taking
     * priority, clears both indexes, resets the player, drops keep-screen-on and cancels the
     * progress tick.
     */
    public void onStop() {
        int position = playingPosition != -1 ? playingPosition : loadingPosition != -1 ?
                loadingPosition : -1;
        playingPosition = -1;
        loadingPosition = -1;
        if (position != -1) {
            notifyItemChanged(position + 1);
        }

        audioPlayer.stop();
        audioPlayer.reset();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without removing the pending tick, the 50 ms chain would keep posting progress payloads.
        handler.removeMessages(1);
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }

    /**
     * On natural end, the finished message's stored seek goes back to 0 so the next play starts
     * from the beginning instead of seeking.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Captured before the field is cleared, because the row refresh below needs the old index.
        int position = playingPosition;
        handler.removeMessages(1);
        if (playingPosition != -1) {
            playingPosition = -1;
            if (!SystemUtils.isListEmpty(messages)) {
                messages.get(position).setSeekTo(0);//播放完成后，audioSeekTo设为0
                notifyItemChanged(position + 1);
            }
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The player is reset here, so a new play must set a data source and prepare again.
        mp.reset();
    }

    /**
     * Fails the active row in the same way onStop does and shows a toast only if a row was active.
     * Returning false lets MediaPlayer go on to call onCompletion, which then finds no playing
     * index and only clears the flag and resets.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int position = playingPosition != -1 ? playingPosition : loadingPosition != -1 ?
                loadingPosition : -1;
        playingPosition = -1;
        loadingPosition = -1;
        if (position != -1) {
            notifyItemChanged(position + 1);
            PromptUtils.showToast("播放失败");
        }
        return false;
    }

    /**
     * Starts playback as soon as preparation ends. A saved seek then keeps the row in loading
     * until onSeekComplete; with no seek, the row moves to playing at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //播放器加载资源完成后开始进行播放位置纠正操作
        if (loadingPosition != -1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
            mp.start();//开始播放
            // The seek value is in milliseconds, as stored from the seek bar or from progress
            // ticks; 0 means start from the beginning.
            int seekTo = messages.get(loadingPosition).getSeekTo();
            if (seekTo != 0) {
                //需要播放到指定位置,mediaplayer会跳转到指定位置缓冲
                mp.seekTo(seekTo);
            } else {
                //不需要播放到指定位置,直接将当前正在加载的index变为正在播放
                playingPosition = loadingPosition;
                loadingPosition = -1;
                // A payload of [0] asks for a partial rebind that only updates the spinner and the
                // play/pause icon.
                List obj = new ArrayList();
                obj.add(0);
                notifyItemChanged(playingPosition + 1, obj);
                // Starts the progress tick chain for the row that just started playing.
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Fires after a seek from onPrepared or from a drag on the playing row; either way, the
     * loading row becomes the playing row and ticks start.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (loadingPosition != -1) {
            playingPosition = loadingPosition;
            loadingPosition = -1;
            List obj = new ArrayList();
            obj.add(0);
            notifyItemChanged(playingPosition + 1, obj);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Drives progress display: message 1 reads the player position and re-posts itself every 50 ms
     * while a row is playing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The chain stops itself once nothing is playing, so clearing playingPosition is
                // enough to end it.
                if (audioPlayer == null || playingPosition == -1) {
                    return;
                }
                int progress = audioPlayer.getCurrentPosition();
                // A payload of [1, ms] carries the current position into changeAudioProgress for a
                // partial rebind.
                List obj = new ArrayList();
                obj.add(1);
                obj.add(progress);
                notifyItemChanged(playingPosition + 1, obj);
                //每0.05秒更新一次
                handler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };

    /**
     * Toggles audio for the tapped row. Tapping the playing row stops it; tapping another row
     * stops any current clip and starts buffering the new one. Messages without an audio URL are
     * ignored.
     */
    private void playerClick(int position) {
        UserMessageResult.UserFirstMessage message = messages.get(position);
        if (TextUtils.isEmpty(message.getAudio())) {
            return;
        }
        // isPlaying is false while a clip is only buffering, so a buffering row falls into the
        // else branch.
        if (audioPlayer.isPlaying()) {
            //停止之前正在播放的
            audioPlayer.stop();
            audioPlayer.reset();
            //停止更新计时任务
            handler.removeMessages(1);
            // Kept so the row can be refreshed and compared with the tapped index after the field
            // is cleared.
            int oldPlayingPosition = playingPosition;
            if (playingPosition != -1) {
                playingPosition = -1;
                notifyItemChanged(oldPlayingPosition + 1);
            }
            // The same row tapped again acts as stop: nothing new is loaded.
            if (oldPlayingPosition == position) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                //需要开始播放点击的音频
                if (message.getRead() == 0) {
                    //发送音频已读
                    NewsFeedUtils.changeReadType(message.getfId(), message.getId());
                    // The local flag is set straight away so the rebind hides the unread dot
                    // without waiting for a server round-trip.
                    message.setRead(1);
                    notifyItemChanged(position + 1);
                }
                // If setDataSource throws, loadingPosition is never set, so the row stays in its
                // idle state.
                try {
                    audioPlayer.setDataSource(message.getAudio()); // 设置数据源
                    audioPlayer.prepareAsync(); // prepare自动播放
                    // The index is set after prepareAsync returns; onPrepared then starts
                    // playback.
                    loadingPosition = position;
                    notifyItemChanged(loadingPosition + 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (message.getRead() == 0) {
                //发送音频已读
                NewsFeedUtils.changeReadType(message.getfId(), message.getId());
                message.setRead(1);
                notifyItemChanged(position + 1);
            }
            // 重置多媒体
            try {
                // A clip that is still buffering is abandoned, and its spinner row refreshed,
                // before the new source is set, because the player accepts a new data source only
                // after reset.
                if (loadingPosition != -1) {
                    audioPlayer.reset();
                    int oldLoadingPosition = loadingPosition;
                    loadingPosition = -1;
                    notifyItemChanged(oldLoadingPosition + 1);
                }
                audioPlayer.setDataSource(message.getAudio()); // 设置数据源
                audioPlayer.prepareAsync(); // prepare自动播放

                loadingPosition = position;
                notifyItemChanged(loadingPosition + 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets its own layout and holder; every other row uses the message item layout.
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_message_foot,
                    parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R
                    .layout.layout_user_message_item, parent, false);
            return new UserMessageAdapter.ViewHolder(view);
        }
    }

    /**
     * Partial rebind path: only the first payload is read, and it must be a List whose first
     * element is 0 (control state) or 1 followed by a position in milliseconds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (getItemViewType(position) == TYPE_NORMAL && !SystemUtils.isListEmpty(payloads)) {
            ViewHolder newHolder = (ViewHolder) holder;
            List obj = (List) payloads.get(0);
            int temp = (int) obj.get(0);
            if (temp == 0) {
                newHolder.changeAudioControl(position);
            } else {
                newHolder.changeAudioProgress(position, (Integer) obj.get(1));
            }
        } else {
            // Footer rows and binds without payloads fall through to the base class.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Full bind. Listeners created here capture the bind-time index, which is why row shifts must
     * rebind the rows after them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The failure text takes priority over paging state.
            if (isError) {
                footViewHolder.hintView.setText(R.string.request_failure);
                footViewHolder.hintView.setEnabled(false);
            } else if (!SystemUtils.isListEmpty(messages)) {
                // New-message mode: the footer becomes a tappable "more messages" hint that posts
                // event 101.
                if (isNewMessage) {
                    //说明可能列表里的数据不是最新的，通知activity加载新消息
                    footViewHolder.hintView.setText(R.string.more_message);
                    footViewHolder.hintView.setEnabled(true);
                    footViewHolder.hintView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBusUtils.post(101);
                        }
                    });
                } else {
                    // History mode: the footer is hidden while more pages may exist and shows a
                    // disabled end text once isHaveMore is false.
                    if (isHaveMore) {
                        footViewHolder.hintView.setVisibility(View.GONE);
                    } else {
                        footViewHolder.hintView.setVisibility(View.VISIBLE);
                        footViewHolder.hintView.setText(R.string.no_more);
                        footViewHolder.hintView.setEnabled(false);
                    }

                }
            }
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            final UserMessageResult.UserFirstMessage userFirstMessage =
                    messages.get(position);
            GlideAttach.loadRoundTransForm(mContext, viewHolder.userAvatar, userFirstMessage
                    .getUserAvatar(), R.mipmap.img_user_default_avatar, 3);
            viewHolder.userNick.setText(userFirstMessage.getUserNick());
            // The text line is shown when there is body text or a comment id; the reply-to nick is
            // passed only when the comment id is nonzero.
            if (!TextUtils.isEmpty(userFirstMessage.getContent()) ||
                    userFirstMessage.getCid() != 0) {
                viewHolder.messageContent.setVisibility(View.VISIBLE);
                viewHolder.messageContent.setText(NewsFeedUtils.buildCommentText(mContext,
                        userFirstMessage.getCid() == 0 ? "" : userFirstMessage.getToUserNick(),
                        userFirstMessage.getContent()));
            } else {
                viewHolder.messageContent.setVisibility(View.GONE);
            }
            // The avatar opens the sender's profile with the sender's user and baby ids.
            viewHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserIntroductionActivity.openUserIntroduction(mContext, userFirstMessage
                            .getUserId(), userFirstMessage.getBabyId());
                }
            });

            //语音控制
            if (userFirstMessage.getType() == 2) { //语音
                // Type 2 rows get the voice controls; every other type hides the whole audio
                // block.
                viewHolder.messageAudio.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder = viewHolder;
                // A buffering row shows a spinner in place of the control icon; this logic is
                // repeated in changeAudioControl for partial rebinds.
                if (loadingPosition == position) {
                    viewHolder.audioControl.setVisibility(View.GONE);
                    viewHolder.audioProgressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.audioControl.setVisibility(View.VISIBLE);
                    viewHolder.audioProgressBar.setVisibility(View.GONE);
                }
                // The playing row gets one icon resource and every other row the other.
                if (playingPosition == position) {
                    viewHolder.audioControl.setImageResource(R.mipmap.img_comment_audio_play);
                } else {
                    viewHolder.audioControl.setImageResource(R.mipmap.img_comment_audio_pause);
                }
                // The duration arrives in seconds and is turned into milliseconds for display and
                // for the bar's maximum: 12 becomes 12000.
                viewHolder.audioDuration.setText(RecorderUtils.getTimeString(userFirstMessage.getaTime() * 1000));
                viewHolder.seekBar.setMax(userFirstMessage.getaTime() * 1000);
                // The bar and the time label restore the saved position, so a row scrolled back
                // into view shows where its clip stopped.
                viewHolder.seekBar.setProgress(userFirstMessage.getSeekTo());
                viewHolder.audioCurrentTime.setText(RecorderUtils.getTimeString(userFirstMessage.getSeekTo()));
                viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // A user drag on the playing row pauses the tick chain so ticks do not
                        // pull the thumb back while it moves.
                        if (handler.hasMessages(1) && fromUser) {
                            //如果是拖动引起的playingPosition改变，停止更新计时更新
                            if (playingPosition == position) {
                                handler.removeMessages(1);
                            }
                        }
                        // Drags on idle rows are stored too, so the next play of that row seeks to
                        // the dragged point in onPrepared.
                        if (playingPosition == position || fromUser) {
                            //如果当前播放位置不发生改变或者是用户操作发生的改变
                            //，需要更新userFirstMessage的audioSeekTo值
                            userFirstMessage.setSeekTo(progress);
                            finalHolder.audioCurrentTime.setText(RecorderUtils.getTimeString(userFirstMessage
                                    .getSeekTo()));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Touching the playing row's bar stops ticks even before any progress
                        // change.
                        if (playingPosition == position) {
                            handler.removeMessages(1);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing on the playing row seeks the live player and moves the row
                        // back to loading with a spinner; onSeekComplete then restores playing and
                        // restarts ticks.
                        if (playingPosition == position) {
                            // Uses the value saved by onProgressChanged during the drag.
                            audioPlayer.seekTo(userFirstMessage.getSeekTo());
                            playingPosition = -1;
                            loadingPosition = position;
                            finalHolder.audioControl.setVisibility(View.GONE);
                            finalHolder.audioProgressBar.setVisibility(View.VISIBLE);
                        } else if (loadingPosition == position) {
                            // A row still buffering is re-prepared from scratch so that onPrepared
                            // picks up the newly dragged seek value.
                            try {
                                audioPlayer.reset(); // 重置多媒体
                                audioPlayer.setDataSource(userFirstMessage.getAudio()); // 设置数据源
                                audioPlayer.prepareAsync(); // prepare自动播放
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Tapping the spinner cancels buffering by resetting the player and returning the
                // row to idle.
                finalHolder.audioProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (loadingPosition != -1) {
                            audioPlayer.reset();
                            int oldLoadingPosition = loadingPosition;
                            loadingPosition = -1;
                            notifyItemChanged(oldLoadingPosition + 1);
                        }
                    }
                });

                // The unread dot follows the read flag, which playerClick sets to 1 on first play.
                if (userFirstMessage.getRead() == 0) {
                    viewHolder.mCommentAudioRead.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mCommentAudioRead.setVisibility(View.GONE);
                }

                //评论点击监听事件，不要删除
                viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    // A clickable child consumes taps inside the audio block, so they do not reach
                    // the row click that opens the detail screen.
                    @Override
                    public void onClick(View v) {
                    }
                });

                // The padding area, the time label and the icon all toggle playback for this row.
                viewHolder.audioPaddingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerClick(position);
                    }
                });

                viewHolder.audioCurrentTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerClick(position);
                    }
                });

                viewHolder.audioControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerClick(position);
                    }
                });

            } else {//文字
                viewHolder.messageAudio.setVisibility(View.GONE);
            }

            // The created time is formatted as a relative string by TimeStampUtils.
            String timeString = TimeStampUtils.timestamp2OverTimeString(userFirstMessage
                    .getCreateTime());
            viewHolder.messageCreateTime.setText(timeString);
            viewHolder.messageFromFamily.setText(mContext.getString(R.string.from__,
                    "  " + userFirstMessage.getBabyNick()));//空两格
            // A row tap first fetches the baby's public info so the detail screen can be opened
            // with the viewer's role; the role is 0 when the response has no relation.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //需要先获取宝贝的角色
                    BabyApi.getPublicInfo(UserInfoUtils.getAccessToken(),
                            userFirstMessage.getBabyId()).enqueue(new RequestCallback<FamilyInfoResult>() {
                        @Override
                        public void onRequestSucceed(FamilyInfoResult result) {
                            NewsFeedDetailActivity.startNewsFeedDetailActivity(activity,
                                    userFirstMessage.getBabyId(),
                                    UserInfoUtils.getUserId(),
                                    userFirstMessage.getfId(), false, false, false,
                                    false, false, false,
                                    null == result.getData().getRelation() ? 0 : result.getData().getRelation().getRole());
                        }

                        @Override
                        public void onRequestFail(FamilyInfoResult result) {
                            // On failure the detail screen is not opened, and the user is asked to
                            // retry.
                            PromptUtils.showToast("获取信息失败，请重试");
                        }

                        @Override
                        public void onRequestCancel() {
                        }
                    });
                }
            });

            // Returning true consumes the long-press so the row's normal click does not also fire.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    operateDialog.show(userFirstMessage.get_id(), position);
                    return true;
                }
            });

            //回复
            viewHolder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event 102 carries the feed id, the comment's id (cId, the comment the reply
                    // answers) and the message id, along with the nick for the reply box.
                    EventBusUtils.build(102).put("fId", userFirstMessage.getfId())
                            .put("cId", userFirstMessage.getId()).put("cNick", userFirstMessage
                            .getToUserNick()).put("messageId", userFirstMessage.get_id())
                            .post();
                }
            });

            //显示是否回复
            if (userFirstMessage.getReply() == 1) {//已回复
                // The reply marker is shown only when the reply flag equals 1.
                viewHolder.tvReplyStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvReplyStatus.setVisibility(View.GONE);
            }
            //显示图片
            if (!SystemUtils.isMapEmpty(userFirstMessage.getImages())) {
                // Only a non-empty image map shows the thumbnail strip; a null or empty map hides
                // it.
                viewHolder.imgListView.setVisibility(View.VISIBLE);
                // Both lists are built once per bind and shared by all four thumbnail click
                // handlers.
                final ArrayList<String> imageUrls = new ArrayList<>();
                final ArrayList<Integer> largeImagePosition = new ArrayList<>();
                // URLs are added in the map's iteration order; the map's integer keys are what the
                // tall-image list records.
                for (Map.Entry<Integer, FirstResult.Image> entry : userFirstMessage.getImages()
                        .entrySet()) {
                    // An image counts as tall when its integer height-to-width ratio is above 5,
                    // and a zero side skips the check to avoid dividing by zero. For example,
                    // 100×600 gives 6 and is tall, while 100×550 gives 5 and is not.
                    imageUrls.add(entry.getValue().getUrl());
                    //判断长短图，并记录，长宽大于5的判断为长图
                    if (!(entry.getValue().getW() == 0 || entry.getValue().getH() == 0) && entry
                            .getValue().getH() / entry.getValue().getW() > 5) {
                        largeImagePosition.add(entry.getKey());
                    }
                }

                // Slots 0 to 3 are filled from map keys 0 to 3; each slot opens the viewer at its
                // own index with the full URL list.
                if (userFirstMessage.getImages().get(0) != null) {//初始化图片
                    viewHolder.img0.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.img0, userFirstMessage
                            .getImages().get(0).getUrl(), R.mipmap.img_user_default_avatar, 3);

                    viewHolder.img0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LookImageActivity.startLookImageActivity(mContext, 0,
                                    largeImagePosition, imageUrls);
                        }
                    });
                } else {
                    // Empty slots use INVISIBLE rather than GONE, so the filled thumbnails keep
                    // their positions in the strip.
                    viewHolder.img0.setVisibility(View.INVISIBLE);
                }

                if (userFirstMessage.getImages().get(1) != null) {//初始化图片
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.img1, userFirstMessage
                            .getImages().get(1).getUrl(), R.mipmap.img_user_default_avatar, 3);

                    viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LookImageActivity.startLookImageActivity(mContext, 1,
                                    largeImagePosition, imageUrls);
                        }
                    });
                } else {
                    viewHolder.img1.setVisibility(View.INVISIBLE);
                }

                if (userFirstMessage.getImages().get(2) != null) {
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, viewHolder.img2, userFirstMessage
                            .getImages().get(2).getUrl(), R.mipmap.img_user_default_avatar, 3);
                    viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LookImageActivity.startLookImageActivity(mContext, 2,
                                    largeImagePosition, imageUrls);
                        }
                    });
                } else {
                    viewHolder.img2.setVisibility(View.INVISIBLE);
                }

                if (userFirstMessage.getImages().get(3) != null) {
                    viewHolder.img3.setVisibility(View.VISIBLE);
                    // With more than four images, the fourth slot shows a "more" drawable instead
                    // of its thumbnail: six images show slots 0 to 2 plus the drawable. Tapping it
                    // still opens the viewer at index 3.
                    if (userFirstMessage.getImages().size() > 4) {
                        viewHolder.img3.setImageResource(R.drawable.xml_comment_more_pic);
                    } else {
                        GlideAttach.loadRoundTransForm(mContext, viewHolder.img3, userFirstMessage
                                .getImages().get(3).getUrl(), R.mipmap.img_user_default_avatar, 3);
                    }
                    viewHolder.img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LookImageActivity.startLookImageActivity(mContext, 3,
                                    largeImagePosition, imageUrls);
                        }
                    });
                } else {
                    viewHolder.img3.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.imgListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list, only position 0 exists, and it is the footer.
        return messages == null || position == messages.size() ? TYPE_FOOT : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, so an empty or null list still shows one row.
        return messages != null ? messages.size() + 1 : 1;
    }

    /**
     * Holds only the footer's hint text view.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView hintView;

        public FootViewHolder(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.hint_view);
        }
    }

    /**
     * Caches the views of one message row; the audio fields are package-visible and are used from
     * the seek listeners in the full bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userAvatar;
        private TextView userNick;
        private TextView messageContent;
        private View messageAudio;
        View audioLayout;
        ImageView audioControl;//图标状态
        SeekBar seekBar;
        ProgressBar audioProgressBar;
        TextView audioCurrentTime;//已播放时间
        TextView audioDuration;//音频长度
        View audioPaddingView;
        private TextView messageCreateTime;//创建时间
        private TextView messageFromFamily;//来自于家庭

        private TextView reply;
        private TextView tvReplyStatus;//回复状态

        private View mCommentAudioRead;//音频未读、已读标识

        private View imgListView;
        private ImageView img0;//子评论回复的图片
        private ImageView img1;//子评论回复的图片
        private ImageView img2;//子评论回复的图片
        private ImageView img3;//子评论回复的图片

        public ViewHolder(View itemView) {
            super(itemView);
            tvReplyStatus = (TextView) itemView.findViewById(R.id.tvReplyStatus);
            userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            userNick = (TextView) itemView.findViewById(R.id.user_nick);
            messageContent = (TextView) itemView.findViewById(R.id.message_text_content);
            messageAudio = itemView.findViewById(R.id.message_audio_content);
            mCommentAudioRead = itemView.findViewById(R.id.comment_audio_read);
            messageCreateTime = (TextView) itemView.findViewById(R.id.message_create_time);
            messageFromFamily = (TextView) itemView.findViewById(R.id.message_from_family);
            reply = (TextView) itemView.findViewById(R.id.reply_message);

            audioLayout = itemView.findViewById(R.id.comment_audio_layout);
            audioControl = (ImageView) itemView.findViewById(R.id.audio_operate);
            audioProgressBar = (ProgressBar) itemView.findViewById(R.id.audio_progress);
            seekBar = (SeekBar) itemView.findViewById(R.id.audio_seek_bar);
            audioCurrentTime = (TextView) itemView.findViewById(R.id.audio_current_time);
            audioDuration = (TextView) itemView.findViewById(R.id.audio_content_time);
            audioPaddingView = itemView.findViewById(R.id.audio_content_padding_view);

            imgListView = itemView.findViewById(R.id.comment_img_list_view);
            img0 = (ImageView) itemView.findViewById(R.id.comment_img_0);
            img1 = (ImageView) itemView.findViewById(R.id.comment_img_1);
            img2 = (ImageView) itemView.findViewById(R.id.comment_img_2);
            img3 = (ImageView) itemView.findViewById(R.id.comment_img_3);
        }

        /**
         * Payload [0] handler: repeats the full bind's spinner and icon logic without rebinding
         * text, images or listeners.
         */
        public void changeAudioControl(int position) {
            if (loadingPosition == position) {
                audioControl.setVisibility(View.GONE);
                audioProgressBar.setVisibility(View.VISIBLE);
            } else {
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
         * Payload [1, ms] handler: writes the position back into the message, then updates the bar
         * and label. The write-back lets a later full bind or replay resume from the last tick.
         */
        public void changeAudioProgress(int position, int progress) {
            UserMessageResult.UserFirstMessage userFirstMessage = messages.get(position);
            XLog.i("test", "changeAudioProgress:position:" + position + " progress" +
                    progress);
            // The progress set on the bar below reaches onProgressChanged with fromUser false,
            // which stores the same value again only when this row is playing.
            userFirstMessage.setSeekTo(progress);
            seekBar.setProgress(progress);
            audioCurrentTime.setText(RecorderUtils.getTimeString(progress));
        }
    }

    /**
     * Marks the first message whose id equals the given comment id as replied and stops searching.
     * The whole list is then rebound, so the reply marker shows whether or not a match was found.
     */
    public void updateReply(Long cId) {
        for (int i = 0; i < messages.size(); i++) {
            if (cId == messages.get(i).getId()) {
                messages.get(i).setReply(1);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
