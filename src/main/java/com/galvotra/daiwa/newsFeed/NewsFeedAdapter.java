/*
 * Feeds a RecyclerView with news-feed posts (FirstResult.Data). Each post goes into one of four
 * row layouts, chosen from its media: video, no image, one image or several images. The adapter
 * keeps the post list and a set of mode flags given at construction (album, album latest,
 * personal, featured, important, search, joined, role); these flags steer what each holder shows
 * and which screen a click opens. Callers change rows through methods that find a post by id and
 * notify its row, and notification positions are the list index plus one, or plus two after
 * setHaveHeader(true). Audio playback runs through a ListViewAudioController, which calls back
 * audioStatusChange and audioProgressChange; these become partial rebinds that carry a payload
 * list, and onStop and onDestroy are passed on to the controller.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.SquareImageView;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;
import com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import fm.jiecao.jcvideoplayer_lib.DwJCPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The base class types rows as RecyclerView.ViewHolder, but every holder created here is a
 * NoImageViewHolder or a subclass of it. As the audio controller's listener, the adapter turns
 * playback events into payload updates.
 */
public class NewsFeedAdapter extends BaseSearchAdapter<RecyclerView.ViewHolder, FirstResult.Data>
        implements ListViewAudioController.AudioStatusChangeListener {

    /**
     * This id is passed to every detail and search screen opened from a row. It comes from the
     * constructor, not from the post, so it differs from the post author's id read with
     * getUserId().
     */
    private long userId;
    private boolean isAlbum;
    private boolean isPersonal;
    /**
     * With isAlbum this picks the layout mode. isAlbum && !isAlbumLatest is the dated album
     * timeline: it groups rows by day, hides the family header and sorts by timestamp. Every other
     * mode sorts by update time.
     */
    private boolean isAlbumLatest;
    /**
     * In featured-list mode the featured flag is never shown, and the value is passed on to detail
     * and search screens. While it is set, changeData never inserts new posts.
     */
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isSearch;
    private boolean isJoin;
    /**
     * Passed unchanged to the detail and search screens; setRole changes it for clicks made after
     * the call.
     */
    private int role;
    /**
     * Starts true. Until setHaveMore(false) is called, changeData drops a re-dated post that falls
     * behind the last loaded row instead of appending it.
     */
    private boolean isHaveMore = true;
    /**
     * Read only when building the keyword search intent.
     */
    private boolean isHaveReleaseNewsFeedAuth;

    /**
     * Used only by changeData, to scroll to a changed post.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The stored reference is the caller's list and is edited in place. It stays null until data
     * is set, and then getItemCount returns 0.
     */
    private List<FirstResult.Data> newsFeedList;
    /**
     * Optional. While it is null, the share button only logs its analytics event.
     */
    private ShareDialogV2 shareDialog;
    private ListViewAudioController audioController;
    /**
     * When true, notification positions are shifted by 2 instead of 1; for example, list index 3
     * maps to position 5.
     */
    private boolean isHaveHeader;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int NO_IMAGE = 10;
    public static final int ONE_IMAGE = 11;
    public static final int MULTI_IMAGE = 12;
    public static final int VIDEO = 13;

    /**
     * Called from every video row bind with the holder and its list index; when null, nothing is
     * called.
     */
    private OnFirstPositionPlayListener onFirstPositionPlayListener;

    public NewsFeedAdapter(Activity context, LinearLayoutManager layoutManager, long userId,
                           boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isChoiceness, boolean isImportant, boolean isSearch, boolean isJoin, int role, boolean isHaveReleaseNewsFeedAuth) {
        super(context);
        this.layoutManager = layoutManager;
        this.userId = userId;
        this.isAlbum = isAlbum;
        this.isPersonal = isPersonal;
        this.isAlbumLatest = isAlbumLatest;
        this.isChoiceness = isChoiceness;
        this.isImportant = isImportant;
        this.isSearch = isSearch;
        this.isJoin = isJoin;
        this.role = role;
        this.isHaveReleaseNewsFeedAuth = isHaveReleaseNewsFeedAuth;
        // The controller reports back to this adapter, so playback changes reach rows as payload
        // rebinds.
        audioController = new ListViewAudioController(context, this);
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setHaveReleaseNewsFeedAuth(boolean isHaveReleaseNewsFeedAuth) {
        this.isHaveReleaseNewsFeedAuth = isHaveReleaseNewsFeedAuth;
    }

    /**
     * Replaces the list reference and redraws every row. The list is not copied, so later edits
     * made here also change the caller's list.
     */
    public void setNewsFeedList(List<FirstResult.Data> newsFeedList) {
        this.newsFeedList = newsFeedList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<FirstResult.Data> getNewsFeedList() {
        return newsFeedList;
    }

    /**
     * The header flag changes the offset of every row notification, so the whole list is redrawn.
     */
    public void setHaveHeader(boolean haveHeader) {
        isHaveHeader = haveHeader;
        notifyDataSetChanged();
    }

    /**
     * When no list is held yet, the given list itself becomes the backing list. Otherwise its
     * items are appended in order and everything is redrawn.
     */
    public void addNewsFeedList(List<FirstResult.Data> newsFeedLis) {
        if (this.newsFeedList == null) {
            setNewsFeedList(newsFeedLis);
        } else {
            this.newsFeedList.addAll(newsFeedLis);
            notifyDataSetChanged();
        }
    }

    public void setHaveMore(boolean isHaveMore) {
        this.isHaveMore = isHaveMore;
    }

    /**
     * Removes only the first post with a matching id. If no post matches, the list stays the same
     * but is still redrawn. A list must have been set before this is called.
     */
    public void deleteData(long id) {
        FirstResult.Data delData = null;
        for (FirstResult.Data data : newsFeedList) {
            if (data.get_id() == id) {
                delData = data;
                break;
            }
        }
        if (delData != null) {
            newsFeedList.remove(delData);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getId(FirstResult.Data data) {
        return data.get_id();
    }

    @Override
    public void onStop() {
        audioController.onStop();
    }

    public void onDestroy() {
        audioController.onDestroy();
    }

    @Override
    public NoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoImageViewHolder noImageViewHolder = null;
        View view = null;
        switch (viewType) {
            case NO_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_item_no_image, parent, false);
                noImageViewHolder = new NoImageViewHolder(view);
                break;
            case ONE_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_item_one_image, parent, false);
                noImageViewHolder = new OneImageViewHolder(view);
                break;
            case MULTI_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_item_multi_image, parent, false);
                noImageViewHolder = new MultiImageViewHolder(view);
                break;
            case VIDEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_item_video, parent, false);
                noImageViewHolder = new VideoViewHolder(view);
                break;
        }
        return noImageViewHolder;
    }

    /**
     * Updates the praise flag and count of the first post with this id, then refreshes only its
     * operate buttons. The flag becomes 1 or -1 and the count moves by one, clamped at 0: an
     * unpraise on a count of 0 stays 0, and a praise on 4 gives 5.
     */
    public void changeZan(long id, boolean praised) {
        if (newsFeedList != null) {
            for (int i = 0; i < newsFeedList.size(); i++) {
                if (newsFeedList.get(i).get_id() == id) {
                    newsFeedList.get(i).setPraised(praised ? 1 : -1);
                    int zan = newsFeedList.get(i).getPraiseCnt();
                    zan += praised ? 1 : -1;
                    if (zan < 0) {
                        zan = 0;
                    }
                    newsFeedList.get(i).setPraiseCnt(zan);
                    // This payload list's first element, 2, makes the partial bind call only
                    // setOperateButtonStatus.
                    List<Object> list = new ArrayList<>();
                    list.add(2);
                    notifyItemChanged(i + (isHaveHeader ? 2 : 1), list);
                    break;
                }
            }
        }
    }

    /**
     * Drops every post whose babyId equals familyId. Removal goes through the iterator so the list
     * can be edited while it is walked. If the list ends up empty, event 130 is posted instead of
     * a redraw; a null list just triggers a redraw.
     */
    public void closeFamilyNewsFeed(long familyId) {
        if (newsFeedList != null) {
            Iterator<FirstResult.Data> iterator = newsFeedList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getBabyId() == familyId) {
                    iterator.remove();
                }
            }
        }
        if (newsFeedList != null && newsFeedList.isEmpty()) {
            EventBusUtils.build(130).post();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the featured value to 1 or 0 on every post with this id (the loop does not stop at the
     * first match) and fully redraws each such row.
     */
    public void changeFeatured(long id, boolean selected) {
        if (newsFeedList == null) {
            return;
        }
        for (int i = 0; i < newsFeedList.size(); i++) {
            if (newsFeedList.get(i).get_id() == id) {
                newsFeedList.get(i).setChoiceness(selected ? 1 : 0);
                notifyItemChanged(i + (isHaveHeader ? 2 : 1));
            }
        }

    }

    /**
     * Same walk as changeFeatured, but for the order value, which drives the important flag in
     * setFlagViewStatus.
     */
    public void changeOrder(long id, boolean selected) {
        if (newsFeedList == null) {
            return;
        }
        for (int i = 0; i < newsFeedList.size(); i++) {
            if (newsFeedList.get(i).get_id() == id) {
                newsFeedList.get(i).setOrder(selected ? 1 : 0);
                notifyItemChanged(i + (isHaveHeader ? 2 : 1));
            }
        }

    }

    /**
     * Merges an edited or new post. With isFind, the post with the same id is replaced. Then, with
     * isResort, the list is re-sorted and scrolled; without it, only that row is redrawn and
     * scrolled to. Without isFind, a new post goes to the top, but only in latest mode with no
     * featured or important filter. Exceptions are printed and swallowed, so a failed merge leaves
     * the list as far as it got.
     */
    public void changeData(FirstResult.Data data, boolean isResort, boolean isFind) {
        try {
            if (newsFeedList == null) {
                newsFeedList = new ArrayList<>();
            }

            if (isFind) {
                for (int i = 0; i < newsFeedList.size(); i++) {
                    if (newsFeedList.get(i).get_id() == data.get_id()) {
                        newsFeedList.set(i, data);

                        if (isResort) {
                            // The dated album timeline orders by timestamp. A post re-dated
                            // earlier than the last loaded row is handled on its own, because
                            // sorting it in would place it among rows it does not belong to yet.
                            if (isAlbum && !isAlbumLatest) {
                                // Example: the last loaded row has timestamp 800 and the post's is
                                // now 500. The post is removed and re-added at the end only when
                                // isHaveMore is false, and the view then jumps to the last
                                // position with a -200 pixel offset.
                                if (data.getTimestamp() < newsFeedList.get(newsFeedList.size() - 1).getTimestamp()) {
                                    newsFeedList.remove(i);
                                    if (!isHaveMore) {
                                        newsFeedList.add(newsFeedList.size(), data);
                                    }
                                    notifyDataSetChanged();
                                    layoutManager.scrollToPositionWithOffset(getItemCount() - 1, -200);
                                    // Ends the merge here, so the sort in the else branch does not
                                    // run.
                                    return;
                                } else {
                                    // Sorts newest timestamp first, then scrolls so the post sits
                                    // at the top of the view.
                                    Collections.sort(newsFeedList, new AlbumTimeComparable());
                                    notifyDataSetChanged();

                                    // indexOf finds the same object after the sort has moved it.
                                    layoutManager.scrollToPositionWithOffset(newsFeedList.indexOf(data), 0);
                                }
                            } else {
                                // Outside the dated timeline, posts are ordered by update time,
                                // newest first.
                                Collections.sort(newsFeedList, new NewsFeedTimeComparable());
                                notifyDataSetChanged();
                                layoutManager.scrollToPositionWithOffset(newsFeedList.indexOf(data), 0);
                            }
                        } else {
                            // Without a re-sort, only this row is redrawn in place and brought to
                            // the top of the view.
                            notifyItemChanged(i + (isHaveHeader ? 2 : 1));
                            layoutManager.scrollToPositionWithOffset(i + (isHaveHeader ? 2 : 1), 0);
                        }
                    }
                }
            } else {
                // Only latest mode with no featured or important filter shows new posts at the
                // top. The two branches do the same for album and non-album lists, and every other
                // mode ignores a new post.
                if (isAlbum && isAlbumLatest && !isChoiceness && !isImportant) {
                    newsFeedList.add(0, data);
                    notifyDataSetChanged();

                    layoutManager.scrollToPositionWithOffset(newsFeedList.indexOf(data), 0);
                } else if (!isAlbum && isAlbumLatest && !isChoiceness && !isImportant) {
                    newsFeedList.add(0, data);
                    notifyDataSetChanged();

                    layoutManager.scrollToPositionWithOffset(newsFeedList.indexOf(data), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws each row whose id matches, without changing the list's contents or order. isResort
     * is not read. Without isFind, nothing happens beyond creating an empty list if none exists.
     */
    public void changeDataNoSort(FirstResult.Data data, boolean isResort, boolean isFind) {
        try {
            if (newsFeedList == null) {
                newsFeedList = new ArrayList<>();
            }
            if (isFind) {
                for (int i = 0; i < newsFeedList.size(); i++) {
                    if (newsFeedList.get(i).get_id() == data.get_id()) {
                        notifyItemChanged(i + (isHaveHeader ? 2 : 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new comment count on the first post with this id and fully redraws that row.
     */
    public void changeCommentCnt(long id, int commentCnt) {
        if (newsFeedList == null) {
            return;
        }

        for (int i = 0; i < newsFeedList.size(); i++) {
            if (newsFeedList.get(i).get_id() == id) {
                newsFeedList.get(i).setCommentCnt(commentCnt);
                notifyItemChanged(i + (isHaveHeader ? 2 : 1));
                break;
            }
        }
    }

    /**
     * Adds one to the share count of each post with this id, redrawing the whole list once per
     * match.
     */
    public void addShareCnt(long id) {
        if (newsFeedList == null) {
            return;
        }

        for (FirstResult.Data data : newsFeedList) {
            if (id == data.get_id()) {
                data.setShareCnt(data.getShareCnt() + 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The share button opens a dialog only after this has been set.
     */
    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof NoImageViewHolder) {
                NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;
                noImageViewHolder.onBind(position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof NoImageViewHolder) {
            try {
                NoImageViewHolder noImageViewHolder = (NoImageViewHolder) holder;
                if (!SystemUtils.isListEmpty(payloads)) {
                    List<Object> item = (List<Object>) payloads.get(0);
                    if ((int) item.get(0) == 0) {
                        noImageViewHolder.setAudioStatus(position);
                    } else if ((int) item.get(0) == 1) {
                        int progress = (int) item.get(1);
                        // audioProgressChange has already stored the progress on the post, so
                        // setAudioStatus reads it from there.
                        noImageViewHolder.setAudioStatus(position);
                    } else if ((int) item.get(0) == 2) {
                        noImageViewHolder.setOperateButtonStatus();
                    }
                } else {
                    super.onBindViewHolder(noImageViewHolder, position, payloads);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return newsFeedList != null ? newsFeedList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        FirstResult.Data data = newsFeedList.get(position);
        FirstResult.Video video = FirstResult.buildVideoObj(data.getVideo());
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            return VIDEO;
        }
        if (SystemUtils.isMapEmpty(data.getImages())) {
            return NO_IMAGE;
        } else if (data.getImages().size() == 1) {
            return ONE_IMAGE;
        }

        return MULTI_IMAGE;
    }

    @Override
    public void audioStatusChange(int position) {
        List<Object> list = new ArrayList<>();
        list.add(0);
        notifyItemChanged(position + (isHaveHeader ? 2 : 1), list);
    }

    @Override
    public void audioProgressChange(int position, int progress) {
        List<Object> list = new ArrayList<>();
        list.add(1);
        list.add(progress);
        newsFeedList.get(position).setSeekTo(progress);
        notifyItemChanged(position + (isHaveHeader ? 2 : 1), list);
    }

    /**
     * Base holder for all four layouts. The constructor finds the shared views and wires their
     * clicks once; onBind then fills them from the post. newsFeed and position keep the post and
     * list index of the latest bind, and every click and seek handler acts on them.
     */
    class NoImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        protected FirstResult.Data newsFeed;
        protected int position;

        private View bottomView;
        private TextView dateView;
        private ImageView featuredFlagView;
        private ImageView importantFlagView;

        private View familyInfoView;
        private ImageView familyAvatar;
        private TextView familyNick;

        private View createInfoView;
        private ImageView createInfoUserAvatar;
        private TextView createInfoUserNick;
        private TextView createInfoFamilyCreateTime;
        private TextView createInfoCreateTime;

        protected TextView tvLink;
        private LinearLayout llLink;
        protected TextView tvFileName;
        private LinearLayout llFile;
        private ImageView ivFileImg;

        private TextView locationText;

        private View operateView;
        private View operateShare;
        private TextView operateShareCount;
        private View operateTalk;
        private TextView operateTalkCount;
        private View operateZan;
        private TextView operateZanCount;
        private ImageView operateZanImage;

        private TextView type;
        private TextView title;
        private TextView content;
        private TextView contentAll;

        protected View audioView;
        private ImageView audioControl;
        private ProgressBar audioProgressBar;
        private SeekBar seekBar;
        private TextView audioCurrentTime;
        private TextView audioDuration;

        /**
         * Clicks on the whole row and on single child views all arrive in onClick, which tells
         * them apart by view.
         */
        public NoImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            bottomView = itemView.findViewById(R.id.news_feed_operate_bottom);

            dateView = (TextView) itemView.findViewById(R.id.news_feed_date);
            featuredFlagView = (ImageView) itemView.findViewById(R.id.news_feed_featured_flag);
            importantFlagView = (ImageView) itemView.findViewById(R.id.news_feed_important_flag);

            familyInfoView = itemView.findViewById(R.id.news_feed_family_info);
            familyAvatar = (ImageView) itemView.findViewById(R.id.news_feed_family_avatar);
            familyAvatar.setOnClickListener(this);
            familyNick = (TextView) itemView.findViewById(R.id.news_feed_family_nick);
            itemView.findViewById(R.id.news_feed_create_info_create_user_info).setOnClickListener(this);
            createInfoView = itemView.findViewById(R.id.news_feed_create_info);
            createInfoFamilyCreateTime = (TextView) itemView.findViewById(R.id.news_feed_create_info_family_create_time);
            createInfoUserAvatar = (ImageView) itemView.findViewById(R.id.news_feed_create_info_create_user_avatar);
            tvLink = (TextView) itemView.findViewById(R.id.tv_link);
            llLink = (LinearLayout) itemView.findViewById(R.id.ll_link);
            llLink.setOnClickListener(this);

            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            llFile = (LinearLayout) itemView.findViewById(R.id.ll_file);
            ivFileImg = (ImageView) itemView.findViewById(R.id.iv_file_icon);
            llFile.setOnClickListener(this);


            createInfoUserNick = (TextView) itemView.findViewById(R.id.news_feed_create_info_create_user_nick);
            createInfoCreateTime = (TextView) itemView.findViewById(R.id.news_feed_create_info_create_time);
            locationText = (TextView) itemView.findViewById(R.id.news_feed_location_text);
            locationText.setOnClickListener(this);

            operateView = itemView.findViewById(R.id.news_feed_operate);
            operateShare = itemView.findViewById(R.id.news_feed_operate_share);
            operateShare.setOnClickListener(this);
            operateShareCount = (TextView) itemView.findViewById(R.id.news_feed_operate_share_count);
            operateTalk = itemView.findViewById(R.id.news_feed_operate_talk);
            operateTalk.setOnClickListener(this);
            operateTalkCount = (TextView) itemView.findViewById(R.id.news_feed_operate_talk_count);
            operateZan = itemView.findViewById(R.id.news_feed_operate_zan);
            operateZan.setOnClickListener(this);
            operateZanCount = (TextView) itemView.findViewById(R.id.news_feed_operate_zan_count);
            operateZanImage = (ImageView) itemView.findViewById(R.id.news_feed_operate_zan_image);

            type = (TextView) itemView.findViewById(R.id.news_feed_type_text);
            type.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.news_feed_text_title);
            content = (TextView) itemView.findViewById(R.id.news_feed_text_content);
            content.setOnClickListener(this);
            contentAll = (TextView) itemView.findViewById(R.id.news_feed_text_content_all);

            audioView = itemView.findViewById(R.id.news_feed_audio);
            audioControl = (ImageView) itemView.findViewById(R.id.news_feed_audio_operate);
            audioControl.setOnClickListener(this);
            audioProgressBar = (ProgressBar) itemView.findViewById(R.id.news_feed_audio_progress);
            audioProgressBar.setOnClickListener(this);
            seekBar = (SeekBar) itemView.findViewById(R.id.news_feed_audio_seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            audioCurrentTime = (TextView) itemView.findViewById(R.id.news_feed_audio_current_time);
            audioDuration = (TextView) itemView.findViewById(R.id.news_feed_audio_content_time);
        }

        /**
         * Order matters: newsFeed and position are set before the helpers run, because every
         * helper reads them. Subclasses call this first and then bind their own media.
         */
        public void onBind(int position) {
            newsFeed = newsFeedList.get(position);
            this.position = position;
            setBottomViewStatus(position);
            setDateViewStatus(position);
            setFlagViewStatus();
            setFamilyInfoStatus();
            setCreateInfoStatus();

            // The location shows only when its name is non-empty and its type is not 9.
            if (newsFeed.getLocation() != null
                    && !TextUtils.isEmpty(newsFeed.getLocation().getName())
                    && newsFeed.getLocation().getType() != 9) {
                locationText.setText(newsFeed.getLocation().getName());
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // The link row needs a non-empty URL. The trimmed URL is kept as the view tag for the
            // click handler.
            if (newsFeed.getLinks() != null
                    && !TextUtils.isEmpty(newsFeed.getLinks().getUrl())) {
                llLink.setVisibility(View.VISIBLE);
                tvLink.setText(newsFeed.getLinks().getName().trim());
                llLink.setTag(newsFeed.getLinks().getUrl().trim());
            } else {
                llLink.setVisibility(View.GONE);
            }

            // The file bean is stored as the tag so a click can open it. The icon comes from
            // matching the URL against the picker's known file types, with a default icon when
            // nothing matches.
            FirstResult.FileBean fileBean = newsFeed.getFile();
            if (fileBean != null && !TextUtils.isEmpty(fileBean.getUrl())) {
                llFile.setVisibility(View.VISIBLE);
                llFile.setTag(fileBean);
                tvFileName.setText(fileBean.getName());
                FileType fileType = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, fileBean.getUrl());
                if (fileType == null) {
                    ivFileImg.setImageResource(R.mipmap.file_picker_def);
                } else {
                    ivFileImg.setImageResource(fileType.getIconStyle());
                }
            } else {
                llFile.setVisibility(View.GONE);
            }
            setOperateButtonStatus();
            setTextTitleStatus();
            setTextContentStatus();
            setAudioStatus(position);
        }

        /**
         * In the dated album timeline, the bottom bar shows only when the next row is on the same
         * day as this one, or on the last row. For example, if rows 4 and 5 share a day, row 4
         * shows its bar; if the day changes, it is hidden. Other modes always show the bar.
         */
        private void setBottomViewStatus(int position) {
            if (isAlbum && !isAlbumLatest) {
                if (position != getItemCount() - 1) {
                    // Holds the row after this one (position + 1), which the check above
                    // guarantees exists.
                    FirstResult.Data preNewsFeed = newsFeedList.get(position + 1);
                    if (TimeStampUtils.isSameDay(preNewsFeed.getTimestamp(), newsFeed.getTimestamp())) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Day headers in the dated album timeline. Row 0 always gets one; later rows only when
         * their day differs from the previous row's. Row 0 shows the today label for today's posts
         * (a full date in featured mode), month and day for this year, and a full date otherwise.
         * Later rows drop the year when they share the previous row's year.
         */
        private void setDateViewStatus(int position) {
            if (isAlbum && !isAlbumLatest) {
                if (position == 0) {
                    dateView.setVisibility(View.VISIBLE);
                    String dateText;
                    if (TimeStampUtils.isSameDay(System.currentTimeMillis(), newsFeed.getTimestamp())) {
                        if (isChoiceness) {
                            dateText = TimeStampUtils.timeStampToString("yyyy年MM月dd日", newsFeed.getTimestamp());
                        } else {
                            dateText = mContext.getString(R.string.today);
                        }
                    } else if (TimeStampUtils.isSameYear(System.currentTimeMillis(), newsFeed.getTimestamp())) {
                        dateText = TimeStampUtils.timeStampToString("MM月dd日", newsFeed.getTimestamp());
                    } else {
                        dateText = TimeStampUtils.timeStampToString("yyyy年MM月dd日", newsFeed.getTimestamp());
                    }
                    dateView.setText(dateText);
                } else {
                    FirstResult.Data preNewsFeed = newsFeedList.get(position - 1);
                    if (TimeStampUtils.isSameDay(preNewsFeed.getTimestamp(), newsFeed.getTimestamp())) {
                        dateView.setVisibility(View.GONE);
                    } else {
                        dateView.setVisibility(View.VISIBLE);
                        String dateText;
                        if (TimeStampUtils.isSameYear(preNewsFeed.getTimestamp(), newsFeed.getTimestamp())) {
                            dateText = TimeStampUtils.timeStampToString("MM月dd日", newsFeed.getTimestamp());
                        } else {
                            dateText = TimeStampUtils.timeStampToString("yyyy年MM月dd日", newsFeed.getTimestamp());
                        }
                        dateView.setText(dateText);
                    }
                }
            } else {
                dateView.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the featured and important flags by mode. The featured list never shows the
         * featured flag and shows important when order is 1. The important list never shows
         * important and shows featured when choiceness is 1. Other lists show each flag by its
         * value. A hidden featured flag is INVISIBLE, keeping its space, except in the important
         * list.
         */
        private void setFlagViewStatus() {
            if (isChoiceness) {
                featuredFlagView.setVisibility(View.INVISIBLE);
                if (newsFeed.getOrder() == 1) {
                    importantFlagView.setVisibility(View.VISIBLE);
                } else {
                    importantFlagView.setVisibility(View.GONE);
                }
            } else if (isImportant) {
                importantFlagView.setVisibility(View.GONE);
                if (newsFeed.getChoiceness() == 1) {
                    featuredFlagView.setVisibility(View.VISIBLE);
                } else {
                    featuredFlagView.setVisibility(View.GONE);
                }
            } else {
                if (newsFeed.getChoiceness() == 1) {
                    featuredFlagView.setVisibility(View.VISIBLE);
                } else {
                    featuredFlagView.setVisibility(View.INVISIBLE);
                }
                if (newsFeed.getOrder() == 1) {
                    importantFlagView.setVisibility(View.VISIBLE);
                } else {
                    importantFlagView.setVisibility(View.GONE);
                }
            }
            // When the post has keywords in album or personal mode, an invisible featured flag is
            // collapsed to GONE.
            if (!SystemUtils.isListEmpty(newsFeed.getKeywords())
                    && (isAlbum || isPersonal)) {
                if (featuredFlagView.getVisibility() == View.INVISIBLE) {
                    featuredFlagView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The family header is hidden in the dated album timeline. Personal mode keeps the header
         * but hides the avatar and nick.
         */
        private void setFamilyInfoStatus() {
            if (isAlbum && !isAlbumLatest) {
                familyInfoView.setVisibility(View.GONE);
            } else {
                familyInfoView.setVisibility(View.VISIBLE);
                if (isPersonal) {
                    familyAvatar.setVisibility(View.GONE);
                    familyNick.setVisibility(View.GONE);
                } else {
                    GlideAttach.loadRoundTransForm(mContext, familyAvatar, newsFeed.getUserAvatar(), R.mipmap.img_user_default_avatar, 3);
                    familyNick.setText(newsFeed.getUserNick());
                }
            }
        }

        /**
         * Fills the creator block by mode. The dated album timeline shows the creator's avatar and
         * nick, plus the family's age at the post's timestamp, or the before-birth text when the
         * timestamp is earlier than getZeroTime of the birthday. Latest album hides the block and
         * shows the relative update time. Other lists show the relative update time; in personal
         * mode the block is hidden for the current user's own posts, and the text size is 13
         * instead of 10.
         */
        private void setCreateInfoStatus() {
            if (isAlbum) {
                if (!isAlbumLatest) {
                    createInfoCreateTime.setVisibility(View.GONE);
                    createInfoUserAvatar.setVisibility(View.VISIBLE);
                    createInfoFamilyCreateTime.setVisibility(View.VISIBLE);
                    GlideAttach.loadRoundTransForm(mContext, createInfoUserAvatar, newsFeed.getUserAvatar(), R.mipmap.img_user_default_avatar, 3);
                    if (newsFeed.getTimestamp() < TimeStampUtils.getZeroTime(newsFeed.getBirthday())) {
                        createInfoFamilyCreateTime.setText(R.string.before_birth);
                    } else {
                        createInfoFamilyCreateTime.setText(mContext.getString(R.string.family_age, FamilyInfoUtils.getFamilyAgeString(newsFeed.getBirthday(), newsFeed.getTimestamp())));
                    }
                    createInfoUserNick.setVisibility(View.VISIBLE);
                    createInfoUserNick.setText(mContext.getString(R.string.news_feed_create_user_nick, newsFeed.getUserNick()));
                } else {
                    createInfoView.setVisibility(View.GONE);
                    createInfoUserAvatar.setVisibility(View.GONE);
                    createInfoFamilyCreateTime.setVisibility(View.GONE);
                    createInfoCreateTime.setVisibility(View.VISIBLE);
                    createInfoCreateTime.setText(TimeStampUtils.timestamp2OverTimeString(newsFeed.getUpdateTime()));
                    createInfoUserNick.setVisibility(View.GONE);
                    createInfoUserNick.setText(mContext.getString(R.string.news_feed_create_by_home, newsFeed.getBabyNick()));
                }
            } else {
                createInfoUserAvatar.setVisibility(View.GONE);
                createInfoFamilyCreateTime.setVisibility(View.GONE);
                createInfoCreateTime.setVisibility(View.VISIBLE);
                createInfoCreateTime.setText(TimeStampUtils.timestamp2OverTimeString(newsFeed.getUpdateTime()));
                if (isPersonal) {
                    if (newsFeed.getUserId() == UserInfoUtils.getUserId()) {
                        createInfoView.setVisibility(View.GONE);
                        createInfoUserNick.setVisibility(View.GONE);
                        createInfoUserNick.setText(mContext.getString(R.string.news_feed_create_by_home, newsFeed.getBabyNick()));
                    } else {
                        createInfoView.setVisibility(View.VISIBLE);
                        createInfoUserNick.setVisibility(View.VISIBLE);
                        createInfoUserNick.setText(mContext.getString(R.string.news_feed_create_by_home, newsFeed.getBabyNick()));
                    }
                    createInfoCreateTime.setTextSize(13);
                } else {
                    createInfoCreateTime.setTextSize(10);
                    createInfoUserNick.setVisibility(View.VISIBLE);
                    createInfoUserNick.setText(mContext.getString(R.string.news_feed_create_by_home, newsFeed.getBabyNick()));
                }
            }
        }

        /**
         * Status 1 hides the operate bar. Click listeners are set again on every bind. A zero
         * count shows a label instead of a number. When the praise count is above zero, the thumb
         * icon also follows praised, where -1 means not praised.
         */
        private void setOperateButtonStatus() {
            if (newsFeed.getStatus() == 1) {
                operateView.setVisibility(View.GONE);
            } else {
                operateView.setVisibility(View.VISIBLE);
            }

            operateShare.setOnClickListener(this);

            operateTalk.setOnClickListener(this);

            operateZan.setOnClickListener(this);

            if (newsFeed.getShareCnt() == 0) {
                operateShareCount.setText("分享");
            } else {
                operateShareCount.setText(newsFeed.getShareCnt() + "");
            }

            if (newsFeed.getCommentCnt() == 0) {
                operateTalkCount.setText(R.string.statement);
            } else {
                operateTalkCount.setText(newsFeed.getCommentCnt() + "");
            }

            if (newsFeed.getPraiseCnt() == 0) {
                operateZanCount.setText(R.string.zan);
                operateZanImage.setImageResource(R.mipmap.img_feed_back_operate_zan);
            } else {
                operateZanCount.setText(newsFeed.getShareCnt() + "");
                operateZanCount.setText(newsFeed.getPraiseCnt() + "");
                operateZanImage.setImageResource(newsFeed.getPraised() == -1 ?
                        R.mipmap.img_feed_back_operate_zan : R.mipmap.img_feed_back_operate_zan_already);
            }
        }

        /**
         * The keyword tag shows the first keyword's name in album mode, and in personal mode only
         * on the current user's own posts. Elsewhere, or when there are no keywords, it is hidden.
         * The title shows only when it is non-empty.
         */
        private void setTextTitleStatus() {
            if (SystemUtils.isListEmpty(newsFeed.getKeywords())) {
                type.setVisibility(View.GONE);
            } else {
                if (isAlbum) {
                    type.setVisibility(View.VISIBLE);
                    type.setText(((FamilyKeyword) newsFeed.getKeywords().get(0)).getName());
                } else if (isPersonal) {
                    if (newsFeed.getUserId() == UserInfoUtils.getUserId()) {
                        type.setVisibility(View.VISIBLE);
                        type.setText(((FamilyKeyword) newsFeed.getKeywords().get(0)).getName());
                    } else {
                        type.setVisibility(View.GONE);
                    }
                } else {
                    type.setVisibility(View.GONE);
                }
            }


            if (TextUtils.isEmpty(newsFeed.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(newsFeed.getTitle());
                title.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Cuts long text to a preview of 200 characters without images or 100 with them. If the
         * text is longer and the two chars at the cut form an emoji, the cut moves one further so
         * the emoji is not split. Example: 150 chars with images and an emoji at indexes 99 and
         * 100 give a 101-char preview. contentAll shows whenever the text was cut, and phone
         * numbers in the shown text become spans.
         */
        private void setTextContentStatus() {
            if (TextUtils.isEmpty(newsFeed.getContent())) {
                content.setVisibility(View.GONE);
                contentAll.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                int maxLine = SystemUtils.isMapEmpty(newsFeed.getImages()) ? 200 : 100;
                if (newsFeed.getContent().length() > maxLine
                        && StringUtils.isEmoji(newsFeed.getContent().substring(maxLine - 1, maxLine + 1))) {
                    maxLine++;
                }
                content.setText(newsFeed.getContent().length() > maxLine ?
                        newsFeed.getContent().substring(0, maxLine) : newsFeed.getContent());
                if (newsFeed.getContent().length() > maxLine) {
                    contentAll.setVisibility(View.VISIBLE);
                } else {
                    contentAll.setVisibility(View.GONE);
                }

                CustomPhoneNumberSpan.setPhoneNumberSpan(Color.TRANSPARENT, content);
            }
        }

        /**
         * Also used by partial binds, so it reloads newsFeed from the list at position. The seek
         * bar's max is aTime times 1000, in the same units as seekTo, which sets both the bar and
         * the elapsed time; for example, aTime 12 gives a max of 12000. The controller decides
         * whether the spinner replaces the play button and which icon shows.
         */
        public void setAudioStatus(int position) {
            newsFeed = newsFeedList.get(position);
            if (TextUtils.isEmpty(newsFeed.getAudio())) {
                audioView.setVisibility(View.GONE);
            } else {
                audioView.setVisibility(View.VISIBLE);
                audioDuration.setText(RecorderUtils.getTimeString(newsFeed.getaTime() * 1000));
                seekBar.setMax(newsFeed.getaTime() * 1000);

                seekBar.setProgress(newsFeed.getSeekTo());
                audioCurrentTime.setText(RecorderUtils.getTimeString(newsFeed.getSeekTo()));

                if (audioController.isLoadingItem(position)) {
                    audioControl.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                } else {
                    audioControl.setVisibility(View.VISIBLE);
                    audioProgressBar.setVisibility(View.GONE);
                }

                if (audioController.isPlayingItem(position)) {
                    audioControl.setImageResource(R.mipmap.img_audio_play);
                } else {
                    audioControl.setImageResource(R.mipmap.img_audio_pause);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on the whole row opens the detail screen. Posts with status up to 2 pass the
            // local post object along; others are opened by id. Child views are told apart by id.
            if (v.equals(itemView)) {
                if (newsFeed.getStatus() <= 2) {
                    NewsFeedDetailActivity.startNewsFeedDetailActivityLocal(mContext, newsFeed.getBabyId(), userId,
                            newsFeed.get_id(), false, isChoiceness, isImportant, isSearch, isAlbumLatest, isPersonal, role, newsFeed);
                } else {
                    NewsFeedDetailActivity.startNewsFeedDetailActivity(mContext,
                            newsFeed.getBabyId(), userId, newsFeed.get_id(), false,
                            isChoiceness, isImportant, isSearch, isAlbumLatest, isPersonal, role);
                }
            } else {
                switch (v.getId()) {
                    case R.id.news_feed_audio_operate:
                        // Play or pause goes to the controller with this row's index, its audio
                        // source and the stored seek position.
                        audioController.operateClick(position, newsFeed.getAudio(), newsFeed.getSeekTo());
                        break;
                    case R.id.news_feed_audio_progress:
                        // Tapping the spinner cancels loading.
                        audioController.stopLoading();
                        break;
                    case R.id.news_feed_create_info_create_user_info:
                        // In the dated album timeline the creator opens the user page; elsewhere
                        // it opens the family page, with isJoin passed as 1 or 0.
                        if (isAlbum && !isAlbumLatest) {
                            UserIntroductionActivity.openUserIntroduction(mContext, newsFeed.getUserId(), newsFeed.getBabyId());
                            UmengUtils.onEvent("news_feed_list_user_introduction");
                        } else {
                            FamilyActivity.startFamilyActivity(mContext, newsFeed.getBabyId(), isJoin ? 1 : 0);
                            UmengUtils.onEvent("news_feed_list_family_introduction");
                        }

                        break;
                    case R.id.news_feed_family_avatar:
                        UserIntroductionActivity.openUserIntroduction(mContext, newsFeed.getUserId(), newsFeed.getBabyId());
                        UmengUtils.onEvent("news_feed_list_user_introduction");
                        break;
                    case R.id.news_feed_location_text:
                        // Only type 1 locations open the map, with the first two loc entries as
                        // its first two arguments.
                        if (newsFeed.getLocation().getType() == 1) {
                            MapActivity.startMapActivity(mContext, newsFeed.getLocation().getLoc().get(0), newsFeed.getLocation().getLoc().get(1),
                                    newsFeed.getLocation().getName());
                        }
                        break;
                    case R.id.news_feed_operate_share:
                        // Event 109 carries the post id; after it is posted, the dialog is filled
                        // with this post and shown.
                        if (shareDialog != null) {
                            EventBusUtils.build(109)
                                    .put("shareId", newsFeed.get_id())
                                    .post();
                            //设置分享详情
                            shareDialog.setShareInfo(ShareInfoManager.getShareFirstShareInfo(mContext, this.newsFeed, false));
                            shareDialog.setNewsFeed(this.newsFeed);
                            shareDialog.show();
                        }

                        UmengUtils.onEvent("news_feed_list_share");
                        break;
                    case R.id.news_feed_operate_talk:
                        // Replying is allowed only when the post's role is not 0 and its status is
                        // not 1.
                        boolean isAllowReply = !(this.newsFeed.getRole() == 0) && !(this.newsFeed.getStatus() == 1);
                        NewsFeedDetailActivity.startNewsFeedDetailActivity(mContext,
                                newsFeed.getBabyId(), userId, newsFeed.get_id(), isAllowReply,
                                isChoiceness, isImportant, isSearch, isAlbumLatest, isPersonal, role);
                        UmengUtils.onEvent("news_feed_list_comment");
                        break;
                    case R.id.news_feed_operate_zan:
                        // Sends 1 to praise when praised is -1, otherwise 0. The row is not
                        // updated here; changeZan is what edits the stored flag and count.
                        NewsFeedUtils.firstTimeZan(newsFeed.get_id(), newsFeed.getUserId(), newsFeed.getPraised() == -1 ? 1 : 0);
                        if (newsFeed.getPraised() == 1) {
                            UmengUtils.onEvent("news_feed_list_cancel_zan");
                        } else {
                            UmengUtils.onEvent("news_feed_list_zan");
                        }
                        break;
                    case R.id.news_feed_text_content:
                        // The content text opens the local copy only for status 1, unlike the row
                        // tap, which does so for status up to 2.
                        if (newsFeed.getStatus() == 1) {
                            NewsFeedDetailActivity.startNewsFeedDetailActivityLocal(mContext, newsFeed.getBabyId(), userId,
                                    newsFeed.get_id(), false, isChoiceness, isImportant, isSearch, isAlbumLatest, isPersonal, role, newsFeed);
                        } else {
                            NewsFeedDetailActivity.startNewsFeedDetailActivity(mContext,
                                    newsFeed.getBabyId(), userId, newsFeed.get_id(), false,
                                    isChoiceness, isImportant, isSearch, isAlbumLatest, isPersonal, role);
                        }
                        break;
                    case R.id.news_feed_type_text:
                        // Keyword taps open a search for that keyword, except on search screens.
                        // Personal mode forces featured off and isAlbumLatest to true; other modes
                        // pass their own flags.
                        if (!isSearch) {
                            Intent intent;
                            if (isPersonal) {
                                intent = new Intent(mContext, PhotoAlbumDateSearchResultActivity.class);
                                intent.putExtra("featured", false);
                                intent.putExtra("important", false);
                                intent.putExtra("familyId", newsFeed.getBabyId());
                                intent.putExtra("userId", userId);
                                intent.putExtra("keyword", (Serializable) newsFeed.getKeywords().get(0));
                                intent.putExtra("isTypeSearch", true);
                                intent.putExtra("isAlbum", isAlbum);
                                intent.putExtra("isPersonal", true);
                                intent.putExtra("isJoin", isJoin);
                                intent.putExtra("isPersonal", isPersonal);
                                intent.putExtra("isAlbumLatest", true);
                                intent.putExtra("role", role);
                                intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
                            } else {
                                intent = new Intent(mContext, PhotoAlbumDateSearchResultActivity.class);
                                intent.putExtra("featured", isChoiceness);
                                intent.putExtra("important", false);
                                intent.putExtra("familyId", newsFeed.getBabyId());
                                intent.putExtra("userId", userId);
                                intent.putExtra("keyword", (Serializable) newsFeed.getKeywords().get(0));
                                intent.putExtra("isTypeSearch", true);
                                intent.putExtra("isAlbum", isAlbum);
                                intent.putExtra("isJoin", isJoin);
                                intent.putExtra("isPersonal", isPersonal);
                                intent.putExtra("isAlbumLatest", isAlbumLatest);
                                intent.putExtra("role", role);
                                intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
                            }
                            mContext.startActivity(intent);
                        }
                        break;
                    case R.id.ll_link:
                        try {
                            Object tag = v.getTag();
                            if (tag != null) {
                                String url = tag.toString();
                                if (!url.startsWith("http")) {
                                    url = "http://" + url;
                                }
                                X5WebViewActivity.loadUrl(mContext, url, "");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.ll_file:
                        try {
                            Object tag = v.getTag();
                            if (tag != null) {
                                // The tag set in onBind holds the file bean, which opens in the
                                // web view with isOpenFile set.
                                FirstResult.FileBean fileBean = (FirstResult.FileBean) tag;
                                Intent intent = new Intent();
                                intent.setClass(mContext, CommonWebViewActivity.class);
                                intent.putExtra("url", fileBean.getUrl());
                                intent.putExtra("isOpenFile", true);
                                intent.putExtra("name", fileBean.getName());
                                mContext.startActivity(intent);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
            // Only user drags count. While this row plays, the controller's message 1 is removed,
            // and the position is stored in seekTo and shown. Playback itself moves only on
            // release.
            if (fromUser) {
                if (audioController.hasMessages(1) && audioController.isPlayingItem(position)) {
                    audioController.removeMessages(1);
                }
                newsFeed.setSeekTo(progress);
                audioCurrentTime.setText(RecorderUtils.getTimeString(newsFeed.getSeekTo()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While this row plays, message 1 is removed for the duration of the drag.
            if (audioController.isPlayingItem(position)) {
                audioController.removeMessages(1);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, the controller seeks this row's audio to the stored position.
            audioController.seek(position, newsFeed.getSeekTo(), newsFeed.getAudio());
        }
    }

    /**
     * Adds an image grid. onBind fills it after the shared binding, and touches on the grid are
     * also passed to the row.
     */
    class MultiImageViewHolder extends NoImageViewHolder implements View.OnTouchListener {
        private NewsFeedGridImageHelp gridImageHelp;

        private RecyclerView recyclerView;

        public MultiImageViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.news_feed_multi_image_list);
            recyclerView.setOnTouchListener(this);
            gridImageHelp = new NewsFeedGridImageHelp(recyclerView);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ArrayList<ReleaseFirstTimeActivity.FirstTimeImgResult> urls = new ArrayList<>();
            // Builds one entry per image, in the map's key order. Posts with status 1 always use
            // the full URL as the thumbnail. Otherwise, an image with size -1 or above 500 and a
            // URL-form address gets the suffix !dw3 added, and the rest use their own URL.
            for (int key : newsFeed.getImages().keySet()) {
                FirstResult.Image image = newsFeed.getImages().get(key);
                ReleaseFirstTimeActivity.FirstTimeImgResult result = new ReleaseFirstTimeActivity.FirstTimeImgResult();
                result.setImgUrl(image.getUrl());
                result.setH(image.getH());
                result.setW(image.getW());
                if (newsFeed.getStatus() == 1) {
                    result.setThumbnailUrl(image.getUrl());
                } else if (image.getSize() == -1 || image.getSize() > 500) {
                    if (StringUtils.isUrl(image.getUrl())) {
                        result.setThumbnailUrl(image.getUrl() + "!dw3");
                    } else {
                        result.setThumbnailUrl(image.getUrl());
                    }
                } else {
                    result.setThumbnailUrl(image.getUrl());
                }

                urls.add(result);
            }
            gridImageHelp.setImageUrlList(urls);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            itemView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Single-image holder. It shows the image map's first entry at its aspect ratio and opens the
     * viewer on click.
     */
    class OneImageViewHolder extends NoImageViewHolder {
        private SquareImageView singleImage;

        public OneImageViewHolder(View view) {
            super(view);
            singleImage = (SquareImageView) view.findViewById(R.id.news_feed_single_image_content);
            singleImage.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Takes the map's first key. At the time getItemViewType ran, ONE_IMAGE meant exactly
            // one entry.
            FirstResult.Image image = newsFeed.getImages().get(newsFeed.getImages().keySet().iterator().next());

            // A zero dimension becomes 500, and rate is width over height: 1000x500 gives 2.0, and
            // 0x300 gives 500/300, about 1.67.
            double w = image.getW() == 0 ? 500.0 : image.getW();
            double h = image.getH() == 0 ? 500.0 : image.getH();
            double rate = new Double(w) / new Double(h);

            singleImage.setRate(rate);

            GlideAttach.loadDefaultTransForm(mContext, singleImage, image.getUrl(), R.mipmap.img_user_default_avatar);
        }

        @Override
        public void onClick(View v) {
            // super.onClick runs first. The single image's id matches none of its cases, so only
            // the block below acts on it.
            super.onClick(v);

            if (v.getId() == R.id.news_feed_single_image_content) {
                List<Integer> longImageList = new ArrayList<>();
                FirstResult.Image image = newsFeed.getImages().get(newsFeed.getImages().keySet().iterator().next());
                // Marks index 0 as a long image when both sizes are known and height divided by
                // width is more than 5.
                if (image.getW() != 0 && image.getH() != 0
                        && image.getH() / image.getW() > 5) {
                    longImageList.add(0);
                }

                LookImageActivity.startLookImageActivity(mContext, 0,
                        longImageList, image.getUrl());
            }
        }
    }

    /**
     * Video holder. It shows a cover and an embedded player sized by the video's aspect ratio,
     * hides the audio block, and sends taps on the cover or player to the full video screen.
     */
    class VideoViewHolder extends NoImageViewHolder {
        /**
         * Parsed again on each bind; the click handler reads its URL.
         */
        public FirstResult.Video videoObj;
        public TextView videoDuration;
        public SquareImageView videoCover;
        public DwJCPlayer jzvdStd;

        public VideoViewHolder(View view) {
            super(view);

            videoCover = (SquareImageView) view.findViewById(R.id.news_feed_video_cover);
            videoCover.setOnClickListener(this);
            videoDuration = (TextView) view.findViewById(R.id.news_feed_video_duration);
            jzvdStd = (DwJCPlayer) view.findViewById(R.id.videoplayer);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // getItemViewType chose VIDEO only when this same parse gave a video with a non-empty
            // URL.
            videoObj = FirstResult.buildVideoObj(newsFeed.getVideo());

            // Same fallback of 500 for zero sizes as the one-image row.
            double w = videoObj.getW() == 0 ? 500.0 : videoObj.getW();
            double h = videoObj.getH() == 0 ? 500.0 : videoObj.getH();
            final double rate = new Double(w) / new Double(h);

            videoCover.setRate(rate);
            videoCover.setBackgroundColor(Color.parseColor("#eeeeee"));
            videoDuration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
            audioView.setVisibility(View.GONE);
            GlideAttach.loadDefaultTransForm(mContext, videoCover, videoObj.getImg(),
                    R.mipmap.img_user_default_avatar);

            jzvdStd.setRate(rate);
            String httpUrl = videoObj.getUrl();
            // An address in URL form is routed through the app's proxy; any other value is used as
            // given.
            if (StringUtils.isUrl(httpUrl)) {
                httpUrl = DWApplication.getProxy(mContext).getProxyUrl(httpUrl);
            }
            jzvdStd.video_duration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
            // The embedded player gets the possibly proxied address.
            jzvdStd.setUp(httpUrl, 0, "");
            Glide.with((Context) mContext)
                    .load(videoObj.getImg())
                    .into(jzvdStd.thumbImageView);
            // Taps on the thumb and surface are routed to this holder's onClick.
            jzvdStd.thumbImageView.setOnClickListener(this);
            jzvdStd.findViewById(R.id.surface_container).setOnClickListener(this);

            // Called on every video bind, not only for position 0.
            if (onFirstPositionPlayListener != null) {
                onFirstPositionPlayListener.onFirstPositionPlayer(this, position);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            // The current play position is read first and handed to the video screen. The original
            // URL is passed, not the proxied one.
            long jumpPosition = jzvdStd.getCurrentPositionWhenPlaying();
            switch (v.getId()) {
                case R.id.news_feed_video_cover:
                case R.id.surface_container:
                case R.id.thumb:
                    VideoActivity.startVideoActivity(mContext, "", videoObj.getUrl(), jumpPosition);
                    break;
            }
        }

        public DwJCPlayer getVideoView() {
            return jzvdStd;
        }

    }

    /**
     * Receives each bound video holder with its list index.
     */
    public interface OnFirstPositionPlayListener {
        void onFirstPositionPlayer(VideoViewHolder holder, int position);
    }

    public void registerOnFirstPositionPlay(OnFirstPositionPlayListener listener) {
        onFirstPositionPlayListener = listener;
    }

    /**
     * Orders by updateTime, largest first; changeData uses it outside the dated album timeline.
     */
    class NewsFeedTimeComparable implements Comparator<FirstResult.Data> {

        @Override
        public int compare(FirstResult.Data lhs, FirstResult.Data o) {
            if (lhs.getUpdateTime() > o.getUpdateTime()) {
                return -1;
            } else if (lhs.getUpdateTime() < o.getUpdateTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders by timestamp, largest first; changeData uses it in the dated album timeline.
     */
    class AlbumTimeComparable implements Comparator<FirstResult.Data> {

        @Override
        public int compare(FirstResult.Data lhs, FirstResult.Data o) {
            if (lhs.getTimestamp() > o.getTimestamp()) {
                return -1;
            } else if (lhs.getTimestamp() < o.getTimestamp()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
