/*
 * Builds client requests for system-level server endpoints: feedback, app version, server time,
 * download counting, system messages, reports, storage and playback tokens, media and file
 * uploads, file downloads and raw HTML. Each public method gets a Retrofit instance from
 * HttpUtils, creates the Api service from it and calls the matching endpoint. Most of them also
 * append the six shared values cch, via, ver, devId, brand and os from
 * HttpUtils.getGeneralArguments(), then wrap the Call in a Request, UploadRequest or
 * DownloadRequest with the class used to parse the reply. Uploads add a timestamp plus an MD5
 * token derived from it, and token requests add an MD5 signature of the path.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.LongResult;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.SystemMessageListResult;
import com.galvotra.daiwa.lib.net.result.VersionResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.net.retorfit.download.DownloadCallback;
import dk.zenvenix.net.retorfit.download.DownloadRequest;
import dk.zenvenix.net.retorfit.upload.UploadRequest;
import dk.zenvenix.utils.SecurityUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class SysApi {

    /**
     * 动态密码
     */
    private static String createPToken(long now){
        // Hashes a fixed salt followed by the decimal digits of now into an MD5 hex string, so now
        // = 42 hashes the salt followed by "42". The token is only meaningful together with the
        // exact same now value, which callers send alongside it as cstm.
        String password = SecurityUtils.MD5.digest2HEX("<PTOKEN_SALT>" +now);
        return  password;
    }
    /**
     * 获取上传文件的签名
     */
    private static  String getOSSSecret(String path){
        // The input is the path, then the current via value from the general arguments, then a
        // fixed salt, in that order, hashed to MD5 hex. For path "a/b.jpg" the input is "a/b.jpg"
        // + via + salt. Because via is read on each call, a change in the general arguments
        // changes the signature, and a null path is concatenated as the text "null".
        String pwd = path + HttpUtils.getGeneralArguments().getVia() + "<OSS_SECRET_SALT>";
        pwd = SecurityUtils.MD5.digest2HEX(pwd);
        return pwd;
    }

    /**
     * Passes the content, imgs, email and contact strings through unchanged, followed by the six
     * general arguments, and parses the reply as a BaseResult.
     */
    public static Request feedback(String content,String imgs,String email,String contact){
        Call call =  HttpUtils.buildHttpRetrofit().create(Api.class)
                .feedback(content,imgs,email,contact,HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer()
                        ,HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    /**
     * 获取APP版本
     */
    public static Request version(){
        // Takes no arguments of its own; only the general arguments identify the client, and the
        // reply is parsed as a VersionResult.
        Call call =  HttpUtils.buildHttpRetrofit().create(Api.class)
                .version(HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer()
                ,HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, VersionResult.class);
    }

    /**
     * 获取服务器时间
     */
    public static Request nowTime(){
        // The server time comes back parsed as a LongResult.
        Call call =  HttpUtils.buildHttpRetrofit().create(Api.class)
                .nowTime(HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer()
                        ,HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, LongResult.class);
    }

    /**
     * APP下载统计
     */
    public static Request appDownCount(Double lastTime , String clientNam){
        // lastTime is a boxed Double, so a null can be handed straight to the endpoint; the reply
        // is parsed as a StringResult.
        Call call =  HttpUtils.buildHttpRetrofit().create(Api.class)
                .appDownCount(lastTime,clientNam,HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer()
                        ,HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call,StringResult.class);
    }

    public static Request<SystemMessageListResult> sysMsg(String sysId ,int page ,int pageSize){
        // page and pageSize are forwarded as given, with no range check here, so zero or negative
        // values reach the endpoint unchanged. A raw Request is returned into the generic return
        // type, which compiles as an unchecked conversion.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .sysMsg(sysId,page,pageSize, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request(call,SystemMessageListResult.class);
    }

    /**
     * 举报
     * @param type:1直播
                  2动态
                  3问答
                  4动态违规回复
                  5问答违规回复
                  6直播违规弹幕
     * @param targetId:目标id
     * @param reason:原因
     * @param targetCode:目标code
     */
    public static Request<BaseResult> report(String type,String targetId,String reason,String targetCode,long cstm){
        // Unlike the upload methods, cstm here comes from the caller rather than the clock, and no
        // pToken is computed or sent.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .report(type,targetId,reason,targetCode,cstm, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 向服务器获取OSSToken
     */

    public  static Request<OSSAccessKeyResult> getOSSToken(String path){
        // The same path string feeds both the request and getOSSSecret, so the signature always
        // matches the path sent with it.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .getOSSToken(path,getOSSSecret(path), HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request(call,  OSSAccessKeyResult.class);

    }

    /**
     * 向服务器获取点播Token
     */

    public  static Request<OSSAccessKeyResult> getVodToken(String path){
        // Uses the same path signature as getOSSToken but calls a different endpoint; the reply is
        // parsed into the same OSSAccessKeyResult type.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .getVodToken(path,getOSSSecret(path), HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request(call,  OSSAccessKeyResult.class);

    }


    /**
     * 上传图片
     */
    public static Request uploadPic(String type, MultipartBody.Part file, String filename){
        // The clock is read once and that single value is used for both cstm and the token;
        // reading it twice could give two different milliseconds and a mismatched pair.
        long cstm = System.currentTimeMillis();
        String pToken = createPToken(cstm);
        // Upload endpoints go through buildUploadRetrofit instead of buildHttpRetrofit, and the
        // Call is wrapped in an UploadRequest that parses the reply as a StringResult.
        Call call = HttpUtils.buildUploadRetrofit().create(Api.class)
                .uploadPic(type,file,cstm,pToken,filename, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new UploadRequest(call, StringResult.class);
    }

    /**
     * 上传新的图片
     */
    public static Request uploadImage(String type,MultipartBody.Part file,String filename){
        // Same timestamp-and-token steps as uploadPic, sent to the uploadImage endpoint.
        long cstm = System.currentTimeMillis();
        String pToken = createPToken(cstm);
        Call call = HttpUtils.buildUploadRetrofit().create(Api.class)
                .uploadImage(type,file,cstm,pToken,filename, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new UploadRequest(call,StringResult.class);
    }


    /**
     * 上传视频
     */
    public static Request uploadVideo(String type,MultipartBody.Part file,String filename){
        // Same single clock read for cstm and pToken, sent to the video upload endpoint.
        long cstm = System.currentTimeMillis();
        String pToken = createPToken(cstm);
        Call call = HttpUtils.buildUploadRetrofit().create(Api.class)
                .uploadVideo(type,file,cstm,pToken,filename, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new UploadRequest(call,StringResult.class);
    }

    /**
     * 上传音频
     */
    public static Request uploadAudio(String type,MultipartBody.Part file,String filename){
        // Same scheme again, sent to the audio upload endpoint.
        long cstm = System.currentTimeMillis();
        String pToken = createPToken(cstm);
        Call call = HttpUtils.buildUploadRetrofit().create(Api.class)
                .uploadAudio(type,file,cstm,pToken,filename, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new UploadRequest(call,StringResult.class);
    }

    /**
     * 上传文件
     */
    public static Request uploadFile(String type,MultipartBody.Part file,String filename){
        // Generic file upload with the same cstm and pToken pairing as the media uploads.
        long cstm = System.currentTimeMillis();
        String pToken = createPToken(cstm);
        Call call = HttpUtils.buildUploadRetrofit().create(Api.class)
                .uploadFile(type,file,cstm,pToken,filename, HttpUtils.getGeneralArguments().getCch(),HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());

        return new UploadRequest(call,StringResult.class);
    }

    /**
     * 下载文件
     */
    public static DownloadRequest download(DownloadCallback callback,String fileUrl, File file){
        // The callback is given to buildDownloadRetrofit, so it is bound to that Retrofit instance
        // rather than to the request. Only fileUrl is sent, with no general arguments, and the
        // DownloadRequest receives the target file along with the ResponseBody type.
        Call call = HttpUtils.buildDownloadRetrofit(callback).create(Api.class)
                .download(fileUrl);
        return new DownloadRequest<>(call,ResponseBody.class,file);
    }

    /**
     * 加载html
     */
    public  static Call<ResponseBody> getHtml(String url){
        // Returns the Retrofit Call directly without a Request wrapper, so the caller must execute
        // or enqueue it and handle the ResponseBody itself, including closing it.
        return HttpUtils.buildHttpRetrofit().create(Api.class).getHtml(url);
    }

}
