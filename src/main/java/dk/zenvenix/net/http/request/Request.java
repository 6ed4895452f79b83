/*
 * Base of the synchronous GET and POST requests. It collects arguments, headers and path
 * arguments, builds the URL, calls the subclass's doHttpRequest and turns the response into a
 * BaseResult subclass parsed from JSON. A parsed result is cached until its TTL, less the
 * response's age header, runs out; adding a GET argument or a path argument calls reset to drop
 * it. A null response gives code -1 and an unparsable body gives code -2. execute(cb) hands the
 * same request to AsyncRequestTask.
 */
package dk.zenvenix.net.http.request;

import android.text.TextUtils;

import dk.zenvenix.net.http.BaseResult;
import dk.zenvenix.net.http.ProgressListener;
import dk.zenvenix.net.http.asyncTask.AsyncRequestTask;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 请求基类
 * 
*/
public abstract class Request<R extends BaseResult> {

	private static final String LOG_TAG = "Request";
	protected static final String URL_DELIMITER = "/";
	private static final String HEADER_AGE = "age";
	private static final String KEY_CCH = "cch";
	private static final String KEY_DATE = "Date";
	private static final String KEY_VIA = "via";
	private static final String KEY_VER = "ver";
	private static final String KEY_DEVID = "devId";
	/**
	 * Query or form arguments; subclasses fill it through addArgument, and the fixed device
	 * arguments are put in during construction.
	 */
	protected HashMap<String, Object> mArguments = new HashMap<String, Object>();
	private HashMap<String, String> mHeaders = new HashMap<String, String>();
	private ArrayList<Object> mUrlArguments = new ArrayList<Object>();
	private String mUrl;
	private String mMethod;
	private long mExpiredTimeMillis;
	/**
	 * This field is static, so it holds the last response parsed by any Request instance.
	 */
	private static Response mHttpRequestResult;
	private R mResult;
	private Class<R> mResultClass;
	private Class<?> mCheckClass;
	private AsyncRequestTask mRequestTask;

	protected Request() {

	}

	/**
	 * addFixedArgument calls the subclass's addArgument before that subclass's field initializers
	 * have run, so an override must touch only base-class state such as mArguments.
	 */
	public Request(Class<R> resultClass, String url, String method) {
		if (!BaseResult.class.isAssignableFrom(resultClass)) {
			throw new IllegalArgumentException("resultClass must be subClass of BaseResult!");
		}
		mResultClass = resultClass;
		mRequestTask = new AsyncRequestTask();
		mUrl = url;
		mMethod = method;
		reset();
		addFixedArgument();
	}

	public Request<R> setCheckClass(Class<?> cls) {
		mCheckClass = cls;
		return this;
	}

	public Class<?> getCheckClass() {
		return mCheckClass;
	}

	/**
	 * 获取请求URL
	 * 
	 * @return
	 */
	protected String getUrl() {
		return mUrl;
	}

	/**
	 * 获取请求Method
	 * 
	 * @return
	 */
	protected String getMethod() {
		return mMethod;
	}	/**
	 * 添加请求参数
	 *
	 * @param key
	 *            请求参数key
	 * @param value
	 *            请求参数value
	 * @return
	 */
	public abstract Request<R> addArgument(String key, Object value);

	/**
	 * 添加请求文件
	 *
	 * @param key
	 *            请求文件key
	 * @param value
	 *            请求文件value
	 * @return
	 */
	public abstract Request<R> addFileArgument(String key, File value);

	/**
	 * 添加请求参数
	 * 
	 * @param arguments
	 *            请求参数
	 * @return
	 */
	public Request<R> addArguments(Map<String, Object> arguments) {
		// Each entry goes through addArgument, so the subclass's filtering and encoding apply to
		// it.
		for (Map.Entry<String, Object> entry : arguments.entrySet()) {
			addArgument(entry.getKey(), entry.getValue());
		}
		return this;
	}

	/**
	 * 添加请求url参数 base/{xx}
	 * 
	 * @param value
	 * @return
	 */
	public Request<R> addUrlArgument(Object value) {
		if (!isObjectToStringNull(value)) {
			Object urlValue = value;
			// Arrays and collections become one segment joined by "_", for example [3, 5] gives
			// "3_5".
			if (value.getClass().isArray() || value instanceof Collection<?>) {
				// url arguments 用joint 策略
				urlValue = StringUtils.join("_", value);
			}
			mUrlArguments.add(urlValue);
			reset();
		}
		return this;
	}

	/**
	 * 执行http请求
	 */
	public R execute() {
		// 根据缓存数据判断是否需要重新请求网络
		if (isResultDataValid()) {
			return mResult;
		}
		// Reached only when nothing is cached or the cached result has expired.
		Response h = doHttpRequest(buildUrl(), mHeaders, mArguments);
		return parseHttpResponse(h);
	}

