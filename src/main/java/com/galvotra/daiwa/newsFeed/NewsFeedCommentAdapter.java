/*
 * Shows a feed post's comments in a RecyclerView as comment rows followed by one footer row for
 * loading more. The owner supplies comments through setCommentList and addCommentList, and can
 * add, delete or refresh single items. Each ViewHolder draws text, audio, images and a delete
 * button from a shared list, and keeps the comment it last bound for its click and seek handlers.
 * Audio playback state comes from the ListViewAudioController, which is asked by position whether
 * an item is loading or playing. Partial updates go through payloads so only the audio views are
 * redrawn.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsFeedCommentAdapter extends BaseRecyclerAdapter<NewsFeedCommentAdapter.ViewHolder> {

    /**
     * View type of a comment row; getItemViewType returns it for every position except the last.
     */
    private final int COMMENT = 0;
    /**
     * View type of the single footer row, always the last position.
     */
    private final int LOAD_MORE_FOOTER = 1;

    /**
     * Comments in display order, shared by every holder; it may be null before the first
     * setCommentList, and then only the footer is shown.
     */
    private List<FirstCommentsResult.Data> commentList;
    private LoadMoreCommentListener loadMoreCommentListener;
    private ListViewAudioController audioController;
    /**
     * isCommentBan and isCollection both stop taps from posting reply events; isCollection also
     * hides the delete button.
     */
    private boolean isHaveMore, isCommentBan, isCollection;

    private int role;

    /**
     * The audio controller must be non-null, because every audio comment bind and seek calls it
     * directly; a null load-more listener is allowed and just makes the footer do nothing.
     */
    public NewsFeedCommentAdapter(Context context, LoadMoreCommentListener loadMoreCommentListener, ListViewAudioController audioController, boolean isCollection) {
        super(context);
        this.loadMoreCommentListener = loadMoreCommentListener;
        this.audioController = audioController;
        this.isCollection = isCollection;
    }

    /**
     * Replaces the list reference, not a copy, so later calls to addCommentList and addComment
     * change the caller's list. Redraws everything.
     */
    public void setCommentList(List<FirstCommentsResult.Data> commentList, boolean isHaveMore){
        this.commentList = commentList;
        this.isHaveMore = isHaveMore;
        notifyDataSetChanged();
    }

    /**
     * A null page replaces the whole list with null, leaving only the footer. Otherwise the page
     * is appended, which needs a prior non-null list from setCommentList.
     */
    public void addCommentList(List<FirstCommentsResult.Data> list, boolean isHaveMore) {
        this.isHaveMore = isHaveMore;
        if(list == null) {
            setCommentList(list, isHaveMore);
        }else {
            commentList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Newest comment goes to the top. If no list has been set, the comment is dropped and only a
     * redraw happens.
     */
    public void addComment(FirstCommentsResult.Data comment){
        if(commentList != null){
            commentList.add(0, comment);
        }
        notifyDataSetChanged();
    }

    /**
     * Read only in the tap handlers; it does not redraw rows.
     */
    public void setCommentBan(boolean isBan){
        this.isCommentBan = isBan;
    }

    public void setRole(int role){
        this.role = role;
    }

    /**
     * Stores the new position on the comment first, so a full rebind also shows it. The payload
     * [1, seekTo] is routed by the payload onBindViewHolder. An out-of-range position is caught
     * and only logged.
     */
    public void changeAudioProgress(int seekTo, int position){
        try {
            commentList.get(position).setSeekTo(seekTo);
            List<Object> payload = new ArrayList<>();
            payload.add(1);
            payload.add(seekTo);
            notifyItemChanged(position + 2, payload);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Payload [0] asks the bound holder to redraw only its audio controls.
     */
    public void changeAudioStatus(int position){
        List<Object> payload = new ArrayList<>();
        payload.add(0);
        notifyItemChanged(position + 2, payload);
    }

    /**
     * Removes only the first comment whose id matches and then stops; nothing happens if no id
     * matches. It needs a non-null list.
     */
    public void deleteComment(long cId) {
        for (int i = 0; i<commentList.size(); i++) {
            if(commentList.get(i).get_id() == cId) {
                commentList.remove(i);
                notifyItemRemoved(i + 2);
                if(!commentList.isEmpty()) {
                    notifyItemRangeChanged(i + 2, commentList.size() - i);
                }
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than these two returns null. getItemViewType only produces these
        // two.
        switch (viewType) {
            case COMMENT: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_comment_item, parent, false);
                return new ViewHolder(view, viewType);
            }
            case LOAD_MORE_FOOTER:{
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_first_time_comment_list_footer, parent, false);
                return new ViewHolder(view, viewType);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Payload lists hold an Integer tag in slot 0, 0 for status and 1 for progress. Both tags
        // redraw the audio views. With no payload the full bind runs.
        if (!SystemUtils.isListEmpty(payloads)) {
            // Unchecked cast. It relies on every payload being built by changeAudioStatus or
            // changeAudioProgress.
            List<Integer> payload = (List<Integer>) payloads.get(0);
            if (payload.get(0) == 0) {
                holder.setAudioStatus(position);
            } else if (payload.get(0) == 1) {
                // the seek position is already stored on the comment, so a full audio refresh covers it
                holder.setAudioStatus(position);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public interface LoadMoreCommentListener {
        void loadMoreComment();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. For example, 5 comments give 6 items, positions 0 to 4 for
        // comments and 5 for the footer.
        if(commentList != null) {
            return commentList.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is never 0, so this reduces to the last position being the footer.
        if(getItemCount() != 0 && position == getItemCount()-1)
            return LOAD_MORE_FOOTER;
        return COMMENT;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

        /**
         * position is the adapter position at the last bind. It is what the audio controller and
         * seek handlers are keyed by.
         */
        private int position, viewType;
        /**
         * Set in onBind and setAudioStatus and read later by click and seek handlers, so a tap
         * always acts on the comment last bound here.
         */
        private FirstCommentsResult.Data comment;

        // load more comment
        private Button loadMore;
        // comment item
        private ImageView mCommentAvatar, audioControl, img0, img1, img2, img3;
        private SeekBar seekBar;
        private TextView mCommentUserNick, mCommentText, mCommentTime, mCommentAudioToUserName, audioDuration, audioCurrentTime;
        private View mCommentDelete, mCommentAudioRead, mCommentAudioView, audioPaddingView, imgListView;
        private ProgressBar audioProgressBar;

        /**
         * Only the views of the given type are looked up; the others stay null, so footer holders
         * must never reach comment code.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if(viewType == LOAD_MORE_FOOTER) {
                loadMore = itemView.findViewById(R.id.load_more);
            }else {
                mCommentAvatar = itemView.findViewById(R.id.comment_avatar);
                mCommentUserNick = itemView.findViewById(R.id.comment_user_name);
                mCommentText = itemView.findViewById(R.id.comment_text);
                mCommentTime = itemView.findViewById(R.id.comment_time);
                mCommentAudioToUserName = itemView.findViewById(R.id.comment_audio_to_user_name);
                mCommentAudioView = itemView.findViewById(R.id.comment_audio_view);
                mCommentAudioRead = itemView.findViewById(R.id.comment_audio_read);
                mCommentDelete = itemView.findViewById(R.id.comment_delete);
                audioControl = itemView.findViewById(R.id.audio_operate);
                audioProgressBar = itemView.findViewById(R.id.audio_progress);
                audioProgressBar.setOnClickListener(this);
                seekBar = itemView.findViewById(R.id.audio_seek_bar);
                audioCurrentTime = itemView.findViewById(R.id.audio_current_time);
                audioDuration = itemView.findViewById(R.id.audio_content_time);
                audioPaddingView = itemView.findViewById(R.id.audio_content_padding_view);
                imgListView = itemView.findViewById(R.id.comment_img_list_view);
                img0 = itemView.findViewById(R.id.comment_img_0);
                img1 = itemView.findViewById(R.id.comment_img_1);
                img2 = itemView.findViewById(R.id.comment_img_2);
                img3 = itemView.findViewById(R.id.comment_img_3);
            }
        }

        public void onBind(int position){
            this.position = position;
            // Uses the adapter's position check rather than this holder's viewType field.
            if(NewsFeedCommentAdapter.this.getItemViewType(position) == LOAD_MORE_FOOTER) {
                // Only the has-more state attaches the tap listener. The no-more state changes the
                // text and stays enabled.
                if(isHaveMore) {
                    loadMore.setEnabled(true);
                    loadMore.setText(R.string.load_more_comment);
                    loadMore.setOnClickListener(this);
                }else {
                    loadMore.setEnabled(true);
                    loadMore.setText(R.string.no_more_comment);
                }
            }else{
                comment = commentList.get(position);

                // 头像
                GlideAttach.loadRoundTransForm(mContext, mCommentAvatar,
                        comment.getUserAvatar(), R.mipmap.img_user_default_avatar, 3);
                String dateFormat = TimeStampUtils.timestamp2OverTimeString(comment.getCreateTime());
                mCommentTime.setText(dateFormat);
                mCommentUserNick.setText(comment.getUserNick());
                // Text shows when there is content, or when a non-audio comment replies to
                // someone. Audio comments (type 2) show the reply target in the audio block
                // instead.
                if((!TextUtils.isEmpty(comment.getContent()))
                        || (comment.getType() != 2
                        && !TextUtils.isEmpty(comment.getToUserNick()))){
                    mCommentText.setVisibility(View.VISIBLE);
                    // A cid of 0 passes an empty name, so top-level comments get no reply prefix
                    // even if a nick is present.
                    mCommentText.setText(NewsFeedUtils.buildCommentText(mContext,
                            comment.getCid() == 0 ? "" : comment.getToUserNick(),
                            comment.getContent()));
                    mCommentText.setTextIsSelectable(true);

                    mCommentText.setOnClickListener(this);

                    // Returning false leaves the long press unconsumed, so the selection set up by
                    // setTextIsSelectable still works.
                    mCommentText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });
                    // Link and phone spans are applied after setText so they act on the final
                    // built text.
                    CustomURLSpan.setURLSpan(0, mCommentText);
                    CustomPhoneNumberSpan.setPhoneNumberSpan(0, mCommentText);

                }else{
                    mCommentText.setVisibility(View.GONE);
                }

                // Types 0 and 1 hide the audio block, and type 2 shows it. Any other type also
                // hides it.
                if(comment.getType() == 1 || comment.getType() == 0) {
                    mCommentAudioView.setVisibility(View.GONE);
                }else if(comment.getType() == 2){
                    mCommentAudioView.setVisibility(View.VISIBLE);
                    // While the controller is fetching this item, a spinner replaces the play
                    // button. Tapping the spinner calls stopLoading.
                    if(audioController.isLoadingItem(position)){
                        audioControl.setVisibility(View.GONE);
                        audioProgressBar.setVisibility(View.VISIBLE);
                    }else{
                        audioControl.setVisibility(View.VISIBLE);
                        audioProgressBar.setVisibility(View.GONE);
                    }
                    if (audioController.isPlayingItem(position)) {
                        audioControl.setImageResource(R.mipmap.img_comment_audio_play);
                    } else {
                        audioControl.setImageResource(R.mipmap.img_comment_audio_pause);
                    }
                    // The seek bar maximum is aTime times 1000, the same unit used for seekTo and
                    // the time labels. For example, aTime 12 gives a maximum of 12000.
                    audioDuration.setText(RecorderUtils.getTimeString(comment.getaTime() * 1000));
                    seekBar.setMax(comment.getaTime() * 1000);
                    // The saved seekTo brings back a partly played position after the row is
                    // recycled.
                    seekBar.setProgress(comment.getSeekTo());
                    audioCurrentTime.setText(RecorderUtils.getTimeString(comment.getSeekTo()));
                    seekBar.setOnSeekBarChangeListener(this);

                    audioProgressBar.setOnClickListener(this);

                    if(!TextUtils.isEmpty(comment.getToUserNick())){
                        mCommentAudioToUserName.setVisibility(View.VISIBLE);
                        mCommentAudioToUserName.setText(
                                NewsFeedUtils.buildCommentText(mContext,
                                        comment.getCid() == 0 ? "" : comment.getToUserNick(),
                                        ""));
                    }else{
                        mCommentAudioToUserName.setVisibility(View.GONE);
                    }

                    // A read value of 0 marks the comment unheard and shows the marker. Tapping
                    // the audio controls clears it.
                    if(comment.getRead() == 0) {
                        mCommentAudioRead.setVisibility(View.VISIBLE);
                    } else {
                        mCommentAudioRead.setVisibility(View.GONE);
                    }

                    audioPaddingView.setOnClickListener(this);
                    audioCurrentTime.setOnClickListener(this);
                    audioControl.setOnClickListener(this);
                }else {
                    mCommentAudioView.setVisibility(View.GONE);
                }

                // A new listener is created on every bind. It reads the holder's comment at click
                // time.
                mCommentAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserIntroductionActivity.openUserIntroduction(mContext, comment.getUserId(),
                                comment.getBabyId());

                        UmengUtils.onEvent("news_feed_detail_comment_user_introduction");
                    }
                });

                itemView.setOnClickListener(this);

                // Delete shows only when the comment reports a delete value of 1 and the list is
                // not a collection view.
                if(comment.getDelete() == 1 && !isCollection) {
                    mCommentDelete.setVisibility(View.VISIBLE);
                    mCommentDelete.setOnClickListener(this);
                }else {
                    mCommentDelete.setVisibility(View.GONE);
                }

                if(!SystemUtils.isMapEmpty(comment.getImages())) {

                    imgListView.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    for (Map.Entry<Integer, FirstResult.Image> entry : comment.getImages().entrySet()) {
                        images.add(entry.getValue().getUrl());
                    }
                    // Map keys 0 to 3 select the four image slots. A missing key leaves its slot
                    // INVISIBLE rather than GONE, so the rest keep their places.
                    if(comment.getImages().get(0) != null) {
                        img0.setVisibility(View.VISIBLE);
                        GlideAttach.loadRoundTransForm(mContext, img0, comment.getImages().get(0).getUrl(), R.mipmap.img_user_default_avatar, 3);
                        img0.setOnClickListener(this);
                    }else {
                        img0.setVisibility(View.INVISIBLE);
                    }
                    if(comment.getImages().get(1) != null) {
                        img1.setVisibility(View.VISIBLE);
                        GlideAttach.loadRoundTransForm(mContext, img1, comment.getImages().get(1).getUrl(), R.mipmap.img_user_default_avatar, 3);
                        img1.setOnClickListener(this);
                    }else {
                        img1.setVisibility(View.INVISIBLE);
                    }
                    if(comment.getImages().get(2) != null) {
                        img2.setVisibility(View.VISIBLE);
                        GlideAttach.loadRoundTransForm(mContext, img2, comment.getImages().get(2).getUrl(), R.mipmap.img_user_default_avatar, 3);
                        img2.setOnClickListener(this);
                    }else {
                        img2.setVisibility(View.INVISIBLE);
                    }
                    if(comment.getImages().get(3) != null) {
                        img3.setVisibility(View.VISIBLE);
                        // More than four images turns slot 3 into a more-pictures tile instead of
                        // the fourth picture. For example, 6 images show slots 0 to 2 plus the
                        // tile.
                        if(comment.getImages().size() > 4) {
                            img3.setImageResource(R.drawable.xml_comment_more_pic);
                        }else {
                            GlideAttach.loadRoundTransForm(mContext, img3, comment.getImages().get(3).getUrl(), R.mipmap.img_user_default_avatar, 3);
                        }
                        img3.setOnClickListener(this);
                    }else {
                        img3.setVisibility(View.INVISIBLE);
                    }
                }else {
                    imgListView.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Unlike onBind, it decides visibility by whether an audio URL exists, not by the type. It
         * also refreshes the duration, progress and spinner or play state without touching text or
         * images.
         */
        public void setAudioStatus(int position) {
            comment = commentList.get(position);
            if(TextUtils.isEmpty(comment.getAudio())){
                mCommentAudioView.setVisibility(View.GONE);
            }else{
                mCommentAudioView.setVisibility(View.VISIBLE);
                audioDuration.setText(RecorderUtils.getTimeString(comment.getaTime() * 1000));
                seekBar.setMax(comment.getaTime() * 1000);
                seekBar.setProgress(comment.getSeekTo());
                audioCurrentTime.setText(RecorderUtils.getTimeString(comment.getSeekTo()));
                if (audioController.isLoadingItem(position)) {
                    audioControl.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                } else {
                    audioControl.setVisibility(View.VISIBLE);
                    audioProgressBar.setVisibility(View.GONE);
                }
                if (audioController.isPlayingItem(position)) {
                    audioControl.setImageResource(R.mipmap.img_comment_audio_play);
                } else {
                    audioControl.setImageResource(R.mipmap.img_comment_audio_pause);
                }
            }
        }

        /**
         * Comments without audio are ignored. Otherwise the comment's stored position, the bar and
         * the time label are kept in step.
         */
        public void setAudioProgress(int seekTo){
            if(!TextUtils.isEmpty(comment.getAudio())){
                comment.setSeekTo(seekTo);
                seekBar.setProgress(seekTo);
                audioCurrentTime.setText(RecorderUtils.getTimeString(seekTo));
            }
        }

        @Override
        public void onClick(View view) {
            // A tap on the row body, like a tap on the text, posts event 51 with the feed id,
            // comment id and nick. Footer rows go to the switch instead.
            if(view.equals(itemView) && viewType != LOAD_MORE_FOOTER){
                if(!isCommentBan && !isCollection) {
                    EventBusUtils.build(51)
                            .put("fId", comment.getFId())
                            .put("cId", comment.get_id())
                            .put("userNick", comment.getUserNick())
                            .post();
                }
            }else {
                switch (view.getId()){
                    case R.id.load_more:
                        if(loadMoreCommentListener != null) {
                            loadMoreCommentListener.loadMoreComment();
                        }
                        break;
                    // Reached when the confirm dialog opened below calls back into this holder.
                    // The row is removed locally and event 108 is posted before the delete request
                    // is sent. The request is queued with no callback.
                    case R.id.confirm:
                        deleteComment(comment.get_id());
                        EventBusUtils.build(108).put("fId", comment.getFId()).post();
                        FirstApi.deleteComment(UserInfoUtils.getAccessToken(), comment.get_id()).enqueue(null);
                        break;
                    case R.id.comment_delete:
                        // Passing this holder as the dialog listener sends the dialog's confirm
                        // click back into this same onClick.
                        PromptUtils.showPromptDialog(mContext, R.string.confirm_delete_comment, this);
                        break;
                    case R.id.audio_content_padding_view:
                    case R.id.audio_current_time:
                    case R.id.audio_operate:
                        // The read flag is changed on the server helper and locally before
                        // playback, so a rebind no longer shows the unread marker.
                        if(comment.getRead() == 0) {
                            NewsFeedUtils.changeReadType(comment.getFId(), comment.get_id());
                            comment.setRead(1);
                            mCommentAudioRead.setVisibility(View.GONE);
                        }
                        // The controller gets the saved seek position so play resumes from where
                        // the bar was left.
                        audioController.operateClick(position, comment.getAudio(), comment.getSeekTo());
                        break;
                    case R.id.audio_progress:
                        audioController.stopLoading();
                        break;
                    // Each image slot opens the viewer at its own index with every image URL in
                    // map order. The four cases differ only in that index.
                    case R.id.comment_img_0: {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        ArrayList<Integer> largeImageKey = new ArrayList<>();
                        for(Map.Entry<Integer, FirstResult.Image> entry : comment.getImages().entrySet()) {
                            imgUrlList.add(entry.getValue().getUrl());
                            if (entry.getValue().getW() != 0 && entry.getValue().getH() != 0) {
                                // Images taller than 5 times their width are flagged by map key.
                                // For example, 100 wide and 600 tall gives 6, so it is flagged.
                                // Zero sizes are skipped to avoid dividing by zero.
                                if (entry.getValue().getH() / entry.getValue().getW() > 5) {
                                    largeImageKey.add(entry.getKey());
                                }
                            }
                        }
                        LookImageActivity.startLookImageActivity(mContext, 0, largeImageKey, imgUrlList);
                        break;
                    }
                    case R.id.comment_img_1: {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        ArrayList<Integer> largeImageKey = new ArrayList<>();
                        for(Map.Entry<Integer, FirstResult.Image> entry : comment.getImages().entrySet()) {
                            imgUrlList.add(entry.getValue().getUrl());
                            if (entry.getValue().getW() != 0 && entry.getValue().getH() != 0) {
                                if (entry.getValue().getH() / entry.getValue().getW() > 5) {
                                    largeImageKey.add(entry.getKey());
                                }
                            }
                        }
                        LookImageActivity.startLookImageActivity(mContext, 1, largeImageKey, imgUrlList);
                        break;
                    }
                    case R.id.comment_img_2: {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        ArrayList<Integer> largeImageKey = new ArrayList<>();
                        for(Map.Entry<Integer, FirstResult.Image> entry : comment.getImages().entrySet()) {
                            imgUrlList.add(entry.getValue().getUrl());
                            if (entry.getValue().getW() != 0 && entry.getValue().getH() != 0) {
                                if (entry.getValue().getH() / entry.getValue().getW() > 5) {
                                    largeImageKey.add(entry.getKey());
                                }
                            }
                        }
                        LookImageActivity.startLookImageActivity(mContext, 2, largeImageKey, imgUrlList);
                        break;
                    }
                    case R.id.comment_img_3: {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        ArrayList<Integer> largeImageKey = new ArrayList<>();
                        for(Map.Entry<Integer, FirstResult.Image> entry : comment.getImages().entrySet()) {
                            imgUrlList.add(entry.getValue().getUrl());
                            if (entry.getValue().getW() != 0 && entry.getValue().getH() != 0) {
                                if (entry.getValue().getH() / entry.getValue().getW() > 5) {
                                    largeImageKey.add(entry.getKey());
                                }
                            }
                        }
                        LookImageActivity.startLookImageActivity(mContext, 3, largeImageKey, imgUrlList);
                        break;
                    }
                    case R.id.comment_text: {
                        if(!isCommentBan && !isCollection) {
                            EventBusUtils.build(51)
                                    .put("fId", comment.getFId())
                                    .put("cId", comment.get_id())
                                    .put("userNick", comment.getUserNick())
                                    .post();
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int nowTime, boolean fromUser) {
            // Only drags by the user count. Updates made in code during bind or progress redraws
            // are ignored, so they do not write back into seekTo.
            if(fromUser){
                // While this item plays, pending what-1 messages are cleared from the controller
                // each time the user moves the thumb.
                if(audioController.hasMessages(1)){
                    if(audioController.isPlayingItem(position)) {
                        audioController.removeMessages(1);
                    }
                }
                // Only the stored position and label change during the drag. The player is moved
                // once, on release.
                comment.setSeekTo(nowTime);
                audioCurrentTime.setText(RecorderUtils.getTimeString(comment.getSeekTo()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Clears pending what-1 messages as soon as a drag on the playing item begins.
            if(audioController.isPlayingItem(position)) {
                audioController.removeMessages(1);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends the final dragged position with the audio URL, so the controller can seek or
            // start this item from there.
            audioController.seek(position, comment.getSeekTo(), comment.getAudio());
        }
    }

}
