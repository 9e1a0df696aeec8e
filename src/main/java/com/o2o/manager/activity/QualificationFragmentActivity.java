/*
 * Lets a user view and add qualification certificates, each a name plus a photo, for the user id
 * in the "input" bundle extra or else the logged-in user. getData asks the server for the current
 * list (MAIN), and each answer comes back through onGetData under the same request code. That
 * handler refreshes list_qualication, the list adapter and the add panel, which is hidden once
 * five entries exist. A photo from the camera, crop or gallery lands in the shared photo field
 * through onActivityResult. tv_save uploads that photo with the typed name (ADD_PHOTO), and
 * iv_left leaves after publishing all names in GlobalParams.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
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
import com.o2o.manager.bean.Qualication;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.QualicationResponse;
import com.o2o.manager.fragment.QualificationUpdateFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.view.TitleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QualificationFragmentActivity extends DCMyBaseActivity implements
		onResultListener {

	/**
	 * ADD_PHOTO and MAIN are passed to getServiceData and echoed back as onGetData's what;
	 * ADD_PHOTO has the same value 0 as NONE.
	 */
	private final static int ADD_PHOTO = 0;
	 /**
	  * Compared with resultCode in onActivityResult; 0 is the value of RESULT_CANCELED.
	  */
	 public static final int NONE = 0;

	 private final static int MAIN = 1;
     public static final int PHOTOHRAPH = 4;// 拍照
     /**
      * Camera capture is launched with PHOTOZOOM, so code 2 is what marks the camera's return in
      * onActivityResult; PHOTORESOULT marks the crop's return.
      */
     public static final int PHOTOZOOM = 2; // 缩放
     public static final int PHOTORESOULT = 3;// 结果
     public static final String IMAGE_UNSPECIFIED = "image/*";
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;

	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	@ViewInject(R.id.lv_photo)
	private ListView mListView;
	@ViewInject(R.id.iv_add_photo)
	private ImageView iv_add_photo;
	@ViewInject(R.id.ll_part)
	private LinearLayout ll_part;


	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	/**
	 * Image waiting to be uploaded: set from a camera, crop or gallery result, required by save,
	 * and cleared after a successful upload and in getData.
	 */
	private Bitmap photo;
	private QualicationAdapter mAdapter;
	/**
	 * Null until the first MAIN response arrives; the adapter reads this field directly on every
	 * call, so the adapter is only created after the field is set.
	 */
	private List<Qualication> list_qualication;

	private BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_qualification);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	@OnClick({ R.id.iv_left,R.id.iv_delete, R.id.tv_save, R.id.iv_add_photo })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// Each name is followed by a space, so two entries "A" and "B" give "A B ", and an
			// unloaded list gives an empty string.
			StringBuffer sb = new StringBuffer();
			if(list_qualication!=null){
				for (Qualication qualication:list_qualication) {
					sb.append(qualication.getQuaName()+" ");
				}
			}
			GlobalParams.qualification_name = sb.toString();
			// Result code 110 tells the caller to read GlobalParams.qualification_name.
			setResult(110);
			finish();
			break;
		case R.id.iv_delete:
			et_name.setText("");
			break;
		case R.id.tv_save:
			// Checks run in order: the five-entry cap, then a non-empty name, then a chosen photo.
			// At exactly five entries the screen closes instead of uploading.
			if (list_qualication != null && list_qualication.size() == 5) {
				CommonUtil.showToast(this, "证书数量最多为5个");
				finish();
				return;
			}
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				Toast.makeText(this, "请填写从业资格名称", Toast.LENGTH_SHORT).show();
				return;
			}
			if(photo==null) {
				Toast.makeText(this,"请上传图片", Toast.LENGTH_SHORT).show();
				return;
			}
			getServiceData(ADD_PHOTO);
			break;
		case R.id.iv_add_photo:
			loadPic();
			break;

		}
	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		// Clearing photo here means save needs a newly picked image.
		photo = null;
		getServiceData(MAIN);

		// Keeps the clear icon visible only while the name field has text.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.INVISIBLE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * With EXTRA_OUTPUT the camera writes into this file instead of returning the image, so
	 * onActivityResult reads the capture back from this path.
	 */
	private String mCameraImagePath;

	private void loadPic() {

		new AlertDialog.Builder(QualificationFragmentActivity.this).setItems(new String[]{"拍照","从手机相册中选取"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						//创建照相机存放目录
						FileUtils.createDirFile(PhotoUtils.IMAGE_PATH);
						Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// A random UUID file name gives every capture its own file.
						mCameraImagePath = PhotoUtils.IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
						File myImageFile = FileUtils.createNewFile(mCameraImagePath);
						// If the file cannot be created, the camera starts without an output
						// target.
						if(myImageFile != null)
							mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myImageFile));
						startActivityForResult(mIntent, PHOTOZOOM);
						break;
					case 1:
				         Intent intent = new Intent(
				                 Intent.ACTION_PICK, null);
				         intent.setDataAndType(
				                         MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				                         IMAGE_UNSPECIFIED);
				         // Request code 5 means a gallery pick, handled at the end of
				         // onActivityResult.
				         startActivityForResult(intent, 5);
						break;
					default:break;
				}
			}
		}).setIcon(R.drawable.icon).setTitle(R.string.app_name)
		.setNegativeButton("取消", null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen answering with 101 triggers a reload of the list, before the cancel check
		// below.
		if (resultCode == 101) {
			getServiceData(MAIN);
		}
		// Cancelled camera, crop or gallery screens stop here.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOZOOM && resultCode == RESULT_OK) {
			if (mCameraImagePath != null) {
				// Scales the captured file to the screen size (factor 2 as given), saves a copy,
				// and decodes that copy into photo for the preview.
				String mPath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(GlobalParams.windowWidth, GlobalParams.windowHeight, mCameraImagePath,2));
				photo = PhotoUtils.getBitmapFromFile(mPath);
				iv_add_photo.setImageBitmap(photo);
			}
		}
		// The camera branch comes before this check because a capture made with EXTRA_OUTPUT may
		// return no data.
		if (data == null)
			return;
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM && data.getData() != null) {
			// If a camera result does carry a Uri, that image also goes to the crop screen, whose
			// answer arrives as PHOTORESOULT.
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				// The crop intent sets return-data, so the cropped 320x320 bitmap arrives in
				// extras under "data".
				photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				iv_add_photo.setImageBitmap(photo);
			}
		}

		// 从相册中选择图片的返回值
		if (requestCode == 5 && resultCode == RESULT_OK) {
			if (data.getData() == null) {
				return;
			}
			if (!FileUtils.isSdcardExist()) {
				Toast.makeText(getApplicationContext(),
						"SD卡不可用,请检查", Toast.LENGTH_LONG).show();
				return;
			}

			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the content Uri to a file path through the DATA column; managedQuery ties
			// the cursor to the activity's lifecycle.
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					String path = cursor.getString(column_index);
					Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
					// A row with a null path shows an error toast; a path that decodes to no
					// bitmap leaves the current photo unchanged.
					if(path!=null){
						if(bitmap!=null){
							this.photo = bitmap;
							iv_add_photo.setImageBitmap(photo);
						}
					} else {
						Toast.makeText(getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
					}
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getServiceData(int what) {
		switch (what) {
		case ADD_PHOTO:
			try {
				RequestParams params = new RequestParams("UTF-8");
				// FileBody needs a file, so the bitmap is first written as a quality-100 JPEG
				// under a new random name.
				String pl = PhotoUtils.IMAGE_PATH+UUID.randomUUID().toString()+".jpg";
				File photoFile = FileUtils.createNewFile(pl);
				OutputStream out = new FileOutputStream(photoFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				FileBody photoFb = new FileBody(photoFile);
				MultipartEntity multipartEntity = new MultipartEntity();
				multipartEntity.addPart("quaPhoto", photoFb);// 照片
				multipartEntity.addPart("quaName", new StringBody(et_name.getText().toString().trim()));
				// The "input" bundle's userid is used only when it is non-empty; the MAIN
				// request below follows the same rule.
				if(getIntent().getBundleExtra("input")!=null&&!TextUtils.isEmpty(getIntent().getBundleExtra("input").getString("userid"))) {
					multipartEntity.addPart("userid", new StringBody(getIntent().getBundleExtra("input").getString("userid")));
				}else
				multipartEntity.addPart("userid", new StringBody(String.valueOf(getUserInfo().getUserid())));

		        params.setBodyEntity(multipartEntity);
				// The response is parsed as QualicationResponse and delivered to onGetData with
				// ADD_PHOTO.
				new GetServiceTask<QualicationResponse>()
						.getServiceData4Post(params, "https://www.service.example/otos/userVo/QualificationInfo", this, true,
								QualicationResponse.class, ADD_PHOTO);
			} catch (Exception e) {
				// Any failure while writing the file or building the parts is logged and reported
				// to the user, and no request is sent.
				e.printStackTrace();
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case MAIN:
			RequestParams params = new RequestParams();
			if(getIntent().getBundleExtra("input")!=null&&!TextUtils.isEmpty(getIntent().getBundleExtra("input").getString("userid"))) {
				params.addQueryStringParameter("userid",getIntent().getBundleExtra("input").getString("userid"));
			}else
			params.addQueryStringParameter("userid",String.valueOf((getUserInfo().getUserid())));
			// The TypeToken carries the generic list type, so onGetData receives the MAIN result
			// as a List<Qualication>.
			Type type= new TypeToken<ArrayList<Qualication>>() {}.getType();
			new GetServiceTask<Default>().getServiceDataOther(params,
							"https://www.service.example/otos/userVo/QualificationDownload", this, true,
							Default.class, MAIN,type);
		default:
			break;
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case ADD_PHOTO:
			QualicationResponse result = (QualicationResponse) obj;
			// Success is the string flag "true". The form is then reset, and the list is replaced
			// by the full list the server returns.
			if ("true".equals(result.getFlag())) {
				Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
				photo = null;
				iv_add_photo.setImageResource(R.drawable.add_photo);
				et_name.setText("");
				list_qualication = result.getData();
				System.out.println("list qu_size--:"+list_qualication.size());
				// Five or more entries hide both the add panel and the title bar's right button.
				if (list_qualication.size() >= 5) {
					ll_part.setVisibility(View.GONE);
					TitleManager.getInstance().hiddlenRight();
				} else
					ll_part.setVisibility(View.VISIBLE);
				// An existing adapter only needs a refresh, because it reads list_qualication on
				// every call and sees the new list.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new QualicationAdapter();
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> paramAdapterView,
								View paramView, int paramInt, long paramLong) {
							Qualication qualication = list_qualication
									.get(paramInt);
							// Unlike the MAIN listener, this one writes into the "input" bundle
							// itself when it exists. It opens QualificationUpdateFragment with
							// startActivity, so no result comes back.
							Bundle bundle = getIntent().getBundleExtra("input");
							if(bundle!=null) {
								bundle.putSerializable("data", qualication);
							}else {
								bundle = new Bundle();
								bundle.putSerializable("data", qualication);
							}
							Intent intent = new Intent(
									QualificationFragmentActivity.this,
									QualificationUpdateFragment.class);
							intent.putExtra("qualification", bundle);
							startActivity(intent);
						}
					});
				}
			} else
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
			break;
		case MAIN:
			list_qualication = (List<Qualication>) obj;
			if (list_qualication.size() >= 5) {
				ll_part.setVisibility(View.GONE);
				TitleManager.getInstance().hiddlenRight();
			} else
				ll_part.setVisibility(View.VISIBLE);
			// Each MAIN load creates a new adapter, replacing any earlier one.
			mAdapter = new QualicationAdapter();
			mListView.setAdapter(mAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> paramAdapterView,
						View paramView, int paramInt, long paramLong) {
					Qualication qualication = list_qualication.get(paramInt);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", qualication);
					Intent intent = new Intent(
							QualificationFragmentActivity.this,
							QualificationUpdateFragmentActivity.class);
					intent.putExtra("qualification", bundle);
					// Started for a result, so a 101 answer reloads the list in onActivityResult.
					startActivityForResult(intent, 0);
				}
			});
			break;
		}
	}

	/**
	 * Works directly on the list_qualication field, which must be non-null while the list is
	 * shown.
	 */
	private class QualicationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_qualication.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Qualication; the click listeners index
			// list_qualication themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their child views in the ViewHolder tag, so findViewById runs
			// only for newly inflated rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			}
			else {
				holder = new ViewHolder();
				convertView = View.inflate(QualificationFragmentActivity.this,
						R.layout.o2o_qualication_item, null);
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}

			Qualication qualication = list_qualication.get(position);
			// The server gives a relative photo path, which is appended to the service base
			// address. BitmapUtils loads it asynchronously and shows its configured default image
			// meanwhile.
			bitmapUtils.display(holder.iv_photo, "https://www.service.example/otos"+ qualication.getQuaPhoto());
			holder.tv_name.setText(qualication.getQuaName());

			return convertView;
		}

		class ViewHolder {

			ImageView iv_photo;
			TextView tv_name;
		}
	}

	/**
	 * Asks the system crop screen for a square (1:1) crop scaled to 320x320 pixels, returned
	 * inline as data.
	 */
	public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
         intent.setDataAndType(uri, "image/*");
         // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
         intent.putExtra("crop", "true");
         // aspectX aspectY 是宽高的比例
         intent.putExtra("aspectX", 1);
         intent.putExtra("aspectY", 1);
         // outputX outputY 是裁剪图片宽高
         intent.putExtra("outputX", 320);
         intent.putExtra("outputY", 320);
         intent.putExtra("return-data", true);
         startActivityForResult(intent, PHOTORESOULT);
     }

	@Override
	public void onFailure(int what) {

	}



	/**
	 * The same placeholder drawable is shown both while an image loads and when loading fails.
	 */
	private void initBitmapUtils() {		
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
}
