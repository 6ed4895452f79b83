/*
 * Static factories that build a ShareInfo for each kind of shared page: app download, dated tasks,
 * activities, coupons, feed entries, videos, invites, and user or family home pages. Most of them
 * set a title, a summary, a link and an image source, and attach the launcher icon as a bitmap;
 * getAddFriendShareInfo sets only the summary. Links join getShareUrl with a path and a query.
 * Many factories swap the fixed cover for the current baby's avatar when UserInfoUtils can supply
 * one. The class holds no state of its own, so results depend on HttpUtils.customHost and on the
 * current user and family in UserInfoUtils.
 */
package com.galvotra.daiwa.share;

import android.content.Context;
import android.text.TextUtils;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

public class ShareInfoManager {
    private static final String SHARE_URL = "http://m.sharehost.example";
    private static final String SHARE_COVER_URL = "http://m.sharehost.example/images/diyici/logo72.png";

    /**
     * If HttpUtils.customHost is set, links use that host on port 8989, otherwise SHARE_URL. The
     * host is read on every call, so changing customHost affects only ShareInfo objects built
     * after the change.
     */
    private static String getShareUrl() {
        return HttpUtils.customHost != null ? HttpUtils.customHost + ":8989" : SHARE_URL;
    }

    /**
     * Always uses the fixed cover and links to the download page under the current base.
     */
    public static ShareInfo getShareAppShareInfo(Context context) {
        ShareInfo info = new ShareInfo();
        info.setImgSrc(SHARE_COVER_URL);
        info.setTitle(context.getString(R.string.share_app_title));
        info.setSumy(context.getString(R.string.share_app_sumy));
        info.setUrl(getShareUrl() + "/html/download.html");
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    public static ShareInfo getShareTaskShareInfo(Context context,long userId,long babyId,String userNick,long sTime){
        ShareInfo info = new ShareInfo();
        info.setImgSrc(SHARE_COVER_URL);
        // Any failure while reaching the avatar, for example a null family or baby, is caught and
        // the fixed cover stays.
        try{
            String avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
            if (!TextUtils.isEmpty(avatar)){
                info.setImgSrc(avatar);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        // The nickname is joined to sTime formatted with the month and day pattern, and the result
        // fills the title resource.
        info.setTitle(context.getString(R.string.share_task_title,userNick + TimeStampUtils.timeStampToString("MM月dd日",sTime)));
        info.setSumy(context.getString(R.string.share_task_sumy));
        info.setUrl(getShareUrl() + "/share/tasks/info?userId=" + userId + "&babyId=" + babyId + "&sTime=" + sTime);
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    /**
     * Title, summary and link are used exactly as the caller passes them. Only the image depends
     * on the current baby.
     */
    public static ShareInfo getShareActiveShareInfo(Context context,String title,String sumy,String shareUrl,boolean isActive){
        ShareInfo info = new ShareInfo();
        info.setImgSrc(SHARE_COVER_URL);
        try{
            String avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
            if (!TextUtils.isEmpty(avatar)){
                info.setImgSrc(avatar);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        info.setTitle(title);
        info.setSumy(sumy);
        info.setUrl(shareUrl);
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }


    /**
     * This factory does not look up the baby avatar. An empty imgUrl falls back to the fixed
     * cover, and any other value gets the suffix !dw3.
     */
    public static ShareInfo getShareCunponShareInfo(Context context,String title,String sumy,String shareUrl,String imgUrl){
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setSumy(sumy);

        info.setUrl(shareUrl);
        if(TextUtils.isEmpty(imgUrl))
        {
            info.setImgSrc(SHARE_COVER_URL);
        }else {

            info.setImgSrc(imgUrl+"!dw3");
        }

        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    public static ShareInfo getShareFirstShareInfo(Context context, FirstResult.Data data, boolean inviteShare) {
        String sumy = "";
        // The emptiness check runs before trim, so content made only of whitespace gives an empty
        // summary rather than the default text.
        if (!TextUtils.isEmpty(data.getContent())) {
            sumy = data.getContent().trim().replace("\n", "");
            // Trimmed text longer than 50 chars is cut to 50, or to 49 when chars 49 and 50 form
            // an emoji, so the emoji is not split. For example, 60 chars with an emoji at 49–50
            // keeps 49.
            if (sumy.length() > 50) {
                sumy = sumy.substring(0, StringUtils.isEmoji(sumy.substring(49, 51)) ? 49 : 50);
            }
        } else {
            // inviteShare picks the baby nick, and otherwise the baby name is used; the same
            // choice applies to the default title.
            sumy = context.getString(R.string.share_first_sumy, data.getRelationNick(), inviteShare ? data.getBabyNick() : data.getBabyName());
        }

        String title = "";
        // The title comes from the feed title, then the first non-empty tag, then the content. If
        // all three give nothing, the default resource is used.
        if (!TextUtils.isEmpty(data.getTitle())) {
            title = data.getTitle().trim().replace("\n", "");
        } else if (!SystemUtils.isListEmpty(data.getTags()) && !TextUtils.isEmpty(data.getTags().get(0))) {
            title = data.getTags().get(0).trim().replace("\n", "");
        } else if (!TextUtils.isEmpty(data.getContent())) {
            title = data.getContent().trim().replace("\n", "");
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.share_first_title_default, inviteShare ? data.getBabyNick() : data.getBabyName());
        } else {
            // Uses the same emoji-aware cut as the summary, at 40 chars, or 39 when chars 39 and
            // 40 form an emoji.
            if (title.length() > 40) {
                title = title.substring(0, title.length() > 40 && StringUtils.isEmoji(title.substring(39, 41)) ? 39 : 40);
            }
        }

        ShareInfo info = new ShareInfo();
        {
            info.setImgSrc(SHARE_COVER_URL);
            try {
                String avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
                if (!TextUtils.isEmpty(avatar)){
                    info.setImgSrc(avatar);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        info.setTitle(title);
        info.setSumy(sumy);
        // inviteShare sends fId, and otherwise _id, as the fId parameter. userId is the signed-in
        // user taken from UserInfoUtils.
        info.setUrl(getShareUrl() + "/share/first/info?fId=" + (inviteShare ? data.getfId() : data.get_id()) + "&babyId=" + data.getBabyId() + "&userId=" + UserInfoUtils.getUserId());
        // Sets the image again, and this time an empty avatar resets it to the cover. If the
        // lookup throws, the launcher bitmap is skipped too, so info.image keeps its initial
        // value.
        try {
            String avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
            info.setImgSrc(TextUtils.isEmpty(avatar) ? SHARE_COVER_URL : avatar);
            info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }catch (Throwable e){
            e.printStackTrace();
        }
        return info;
    }

    public static ShareInfo getShareExperienceShareInfo(Context context,long userId,long videoId,String nick) {
        ShareInfo info = new ShareInfo();
        info.setImgSrc(SHARE_COVER_URL);
        String avatar = null;
        try{
            avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(avatar)){
            info.setImgSrc(avatar);
        }

        info.setTitle(context.getString(R.string.share_experience_title,nick));
        info.setSumy(context.getString(R.string.share_experience_sumy));
        // The link carries the video id, and the caller's userId as fromUserId.
        info.setUrl(getShareUrl() + "/share/find/ysVideo?id=" + videoId + "&fromUserId=" + userId);
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    public static ShareInfo getShareInviteShareInfo(Context context,String nick,String inviteNick,String code) {
        ShareInfo info = new ShareInfo();
        info.setImgSrc(SHARE_COVER_URL);
        String avatar = null;
        try{
            avatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(avatar)){
            info.setImgSrc(avatar);
        }

        info.setTitle(context.getString(R.string.share_invite_title,nick));
        // An emoji is appended after the formatted summary.
        info.setSumy(context.getString(R.string.share_invite_sumy,inviteNick) + "😊");
        info.setUrl(getShareUrl() + "/share/message/invite?code=" + code + "&nickname=" + inviteNick + "&userNick=" + nick);
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    /**
     * Uses the avatar argument instead of the current baby's avatar, and adds babyId and userId to
     * the invite link.
     */
    public static ShareInfo getShareInviteShareInfoInvite(Context context, String nick, String inviteNick, String code, long babyId, long userId, String avatar) {
        ShareInfo info = new ShareInfo();
        if (!TextUtils.isEmpty(avatar)) {
            info.setImgSrc(avatar);
        }else {
            info.setImgSrc(SHARE_COVER_URL);
        }

        info.setTitle(context.getString(R.string.share_invite_title, nick));
        info.setSumy(context.getString(R.string.share_invite_sumy, inviteNick) + "😊");
        info.setUrl(getShareUrl() + "/share/message/invite?code=" + code + "&nickname=" + inviteNick + "&userNick=" + nick+"&babyId="+babyId+"&userId="+userId);
        info.image = BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    public static ShareInfo getShareUserIntroduceShareInfo(Context context,long userId,String nick,String avatar,String introduce) {
        ShareInfo info = new ShareInfo();
        // The avatar argument is only a fallback, because a non-empty current-baby avatar replaces
        // it below.
        info.setImgSrc(TextUtils.isEmpty(avatar)?SHARE_COVER_URL:avatar);
        String newAvatar = null;
        try{
            newAvatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(newAvatar)){
            info.setImgSrc(newAvatar);
        }

        info.setTitle(context.getString(R.string.share_user_introduce_title,nick));
        if (!TextUtils.isEmpty(introduce)){
            // Longer introductions are cut to 50 chars without the emoji check. An empty one
            // reuses the title text as the summary.
            if (introduce.length() > 50){
                introduce = introduce.substring(0,50);
            }
        }else {
            introduce = context.getString(R.string.share_user_introduce_title,nick);
        }
        info.setSumy(introduce);
        info.setUrl(getShareUrl() + "/share/homepage/user?userId=" + userId);
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    /**
     * Works like the user version, but uses the family title resource and a link with babyId plus
     * the signed-in userId.
     */
    public static ShareInfo getShareHomeIntroduceShareInfo(Context context,long babyId,String nick,String avatar,String introduce) {
        ShareInfo info = new ShareInfo();
        info.setImgSrc(TextUtils.isEmpty(avatar)?SHARE_COVER_URL:avatar);
        String newAvatar = null;
        try{
            newAvatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(newAvatar)){
            info.setImgSrc(newAvatar);
        }

        info.setTitle(context.getString(R.string.share_family_introduce_title,nick));
        if (!TextUtils.isEmpty(introduce)){
            if (introduce.length() > 50){
                introduce = introduce.substring(0,50);
            }
        }else {
            introduce = context.getString(R.string.share_family_introduce_title,nick);
        }
        info.setSumy(introduce);
        info.setUrl(getShareUrl() + "/share/homepage/home?babyId=" + babyId + "&userId=" + UserInfoUtils.getUserId());
        info.image=BitmapUtils.getBitmapForDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        return info;
    }

    /**
     * 分享给好友
     */
    public static ShareInfo getAddFriendShareInfo(Context context) {
        // Only the summary is set, filled with the current user's id. Title, link and images stay
        // unset.
        ShareInfo info = new ShareInfo();
        info.setSumy(context.getString(R.string.add_friend_share_content, UserInfoUtils.getUserInfo().get_id()));
        return info;
    }
}
