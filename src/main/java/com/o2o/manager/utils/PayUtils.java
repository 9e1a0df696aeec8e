/*
 * Requests a payment order from the server and checks it before handing it on. startPay POSTs the
 * caller's params and shows a progress dialog while waiting. It parses the JSON reply into
 * CommonEntity and, when code is 1, decrypts the content with DES using the password from native
 * code. It then recomputes an MD5 over timestamp, password and the still-encrypted content and
 * calls the listener only if the result matches verifyHex. sendNotify posts a payment result to a
 * given URL and ignores the answer.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.o2o.manager.R;
import com.o2o.manager.entity.CommonEntity;

public class PayUtils {
	public static final String URL_GET_ORDER = "https://www.shop.example/otos/virtualPay/virtualPayRequest";
	public static final String URL_NOTIFACTION = "https://www.shop.example/otos/virtualPay/appTradeResult";
	public static final String URL_RED_BEAN_NOTIFACTION = "https://www.shop.example/otos/virtualPay/redEnvelopAppTradeResult";

	/**
	 * @param context
	 * @param params
	 *            请求参数
	 * @param listner
	 *            监听
	 * @param message
	 *            dialog 提示消息
	 */
	public static void startPay(final Context context, RequestParams params, final OnPayListener listner,
			final String message) {
		HttpUtils http = new HttpUtils();
		// 设置缓存时间 (不对POST请求作用)
		http.configCurrentHttpCacheExpiry(1000);
		// 设置请求超时
		http.configTimeout(10000);

		http.send(HttpRequest.HttpMethod.POST, URL_GET_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				PromptManager.showProgressDialog(context, message);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed first, so it is gone on every path through onSuccess,
				// including parse failures.
				PromptManager.closeProgressDialog();
				String result = responseInfo.result;
				try {
					Gson gson = new Gson();
					CommonEntity entity = gson.fromJson(result, CommonEntity.class);
					if (entity.getCode() == 1) {
						String timeInMillis = entity.getTimeInMillis();
						String desContent = entity.getContent();
						String pass = new JniManager().getVerificationPass();
						// Decryption uses the same native password that is fed into the checksum
						// below; a wrong password fails both steps.
						String content = EncodeUtils.decryptDESGBK(desContent, pass);
						System.out.println("content" + content);
						// The checksum input is plain concatenation, for example "T" + "P" + "C"
						// gives "TPC", and getBytes uses the default charset, so the server must
						// hash the same bytes.
						String info = timeInMillis + pass + desContent;
						String strMd5 = MD5Util.getMD5(info.getBytes());
						// equals is case-sensitive, so the hex case produced by getMD5 must match
						// the server's verifyHex.
						if (strMd5.equals(entity.getVerifyHex())) {
							listner.onSuccess(content);
						} else {
							Toast.makeText(context, "客户端验证出错了", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "服务器验证出错了", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "服务器验证出错了", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PromptManager.closeProgressDialog();
				// Transport failures show the no-network string resource instead of a server
				// message.
				Toast.makeText(context, R.string.netstart_none, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 支付完成后向服务器发送支付是否成功的通知
	 * 
	 * @param params
	 */
	public static void sendNotify(RequestParams params, String strUrl) {
		// Fire-and-forget: every callback is empty, so a failed notification is neither retried
		// nor reported.
		HttpUtils http = new HttpUtils();
		// 设置缓存时间 (不对POST请求作用)
		http.configCurrentHttpCacheExpiry(1000);
		// 设置请求超时
		http.configTimeout(10000);

		http.send(HttpRequest.HttpMethod.POST, strUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * 支付结果监听
	 */
	public static interface OnPayListener {

		/**
		 * 支付成功
		 */
		void onSuccess(String content);
	}

}
