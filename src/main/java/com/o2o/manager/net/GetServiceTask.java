/*
 * Sends HTTP GET and POST requests through one shared xUtils HttpUtils client and hands the
 * Gson-parsed result to an onResultListener. Nearly every method follows the same path: check
 * connectivity, attach the stored session cookie from GlobalParams.session, send asynchronously,
 * optionally show a progress dialog, then on success copy any new set-cookie value back into
 * GlobalParams.session and close the dialog before parsing. The overloads differ in HTTP method,
 * which Context they use for prompts, how many wrapping characters they trim from the body, and
 * whether they parse into a Class or a Type. The int what is handed to the listener so one
 * listener can tell its calls apart.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserSettingInfoResult;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.utils.NetworkUtil;
import com.o2o.manager.utils.PromptManager;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * T is the type the parsed response is handed on as; the clazz argument, of any class, decides
 * what Gson parses into. Instances hold no fields
 * of their own: the client, the session cookie and the default Context are all static. Any
 * instance can therefore be reused, and every instance shares cookies with every other.
 */
@SuppressLint("ShowToast")
public class GetServiceTask<T> {
	protected static final String TAG = "GetServiceTask";
	/**
	 * A single static client serves every instance and every request, so the settings in the
	 * static block apply app-wide.
	 */
	private static HttpUtils http = new HttpUtils();
	/**
	 * 单例http
	 */
	static {
		// Cached GET responses expire after 1000 ms. A repeat of the same GET inside one second
		// may be answered from the cache rather than the server.
		http.configCurrentHttpCacheExpiry(1000 * 1);
		// Ten seconds, in milliseconds. A slower server ends in onFailure, not onSuccess.
		http.configTimeout(10 * 1000);
		// Up to 20 requests can run at once. They all share GlobalParams.session, and whichever
		// response finishes last decides the stored cookie.
		http.configRequestThreadPoolSize(20);
	}

	public GetServiceTask() {
	}

	/**
	 * Passes 0 as what to the six-argument overload. That overload parses only bracketed bodies,
	 * or any body when clazz is UserSettingInfoResult, so other responses reach no listener call.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceData(RequestParams params, String url,final onResultListener listener,final boolean flag,final
				Class<?> clazz) {
		getServiceData(params, url, listener, flag, clazz,0);
	}


	/**
	 * Sends no RequestParams and so no cookie header. Passes 0 as what to the overload that strips
	 * the first and last character before parsing.
	 */
	public void getServiceData(String url,final onResultListener listener,final boolean flag,final Class<?> clazz) {
		getServiceData(url, listener, flag, clazz,0);
	}

