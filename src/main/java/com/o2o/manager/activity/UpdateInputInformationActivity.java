/*
 * Collects a manager's profile (photo, sex, phone, qualification, speciality and introduction),
 * checks it, and uploads it as one multipart POST. The photo comes from the camera or the gallery
 * and goes through the system crop screen when needed. The `photo` bitmap is what the form checks
 * and shows, and `file` is what gets uploaded. Child screens return their values through request
 * codes handled in onActivityResult. A successful upload (regFlag "1") saves the user JSON and
 * fetches the latest consult info. When that arrives, it is saved, the push token state is posted,
 * the chat and friend services are stopped, and the login screen opens.
 */
package com.o2o.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class UpdateInputInformationActivity extends DCMyBaseActivity implements onResultListener {
	private String phoneNumber;
	private String speciality;
	private String introduction;
	@ViewInject(R.id.btn_complete)
	private Button btn_complete;
	@ViewInject(R.id.tv_relname)
	private TextView tv_realname;
	@ViewInject(R.id.qualification)
	private TextView tv_qualification;
	@ViewInject(R.id.phonenumber)
	private TextView tv_phonenumber;
	@ViewInject(R.id.introduce)
	private TextView tv_introduce;
	@ViewInject(R.id.speciality)
	private TextView tv_speciality;
	/**
	 * Image uploaded as the "photo" part. It is set by the camera, gallery and crop branches of
	 * onActivityResult; each branch that sets `photo` also sets this, so the photo check before
	 * upload covers it.
	 */
	private File file;
	protected String mCameraImagePath;
	private int mScreenWidth;
	private String userid;
	/**
	 * 1 for the first wheel entry and 0 for the second, as set by the sex popup's OK button; it
	 * starts at 1 if the popup is never confirmed.
	 */
	private int sex=1;
	public static final int NONE = 0;
	/**
	 * Request codes matched in onActivityResult; the gallery (5) and qualification (111) requests
	 * use bare literals instead.
	 */
	public static final int PHOTOHRAPH = 7;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int USERPHONE = 4;// 手机号
	public static final int SPECIALITY = 6;// 个人专长
	public static final int USERINTRODUCEE = 8;// 简介
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	@ViewInject(R.id.iv_default_photo)
	private ImageView iv_photo;
	private Bitmap photo;
	private BitmapUtils bitmapUtils;
	private Bundle bundle;
	/**
	 * Anchor view that the sex popup is shown against at the bottom of the screen.
	 */
	LinearLayout ll_maininput;
	private PopupWindow popupWindow;
    private TextView text_sex;
    protected static final int SEX = 0x01;
	private String sexstr;
	
	@Override
	@OnClick({ R.id.btn_complete,R.id.choose_photo,//
		R.id.choose_qualification,R.id.choose_sex,R.id.choose_phone,
		R.id.choose_speciality,R.id.choose_introduce})
	public void onClick(View v) {
		// iv_left is not in the @OnClick list; it reaches this switch through the listener set in
		// findView.
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_complete:
			
			// Checks run in order photo, phone, qualification, speciality, and the first failure
			// shows a message and stops; the introduction is not checked.
			if(photo==null){
				Toast.makeText(UpdateInputInformationActivity.this, "头像不能为空", Toast.LENGTH_SHORT).show();
				return;
				
			}else if(!CommonUtil.isMobileNumber(tv_phonenumber.getText().toString())){
				CommonUtil.showToast(UpdateInputInformationActivity.this, "请输入正确的手机号码");
				return;
			}else if(tv_qualification.getText().length()<=0){
				CommonUtil.showToast(UpdateInputInformationActivity.this, "从业资格不能为空");
				return;
			}else if(TextUtils.isEmpty(tv_speciality.getText().toString())){
                Toast.makeText(UpdateInputInformationActivity.this, "个人专长不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			gotoNetWork(0);
			break;
		case R.id.choose_photo:
			new AlertDialog.Builder(UpdateInputInformationActivity.this).setItems(
					new String[] { "拍照", "从手机相册中选取"},//
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// 跳转到系统照相机  
				                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				                    // The camera writes the full-size image to temp.jpg on
				                    // external storage; the PHOTOHRAPH branch of onActivityResult
				                    // rebuilds the same path, so the two names must match.
				                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment  
				                            .getExternalStorageDirectory(), "temp.jpg")));  
				                  
				                UpdateInputInformationActivity.this.startActivityForResult(intent1, PHOTOHRAPH);  

								break;
							case 1:
								Intent intent = new Intent(Intent.ACTION_PICK, null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
								// 5 is the gallery request code handled in onActivityResult.
								startActivityForResult(intent, 5);
								break;
							}
						}
					}).setIcon(R.drawable.icon).setTitle(R.string.app_name)
					.setNegativeButton("取消", null).show();
			break;
		case R.id.choose_sex:
			// Closes any popup still showing before a fresh one is built, so two never stack.
			dismisPopupWindow();
		    popupWindow = showPop(this);
		    popupWindow.showAtLocation(ll_maininput, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.choose_phone:
			Intent intentPhone = new Intent(UpdateInputInformationActivity.this,InformationPhoneActivity.class);
			intentPhone.putExtra("phoneNumber",tv_phonenumber.getText().toString().trim());
			startActivityForResult(intentPhone, USERPHONE);
			break;
		case R.id.choose_qualification:
			Intent intent = new Intent();
			// The launching extras bundle, kept from onResume, is passed on to the qualification
			// screen.
			intent.putExtra("input", bundle);
			intent.setClass(UpdateInputInformationActivity.this, QualificationFragmentActivity.class);
			// The qualification result is not matched on 111; onActivityResult reacts to
			// resultCode 110 and rereads GlobalParams.qualification_name.
			startActivityForResult(intent, 111);
			break;
		case R.id.choose_speciality:
			Intent intentSpeciality = new Intent(UpdateInputInformationActivity.this,InformationSpecialityActivity.class);
			intentSpeciality.putExtra("speciality",tv_speciality.getText().toString().trim());
			startActivityForResult(intentSpeciality, SPECIALITY);
			break;
		case R.id.choose_introduce:
			Intent intentIntroduce = new Intent(UpdateInputInformationActivity.this,InformationIntroduceActivity.class);
			intentIntroduce.putExtra("introduce",tv_introduce.getText().toString().trim());
			startActivityForResult(intentIntroduce, USERINTRODUCEE);
			break;
		default:
			break;
		}

	}
   /**
    * Clears the field only when the window was showing, so a hidden but unreleased window stays
    * referenced.
    */
   private void dismisPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}


	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
        ll_maininput = (LinearLayout) findViewById(R.id.ll_maininput);
		text_sex = (TextView) findViewById(R.id.sex);
		// Runs while phoneNumber, speciality, introduction and photo are still unset, so those
		// fields start blank.
		initComponent();
	}

	@Override
	public void getData() {
	
	}

	@Override
	public void setListener() {
		
		
	}
	private void initBitmapUtils() {

		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
		
	}

	/**
	 * Type 0 uploads the profile and type 1 fetches consult info; the last argument of each task
	 * call comes back as `what` in onGetData.
	 */
	private void gotoNetWork(int type) {
		try {
			if (type == 0) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",userid);
			
			params.addQueryStringParameter("sex", String.valueOf(sex));
			// `speciality` holds the raw bracketed string from the speciality screen, converted to
			// numeric codes here; for example "[基金, 保险]" becomes "3_4".
			params.addQueryStringParameter("expertise", convertFormartStr(speciality,1));
			// The phone is read from the view, which the USERPHONE result keeps in sync.
			params.addQueryStringParameter("telepone", tv_phonenumber.getText().toString().trim());
			
			MultipartEntity mpEntity = new MultipartEntity();
			FileBody fBody = new FileBody(file);
			mpEntity.addPart("photo", fBody);
			// The uploaded file's own name is sent alongside it as picName.
			mpEntity.addPart("picName",
					new StringBody(fBody.getFilename()));
			params.setBodyEntity(mpEntity);
			new GetServiceTask<UserInfo>().getServiceData4Post(params,
					"https://manager-api.example/otos/userVo/ManagerInfo",
					UpdateInputInformationActivity.this, true,
					UserInfo.class,0);
			}else{
				
				RequestParams params = new RequestParams();
				String ziXunTime=CommonUtil.getZiXunTime(UpdateInputInformationActivity.this);
				params.addQueryStringParameter("userId", getUserInfo().getUserid()+"");
				params.addQueryStringParameter("time",ziXunTime);
				new GetServiceTask<ProductConsultInfo>().getServiceData(params, "https://manager-api.example/otos/Message/getNewlyInfo",
						UpdateInputInformationActivity.this, true, ProductConsultInfo.class,1);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onGetData(Object obj, int what) {
		// what 0 is the upload reply; if regFlag is missing or not "1", nothing is saved and no
		// message is shown.
		if (what ==0) {
			UserInfo result = (UserInfo) obj;
			if(!TextUtils.isEmpty(result.getRegFlag())&&result.getRegFlag().equals("1")){
				Gson gson = new Gson();
				String userStr = gson.toJson(result);
				// Saved before the consult fetch because that request reads the user id back
				// through getUserInfo().
				SharePreferencesUtils.saveUserInfo(UpdateInputInformationActivity.this,userStr);
				gotoNetWork(1);
				}
		}else{
			ProductConsultInfo result = (ProductConsultInfo) obj;
			Gson gson = new Gson();
			String json = gson.toJson(result);
			SharePreferencesUtils.saveProductInfo(
					UpdateInputInformationActivity.this,json);
			// Auto-login is set to true here, and reGoToMainActivity then sets it to false, so
			// false is the stored value afterwards.
			SharePreferencesUtils.setAutoLogin(UpdateInputInformationActivity.this,true);
			reGoToMainActivity(UpdateInputInformationActivity.this);
	     	
		}
	}
    /**
     * Posts the push token state, unbinds and stops ChatService when HomeFragment.conn is set,
     * stops FriendDynamicService, clears auto-login, finishes this screen and opens the login
     * screen.
     */
    private void reGoToMainActivity(Context context){
 	   //注销推送服务
 	   BaiDuExit(context);
		 //当应用退出时，断开与服务器连接的循环终止
		   if(HomeFragment.conn!=null){
		    // unbindService throws if the connection is not bound, so the failure is caught and
		    // the remaining teardown steps still run.
		    try{
		     MainActivity.instance.unbindService(HomeFragment.conn);
		     Intent mServiceIntent = new Intent(context, ChatService.class);
		    				context.stopService(mServiceIntent);
		    }
		    catch(Exception e){
		    	   e.printStackTrace();
		    }
		   }
		   
		   
		   	Intent intnt = new Intent(context,FriendDynamicService.class);
 	    
			   context.stopService(intnt);
			   SharePreferencesUtils.setAutoLogin(context, false);
			   
	   finish();
	   startActivity(UpdateLoginActivity.class);
   }

	// 初始化UI
	private void initComponent() {
		// 获取屏幕的宽度等信息
		DisplayMetrics metric = new DisplayMetrics();
		// The screen width is kept as a compression target for the request-code-2 branch.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		// The launching intent must carry extras with "relname"; getExtras() returning null would
		// throw here.
		String relName = getIntent().getExtras().getString("relname");
		
		mScreenWidth = metric.widthPixels;
		tv_realname.setText(relName);
		tv_qualification.setText(GlobalParams.qualification_name);
		tv_introduce.setText(introduction);
		tv_phonenumber.setText(phoneNumber);
		// speciality is still null at this point, so convertFormartStr returns "".
		tv_speciality.setText(convertFormartStr(speciality,0));
		if(photo!=null){
			iv_photo.setImageBitmap(photo);
		}
		
	}


	@Override
	public void onResume() {

		// Reread on every resume so userid matches the launching intent before any upload.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userid = bundle.getString("userid");
			System.out.println("userid-inputin-:"+userid);
	
		}
			
		super.onResume();
	}

	@Override
	public void onFailure(int what) {
		
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_input_information);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped entirely, including a camera capture the user backed out
		// of.
		if (resultCode != Activity.RESULT_CANCELED) {
			// 110 is tested before any request code, so any screen returning 110 refreshes the
			// qualification text.
			if(resultCode==110){//资格证更改后的标记
				System.out.println("resultCoderesultCode");
				tv_qualification.setText(GlobalParams.qualification_name);
			}
			// The camera result carries no data because its output went to temp.jpg, so it is
			// handled before the data null check. The image is scaled toward 480x480 and then sent
			// to crop.
			if (requestCode == PHOTOHRAPH) {// 从相机返回的数据

				// 调用放大图片的方法  
				file =new File(Environment  
		                .getExternalStorageDirectory() + "/temp.jpg");
				CommonUtil.scalBitmap(UpdateInputInformationActivity.this, file.getPath(), 480, 480);
				startPhotoZoom(Uri.fromFile(file));
		        
			}

			// Every branch below reads the returned intent.
			if (data != null) {
				if (requestCode == 5) {

					if (data.getData() == null) {
						return;
					}


					if (!FileUtils.isSdcardExist()) {
						CommonUtil.showToast(UpdateInputInformationActivity.this, "SD卡不可用,请检查");
						return;
					}

					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked content URI to a file path through the MediaStore DATA
					// column.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(column_index);
							
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							// Large images go to the crop screen, and their result arrives as
							// PHOTORESOULT. Smaller ones are copied to the SD card and used
							// directly.
							if (PhotoUtils.bitmapIsLarge(bitmap)) {
								startPhotoZoom(Uri.fromFile(new File(path)));
							} else if (path != null) {
	                            String newPath = PhotoUtils.savePhotoToSDCard(bitmap);	
	                            file = new File(newPath);
	                            photo = bitmap;
	                            iv_photo.setImageBitmap(photo);
							}
						}
					}
				}
				if (requestCode == 2) {
					Bitmap bitmap = PhotoUtils.CompressionPhoto(mScreenWidth, mCameraImagePath,2);
					if(mCameraImagePath!=null){
						mCameraImagePath = PhotoUtils.savePhotoToSDCard(bitmap);
						mCameraImagePath = null;
					}
				}

				if (requestCode == PHOTORESOULT) {
					
					Bundle extras = data.getExtras();
					// With return-data set, the crop screen returns the 320x320 bitmap inline
					// under "data".
					if (extras != null && extras.getParcelable("data") != null) {
						photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						iv_photo.setImageBitmap(photo);
						// The saved copy becomes the upload file, replacing temp.jpg or the
						// gallery path.
						String newPath = PhotoUtils.savePhotoToSDCard(photo);
						file = new File(newPath);
					} 
				}

				if(requestCode == USERPHONE){
					phoneNumber = data.getStringExtra("phoneNumber");
					tv_phonenumber.setText(phoneNumber);
				}
				if(requestCode ==USERINTRODUCEE){
					introduction = data.getStringExtra("introduction");
					tv_introduce.setText(introduction);
				}
				if(requestCode ==SPECIALITY){
					// The field is overwritten even with an empty result, but the view keeps its
					// old text in that case.
					speciality = data.getStringExtra("speciality");
					if(!TextUtils.isEmpty(speciality))
					{
						tv_speciality.setText(convertFormartStr(speciality,0));
					}
				}
				// Only reached when the returned intent is non-null.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	// 放大图片
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop (aspect 1:1) output at 320x320 with the bitmap returned inline,
		// handled under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框宽高比例 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	
	/**
	 * Wheel positions map to these entries; index 0 gives sex 1 in the OK handler.
	 */
	private static String[] sexs = new String[]{"男", "女"};
	
	/**
	 * 去掉首尾的括号后按类型转换格式
	 * 
	 * @param str 原始字符串
	 * @param type 1 ： 转为数据库格式   0： 转为页面显示格式
	 */
	private static String convertFormartStr(String str,int type){
		String s = "";
		
		if(!TextUtils.isEmpty(str)){
			// Assumes one wrapping character at each end of the string, as in "[...]".
			s = str.substring(1, str.length()-1);
			if(type ==1)
			{
				s=convertFormartInt(s.replace(",","_")).trim();
			}else{
				s=s.trim();
			}
		}
		return s;
	}

	/**
	 * 页面显示规格式转为数据库格式
	 * @param str
	 * @return
	 */
	private static String convertFormartInt(String str){
		// Codes are appended in the fixed order 1 to 5 whatever the input order, each at most
		// once. Input with no known name yields "".
		StringBuffer sb = new StringBuffer();
		if(str.contains("贵金属")){
			sb.append("1_");
		}
		if(str.contains("理财规划")){
			sb.append("2_");
		}
		if(str.contains("基金")){
			sb.append("3_");
		}
		if(str.contains("保险")){
			sb.append("4_");
		}
		if(str.contains("外汇")){
			sb.append("5_");
		}
		// Drops the trailing underscore, so "3_5_" becomes "3_5".
		String formartStr=sb.length()>0?sb.substring(0,sb.length()-1):"";
		return formartStr.toString();
	}
	
	
private PopupWindow showPop(Context context) {
		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.o2o_sex, null);
		// Measuring with unspecified specs gives the layout's natural height, used as the window
		// height.
		contentView.measure(0, 0);

        final PopupWindow window = new PopupWindow(contentView,
				GlobalParams.windowWidth,contentView.getMeasuredHeight());
		window.setContentView(contentView);

		View btnCancel = contentView
				.findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		
		
        final WheelView sexWV = (WheelView) contentView
				.findViewById(R.id.sex);
        sexWV.setVisibility(sexWV.VISIBLE);
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(
				this, sexs);
		arrayWheelAdapter.setTextSize(20);
		sexWV.setViewAdapter(arrayWheelAdapter);
		
		
		View btnOK = contentView
				.findViewById(R.id.button_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The selection is read only on OK; Cancel leaves sex and the label unchanged.
				sexstr = sexs[sexWV.getCurrentItem()];
				text_sex.setText(sexstr);
				
				if("男".equals(sexstr)){
					sex=1;
				}else{
					sex=0;
				}
			}
		});
		
		// A background drawable is what lets outside touches dismiss a PopupWindow on older
		// platform versions.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setFocusable(true);
		// 点击空白处时，隐藏掉pop窗口
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	/**
	 * 退出登录
	 */
	public void BaiDuExit(final Context context){
		HttpUtils http = new HttpUtils();
		// 缓存过期时间为1秒
		http.configCurrentHttpCacheExpiry(1000);
		// 连接超时的最大时间10s
		http.configTimeout(10000);
		RequestParams params = new RequestParams();
		// The user id comes from the preferences saved in onGetData just before.
		int idd =SharePreferencesUtils.getUserInfo(context).getUserid();
		System.out.println("idd-----:"+idd);
		params.addQueryStringParameter("userId", ""+SharePreferencesUtils.getUserInfo(context).getUserid());
		params.addQueryStringParameter("state", "-1");
		params.addQueryStringParameter("mobileType", "8");
		http.send(HttpRequest.HttpMethod.POST,
				"https://manager-api.example/otos/iosToken/updateState", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}


	
}
