/*
 * Invites friends by sharing a fixed download message through ShareSDK to WeChat, WeChat Moments,
 * QQ or QZone, or by opening the contact invite screen. On creation it writes a bundled picture
 * once to external storage as the share image. Each share runs asynchronously. The platform
 * listener turns the outcome into a Message, and the handler shows a toast and clears isClick.
 * isClick blocks a second share while one is in progress, and onResume also clears it.
 */
package com.o2o.manager.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 邀请加好友界面
 */
public class InviteAddFriendActivity extends BaseActivity {
	/**
	 * Folder "o2omanager/Images" on the external storage root. FILE_NAME is appended to it to give
	 * TEST_IMAGE.
	 */
	public static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ "o2omanager" + File.separator + "Images" + File.separator;
	private static final String FILE_NAME = "pic_o2o.jpg";
	/**
	 * Absolute path of the share image. It is null when preparing the image threw, and share
	 * passes that null on to setImagePath.
	 */
	private String TEST_IMAGE;
	/**
	 * Set when a share starts. It is cleared when a result message is handled or the activity
	 * resumes, so repeated taps do not start parallel shares.
	 */
	private boolean isClick;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_add_friend);
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		initImagePath();
	}
	
	@Override
	protected void onResume() {
		isClick = false;
		super.onResume();
	}
	
	/**
	 * Built on the thread that constructs the activity, the main thread, so toasts for platform
	 * callbacks are shown there. arg1 means 1 complete, 2 error with the Throwable in obj, and 3
	 * cancel with the Platform in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			isClick = false;
			String text = "";
			switch (msg.arg1) {
			case 1:
				text = "发送成功";
				break;
			case 2:
				// The error is matched by simple class name. Both names map to the
				// WeChat-unavailable string, and any other error shows a generic failure.
				if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
	                text = getString(R.string.wechat_client_inavailable);
	            }else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
	                text = getString(R.string.wechat_client_inavailable);
	            }else{
	            	text = "发送失败";
	            }
				break;
			case 3: {
				Platform plat = (Platform) msg.obj;
				String text1 = new StringBuilder().append(plat.getName()).append(" canceled at ").append(text).toString();
				text = "取消发送";
			}
				break;
			}
			Toast.makeText(InviteAddFriendActivity.this, text, Toast.LENGTH_LONG).show();
		}
	};
	
	private void initImagePath() {
		try {
			// The do-while(false) gives a block that break can leave. If the file already exists,
			// re-encoding is skipped, so the picture is written only the first time.
			do {
				TEST_IMAGE = new StringBuilder().append(IMAGE_PATH).append(FILE_NAME).toString();
				FileUtils.createDirFile(IMAGE_PATH);
				File file = new File(TEST_IMAGE);
				if(!file.exists()){
					file.createNewFile();
				}else{
					break;
				}
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 JPEG of the bundled drawable. The stream is always closed, and a
				// picture not written whole is deleted and its path cleared.
				boolean written = false;
				try {
					written = pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
					if (!written) {
						file.delete();
						TEST_IMAGE = null;
					}
				}
			} while (false);
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure while preparing the file, such as storage that is not writable, clears
			// the path instead of keeping a half-written one.
			TEST_IMAGE = null;
		}
	}

	private void share(String name) {
		showNotification();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("示例银行");
		sp.setTitleUrl("http://share.example/c/");// 邀请加好友
		sp.setText("我在使用“示例银行”理财，可以随时咨询客户经理，很实用，你也来试试，点击下载：http://share.example/c/");
		sp.setImagePath(TEST_IMAGE);
		sp.setSite(getString(R.string.app_name));
		sp.setSiteUrl("http://share.example/c/");
		sp.setUrl("http://share.example/c/");
		// Comparing by reference works because onClick passes these same constants. Only the two
		// WeChat targets are switched to webpage type, and the QQ targets keep the default type.
		if (Wechat.NAME == name || WechatMoments.NAME == name) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.arg2 = action;
				msg.obj = t;
				handler.sendMessage(msg);
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = action;
				msg.obj = plat;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform plat, int action) {
				Message msg = new Message();
				msg.arg1 = 3;
				msg.arg2 = action;
				msg.obj = plat;
				handler.sendMessage(msg);
			}
		});
		// The call returns at once, and the outcome arrives later through the listener above.
		platform.share(sp);
	}
	
	@OnClick({R.id.iv_left,R.id.ll_contact,R.id.ll_qq,R.id.ll_qq_circle,R.id.ll_wechat,R.id.ll_wechat_circle})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.ll_contact:
			startActivity(InviteContactActivity.class);
			break;
		case R.id.ll_wechat:
			// Example: a first tap on WeChat sets isClick and shares, and a second tap does
			// nothing until the handler or onResume resets it.
			if(!isClick) {
				isClick = true;
				share(Wechat.NAME);
			}
			break;
		case R.id.ll_wechat_circle:
			if(!isClick) {
				isClick = true;
				share(WechatMoments.NAME);
			}
			break;
		case R.id.ll_qq:
			if(!isClick) {
				isClick = true;
				share(QQ.NAME);
			}
			break;
		case R.id.ll_qq_circle:
			if(!isClick) {
				isClick = true;
				share(QZone.NAME);
			}
			break;
		}
	}
	
	void showNotification() {  
		CharSequence tickerText = "分享操作正在后台进行...";  
		CharSequence contentTitle = null; // 通知栏标题
		CharSequence contentText = null;// 通知栏内容
	  
		// Notification with ticker text only. Title and content are null, and the empty Intent
		// opens nothing.
		Notification notification = new Notification(R.drawable.notification, tickerText,System.currentTimeMillis());  
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		Intent notificationIntent = new Intent();  
		PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
		notification.setLatestEventInfo(this, contentTitle, contentText,contentItent);  
	  
		NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
	  
		int NOTIFICATION_ID = 111;  
		mNM.notify(NOTIFICATION_ID, notification);  
		// The same id is cancelled right after it is posted, so the notification does not stay
		// listed.
		mNM.cancel(NOTIFICATION_ID);  
	}
	
}
