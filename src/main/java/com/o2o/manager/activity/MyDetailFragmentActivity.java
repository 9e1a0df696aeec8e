/*
 * Lets a signed-in user view and edit their profile: avatar, sex, city, introduction, expertise
 * and qualification labels, plus links to password, binding, QR-code and invite-code screens.
 * Edits go out through GetServiceTask with this activity as listener and an integer "what" code,
 * and the reply comes back to onGetData, which switches on the same code. On success, onGetData
 * updates the label, rewrites the stored user info as Gson JSON in shared preferences and shows a
 * toast. The avatar goes through camera or gallery, an optional crop, and then a multipart upload.
 * Values picked in the popups are kept in fields between the request and its reply.
 */
package com.o2o.manager.activity;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.bean.response.UpdateHeadReponse;
import com.o2o.manager.bean.response.UpdateInfoReponse;
import com.o2o.manager.db.RegionDAO;
import com.o2o.manager.db.RegionInfo;
import com.o2o.manager.fragment.ChangeNameFragment;
import com.o2o.manager.fragment.MyDetailFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import kankan.wheel.widget.AddressData;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HEAD, SEX, CITY and INVITECODE constants serve both as request "what" codes and as the keys
 * onGetData uses to tell replies apart, so the two switches must stay in step.
 */
