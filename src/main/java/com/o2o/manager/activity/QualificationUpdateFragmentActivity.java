/*
 * Lets the user edit a qualification record, meaning its name and photo, and sends the edit to the
 * server as a multipart POST. getData fills the form from the Qualication passed in the
 * "qualification" bundle extra and loads its photo over HTTP. Tapping the photo opens a viewer,
 * or, once the photo has been removed, a camera or gallery chooser whose results arrive in
 * onActivityResult. The fields flag, isEmpty and isChange are shared by the text watcher, the
 * click handler and the result handler, and together they decide what saving does. The reply to
 * getServiceData comes back through onGetData, which closes the page with result code 101 on
 * success.
 */
package com.o2o.manager.activity;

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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.o2o.manager.bean.Qualication;
import com.o2o.manager.bean.response.QualicationResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.view.TitleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 从业资格修改页面
 */
public class QualificationUpdateFragmentActivity extends DCMyBaseActivity implements onResultListener {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.iv_add_photo)
	private ImageView iv_add_photo;
	@ViewInject(R.id.iv_close)
	private ImageView iv_close;

	/** 判断是否是第一次点击添加图片 **/
	private boolean flag;
	/** 判断图片是不是空 **/
	private boolean isEmpty;
	/** 判断数据是否被改变 **/
	private boolean isChange;

	/**
	 * Record being edited, read from the intent in getData. Its id, name and photo path feed the
	 * form, the image viewer and the update request.
	 */
	private Qualication qualication;
	/**
	 * 拍照存储照片地址
	 */
	private String mCameraImagePath;
	public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTOHRAPH = 4;
    public static final int PHOTORESOULT = 3;
    public static final int PHOTOZOOM = 2;
    /**
     * Compared with resultCode in onActivityResult. 0 is the value of Activity.RESULT_CANCELED, so
     * cancelled camera, crop or gallery results are dropped.
     */
    public static final int NONE = 0;
	private BitmapUtils bitmapUtils;
	/**
	 * Picture to upload. It stays null until the user shoots or picks a new one; while it is null,
	 * getServiceData captures the displayed image instead.
	 */
	private Bitmap photo;
	/**
	 * Request tag passed to GetServiceTask and matched in onGetData to route the response.
	 */
	private static final int UPDATE_PHOTO = 0;
	/**
	 * Used only for the delayed name fill in getData; it adds no message handling of its own.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.o2o_qualication_update);
		// Binds the @ViewInject fields and the @OnClick method, so nothing may touch those views
		// before this call.
		ViewUtils.inject(this);

		// getData calls bitmapUtils.display, so the instance has to exist before any path that
		// reaches getData.
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void getData() {
		// Starts in this state: the original photo is shown, nothing has been removed and nothing
		// has been edited.
		flag = false;
		isEmpty = false;
		isChange = false;
		TitleManager.getInstance().showRight();
		// Every text change, including clearing through iv_delete, marks the form as changed. The
		// clear icon is visible only while the field has text.
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.INVISIBLE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
					
				}
				isChange = true;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Precondition: the intent must carry a "qualification" bundle whose "data" entry is a
		// Qualication.
		qualication = (Qualication) getIntent().getBundleExtra("qualification").getSerializable("data");
		// The stored photo path is relative and is appended to the server base URL. The
		// placeholder for loading and failure comes from initBitmapUtils.
		bitmapUtils.display(iv_add_photo, "https://www.o2o.example/otos" +qualication.getQuaPhoto());
		// The setText below fires the watcher and sets isChange to true, so it is reset right
		// after. The pre-filled name therefore never counts as an edit.
		handle.postDelayed(new Runnable() {
			public void run() {
				et_name.setText(qualication.getQuaName());
				isChange = false;
			};
		}, 100);

	}

	@OnClick({ R.id.iv_left, R.id.iv_delete, R.id.iv_add_photo, R.id.iv_close, R.id.tv_save })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.iv_left:
			finish();
			break;
		// 删除按钮
		case R.id.iv_delete:
			et_name.setText("");
			break;
		// 删除上传的照片
		case R.id.iv_close:
			// Removing the photo switches the photo button into chooser mode (flag) and blocks
			// saving (isEmpty) until a new picture arrives in onActivityResult.
			iv_add_photo.setImageResource(R.drawable.add_photo);
			flag = true;
			iv_close.setVisibility(View.INVISIBLE);
			isEmpty = true;
			break;
		// 提交
		case R.id.tv_save:
			// Checks run in order: empty name first, then removed photo. The "nothing changed"
			// check happens inside getServiceData.
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				Toast.makeText(QualificationUpdateFragmentActivity.this, "请填写从业资格名称", Toast.LENGTH_SHORT).show();
			}else if (isEmpty) {
				Toast.makeText(QualificationUpdateFragmentActivity.this, "请上传图片", Toast.LENGTH_SHORT).show();
			} else {
				getServiceData(UPDATE_PHOTO);
			}
			break;
		// 添加图片
		case R.id.iv_add_photo:
			// 判断是否是第一次添加图片
			if (flag == false) {
				// flag false means the image shown is still the server one, so a tap opens
				// ImageActivity with its relative path for viewing only.
				Intent intent = new Intent(QualificationUpdateFragmentActivity.this, ImageActivity.class);
				intent.putExtra("url", qualication.getQuaPhoto());
				startActivity(intent);
			} else {
				loadPic();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case UPDATE_PHOTO:
			// Only a true isBool() closes the page with result code 101 for the caller. A false
			// result leaves the page open with no message.
			QualicationResponse result = (QualicationResponse) obj;
            if (result.isBool()) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            	setResult(101);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int what) {

	}

	/**
	 * Builds and sends the update; when isChange is false it only shows a toast. userid comes from
	 * the launching bundle when it is non-empty, otherwise from the logged-in user. Any exception
	 * while writing the file or building the request shows the failure toast and nothing is sent.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getServiceData(int what) {
		switch (what) {
		case UPDATE_PHOTO:
			try {
				if (!isChange) {
					Toast.makeText(this, "图片或文字并没有被修改", Toast.LENGTH_SHORT).show();
				}else {
					RequestParams params = new RequestParams();
					if (getIntent().getBundleExtra("qualification")!=null &&!TextUtils.isEmpty(getIntent().getBundleExtra("qualification").getString("userid"))) {
						params.addQueryStringParameter("userid", getIntent().getBundleExtra("qualification").getString("userid"));
					}else{
						params.addQueryStringParameter("userid", getUserInfo().getUserid()+"");
					}
					params.addQueryStringParameter("quaId", qualication.getQuaId()+"");
					params.addQueryStringParameter("quaName", et_name.getText().toString().trim());
					
					// With no newly chosen picture, whatever iv_add_photo currently shows is
					// captured from its drawing cache, so the request always carries a quaPhoto
					// part. The bitmap is created before the cache is turned off again.
					if (photo == null) {
						iv_add_photo.setDrawingCacheEnabled(true);
						photo = Bitmap.createBitmap(iv_add_photo.getDrawingCache());
						iv_add_photo.setDrawingCacheEnabled(false);
					}
					// Each upload writes a new JPEG at quality 100 under PhotoUtils.IMAGE_PATH
					// with a random UUID name, so earlier files are not overwritten.
					String path = PhotoUtils.IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
					File file = FileUtils.createNewFile(path);
					OutputStream out;
					out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					FileBody body = new FileBody(file);
					MultipartEntity bodyEntity = new MultipartEntity();
					// The image travels as the multipart part "quaPhoto", while userid, quaId and
					// the trimmed quaName go in the query string.
					bodyEntity.addPart("quaPhoto", body);
					params.setBodyEntity(bodyEntity);
					GetServiceTask<QualicationResponse> task = new GetServiceTask<QualicationResponse>();
					// The response is parsed as QualicationResponse and delivered to onGetData
					// with the tag UPDATE_PHOTO.
					task.getServiceData4Post(params, "https://www.o2o.example/otos/userVo/QualificationUpdate", this, true, QualicationResponse.class, UPDATE_PHOTO);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Offers camera (item 0) or gallery (item 1). Their results return to onActivityResult with
	 * request codes 2 and 5.
	 */
	private void loadPic() {

        new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从手机相册中选取" }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                case 0:
                	FileUtils.createDirFile(PhotoUtils.IMAGE_PATH);
                	Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                	String path = PhotoUtils.IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
        			// Kept in a field because the camera writes to this file and onActivityResult
        			// reads it back by path. EXTRA_OUTPUT is set only if the file could be
        			// created.
        			mCameraImagePath = path;
        			File file = FileUtils.createNewFile(path);
        			if (file != null) {
        				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        			}
        			startActivityForResult(intent1, 2);
                    break;
                case 1:
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(intent, 5);
                    break;
                }
            }
        }).setIcon(R.drawable.icon).setTitle(R.string.app_name).setNegativeButton("取消", null).show();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any resultCode of 0 ends here, so none of the branches below ever sees a cancelled
		// result.
		if (resultCode == NONE) {
			return;
		}
		// 拍照
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (mCameraImagePath != null) {
					// Camera path: the shot is scaled against the screen size through PhotoUtils,
					// saved again and reloaded as the upload bitmap.
					String path = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(GlobalParams.windowWidth, GlobalParams.windowHeight, mCameraImagePath, 2));
					photo = PhotoUtils.getBitmapFromFile(path);
					iv_add_photo.setImageBitmap(photo);
					isEmpty = false;
					isChange = true;
				}
			}
		}
		// The branches below need an Intent. A camera result that also carries a URI is sent to
		// the system cropper, whose bitmap returns with request code 3.
		if (data != null) {

			// 系统裁剪起始代码
			if (requestCode == 2) {
				Uri uri_start = data.getData();
				if (uri_start != null) {
					startPhotoZoom(uri_start);
				}
			}
			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				// With return-data true, the cropper puts the bitmap in the "data" extra, which
				// then becomes the upload photo.
				if (extras != null && extras.getParcelable("data") != null) {
					photo = (Bitmap) extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					isEmpty = false;
					iv_add_photo.setImageBitmap(photo);
					
					isChange = true;
				}
				//系统裁剪结束
			}
			
			//本地照片列表选择照片
			if (requestCode == 5) {
				if (resultCode == RESULT_OK) {

					Uri photoUri = null;
					if (data.getData() == null) {
						return;
					} else {
						if (FileUtils.isSdcardExist()) {
							photoUri = data.getData();
						} else {
							Toast.makeText(getApplicationContext(), "SD卡不可用,请检查", Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					
					// Gallery path: the picked URI is resolved to a file path through the
					// MediaStore DATA column. The photo is replaced only when both the path and
					// the decoded bitmap are non-null.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(photoUri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String filePath = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(filePath);
							if (filePath != null) {
								photo = bitmap;
								if (photo != null) {
									isEmpty = false;
									iv_add_photo.setImageBitmap(photo);
									isChange = true;
								}

							} else {
								Toast.makeText(getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
							}
						}
					}

				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// 系统裁剪方法
	public void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop at 320x320, returned inline as a bitmap extra that the
		// requestCode 3 branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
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
	 * The same default head image is shown while the photo loads and when loading fails.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}


}
