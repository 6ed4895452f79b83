/*
 * Builds unexecuted HTTP calls for the live-room, short-video, question, report and recording
 * endpoints of the Api interface, wrapping each one in a Request tied to the class its response
 * should be mapped to. Every static method follows the same path: it creates an Api implementation
 * from the Retrofit returned by buildHttpRetrofit() or buildUploadRetrofit(), calls the matching
 * Api method with its own arguments followed by six general client values (cch, via, ver, devId,
 * brand, os), and returns the resulting Call wrapped in Request or UploadRequest. No fields are
 * shared, so the methods can be called in any order. Some methods read the family id from
 * BaseUserInfoUtils at call time; others take it from the caller.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.ExitRoomEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.daiwa.lib.net.result.LiteAskMessage;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.daiwa.lib.net.result.LiteRoomInfo;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;

import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.net.retorfit.upload.UploadRequest;
import dk.zenvenix.utils.SecurityUtils;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

import static dk.zenvenix.net.retorfit.HttpUtils.buildHttpRetrofit;
import static dk.zenvenix.net.retorfit.HttpUtils.buildUploadRetrofit;
import static dk.zenvenix.net.retorfit.HttpUtils.getGeneralArguments;

/**
 * Holds only static factory methods and no state. Because Retrofit.create returns a proxy whose
 * methods only build a Call, nothing here touches the network; the caller decides when to run the
 * returned Request.
 */
public class LiteApi {