	/**
	 * 执行http 异步http请求
	 */
	public void execute(RequestCallback<R> cb) {
		mRequestTask.request(this, cb);
	}

	/**
	 * 底层http请求，当方式为post时，可以在继承该方法，通过上传文件
	 * 
	 * @param url
	 *            请求路径
	 * @param http_header
	 *            请求头
	 * @param http
	 *            请求参数
	 * @return
	 */
	protected abstract Response doHttpRequest(String url, HashMap<String, String> http_header,
			HashMap<String, Object> http);

	/**
	 * 解析返回
	 * 
	 * @param h
	 * @return
	 */
	private R parseHttpResponse(Response h) {
		BaseResult result;
		if (h != null) {
			mHttpRequestResult = h;
			String json = null;
			try {
				// A body can be read only once; an IOException or IllegalStateException leaves
				// json null, which parseResult returns as null, so the result gets code -2.
				json = h.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			result = parseResult(json);

			if (result != null) {
				// 计算有效时间： 当前时间 + 剩余时间（TTL - age）
				long ttl = result.getTTL() - parseAge(h);
				// For example, a TTL of 60000 and an age header of 10 give 59990, which is added
				// to the current time in milliseconds.
				mExpiredTimeMillis = System.currentTimeMillis() + ttl;
				result.setJson(json);
			} else {
				// new code fail result
				result = newResultInstance();
				result.setCode(-2);
				result.setJson(json);
				result.setErrorMsg(String.format("请求失败...", h.code()));
			}
			result.setHttpCode(h.code());
		} else {
			result = newResultInstance();
			result.setCode(-1);
			result.setErrorMsg("无法连接到服务器");
			result.setHttpCode(0);
		}
		// Failure results are stored too, but their expiry keeps its earlier value, which was
		// already past when execute reached the network, so the next execute requests again.
		mResult = (R) result;
		return (R) result;
	}

	protected String buildUrl() {
		String url = getUrl();

		// build url args
		String urlArgsString = StringUtils.join(URL_DELIMITER, mUrlArguments);
		if (!TextUtils.isEmpty(urlArgsString)) {
			url = StringUtils.join(URL_DELIMITER, url, urlArgsString);
		}
		return url;
	}

	/**
	 * 重置缓存数据
	 */
	protected void reset() {
		mResult = null;
		mExpiredTimeMillis = 0;
	}

	/**
	 * 解析请求返回的json
	 * 
	 * @param json
	 * @return
	 */
	protected R parseResult(String json) {
		if (json == null) {
			return null;
		}
		try {
			return (R) JsonUtils.fromJsonString(json, mResultClass);
		} catch (Exception e) {
			LogUtils.e("test", "parse-----error!!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取一个新的结果JavaBean实体对象
	 * 
	 * @return
	 */
	public R newResultInstance() {
		try {
			// Needs an accessible no-argument constructor; otherwise the error is printed and null
			// is returned.
			return (R) mResultClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 数据是否有效
	 * 
	 * @return true: 数据有效， 不需要重新进行网络请求<br>
	 *         false: 数据失效, 需要重新进行网络请求
	 */
	protected boolean isResultDataValid() {
		// After reset the expiry is zero, so this is false and a request is made.
		return mResult != null && System.currentTimeMillis() < mExpiredTimeMillis;
	}

	/**
	 * 判断对象toString()后是否是空串或者null
	 * 
	 * @param object
	 * @return
	 */
	protected boolean isObjectToStringNull(Object object) {
		// Guards addArgument and addUrlArgument: null, or a value whose toString is empty, is
		// skipped.
		return object == null || TextUtils.isEmpty(object.toString());
	}

	/**
	 * 解析缓存时间
	 * 
	 * @param h
	 * @return
	 */
	private long parseAge(Response h) {
		// Header names are compared exactly with "age"; an absent or non-numeric value leaves 0,
		// so the full TTL applies.
		long age = 0;
		Headers headers = h.headers();
		if (headers != null) {
			Set<String> keys = headers.names();
			for (String key : keys) {
				if (HEADER_AGE.equals(key)) {
					try {
						age = Long.parseLong(headers.get(key));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return age;
	}

	/**
	 * 添加公共参数
	 */
	private void addFixedArgument() {
		// Device id, client type 1, version code and channel are put into every request.
		addArgument(KEY_DEVID, SystemUtils.getIMEI());
		addArgument(KEY_VIA, 1);
		addArgument(KEY_VER,SystemUtils.getUpdateVersionCode());
		addArgument(KEY_CCH, SystemUtils.getChannel());
	}

}
