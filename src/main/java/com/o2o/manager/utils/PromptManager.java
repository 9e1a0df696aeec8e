/*
 * Static helpers that show progress dialogs, alert dialogs, toasts and a full-screen popup, and
 * that ask the server whether the signed-in user has a bound manager before opening a chat. Each
 * progress dialog is stored as the current one in dialog and also added to list_dialog, so
 * closeProgressDialog closes only the latest while the clear methods dismiss them all. The popup
 * builders keep their window in a shared static field that is reset to null on dismiss, and
 * connectManager checks that field before building another. All state is static and shared by
 * every caller.
 */
package com.o2o.manager.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.QueryManagerActivity;
import com.o2o.manager.bean.BindMessage;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.service.FriendDynamicService;

import java.util.ArrayList;
import java.util.List;

public class PromptManager {

	/**
	 * Most recently created progress dialog; each show call replaces it, so closeProgressDialog
	 * can only reach the latest one.
	 */
	private static ProgressDialog dialog;

	/**
	 * Set true by every show call and false only when closeProgressDialog or clearListDialog1
	 * dismisses a dialog; isShow() returns it.
	 */
	private static boolean flag;

	private static final boolean isShow = true;

	/**
	 * Current popup built by makePopupWindow or makePopupWindow1; its dismiss listener sets it
	 * back to null, which connectManager reads to avoid stacking popups.
	 */
	private static PopupWindow window;

	/**
	 * 显示加载进度框
	 */
	public static void showProgressDialog(Context context) {
		// A new dialog is made on every call, so two calls in a row leave two dialogs on screen,
		// both recorded in list_dialog.
		dialog = new ProgressDialog(context);
		list_dialog.add(dialog);
		dialog.setMessage("数据加载中,请稍后…");
		// The back key cannot cancel it, but a touch outside can; such a dismissal bypasses
		// closeProgressDialog and leaves flag true.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		flag = true;
	}

	/**
	 * 显示带指定消息的加载进度框
	 */
	public static void showProgressDialog(Context context, String message) {
		// Same steps as the one-argument overload, only with the caller's message.
		dialog = new ProgressDialog(context);
		list_dialog.add(dialog);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		flag = true;
	}

