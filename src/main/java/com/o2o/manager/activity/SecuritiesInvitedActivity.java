/*
 * Shows the user's invite code and rules, fetches share text from the server, and shares it to
 * WeChat, Moments, QQ or QZone through ShareSDK. onCreate injects the views, colours part of the
 * rules text, saves a bundled picture to external storage as the share image, and starts the
 * request. onGetData later stores title, msg and url. A share click sets isClick, which blocks
 * further shares until the platform's callback reaches the handler or the screen resumes. The
 * handler turns each callback into a toast with the outcome.
 */
package com.o2o.manager.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.InviteBean;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证券邀请多开宝箱
 */
public class SecuritiesInvitedActivity extends BaseActivity {

	/**
	 * Absolute path of the share image, or null when writing it failed, in which case shares carry
	 * a null image path.
	 */
	private String TEST_IMAGE;
	public static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "o2omanager" + File.separator + "Images" + File.separator;
	private static final String FILE_NAME = "pic_o2o.jpg";
	/**
	 * Set when a share starts and cleared by the handler and onResume, so repeated taps cannot
	 * start overlapping shares.
	 */
	private boolean isClick;
	private static final int INVITE=110;
	
	/**
	 * Share content from the INVITE response. These stay null until a response with resCode "0"
	 * arrives, so a share before then sends a null title, text and link.
	 */
	private String title,msg,url;
	
	@ViewInject(R.id.ll_guize)
	private LinearLayout ll_guize;
	
	@ViewInject(R.id.tv_guize)
	private TextView tv_guize;
	
