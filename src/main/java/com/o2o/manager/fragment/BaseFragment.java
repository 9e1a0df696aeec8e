/*
 * Base class for the pages of the main screen's middle area. Its no-op onGetData and onFailure let
 * a page that makes no requests skip both callbacks. A page that does make requests overrides
 * onGetData, checks its own where code and then calls super. getUserInfo rebuilds the logged-in
 * user from the JSON in preferences. onViewCreated stretches whatever view the page returns, and
 * setToMatch covers pages built without a parent layout. Request bodies are wrapped under
 * "content" by entity2Json, and DESPackageEntity encrypts that JSON with the key from JniManager.
 */
package com.o2o.manager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面中间区域页面的基类。UIManager 用无参构造创建页面，TitleManager 把标题栏左右的点击交给
 * leftClick/rightClick，getSimpleId 决定标题栏的内容。
 */
public abstract class BaseFragment extends Fragment implements onResultListener {

	/**
	 * Android also recreates fragments through a public no-argument constructor when it restores
	 * state, so every subclass must keep one.
	 */
	public BaseFragment() {
	}

	/** 标题栏左侧点击 */
	public abstract void leftClick();

	/** 标题栏右侧点击 */
	public abstract void rightClick();

	/** 页面编号，对应 TitleManager 中的标题 */
	public abstract int getSimpleId();

	/** 所在的 Activity（support-v4 r7 的 Fragment 没有 getContext） */
	public Context getContext() {
		// getActivity is null before the page is attached and after it is detached, so every
		// helper below that takes this context only works while the page is attached.
		return getActivity();
	}

	/**
	 * Empty so that subclasses can call super after handling their own where codes, as
	 * HomeFragment and FriendDynamicCommentFragment do.
	 */
	@Override
	public void onGetData(Object data, int where) {
	}

	/**
	 * By default a failed request is dropped silently and the page stays as it was.
	 */
	@Override
	public void onFailure(int where) {
	}

	/**
	 * 获取到用户信息 需要将信息进行json解析成UserInfo对象
	 */
	public UserInfo getUserInfo() {
		// A missing key gives the default "", so a user who never logged in yields null; callers
		// that call getUserid on the result directly rely on login having stored it.
		String userStr = SharePreferencesUtils.getUserInfoSp(getContext()).getString("userInfo", "");
		UserInfo userInfo = null;
		if (!TextUtils.isEmpty(userStr)) {
			// Each call parses anew and returns a fresh object, so changing the returned UserInfo
			// does not change what is stored.
			userInfo = new Gson().fromJson(userStr, UserInfo.class);
		}
		return userInfo;
	}

	/**
	 * 页面已放进容器（view 是 support 库包在页面外的一层）：填满它。不带父布局加载的页面在
	 * o2o_tab_middle 里否则只得到 WRAP_CONTENT。
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Params are null while the view has no parent; in that case nothing is stretched.
		if (params != null) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		// 与 Activity 共用的布局自带返回栏 iv_left；主界面标题栏已有返回，页面里的这一栏不显示
		View back = view.findViewById(R.id.iv_left);
		// findViewById searches the whole subtree, so this hides a shared layout's iv_left
		// wherever it sits.
		if (back != null) {
			back.setVisibility(View.GONE);
		}
	}

	/** 让不带父布局加载的页面填满容器 */
	protected void setToMatch(View view) {
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected void showCustomToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	protected void showCustomToast(int resId) {
		Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 确认对话框：两个按钮各自执行自己的 listener
	 */
	protected void showAlertDialog(String title, String message, String positive,
			DialogInterface.OnClickListener listener,
		String negative, DialogInterface.OnClickListener negativeListener) {
		// A button whose listener is null still closes the dialog, because AlertDialog dismisses
		// on any button click.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		if (title != null)
			builder.setTitle(title);
		if (message != null)
			builder.setMessage(message);
		builder.setPositiveButton(positive, listener);
		builder.setNegativeButton(negative, negativeListener);
		builder.show();
	}

	/**
	 * 对实体对象封装并进行DES加密
	 */
	protected String DESPackageEntity(Object obj) {
		// Stays null if building the JSON or encrypting throws, so callers must handle a null
		// result.
		String result = null;
		try {
			String content = entity2Json(obj);
			String secret = new JniManager().getVerificationPass();
			result = EncodeUtils.encryptDES(content, secret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将实体以content为键封装并转换成Json字符串
	 */
	protected String entity2Json(Object obj) {
		// For an entity with name = "x", this gives {"content":{"name":"x"}}; Gson leaves out
		// fields that are null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", obj);
		return new Gson().toJson(map);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getContext(), cls);
		// A null bundle adds no extras.
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}
}
