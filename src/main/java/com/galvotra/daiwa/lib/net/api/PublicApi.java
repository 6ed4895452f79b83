/*
 * Builds requests for shared system endpoints that need no baby: sending an SMS code to a phone,
 * and listing the relations a user may pick. Both are GET requests against HttpConfig.getHost()
 * and neither sends a token. The other key and path constants cover further system, media,
 * feedback and upload endpoints.
 */
package com.galvotra.daiwa.lib.net.api;

import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.result.BabyRelationResult;

import dk.zenvenix.net.http.HttpConfig;
import dk.zenvenix.net.http.request.GetRequest;
import dk.zenvenix.net.http.request.Request;

public class PublicApi {

    private static final String KEY_FILE = "file";

    /**
     * Parameter names, sent exactly as these strings. KEY_PlATFORM keeps its mixed-case constant
     * name but sends platform.
     */
    private static final String KEY_PATH = "path";
    private static final String KEY_DEVINFO = "devInfo";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_CONTENT = "content";

    private static final String KEY_ID_TYPE = "idType";
    private static final String KEY_ROLE = "role";
    private static final String KEY_ID = "id";
    private static final String KEY_PlATFORM = "platform";
    private static final String KEY_SHAREDETAILSID = "shareDetailsId";
    private static final String KEY_LABELS = "labels";
    private static final String KEY_PAGE = "page";
    private static final String KEY_EYYMMDD = "eyymmdd";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SYYMMDD = "syymmdd";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_PHONE = "phone";
    private static final String API_VERSION = "sys/version";
    private static final String API_NOW_TIME = "sys/nowtime";
    /**
     * The same sys/uPic path is also declared in UserApi; both resolve to one endpoint on the
     * host.
     */
    private static final String API_UPDATE_USER_AVATAR = "sys/uPic";
    private static final String API_UPLOAD_U_IMG = "sys/uImage";
    private static final String API_FEEDBACK = "sys/feedback";
    private static final String API_RELATION_LIST = "baby/relation";
    private static final String API_AUTHENTICATION_HOTS = "authentication/hots";
    /**
     * The SMS path sits under api/, like the login paths in UserApi, rather than under sys/.
     */
    private static final String API_SEND_SMS = "api/sendAuthSms";
    private static final String API_MEDIA_LIST = "media/list";
    private static final String API_MEDIA_USEFUL = "media/useful";
    private static final String API_MEDIA_PLAYCNT = "media/playCnt";
    private static final String API_MEDIA_READCNT = "media/readCnt";
    private static final String API_MEDIA_LABELS = "media/labels";
    private static final String API_MEDIA_SHARECNT = "media/shareCnt";
    private static final String API_MEDIA_CANCEL_SHARE_CNT = "media/cancelShare";
    private static final String API_MEDIA_INFO = "media/info";
    private static final String API_UPLOAD_AUDIO = "sys/uAudio";

    /** 发送短信验证码 */
    public static Request<DWBaseResult> requestSendSms(String phone) {
        // Only the phone is sent, with no token, so the request does not depend on a logged-in
        // user.
        return new GetRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_SEND_SMS)
                .addArgument(KEY_PHONE, phone);
    }

    /** 可选的与宝宝的关系 */
    public static Request<BabyRelationResult> requestBabyRelation() {
        // Takes no arguments, so every caller builds an identical request to baby/relation.
        return new GetRequest<>(BabyRelationResult.class, HttpConfig.getHost(), API_RELATION_LIST);
    }
}
