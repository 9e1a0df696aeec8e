/*
 * Lets the user pick up to two areas of expertise out of five and saves the choice to the server.
 * getData starts every check mark off, parses the stored expertise code to tick the saved ones,
 * then applies the limit. Each row click flips its mark and adjusts check_count, and initCheck
 * re-applies the limit. Saving turns the ticked marks into a code such as "1_3" and sends it with
 * the user id; on success it stores the returned profile locally and closes with result 111.
 * list_check and check_count must stay in step, as every handler reads both.
 */
package com.o2o.manager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.UpdatePersonReponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 专长
 *
 */
public class InformationBusinessFragmentActivity extends DCMyBaseActivity
		implements onResultListener {
	/**
	 * Checked state of each of the five mark images, keyed by the ImageView. getData puts all five
	 * keys, so later get calls have a Boolean to unbox.
	 */
	private Map<ImageView, Boolean> list_check;
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.ll_check1)
	private LinearLayout ll_check1;
	@ViewInject(R.id.ll_check2)
	private LinearLayout ll_check2;
	@ViewInject(R.id.ll_check3)
	private LinearLayout ll_check3;
	@ViewInject(R.id.ll_check4)
	private LinearLayout ll_check4;
	@ViewInject(R.id.ll_check5)
	private LinearLayout ll_check5;

	@ViewInject(R.id.rb_check1)
	private ImageView rb_check1;
	@ViewInject(R.id.rb_check2)
	private ImageView rb_check2;
	@ViewInject(R.id.rb_check3)
	private ImageView rb_check3;
	@ViewInject(R.id.rb_check4)
	private ImageView rb_check4;
	@ViewInject(R.id.rb_check5)
	private ImageView rb_check5;

	@ViewInject(R.id.tv_check_1)
	private TextView tv_check_1;
	@ViewInject(R.id.tv_check_2)
	private TextView tv_check_2;
	@ViewInject(R.id.tv_check_3)
	private TextView tv_check_3;
	@ViewInject(R.id.tv_check_4)
	private TextView tv_check_4;
	@ViewInject(R.id.tv_check_5)
	private TextView tv_check_5;
	/**
	 * Number of ticked marks; a value of 2 or more switches initCheck into its locked mode.
	 */
	private int check_count;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_information_speciality_fragment);
		ViewUtils.inject(this);
		init();
	}

	@Override
	@OnClick({ R.id.iv_left, R.id.ll_check1, R.id.ll_check2, R.id.ll_check3,
			R.id.ll_check4, R.id.ll_check5 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		// Reached through the listener set in findView, since tv_save is not in the @OnClick list.
		case R.id.tv_save:
			// This check also guarantees parseExpertise2code sees at least one ticked mark, so its
			// trailing-underscore trim never runs on an empty buffer.
			if (check_count < 1) {
				Toast.makeText(InformationBusinessFragmentActivity.this, "请选择个人专长",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 修改专家信息
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("expertise", parseExpertise2code());
			params.addQueryStringParameter("userid",
					String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<UpdatePersonReponse>().getServiceData(params,
					"https://www.service.example/otos/oto/inter/updatePersonalInformation", this, true,
					UpdatePersonReponse.class, 0);
			break;
		case R.id.ll_check1:
			// Each row toggles its own mark, keeps check_count in step, then re-runs initCheck so
			// the other rows lock or unlock.
			Boolean result = list_check.get(rb_check1);
			if (result) {
				list_check.put(rb_check1, false);
				setImage(rb_check1, false);
				check_count--;
			} else {
				list_check.put(rb_check1, true);
				check_count++;
				setImage(rb_check1, true);
			}
			initCheck();
			break;
		case R.id.ll_check2:
			Boolean result2 = list_check.get(rb_check2);
			if (result2) {
				list_check.put(rb_check2, false);
				setImage(rb_check2, false);
				check_count--;
			} else {
				list_check.put(rb_check2, true);
				check_count++;
				setImage(rb_check2, true);
			}
			initCheck();
			break;
		case R.id.ll_check3:
			Boolean result3 = list_check.get(rb_check3);
			if (result3) {
				list_check.put(rb_check3, false);
				setImage(rb_check3, false);
				check_count--;
			} else {
				list_check.put(rb_check3, true);
				setImage(rb_check3, true);
				check_count++;
			}
			initCheck();
			break;
		case R.id.ll_check4:
			Boolean result4 = list_check.get(rb_check4);
			if (result4) {
				list_check.put(rb_check4, false);
				setImage(rb_check4, false);
				check_count--;
			} else {
				list_check.put(rb_check4, true);
				setImage(rb_check4, true);
				check_count++;
			}
			initCheck();
			break;
		case R.id.ll_check5:
			Boolean result5 = list_check.get(rb_check5);
			if (result5) {
				list_check.put(rb_check5, false);
				setImage(rb_check5, false);
				check_count--;
			} else {
				list_check.put(rb_check5, true);
				setImage(rb_check5, true);
				check_count++;
			}
			initCheck();
			break;
		default:
			break;
		}

	}

	// 设置imageview的背景
	private void setImage(ImageView iv, boolean result) {
		if (result) {
			iv.setImageResource(R.drawable.checked);
		} else {
			iv.setImageResource(R.drawable.check);
		}
	}

	private void initCheck() {
		// With two ticked, unticked rows turn gray and unclickable, so a third cannot be added.
		// Ticked rows stay clickable so one can be removed, which drops the count to 1 and unlocks
		// everything.
		if (check_count >= 2) {
			initClickable(rb_check1, tv_check_1, ll_check1, 0);
			initClickable(rb_check2, tv_check_2, ll_check2, 0);
			initClickable(rb_check3, tv_check_3, ll_check3, 0);
			initClickable(rb_check4, tv_check_4, ll_check4, 0);
			initClickable(rb_check5, tv_check_5, ll_check5, 0);
		} else {
			initClickable(rb_check1, tv_check_1, ll_check1, 1);
			initClickable(rb_check2, tv_check_2, ll_check2, 1);
			initClickable(rb_check3, tv_check_3, ll_check3, 1);
			initClickable(rb_check4, tv_check_4, ll_check4, 1);
			initClickable(rb_check5, tv_check_5, ll_check5, 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void initClickable(ImageView rb, TextView tv, LinearLayout ll,
			int flag) {
		// Mode 0 is the locked state used at two or more ticks. Mode 1 shows every row black and
		// clickable and only refreshes the mark image.
		switch (flag) {
		case 0:
			boolean isChecked = list_check.get(rb);
			if (!isChecked) {
				tv.setTextColor(Color.GRAY);
				ll.setClickable(false);
				setImage(rb, false);
			} else {
				tv.setTextColor(Color.BLACK);
				ll.setClickable(true);
				setImage(rb, true);
			}
			break;
		case 1:
			boolean isChecked2 = list_check.get(rb);
			if (!isChecked2) {
				setImage(rb, false);
			} else {
				setImage(rb, true);
			}
			tv.setTextColor(Color.BLACK);
			ll.setClickable(true);
			break;
		}
	}

	/**
	 * 解析
	 * 
	 * @return
	 */
	public String parseExpertise2code() {
		String expertise = null;
		StringBuffer sb = new StringBuffer();
		sb.append(getCode(rb_check1, "1_"));
		sb.append(getCode(rb_check2, "2_"));
		sb.append(getCode(rb_check3, "3_"));
		sb.append(getCode(rb_check4, "4_"));
		sb.append(getCode(rb_check5, "5_"));
		// Drops the final underscore: ticking marks 1 and 3 builds "1_3_", which becomes "1_3".
		expertise = sb.substring(0, sb.length() - 1);
		return expertise;
	}

	/**
	 * 拼字符串
	 * 
	 * @param ima
	 * @param str
	 * @return
	 */
	public String getCode(ImageView ima, String str) {
		// Returns the given piece only for a ticked mark, so unticked marks add nothing to the
		// code.
		Boolean result = list_check.get(ima);
		if (!result)
			return "";
		return str;
	}

	/**
	 * 解析专长编码
	 * 
	 * @param expertise
	 * @return
	 */
	public String parseExpertise(String expertise) {
		String str = null;
		// An empty or null code leaves every mark and the count unchanged and returns an empty
		// string.
		if (TextUtils.isEmpty(expertise)) {
			str = "";
		} else {
			StringBuffer sb = new StringBuffer();
			// Each digit is matched anywhere in the string. For example, "2_5" ticks marks 2 and
			// 5, adds 2 to check_count and returns the two labels with leading spaces. The label
			// text is built, but getData discards it.
			if (expertise.contains("1")) {
				check_count++;
				sb.append(" 贵金属 ");
				list_check.put(rb_check1, true);
			}
			if (expertise.contains("2")) {
				check_count++;
				sb.append(" 理财规划");
				list_check.put(rb_check2, true);
			}
			if (expertise.contains("3")) {
				check_count++;
				list_check.put(rb_check3, true);
				sb.append(" 基金");
			}
			if (expertise.contains("4")) {
				list_check.put(rb_check4, true);
				check_count++;
				sb.append(" 保险");
			}
			if (expertise.contains("5")) {
				list_check.put(rb_check5, true);
				check_count++;
				sb.append(" 外汇");
			}
			str = sb.toString();
		}
		return str;
	}

	@Override
	public void findView() {
		// tv_save is wired here to this activity's onClick, which handles the save case.
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void getData() {
		String str = getUserInfo().getExpertise();
		// Reset before parsing, because parseExpertise only increments check_count and only sets
		// marks to true.
		check_count = 0;
		list_check = new HashMap<ImageView, Boolean>();
		list_check.put(rb_check1, false);
		list_check.put(rb_check2, false);
		list_check.put(rb_check3, false);
		list_check.put(rb_check4, false);
		list_check.put(rb_check5, false);

		parseExpertise(str);
		// Applies the two-item limit to the state just loaded, so a saved code with two entries
		// opens already locked.
		initCheck();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case 0:
			UpdatePersonReponse result = (UpdatePersonReponse) obj;
			// Code 1 means success. The first entry of the returned personal information list is
			// serialized with Gson and saved as the stored user info, then result code 111 tells
			// the caller the profile changed.
			if (result.getCode() == 1) {
				Toast.makeText(InformationBusinessFragmentActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				SharePreferencesUtils.saveUserInfo(
						InformationBusinessFragmentActivity.this, new Gson()
								.toJson(result.getPersonalInformation().get(0)));
				setResult(111);
				finish();
			} else {
				Toast.makeText(InformationBusinessFragmentActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onFailure(int what) {

	}
}
