/*
 * Lets the user write a short text post and either publish it or abandon it. rightClick checks
 * that the trimmed text is not empty, then posts it with the current user's id and bank id,
 * passing this fragment as the callback. The server's reply comes back in onGetData, which clears
 * the field and navigates back only on success. leftClick leaves at once when nothing was typed,
 * or asks for confirmation first. All three read et_content, so onCreateView must have run its
 * injection first.
 */
package com.o2o.manager.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

public class PublishDynamicFragment1 extends BaseFragment{
	
	@ViewInject(R.id.et_content)
	private EditText et_content;
	
	/**
	 * A whitespace-only entry counts as empty because the text is trimmed before the check, and
	 * the same trimmed text is what gets sent.
	 */
	@Override
	public void rightClick() {
		//上传内容		
		if(TextUtils.isEmpty(et_content.getText().toString().trim())){
			Toast.makeText(getContext(), "上传内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("rdUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("wPublic", "1");
			params.addQueryStringParameter("rdTitle", et_content.getText().toString().trim());
			new GetServiceTask<CommonResponse>().getServiceData4Post(params, "https://www.app-server.example/otos/oto/inter/releaseDynamic", this, true, CommonResponse.class);
		}
		
	}

	@Override
	public void leftClick() {
		// Only non-blank text triggers the discard dialog; an empty or whitespace-only field
		// leaves without asking.
		if(TextUtils.isEmpty(et_content.getText().toString().trim())){
			UIManager.getInstance().goBack();
		}else{
			TextView title = new TextView(getContext());
			title.setText("是否放弃本次编辑");
			title.setGravity(Gravity.CENTER);
			title.setTextSize(20);
			title.setTextColor(Color.WHITE);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setCustomTitle(title).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The field is cleared before navigating back, so the typed text does not come
					// back if this fragment instance is shown again.
					et_content.setText("");
					UIManager.getInstance().goBack();
				}
			}).show();
		}
	}

	@Override
	public int getSimpleId() {
		return 51;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_publish_dynamic1, null);
		// Injection fills et_content from the inflated view; without it every handler would
		// dereference a null field.
		ViewUtils.inject(PublishDynamicFragment1.this, view);
		return view;
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse result = (CommonResponse)obj;
		// Only code 1 counts as success; any other code shows a generic failure toast and keeps
		// the text so the user can retry.
		if (result.getCode() == 1) {
			Toast.makeText(getContext().getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
			et_content.setText("");
			UIManager.getInstance().goBack();
		} else {
			Toast.makeText(getContext().getApplicationContext(), "动态发布失败", Toast.LENGTH_LONG).show();
		}
		super.onGetData(obj, what);
	}
}