	public static void closeProgressDialog() {
		// Does nothing when no dialog was shown or the latest was already dismissed, for example
		// by an outside touch, and then flag keeps its value.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			flag = false;
		}
	}

	public static boolean isShow() {
		return flag;
	}

	/**
	 * Every dialog shown since the last clear; closeProgressDialog never removes entries, only the
	 * two clear methods empty it.
	 */
	private static List<ProgressDialog> list_dialog = new ArrayList<ProgressDialog>();

	/**
	 * Dismisses every recorded dialog, shown or not, and empties the list, but leaves flag as it
	 * was.
	 */
	public static void clearListDialog() {
		for (ProgressDialog dialog : list_dialog) {
			dialog.dismiss();
		}
		list_dialog.clear();
	}

	/**
	 * 当前无网络，提示
	 */
	public static void showNoNetWork(Context context) {
		// The negative button has no listener, so pressing it just closes the alert.
		new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle(R.string.app_name).setMessage("当前无网络")
				.setNegativeButton("知道了", null).show();
	}

	/**
	 * 退出
	 */
	public static void showExitSystem(final Context context) {
		new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle(R.string.app_name).setMessage("是否退出应用")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stops the background service, then reports the logout with the local
						// user id, then kills this process; anything placed after killProcess
						// would not run.
						Intent intnt = new Intent(context,
								FriendDynamicService.class);
						context.stopService(intnt);
						// 发送退出消息和退出人的userid
						CommonUtil
								.exitLogin(context, String.valueOf(GlobalParams.localUserid));
						android.os.Process
								.killProcess(android.os.Process.myPid());

					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 提示用户一些错误
	 * 
	 * @param context
	 */
	public static void showErrorDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setIcon(R.drawable.icon)
				.setTitle(R.string.app_name).setMessage(msg)
				.setNegativeButton(context.getString(R.string.is_positive), null)
				.show();
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出Toast消息
	 * 
	 * @param msgResId
	 */
	public static void showToast(Context context, int msgResId) {
		Toast.makeText(context, msgResId, Toast.LENGTH_LONG).show();
	}

	public static void showToastTest(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出popupWindow，点击确定进入客户经理查询
	 * 
	 * @param context
	 * @return
	 */
	public static PopupWindow makePopupWindow(final Context context) {
		// Passing false makes the confirm button open the manager query screen.
		return PromptManager.makePopupWindow(context, false);
	}

	/**
	 * 弹出popupWindow
	 * 
	 * @param context
	 * @param flag
	 *            为true时只提示该界面没有此功能，为false时进入客户经理查询
	 * @return
	 */
	public static PopupWindow makePopupWindow(final Context context, boolean flag) {
		// The shared field is assigned first because the click and dismiss listeners below read it
		// to dismiss or reset the window.
		window = new PopupWindow(context);

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.o2o_draw_money_pop, null);

		// 下面是两个popupWindow的按钮
		window.setContentView(contentView);
		final View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		final View tv_query_manager = contentView
				.findViewById(R.id.tv_query_manager);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// 点击确定按钮
		tv_query_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// This flag is the method parameter, which hides the static field of the same
				// name.
				if (flag) {
					Toast.makeText(context, "该界面还没有此功能，请转入首页，客户经理查询", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, QueryManagerActivity.class);
					context.startActivity(intent);
				}
			}
		});
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the field lets the next connectManager call build a new popup.
				window = null;
			}
		});
		// Size is taken from the values stored in GlobalParams for the window.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// 设置mPopupWindow背景为透明
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		// Focusable plus outside-touchable lets outside taps and the back key dismiss the popup,
		// which also runs the listener above.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;
	}

	/**
	 * 判断是否已经绑定客户经理
	 * 
	 * @param context
	 * @param view
	 */
	public static void connectManager(final Context context, final View view) {
		PromptManager.connectManager(context, view, false);
	}

	/**
	 * 判断是否已经绑定客户经理，已绑定则进入聊天界面
	 * 
	 * @param context
	 * @param view
	 * @param flag
	 *            未绑定时弹框的行为，见makePopupWindow
	 */
	public static void connectManager(final Context context, final View view,
			final boolean flag) {
		// With no network an alert is shown and no request is sent.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
		} else {

			// The user id and bank id are both read from the stored user info of this context.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId",
					String.valueOf(SharePreferencesUtils.getUserInfo(context)
							.getUserid()));
			params.addQueryStringParameter("bankid",
					String.valueOf(SharePreferencesUtils.getUserInfo(context)
							.getBANKDISTINGUISHID()));
			// The result arrives in onGetData; a non-empty errMsg is read as no manager bound,
			// otherwise the first default manager is used.
			new GetServiceTask<BindMessage>().getServiceData(params,
					"https://service.example/otos/oto/inter/bindingCustomerManager",
					new onResultListener<BindMessage>() {
						@Override
						public void onGetData(BindMessage result, int what) {
							if (!TextUtils.isEmpty(result.getErrMsg())) {// 说明未绑定
								// window的判断是为了只展示一个并且防崩溃。
								if (window == null) {
									PopupWindow popupWindow = PromptManager
											.makePopupWindow(context, flag);
									popupWindow.showAtLocation(view,
											Gravity.CENTER, 0, 0);
								}
							} else {
								// 如果绑定就自动进入当前客户经理的聊天界面。
								Intent intent = new Intent(context,
										ChatMessageActivity.class);
								// Id, name and head image all come from element 0 of the default
								// manager list.
								intent.putExtra("friendId", (result
										.getDefaultManger().get(0).getUserid()));
								intent.putExtra("friendName", (result
										.getDefaultManger().get(0).getRelname()));
								intent.putExtra("headImg", (result
										.getDefaultManger().get(0)
										.getHeadimage()));
								context.startActivity(intent);
							}
						}

						@Override
						public void onFailure(int what) {
							// The failure toast uses GlobalParams.MAIN as its context rather than
							// the context passed in.
							Toast.makeText(GlobalParams.MAIN,
									R.string.netstart_none, Toast.LENGTH_SHORT)
									.show();
						}
					}, true, BindMessage.class, 0, context);

		}
	}

	/**
	 * 判断是否已经绑定客户经理，未绑定时弹出无权限提示窗体
	 * 
	 * @param context
	 * @param view
	 */
	public static void connectManager1(final Context context, final View view,
			final boolean flag) {
		// Same request and bound-user path as connectManager; only the unbound case differs,
		// showing makePopupWindow1 instead.
		if (!NetworkUtil.checkNetwork(context)) {
			PromptManager.showNoNetWork(context);
		} else {

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId",
					String.valueOf(SharePreferencesUtils.getUserInfo(context)
							.getUserid()));
			params.addQueryStringParameter("bankid",
					String.valueOf(SharePreferencesUtils.getUserInfo(context)
							.getBANKDISTINGUISHID()));
			new GetServiceTask<BindMessage>().getServiceData(params,
					"https://service.example/otos/oto/inter/bindingCustomerManager",
					new onResultListener<BindMessage>() {
						@Override
						public void onGetData(BindMessage result, int what) {
							if (!TextUtils.isEmpty(result.getErrMsg())) {// 说明未绑定
								// window的判断是为了只展示一个并且防崩溃。
								if (window == null) {
									// The flag argument is accepted by makePopupWindow1 but its
									// body never reads it.
									PopupWindow popupWindow = PromptManager
											.makePopupWindow1(context, flag);
									popupWindow.showAtLocation(view,
											Gravity.CENTER, 0, 0);
								}
							} else {
								// 如果绑定就自动进入当前客户经理的聊天界面。
								Intent intent = new Intent(context,
										ChatMessageActivity.class);
								intent.putExtra("friendId", (result
										.getDefaultManger().get(0).getUserid()));
								intent.putExtra("friendName", (result
										.getDefaultManger().get(0).getRelname()));
								intent.putExtra("headImg", (result
										.getDefaultManger().get(0)
										.getHeadimage()));
								context.startActivity(intent);
							}
						}

						@Override
						public void onFailure(int what) {
							Toast.makeText(GlobalParams.MAIN,
									R.string.netstart_none, Toast.LENGTH_SHORT)
									.show();
						}
					}, true, BindMessage.class, 0, context);

		}
	}

	/**
	 * 弹出无权限提示窗体。
	 * @param context
	 * @param flag
	 * @return
	 */
	public static PopupWindow makePopupWindow1(final Context context,
			boolean flag) {
		// Writes the same shared field as makePopupWindow, so the two builders share the one-popup
		// check in connectManager.
		window = new PopupWindow(context);

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.o2o_draw_money_pop1, null);

		window.setContentView(contentView);
		final View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		// This layout has only a cancel button wired; tapping it dismisses the popup and resets
		// the field.
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				window = null;
			}
		});
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// 设置mPopupWindow背景为透明
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;
	}

	public static void showBackDialog(final Context context) {
	}

	/**
	 * 提交用户信息和购买类型
	 */
	public static void collectPayCount(final Context context, String type) {
		// Sends user id, name, bank id and buy type without checking the network first.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid",
				String.valueOf(SharePreferencesUtils.getUserInfo(context)
						.getUserid()));
		params.addQueryStringParameter("userName",
				String.valueOf(SharePreferencesUtils.getUserInfo(context)
						.getRelname()));
		params.addQueryStringParameter("bankId",
				String.valueOf(SharePreferencesUtils.getUserInfo(context)
						.getBANKDISTINGUISHID()));
		params.addQueryStringParameter("buyType", type);
		new GetServiceTask<CommonResponse>().getServiceData(params,
				"https://service.example/otos/oto/buyInfomation/insertBuyInfomation",
				new onResultListener<CommonResponse>() {
					// Both callbacks are empty, so the response and any failure are ignored.
					@Override
					public void onGetData(CommonResponse result, int what) {
					}

					@Override
					public void onFailure(int what) {
					}
				}, true, CommonResponse.class, 0, context);
	}

	public static void clearListDialog1() {
		for (ProgressDialog dialog : list_dialog) {
			// Unlike clearListDialog, skips null or hidden entries and resets flag whenever it
			// dismisses one that is showing.
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
				flag = false;
			}
		}
		list_dialog.clear();
	}

}