	/**
	 * Passes 0 as what to the overload that parses the whole body into clazz, once it is longer
	 * than two characters.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceDataOther(RequestParams params, String url,final onResultListener listener,final boolean flag,final Class<?> clazz) {
		getServiceDataOther(params, url, listener, flag, clazz,0);
	}

	/**
	 * Uses GlobalParams.MAIN for every prompt. Unlike its sibling that takes a Context, it has no
	 * length check, so every successful body, even an empty one, goes to Gson and then to the
	 * listener.
	 */
	public void getServiceDataOther(RequestParams params, String url,final onResultListener listener,final boolean flag,
                                    final Class<?> clazz,final int what,final Type type) {
		// When offline, the user is prompted and the method returns before sending. The listener
		// then gets neither onGetData nor onFailure, so callers waiting on a callback must not
		// rely on one arriving.
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			// Sends the cookie saved from an earlier response so the server sees the same session.
			// With no saved session, no cookie header is added.
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			// Returns at once; the callbacks below run when the request finishes. They capture
			// flag, listener, clazz, what and type, which is why those parameters are final.
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// The dialog is shown only when flag is true. closeProgressDialog in onSuccess
					// and onFailure still runs either way.
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					// Only the first set-cookie header is read; any others are dropped.
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					// The dialog is closed before parsing, so it is already gone if Gson or the
					// listener throws.
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					String str=result;
					Gson gson = new Gson();//json解析
					// Default.class works as a marker meaning "use type". The caller passes a
					// Type, such as a parameterized list, that a plain Class cannot express.
					if(clazz != Default.class) {
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
					else{
						Object o = gson.fromJson(str, type);
						listener.onGetData(o,what);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Closes the dialog and tells the listener with the same what it passed in.
					// Then it shows a short toast on GlobalParams.MAIN, even when the caller
					// supplied no Context.
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}


	/**
	 * Same as the GlobalParams.MAIN variant, but uses the given Context for the network prompt and
	 * progress dialog. The failure toast still goes to GlobalParams.MAIN.
	 */
	public void getServiceDataOther(RequestParams params, String url,final onResultListener listener, final boolean flag,
									final Class<?> clazz, final int what, final Type type, final Context context) {
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Bodies of two characters or fewer, such as "[]" or "{}", are dropped without
					// any listener call. That means an empty result and a failed parse look
					// different to the caller.
					if(result.length() > 2){
						String str=result;
						Gson gson = new Gson();//json解析
						if(clazz != Default.class) {
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						else{
							Object o = gson.fromJson(str, type);
							listener.onGetData(o,what);
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * GET that drops the first and last character of the body before parsing. It is meant for a
	 * single object wrapped in brackets, and uses clazz or type as the Default marker decides.
	 */
	public void getServiceData(RequestParams params, String url,final onResultListener listener, final boolean flag,
							   final Class<?> clazz, final int what, final Type type, final Context context) {
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					String str;
					// The guard also protects the substring below. With length 2 or less,
					// result.length() - 1 would leave nothing to parse.
					if(result.length() > 2){

						// For "[{\"id\":1}]", length 10, this takes characters 1 to 8, giving
						// "{\"id\":1}". Gson then parses a single object, not an array.
						str = result.substring(1, result.length() - 1);

						Gson gson = new Gson();//json解析
						if(clazz != Default.class) {
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						else{
							Object o = gson.fromJson(str, type);
							listener.onGetData(o,what);
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * GET that parses the whole body into clazz, with no trimming and no Default or Type branch.
	 * Prompts and the dialog use GlobalParams.MAIN.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceDataOther(RequestParams params, String url,final onResultListener listener,final boolean flag,final Class<?> clazz,
			final int what) {
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Short bodies of two characters or fewer are skipped without any callback.
					if(result.length() > 2){
						String str=result;
						Gson gson = new Gson();//json解析
						T t=(T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Like getServiceDataOther, but ignores responses that contain "errMsg".
	 */
	@SuppressWarnings("unchecked")
	public void getServiceDataOther1(RequestParams params, String url,final onResultListener listener,final boolean flag,final Class<?> clazz,
								 final int what) {
		// The errMsg test is a plain substring match on the raw body. A response that only
		// mentions "errMsg" inside some value is dropped too, and nothing tells the listener it
		// was dropped.
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Both conditions must hold for the listener to be called. Otherwise the
					// request ends silently after the dialog closes.
					if(result.length() > 2&&!result.contains("errMsg")){
						String str=result;
						Gson gson = new Gson();//json解析
						T t=(T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	public void getServiceDataOther(String url, final onResultListener listener, final boolean flag, final Class<?> clazz
									) {
		// Passes 0 as what to the overload below, which sends no parameters.
		getServiceDataOther(url, listener, flag, clazz,0);
	}

	/**
	 * With no RequestParams there is no way to set a cookie header here, so the server sees no
	 * stored session. The set-cookie it returns is still saved for later calls.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceDataOther(String url, final onResultListener listener, final boolean flag, final Class<?> clazz,
			final int what) {
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else {
			// The params-free send overload; the URL must already carry any query string.
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (flag) {
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if (headers != null && headers.length > 0) {
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;

					// Bodies of two characters or fewer produce no callback. Longer bodies are
					// parsed whole into clazz.
					if (result.length() > 2) {
						String str = result;
						Gson gson = new Gson();//json解析
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t, what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN, R.string.netstart_none,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * GET whose result depends on the body shape and on clazz. A body starting with "[" has its
	 * outer brackets stripped and is parsed as one object. Otherwise, when clazz is
	 * UserSettingInfoResult, or a supertype of it, the untrimmed body is parsed.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceData(RequestParams params, String url,final onResultListener listener,final boolean flag,final Class<?> clazz,
						   final int what) {
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						// Only the first and last character are removed. An array of several
						// elements becomes a comma-joined list of objects, not a single object.
						if(result.startsWith("[")){
							String str = result.substring(1, result.length() - 1);

							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						// The second check runs only for unbracketed bodies, so onGetData is
						// reached at most once, while an unbracketed body of any other class
						// reaches it never.
						else if(clazz.isAssignableFrom(UserSettingInfoResult.class)){
							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(result, clazz);
							listener.onGetData(t,what);
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Same parsing rules as getServiceDataChangeLogin. Neither attaches GlobalParams.session, so
	 * the request starts without the stored cookie, and the set-cookie in the reply replaces it.
	 */
	public void getServiceDataChangeLogin2(RequestParams params, String url,final onResultListener listener,final boolean flag,
										  final Class<?> clazz,
					final int what,final Context context) {
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			// params is sent without a cookie header even when a session is stored.
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						if(result.startsWith("[")){
							String str = result.substring(1, result.length() - 1);

							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						// Parses the untrimmed body because this type is read as a whole object,
						// not unwrapped from brackets.
						else if(clazz.isAssignableFrom(UserSettingInfoResult.class)){
							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(result, clazz);
							listener.onGetData(t,what);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					// The failure toast uses the given Context rather than GlobalParams.MAIN.
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Its body matches getServiceDataChangeLogin2 line for line, so a change to either one's
	 * parsing or cookie handling must be made in both.
	 */
	public void getServiceDataChangeLogin(RequestParams params, String url,final onResultListener listener,final boolean flag,
										  final Class<?> clazz,
					final int what,final Context context) {
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			// No cookie header is attached before sending.
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
					    // Only bodies that start with "[" are unwrapped here.
					    if(result.startsWith("[")){
                            String str = result.substring(1, result.length() - 1);

                            Gson gson = new Gson();//json解析
                            T t = (T) gson.fromJson(str, clazz);
                            listener.onGetData(t,what);
                        }
						else if(clazz.isAssignableFrom(UserSettingInfoResult.class)){
							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(result, clazz);
							listener.onGetData(t,what);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * No connectivity check, no progress dialog and no toast; flag is accepted but never read.
	 * Failures are reported only through listener.onFailure(what). It still sends and refreshes
	 * the session cookie.
	 */
	public void getServiceDataNoTip(RequestParams params, String url,final onResultListener listener,final boolean flag,final Class<?> clazz,
								 final int what) {
		if(!TextUtils.isEmpty(GlobalParams.session)){
			params.setHeader("cookie", GlobalParams.session);
		}
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//设置session
				Header[] headers = responseInfo.getHeaders("set-cookie");
				if(headers!=null&&headers.length>0){
					String cookvalue = headers[0].toString();
					GlobalParams.session = sessionOf(cookvalue);
				}
				// Runs even though this method never opens a dialog, so it can close one opened by
				// another request still in flight.
				PromptManager.closeProgressDialog();
				String result = responseInfo.result;
				if(result.length() > 2){
					// Drops the first and last character without checking which characters they
					// are. For example, "[{...}]" becomes "{...}".
					String str = result.substring(1, result.length() - 1);

					Gson gson = new Gson();//json解析
					T t = (T) gson.fromJson(str, clazz);
					listener.onGetData(t,what);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure is reported only to the listener; the user sees nothing.
				listener.onFailure(what);
			}
		});
	}

	/**
	 * Strips the first and last character of the response before parsing it.
	 */
	public void getServiceData(RequestParams params, String url,final onResultListener listener, final boolean flag,
							   final Class<?> clazz, final int what, final Context context) {
		// GET with the Context used for the network prompt, the dialog and the failure toast. The
		// body has its first and last character removed before parsing into clazz.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Bodies of two characters or fewer are skipped without any callback.
					if(result.length() > 2){
						String str = result.substring(1, result.length() - 1);

						Gson gson = new Gson();//json解析
						T t=(T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					// The toast comes before onFailure here, while most siblings call onFailure
					// first. The listener runs after the message is queued.
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
					listener.onFailure(what);
				}
			});
		}
	}

	/**
	 * GET without RequestParams, so no cookie is sent. The body is trimmed by one character at
	 * each end and parsed into clazz.
	 */
	@SuppressWarnings("unchecked")
	public void getServiceData(String url,final onResultListener listener,final boolean flag,final Class<?> clazz,final
									   int what) {

		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else {
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (flag) {
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						// For "[{\"a\":2}]", length 9, characters 1 to 7 remain: "{\"a\":2}".
						String str = result.substring(1, result.length() - 1);

						Gson gson = new Gson();//json解析
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}


	/**
	 * POST request; strips the first two and last two characters of the response before parsing it.
	 */
	public void getServiceData1(RequestParams params, String url,final onResultListener listener, final boolean flag,
							   final Class<?> clazz, final int what) {
		// The guard below allows bodies of length 3 and 4. substring(2, length - 2) then gives ""
		// for length 4, and throws for length 3 because the end index falls below the start index.
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			// POST, so params travel in the request body and are not appended to the URL.
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
								  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						// For a body of length 12, this keeps characters 2 to 9. Two characters
						// are removed from each end, one more than in the one-character overloads.
						String str = result.substring(2, result.length() - 2);

						Gson gson = new Gson();//json解析
						T t=(T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * POST request; strips the first and last character of the response before parsing it.
	 */
	public void getServiceData4Post(RequestParams params, String url,final onResultListener listener,final boolean flag,final
	Class<?> clazz) {
		// Passes 0 as what to the overload below.
		getServiceData4Post(params, url, listener, flag, clazz, 0);
	}
	public void getServiceData4Post(RequestParams params, String url,final onResultListener listener,final boolean flag,final
											Class<?> clazz,final int what) {

		// Uses GlobalParams.MAIN for every prompt. Apart from the HTTP method, the success path
		// matches the one-character-trimming GET overloads.
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else {
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (flag) {
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						// Drops one character from each end, so a body like "[{...}]" is parsed as
						// a single object.
						String str = result.substring(1, result.length() - 1);

						Gson gson = new Gson();//json解析
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					// The listener receives the what the caller passed, so callers can use it
					// to route failures.
					listener.onFailure(what);
					int exceptionCode = error.getExceptionCode();
					String msgg = error.getMessage();
					// Writes the xUtils exception code and message to standard output. No other
					// part of the method reads them.
					System.out.println("exceptionCode--:"+exceptionCode);
					System.out.println("msgg--:"+msgg);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * POST request; strips the first and last character of the response before parsing it.
	 */
	public void getServiceData4Post(RequestParams params, String url,final onResultListener listener,final boolean flag,final
									Class<?> clazz,final int what,final Context context) {

		// Same as the GlobalParams.MAIN POST overload, but prompts, dialog and toast use the given
		// Context.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else {
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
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
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if(result.length() > 2){
						String str = result.substring(1, result.length() - 1);

						Gson gson = new Gson();//json解析
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t,what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					// onFailure gets the caller's what here.
					listener.onFailure(what);
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * Despite the name, sends a GET request; parses the whole response.
	 */
	public void getServiceDataOtherPost(RequestParams params,final String url,final onResultListener listener,final boolean
 flag,
					final Class<?> clazz,final int what,final Type type,final Context context) {
		// Uses the Context for the network prompt and the dialog, but GlobalParams.MAIN for the
		// failure toast. Like the other Type-aware methods, Default.class as clazz switches
		// parsing to type.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Bodies of two characters or fewer are dropped without a callback.
					if(result.length() > 2){
						String str=result;
						Gson gson = new Gson();//json解析
						// With Default.class as clazz, the body is parsed with the supplied Type,
						// so type must not be null in that case.
						if(clazz != Default.class) {
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						else{
							Object o = gson.fromJson(str, type);
							listener.onGetData(o,what);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}


	/**
	 * POST request; parses the whole response.
	 */
	public void getServiceDataPost(RequestParams params, String url, final onResultListener listener, final boolean flag, final
	Class<?> clazz, final int what, final Context context) {

		// POST that parses the untrimmed body into clazz once it is longer than two characters.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else {
			if (!TextUtils.isEmpty(GlobalParams.session)) {
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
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
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if (headers != null && headers.length > 0) {
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					if (result.length() > 2) {
						String str = result;

						Gson gson = new Gson();//json解析
						T t = (T) gson.fromJson(str, clazz);
						listener.onGetData(t, what);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					// Reports failure with the caller's what.
					listener.onFailure(what);
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();

				}
			});
		}
	}
	/**
	 * Passes the raw response to the listener, which does the parsing.
	 */
	public void getServiceData4PostParse(RequestParams params, String url,final onResultListener listener,final boolean flag,
	 final int what,final Context context) {
		// POST that does no length check and no Gson step: every successful body, empty or not,
		// goes to onGetData as a String.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){

				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Exceptions thrown by the listener while it parses the String are printed and
					// swallowed here. The request therefore ends quietly rather than failing
					// inside the xUtils callback.
					try {
						listener.onGetData(result,what);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					// onFailure gets the caller's what.
					listener.onFailure(what);
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}


	/**
	 * POST request; unwraps array responses, or parses the whole response for UserSettingInfoResult.
	 */
	public void getServiceDataThroughPost(RequestParams params, String url,final onResultListener listener,final boolean flag,
			final Class<?> clazz) {
		// Passes 0 as what to the overload below.
		getServiceDataThroughPost(params, url, listener, flag, clazz,0);
	}
	
	/**
	 * POST version of the six-argument getServiceData. It unwraps bracketed bodies, and otherwise
	 * parses the whole body when clazz is UserSettingInfoResult or a supertype, so at most one
	 * branch fires for one response.
	 */
	public void getServiceDataThroughPost(RequestParams params, String url,final onResultListener listener,final boolean flag,
			final Class<?> clazz,final int what) {
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			return;
		} else{
			if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onLoading(long total, long current,
								  boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}
					PromptManager.closeProgressDialog();
					String result = responseInfo.result;
					// Short bodies of two characters or fewer skip both branches below without a
					// callback.
					if(result.length() > 2){
						if(result.startsWith("[")){
							String str = result.substring(1, result.length() - 1);

							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(str, clazz);
							listener.onGetData(t,what);
						}
						else if(clazz.isAssignableFrom(UserSettingInfoResult.class)){
							Gson gson = new Gson();//json解析
							T t = (T) gson.fromJson(result, clazz);
							listener.onGetData(t,what);
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(GlobalParams.MAIN,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Passes the raw response to the listener; clears the list dialog on success.
	 */
	public void getServiceData4PostParseWithDialog(RequestParams params, String url,final onResultListener listener,final boolean flag,
			 final int what,final Context context) {
		// Same request path as getServiceData4PostParse, but on success it calls
		// PromptManager.clearListDialog1 instead of closeProgressDialog. Failure still calls
		// closeProgressDialog.
		if (!NetworkUtil.checkNetwork(context)) {
			  PromptManager.showNoNetWork(context);  
	            return;  
        } else{
        	if(!TextUtils.isEmpty(GlobalParams.session)){
				params.setHeader("cookie", GlobalParams.session);
			}
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if(flag){
						PromptManager.showProgressDialog(context);
					}
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//设置session
					Header[] headers = responseInfo.getHeaders("set-cookie");
					if(headers!=null&&headers.length>0){
						String cookvalue = headers[0].toString();
						GlobalParams.session = sessionOf(cookvalue);
					}


					// This is the only dialog call on the success path.
					PromptManager.clearListDialog1();
					String result = responseInfo.result;

					// As in getServiceData4PostParse, the raw String goes to the listener, and any
					// exception the listener throws is printed and not passed on.
					try {
						listener.onGetData(result,what);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					PromptManager.closeProgressDialog();
					listener.onFailure(what);
					Toast.makeText(context,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			});
        }
	}

	/**
	 * Keeps the text after the colon and its following space, up to the first semicolon or, when
	 * there is none, the end. For "Set-Cookie: SID=abc; Path=/" this gives "SID=abc", which later
	 * calls send as the cookie header.
	 */
	private static String sessionOf(String cookvalue) {
		int end = cookvalue.indexOf(";");
		return cookvalue.substring(cookvalue.indexOf(":") + 2, end < 0 ? cookvalue.length() : end);
	}
}
