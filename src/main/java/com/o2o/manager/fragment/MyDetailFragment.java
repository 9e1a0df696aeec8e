/*
 * Shows the signed-in user's profile and lets them change their head image, sex and city. Profile
 * values come from getUserInfo() and fill the injected views when the view is created. A new head
 * image comes from the camera or the gallery, may be cropped, and is uploaded as a multipart post;
 * sex and city are picked on wheel pop-ups and sent as update requests. Replies come back through
 * onGetData, keyed by the same what code used in getServiceData, which updates the view and saves
 * the changed UserInfo as JSON. Fields such as photo, sexstr, citystr and mCameraImagePath are set
 * before a request or activity launch and read when its result arrives.
 */
package com.o2o.manager.fragment;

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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ShowQRCodeActivity;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.bean.response.UpdateHeadReponse;
import com.o2o.manager.bean.response.UpdateInfoReponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

import kankan.wheel.widget.AddressData;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MyDetailFragment extends BaseFragment {
	/**
	 * The order matters: the sex wheel's index selects from this array, and the first entry is the
	 * one encoded as "1" for the server.
	 */
	private static String[] sexs = { "男", "女" };

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_introduce)
	private TextView tv_introduce;
	@ViewInject(R.id.tv_business)
	private TextView tv_business;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.tv_qualification)
	private TextView tv_qualification;

	private View view;
	private Button button_ok;
	/**
	 * Shared by the listeners on both wheels in makePopupWindow; while it is true, province
	 * changes don't rebuild the city list until the scroll finishes.
	 */
	private boolean scrolling = false;
	private int textSize = 20;
	/**
	 * Holds the picker currently on screen so dismisPopupWindow can close it before another one
	 * opens.
	 */
	private PopupWindow popupWindow;

	/**
	 * Set when a pick is confirmed and read in onGetData, so the view changes only after the
	 * server reports success.
	 */
	private String citystr;
	private String sexstr;
	/**
	 * Kept after upload so onGetData can show the same bitmap in iv_head without reloading it.
	 */
	private Bitmap photo;
	private BitmapUtils bitmapUtils;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	/**
	 * Needs ViewUtils.inject and initBitmapUtils to run first, as onCreateView does, or the views
	 * and bitmapUtils are still null.
	 */
	private void init() {
		tv_phone.setText(getUserInfo().getTelepone());
		tv_name.setText(getUserInfo().getRelname());
		// A stored sex of "1" shows the first sexs entry; any other value, including null, shows
		// the second.
		tv_sex.setText("1".equals(getUserInfo().getSex()) ? "男" : "女");
		tv_city.setText(getUserInfo().getCity());
		// The stored head image path is appended to the server base; bitmapUtils shows the default
		// head while loading or when the load fails.
		bitmapUtils.display(iv_head, "https://www.app.example" + getUserInfo().getHeadimage());
		tv_introduce.setText(getUserInfo().getIntroduction());
		tv_business.setText(parseExpertise(getUserInfo().getExpertise()));
		tv_qualification.setText(GlobalParams.qualification_name);

	}

	/**
	 * Ids with no case below, such as tv_introduce and tv_business, reach default and do nothing.
	 */
	@OnClick({ R.id.ll_header, R.id.relative_qrcode, R.id.ll_update_pwd, R.id.ll_change_bind, R.id.ll_name, R.id.ll_sex, R.id.ll_city,
			R.id.ll_qualification, R.id.ll_business, R.id.ll_introduce, R.id.tv_introduce, R.id.tv_business })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header:
			loadPic();
			break;
		case R.id.relative_qrcode:
			startActivity(ShowQRCodeActivity.class);
			break;
		case R.id.ll_update_pwd:
			UIManager.getInstance().changeFragment(ChangePasswordFragment.class, true, null);
			break;
		case R.id.ll_change_bind:
			UIManager.getInstance().changeFragment(ChangeBindFragment.class, true, null);
			break;
		case R.id.ll_name:
			UIManager.getInstance().changeFragment(ChangeNameFragment.class, true, null);
			break;
		case R.id.ll_sex:
			// Closing any open picker first keeps only one pop-up on screen at a time.
			dismisPopupWindow();
			popupWindow = showPop(getContext());
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_city:
			dismisPopupWindow();
			popupWindow = makePopupWindow(getContext());
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_qualification:
			UIManager.getInstance().changeFragment(QualificationFragment.class, true, null);
			break;
		case R.id.ll_business:
			UIManager.getInstance().changeFragment(InformationBusinessFragment.class, true, null);
			break;
		case R.id.ll_introduce:
			UIManager.getInstance().changeFragment(IntroduceFragment.class, true, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 调用手机摄像头或从相册中选取头像
	 */
	private void loadPic() {
		new AlertDialog.Builder(getContext()).setItems(new String[] {"拍照","从手机相册中选取"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: {
					//创建目录
					FileUtils.createDirFile(PhotoUtils.IMAGE_PATH);
					//创建拍照Intent
					final Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					//获取照片的存储路径
					String mCameraImageFile = PhotoUtils.IMAGE_PATH+UUID.randomUUID().toString()+".jpg";
					// With EXTRA_OUTPUT set, the camera writes the picture to this file and the
					// result intent usually has no data, so the path is kept in a field for
					// onActivityResult.
					mCameraImagePath = mCameraImageFile;
					//通过路径创建保存文件
					File mCameraFile = FileUtils.createNewFile(mCameraImageFile);
					// The output extra is only added when the file could be created.
					if (mCameraFile != null) {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
					}
					//跳转回调onActivityResult
					startActivityForResult(intentFromCapture, PHOTOHRAPH);
					
				}
					break;
				case 1: {
					//创建选择图片的Intent
					final Intent intentFromGallery = new Intent(Intent.ACTION_PICK,null); 
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
					//跳转回调onActivityResult
					startActivityForResult(intentFromGallery, 5);
					
				}
					break;
				default:
					break;
				}
			}
		})
		.setIcon(R.drawable.icon)
		.setTitle(R.string.app_name)
		.setNegativeButton("取消", null)
		.show();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE is 0, the same value as Activity.RESULT_CANCELED, so a cancelled capture, pick or
		// crop is ignored and super is not called.
		if (resultCode != NONE) {
			//拍照
			if (requestCode == PHOTOHRAPH) {
				//拍照后进行裁剪，参考startPhotoZoom（）方法
				if (mCameraImagePath != null) {
					File file;
					file = new File(mCameraImagePath);
					startPhotoZoom(Uri.fromFile(file));
				}
			}
			if (data == null) {
				return;
			}
			//选择图片
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			// The cropped image arrives as a bitmap under "data" because startPhotoZoom asks for
			// return-data.
			if (requestCode == PHOTORESOULT) {
				//裁剪后生成头像
				Bundle extras = data.getExtras();
				if (extras != null) {
					 photo = extras.getParcelable("data");
					if (photo != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						getServiceData(HEAD, photo);
					}
				}
			}
			//选择图片
			if (requestCode == 5 && resultCode == -1) {
				if (data.getData() == null) {
					return;
				}
				
					if (!FileUtils.isSdcardExist()) {
						Toast.makeText(getContext().getApplicationContext(), "SD卡不可用,请检查", Toast.LENGTH_LONG).show();
						return;
					}
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Maps the content Uri to a file path by reading the DATA column of the first
					// row.
					Cursor cursor = ((Activity) getContext()).managedQuery(selectedImage, filePathColumn, null, null, null);
					String picturePath=null;
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

						if (cursor.getCount() > 0 && cursor.moveToFirst()) {

							picturePath = cursor.getString(column_index);

							Bitmap bm = PhotoUtils.getBitmapFromFile(picturePath);
							if (bm == null) {
								Toast.makeText(getContext().getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
							}
							// Large images are sent to the crop screen and come back through
							// PHOTORESOULT; smaller ones are uploaded directly.
							if (PhotoUtils.bitmapIsLarge(bm)) {
								startPhotoZoom(Uri.fromFile(new File(picturePath)));
							} else {
								if (picturePath != null) {
									if (bm != null) {
										photo = bm;
										getServiceData(HEAD, photo);
									}
								} else {
									Toast.makeText(getContext().getApplicationContext(), "图片不正确",Toast.LENGTH_LONG).show();
								}
							}
					}
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 拍照的请求方式
	 */
	public final static int PHOTOHRAPH = 4;
	
	/**
	 * These what codes pick the request in getServiceData and come back unchanged to onGetData, so
	 * both switches must agree.
	 */
	private static final int HEAD=0;
	private static final int SEX=1;
	protected static final int CITY = 2;
	/*** 空 */
	public static final int NONE = 0;
	/*** 用来标识请求gallery的activity */
	public static final int PHOTOZOOM = 2;
	/*** 用来标识请求裁剪图片后的activity */
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private String mCameraImagePath;
	
	/**
	 * Asks for a square crop, 1:1 aspect and 320 by 320 output, returned inside the result intent;
	 * the reply arrives as PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Builds and sends one request per what code; obj is a Bitmap for HEAD and the picked text for
	 * SEX and CITY.
	 */
	public void getServiceData(int what, Object obj) {
		switch (what) {
		case HEAD:
			Bitmap bitmap = (Bitmap) obj;
			// The Java data object that represents the file
			// on the server
			File SERVER_FILE = null;
			try {
				// The bitmap is written as a full-quality JPEG to one fixed cache file,
				// overwritten on each upload, so it can be sent as a FileBody.
				SERVER_FILE = new File(getContext().getCacheDir(), "temp.jpg");
				OutputStream out = new FileOutputStream(SERVER_FILE);;
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				FileBody bin = new FileBody(SERVER_FILE);
				
				RequestParams params=new RequestParams();

				MultipartEntity reqEntity = new com.lidroid.xutils.http.client.multipart.MultipartEntity();
				reqEntity.addPart("photo", bin);
				// picName is the FileBody's file name, so it always matches the cache file's name.
				reqEntity.addPart("picName", new StringBody(bin.getFilename()));
				params.setBodyEntity(reqEntity);
				// The user id goes in the query string while the image goes in the multipart body.
				params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
				new GetServiceTask<UpdateHeadReponse>().getServiceData4Post(params, "https://www.app.example/otos/userVo/UserInfoUpdate", this, true, UpdateHeadReponse.class,HEAD);
			} catch (Exception e) {
				// Any failure here is only printed: no request is sent and the user sees no
				// message.
				e.printStackTrace();
			}
			break;
		case SEX:
			//修改用户信息
			String sex =(String) obj;
			RequestParams params=new RequestParams();
			// Encodes the first sexs entry as "1" and anything else as "0", matching how init and
			// onGetData read it.
			params.addQueryStringParameter("sex", sex.equals("男")?"1":"0");
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<UpdateInfoReponse>().getServiceData(params, "https://www.app.example/otos/oto/inter/updatePersonalInformation", this,false, UpdateInfoReponse.class,SEX);
			break;
		case CITY:
			//修改用户信息
			String cityname =(String) obj;
			// City is sent as UTF-8 form fields in a post body, unlike sex, which goes in the
			// query string.
			RequestParams params1=new RequestParams("UTF-8");
			params1.addBodyParameter("city", cityname);
			params1.addBodyParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params1.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<UpdateInfoReponse>().getServiceDataThroughPost(params1, "https://www.app.example/otos/oto/inter/updatePersonalInformation", this,false, UpdateInfoReponse.class,CITY);
			break;

		default:
			break;
		}
	}
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case HEAD:
			// When the reply carries the new head image path, the local photo is shown and the path stored.
			UpdateHeadReponse result = (UpdateHeadReponse) obj;
			if (result.getHeadimage() != null) {
				Toast.makeText(getContext().getApplicationContext(), "头像上传成功",Toast.LENGTH_LONG).show();
				iv_head.setImageBitmap(photo);
				UserInfo uInfo = getUserInfo();
				uInfo.setHeadimage(result.getHeadimage());
				// The whole UserInfo is serialized with Gson and saved, replacing the stored copy.
				SharePreferencesUtils.saveUserInfo(getContext(), new Gson().toJson(uInfo));
			} else {
				Toast.makeText(getContext().getApplicationContext(), "头像上传失败",Toast.LENGTH_LONG).show();
			}
			break;
		case SEX:
			//修改用户信息
			UpdateInfoReponse common_result = (UpdateInfoReponse) obj;
			// Only code 1 counts as success; any other code leaves the view and the stored info
			// unchanged.
			if (common_result.getCode() == 1) {
				tv_sex.setText(sexstr);
				UserInfo uInfo1 = getUserInfo();
				uInfo1.setSex(sexstr.equals("男")?"1":"0");
				SharePreferencesUtils.saveUserInfo(getContext(), new Gson().toJson(uInfo1));
				Toast.makeText(getContext(), "信息修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext().getApplicationContext(), "信息修改失败",Toast.LENGTH_LONG).show();
			}
			break;
		case CITY:
			UpdateInfoReponse common_result1 = (UpdateInfoReponse) obj;
			if (common_result1.getCode() == 1) {
				tv_city.setText(citystr);
				UserInfo uInfo2 = getUserInfo();
				uInfo2.setCity(citystr);
				SharePreferencesUtils.saveUserInfo(getContext(), new Gson().toJson(uInfo2));
				Toast.makeText(getContext(), "信息修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext().getApplicationContext(), "信息修改失败",Toast.LENGTH_LONG).show();
			}

		default:
			break;
		}
		super.onGetData(obj, what);
	}
	
	/**
	 * The field is cleared only when the window was showing.
	 */
	private void dismisPopupWindow(){
		if (popupWindow!=null&&popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	
	/**
	 * Builds the sex picker: a wheel over sexs with OK and cancel buttons, sized to the screen
	 * width.
	 */
	private PopupWindow showPop(final Context context){
		View contentView=LayoutInflater.from(getContext()).inflate(R.layout.o2o_sex, null);
		// Measuring with UNSPECIFIED gives the layout's natural height before any window exists,
		// and that height sizes the pop-up.
		contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		final PopupWindow window=new PopupWindow(contentView, GlobalParams.windowWidth, contentView.getMeasuredHeight());
		window.setContentView(contentView);
		contentView.findViewById(R.id.button_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				
			}
		});
		final WheelView sex=(WheelView)contentView.findViewById(R.id.sex);
		sex.setVisibility(1);
		ArrayWheelAdapter<String> arrayWheelAdapter=new ArrayWheelAdapter<String>(getContext(), sexs);
		arrayWheelAdapter.setTextSize(20);
		sex.setViewAdapter(arrayWheelAdapter);
		contentView.findViewById(R.id.button_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The wheel index picks the text, which is stored before sending so onGetData can
				// apply it on success.
				sexstr=sexs[sex.getCurrentItem()];
				getServiceData(SEX, sexstr);				
			}
		});
		// A transparent background together with outside touch lets a tap outside the pop-up
		// dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		AlphaAnimation aa=new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(300);
		// Scales from 0 to full size about the view's left-bottom corner over 300 ms while alpha
		// rises from 0.5 to 1.
		ScaleAnimation sa=new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
		sa.setDuration(300);
		AnimationSet as=new AnimationSet(false);
		as.addAnimation(sa);
		as.addAnimation(aa);
		contentView.startAnimation(as);
		
		
		return window;
		
	}
	
	
	/**
	 * Builds the city picker: a province wheel and a city wheel whose list follows the chosen
	 * province.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		View contentView=LayoutInflater.from(getContext()).inflate(R.layout.cities_layout, null);
		contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		final PopupWindow window=new PopupWindow(contentView, GlobalParams.windowWidth, contentView.getMeasuredHeight());
		final WheelView country=(WheelView)contentView.findViewById(R.id.country);
		// PROVINCES and CITIES run in parallel: CITIES[i] lists the cities of PROVINCES[i].
		ArrayWheelAdapter<String> viewAdapter=new ArrayWheelAdapter<String>(getContext(), AddressData.PROVINCES);
		viewAdapter.setTextSize(textSize);
		country.setViewAdapter(viewAdapter);
		final String[][] cities = AddressData.CITIES;

		final WheelView city = (WheelView) contentView.findViewById(R.id.city);
		// Starts with cities[0] to match the province wheel's initial item 0.
		final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities[0]);
		adapter.setTextSize(textSize);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// During a fling this fires at every step; skipping it while scrolling avoids
				// rebuilding the city adapter each time, and onScrollingFinished rebuilds it once.
				if (!scrolling) {
					updateCities(city, cities, newValue);
				}
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateCities(city, cities, country.getCurrentItem());
			}
		});

		// The city wheel sets the same shared flag, so province changes during a city scroll are
		// also deferred.
		city.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
			}
		});

		button_ok = (Button) contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Province and city are joined with no separator; province index 2 and city index
				// 0 give PROVINCES[2] followed by CITIES[2][0].
				citystr = new StringBuilder().append(AddressData.PROVINCES[country.getCurrentItem()])
						.append(AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]).toString();
				window.dismiss();
				getServiceData(CITY, citystr);
			}
		});
		contentView.findViewById(R.id.button_cancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setFocusable(true);
		window.setTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		return window;
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		// Selection resets to 0 because the new province's list may be shorter than the old index.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities[index]);
		adapter.setTextSize(textSize);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
	

	/**
	 * Fills a wheel from a three-level array, picking the list at ccities[index][ii] and using a
	 * smaller text size.
	 */
	private void updatecCities(WheelView city, String ccities[][][], int index, int ii) {
		System.out.println(index + "---" + ii);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), ccities[index][ii]);
		adapter.setTextSize(12);
		city.setViewAdapter(adapter);
		// Integer division makes lists of length 0 or 1 select item 0 and longer ones item 1; a
		// length of 5 gives 5 / 2 = 2, so item 1.
		city.setCurrentItem(ccities[index][ii].length / 2 == 0 ? 0 : 1);
	}

	// Adapters

	/**
	 * Country adapter
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		// Countries names
		private String countries[] = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, 0);

			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	@Override
	public int getSimpleId() {
		return 27;
	}

	/**
	 * 初始化BitmapUtils类 用来显示网络图片
	 */
	private void initBitmapUtils() {
		// Needs a Context, so it runs in onCreateView before init uses bitmapUtils.
		bitmapUtils = new BitmapUtils(getContext());
		// 加载中显示的默认头像
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		// 只有当图片地址为空时或者加载失败时这里设置显示的默认头像
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
	private static final String KEY_CAMERA_IMAGE_PATH = "camera_image_path";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && mCameraImagePath == null) {
			mCameraImagePath = savedInstanceState.getString(KEY_CAMERA_IMAGE_PATH);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CAMERA_IMAGE_PATH, mCameraImagePath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must be inflated and injected before init reads the @ViewInject fields.
		view = inflater.inflate(R.layout.o2o_mydetail, null);
		ViewUtils.inject(this,view);
		initBitmapUtils();
		init();
		System.out.println("fragement-----------------------");
		return view;
	}

	/**
	 * Returns a space-separated label for each digit 1 to 5 found anywhere in code, in fixed digit
	 * order; null or empty gives "".
	 */
	public String parseExpertise(String code){
		String str=null;
		if (TextUtils.isEmpty(code)) {
			str="";
		}else {
			StringBuffer buffer=new StringBuffer();
			// Matching uses contains, so order and repeats in code don't matter; "31" and "133"
			// both give " 贵金属  基金".
			if (code.contains("1")) {
				buffer.append(" 贵金属 ");
			}
			if (code.contains("2")) {
				buffer.append(" 理财规划");
				
			}
			if (code.contains("3")) {
				buffer.append(" 基金");
				
			}
			if (code.contains("4")) {
				buffer.append(" 保险");
				
			}
			if (code.contains("5")) {
				buffer.append(" 外汇");
				
			}
			str=buffer.toString();
		}
		return str;
	}
	
}
