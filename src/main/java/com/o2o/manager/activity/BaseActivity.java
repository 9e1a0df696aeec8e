/*
 * Shared base of the app's screens, built on FragmentActivity so subclasses can host support
 * fragments. It gives each screen the stored user, empty network callbacks, DES-wrapped request
 * bodies, short toasts and class-based navigation. A screen that passes itself as the
 * onResultListener of a request overrides onGetData and onFailure to receive the reply under the
 * request code it chose.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.o2o.manager.bean.Person;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity的基类：用户信息、网络回调的默认实现、提示和跳转
 */
public class BaseActivity extends FragmentActivity implements onResultListener {

	/**
	 * 已保存的用户信息，未登录时为 null
	 */
	public Person getUserInfo() {
		return SharePreferencesUtils.getUserInfo(this);
	}

	/**
	 * Empty so that screens without requests need not override it; here the reply is simply
	 * dropped.
	 */
	@Override
	public void onGetData(Object data, int where) {
	}

	@Override
	public void onFailure(int where) {
	}

	/**
	 * 将实体以content为键封装成Json字符串并进行DES加密
	 */
	protected String DESPackageEntity(Object obj) {
		// On any exception the error is printed and null is returned, so a caller can end up
		// sending a null body.
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", obj);
			String content = new Gson().toJson(map);
			String secret = new JniManager().getVerificationPass();
			result = EncodeUtils.encryptDES(content, secret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void showCustomToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showCustomToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The bundle may be null, and then the intent carries no extras; the one-argument overload
	 * relies on that.
	 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}
}
