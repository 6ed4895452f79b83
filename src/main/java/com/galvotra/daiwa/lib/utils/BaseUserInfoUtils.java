/*
 * Serves the logged-in user's session data from shared preferences. Tokens and ids are stored as
 * strings, the user info and the current family info as serialized strings, and the current family
 * id as a long. The user and family objects are loaded lazily into static fields on first read,
 * trying the newer serialization and then the older one; once loaded, they come from memory
 * without reading preferences again. Saving a family also records its baby id as the current
 * family id and tells the server when that id changes.
 */
package com.galvotra.daiwa.lib.utils;

import android.support.annotation.Nullable;

import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.StringUtils;

import java.io.IOException;

public class BaseUserInfoUtils {
    protected static final String LOG_TAG = "UserInfoUtils";

    /**
     * Protected static caches shared with subclasses; null means not yet loaded or nothing stored.
     */
    protected static FamilyInfoResult.Data sCurrentFamilyInfo;
    protected static UserInfoResult.Data sUserInfo;

    public static boolean isAlreadyLogin() {
        // Needs both a stored token key and user info that can be loaded, so calling it also fills
        // sUserInfo.
        return SPUtils.getSharedPreferences().contains("dw_user_token") && getUserInfo() != null;
    }

    public static String getAccessToken() {
        return SPUtils.getSharedPreferences().getString("dw_user_token", "");
    }

    public static String getImToken() {
        return SPUtils.getSharedPreferences().getString("dw_user_im_token", "");
    }

    public static String getTecentImToken() {
        return SPUtils.getSharedPreferences().getString("dw_tencent_im_token", "");
    }

    public static String getImId() {
        return SPUtils.getSharedPreferences().getString("dw_user_im_id", "");
    }

    public static void deleteMessage(String messageId, final int position) {
        UserApi.delMessage(getAccessToken(), 1, messageId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                // Posts the caller's list position under code 100, not the message id.
                EventBusUtils.post(100, position);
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

    public static long getUserId() {
        // isAlreadyLogin has just loaded sUserInfo, so it is non-null here; a logged-out user
        // gives 0.
        if (isAlreadyLogin()) {
            return sUserInfo.get_id();
        }
        return 0;
    }

    /**
     * 获取用户信息，在没有进行登录的情况下，返回null
     *
     * @return 当前登录用户信息，如果未登录，那么返回null
     */
    @Nullable
    public static UserInfoResult.Data getUserInfo() {
        // First tries the typed deserializer. Any exception or a null result falls through to the
        // older format below.
        if (sUserInfo == null && SPUtils.getSharedPreferences().contains("dw_user_info")) {
            try {
                sUserInfo = StringUtils.deSerialization2(SPUtils.getSharedPreferences().getString("dw_user_info", null), UserInfoResult.Data.class);
                if (sUserInfo != null) {
                    return sUserInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 回退到旧的序列化格式
        if (sUserInfo == null) {
            if (SPUtils.getSharedPreferences().contains("dw_user_info")) {
                try {
                    // The older format is an untyped object cast to Data. A wrong type or an
                    // unreadable string is logged and gives null, and the field stays null for the
                    // next call to retry.
                    sUserInfo = (UserInfoResult.Data) StringUtils.deSerialization(SPUtils.getSharedPreferences().getString("dw_user_info", null));
                    return sUserInfo;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
        return sUserInfo;
    }

    /**
     * 缓存当前家庭信息
     */
    public static void saveCurrentFamilyData(FamilyInfoResult.Data data) {
        // The memory copy is set first. If data or its baby is null, the exception is caught, so
        // neither the id nor the stored string is written.
        sCurrentFamilyInfo = data;

        try {
            // The family id saved is the baby's id, and setCurrentFamilyId may notify the server.
            setCurrentFamilyId(data.getBaby().get_id());
            String saveStr = StringUtils.serialize2(data);
            SPUtils.getEditor().putString("dw_current_family_info", saveStr).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前家庭信息
     *
     * @return 当前家庭信息，如果没有，那么返回null
     */
    @Nullable
    public static FamilyInfoResult.Data getCurrentFamilyInfo() {
        // Same two-step load as getUserInfo, reading the stored family string.
        if (sCurrentFamilyInfo == null && SPUtils.getSharedPreferences().contains("dw_user_info")) {
            try {
                sCurrentFamilyInfo = StringUtils.deSerialization2(SPUtils.getSharedPreferences().getString("dw_current_family_info", null), FamilyInfoResult.Data.class);
                if (sCurrentFamilyInfo != null) {
                    return sCurrentFamilyInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 回退到旧的序列化格式
        if (sCurrentFamilyInfo == null) {
            if (SPUtils.getSharedPreferences().contains("dw_current_family_info")) {
                try {
                    sCurrentFamilyInfo = (FamilyInfoResult.Data) StringUtils.deSerialization(SPUtils.getSharedPreferences().getString("dw_current_family_info", null));
                    return sCurrentFamilyInfo;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
        return sCurrentFamilyInfo;
    }

    /**
     * 获取当前家庭ID
     */
    public static long getCurrentFamilyId() {
        return SPUtils.getSharedPreferences().getLong("current_family_id", 0);
    }

    public static void setCurrentFamilyId(long id) {
        // The comparison runs before the new id is stored, so the server hears only of real
        // changes: setting 12 while 12 is stored sends nothing. No callback is passed, so the
        // outcome of that request is not observed.
        if (getCurrentFamilyId() != id)
            UserApi.selectBaby(getAccessToken(), id).enqueue(null);

        SPUtils.getEditor().putLong("current_family_id", id).commit();
    }

    public static void deleteCurrentFamilyInfo() {
        // After this, getCurrentFamilyInfo finds nothing and getCurrentFamilyId gives 0.
        SPUtils.getEditor().remove("dw_current_family_info").commit();
        SPUtils.getEditor().remove("current_family_id").commit();
        sCurrentFamilyInfo = null;
    }

    public static String getBannerUrl(String url, long agencyId) {
        // The query is appended with ?, so url should carry no query of its own. For example, url
        // p with user 42 and id 7 gives p?userId=42&activeId=7&ver= followed by the app version; a
        // logged-out user gives userId=0.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?userId=");
        builder.append(getUserId());
        builder.append("&activeId=");
        builder.append(agencyId);
        builder.append("&ver=");
        builder.append(HttpUtils.getGeneralArguments().getVer());
        return builder.toString();
    }

}
