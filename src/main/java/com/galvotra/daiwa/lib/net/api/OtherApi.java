package com.galvotra.daiwa.lib.net.api;

import dk.zenvenix.net.http.TencentLocationPOIResult;
import dk.zenvenix.net.http.TencentLocationSearchResult;
import dk.zenvenix.net.http.request.GetRequest;
import dk.zenvenix.net.http.request.Request;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.support.WechatTokenResult;

/**
 * description: 各种单独的接口集合: 微信、腾讯位置服务类
 */
public class OtherApi {
    private static final String KEY_CALLBACK = "callback";
    private static final String KEY_OUTPUT = "output";
    private static final String KEY_POI_OPTIONS = "poi_options";
    private static final String KEY_GET_POI = "get_poi";
    private static final String KEY_KEY = "key";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_PAGE_SIZE = "page_size";
    private static final String KEY_PAGE_INDEX = "page_index";
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_REGION = "region";
    /**
     * These are absolute URLs for the WeChat and Tencent location services, unlike the relative
     * paths in the other API classes. With HttpUtils.customHost set, the same paths go to that host
     * (see {@link #at}).
     */
    private static final String API_WECHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String API_TENCENT_LOCATION_POI_LIST = "https://apis.map.qq.com/ws/geocoder/v1";
    private static final String API_TENCENT_LOCATION_SEARCH = "https://apis.map.qq.com/ws/place/v1/suggestion";
    private static final String KEY_APPID = "appid";
    private static final String KEY_CODE = "code";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_GRANT_TYPE = "grant_type";

    /** The given address, or its path on {@link HttpUtils#getHttpHost()} when a custom host is set. */
    private static String at(String url) {
        return HttpUtils.customHost != null ? HttpUtils.getHttpHost() + url.substring(url.indexOf('/', 8)) : url;
    }

    /**
     * 微信授权码换取 access_token
     *
     * @param appId
     * @param secret
     * @param code
     * @return
     */
    public static Request<WechatTokenResult> requestWechatToken(String appId, String secret, String code) {
        // Exchanges a WeChat OAuth authorization code for an access token. grant_type is always
        // "authorization_code", as OAuth 2.0 requires for this exchange.
        return new GetRequest<>(WechatTokenResult.class, at(API_WECHAT_TOKEN))
                .addArgument(KEY_APPID, appId)
                .addArgument(KEY_SECRET, secret)
                .addArgument(KEY_CODE, code)
                .addArgument(KEY_GRANT_TYPE, "authorization_code");
    }

    /**
     * 定位
     *
     * @param key
     * @param location
     * @param poiOptions
     * @param output
     * @param callback
     * @return
     */
    public static Request<TencentLocationPOIResult> requestLocationPoi(String key, String location,
                                                                       String poiOptions, String output, String callback, int getPoi) {
        // Reverse lookup for a single location. get_poi is the only numeric argument and is passed
        // as an int; the other five are strings.
        return new GetRequest<>(TencentLocationPOIResult.class, at(API_TENCENT_LOCATION_POI_LIST))
                .addArgument(KEY_KEY, key)
                .addArgument(KEY_LOCATION, location)
                .addArgument(KEY_GET_POI, getPoi)
                .addArgument(KEY_POI_OPTIONS, poiOptions)
                .addArgument(KEY_OUTPUT, output)
                .addArgument(KEY_CALLBACK, callback);
    }

    /**
     * 定位搜索
     *
     * @param key
     * @param region
     * @param keyword
     * @param location
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public static Request<TencentLocationSearchResult> requestLocationSearch(String key, String region,
                                                                             String keyword, String location
            , int pageIndex, int pageSize) {
        // Keyword suggestion search. page_index chooses which page of results to return and
        // page_size sets how many items each page holds.
        return new GetRequest<>(TencentLocationSearchResult.class, at(API_TENCENT_LOCATION_SEARCH))
                .addArgument(KEY_KEY, key)
                .addArgument(KEY_REGION, region)
                .addArgument(KEY_KEYWORD, keyword)
                .addArgument(KEY_LOCATION, location)
                .addArgument(KEY_PAGE_INDEX, pageIndex)
                .addArgument(KEY_PAGE_SIZE, pageSize);
    }
}
