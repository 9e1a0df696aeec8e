/*
 * Sends encrypted POST requests through one shared xUtils client and hands the checked replies to
 * an onResultListener together with the caller's request code `what`. Each request method first
 * checks the network. It attaches the session cookie saved in `GlobalParams.session`, then on
 * reply saves any new Set-Cookie value back to that field, so later requests reuse the same
 * session. Each reply is accepted only when an MD5 of its timestamp, the pass from JniManager and
 * its payload fields matches the reply's verifyHex. The static packers build the outgoing form of
 * that same scheme (content, timeInMillis, verifyHex) for the xUtils and HttpClient APIs.
 */
package com.o2o.manager.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.entity.CommonEntity;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.MD5Util;
import com.o2o.manager.utils.NetworkUtil;
import com.o2o.manager.utils.PromptManager;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Turns off Android lint's ShowToast check, which flags makeText results that are never shown;
 * every makeText below is followed by show().
 */
@SuppressLint("ShowToast")
public class GetEncryptServiceTask {
	protected static final String TAG = "GetEncryptServiceTask";
	/**
	 * A single static client, so every instance shares its cache, its 10 000 ms timeout and its
	 * pool of 20 request threads.
	 */
	private static HttpUtils http;
	static {
		http = new HttpUtils();
		// 设置缓存的时间片段
		http.configCurrentHttpCacheExpiry(1000);
		// 设置超时事件
		http.configTimeout(1000 * 10);
		// 设置线程池的数量
		http.configRequestThreadPoolSize(20);
	}

