/*
 * Manages a user's list of qualification certificates, capped at five, each with a name and a
 * photo. On creation init requests the existing list (MAIN), and onGetData fills list_qualication
 * and binds the adapter. The user types a name and supplies a photo, either from the camera (saved
 * to a file, then compressed) or from the gallery; onActivityResult stores the result in the
 * shared photo field. rightClick then uploads name and photo as a multipart request (ADD_PHOTO),
 * and the response replaces the list. When leaving, the names are joined into
 * GlobalParams.qualification_name, and tapping an item opens QualificationUpdateFragment with that
 * item.
 */
package com.o2o.manager.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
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
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.QualicationResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.FileUtils;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//执业资格上传
public class QualificationFragment extends BaseFragment {
	
	public static final String	IMAGE_UNSPECIFIED 	= "image/*";
    public static final int		PHOTOHRAPH 			= 4;
    /**
     * Request codes for onActivityResult: PHOTOZOOM tags the camera capture, PHOTORESOULT the crop
     * result, and the gallery pick uses the literal 5.
     */
    public static final int		PHOTORESOULT 		= 3;
    public static final int		NONE 				= 0;
    public static final int		PHOTOZOOM 			= 2; //缩放
    /**
     * These tag the network requests; GetServiceTask passes the value back as the what argument of
     * onGetData, which uses it to choose the handling branch.
     */
    private static final int 	ADD_PHOTO = 0;
    private static final int MAIN = 1;
    
    @ViewInject(R.id.et_name)
    private EditText et_name;
    
    @ViewInject(R.id.iv_add_photo)
    private ImageView iv_add_photo;
    
    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;
    
    @ViewInject(R.id.ll_part)
    private LinearLayout ll_part;
    
    @ViewInject(R.id.tv_staus)
    private TextView tv_staus;
    
    @ViewInject(R.id.lv_photo)
    private ListView mListView;
    
	private BitmapUtils bitmapUtils;
	/**
	 * Full path of the file the camera writes to, kept so onActivityResult can read the full-size
	 * capture.
	 */
	private String mCameraImagePath;
	/**
	 * The bitmap waiting to be uploaded; null means no photo is chosen, and rightClick refuses to
	 * upload in that case.
	 */
	private Bitmap photo;
	/**
	 * Read directly by the adapter on every call, so replacing this reference and then notifying
	 * the adapter is enough to refresh the list.
	 */
	private  List<Qualication> list_qualication;
	private QualicationAdapter mAdapter;
	
	@Override
    public void rightClick() {
		// Exactly five entries means the cap is reached: instead of uploading, it publishes the
		// names and leaves.
		if (list_qualication != null && list_qualication.size() == 5) {
			CommonUtil.showToast(getContext(), "证书数量最多为5个");
			StringBuffer sb = new StringBuffer();
			if (list_qualication != null) {
				for (Qualication qualication : list_qualication) {
					sb.append(qualication.getQuaName() + " ");
				}
			}
			GlobalParams.qualification_name = sb.toString();
			UIManager.getInstance().goBack();
		}else {
			if(TextUtils.isEmpty(et_name.getText().toString())){
				Toast.makeText(getContext(), "请填写从业资格名称", Toast.LENGTH_SHORT).show();
			}else {
				if(photo == null){
					Toast.makeText(getContext(), "请上传图片", Toast.LENGTH_SHORT).show();
				}else{
					getServiceData(ADD_PHOTO);
				}
			}
		}
		
    }

    @Override
    public void leftClick() {
		// Each name is followed by a space, so names A and B give "A B "; a null list gives an
		// empty string.
		StringBuffer sb = new StringBuffer();
		if (list_qualication != null) {
			for (Qualication qualication : list_qualication) {
				sb.append(qualication.getQuaName() + " ");
			}
		}
		GlobalParams.qualification_name = sb.toString();
    	UIManager.getInstance().goBack();
    }

    @Override
    public int getSimpleId() {
        return 54;
    }
    