public class MyDetailFragmentActivity extends DCMyBaseActivity implements
		onResultListener {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.tv_myinitcode)
	private TextView tv_myinitcode;

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_introduce)
	private TextView tv_introduce;
	@ViewInject(R.id.tv_business)
	private TextView tv_business;
	@ViewInject(R.id.tv_qualification)
	private TextView tv_qualification;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	/**
	 * Not read anywhere in this class.
	 */
	private final int YAOQINGNUM = 5;
	/** 请求码 */
	private static final int HEAD = 0;
	protected static final int SEX = 1;
	protected static final int CITY = 2;
	/**
	 * Holds the sex chosen in the popup; it is set before the request is sent and read again by
	 * onGetData on success.
	 */
	private String sexstr;
	private String citystr;
	/**
	 * The city name, province name (pccode), provinceId and cityId below are all set by the city
	 * picker's OK button. The CITY request and its success handler read them, so they must be set
	 * before getServiceData(CITY, ...) runs.
	 */
	private String city1;
	/**
	 * Filled only when the startup invite-code request returns resCode 0; until then it is null
	 * and is passed on as a null extra.
	 */
	private String shareimageurl;

	private Button button_ok;
	/**
	 * The window's decor view, used only as the anchor view for showAtLocation when the sex or
	 * city popup opens.
	 */
	private View view;
	private PopupWindow popupWindow;

	private String pccode;

	private int provinceId;

	private int cityId;

	/**
	 * Wheel index 0 or 1 picks the entry; "男" is sent as "1" and anything else as "0".
	 */
	private static String[] sexs = new String[] { "男", "女" };
	private static final int INVITECODE = 6;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCameraImagePath = savedInstanceState.getString("mCameraImagePath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_mydetail);
		// The window's decor view serves as the anchor view given to showAtLocation.
		view = getWindow().getDecorView();
		// Fills the @ViewInject fields and binds the @OnClick handler, so it must run after
		// setContentView or the lookups find nothing.
		ViewUtils.inject(this);
		initBitmapUtils();
		System.out.println("fragementactivity-----------------------");
		init();
		// Sent at startup so that shareimageurl is ready before the user opens the invite-code
		// screen.
		getServiceData(INVITECODE, "");
	}

	/**
	 * The annotation's ids register this method through ViewUtils.inject, and the switch compares
	 * against R.id constants, so a view must appear in both places to react.
	 */
	@OnClick({ 2131428671, 2131428662, 2131428667, 2131428668, 2131428524,
			2131428669, 2131428676, 2131428672, 2131428674, 2131428664,
			2131427357, 2131428665 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.ll_header:

			loadPic();
			break;
		case R.id.relative_qrcode:
			startActivity(ShowQRCodeActivity.class);
			break;
		case R.id.ll_Invitecode:

			Intent intentcode = new Intent(MyDetailFragmentActivity.this,
					MyInviteCodeActivity.class);
			// The invite code comes from the stored user info, not from the startup request; the
			// share picture URL is whatever that request has set so far.
			intentcode.putExtra("inviteCode", getUserInfo1().getInviteCode());
			intentcode.putExtra("shareCodePic", shareimageurl);
			startActivity(intentcode);

			break;
		case R.id.ll_update_pwd:

			Intent pwdIntent = new Intent(this,
					ChangePasswordFragmentActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.ll_change_bind:

			Intent intent = new Intent(this,
					ChangeBindFragmentActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_name:
			// 更改名字是主界面（singleTask）的页面：回到主界面，打开我的资料和更改名字，保存后回到我的资料
			startActivity(new Intent(this, MainActivity.class));
			UIManager.getInstance().changeFragment(MyDetailFragment.class, true, null);
			UIManager.getInstance().changeFragment(ChangeNameFragment.class, true, null);
			break;
		case R.id.ll_sex:
			// Dismisses any popup that is still showing before making a new one, so only one sex
			// picker is on screen at a time.
			dismisPopupWindow();
			popupWindow = showPop(this);
			popupWindow.showAtLocation(view, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_city:
			dismisPopupWindow();
			popupWindow = makePopupWindow(this);
			popupWindow.showAtLocation(view, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_qualification:

			Intent qualificationIntent = new Intent(
					MyDetailFragmentActivity.this,
					QualificationFragmentActivity.class);
			// These child screens report back through resultCode (110, 111 or 112 in
			// onActivityResult), not through requestCode.
			startActivityForResult(qualificationIntent, 111);

			break;
		case R.id.ll_business:
			Intent businessIntent = new Intent(MyDetailFragmentActivity.this,
					InformationBusinessFragmentActivity.class);
			startActivityForResult(businessIntent, 0);
			break;
		case R.id.ll_introduce:
			Intent introduceIntent = new Intent(MyDetailFragmentActivity.this,
					IntroduceFragmentActivity.class);
			startActivityForResult(introduceIntent, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * Offers two choices. Choice 0 starts the camera with a file target and request PHOTOHRAPH.
	 * Choice 1 starts the gallery picker with request code 5. Both answers land in
	 * onActivityResult.
	 */
	private void loadPic() {
		new AlertDialog.Builder(MyDetailFragmentActivity.this)
				.setItems(new String[] { "拍照", "从手机相册中选取" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								switch (which) {
								case 0:
									// 生成图片保存路径
									FileUtils
											.createDirFile(PhotoUtils.IMAGE_PATH);
									// 调用摄像头拍照
									Intent captureIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// A random UUID name gives each capture its own file. The path
									// is kept in a field because the camera, given EXTRA_OUTPUT,
									// may return no data Intent, so the result handler reads the
									// file itself.
									String path = PhotoUtils.IMAGE_PATH
											+ UUID.randomUUID().toString()
											+ ".jpg";
									mCameraImagePath = path;
									File file = FileUtils.createNewFile(path);
									if (file != null) {
										captureIntent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(file));
									}

									startActivityForResult(captureIntent,
											PHOTOHRAPH);

									break;
								case 1:
									// 从图库中选取

									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											IMAGE_UNSPECIFIED);
									// Request code 5 is the gallery path, handled by the last
									// branch of onActivityResult.
									startActivityForResult(intent, 5);

									break;

								default:
									break;
								}

							}
						}).setIcon(R.drawable.icon).setTitle(R.string.app_name)
				.setNegativeButton("取消", null).show();
	}

	private String mCameraImagePath;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraImagePath", mCameraImagePath);
	}

	private Bitmap photo;

	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each resultCode from a child editor refreshes one label from the saved profile. These
		// checks run before the cancel test below, so they apply whatever the request code.
		if (resultCode == 110) {
			tv_qualification.setText(GlobalParams.qualification_name);
		}
		if (resultCode == 111) {
			tv_business.setText(parseExpertise(getUserInfo().getExpertise()));
		}
		if (resultCode == 112) {
			tv_introduce.setText(getUserInfo().getIntroduction());
		}
		// NONE is 0, the same value as RESULT_CANCELED, so a cancelled camera, crop or picker
		// stops here.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// Handled before the null-data check because the camera writes to mCameraImagePath and
			// may return no Intent. The saved file goes on to the crop step.
			File picture = new File(mCameraImagePath);
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				getServiceData(HEAD, photo);
			}
		}
		if (requestCode == 5
				&& resultCode == RESULT_OK) {
			if (data.getData() == null)
				return;
			if (!FileUtils.isSdcardExist()) {
				Toast.makeText(getApplicationContext(), "SD卡不可用,请检查", Toast.LENGTH_LONG).show();
				return;
			}
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// The activity manages this cursor's lifecycle. The DATA column gives the file-system
			// path of the picked image.
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					String path = cursor.getString(column_index);
					Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);

					if (bitmap == null) {
						Toast.makeText(getApplicationContext(), "图片不正确",
								Toast.LENGTH_LONG).show();
					}
					// 判断图片的大小，分别进行处理
					boolean isLarge = PhotoUtils.bitmapIsLarge(bitmap);
					if (isLarge) {
						startPhotoZoom(Uri.fromFile(new File(path)));
					} else {
						if (null != path) {
							if (null != bitmap) { // 上传头像
								// 将图片大小进行压缩并上传
								photo = bitmap;
								getServiceData(HEAD, photo);
							}
						} else {
							Toast.makeText(getApplicationContext(), "图片不正确",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪方法
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 square scaled to 320 by 320 pixels and returned
		// inline. Request code 3 equals PHOTORESOULT, so the result reaches the crop branch of
		// onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Builds and sends one request for a "what" code; obj carries the payload, a Bitmap for HEAD
	 * and a String for SEX. Every request passes this as listener and the same code, so the reply
	 * reaches the matching case in onGetData.
	 */
	public void getServiceData(int what, Object obj) {
		switch (what) {
		case HEAD:// 修改头像
			Bitmap bitmap = (Bitmap) obj;
			try {
				// The bitmap is written at JPEG quality 100 to one fixed cache file, which each
				// upload overwrites, and then sent as the multipart "photo" part. The part's file
				// name goes along as "picName", and userid travels in the query string.
				File file = new File(getCacheDir(), "temp.jpg");
				OutputStream outputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
				FileBody fileBody = new FileBody(file);
				RequestParams params = new RequestParams();
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("photo", fileBody);
				reqEntity.addPart("picName", new StringBody(fileBody
						.getFilename()));
				params.setBodyEntity(reqEntity);
				params.addQueryStringParameter("userid",
						getUserInfo().getUserid() + "");
				GetServiceTask<UpdateHeadReponse> task = new GetServiceTask<UpdateHeadReponse>();
				task.getServiceData4Post(
						params,
						"https://www.mall.example/otos/userVo/UserInfoUpdate",
						this, true, UpdateHeadReponse.class, HEAD);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SEX:
			String sex = (String) obj;
			RequestParams params = new RequestParams();
			// Query-string parameters: the sex is mapped to "1" or "0", and the bank and user ids
			// come from the stored user info.
			params.addQueryStringParameter("sex", sex.equals("男") ? "1" : "0");
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params.addQueryStringParameter("userid", getUserInfo().getUserid()
					+ "");
			GetServiceTask<UpdateInfoReponse> sexTask = new GetServiceTask<UpdateInfoReponse>();
			sexTask.getServiceData(params, "https://www.mall.example/otos/oto/inter/updatePersonalInformation",
					this, false, UpdateInfoReponse.class, SEX);
			break;

		case CITY:
			// Sent as a UTF-8 form body; obj is ignored, and the values come from the fields the
			// city picker set.
			RequestParams params1 = new RequestParams("UTF-8");
			System.out.println(provinceId);
			params1.addBodyParameter("city", city1);
			System.out.println(cityId);
			params1.addBodyParameter("pccode", pccode);
			params1.addBodyParameter("provinceId", provinceId + "");
			params1.addBodyParameter("cityId", cityId + "");
			params1.addBodyParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params1.addBodyParameter("userid", getUserInfo().getUserid() + "");
			GetServiceTask<UpdateInfoReponse> cityTask = new GetServiceTask<UpdateInfoReponse>();
			cityTask.getServiceDataThroughPost(params1,
					"https://www.mall.example/otos/oto/inter/updatePersonalInformation", this, false,
					UpdateInfoReponse.class, CITY);
			break;
		case 5:
			new RequestParams();
			break;
		case INVITECODE:
			// The reply is raw text handed back to onGetData as a String under INVITECODE; the
			// last argument passes this activity again.
			RequestParams phparams = new RequestParams();
			phparams.addBodyParameter("userId", getUserInfo().getUserid() + "");
			phparams.addBodyParameter("appType", GlobalParams.APPTYPE);
			GetServiceTask<String> invtiteCodetask = new GetServiceTask<String>();
			invtiteCodetask.getServiceData4PostParse(phparams, "https://www.mall.example/otos/InvitationCode/findInvitationCodeById",
					this, false, INVITECODE, this);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case HEAD:// 头像
			UpdateHeadReponse result = (UpdateHeadReponse) obj;
			if (result.getHeadimage() == null) {
				Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
			Toast.makeText(getApplicationContext(), "头像上传成功", Toast.LENGTH_LONG)
					.show();
			// Shows the locally held bitmap rather than downloading again. Only the server's head
			// image path is saved into the profile JSON, and result code 2 tells the caller the
			// avatar changed.
			iv_head.setImageBitmap(photo);
			UserInfo uInfo = getUserInfo1();
			uInfo.setHeadimage(result.getHeadimage());
			SharePreferencesUtils.saveUserInfo(this, new Gson().toJson(uInfo));
			MyDetailFragmentActivity.this.setResult(2);
			break;

		case SEX:// 性别
			UpdateInfoReponse common_result = (UpdateInfoReponse) obj;
			// Code 1 counts as success; any other code leaves the label and stored profile
			// unchanged.
			if (common_result.getCode() == 1) {
				tv_sex.setText(sexstr);
				UserInfo uInfo1 = getUserInfo1();
				uInfo1.setSex(sexstr.equals("男") ? "1" : "0");
				SharePreferencesUtils
						.saveUserInfo(this, new Gson().toJson(uInfo1));
				Toast.makeText(this, "信息修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "信息修改失败",
						Toast.LENGTH_LONG).show();
			}
			break;

		case CITY:// 所在城市
			UpdateInfoReponse common_resultcity = (UpdateInfoReponse) obj;
			// On success the province name is saved as pccode and the city as city, the same pair
			// getData joins to rebuild the label.
			if (common_resultcity.getCode() == 1) {
				tv_city.setText(citystr);
				UserInfo uInfo1 = getUserInfo1();
				uInfo1.setPccode(pccode);
				uInfo1.setCity(city1);
				SharePreferencesUtils
						.saveUserInfo(this, new Gson().toJson(uInfo1));
				Toast.makeText(this, "信息修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "信息修改失败",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 5: // 用户邀请码
			String json = (String) obj;
			try {
				JSONObject object = new JSONObject(json);

				object.getString("resCode").equals("0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case INVITECODE:
			String content = (String) obj;
			try {
				JSONObject jsd = new JSONObject(content);
				// optInt falls back to -1 when resCode is missing or not numeric, so such replies
				// are ignored instead of throwing.
				int resCode = jsd.optInt("resCode", -1);
				if (resCode == 0) {
					jsd.getJSONObject("resBody").getString("inviteCode");
					// shareCodePic is read from the top-level object, not from resBody. A missing
					// key throws and is caught below, leaving the field unchanged.
					shareimageurl = jsd.getString("shareCodePic");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int what) {

	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		// Fills every label from the stored user info; sex shows the first sexs label only for
		// "1", and any other value, null included, shows the second.
		tv_phone.setText(getUserInfo().getTelepone());
		tv_name.setText(getUserInfo().getRelname());
		tv_sex.setText("1".equals(getUserInfo().getSex()) ? "男" : "女");
		tv_myinitcode.setText(getUserInfo1().getInviteCode());
		if (getUserInfo().getCity() != null) {
			String cityString;
			cityString = getUserInfo().getCity();
			// Names in this list are shown alone, and other cities get the stored province name in
			// front. For example, a stored province A with city B shows "AB". With no city, or no
			// province for a non-listed city, the label is left as it is.
			if (cityString.equals("北京") || cityString.equals("上海")
					|| cityString.equals("天津") || cityString.equals("重庆")
					|| cityString.equals("香港") || cityString.equals("澳门")
					|| cityString.equals("台湾")) {
				tv_city.setText(getUserInfo().getCity());
			} else {
				if (getUserInfo().getPccode() != null) {
					tv_city.setText(getUserInfo().getPccode()
							+ cityString);
				}
			}
		}
		// The stored head image value is a relative path appended to the server host; the loading
		// and failure placeholders come from initBitmapUtils.
		bitmapUtils.display(iv_head, "https://www.mall.example"
				+ getUserInfo().getHeadimage());
		tv_introduce.setText(getUserInfo().getIntroduction());
		tv_business.setText(parseExpertise(getUserInfo().getExpertise()));
		tv_qualification.setText(GlobalParams.qualification_name);
	}

	@Override
	public void setListener() {

	}

	/**
	 * Clears the field only when the popup is showing, so a popup already dismissed elsewhere
	 * stays referenced until the next one replaces it.
	 */
	private void dismisPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

	}

	/**
	 * Builds a sex picker as wide as GlobalParams.windowWidth, with its height taken from the
	 * layout's own measured size. It returns the window unshown; the caller positions it.
	 */
	private PopupWindow showPop(Context context) {
		View view = LayoutInflater.from(this).inflate(R.layout.o2o_sex, null);
		// measure(0, 0) means unspecified width and height, so getMeasuredHeight gives the
		// layout's natural height.
		view.measure(0, 0);
		final PopupWindow popupWindow = new PopupWindow(view,
				GlobalParams.windowWidth, view.getMeasuredHeight());
		popupWindow.setContentView(view);
		view.findViewById(R.id.button_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		final WheelView sex = (WheelView) view.findViewById(R.id.sex);
		sex.setVisibility(1);
		ArrayWheelAdapter<String> sexAdapter = new ArrayWheelAdapter<String>(
				this, sexs);
		sexAdapter.setTextSize(20);
		sex.setViewAdapter(sexAdapter);
		view.findViewById(R.id.button_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// sexstr is set before sending because onGetData reads it to update the
						// label once the server confirms.
						sexstr = sexs[sex.getCurrentItem()];
						getServiceData(SEX, sexstr);
					}
				});
		// A background drawable is set, even a fully transparent one, so that touching outside the
		// window or pressing back closes the focusable popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(300);
		// The content grows from its bottom-left corner (pivot 0 and 1 relative to itself) while
		// fading from half to full opacity, both over 300 ms.
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1);
		sa.setDuration(300);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(sa);
		as.addAnimation(aa);
		view.startAnimation(as);
		return popupWindow;
	}

	/**
	 * Builds a two-wheel province and city picker from RegionDAO. The OK button resolves the
	 * picked names and ids into fields, builds the display text and sends the CITY request.
	 */
	private PopupWindow makePopupWindow(Context context) {
		View view = LayoutInflater.from(this).inflate(R.layout.cities_layout,
				null);
		view.measure(0, 0);
		final PopupWindow popupWindow = new PopupWindow(view,
				GlobalParams.windowWidth, view.getMeasuredHeight());
		final WheelView country = (WheelView) view.findViewById(R.id.country);
		final List<RegionInfo> listPrevenceInfos = RegionDAO
				.getProvencesOrCity(1);
		// Fixed-capacity arrays: province i's cities fill row i from index 0. The loop below cuts
		// each row at its first empty slot.
		final String[] strArrayProvence = new String[34];
		final String[][] strArrayCity = new String[34][25];
		for (int i = 0; i < listPrevenceInfos.size(); i++) {
			String strProvence = listPrevenceInfos.get(i).getName();
			strArrayProvence[i] = strProvence;
			List<RegionInfo> listcityInfos = RegionDAO
					.getProvencesOrCityOnParent(listPrevenceInfos.get(i)
							.getId());
			for (int j = 0; j < listcityInfos.size(); j++) {
				String strCity = listcityInfos.get(j).getName();
				strArrayCity[i][j] = strCity;
			}
		}
		// 截掉每个省份城市数组中未使用的空位
		for (int i = 0; i < 34; i++) {
			for (int j = 0; j < 25; j++) {
				// Example: a row holding three names hits null at j = 3 and becomes a 3-element
				// array. Rows never filled become empty arrays, and a full 25-entry row has no
				// null and stays as it is.
				if (strArrayCity[i][j] == null) {
					String[] strings = new String[j];
					System.arraycopy(strArrayCity[i], 0, strings, 0, j);
					strArrayCity[i] = strings;
					break;
				}
			}
        }
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(
				this, strArrayProvence);
		viewAdapter.setTextSize(textSize);
		country.setViewAdapter(viewAdapter);
		final WheelView city = (WheelView) view.findViewById(R.id.city);
        // The city wheel starts with the first province's cities, matching the country wheel's
        // initial item 0.
        ArrayWheelAdapter<String> adapter =
        new ArrayWheelAdapter<String>(this, strArrayCity[0]);
        adapter.setTextSize(textSize);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
		country.addChangingListener(new OnWheelChangedListener() {
		      @Override
		      public void onChanged(WheelView wheel, int oldValue, int newValue) {
		        // While a fling is running, the city list is not rebuilt at each step; the
		        // scroll-finished listener rebuilds it once for the final province.
		        if (!scrolling) {
		        	updateCities(city, strArrayCity, newValue);
		        
		        }
		      }
		    });
		    
		    country.addScrollingListener(new OnWheelScrollListener() {
		      @Override
		      public void onScrollingStarted(WheelView wheel) {
		        // The scrolling flag is shared by both wheels, so scrolling the city wheel also
		        // stops province changes from rebuilding the list until it stops.
		        scrolling = true;
		      }
		      @Override
		      public void onScrollingFinished(WheelView wheel) {
		        scrolling = false;
		        // 获得二级省份名称
				updateCities(city, strArrayCity, country.getCurrentItem());
		      }
		    });
		    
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
		button_ok = (Button) view.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pccode gets the province name string from the wheel, not a numeric code.
				pccode = strArrayProvence[country.getCurrentItem()];
				city1 = strArrayCity[country.getCurrentItem()][city
						.getCurrentItem()];
				provinceId = listPrevenceInfos.get(country.getCurrentItem())
						.getId();
				// cityId depends on RegionDAO returning the cities in the same order as when the
				// wheel arrays were built, because the wheel index is applied to this new list.
				List<RegionInfo> listcityInfos = RegionDAO
						.getProvencesOrCityOnParent(provinceId);
				cityId = listcityInfos.get(city.getCurrentItem()).getId();

				// The same name list as getData decides whether the label shows the city alone or
				// province plus city, so the two must be changed together.
				if (city1.equals("北京") || city1.equals("上海")
						|| city1.equals("天津") || city1.equals("重庆")
						|| city1.equals("香港") || city1.equals("澳门")
						|| city1.equals("台湾")) {
					citystr = city1;
				} else {
					citystr = pccode + city1;
				}
				popupWindow.dismiss();
				getServiceData(CITY, city1);
			}
		});
		view.findViewById(R.id.button_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	/**
	 * Updates the city wheel　
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(textSize);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	private void updatecCities(WheelView city, String ccities[][][],
			int index, int index2) {
		System.out.println(index + "---" + index2);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[index][index2]);
		adapter.setTextSize(12);
		city.setViewAdapter(adapter);
		// Selects item 1 unless the list has fewer than two entries. For example, length 5 gives
		// 5/2 = 2 and item 1, while length 1 gives 0 and item 0.
		city.setCurrentItem(ccities[index][index2].length / 2 == 0 ? 0 : 1);
	}

	/**
	 * A text adapter over AddressData.PROVINCES that draws each item with country_layout and puts
	 * the name into country_name.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Countries names
		private String countries[] = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Only delegates to the base class, which inflates or reuses the row and sets its text
			// from getItemText.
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

	// Wheel scrolled flag
	private boolean scrolling = false;

	/**
	 * The text size used by the province and city wheel adapters; the sex wheel sets 20 itself.
	 */
	private int textSize = 20;

	/**
	 * The default head image serves as both the loading and the failed-load placeholder, so a
	 * missing avatar path shows that image.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}

	/**
	 * Builds the label by testing the string for each digit from 1 to 5, so output order is fixed
	 * and separators do not matter. For example, "3,1" gives the label for 1 followed by the label
	 * for 3, and a null or empty string gives "".
	 */
	public String parseExpertise(String expertise) {

		/** 是否擅长：1、贵金属2、理财规划3、基金4、保险5外汇 */
		String business = "";
		if (TextUtils.isEmpty(expertise)) {
			return business;
		}
		StringBuffer stringBuffer = new StringBuffer();
		if (expertise.contains("1"))
			stringBuffer.append(" 贵金属 ");
		if (expertise.contains("2"))
			stringBuffer.append(" 理财规划");
		if (expertise.contains("3"))
			stringBuffer.append(" 基金");
		if (expertise.contains("4"))
			stringBuffer.append(" 保险");
		if (expertise.contains("5"))
			stringBuffer.append(" 外汇");
		business = stringBuffer.toString();
		return business;
	}

}
