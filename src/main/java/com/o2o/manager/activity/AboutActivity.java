/*
 * Shows the installed version, opens ServiceProtocolActivity for three documents, offers a call
 * popup and runs the in-app update. Tapping check-update POSTs the version code. A response with a
 * non-empty link clears the old download and shows a confirm dialog. Confirming starts a
 * Downloader that reports to mhandler: what 0 with the size, then what 1 with progress, then what
 * 3 with the file path, or what 2 when a part fails. The APK is installed only if it is signed
 * like this app. The cached download, named by the "update_version" preference, and an "info" file
 * are deleted on cancel, before each new download and in onDestroy.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.search.AboutString;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.Downloader;
import com.o2o.manager.utils.NSharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {


	@ViewInject(R.id.view)
	private View view;

	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	private boolean isUpdate;

	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;

	@ViewInject(R.id.btn_phone)
	private Button btn_phone;

	int version;
	String versionName;

	/** 进度条 */
	ProgressDialog progressDialog;
	/** 下载器 */
	Downloader downloader;

	int forceUpdate;
	String link;
	String info;

	/**
	 * Runs Downloader callbacks on the main thread; case 1 uses progressDialog, which case 0
	 * creates, so the downloader must send 0 before any 1.
	 */
	private Handler mhandler = new Handler() {
		// Total size from message 0, used as the bar maximum; message 1 values share that scale,
		// e.g. length 2000000 and finish 500000 fills a quarter.
		private int length;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取到文件大小，创建进度条
			case 0:
				length = msg.getData().getInt("length");
				progressDialog = new ProgressDialog(AboutActivity.this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						System.out.println("progressDialog cancel");
						// Cancelling drops the cached download and the info file so no partial
						// file is left behind.
						loadFileDelete();
					}
				});
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle("下载中,请稍后……");
				progressDialog.setMax(length);
				progressDialog.show();
				break;
			// 更新进度条
			case 1:
				int finish = msg.getData().getInt("finish");
				progressDialog.setProgress(finish);
				break;
			// 下载失败
			case 2:
				progressDialog.dismiss();
				CommonUtil.showToast(AboutActivity.this, "下载失败");
				break;
			// 下载完毕赋予文件可执行权限安装
			case 3:
				progressDialog.dismiss();
				// Nulled so a later download builds a fresh dialog in case 0.
				progressDialog = null;
				String filepath = (String) msg.obj;
				File file = new File(filepath);
				try {
					// The file sits in the app's private cache directory; mode 755 lets the
					// separate package installer process read it. Install goes ahead only when
					// chmod exits with 0 and the signature check passes.
					Process process = Runtime.getRuntime().exec("chmod 755 " + file);
					int status;
					try {
						status = process.waitFor();
					} finally {
						process.destroy();
					}
					if (status == 0 && isSignedAsThisApp(file)) {
						installApk(file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * The three document rows share ServiceProtocolActivity and differ only by "what": 0 privacy,
	 * 1 service, 2 statement.
	 */
	@OnClick(value = { R.id.iv_left, R.id.ll_service, R.id.ll_privacy, R.id.ll_statement, R.id.rl_check_update, R.id.rl_call })
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_service:
			bundle.putInt("what", 1);
			startActivity(ServiceProtocolActivity.class, bundle);
			break;
		case R.id.ll_privacy:
			bundle.putInt("what", 0);
			startActivity(ServiceProtocolActivity.class, bundle);
			break;
		case R.id.ll_statement:
			bundle.putInt("what", 2);
			startActivity(ServiceProtocolActivity.class, bundle);
			break;
		case R.id.rl_check_update:
			isUpdateVersion();
			break;
		case R.id.rl_call:
			showPopWindow(view);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		initData();
		
		// The version code is the value sent to the server, and versionName titles the up-to-date
		// dialog.
		version = getVersion(this);
		versionName = getVersionName(this);
	}

	private void initData() {
		AboutString.init(this);
		tv_version.setText(CommonUtil.getVersion(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns null if the package lookup throws.
	 */
	public String getVersionName(Context context) {
		String version = null;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return version;
	}

	@Override
	protected void onDestroy() {
		// Removes any leftover download before the activity goes away.
		loadFileDelete();
		super.onDestroy();
	}

	private void loadFileDelete() {
		// Exceptions are only printed, and a failed delete is ignored.
		String filename = NSharedPreferences.getInstance(this).get("update_version", "");
		System.out.println("cancel filename--:" + filename);
		try {
			File file = new File(this.getCacheDir(), filename);
			if (file.exists()) {
				file.delete();
			}
			File infoFile = new File(this.getCacheDir(), "info");
			if (infoFile.exists()) {
				infoFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 if the lookup throws, and 0 is then sent as the current version.
	 */
	public int getVersion(Context context) {
		int version = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return version;
	}

	private void isUpdateVersion() {
		HttpUtils http = new HttpUtils();
		// A cached response is kept for one second, and the request times out after ten seconds.
		http.configCurrentHttpCacheExpiry(1000);
		http.configTimeout(10000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("version", String.valueOf(version));
		params.addQueryStringParameter("sysType", "2");
		http.send(HttpRequest.HttpMethod.POST, "https://www.app.example/otos/Message/checkVersionInfo", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					System.out.println("result--" + result);
					// Expects an array whose first element holds a versionInfo object. Any parse
					// error, including an empty array, is treated as "up to date" and shows isNew.
					// A missing or empty link shows nothing at all, and network failure is silent.
					JSONObject versionInfo = new JSONArray(result).getJSONObject(0).getJSONObject("versionInfo");
					if (versionInfo.has("info")) {
						// If the key is absent, info keeps the value from an earlier response.
						info = versionInfo.getString("info");
					}
					if (versionInfo.has("forceUpdate")) {
						forceUpdate = versionInfo.getInt("forceUpdate");
					} else {
						forceUpdate = 0;
					}
					if (versionInfo.has("link")) {
						link = versionInfo.getString("link");
						System.out.println("down link--:" + link);
						if (!TextUtils.isEmpty(link)) {
							// The old file is cleared before the dialog, so a confirmed download
							// starts from nothing.
							loadFileDelete();
							goToUpdate(AboutActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isNew();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	public void goToUpdate(Context context) {
		new AlertDialog.Builder(context).setTitle("发现新版本！").setMessage("更新内容：\n" + info).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("update------:更新");
				// A new Downloader is made on every confirm, bound to mhandler. download asks for
				// the size over the network, so it runs off the main thread. If it throws, the
				// exception is only printed and no progress dialog appears.
				downloader = new Downloader(mhandler, AboutActivity.this);
				new Thread() {
					@Override
					public void run() {
						try {
							downloader.download(link, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	/**
	 * True only if the archive parses with at least one signature, names this app's package, and
	 * has exactly the same set of signatures as the installed app; order and duplicates are
	 * ignored. Any exception gives false.
	 */
	private boolean isSignedAsThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			if (!getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void installApk(File file) {
		try {
			Intent intent = new Intent();
			// NEW_TASK is set and the file URI with the APK MIME type is handed to whatever
			// handles ACTION_VIEW.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			intent.setDataAndType(Uri.fromFile(file), type);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void isNew() {
		new AlertDialog.Builder(this).setTitle("版本" + versionName).setMessage("当前已是最新版本,无需更新!").setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * ViewUtils.inject binds btn_phone and btn_cancel from the inflated popup, so those fields are
	 * null until the first popup. Each call rebinds them to the newest popup's buttons.
	 */
	public void showPopWindow(View v) {
		final PopupWindow window;
		window = new PopupWindow(this);
		// 获取布局器
		final View mMenuView = View.inflate(this, R.layout.contactsuscall, null);
		window.setContentView(mMenuView);
		ViewUtils.inject(this, mMenuView);
		window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// Alpha 150 of 255 gives a half-transparent grey backdrop.
		window.setBackgroundDrawable(new ColorDrawable(Color.argb(150, 80, 80, 80)));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_UP, a touch above pop_layout's top edge (the backdrop area) closes the
				// popup. Returning true consumes every touch on the content view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		btn_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away without a dialer screen, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				window.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
