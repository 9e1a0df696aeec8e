/*
 * A file sent in a chat. It shows the file in the "data" ChatInfo (message is the file name,
 * voice its size, image its address on the server) and downloads it into
 * FILE_DIR/<send_time>/<name>, the place the chat lists check to show a file as downloaded. Once
 * the file is there the button opens it with a viewer app.
 */
package com.o2o.manager.activity;

import java.io.File;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChatInfo;

public class DownLoadFileActivity extends BaseActivity {

	/** Where downloaded chat files go, one folder per message send time. */
	public static final String FILE_DIR = Environment.getExternalStorageDirectory() + File.separator + "o2o" + File.separator + "file";

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_des)
	private TextView tv_des;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	@ViewInject(R.id.tv_look_over)
	private TextView tv_look_over;
	private ChatInfo entity;
	private File target;
	private boolean downloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_file);
		ViewUtils.inject(this);
		entity = (ChatInfo) getIntent().getSerializableExtra("data");
		tv_name.setText(entity.getMessage());
		tv_des.setText(entity.getVoice());
		target = new File(FILE_DIR + File.separator + entity.getSend_time() + File.separator + new File(entity.getMessage()).getName());
		showState();
	}

	private void showState() {
		boolean done = target.exists();
		tv_staus.setText(done ? "已下载" : "未下载");
		tv_look_over.setText(done ? "打开" : "下载");
	}

	@OnClick({ R.id.iv_left, R.id.tv_look_over })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_look_over:
			if (target.exists()) {
				open();
			} else if (!downloading) {
				download();
			}
			break;
		}
	}

	private void download() {
		downloading = true;
		target.getParentFile().mkdirs();
		final File part = new File(target.getAbsolutePath() + ".part");
		tv_staus.setText("下载中...");
		new HttpUtils().download("https://www.service.example/otos" + entity.getImage(), part.getAbsolutePath(),
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downloading = false;
						if (!part.renameTo(target)) {
							part.delete();
							showCustomToast("下载失败");
						}
						showState();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downloading = false;
						part.delete();
						showState();
						showCustomToast("下载失败");
					}
				});
	}

	private void open() {
		String ext = MimeTypeMap.getFileExtensionFromUrl(target.getName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(target), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showCustomToast("没有可以打开此文件的应用");
		}
	}
}
