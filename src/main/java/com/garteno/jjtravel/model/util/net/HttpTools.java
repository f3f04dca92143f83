/*
 * Sends HTTP requests on a client that handles both http and https. postRequestBigData merges a
 * shared base bean and the caller's bean into one JSON object, encrypts it with DES3 and sends it
 * as the single "result" query parameter of a GET. postRequest adds client, user and signature
 * fields to the parameter map, then sends a GET with them in the URL when the map is null, or a
 * form-encoded POST otherwise. Both return null for a null or empty URL and turn I/O failures into
 * exceptions carrying user-facing messages.
 */
package com.garteno.jjtravel.model.util.net;

import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DES3;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.MD5;
import com.garteno.jjtravel.model.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpTools {

	/**
	 * @description 大数据的网络请求
	 * @param obj
	 *            请求的参数bean(针对大数据的情况)
	 * @param url
	 *            请求网址
	 * @return HttpResponse
	 * @throws Exception
	 *             可能发生的异常
	 */
	public static HttpResponse postRequestBigData(Object obj, String url)
			throws Exception {
		// Stays null when the URL is missing, or when the built URL fails the validity check
		// below; callers must check for null.
		HttpResponse httpResponse = null;
		if (url == null || url.length() == 0) {
			return httpResponse;
		}

		// 获取默认的httpclient对象
		DefaultHttpClient httpClient = getNewHttpClient();
		// 设置连接超时
		if (Constant.isProductionEnvironment()) {
			// Timeouts are set only in production: 30000 ms to connect and 10000 ms to read.
			// Elsewhere the client keeps its defaults.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
		}

		// Empty if building or encrypting the payload threw.
		String newUrl = initBigDataUrl(obj, url);

		LogUtils.out("BigData|url", newUrl);

		try {
			if (StringUtils.isValid(newUrl)) {
				HttpGet httpget = new HttpGet(newUrl);
				httpResponse = httpClient.execute(httpget);
			}
		} catch (ClientProtocolException e) {
			LogUtils.e("HttpTools", e.getMessage() + "连接超时，请稍后连接");
			throw new Exception("连接超时，请稍后连接");
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("HttpTools", e.getMessage() + "服务器异常，请和我们联系");
			throw new Exception("服务器异常，请和我们联系");
		} catch (ConnectTimeoutException e) {
			LogUtils.e("HttpTools", e.getMessage() + "请检查您的网络连接");
			throw new Exception("网络暂时不通，请稍后重试");
		} catch (SocketTimeoutException e) {
			LogUtils.e("HttpTools", e.getMessage() + "很抱歉~目前服务器繁忙");
			throw new Exception("很抱歉~目前服务器繁忙");
		} catch (IOException e) {
			LogUtils.e("HttpTools", e.getMessage() + "请检查您的网络连接");
			throw new Exception("网络暂时不通，请稍后重试");
		}
		return httpResponse;
	}

	private static String initBigDataUrl(Object obj, String url) {

		String newUrl = "";

		// The merge keeps the base JSON up to its last closing brace, adds a comma, then appends
		// the parameter JSON without its opening brace. For example, {"a":1} and {"b":2} become
		// {"a":1,"b":2}. BigDataUtil's base bean is initialised on first use and refreshed on
		// every call before it is serialized.
		try {
			// 检测base bean是否空，并初始化
			if (BigDataUtil.checkBaseBigData()) {
				// 初始化
				BigDataUtil.initBaseBigData(BaseActivity.getAppContext());
			}

			// 每次更新bean的数据
			BigDataUtil.updateBaseData(BaseActivity.getAppContext());

			// 把基本的bean转为json
			String baseString = Bean2Json.beanToJson(BigDataUtil.baseDataBean);

			// 把请求的参数bean转换json
			String paramString = Bean2Json.beanToJson(obj);

			// 把两者combine一下
			String combineString = baseString.substring(0,
					baseString.lastIndexOf("}"))
					+ ","
					+ paramString.substring(1, paramString.length());

			LogUtils.out("BigData|data", combineString);

			// 进行DES3加密
			newUrl = url
					+ "?result="
					+ URLEncoder.encode(DES3.encrypt(
							"DES3_KEY_PLACEHOLDER_24B", combineString));

		} catch (Exception e) {
			// Any failure leaves newUrl empty.
			e.printStackTrace();
		}
		return newUrl;
	}

	/**
	 * @description 网络请求
	 * @param url
	 *            请求的接口
	 * @param mapParams
	 *            请求的参数
	 * @param userId
	 *            请求的userId
	 * @param clientVersion
	 *            客户端的版本
	 * @param timeout
	 *            超时时间
	 * @return HttpResponse
	 * @throws Exception
	 *             可能发生的异常
	 */
	public static HttpResponse postRequest(String url,
			HashMap<String, String> mapParams, String userId,
			String clientVersion, int timeout) throws Exception {
		// Stays null only for a null or empty URL; otherwise execute returns a response or an
		// exception is thrown.
		HttpResponse httpResponse = null;
		if (url == null || url.length() == 0) {
			return httpResponse;
		}

		// 获取默认的httpclient对象
		DefaultHttpClient httpClient = getNewHttpClient();
		// 设置连接超时
		if (Constant.isProductionEnvironment()) {
			// The 30000 ms connect timeout applies in production. The read timeout is in
			// milliseconds and is set only when it is non-zero, so 0 keeps the client default.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			if (timeout != 0) {
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, timeout);
			}
		}

		HttpPost httpPost = new HttpPost(url);
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

		// A null map is the only way to select GET. Any map, even an empty one, sends a POST.
		boolean isGet = false; // true则为 get方法
		if (mapParams == null) {
			isGet = true;
			// Replaced by an empty map so initParams can still add the fixed fields to the GET
			// URL.
			mapParams = new HashMap<String, String>();
		}

		// initParams both returns the URL with a query string and fills pairs. A POST uses only
		// pairs and the original url, so here newUrl is just logged.
		String newUrl = initParams(url, mapParams, userId, pairs, clientVersion);
		LogUtils.d("http_get_url", newUrl);
		try {
			if (isGet) {
				httpResponse = httpClient.execute(new HttpGet(newUrl));
			} else {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
				httpResponse = httpClient.execute(httpPost);
			}
		} catch (ClientProtocolException e) {
			LogUtils.e("HttpTools", e.getMessage() + "连接超时，请稍后连接");
			throw new Exception("连接超时，请稍后连接");
		} catch (UnsupportedEncodingException e) {
			LogUtils.e("HttpTools", e.getMessage() + "服务器异常，请和我们联系");
			throw new Exception("服务器异常，请和我们联系");
		} catch (ConnectTimeoutException e) {
			LogUtils.e("HttpTools", e.getMessage() + "请检查您的网络连接");
			throw new Exception("网络暂时不通，请稍后重试");
		} catch (SocketTimeoutException e) {
			LogUtils.e("HttpTools", e.getMessage() + "很抱歉~目前服务器繁忙");
			throw new Exception("很抱歉~目前服务器繁忙");
		} catch (IOException e) {
			LogUtils.e("HttpTools", e.getMessage() + "请检查您的网络连接");
			throw new Exception("网络暂时不通，请稍后重试");
		}
		return httpResponse;
	}

	private static String initParams(String url,
			HashMap<String, String> mapParams, String userId,
			ArrayList<BasicNameValuePair> pairs, String clientVersion) {

		LogUtils.d("map size", "-->" + mapParams.size());
		// 设置客户端类型
		mapParams.put("clientAgent", "android");
		// 设置客户端版本
		mapParams.put("clientVersion", Constant.CLIENT_VERSION);
		// 加入用户id
		mapParams.put("userId", userId);
		// 加入签名
		mapParams.put("sign",
				new MD5().getMD5ofStr(userId + "SIGN_KEY_PLACEHOLDER"));

		// 如果没有?，规范url填写方式
		if (url.indexOf("?") > 0) {
			url += "&";
		} else {
			url += "?";
		}

		Iterator<String> iter = mapParams.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// A null value, such as a null userId, is left out of the URL, but it is still added
			// to pairs below.
			if (mapParams.get(key) == null) {
				LogUtils.w("HttpTools", "params.get(key) == null");
			} else {
				url += key + "=" + mapParams.get(key) + "&";
			}
			pairs.add(new BasicNameValuePair(key, mapParams.get(key)));
		}
		return url;
	}

	/**
	 * @description 获取https的httpclient对象
	 * @return DefaultHttpClient
	 */
	public static DefaultHttpClient getNewHttpClient() {

		// Each call builds a new client and connection manager.
		try {

			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());

			// Loading with a null stream creates an empty truststore, which is handed to
			// SSLSocketFactoryEx.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);

			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();

			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			registry.register(new Scheme("https", sf, 443));

			// The thread-safe manager lets one client run requests on several threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);

		} catch (Exception e) {

			// If any setup step throws, this falls back to a client with library defaults and no
			// custom https scheme.
			return new DefaultHttpClient();

		}

	}
}