	/**
	 * Accepts a reply only if its code is 1 and its hash checks out, then passes the decrypted
	 * content to onGetData.
	 */
	public void getEncryptServiceData(RequestParams params, String url,
			final onResultListener listener, final boolean flag,
			final int what, final Context context) {
		// 判断是否有网
		if (!NetworkUtil.checkNetwork(context)) {
			// With no network the listener gets no callback at all, neither onGetData nor
			// onFailure.
			PromptManager.showNoNetWork(context);
		} else {
			if(!TextUtils.isEmpty(GlobalParams.session)){
				// Reuses the session from an earlier reply; on the very first request nothing is
				// attached.
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
								// 请求开始
								@Override
								public void onStart() {
									if (flag) {
										// The dialog is shown only when flag is set, but both
										// outcomes close it whatever the flag was.
										PromptManager.showProgressDialog(context);
									}
								}
								@Override
								public void onLoading(long total, long current, boolean isUploading) {
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Header[] headers = responseInfo.getHeaders("set-cookie");
									if (headers != null && headers.length > 0) {
										// An Apache Header's toString gives "name: value", e.g.
										// "Set-Cookie: sid=abc; Path=/"; skipping past ": " and
										// cutting at the first ';' stores "sid=abc". Only the
										// first Set-Cookie header is kept.
										String cookvalue = headers[0].toString();
										// 没有属性的 cookie 取到末尾
										int end = cookvalue.indexOf(";");
										GlobalParams.session = cookvalue.substring(cookvalue.indexOf(":") + 2, end < 0 ? cookvalue.length() : end);
									}
									// The dialog closes before parsing, so it is gone even if
									// parsing throws.
									PromptManager.closeProgressDialog();

									String result = responseInfo.result;
									try {
										Gson gson = new Gson();
										// If parsing throws, or yields a null entity, the
										// exception lands in the catch below and the listener gets
										// onFailure.
										CommonEntity entity = gson.fromJson(result, CommonEntity.class);
										if(entity.getCode() == 1){
										
											String timeInMillis = entity.getTimeInMillis();
											String desContent = entity.getContent();
											String pass = new JniManager().getVerificationPass();
											String content = EncodeUtils.decryptDESGBK(desContent, pass);
											// The hash covers the encrypted desContent, not the
											// decrypted text, so decrypting first does not change
											// what is checked. The string is turned into bytes
											// with the platform default charset.
											String info =timeInMillis+pass+desContent;
											String md5 = MD5Util.getMD5(info.getBytes());
											if(md5.equals(entity.getVerifyHex())){	
												// onGetData is called only when the hash matches; on
												// a mismatch or a code other than 1 the listener
												// gets no callback, only a toast.
												listener.onGetData(content, what);
											}else {
												Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
											}
										}else {
											Toast.makeText(context, "服务器验证出错了", Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										// Any parse, decrypt or hash exception reports onFailure
										// with the same `what`, so callers can tell which request
										// failed.
										listener.onFailure(what);
									}
								}
								// http 连接失败
								@Override
								public void onFailure(HttpException error, String msg) {
									PromptManager.closeProgressDialog();
									// Transport failures report onFailure before the toast.
									listener.onFailure(what);
									Toast.makeText(context, R.string.netstart_none, Toast.LENGTH_SHORT).show();
								}
							});
		}
	}

	/**
	 * Reads a reply with resCode, resMsg and resBody fields and verifies it before decrypting.
	 */
	public void getEncryptServiceData_LiuXi(RequestParams params, String url,
			final onResultListener listener, final boolean flag,
			final int what, final Context context) {
		// 判断是否有网
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
		} else {
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						// 请求开始
						@Override
						public void onStart() {
							if (flag) {
								PromptManager.showProgressDialog(context);
							}
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Header[] headers = responseInfo
									.getHeaders("set-cookie");
							if (headers != null && headers.length > 0) {
								String cookvalue = headers[0].toString();
								// 没有属性的 cookie 取到末尾
								int end = cookvalue.indexOf(";");
								GlobalParams.session = cookvalue
										.substring(
												cookvalue.indexOf(":") + 2,
												end < 0 ? cookvalue.length() : end);
							}
							PromptManager.closeProgressDialog();

							String result = responseInfo.result;
							try {
								// getString throws when a key is missing, so a reply without any
								// of these five fields goes to onFailure.
								JSONObject job = new JSONObject(result);
								String timeInMillis = job.getString("timeInMillis");
								String resBody = job.getString("resBody");
								String resCode = job.getString("resCode");
								String resMsg = job.getString("resMsg");
								String verifyHex = job.getString("verifyHex");
								// 密码
								String pass = new JniManager().getVerificationPass();
								// The field order must match the sender's: time, pass, body, code,
								// msg. A reply with resBody "" hashes as time+pass+""+"0"+msg.
								String md5HexStr = timeInMillis+pass+resBody+resCode+resMsg;
								String md5 = MD5Util.getMD5(md5HexStr.getBytes());
								if(md5.equals(verifyHex)){	
									// Only resCode "0" counts as success; any other code shows a
									// toast and calls no listener method.
									if("0".equals(resCode)){
										if(TextUtils.isEmpty(resBody)){
											// With an empty body there is nothing to decrypt, so
											// the listener gets resMsg as its data.
											listener.onGetData(resMsg, what);
										}else {
											String content = EncodeUtils.decryptDESGBK(resBody, pass);
											listener.onGetData(content, what);
										}
									}else {
										Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
								}
											
							} catch (Exception e) {
								e.printStackTrace();
								listener.onFailure(what);
							}
						}
						// http 连接失败
						@Override
						public void onFailure(HttpException error, String msg) {
							PromptManager.closeProgressDialog();
							listener.onFailure(what);
							Toast.makeText(context, R.string.netstart_none, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	/**
	 * 获取网络的数据
	 * 
	 * @param params
	 *            ： 封装的参数
	 * @param url
	 *            : 请求地址
	 */
	public void getEncryptServiceData(RequestParams params, String url,
			final onResultListener listener, final boolean flag,
			final int what, final Context context, final String message) {
		// 判断是否有网
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
		} else {
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						// 请求开始
						@Override
						public void onStart() {
							if (flag) {
								// The only difference from the six-argument overload: the progress
								// dialog shows the caller's message.
								PromptManager.showProgressDialog(context,
										message);
							}
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Header[] headers = responseInfo
									.getHeaders("set-cookie");
							if (headers != null && headers.length > 0) {
								String cookvalue = headers[0].toString();
								// 没有属性的 cookie 取到末尾
								int end = cookvalue.indexOf(";");
								GlobalParams.session = cookvalue
										.substring(
												cookvalue.indexOf(":") + 2,
												end < 0 ? cookvalue.length() : end);
							}
							PromptManager.closeProgressDialog();

							String result = responseInfo.result;
							try {
								Gson gson = new Gson();
								CommonEntity entity = gson.fromJson(result, CommonEntity.class);
								if(entity.getCode() == 1){
								
									String timeInMillis = entity.getTimeInMillis();
									String desContent = entity.getContent();
									String pass = new JniManager().getVerificationPass();
									String content = EncodeUtils.decryptDESGBK(desContent, pass);
									String info =timeInMillis+pass+desContent;
									String md5 = MD5Util.getMD5(info.getBytes());
									if(md5.equals(entity.getVerifyHex())){	
										listener.onGetData(content, what);
									}else {
										Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(context, "服务器验证出错了", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onFailure(what);
							}
						}
						// http 连接失败
						@Override
						public void onFailure(HttpException error, String msg) {
							PromptManager.closeProgressDialog();
							listener.onFailure(what);
							Toast.makeText(context, R.string.netstart_none, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 传入的参数是未编码的json的String串
	 * @param desContent
	 */
	public static RequestParams packageParams(String desContent) {
		// Builds the request side of the scheme: the same three names the replies use, signed with
		// the same pass.
		RequestParams params = new RequestParams();

		// The timestamp is read once and goes into both the hash and the timeInMillis parameter,
		// so the two always agree.
		long time = System.currentTimeMillis();

		String pass = new JniManager().getVerificationPass();
		String md5Info =time+pass+desContent;
		// For example, time 123 with desContent "{}" hashes "123"+pass+"{}". The content is sent
		// unchanged, so the hash covers exactly the text the server receives.
		String md5 = MD5Util.getMD5(md5Info.getBytes());

		// Added as query-string parameters, not as body parameters.
		params.addQueryStringParameter("content", desContent);
		params.addQueryStringParameter("timeInMillis",
				String.valueOf(time));
		params.addQueryStringParameter("verifyHex", md5);

		return params;
	}

	/**
	 * 参数是String串
	 * @param desContent
	 */
	public static ArrayList<BasicNameValuePair> packageParamsHttpClient(
			String desContent) {
		// Builds the same three signed pairs as packageParams, in the same order, for Apache
		// HttpClient. Each call reads the clock anew, so two calls give different timeInMillis and
		// verifyHex values.
		ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();

		String pass = new JniManager().getVerificationPass();
		String md5Info =time+pass+desContent;
		String md5 = MD5Util.getMD5(md5Info.getBytes());

		alist.add(new BasicNameValuePair("content", desContent));
		alist.add(new BasicNameValuePair("timeInMillis", String
				.valueOf(time)));
		alist.add(new BasicNameValuePair("verifyHex", md5));
		return alist;
	}

}
