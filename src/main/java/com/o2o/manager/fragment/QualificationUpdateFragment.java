/*
 * Lets the user edit an existing qualification by changing its name, its photo or both, then
 * upload the result. It is seeded from the serializable "data" argument. The photo can come from
 * the camera, the camera's crop step or the gallery, and each source arrives through
 * onActivityResult. All routes share the fields photo, isEmpty, isChange and flag. Those fields
 * decide what a tap on the photo does, whether submitting is allowed, and which bitmap
 * getServiceData writes to a temporary JPEG. That JPEG is posted as a multipart request, and
 * onGetData goes back only when the server reports success.
 */
package com.o2o.manager.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ImageActivity;
import com.o2o.manager.bean.Qualication;
import com.o2o.manager.bean.response.QualicationResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class QualificationUpdateFragment extends BaseFragment {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.iv_add_photo)
	private ImageView iv_add_photo;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	@ViewInject(R.id.iv_close)
	private ImageView iv_close;
	/**
	 * Bitmap that will be uploaded; it stays null until a new image is chosen, in which case
	 * getServiceData copies whatever the ImageView currently shows.
	 */
	private Bitmap photo;
	/**
	 * File the camera was told to write to; onActivityResult reads it back after a PHOTOZOOM
	 * result.
	 */
	private String mCameraImagePath;
	private BitmapUtils bitmapUtils;
	/**
	 * Compared against resultCode in onActivityResult, where 0 is the value of
	 * Activity.RESULT_CANCELED, so a cancelled picker is ignored.
	 */
	public static final int NONE = 0;
	/**
	 * Request code for the camera; the gallery uses the literal 5 instead and the cropper uses
	 * PHOTORESOULT.
	 */
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	public static final int PHOTOHRAPH = 4;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * False while the original photo is shown, so a tap opens the full-size viewer; set true by
	 * iv_close so the next tap opens the picker dialog.
	 */
	private boolean flag;
	//核实保存数据是否被改变
	private boolean isChange;
	/**
	 * True from the moment the photo is closed until a new image is decoded; while true,
	 * rightClick refuses to submit.
	 */
	private boolean isEmpty;
	//保存传过来的数据
	private Qualication qualication;
	/**
	 * The order matters: views must be injected and bitmapUtils created before init uses both.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_qualication_update, null);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		// State is reset every time the view is rebuilt.
		flag=false;
		isEmpty=false;
		isChange = false;
		TitleManager.getInstance().showRight();
		// This watcher fires on every text change, including the delayed setText below and the
		// clear from iv_delete, so each of these sets isChange.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.INVISIBLE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
				isChange=true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Assumes the arguments hold a Qualication under "data"; a missing bundle or key throws
		// here.
		qualication=(Qualication) getArguments().getSerializable("data");
		// quaPhoto is a relative path joined onto the base URL; head_port_default is shown while
		// loading and on failure.
		bitmapUtils.display(iv_add_photo, "https://www.o2o.example/otos"+qualication.getQuaPhoto());
		// The name is filled 100 ms later through handle rather than immediately.
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				et_name.setText(qualication.getQuaName());
				isChange = false;
				
			}
		}, 100);
		
	}

	@Override
	public void rightClick() {
		// Checks run in order (empty name, then a closed photo, then upload), and only the first
		// failing check shows a toast.
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			Toast.makeText(getContext(), "请填写从业资格名称", Toast.LENGTH_SHORT).show();
		} else if (isEmpty) {
			Toast.makeText(getContext(), "请上传图片", Toast.LENGTH_SHORT).show();
		} else {
			getServiceData(0);
		}
	}

	private void getServiceData(int what) {
		switch (what) {
		case 0:
			try {
				// Without any recorded edit, the request is skipped and a toast is shown instead.
				if (!isChange) {
					Toast.makeText(getContext(), "图片或文字并没有被修改", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 添加参数
				RequestParams params = new RequestParams();
				// A non-empty "userid" argument takes precedence; otherwise the logged-in user's
				// id is sent.
				if(getArguments()!=null&&!TextUtils.isEmpty(getArguments()
						.getString("userid"))){
					params.addQueryStringParameter("userid",
							getArguments().getString("userid"));
				}else{
					params.addQueryStringParameter("userid",
							getUserInfo().getUserid()+"");
				}
				params.addQueryStringParameter("quaId",
						qualication.getQuaId()+"");
				params.addQueryStringParameter("quaName", et_name.getText()
						.toString().trim());
				// When no new image was picked, the current ImageView content is snapshotted, so
				// the request always carries a photo; createBitmap copies it before the drawing
				// cache is turned off.
				if (photo == null) {
					iv_add_photo.setDrawingCacheEnabled(true);
					photo = Bitmap
							.createBitmap(iv_add_photo.getDrawingCache());
					iv_add_photo.setDrawingCacheEnabled(false);
				}
				// The bitmap is written at JPEG quality 100 to a fresh UUID-named file under
				// IMAGE_PATH, which becomes the "quaPhoto" multipart part.
				String photoPath = PhotoUtils.IMAGE_PATH
						+ UUID.randomUUID().toString() + ".jpg";
				File f = FileUtils.createNewFile(photoPath);
				FileOutputStream fos = new FileOutputStream(f);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				FileBody bin = new FileBody(f);
				MultipartEntity multipartEntity = new MultipartEntity();
				multipartEntity.addPart("quaPhoto", bin);
				params.setBodyEntity(multipartEntity);
				GetServiceTask<QualicationResponse> task = new GetServiceTask<QualicationResponse>();
				// what = 0 routes the response to case 0 of onGetData.
				task.getServiceData4Post(params,
						"https://www.o2o.example/otos/userVo/QualificationUpdate", QualificationUpdateFragment.this,
						true, QualicationResponse.class, 0);
				break;
			} catch (Exception e) {

				// Any failure while writing the file or building the request is printed and reported
				// to the user.
				e.printStackTrace();
				Toast.makeText(getContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		super.onGetData(obj, what);
		switch (what) {
		case 0:
			QualicationResponse result=(QualicationResponse) obj;
			// Only a true result is handled; on false the screen stays with no feedback.
			if (result.isBool()) {
				Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
				UIManager.getInstance().goBack();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void leftClick() {

		UIManager.getInstance().goBack();
	}

	@OnClick({ R.id.iv_delete, R.id.iv_close,
			R.id.iv_add_photo })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			et_name.setText("");
			break;

		// 关闭图片
		case R.id.iv_close:
			// Shows the placeholder and switches tap behaviour to picking, and isEmpty blocks
			// submitting until a replacement is loaded.
			iv_add_photo.setImageResource(R.drawable.add_photo);
			flag = true;
			iv_close.setVisibility(View.INVISIBLE);
			isEmpty = true;
			break;
			/**
			 * 加载图片
			 */
		case R.id.iv_add_photo:
			// 若为false，则大图查看，若为true则加载图片
			if (!flag) {
				Intent intent = new Intent(getContext(), ImageActivity.class);
				// The viewer receives the relative quaPhoto path, not the full URL used in init.
				intent.putExtra("url", qualication.getQuaPhoto());
				startActivity(intent);
			} else {
				this.loadPic();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public int getSimpleId() {

		return 55;
	}
	
	/**
	 * Offers two choices: index 0 is the camera and index 1 is the gallery.
	 */
	private void loadPic() {

		new AlertDialog.Builder(getContext())
				.setItems(new String[] { "拍照", "从手机相册中选取" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:// 拍照
									// The target directory and file are created first, so the
									// camera can write the full image to the Uri passed as
									// EXTRA_OUTPUT.
									FileUtils.createDirFile(PhotoUtils.IMAGE_PATH);
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									String photoPath = PhotoUtils.IMAGE_PATH
											+ UUID.randomUUID().toString()
											+ ".jpg";
									mCameraImagePath = photoPath;
									File f = FileUtils.createNewFile(photoPath);
									if (f != null) {
										intent.putExtra(MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(f));
									}
									startActivityForResult(intent, PHOTOZOOM);
									
									break;

								case 1:// 相册
									Intent intent1 = new Intent(Intent.ACTION_PICK,
											null);
									intent1.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									// The gallery result comes back with request code 5.
									startActivityForResult(intent1, 5);
									
									break;
								default:
									break;
								}
							}
						})
				.setIcon(R.drawable.icon)
				.setTitle(R.string.app_name)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Only used for the delayed postDelayed in init; messages get no extra handling.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 (cancelled) stops processing before any branch below runs.
		if (resultCode == NONE)
			return;
		if (requestCode == PHOTOZOOM && resultCode == Activity.RESULT_OK) {

			if (mCameraImagePath != null) {

				// The captured file is loaded scaled against the screen size recorded in
				// GlobalParams with factor 2, saved to the SD card, and reloaded as the bitmap to
				// upload.
				Bitmap bitmap = PhotoUtils.CompressionPhoto(
						GlobalParams.windowWidth, GlobalParams.windowHeight,
						mCameraImagePath, 2);
				String imagePath = PhotoUtils.savePhotoToSDCard(bitmap);
				photo = PhotoUtils.getBitmapFromFile(imagePath);
				iv_add_photo.setImageBitmap(photo);
				isEmpty = false;
				isChange=true;
			}
		}
		// 拿取数据
		if (data == null)
			return;
		// 判断是否为拍摄按钮
		if (requestCode == PHOTOZOOM && data.getData() != null) {
			// 发送过去进行裁剪
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The cropper returns the bitmap inline under "data" because startPhotoZoom sets
			// return-data.
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				isEmpty = false;
				iv_add_photo.setImageBitmap(photo);
				isChange=true;
			}
		}
		// 从相册选取的结果
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

			// The content Uri is resolved to a file path through the MediaStore DATA column, which
			// requires the hosting context to be an Activity.
			Uri uri1 =data.getData();
			if(uri1==null) {
				return;
			}
			
			if (!FileUtils.isSdcardExist()) {
				
				Toast.makeText(getContext().getApplicationContext(), "SD卡不可用,请检查",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			Uri uri =data.getData();	
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = ((Activity) getContext()).managedQuery(uri, proj,
			null, null, null);

			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			
				if (actualimagecursor.getCount() > 0&& actualimagecursor.moveToFirst()) {
					String img_path = actualimagecursor
					.getString(actual_image_column_index);
					// photo is replaced whenever a path exists, but the preview and the flags
					// change only when decoding produced a bitmap.
					Bitmap temp=PhotoUtils.getBitmapFromFile(img_path);
					
					if (img_path != null) {
						photo = temp;
						if (temp != null) {
							isEmpty = false;
							iv_add_photo.setImageBitmap(temp);
							isChange=true;
						}
					}else{
						Toast.makeText(getContext().getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a square 1:1 crop scaled to 320×320, returned inline rather than written to a file.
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
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		// The same drawable is used as both the loading image and the failure image.
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
}
