/*
 * Wraps one request. The constructor flattens a parameter bean into a string map and stores the
 * URL, user id and expected response class. httpClient sends the request through
 * HttpTools.postRequest and turns the reply into that class: Json2Bean when the Content-Type
 * mentions json, XML2Bean when the body contains an XML declaration, and an error bean otherwise.
 */
package com.garteno.jjtravel.model.util.net;

import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.Utils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class RequestSevice {

	/**
	 * Left at 0 here, so postRequest does not set a read timeout.
	 */
	private int mTimeout ;

	private String url;

	/**
	 * Null when no parameter bean is given, which makes postRequest send a GET.
	 */
	private HashMap<String, String> params;

	private String userId;

	/**
	 * Defaults to Object until the constructor sets it to the caller's response class.
	 */
	private Class<? extends Object> mobjClass = (new Object()).getClass();

	/**
	 * 
	 * @param object
	 *            请求的参数
	 * @param url
	 *            请求的url网址
	 * @param userId
	 *            请求要带的userId
	 */
	public RequestSevice(Object object, String url, String userId,
			Class<? extends Object> _objClass) {
		BeanToHaspmap convert = new BeanToHaspmap();
		try {
			this.url = url;
			this.userId = userId;
			if (object != null) {
				params = convert.objToHash(object);
			}
			mobjClass = _objClass;

		} catch (IllegalArgumentException e) {
			LogUtils.e(this.getClass().getName(), e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils.e(this.getClass().getName(), e.getMessage());
		}
	}

	public <T extends BaseContainer> T httpClient() {
		BaseContainer baseBean = null;
		try {
			HttpResponse hr = HttpTools.postRequest(url, params,
					userId, Constant.CLIENT_VERSION,mTimeout);
			// A null response (missing URL) and any non-200 status both produce an error bean with
			// code "19".
			if (null != hr && HttpStatus.SC_OK == hr.getStatusLine().getStatusCode()) {
				// 返回值
				InputStream in = hr.getEntity().getContent();
				Header header = hr.getFirstHeader("Content-Type");
				String result = Utils.inputStreamTOString(in, "UTF-8");
				LogUtils.d("result:", result);
				// header.toString() includes both the header name and its value, and the test is a
				// plain substring match on "json".
				if (header != null && header.toString().contains("json")) {
					baseBean = Json2Bean.jsonToBean(result,
							(Class<T>) mobjClass);
				}
				else if (result.contains("<?xml")) {
					// Body formats other than JSON or XML produce code "0", with the raw body as
					// the message.
					baseBean = XML2BeanDeal(Utils.stringTOInputstream(result),
							(Class<T>) mobjClass);
				} else {
					// 其他数据类型
					baseBean = getERRORBean("0", result,
							(Class<T>) mobjClass);
				}
			} else {
				baseBean = getERRORBean("19", "服务器忙，请稍后重试",
						(Class<T>) mobjClass);
			}
		} catch (Exception e) {
			// Any exception, including the user-facing ones from HttpTools, becomes code "19" with
			// the exception's message.
			baseBean = getERRORBean("19", e.getMessage(),
					(Class<T>) mobjClass);
		}
		return (T) baseBean;
	}

	private <T> T XML2BeanDeal(InputStream _in, Class<T> type)
			throws Exception {
		XML2Bean xml2Bean = new XML2Bean();
		try {
			return xml2Bean.getbean(_in, type);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Needs a public no-arg constructor and public setCode(String) and setMessage(String). If any
	 * reflective step fails, it returns null, so httpClient can return null.
	 */
	private <T> T getERRORBean(String errorCode, String msg, Class type) {
		Object obj = null;
		try {
			obj = type.newInstance();
		Method method_setCode = type.getMethod("setCode",
				String.class);
		Method method_setMessage = type.getMethod("setMessage",
				String.class);

			method_setCode.invoke(obj, errorCode);
			method_setMessage.invoke(obj,msg);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return (T) obj;
	}

}
