/*
 * Static helpers for one family (baby). Each network method sends a request with the current
 * access token from UserInfoUtils and reports the reply as an EventBus event keyed by a numeric
 * code, so screens react by subscribing rather than through return values. The two info loaders
 * share state with UserInfoUtils: a reply for the current family id either saves its data or, when
 * it carries no relation, resets the current id to 0. Every failure path dismisses the shared wait
 * dialog and toasts the server message. The remaining helpers pick a display nickname, format an
 * age in years, months and days, and load a background image fitted to the view's width with
 * Glide.
 */
package com.galvotra.daiwa.family;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.Calendar;

/**
 * 用于获取宝宝的信息等操作
 */
public class FamilyInfoUtils {
    //获取家的昵称
    public static String getFamilyNick(FamilyInfoResult.Data data) {
        // Prefers the user's own remark from the relation. A missing relation or an empty remark
        // (TextUtils.isEmpty covers both null and "") falls back to the baby's nickname, so
        // data.getBaby() must be non-null in that case.
        if (data.getRelation() != null && !TextUtils.isEmpty(data.getRelation().getRemark())) {
            return data.getRelation().getRemark();
        } else {
            return data.getBaby().getBabyNick();
        }
    }

    //获取宝宝信息
    public static void getFamilyInfo(final long familyId) {
        // Fetches the family as the signed-in user sees it. The result is reported through events
        // and not returned. The callback captures familyId so the failure event can still say
        // which family was asked for.
        RelationApi.relationBabyInfo(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FamilyInfoResult>() {
                    @Override
                    public void onRequestSucceed(FamilyInfoResult result) {
                        // Copies the relation's remark and role onto the baby object, so code
                        // holding only the baby sees them. With no relation, the baby keeps
                        // whatever the server sent.
                        if (result.getData().getRelation() != null) {
                            result.getData().getBaby().setRemark(result.getData().getRelation().getRemark());
                            result.getData().getBaby().setRole(result.getData().getRelation().getRole());
                        }
                        // Only the current family touches stored state. A reply without a relation
                        // resets the current id to 0, which isHaveFamily treats as no family, and
                        // posts bare event 99. Otherwise the data is saved first and event 5 then
                        // carries it. Any other family only gets event 6, and nothing is stored.
                        if (result.getData().getBaby().get_id() == UserInfoUtils.getCurrentFamilyId()) {
                            if (result.getData().getRelation() == null) {
                                UserInfoUtils.setCurrentFamilyId(0);
                                EventBusUtils.post(99);
                            } else {
                                UserInfoUtils.saveCurrentFamilyData(result.getData());
                                EventBusUtils.build(5)
                                        .put("familyInfo", result.getData())
                                        .post();
                            }
                        } else {
                            EventBusUtils.build(6)
                                    .put("familyInfo", result.getData())
                                    .post();
                        }
                    }

                    @Override
                    public void onRequestFail(FamilyInfoResult result) {
                        // Failure posts event 111 with the requested id, then closes the wait
                        // dialog and toasts the server's message.
                        EventBusUtils.build(111)
                                .put("familyId", familyId)
                                .post();
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    // Cancellation does nothing: no event is posted and the wait dialog is left as
                    // it was.
                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //获取宝宝公开信息
    public static void getFamilyPublicInfo(final long familyId) {
        // Same flow as getFamilyInfo, but against the public-info endpoint. It uses event 49 for a
        // family other than the current one and 110 on failure. The current-family branch posts
        // the same 99 and 5 events.
        BabyApi.getPublicInfo(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FamilyInfoResult>() {
                    @Override
                    public void onRequestSucceed(FamilyInfoResult result) {
                        if (result.getData().getRelation() != null) {
                            result.getData().getBaby().setRemark(result.getData().getRelation().getRemark());
                            result.getData().getBaby().setRole(result.getData().getRelation().getRole());
                        }
                      // Debug trace of the baby's live-speed flag under the FamilySettingActivity
                      // tag; it does not affect the flow.
                      Log.i("FamilySettingActivity","FamilyInfoUtils :  "+result.getData().getBaby().isSetLiveSpeed());
                        if (result.getData().getBaby().get_id() == UserInfoUtils.getCurrentFamilyId()) {
                            if (result.getData().getRelation() == null) {
                                UserInfoUtils.setCurrentFamilyId(0);
                                EventBusUtils.post(99);
                            } else {
                                UserInfoUtils.saveCurrentFamilyData(result.getData());
                                EventBusUtils.build(5)
                                        .put("familyInfo", result.getData())
                                        .post();
                            }
                        } else {
                            EventBusUtils.build(49)
                                    .put("familyInfo", result.getData())
                                    .post();
                        }
                    }

                    @Override
                    public void onRequestFail(FamilyInfoResult result) {
                        EventBusUtils.build(110)
                                .put("familyId", familyId)
                                .post();
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //修改家的备注名
    public static void updateFamilyRemark(final long familyId, final String remark) {
        // Success posts event 39 with the id and the remark as sent, not as read back from the
        // server. Only the failure path dismisses the wait dialog.
        BabyApi.setRemark(UserInfoUtils.getAccessToken(), familyId, remark)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(39)
                                .put("familyId", familyId)
                                .put("remark", remark)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //设置家的背景图
    public static void setFamilyBackground(final long familyId, final String url) {
        // Success echoes the requested url and id in event 45; nothing is stored locally.
        BabyApi.background(UserInfoUtils.getAccessToken(), familyId, url)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(45)
                                .put("backgroundUrl", url)
                                .put("familyId", familyId)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //修改关系昵称
    public static void updateFamilyRelationNick(final long familyId, final String relationNick) {
        // Success echoes the new relation nickname and the id in event 40. Failure dismisses the
        // dialog and toasts, as in the other update calls.
        RelationApi.updateNickname(UserInfoUtils.getAccessToken(), familyId, relationNick)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(40)
                                .put("familyId", familyId)
                                .put("relationNick", relationNick)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //获取格式化年龄
    public static String getFamilyAgeString(long birthTime, long nowTime) {
        // Compares both times after TimeStampUtils.getZeroTime rather than raw. 之前 is returned
        // only when nowTime's value comes out lower, so the arithmetic below never runs for that
        // case.
        if (TimeStampUtils.getZeroTime(nowTime) < TimeStampUtils.getZeroTime(birthTime)) {
            return "之前";
        }
        // One Calendar in the default time zone is reused: the fields of nowTime are read first,
        // then it is moved to birthTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.setTimeInMillis(birthTime);
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);
        int _day = calendar.get(Calendar.DATE);
        int tempDay = 0;
        // Days count inclusively, so the birth day itself is day 1 and the same day of the month
        // gives 1天. When now's day is earlier than the birth day, a month is borrowed. The days
        // from TimeStampUtils.getMonthOfDays(year, month) are added and month drops by one,
        // possibly to -1, which the month step below absorbs.
        if ((day - _day + 1) > 0) {
            tempDay = day - _day + 1;
        } else {
            tempDay = TimeStampUtils.getMonthOfDays(year, month) - _day + day + 1;
            month = month - 1;
        }
        // Months borrow the same way: a negative difference adds 12 and takes a year. Example: now
        // is day 20 of month index 2 in year Y, and birth is day 5 of month index 4 in year Y-2.
        // Then tempDay = 20-5+1 = 16, tempMonth = 2-4 = -2 becomes 10 with year Y-1, and tempYear
        // = 1, giving 1年10个月16天.
        int tempMonth = month - _month;
        if (tempMonth < 0) {
            tempMonth += 12;
            year = year - 1;
        }
        int tempYear = year - _year;
        // Zero parts are left out: 0 years, 3 months and 1 day gives 3个月1天.
        String dayS = tempDay > 0 ? tempDay + "天" : "";
        String monthS = tempMonth > 0 ? tempMonth + "个月" : "";
        String yearS = tempYear > 0 ? tempYear + "年" : "";
        return yearS + monthS + dayS;
    }

    /**
     * Shows defaultImage centre-cropped while loading and on error. The loaded bitmap is instead
     * scaled to the view's width and pinned to its top-left corner.
     */
    public static void loadBackground(Context context, final ImageView backgroundImageView, String url, int defaultImage) {
        // CENTER_CROP applies to the placeholder and error drawables. setResource switches to
        // MATRIX only for a real bitmap.
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(defaultImage))
                .error(context.getResources().getDrawable(defaultImage));
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(backgroundImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        Drawable drawable = BitmapUtils.getDrawableForBitmap(resource);
                        Matrix matrix = backgroundImageView.getImageMatrix();
                        // Uses a uniform scale so the image's width matches the view's. A
                        // 540-px-wide image in a 1080-px view gives 2.0, and the height grows by
                        // the same factor, so any part below the view's bottom is cut off. This
                        // relies on the view already having its laid-out width.
                        float scale = backgroundImageView.getWidth() / (float) drawable.getIntrinsicWidth();
                        matrix.setScale(scale, scale, 0, 0);
                        // ImageView applies the image matrix only in MATRIX mode, so the scale
                        // type is switched first. view is the same ImageView held by this target.
                        backgroundImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        view.setImageMatrix(matrix);
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                });
    }

}
