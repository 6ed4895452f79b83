/*
 * Builds a GET call on the Request base. Arguments are encoded into mArguments, and the URL is the
 * base URL plus the method plus any path arguments. HttpRequest.doGetRequest sends it, and any
 * exception is turned into a null response.
 */
package dk.zenvenix.net.http.request;

import dk.zenvenix.net.http.BaseResult;
import dk.zenvenix.net.http.HttpRequest;
import dk.zenvenix.net.http.ProgressListener;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * GET请求构造类 用于执行GET请求
 * 
 */
public class GetRequest<R extends BaseResult> extends Request<R> {
	private static final String LOG_TAG = "GetRequest";

	public GetRequest(Class<R> resultClass, String url) {
		super(resultClass, url, null);
	}

	public GetRequest(Class<R> resultClass, String url, String method) {
		super(resultClass, url, method);
	}

	@Override
	protected String getUrl() {
		// Appends the method to the base URL with the "/" delimiter; buildUrl then adds any path
		// arguments after it.
		return StringUtils.join(URL_DELIMITER, super.getUrl(), getMethod());
	}

	/**
	 * 添加请求参数
	 * 
	 * @param key
	 *            请求参数key
	 * @param value
	 *            请求参数value
	 * @return
	 */
	public Request<R> addArgument(String key, Object value) {
		// Null or empty-string values are dropped; others are stored after
		// StringUtils.encodeString2UTF8, and reset discards any cached result so the next execute
		// goes to the network.
		if (!isObjectToStringNull(value)) {
			mArguments.put(key, StringUtils.encodeString2UTF8(value.toString()));
			reset();
		}
		return this;
	}

	@Override
	public Request<R> addFileArgument(String key, File file) {
		return null;
	}

	/**
	 * 执行网络请求
	 * 
	 * @param url
	 *            请求路径
	 * @param header
	 *            请求头
	 * @param http
	 *            请求参数
	 * @return
	 */
	@Override
	protected Response doHttpRequest(String url, HashMap<String, String> header, HashMap<String, Object> http) {
		try {
			// Any exception becomes a null response, which the base class turns into a code -1
			// result.
			Response response = HttpRequest.doGetRequest(url, header, http);
			return response;
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "GetRequest doHttpRequest error!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET reports no upload progress; the listener is dropped and this is returned for chaining.
	 */
	public Request<R> addProgressListener(ProgressListener progressListener) {
		return this;
	}
}
