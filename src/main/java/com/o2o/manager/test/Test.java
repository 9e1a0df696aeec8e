/*
 * Exercises the app's HTTP endpoints by hand: each test builds a request that carries its data in
 * headers, sends it through the asynchronous xUtils client, a plain HttpURLConnection or the app's
 * GetServiceTask wrapper, and prints or logs whatever comes back. No test asserts anything, so a
 * test passes unless an exception escapes it, and the callback-based tests can finish before any
 * response arrives.
 */
package com.o2o.manager.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.o2o.manager.bean.response.UserSMSResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description:App测试类
 */

public class Test extends AndroidTestCase {

	protected static final String TAG = "Test";
	
	/**
	 * Sends the verification code and phone number as request headers, not as query parameters;
	 * xUtils send is asynchronous, so this method returns once the request is queued and the
	 * outcome appears only in the log.
	 */
	public void testHttpGet() {
		RequestParams params = new RequestParams();
		params.addHeader("identifyCode","484891");
		params.addHeader("telepone","13800000000");
		HttpUtils http = new HttpUtils();
		System.out.println("1111111111111111111111111111111");
		http.send(HttpRequest.HttpMethod.GET, "http://192.168.19.13:8080/otos/userVo/UserSmsVerify", params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onStart() {
		        	System.out.println("111");
		        }

		        @Override
		        public void onLoading(long total, long current, boolean isUploading) {
		        }

		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	// result is the response body as a String because the callback is typed
		        	// RequestCallBack<String>.
		        	Log.i(TAG, responseInfo.result);
		        }


				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i(TAG, "failure");					
				}


		    });
		}
	
	/**
	 * Performs a similar request synchronously, buffering the whole body in memory in 1 KB chunks
	 * and printing it only for status 200; any other status is silently ignored.
	 */
	public void test1(){
		
		try { 
			URL url1;     
			
			    url1 = new URL("https://www.shop.example/otos/userVo/UserSms");  
			
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();  
			//设置连接方式和连接超时时间
			conn.setRequestMethod("GET");  
			conn.setRequestProperty("telepone", "13800000000");
			// Only the connect timeout is set; the read timeout stays at the HttpURLConnection
			// default.
			conn.setConnectTimeout(5000);  
			//连接成功code等于等于200
			try {
				// getResponseCode triggers the actual connection, and any IOException it throws is
				// caught below and only printed, so network errors never fail this test.
				if (conn.getResponseCode() == 200) {  
					InputStream is = conn.getInputStream(); 
					try {
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buf = new byte[1024];
						int len;
						while ((len = is.read(buf)) != -1) {
							bos.write(buf, 0, len);
						}
						// toString decodes the collected bytes with the platform default charset.
						String str = bos.toString(); 
						System.out.println(str);
					} finally {
						is.close();
					}
				}
			} finally {
				// The nested finally blocks close the stream before disconnecting, and disconnect
				// still runs when the status check throws.
				conn.disconnect();
			}
		} 
		catch (Exception e) {  
			e.printStackTrace();
		}
	}
	
	/**
	 * Hands the result class to GetServiceTask so the listener can cast obj back to
	 * UserSMSResponse; that cast must match the class passed as the last argument.
	 */
	public void test2(){
		RequestParams params = new RequestParams();
		params.addHeader("telepone","13800000000");
		String url = "http://192.168.19.13:8080/otos/userVo/UserSms";

		onResultListener listener = new onResultListener() {
			
			@Override
			public void onGetData(Object obj, int what) {
				
				UserSMSResponse content=(UserSMSResponse) obj;
				System.out.println(content.getMsg());
			}
			
			@Override
			public void onFailure(int what) {
				
			}
		};
		new GetServiceTask<UserSMSResponse>().getServiceData(params, url, listener, false,UserSMSResponse.class);
	}
	
	
	public void test3(){
		getContactPhone();
	}
	
	
	/**
	 * Sends a comma-separated list of numbers in a single header through the POST variant of
	 * GetServiceTask, again expecting a UserSMSResponse in the listener.
	 */
	private void getContactPhone(){

		RequestParams params = new RequestParams();
		params.addHeader("phoneNumList","13800000000,13900000000");
		String url = "http://192.168.19.13:8080/otos/AddressList/AddrFriends";
		onResultListener listener = new onResultListener() {
			
			@Override
			public void onGetData(Object obj, int what) {
				
				UserSMSResponse content=(UserSMSResponse) obj;
				System.out.println(content.getMsg());
			}
			
			@Override
			public void onFailure(int what) {
				
			}
		};		
		new GetServiceTask<UserSMSResponse>().getServiceData4Post(params, url, listener, false,UserSMSResponse.class);
		
	}
}
