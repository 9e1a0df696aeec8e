/*
 * Shows the invite code passed in the Intent and lets the user share it. On create, a bundled
 * image is written once to a JPEG in external storage, and the code is displayed. The share button
 * builds a link from the user id and invite code and opens a one-key share panel. Two custom
 * entries in that panel close it and start in-app share screens, each carrying a NobleMetalShare
 * payload.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.NobleMetalShare;
import com.o2o.manager.framework.DCFragBaseActivity;
import com.o2o.manager.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class MyInviteCodeActivity extends DCFragBaseActivity {
	
	private final static String FILE_NAME = "pic_o2o.jpg";
	/**
	 * Full path of the cached image; set to null if preparing the file fails.
	 */
	private String TEST_IMAGE;  
	/**
	 * Computed once at class load from the external storage root and ending in a separator, so
	 * FILE_NAME can be appended directly.
	 */
	public final static String IMAGE_PATH=Environment.getExternalStorageDirectory().toString()+File.separator
			+"o2ocustomer"+File.separator+"Images"+File.separator;
	
	
	@ViewInject(R.id.tv_2) private TextView tv_invitecode;//邀请码
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myinvitecode);
		ViewUtils.inject(this);
		
		initImagePath();
		
		// A missing extra gives null, which leaves the TextView empty.
		tv_invitecode.setText(getIntent().getStringExtra("inviteCode"));
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void findView() {
	}

	@Override
	public void setListener() {

	}

	@Override
	@OnClick({ R.id.iv_left, R.id.bt_share })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.bt_share:
			// The extras are read again at click time rather than kept from onCreate.
			String inviteCode=getIntent().getStringExtra("inviteCode");
			String shaereurl="https://www.service.example/otos/InvitationCode/queryInvitationCodeById?userId="+getUserInfo().getUserid()+"&inviteCode="+inviteCode;
			String picurl=getIntent().getStringExtra("shareCodePic");
			// picurl is a path appended to the host to form the image address.
			sharecommen("https://www.service.example"+picurl, "畅享示例银行", shaereurl, "示例银行酷炫来袭，我的邀请码"+inviteCode+"，快来体验吧！");
			break;
		}

	}

	private void initImagePath() {
		try {
			// The directory is created first, because the file cannot be created without it.
			TEST_IMAGE = IMAGE_PATH+FILE_NAME;  
			FileUtils.createDirFile(IMAGE_PATH); 
			File file = new File(TEST_IMAGE);  
			// The image is written only when the file is missing, so an existing file is never
			// rewritten.
			if(!file.exists()) {  
				file.createNewFile();  
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);  
				FileOutputStream fos = new FileOutputStream(file);  
				try {
					// Written as a JPEG at quality 100.
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
					fos.flush();  
				} finally {
					fos.close();  
				}
			}  
		}  
		catch (Throwable t) {  
			// Any failure, including I/O or decoding, leaves TEST_IMAGE null.
			t.printStackTrace();   
			TEST_IMAGE = null;   
		} 
	}

	public void sharecommen(final String imageUrl,final String showStrz,final String urlNowBuy,String sharecontent) {
		// The SDK is initialized before the share panel is built.
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		Bitmap co = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo_friendall);// Context获取资源图片
		// Closes the panel first, then opens ShareFriendsActivity; the flag type and the "type"
		// extra carry the same value.
		oks.setCustomerLogo(co, "示例银行好友", new View.OnClickListener() {
			public void onClick(View v) {

				oks.closeWindow();
				NobleMetalShare nobleMetalShare = new NobleMetalShare();
				nobleMetalShare.setImageUrl(imageUrl);
				nobleMetalShare.setTitle(showStrz);
				nobleMetalShare.setUrlNowBuyShare(urlNowBuy);
				nobleMetalShare.setFlagType("nobleHhhhadverthh");
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", nobleMetalShare);
				bundle.putString("type", "nobleHhhhadverthh");
				Intent intent = new Intent(MyInviteCodeActivity.this,
						ShareFriendsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		Bitmap co1 = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.logo_friendgroup);// Context获取资源图片
		// Unlike the friends entry, this one sets no flag type and adds productType "3".
		oks.setCustomerLogo(co1, "示例银行朋友圈", new View.OnClickListener() {
			public void onClick(View v) {

				oks.closeWindow();
				NobleMetalShare nobleMetalShare = new NobleMetalShare();
				nobleMetalShare.setImageUrl(imageUrl);
				nobleMetalShare.setTitle(showStrz);
				nobleMetalShare.setUrlNowBuyShare(urlNowBuy);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", nobleMetalShare);
				Intent intent = new Intent(MyInviteCodeActivity.this,
						ShareFriendsGroupActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("productType", "3");
				startActivity(intent);
			}

		});
		// 分享时的通知图标和标题
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));

		// The same link is used as the title link, the content link and the site link.
		oks.setTitle(showStrz);
		oks.setTitleUrl(urlNowBuy);
		oks.setText(sharecontent);
		oks.setImageUrl(imageUrl);
		oks.setUrl(urlNowBuy);
		oks.setComment("这个app非常棒！！！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(urlNowBuy);
		oks.show(MyInviteCodeActivity.this);
	}
}
