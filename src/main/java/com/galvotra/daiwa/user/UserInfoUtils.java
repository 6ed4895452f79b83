/*
 * Static helpers on top of BaseUserInfoUtils that fetch the user's profile and family list through
 * UserApi and publish the results on the event bus. requestUserInfo stores the profile through
 * saveUserInfo before posting key 3, so subscribers can read the saved state.
 * requestUserFamilyList either clears the current family and posts 99 when the list is empty, or
 * posts 4 with the converted list. On failure both requests show the server's message and close
 * the wait dialog.
 */
package com.galvotra.daiwa.user;

import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.rongyun.RyUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoUtils extends BaseUserInfoUtils {

    public static void requestUserFamilyList(){
        UserApi.myBabys(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<MyFamilyListResult>() {
            @Override
            public void onRequestSucceed(MyFamilyListResult result) {
                if (SystemUtils.isListEmpty(result.getData())){
                    // Clearing happens before the post, so listeners for 99 already see no current
                    // family.
                    deleteCurrentFamilyInfo();
                    EventBusUtils.post(99);
                }else{
                    List<BabyResult> list = new ArrayList<>();
                    if (result.getData() != null){
                        for (MyFamilyListResult.Data data : result.getData()){
                            list.add(BabyResult.switchBabyResult(data));
                        }
                    }
                    // Each item is converted with BabyResult.switchBabyResult in the order
                    // received and sent under the key "familyList".
                    EventBusUtils.build(4).put("familyList",list).post();
                }
            }

            @Override
            public void onRequestFail(MyFamilyListResult result) {
                PromptUtils.showToast(result.getMsg());
                PromptUtils.dismissWaitDialog();

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * mData must be non-null, since the first line dereferences it. The chat profile and the
     * in-memory sUserInfo are updated first. The current family id changes only when the baby's
     * curr is nonzero, so 0 keeps the previous id. The profile is then serialized into shared
     * preferences under "dw_user_info" with apply, which writes in the background. A serialization
     * failure is only printed, and the in-memory copy stays set.
     */
    public static void saveUserInfo(UserInfoResult.Data mData) {
        // Appending "" turns the id into a String.
        RyUtils.setCurrentUserInfo(mData.get_id() + "", mData.getNickname(), mData.getAvatar());
        sUserInfo = mData;
        if (mData.getBaby() != null && mData.getBaby().getCurr() != 0){
            setCurrentFamilyId(mData.getBaby().getCurr());
        }
        try {
            String encode = StringUtils.serialize2(mData);
            SPUtils.getEditor().putString("dw_user_info", encode).apply();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void requestUserInfo(String accessToken){
        UserApi.myInfo(accessToken).enqueue(new RequestCallback<UserInfoResult>() {
            @Override
            public void onRequestSucceed(UserInfoResult result) {
                // Saving before posting 3 lets subscribers read the new profile through the stored
                // state.
                saveUserInfo(result.getData());
                EventBusUtils.post(3, result.getData());
            }

            @Override
            public void onRequestFail(UserInfoResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