	@ViewInject(R.id.tv_mycode)
	private TextView tv_mycode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_securities_invite);
		ViewUtils.inject(this);
		String text="我们是认真的！凡填写您的邀请码，每在微银行客户端开通一个证券股票账户，即可获得一次开宝箱的机会。不设上限，多劳多得！现在就行动起来吧！【查看活动详情】";
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(text);
        // Colours from character index 67 to the end of text in blue. The index is fixed, so
        // editing the sentence means recounting where the highlighted tail starts.
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 67, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_guize.setText(mSpannableStringBuilder);
		tv_mycode.setText(this.getUserInfo().getInviteCode());
		// ShareSDK is initialised here, before any share click can call getPlatform.
		ShareSDK.initSDK(this);
		initImagePath();
		getServiceData();
	}
	private void getServiceData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",String.valueOf(getUserInfo().getUserid()));
		params.addBodyParameter("msgType", "2");
		String url = "https://api.example/otos/Message/inviteMessageReq";
		// The response returns through onGetData with what equal to INVITE.
		new GetServiceTask<String>().getServiceData4PostParse(params, url, this,
				true, INVITE, this);
		
	}
	@Override
	protected void onResume() {
		// Clearing the guard on return means a share that never reported a result does not block
		// later taps.
		isClick=false;
		super.onResume();
	}
	private void initImagePath() {
		try {
			TEST_IMAGE = IMAGE_PATH + FILE_NAME;

			// The directory is created first so the file can be created inside it.
			FileUtils.createDirFile(IMAGE_PATH);
			File file = new File(TEST_IMAGE);
			// The picture is written only when the file is absent; an existing file is reused as
			// is.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
				FileOutputStream fos = new FileOutputStream(file);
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

			}

		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	private void share(String name) {
		showNotification();
		this.getUserInfo().getInviteCode();
		Platform.ShareParams sp = new Platform.ShareParams();
		// 2.使用api给的方法设置内容
		
		if (!name.equals(WechatMoments.NAME)) {
			sp.setTitle(title);// 标题
		}else{//如果是朋友圈 不显示title
			sp.setTitle(msg);// 标题
		}
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(msg); // 分享文本
		sp.setImagePath(TEST_IMAGE);// 分享图片
		sp.setSite(getString(R.string.app_name));// 发布分享的网站名称
		sp.setSiteUrl("http://share.example/c/");// 发布分享网站的地址
		sp.setUrl("http://share.example/c/");// 网友点进链接后，可以看到分享的详情
		
		//默认是文字微信分享
		if (name == Wechat.NAME || name == WechatMoments.NAME) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// 3.获取分享的对象，并执行分享内容
		Platform platform = ShareSDK.getPlatform(name);
		// Each callback is only packed into a Message and handed to the handler. arg1 holds the
		// outcome (1 complete, 2 error, 3 cancel), arg2 the action, and obj the platform or error.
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
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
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
		platform.share(sp);

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can show
	 * toasts; every outcome, success or not, releases isClick.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			
			isClick=false;
			String res ="";
			switch (msg.arg1) {
			case 1:
				res = "发送成功";
				break;
			case 2:
				// Errors are told apart by the exception's simple class name. Both WeChat cases
				// map to the same unavailable message, and anything else maps to a generic
				// failure.
				if ("WechatClientNotExistException".equals(msg.obj.getClass()
						.getSimpleName())) {
					res = getString(R.string.wechat_client_inavailable);
				} else if ("WechatTimelineNotSupportedException".equals(msg.obj
						.getClass().getSimpleName())) {
					 res=getString(R.string.wechat_client_inavailable);
				}else{
					res = "发送失败";

				}
				break;
			case 3:
				Platform plat = (Platform) msg.obj;
				res = "取消发送";
				break;

			}
			// An arg1 outside 1 to 3 would leave res empty and show a blank toast.
			Toast.makeText(SecuritiesInvitedActivity.this, res, Toast.LENGTH_LONG).show();
		};
	};

	@OnClick({ R.id.iv_left,R.id.ll_contact, R.id.ll_wechat, R.id.ll_wechat_circle,
			R.id.ll_qq, R.id.ll_qq_circle,R.id.ll_guize })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.ll_contact: 
			startActivity(InviteContactActivity1.class);
			break;
		case R.id.ll_wechat: // 微信
			// The tap is ignored while an earlier share is still waiting for its callback.
			if (!isClick) {
				isClick=true;
				share(Wechat.NAME);
			}
			break;
		case R.id.ll_wechat_circle: // 朋友圈
			if (!isClick) {
				isClick=true;
				share(WechatMoments.NAME);
			}
			break;
		case R.id.ll_qq: // qq
			if (!isClick) {
				isClick=true;
				share(QQ.NAME);
			}
			break;
		case R.id.ll_qq_circle: // qq空间
			if (!isClick) {
				isClick=true;
				share(QZone.NAME);
			}
			break;
		case R.id.ll_guize: // 规则
			Intent intent=new Intent(this,RewardRuleActivity.class);
			startActivity(intent);
			break;
		}

	}
	/**
	 * Posts an auto-cancelling notification with an empty intent, then cancels it at once under
	 * the same id.
	 */
	void showNotification() {
		final int MY_NOTIFICATION_ID = 111;
		Notification notification = new Notification(
				R.drawable.notification, // 通知的图标
				"分享操作正在后台进行...", // 在状态栏中的那滚动的文字提示
				System.currentTimeMillis() // 通知产生的时间，会在通知信息里显示
		);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);
		notification.setLatestEventInfo(this, null, null, contentIntent);
		NotificationManager mNM = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.notify(MY_NOTIFICATION_ID, notification);
		mNM.cancel(MY_NOTIFICATION_ID);
	}
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case INVITE:
			String json=(String) obj;
			try {
				JSONObject jo=new JSONObject(json);
				// Only resCode "0" updates the fields. resBody is itself a JSON string, so it is
				// parsed again before the invite object is read and mapped with Gson.
				if(jo.getString("resCode").equals("0")){
					String res=jo.getString("resBody");
					JSONObject jo_b=new JSONObject(res);
					String invites=jo_b.getString("invite");
					InviteBean bean=GsonUtil.changeGsonToBean(invites, InviteBean.class);
					msg=bean.getMsg();
					title=bean.getTitle();
					url=bean.getUrl();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// The base handler runs for every response, after the local parsing.
		super.onGetData(obj, what);
	}
	@Override
	public void onFailure(int what) {
		super.onFailure(what);
	}
	
}
