/*
 * Builds a POST call on the Request base. Plain arguments and file parts are collected separately,
 * and both go to HttpRequest.doPostRequest with the headers and an optional progress listener. The
 * URL is the base URL plus the method plus any path arguments.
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
 * POST请求构造类 用于执行POST请求
 * 
 */
public class PostRequest<R extends BaseResult> extends Request<R> {

	private static final String LOG_TAG = "PostRequest";
	/**
	 * Files to upload, keyed by form field name; a repeated key replaces the earlier file.
	 */
	private HashMap<String, File> mPostFileMap = new HashMap<String, File>();
	private ProgressListener progressListener;

	public PostRequest(Class<R> resultClass, String url) {
		super(resultClass, url, null);
	}

	public PostRequest(Class<R> resultClass, String url, String method) {
		super(resultClass, url, method);
	}

	@Override
	public Request<R> addArgument(String key, Object value) {
		// Unlike GET, values are stored as given, with no null check, encoding or cache reset.
		mArguments.put(key, value);
		return this;
	}

	@Override
	public Request<R> addFileArgument(String key, File file) {
		mPostFileMap.put(key, file);
		return this;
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
		Response response = null;
		try {
			// An exception is logged and becomes a null response, which the base class reports as
			// code -1.
			response = HttpRequest.doPostRequest(url, header, http, mPostFileMap, progressListener);
			return response;
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "PostRequest doHttpRequest error!");
			e.printStackTrace();
			return null;
		}
	}


	public Request<R> addProgressListener(ProgressListener progressListener) {
		// Stored for doPostRequest; if none is set, null is passed.
		this.progressListener=progressListener;
		return this;
	}

	@Override
	protected String getUrl() {
		return StringUtils.join(URL_DELIMITER, super.getUrl(), getMethod());
	}
}
