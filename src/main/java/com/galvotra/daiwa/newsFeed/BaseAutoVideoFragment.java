/*
 * Base fragment that auto-plays one video at a time in a news feed list. bindVideoList stores the
 * list and hooks two events: every scroll runs autoPlayer, and views that leave the window release
 * their player. autoPlayer chooses which item should play from the layout manager's visible range
 * and starts it. It keeps the chosen adapter position in currentItemPosition and the started
 * player in videoView, so the same item is not restarted. Becoming visible resets the position and
 * reruns the choice. Nothing happens unless the list uses a NewsFeedAdapter and a
 * LinearLayoutManager.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;

import fm.jiecao.jcvideoplayer_lib.DwJCPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class BaseAutoVideoFragment extends BaseFragment {
    /**
     * Adapter position last chosen to play; -1 means none, which makes the next check choose
     * again.
     */
    private int currentItemPosition = -1;
    private RecyclerView recyclerView;
    private DwJCPlayer videoView;//当前播放视频
    private int screenHeight;
    private int navigationBarHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both sizes are read once and used to judge how much of the last visible video is on
        // screen; getContext() must return the hosting activity by this point.
        screenHeight = getScreenHeight(getContext());
        navigationBarHeight = getNavigationBarHeight(getContext());
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the position lets autoPlayer start a video again when the user returns to this
        // page, even if it picks the same item.
        currentItemPosition = -1;

        //如果可见，手动触发播放
        if(isVisibleToUser&&recyclerView!=null){
            autoPlayer(recyclerView);
        }
    }

    /**
     * Each call adds another pair of listeners, so it is meant to be called once per list.
     */
    public void bindVideoList(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (getUserVisibleHint()) {
                    recyclerView.getChildPosition(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only item views that contain a player with this id are released; other item
                // types are skipped.
                JCVideoPlayerStandard jvcvideo = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jvcvideo != null) {
                    //释放移出列表的视频
                    jvcvideo.release();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll step; the position check in autoPlayer stops it from
                // restarting the item already chosen.
                autoPlayer(recyclerView);
            }
        });
    }

    private void autoPlayer(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager =      recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // A list with any other adapter or layout manager is ignored.
        if ((adapter instanceof NewsFeedAdapter)) {
        } else {
            return;
        }

        if(manager instanceof LinearLayoutManager){

        }else {
            return;
        }

        ((NewsFeedAdapter) adapter).registerOnFirstPositionPlay(new NewsFeedAdapter.OnFirstPositionPlayListener() {
            // A new first-position listener is registered on every autoPlayer call. While the
            // fragment is visible, item 0 is started two seconds after it binds. Other positions
            // are started after two seconds only while a tracked player exists and is not playing.
            @Override
            public void onFirstPositionPlayer(final NewsFeedAdapter.VideoViewHolder viewHolder, int position) {

                if (BaseAutoVideoFragment.this.getUserVisibleHint()) {
                    if (position == 0) {
                        //检测到第零个的item，触发item视图绑定事件，延迟两秒触发播放事件
                        viewHolder.jzvdStd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.getVideoView().startButton.performClick();
                            }
                        }, 2000);
                    } else if (videoView != null && videoView.currentState != JCVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.getVideoView().startButton.performClick();
                            }
                        }, 2000);
                    }
                }
            }
        });

        // The last fully visible item is preferred; the last partly visible item is used only when
        // no fully visible video item exists.
        int lastCompletelyVisibleItemPosition = ((LinearLayoutManager)manager).findLastCompletelyVisibleItemPosition();
        ((LinearLayoutManager)manager).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager)manager).findLastVisibleItemPosition();

        int itemPositionNeedToPlayer = lastCompletelyVisibleItemPosition;
        //如果找不到完全可见的视频item，查看最后一个可见的item
        if (lastCompletelyVisibleItemPosition == -1
                || !(recyclerView.findViewHolderForAdapterPosition(lastCompletelyVisibleItemPosition) instanceof NewsFeedAdapter.VideoViewHolder)) {
            // If the last visible item is already the chosen one, nothing changes.
            if (currentItemPosition == lastItemPosition) {
                return;
            }
            itemPositionNeedToPlayer = lastItemPosition;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(lastItemPosition);

            if (viewHolder instanceof NewsFeedAdapter.VideoViewHolder) {
                DwJCPlayer videoView = ((NewsFeedAdapter.VideoViewHolder) viewHolder).getVideoView();
                Rect rect = new Rect();
                videoView.getGlobalVisibleRect(rect);
                //视频高度的一半
                int videoVisibleHeight = videoView.getHeight() / 2;


                //如果显示的高度不超过一半，就改为播放最后一个完全可见的item
                int height = screenHeight - navigationBarHeight - rect.top;
                // Example: screen 1920 px, navigation bar 144 px and video top at 1500 px give 276
                // px on screen. For a 600 px video the half is 300, and 276 <= 300, so the last
                // fully visible position is used instead, which may be -1.
                if (height <= videoVisibleHeight) {
                    itemPositionNeedToPlayer = lastCompletelyVisibleItemPosition;
                }
            } else {
                // A non-video last item also falls back to the last fully visible position.
                itemPositionNeedToPlayer = lastCompletelyVisibleItemPosition;
            }
        }
        //播放逻辑
        if (currentItemPosition == itemPositionNeedToPlayer) {
            return;
        }
        //当前播放的位置
        currentItemPosition = itemPositionNeedToPlayer;
        // The position is recorded even when the holder is not a video, so that position is not
        // checked again until the choice changes.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(itemPositionNeedToPlayer);


        //此时找到了，最新的应该播放的holder
        if (viewHolder instanceof NewsFeedAdapter.VideoViewHolder) {
            videoView = ((NewsFeedAdapter.VideoViewHolder) viewHolder).getVideoView();
            // Playback is started by tapping the player's start button; a player that is already
            // playing is left alone.
            if (videoView != null && videoView.currentState != JCVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                videoView.startButton.performClick();
            }
        }
    }


    /**
     * The context is cast to Activity to read the default display's height in pixels, so it must
     * be an Activity.
     */
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen named "navigation_bar_height" and converts it to pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
