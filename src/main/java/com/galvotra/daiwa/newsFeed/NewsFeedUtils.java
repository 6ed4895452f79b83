/*
 * Static helpers for the news feed screens. Most send one request through FirstApi or FavoritesApi
 * with the current user's access token and report the outcome asynchronously. They post
 * EventBusUtils events with numeric codes on success and usually show a toast on failure. Callers
 * learn results only by subscribing to those events, not from return values. The remaining helpers
 * build a styled comment string and produce a scaled video thumbnail.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.RongChatUtils;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstCommentResult;
import com.galvotra.daiwa.lib.net.result.PraiseResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Hashtable;
import java.util.Map;

/**
 * 动态模块 工具类
 *
 */

public class NewsFeedUtils {
    /**
     * 拼接评论文字：
     * comment: 评论
     * replyNick: 所回复的人昵称，如果为空，则只展示评论
     * returns: 带有昵称的拼接文字
     */
    public static SpannableStringBuilder buildCommentText(Context context, String replyNick, String comment) {
        SpannableStringBuilder sb;
        // Without a reply nick the comment is returned unstyled. If the comment is empty too, the
        // method returns null, so callers must handle a null result.
        if (TextUtils.isEmpty(replyNick)) {
            if (!TextUtils.isEmpty(comment)) {
                sb = new SpannableStringBuilder(comment);
            } else {
                return null;
            }
        } else {
            sb = new SpannableStringBuilder("@" + replyNick);
            // The color covers only "@nick", and SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
            // next from taking the color. For nick "Amy" and comment "ok" the result is "@Amy：ok"
            // with characters 0 to 4 colored; an empty comment leaves "@Amy：".
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_home_share_color)), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("：" + (TextUtils.isEmpty(comment)? "": (comment)));
        }
        return sb;
    }

    /**
     * Posts the created comment on success and the whole failed result otherwise; cancel is
     * ignored. toUserNick is not sent to the server but copied onto the returned data so
     * subscribers can show whom the comment answers.
     */
    public static void firstTimeComment(long fId, Long handleComment, int hot, String msg, String image, String audio, Integer isHide, final String toUserNick) {
        FirstApi.comment(UserInfoUtils.getAccessToken(), fId, handleComment, hot, msg, image, audio, isHide).enqueue(new RequestCallback<FirstCommentResult>() {
            @Override
            public void onRequestSucceed(FirstCommentResult result) {
                result.getData().setToUserNick(toUserNick);
                EventBusUtils.post(54, result.getData());
            }

            @Override
            public void onRequestFail(FirstCommentResult result) {
                EventBusUtils.post(55, result);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * The same request is sent whatever isZan is. isZan only picks which event is posted
     * afterwards, and uid is used only to address the follow-up chat message.
     */
    public static void firstTimeZan(final long fId, final long uid, final int isZan) {
        FirstApi.firstPraise(UserInfoUtils.getAccessToken(), UserInfoUtils.getUserId(), fId).enqueue(new RequestCallback<PraiseResult>() {
            @Override
            public void onRequestSucceed(PraiseResult result) {
                if (isZan == 1) {
                    EventBusUtils.build(59).put("fId", fId).put("praiseResult", result.getData()).post();
                } else {
                    EventBusUtils.build(58).put("fId", fId).put("praiseResult", result.getData()).post();

                    // Only in the branch where isZan is not 1, and only when the server returns
                    // extra content, is that content sent as a private text message to uid. The
                    // uid is turned into a string by concatenation.
                    if (result.getExtra() != null && !TextUtils.isEmpty(result.getExtra().getContent())) {
                        TextMessage textMessage = TextMessage.obtain(result.getExtra().getContent());
                        RongChatUtils.sendMessage(Message.obtain("" + uid, Conversation.ConversationType.PRIVATE, textMessage), null);
                    }
                }
            }

            @Override
            public void onRequestFail(PraiseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 删除动态
     */
    public static void deleteFirstTime(final long firstTimeId, final int isFeatured, final int clearTop, final long clearTopId, final int isImportant) {
        // The id posted with the event is clearTopId when clearTop is 1 and clearTopId is nonzero.
        // Otherwise it is parsed from the response data, which must then be a decimal long string
        // or Long.parseLong throws. For example, clearTop 1 with clearTopId 0 falls back to the
        // server id. isFeatured and isImportant are posted as booleans that are true only for the
        // value 1.
        FirstApi.firstDelete(UserInfoUtils.getAccessToken(), firstTimeId).enqueue(new RequestCallback<StringResult>() {
            @Override
            public void onRequestSucceed(StringResult result) {

                PromptUtils.showToast(R.string.delete_first_time_success);
                EventBusUtils.build(56)
                        .put("firstTimeId", clearTop == 1 && clearTopId != 0? clearTopId: Long.parseLong(result.getData()))
                        .put("isFeatured", isFeatured == 1)
                        .put("isImportant", isImportant == 1)
                        .post();
            }

            @Override
            public void onRequestFail(StringResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });

    }

    public static void commentBan(long fId, boolean isOff) {
        // isOff true sends 0 and false sends 1 to setTalk; success posts the raw result, and
        // failure shows the server message.
        FirstApi.setTalk(UserInfoUtils.getAccessToken(), fId, (isOff? 0: 1)).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                EventBusUtils.post(60, result);
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 前端传了动态id和清除我的动态红点的动态id，
     * 不处理返回结果
     */
    public static void changeReadType(long fId, long readType) {
        FirstApi.toCRead(UserInfoUtils.getAccessToken(), fId, readType).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {

            }

            @Override
            public void onRequestFail(BaseResult result) {

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static void shareFirstCallback(long fId, int share) {
        // A share value of 0 sends nothing; otherwise the next count is sent as text, so share 2
        // sends "3". A null callback is passed, so nothing here reacts to the reply.
        if (share != 0) {
            FirstApi.shareCount(UserInfoUtils.getAccessToken(), fId, String.valueOf(share + 1)).enqueue(null);
        }
    }

    /**
     * 删除收藏的朋友圈
     */
    public static void deleteCollectionFamilyCircles(final String ids) {
        FavoritesApi.collectDelFriends(UserInfoUtils.getAccessToken(), ids).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {

                // Posts the same ids string that was sent, so subscribers can drop those entries
                // locally.
                EventBusUtils.post(104, ids);
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void setCopyPopupWindow(final TextView textView, final String copyStr) {

        final TextView copyTextView = new TextView(textView.getContext());
        copyTextView.setBackgroundResource(R.drawable.img_copy_popup_bg);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        copyTextView.setLayoutParams(layoutParams);
        copyTextView.setGravity(Gravity.CENTER);
        copyTextView.setPadding(0, 0, 0, 20);
        copyTextView.setText("复制");
        copyTextView.setTextSize(14);
        copyTextView.setTextColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(copyTextView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        final int[] location = new int[2];
        copyTextView.measure(0, 0);
        popupWindow.setFocusable(true);
        final int popupWidth = copyTextView.getMeasuredWidth();
        final int popupHeight = copyTextView.getMeasuredHeight();
        textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下返回键，取消复制选项
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.getLocationOnScreen(location);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                    copyTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            PromptUtils.showToast("已复制");
                            ClipboardManager cmb = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE); //得到剪切板管理器
                            cmb.setPrimaryClip(ClipData.newPlainText(null, copyStr));
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Grabs one frame from a local or remote video and optionally shrinks it; any failure to read
     * the source yields null instead of an exception.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {

        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // Network URLs go through the overload that takes a header map, here empty; any other
            // string is treated as a local path. A null url throws inside the try and is caught
            // below, giving null.
            if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("widevine://")) {
                Map<String, String> headers = new Hashtable<String, String>();
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(url);
            }
            // A negative time lets the retriever return whatever frame it considers representative
            // instead of one at a given position.
            bitmap = retriever.getFrameAtTime(-1);

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release runs on every path, and its own failure is only logged so it cannot replace
            // the result.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null) return null;

        // Any other kind value returns the frame at full size.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // Keeps the aspect ratio while bringing the longer side down to 512. A 1920x1080 frame
            // gives scale 0.2667 and becomes 512x288; frames whose longer side is already 512 or
            // less are kept.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // Crops and scales to a 96x96 square, and the option recycles the full-size frame
            // since it is no longer needed.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    96, 96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;

    }

}
