/*
 * Collects a real name and an ID card number, shows a delete icon for each non-empty field, and on
 * "next" validates the name and then the ID. On success it opens a full-screen popup that echoes
 * both values for confirmation. Confirming sends a GET request that adds a member to the group
 * passed in the "group" argument, using the logged-in user's ids. onGetData then reports the
 * result and, on code 1, leaves this screen and the one before it.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.IDCardValidateUtils;
import com.o2o.manager.view.UIManager;

import java.text.ParseException;

public class RealInfoFragment extends BaseFragment {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_identity_card)
	private EditText et_identity_card;
	@ViewInject(R.id.iv_delete1)
	private ImageView iv_delete1;
	@ViewInject(R.id.iv_delete2)
	private ImageView iv_delete2;
	/**
	 * Read from the "group" argument in init; the confirm request takes both groupid and userid
	 * from it.
	 */
	private Group group;
	/**
	 * Kept as the anchor view that the confirmation popup is shown over.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_real_info, null);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		// 获取到Bundle传过来的key-value
		group = (Group) getArguments().getSerializable("group");
		// Each watcher shows its clear icon only while its own field has text.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete1.setVisibility(View.INVISIBLE);
				} else {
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete2.setVisibility(View.INVISIBLE);
				} else {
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

	@OnClick({ R.id.iv_delete1, R.id.iv_delete2, R.id.btn_next })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_delete1:
			et_name.setText("");
			break;
		case R.id.iv_delete2:
			et_identity_card.setText("");
			break;
		// As the last case, it needs no break.
		case R.id.btn_next:
			// 验证身份证号
			checkNumber();
		}
	}

	/**
	 * 验证身份证号
	 */
	private void checkNumber() {
		// 验证姓名是否为空
		String name = et_name.getText().toString().trim();
		// The name is checked first, so an empty name hides any ID error.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getContext().getApplicationContext(), "姓名不能为空", Toast.LENGTH_LONG)
					.show();
		} else {// 姓名不为空
				// 获得姓名后，验证身份证号
			String IDCard = et_identity_card.getText().toString().trim();
			try {
				// IDCardValidate returns "success" or an error message that is shown as a toast; a
				// ParseException is only printed.
				String result = IDCardValidateUtils.IDCardValidate(IDCard);
				if ("success".equals(result)) {
					PopupWindow popupWindow = makePopupWindow(getContext());
					popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				} else {
					// 请输入正确的身份证号
					Toast.makeText(getContext().getApplicationContext(), result,
							Toast.LENGTH_LONG).show();
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}
// 创建PopupWindow
	public PopupWindow makePopupWindow(Context context) {
		// 实例化PopupWindow
		final PopupWindow window = new PopupWindow(context);
		// 得到填充的View
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.o2o_real_info_pop, null);
		// 添加到PopupWindow里面
		window.setContentView(contentView);

		// The popup shows the trimmed values exactly as they will be sent.
		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		View tv_confirm = contentView.findViewById(R.id.tv_confirm);
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		TextView tv_card = (TextView) contentView.findViewById(R.id.tv_card);
		tv_name.setText(et_name.getText().toString().trim());
		tv_card.setText(et_identity_card.getText().toString().trim());
		// "取消"按钮退出效果
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// "确定"按钮，调用网络
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the request starts, so the response is handled with
				// no dialog open.
				window.dismiss();
				//请求网络
				RequestParams params = new RequestParams();
				// groupuserids and otherid both carry the logged-in user's id, userid comes from
				// the group, and appStatus is always "1".
				params.addQueryStringParameter("groupuserids",
						getUserInfo().getUserid() + "");
				params.addQueryStringParameter("groupids",
						group.getGroupid() +"");
				params.addQueryStringParameter("name", et_name.getText().toString()
						.trim());
				params.addQueryStringParameter("card",
						et_identity_card.getText().toString().trim());
				params.addQueryStringParameter("name", et_name.getText()
						.toString().trim());
				params.addQueryStringParameter("userid", group.getUserid()
						+ "");
				params.addQueryStringParameter("bankId", getUserInfo()
						.getBANKDISTINGUISHID());
				params.addQueryStringParameter("otherid",
						getUserInfo().getUserid() + "");
				params.addQueryStringParameter("appStatus",
						"1");
				GetServiceTask<CommonResponse> task = new GetServiceTask<CommonResponse>();
				// Sent as a GET with what = 0; the response is parsed as CommonResponse.
				task.getServiceData(
						params,
						"https://www.o2o.example/otos/oto/inter/getSureAddGroupMenber",
						RealInfoFragment.this, true,
						CommonResponse.class, 0);
				
				
				
			}
		});

		// The popup covers the whole window size recorded in GlobalParams, on a transparent
		// background, and is focusable and touchable outside its content.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		// 设置弹出窗体的背景
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 设置弹出窗体可点击
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;
	}

	@Override
	public void onGetData(Object obj, int what) {
		// The response is cast without checking what, which is safe only because this screen sends
		// a single request type.
		CommonResponse result = (CommonResponse) obj;
		if (result.getCode() == 1) {
			Toast.makeText(getContext().getApplicationContext(), "绑定客户经理成功",
					Toast.LENGTH_LONG).show();
			// Two goBack calls return past this screen and the one that opened it.
			UIManager.getInstance().goBack();
			UIManager.getInstance().goBack();
		} else {
			Toast.makeText(getContext().getApplicationContext(), "绑定失败", Toast.LENGTH_LONG).show();
		}
		super.onGetData(obj, what);
	}
	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 36;
	}
}
