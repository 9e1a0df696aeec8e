/*
 * Collects a person's name and ID card number, checks the number with IDCardValidateUtils and,
 * after the user confirms both values in a popup, sends a request that binds the current user to
 * the Group passed in the intent. Each input shows its clear icon only while it holds text. The
 * Next button runs checkNumber, which shows the popup only when validation returns "success".
 * Confirming the popup sends the request, and onGetData reports the result, closing the screen on
 * code 1.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.IDCardValidateUtils;

import java.text.ParseException;

/***
 * 资料审核
 *
 */
public class UpdateRealInfoActivity extends DCMyBaseActivity implements onResultListener{

	/**
	 * Its text watcher keeps iv_delete1 in step with whether the field is empty.
	 */
	@ViewInject(R.id.et_name)
	private EditText et_name;  //姓名

	@ViewInject(R.id.et_identity_card)
	private EditText et_identity_card;  //身份证

	/**
	 * Clear icon for the name field, shown only while that field has text; tapping it empties the
	 * field.
	 */
	@ViewInject(R.id.iv_delete1)
	private ImageView iv_delete1;  

	@ViewInject(R.id.iv_delete2)
	private ImageView iv_delete2;  

	private BitmapUtils bitmapUtils;

	/**
	 * Window decor view, used as the parent view when the confirmation popup is shown.
	 */
	private View view;
	/**
	 * Read from the "group" extra in findView; its groupid and userid go into the confirm request,
	 * so the starting intent must carry a Serializable Group under that key.
	 */
	private Group group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_real_info);
		// Injection must run before init so the @ViewInject fields are non-null and the @OnClick
		// handlers are bound when findView adds the text watchers.
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	} 


	@Override
	public void findView() {  
		findViewById(R.id.iv_left).setOnClickListener(this);
		group = (Group) getIntent().getExtras().getSerializable("group");
		// 弹窗的父视图
		view = getWindow().getDecorView();
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// isEmpty treats both null and zero length as empty, so clearing the field hides
				// the icon again.
				if(TextUtils.isEmpty(s)){
					iv_delete1.setVisibility(View.INVISIBLE);
				}else{
					iv_delete1.setVisibility(View.VISIBLE);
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
		et_identity_card.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)){
					iv_delete2.setVisibility(View.INVISIBLE);
				}else{
					iv_delete2.setVisibility(View.VISIBLE);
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

	@Override
	public void getData() {
		 
	}

	@Override
	public void setListener() {
		 
	} 

	private void initBitmapUtils() {
		// 初始化BitmapUtils
		bitmapUtils = new BitmapUtils(this);
		// 设置显示loading
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		// 设置显示异常
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	} 
	/**
	 * The annotation binds the clear icons and Next; iv_left is bound in findView, and all of them
	 * arrive at this switch.
	 */
	@Override
	@OnClick({R.id.iv_delete1,R.id.iv_delete2,R.id.btn_next})
	public void onClick(View v){ 
		switch (v.getId()) { 
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_delete1: 
			et_name.setText("");
			break;
		case R.id.iv_delete2:
			et_identity_card.setText("");
			break;
		case R.id.btn_next: 
			checkNumber(); 
			break;
		default:
			break;
		} 
	}

	/**
	 * The name is checked first; the ID number is validated only once the trimmed name is
	 * non-empty.
	 */
	private void checkNumber() { 
		String name = et_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_LONG).show();
		}else{
			String IDCard = et_identity_card.getText().toString().trim(); 
			try {
				// The validator returns "success" or a message that is shown as a toast; a
				// ParseException is only logged, and the user sees nothing.
				String result =  IDCardValidateUtils.IDCardValidate(IDCard);
				if("success".equals(result)){  
					// A new popup is built on every valid tap, so it always shows the current
					// field values.
					PopupWindow popupWindow = makePopupWindow(this); 
					popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				}else{
					Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				}
			} catch (ParseException e) { 
				e.printStackTrace();
			}
		}
	}


	public PopupWindow makePopupWindow(Context context) {
		final PopupWindow window = new PopupWindow(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.o2o_real_info_pop, null);
		window.setContentView(contentView);

		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		View tv_confirm = contentView.findViewById(R.id.tv_confirm);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		TextView tv_card = (TextView) contentView.findViewById(R.id.tv_card);
		// The popup shows the same trimmed text that the confirm handler sends.
		tv_name.setText(et_name.getText().toString().trim());
		tv_card.setText(et_identity_card.getText().toString().trim());
		tv_cancel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		tv_confirm.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The popup closes before the request is built, so a second tap can't send it
				// again.
				window.dismiss();
				RequestParams params = new RequestParams();
				 
				// groupuserids and otherid both carry the logged-in user's id, while userid
				// carries the Group's user id.
				params.addQueryStringParameter("groupuserids", String.valueOf(getUserInfo().getUserid()));
				params.addQueryStringParameter("groupids", String.valueOf(group.getGroupid()));
				params.addQueryStringParameter("name", et_name.getText().toString().trim());
				params.addQueryStringParameter("card", et_identity_card.getText().toString().trim());
				params.addQueryStringParameter("name", et_name.getText().toString().trim());
				params.addQueryStringParameter("userid",  String.valueOf(group.getUserid()));
				params.addQueryStringParameter("bankId",  getUserInfo().getBANKDISTINGUISHID());
				// otherid：用户userid
				params.addQueryStringParameter("otherid", String.valueOf(getUserInfo().getUserid()));
				params.addQueryStringParameter("appStatus", "1");
				GetServiceTask task = new GetServiceTask(); 
				// This activity is the listener, so the response, parsed as CommonResponse,
				// arrives in onGetData.
				task.getServiceData(params, "https://api.example/otos/oto/inter/getSureAddGroupMenber", UpdateRealInfoActivity.this, true, CommonResponse.class,0);	
			}
		}); 
		// Popup size comes from the window dimensions stored in GlobalParams.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);

		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw); // 为了能点击外面消失


		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setFocusable(true); // 以便可以获得焦点
		window.setTouchable(true);
		window.setOutsideTouchable(true); // 点击外面可以让它消失

		return window;
	}

	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse result = (CommonResponse) obj;
		// Only code 1 counts as success and closes the screen; any other code keeps the user here
		// with a failure toast.
		if(result.getCode()==1){
			Toast.makeText(getApplicationContext(), "绑定客户经理成功", Toast.LENGTH_LONG).show();
			finish();
		}else{
			Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(int what) {
		 
	}

	 
}
