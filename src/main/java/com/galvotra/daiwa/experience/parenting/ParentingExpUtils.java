/*
 * Wraps the parenting-experience network requests and two formatting helpers as static methods.
 * Each request reads the current access token from UserInfoUtils, builds a call on MediaApi or
 * FavoritesApi and enqueues it, so each request runs asynchronously and the caller learns the
 * outcome only through a callback. The list queries pass the caller's callback straight through,
 * the counter and add calls pass none, and the two delete methods attach their own. The last two
 * helpers turn date input into a numeric birthday filter and a count of seconds into a clock
 * string.
 */
package com.galvotra.daiwa.experience.parenting;

import android.text.TextUtils;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class ParentingExpUtils {
    //查询育儿经验列表
    public static void getParentingExpList(Integer idType,String label,String keyword,Long startTime,Long endTime,int mPage,RequestCallback<ExperienceResult> requestCallback){
        // The page size is fixed at 20, and mediaList takes keyword after the time range, unlike
        // this method's own parameter order.
        MediaApi.mediaList(UserInfoUtils.getAccessToken(),idType,label,startTime,endTime,keyword,mPage,20).enqueue(requestCallback);
    }

    //查询育儿经验收藏列表
    public static void getCollectionParentingExpList(String keyword,Long startTime,Long endTime,int mPage,RequestCallback<ExperienceResult> requestCallback){
        // This call uses the same fixed page size of 20 as the general list.
        FavoritesApi.collectExperiences(UserInfoUtils.getAccessToken(),keyword,startTime,endTime,mPage,20).enqueue(requestCallback);
    }

    //添加经验浏览阅读数
    public static void addMediaReadCnt(long mediaId) {
        // No callback is passed, so nothing here reacts to success or failure; the same holds for
        // the play, collect, cancel-share and useful calls below.
        MediaApi.readCount(UserInfoUtils.getAccessToken(), mediaId).enqueue(null);
    }

    //添加经验视频播放数
    public static void addMediaPlayCnt(long mediaId){
        MediaApi.playCount(UserInfoUtils.getAccessToken(), mediaId).enqueue(null);
    }

    //添加经验到收藏
    public static void addCollection(long experienceId){
        FavoritesApi.collectExperience(UserInfoUtils.getAccessToken(), experienceId).enqueue(null);
    }

    //取消经验分享数
    public static void cancelMediaShareCnt(long mediaId,int shareType,long shareId) {
        MediaApi.cancelShare(UserInfoUtils.getAccessToken(), mediaId, shareType,shareId).enqueue(null);
    }

    //接口功能：对有用的视频点击“有用”
    public static void mediaUseful(long mediaId) {
        MediaApi.useful(UserInfoUtils.getAccessToken(), mediaId).enqueue(null);
    }

    //从收藏中删除单个经验
    public static void delCollection(long experienceId){
        // Only failure is shown, as a toast with the server message; unlike delCollections,
        // success posts no event, so an open collection list is not told to drop the item.
        FavoritesApi.collectDelExperience(UserInfoUtils.getAccessToken(),experienceId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {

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

    //删除收藏中的多个经验
    public static void delCollections(final String ids){
        FavoritesApi.collectDelExperiences(UserInfoUtils.getAccessToken(),ids).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                //通知收藏列表移除已删除的经验
                EventBusUtils.post(105, ids);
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

    //获得育儿经验列表生日查询条件
    public static int getParentingExpTimeParams(String mYear, String mMonth, String mDay){
        // Each part is padded to two digits and an empty part becomes "00", so year "3", month "5"
        // and an empty day build "030500", which parses to 30500.
        if(TextUtils.isEmpty(mYear))mYear="00";
        else if(mYear.length()<2)mYear="0"+mYear;
        if(TextUtils.isEmpty(mMonth))mMonth="00";
        else {
            //输入月份数字
            try {
                int mMonthInt=Integer.parseInt(mMonth);
                if(mMonthInt>11){
                    //输入月份数值大于月份最大值
                    PromptUtils.showToast(R.string.please_edit_right_month);
                    return -1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(mMonth.length()<2)mMonth="0"+mMonth;
        }
        if(TextUtils.isEmpty(mDay))mDay="00";
        else {
            //输入日数字
            try {
                int mDayInt=Integer.parseInt(mDay);
                if(mDayInt>30){
                    //写入的日数值大于日数值的最大值
                    PromptUtils.showToast(R.string.please_edit_right_day);
                    return -1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(mDay.length()<2)mDay="0"+mDay;
        }
        String str=mYear+mMonth+mDay;
        try {
            return Integer.parseInt(str);
        }catch (Exception e){
        }
        // A rejected month or day gives -1, while all-empty input ("000000") and an unparseable
        // string both give 0.
        return 0;
    }

    //视频长度
    public static String getVideoLengthStr(String videoLength){
        // The parse is not guarded, so a non-numeric videoLength throws here.
        int length=Integer.parseInt(videoLength);
        int h=length/3600;
        int m=length%3600/60;
        int s=length%3600%60;
        String result="";
        // Hours appear only when non-zero: 3725 seconds gives h=1, m=2, s=5 and "01:02:05", while
        // 65 seconds gives "01:05".
        if(h>0){
            if(h<10)result+="0";
            result+=h+":";
        }
        if(m<10)result+="0";
        result+=m+":";
        if(s<10)result+="0";
        result+=""+s;
        return result;
    }
}