    /**
     * 获取直播推流地址
     * @param liveId     直播ID
     */
    public static Request<LitePushInfo> getLitePushUrl(String token, long liveId, boolean cmp, String cover, String title, String desc) {
        // The family id is not a parameter: it is read from BaseUserInfoUtils.getCurrentFamilyId()
        // when this runs, so the current family at that moment is sent. The arguments must keep
        // the order of the Api method's parameters, since they are matched by position; cmp,
        // cover, title and desc are forwarded unchanged.
        Call post = buildHttpRetrofit().create(Api.class).getLitePushUrl(token, liveId, BaseUserInfoUtils.getCurrentFamilyId(), cmp, cover, title, desc,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        // The Call is a raw type, so the result class passed here is the only place the expected
        // body type, LitePushInfo, is stated.
        return new Request<>(post, LitePushInfo.class);
    }

    /**
     * 获取直播拉流地址
     *
     * @param liveId     直播ID
     */
    public static Request<LiteEnterRoom> getLitePullUrl(String token, long liveId) {
        // Unlike the push-URL request, this sends only the token, the live id and the general
        // values, with no family id; the response is mapped to LiteEnterRoom.
        Call post = buildHttpRetrofit().create(Api.class).getLitePullUrl(token, liveId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteEnterRoom.class);
    }

    /**
     * 关闭直播
     *
     * @param liveId     直播ID
     */
    public static Request<EndLiveEntity> stopLite(String token, long liveId) {
        // Same shape as the pull request; only the Api method and the result class, EndLiveEntity,
        // differ.
        Call post = buildHttpRetrofit().create(Api.class).stopLite(token, liveId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, EndLiveEntity.class);
    }

    /**
     * 开启直播
     */
    public static Request<LiteOpenRoom> openRoom(String token) {
        // Needs no room or live id: the token and the current family id from BaseUserInfoUtils are
        // the only caller-specific values sent. The response is mapped to LiteOpenRoom.
        Call post = buildHttpRetrofit().create(Api.class).openRoom(token, BaseUserInfoUtils.getCurrentFamilyId(),
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteOpenRoom.class);
    }

    /**
     * 退出直播间
     * @param liveId     直播ID
     */
    public static Request<ExitRoomEntity> exitRoom(String token, long liveId) {
        Call post = buildHttpRetrofit().create(Api.class).exitRoom(token, liveId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ExitRoomEntity.class);
    }

    /**
     * 获取直播列表
     */
    public static Request<LiteListEntity> liveList(String token, String type, int index ,int number) {
        // Pages by index and number as given, with no check on their range; type is forwarded as
        // an opaque string, and the family id again comes from BaseUserInfoUtils.
        Call post = buildHttpRetrofit().create(Api.class).liveList(token,BaseUserInfoUtils.getCurrentFamilyId(), type,index , number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteListEntity.class);
    }

    /**
     * 获取小视频
     */
    public static Request<LiteDirecAllEntity> getLiteDirecAll(String token, long cursor){
        // Pages by a cursor rather than by index and count; the cursor is forwarded unchanged
        // together with the current family id.
        Call post = buildHttpRetrofit().create(Api.class).getLiteDirecAll(token,BaseUserInfoUtils.getCurrentFamilyId(),cursor,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteDirecAllEntity.class);
    }

    /**
     * 删除小视频
     */
    public static Request<DeleteDirecEntity> deleteDirec(String token , long direcId){
        // Sends the current family id along with direcId, while deleteVideo below sends no family
        // id. Both map their response to DeleteDirecEntity, so callers can handle the two
        // deletions the same way.
        Call post = buildHttpRetrofit().create(Api.class).deleteDirec(token,BaseUserInfoUtils.getCurrentFamilyId(),direcId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, DeleteDirecEntity.class);
    }

    /**
     * 删除视频
     */
    public static Request<DeleteDirecEntity> deleteVideo(String token , long videoId){
        // Only the token and videoId are sent here; the family id is not included.
        Call post = buildHttpRetrofit().create(Api.class).deleteVideo(token,videoId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, DeleteDirecEntity.class);
    }

    /**
     * The parameter is named direcId but is passed as the id argument of Api.reviewVideo; the
     * response is mapped to ReviewVideoEntity.
     */
    public static Request<ReviewVideoEntity> reviewVideo(String token , long direcId){
        Call post = buildHttpRetrofit().create(Api.class).reviewVideo(token,direcId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ReviewVideoEntity.class);
    }

    /**
     * 获取我的小视频
     */
    public static Request<LiteDirecAllEntity> getLiteDirecList(String token, long cursor){
        // Mirrors getLiteDirecAll, with the same cursor paging, the same family id source and the
        // same LiteDirecAllEntity result, but calls a different Api method. A list screen can
        // therefore switch between the two without changing how it parses the response.
        Call post = buildHttpRetrofit().create(Api.class).getLiteDirecList(token,BaseUserInfoUtils.getCurrentFamilyId(),cursor,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteDirecAllEntity.class);
    }

    /**
     * 上传小视频封面
     */
    public static Request uploadCover(String token , MultipartBody.Part part,String app){
        // The timestamp is taken once and reused, so the millis sent in the request and the millis
        // hashed into the signature are always the same value.
        long millis = System.currentTimeMillis();
        // The signature is the hex MD5 of the fixed salt string followed by the decimal millis.
        // For example, millis 1000 hashes the salt with the text 1000 appended.
        String hex = SecurityUtils.MD5.digest2HEX("SIGN_SALT_PLACEHOLDER" + millis);
        // Uses the upload Retrofit instead of the plain one, because the cover travels as a
        // multipart part; millis, hex and app are sent next to it.
        Call post = buildUploadRetrofit().create(Api.class).uploadCover(token,part,millis ,hex,app,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        // Returns an UploadRequest instead of a plain Request, and maps the response to
        // StringResult.
        return new UploadRequest<>(post, StringResult.class);
    }

    /**
     * 分享直播信息
     */
    public static Request shareLiteInfo(String token, long liveId , String ways ){
        long millis = System.currentTimeMillis();
        SecurityUtils.MD5.digest2HEX("SIGN_SALT_PLACEHOLDER" + millis);
        // Goes through the upload Retrofit like uploadCover, but passes only liveId and ways with
        // the token and general values; no timestamp or digest is handed to the Api call.
        Call post = buildUploadRetrofit().create(Api.class).shareLiteInfo(token,liveId,ways,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        // Wrapped as an UploadRequest, with the response mapped to the generic ResultEntity.
        return new UploadRequest<>(post, ResultEntity.class);
    }


    /**
     * 发布小视频
     */
    public static Request createDirec(String token, long videoId, long familyId , String filename, String desc){
        // Here the family id comes from the caller, not from BaseUserInfoUtils, so a video can be
        // published for a family other than the current one. filename and desc are forwarded
        // unchanged.
        Call post = buildHttpRetrofit().create(Api.class).createDirec(token,videoId,familyId,filename,desc,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, CreateDirecEntity.class);
    }

    /**
     * 保存提问信息
     */
    public static Request saveAskMessage(String token, long familyId , String info ){
        // familyId and info are passed straight through, and the response is mapped to the generic
        // ResultEntity.
        Call post = buildHttpRetrofit().create(Api.class).saveAskMessage(token,familyId,info,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }

    /**
     * 获取平台的问题消息
     */
    public static Request getAskMessage(String token, long familyId , Long start ){
        // start is a boxed Long, so a caller may pass null; it is handed to the Api method as it
        // is.
        Call post = buildHttpRetrofit().create(Api.class).getAskMessage(token,familyId,start,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteAskMessage.class);
    }

    /**
     * 举报直播间
     */
    public static Request roomReport(String token, long roomId , String type,String name){
        // roomId, type and name are forwarded unchanged, and only a generic ResultEntity comes
        // back.
        Call post = buildHttpRetrofit().create(Api.class).roomReport(token,roomId,type,name,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }

    /**
     * 获取直播间信息
     */
    public static Request<LiteRoomInfo> roomInfo(String token,long roomId){
        // Fetches one room by id, with no family id; the response is mapped to LiteRoomInfo.
        Call post = buildHttpRetrofit().create(Api.class).roomInfo(token,roomId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteRoomInfo.class);
    }

    /**
     * 用户自己退出直播间
     */
    public static Request<QuitRoomEntity> selfOutRoom(String token,long roomId,boolean force){
        // force is passed through to the Api method unchanged. This leave-room call maps to
        // QuitRoomEntity, unlike exitRoom, which maps to ExitRoomEntity.
        Call post = buildHttpRetrofit().create(Api.class).selfOutRoom(token,roomId,force,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, QuitRoomEntity.class);
    }

    /**
     * 强迫退出直播间
     * @param memberId     用户ID
     */
    public static Request forceOutRoom(String token,long roomId,long memberId){
        // Differs from selfOutRoom by naming the member to remove instead of acting for the
        // caller's own token, and it returns only a generic ResultEntity.
        Call post = buildHttpRetrofit().create(Api.class).forceOutRoom(token,roomId,memberId,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }

    /**
     * 歌房直播间列表
     */
    public static Request liteRoomList(String token,String familyId ,int index,int number){
        // This overload takes the family id as a String and forwards it as given; the
        // three-argument overload below omits the family entirely. Both map to LiteRoomListEntity.
        Call post = buildHttpRetrofit().create(Api.class).liteRoomList(token,familyId,index,number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteRoomListEntity.class);
    }

    /**
     * 直播间列表
     */
    public static Request liteRoomList(String token, int index, int number){
        // Chosen whenever no family id is supplied; it calls a different Api overload with only
        // the paging values.
        Call post = buildHttpRetrofit().create(Api.class).liteRoomList(token, index, number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, LiteRoomListEntity.class);
    }

    /**
     * 查询家族录播列表
     */
    public static Request familyRecordList(String token){
        // Sends nothing but the token and the general values, so the server side decides which
        // family's list is returned. The response is mapped to FamilyRecordListEntity.
        Call post = buildHttpRetrofit().create(Api.class).familyRecordList(token,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, FamilyRecordListEntity.class);
    }

    /**
     * 查询全部录播
     */
    public static Request familyRecord(String token, long family_id, long timestamp,int index, int number){
        // The three familyRecord overloads are told apart by argument count and type: a long
        // timestamp here, nothing in the four-argument form, and a String date in the last one.
        // For example, familyRecord(t, 5L, 0, 20) resolves to the four-argument form.
        Call post = buildHttpRetrofit().create(Api.class).familyRecord(token,family_id,timestamp, index, number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, FamilyRecordEntity.class);
    }

    /**
     * 查询全部录播
     */
    public static Request familyRecord(String token, long family_id, int index, int number){
        // The variant with no time filter; family_id, index and number go to the matching Api
        // overload.
        Call post = buildHttpRetrofit().create(Api.class).familyRecord(token,family_id, index, number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, FamilyRecordEntity.class);
    }

    /**
     * 查询全部录播
     */
    public static Request familyRecord(String token, long family_id, String lite_date,int index, int number ){
        // lite_date is forwarded as a raw string, with no parsing or format check here.
        Call post = buildHttpRetrofit().create(Api.class).familyRecord(token,family_id,lite_date, index, number,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, FamilyRecordEntity.class);
    }

    /**
     * 删除录播
     */
    public static Request deleteRecord(String token , List<Long> ids) {
        Api api = buildHttpRetrofit().create(Api.class);
        // ids are sent as one comma-separated string
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the comma-separated string: for ids [3, 7, 9], the first two iterations append
        // "3," and "7,", and the last appends "9", giving "3,7,9". An empty list sends an empty
        // string, and a null list throws NullPointerException at ids.size().
        for (int i =0;i < ids.size();i++){
            // The final element is written without a trailing comma, so the joined string never
            // ends with a separator.
            if (i == ids.size()-1){
                stringBuilder.append(ids.get(i));
            }else {
                stringBuilder.append(ids.get(i)+",");
            }
        }
        // Only the joined string is sent, not the list itself, so the order of ids in the request
        // follows the order of the list.
        Call post = api.deleteRecord(token,stringBuilder.toString(),
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }

    /**
     * 保存播放节点
     */
    public static Request recordPlayTime(String token , long family_id, long server_id, long offset_ms) {
        // offset_ms is sent as given; family_id and server_id tell which recording the saved
        // position belongs to.
        Call post = buildHttpRetrofit().create(Api.class).recordPlayTime(token,family_id,server_id,offset_ms,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }

    /**
     * 保存视频的播放倍数
     */
    public static Request setVideoSpeed(String token , long server_id) {
        // Sends only the token and server_id with the general values, and maps the response to
        // ResultEntity.
        Call post = buildHttpRetrofit().create(Api.class).setVideoSpeed(token,server_id,
                getGeneralArguments().getCch(),
                getGeneralArguments().getVia(),
                getGeneralArguments().getVer(),
                getGeneralArguments().getDevId(),
                getGeneralArguments().getBrand(),
                getGeneralArguments().getOs());
        return new Request<>(post, ResultEntity.class);
    }
}