	@OnClick({R.id.iv_delete,R.id.iv_add_photo})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// Clearing the text fires the TextWatcher, which hides this delete icon again.
			et_name.setText("");
			break;
		case R.id.iv_add_photo:
			loadPic();
			break;
		default:
			break;
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.o2o_qualification, null);
        setToMatch(view);
        ViewUtils.inject(QualificationFragment.this, view);
        initBitmapUtils();
        init();
        return view;
    }
    
    private void init() {
		// Resets any leftover photo from an earlier view of this fragment before the list is
		// fetched.
		photo = null;
		getServiceData(MAIN);
    	//监听文本框改变
    	et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					iv_delete.setVisibility(View.INVISIBLE);
				}else{
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
    
    private void loadPic(){
    	new AlertDialog.Builder(getContext()).setItems(new String[]{"拍照", "从手机相册中选取"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					FileUtils.createDirFile(PhotoUtils.IMAGE_PATH);
	                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // A random UUID file name keeps each capture from overwriting an earlier one
	                // in the image folder.
	                String fileName = PhotoUtils.IMAGE_PATH + UUID.randomUUID().toString() + ".jpg";
	                mCameraImagePath = fileName;
	                // 图片路径

	                File out = FileUtils.createNewFile(fileName);
	                // The output URI is attached only when the file was created; otherwise the
	                // camera runs without a target file.
	                if(out != null){
	                	Uri uri = Uri.fromFile(out);
	                	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	                }
	                startActivityForResult(openCameraIntent, PHOTOZOOM);
					break;
				case 1:
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
	                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	                startActivityForResult(openAlbumIntent, 5);
					break;
				}
			}
		}).setIcon(R.drawable.icon).setTitle(R.string.app_name).setNegativeButton("取消", null).show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//如果取消了操作，不进行任何操作
    	if(resultCode == NONE)
    		return;
    	
    	// -1 is Activity.RESULT_OK. The capture is read back from mCameraImagePath, scaled to the
    	// window size, saved again, and reloaded as the photo.
    	if(requestCode == PHOTOZOOM && resultCode == -1 && mCameraImagePath != null){
    		Bitmap bitmap = PhotoUtils.CompressionPhoto(GlobalParams.windowWidth, GlobalParams.windowHeight, mCameraImagePath, 2);
    		//获取图片保存路径
    		String path = PhotoUtils.savePhotoToSDCard(bitmap);
    		//获取图片(压缩后)
	    	photo = PhotoUtils.getBitmapFromFile(path);
    		iv_add_photo.setImageBitmap(photo);
    	}
    	
        // When the camera writes to EXTRA_OUTPUT it often returns no data Intent, so the camera
        // flow usually ends here with the photo already set.
        if (data == null)
            return;
        if (requestCode == PHOTOZOOM && data.getData() != null) {
            // If a capture does return data, its URI goes to the cropper, whose result comes back
            // under PHOTORESOULT.
            startPhotoZoom(data.getData());
        }
        if (requestCode == PHOTORESOULT) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.getParcelable("data") != null) {
                // The cropper returns the bitmap inline under "data" because startPhotoZoom sets
                // return-data, so this replaces photo with the 320x320 crop.
                photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                iv_add_photo.setImageBitmap(photo);
            }
        }
        
        //相册
        if(requestCode==5 && resultCode==-1){
			if(data.getData()==null){
				return;
			}
			if(!FileUtils.isSdcardExist()){
				Toast.makeText(getContext().getApplicationContext(), "SD卡不可用,请检查", Toast.LENGTH_LONG).show();
				return;
			}
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA };
			// Looks up the file path of the picked content URI through the DATA column, then
			// decodes the image from that path.
			Cursor cursor = ((Activity)getContext()).managedQuery(uri, proj, null, null, null);

			//获取用户选中图片的索引值
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
					if (path != null) {
						if(bitmap != null){
							photo = bitmap;
							iv_add_photo.setImageBitmap(photo);
						}
					}else{
						Toast.makeText(getContext().getApplicationContext(), "图片不正确", Toast.LENGTH_LONG).show();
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
				RequestParams params = new RequestParams();
				// Arguments carrying a non-empty userid override the logged-in user, so this
				// screen can edit another user's certificates.
				if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("userid"))) {
					params.addQueryStringParameter("userid", getArguments().getString("userid"));
				}else {
					params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
				}
				params.addQueryStringParameter("quaName", et_name.getText().toString().trim());
        		//获取图片保存路径
                String path = PhotoUtils.IMAGE_PATH+UUID.randomUUID().toString()+".jpg";
                // The bitmap is written to a fresh JPEG at quality 100 and sent as the quaPhoto
                // part; any failure here is printed and reported, and no request is sent.
                File file = FileUtils.createNewFile(path);
                OutputStream os = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                FileBody fileBody = new FileBody(file);
            	
                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("quaPhoto", fileBody);
            	params.setBodyEntity(multipartEntity);
				new GetServiceTask<QualicationResponse>().getServiceData4Post(params, "https://www.app-server.example/otos/userVo/QualificationInfo", this, true, QualicationResponse.class,ADD_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case MAIN:
			RequestParams params = new RequestParams();
			if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("userid"))) {
				params.addQueryStringParameter("userid", getArguments().getString("userid"));
			}else {
				params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			}
			// The TypeToken makes the task parse the reply as a list of Qualication, so onGetData
			// receives a List rather than a Default.
			Type type = new TypeToken<ArrayList<Qualication>>(){}.getType(); 
			new GetServiceTask<Default>().getServiceDataOther(params, "https://www.app-server.example/otos/userVo/QualificationDownload", this, true, Default.class, MAIN,type);
			break;
		}
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case ADD_PHOTO:
			QualicationResponse result = (QualicationResponse)obj;
			// Success is the string flag "true"; on success the form is reset and the server's
			// returned list replaces the local one.
			if("true".equals(result.getFlag())){
				Toast.makeText(getContext(), "上传成功", Toast.LENGTH_SHORT).show();
				//获取商户执业资格图片情况
				photo = null;
				iv_add_photo.setImageResource(R.drawable.add_photo);
				et_name.setText("");
				list_qualication = result.getData();
				// Five or more entries hide the input area and the title's right action so no
				// further uploads can be started.
				if (list_qualication.size() >= 5) {
					ll_part.setVisibility(View.GONE);
					//调用TitleManager将标题右项的子项去除
					TitleManager.getInstance().hiddlenRight();
				}else {
					ll_part.setVisibility(View.VISIBLE);
				}
				
				// The adapter and click listener are created only on the first successful upload;
				// after that a change notification is enough.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}else {
					mAdapter = new QualicationAdapter();
					mListView.setAdapter(mAdapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Qualication q = list_qualication.get(position);
							//传递该条目参数
							Bundle bundle = getArguments();
							if (bundle != null) {
								bundle.putSerializable("data", q);
							}else {
								bundle = new Bundle();
								bundle.putSerializable("data", q);
							}
							//跳转至编辑页面
							UIManager.getInstance().changeFragment(QualificationUpdateFragment.class,true,bundle);
						}
					});
				}
			}else{
				Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case MAIN:
			// Here the bundle for item clicks holds only the item, not the arguments.
			list_qualication = (List<Qualication>) obj;
			if (list_qualication.size() >= 5) {
				ll_part.setVisibility(View.GONE);
				//调用TitleManager将标题右项的子项去除
				TitleManager.getInstance().hiddlenRight();
			}else {
				ll_part.setVisibility(View.VISIBLE);
			}
			mAdapter = new QualicationAdapter();
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Qualication q = list_qualication.get(position);
					//传递该条目参数
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", q);
					//跳转至编辑页面
					UIManager.getInstance().changeFragment(QualificationUpdateFragment.class,true,bundle);
				}
			});
			break;
		}
	}
	
	public void startPhotoZoom(Uri uri) {
        // Requests a square 1:1 crop scaled to 320x320, with the bitmap returned inline rather
        // than written to a file.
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
		// The same default image is shown both while a certificate photo loads and when loading
		// fails.
		bitmapUtils = new BitmapUtils(getContext());
		//设置加载中图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		//设置加载失败图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
	private class QualicationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Assumes list_qualication is non-null; the adapter is only created after the list has
			// been assigned.
			return list_qualication.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView != null) {
				// Recycled rows reuse the holder stored in their tag, so findViewById runs only
				// when a row is first inflated.
				holder = (ViewHolder) convertView.getTag();
			}else {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.o2o_qualication_item, null);
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}
			
			Qualication q = list_qualication.get(position);
			// The stored photo value is a path relative to the server root and is prefixed with
			// the base address before loading.
			bitmapUtils.display(holder.iv_photo, "https://www.app-server.example/otos" + q.getQuaPhoto());
			holder.tv_name.setText(q.getQuaName());
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_photo;
			TextView tv_name;
		}
	}
}
