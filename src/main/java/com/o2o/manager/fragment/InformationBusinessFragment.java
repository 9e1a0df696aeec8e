/*
 * Lets the user pick personal expertise areas from five check rows and saves the choice. init
 * seeds the checked state from the user's stored expertise code. onClick toggles one row and keeps
 * check_count in step, and initCheck then greys out and disables the unchecked rows once two are
 * chosen. The right title button sends the selection, encoded as underscore-joined digits, to the
 * update endpoint. On success onGetData stores the returned profile as JSON and goes back.
 * list_check and check_count together hold all selection state and must change together.
 */
package com.o2o.manager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.UpdatePersonReponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息管理
 */
public class InformationBusinessFragment extends BaseFragment {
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

	
    private View view;

	/**
	 * Checked state keyed by the five check images. init puts every image, so each lookup finds
	 * its key once init has run.
	 */
	private Map<ImageView, Boolean> list_check;
	
	/**
	 * Number of true entries in list_check. rightClick refuses to save while it is below 1, and
	 * initCheck locks the rows when it reaches 2.
	 */
	private int check_count ;

	@Override
	public void rightClick() {
		// At least one item must be chosen, which also guarantees that parseExpertise2code has a
		// trailing underscore to strip.
		if(check_count<1){
			Toast.makeText(getContext(), "请选择个人专长",
					Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("expertise", parseExpertise2code());
			params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<UpdatePersonReponse>().getServiceData(
					params, "https://api.service.example/otos/oto/inter/updatePersonalInformation", this,	true,
					UpdatePersonReponse.class, 0);
		}
	}
	
	@Override
	public void onGetData(Object t, int what) {
		switch (what) {
		case 0:
			// Code 1 means success: the first entry of the returned personal information is
			// serialized with Gson and saved through SharePreferencesUtils before going back. Any
			// other code only shows a failure toast and stays on the screen.
			UpdatePersonReponse result = (UpdatePersonReponse) t;
			if (result.getCode() == 1) {
				Toast.makeText(getContext(), "修改成功",
						Toast.LENGTH_SHORT).show();
				SharePreferencesUtils.saveUserInfo(getContext(), new Gson().toJson(result.getPersonalInformation().get(0)));
				UIManager.getInstance().goBack();
			} else {
				Toast.makeText(getContext(), "修改失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		super.onGetData(t, what);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	@Override
	public int getSimpleId() {
		return 53;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_information_speciality_fragment, null);
		// Injection must precede init, which uses the injected check images as map keys.
		ViewUtils.inject(this, view);

		init();
		return view;
	}

	private void init() {
		// The counter and map are rebuilt on every view creation, all false, before the stored
		// code sets the matching entries to true. initCheck then applies the clickable rules to
		// that state.
		String expertise = getUserInfo().getExpertise();
		check_count = 0;
		list_check = new HashMap<ImageView, Boolean>();
		list_check.put(rb_check1, false);
		list_check.put(rb_check2, false);
		list_check.put(rb_check3, false);
		list_check.put(rb_check4, false);
		list_check.put(rb_check5, false);
		parseExpertise(expertise);
		initCheck();
	}

	@OnClick({ R.id.ll_check1, R.id.ll_check2, R.id.ll_check3, R.id.ll_check4,R.id.ll_check5})
	public void onClick(View v) {
		Boolean result;
		// Each case toggles one row: the map flag flips, the image follows it and check_count
		// moves by one. initCheck then reapplies the lock, so checking a second row greys out the
		// rest and unchecking one reopens them.
		switch (v.getId()) {
		case R.id.ll_check1:
			result = list_check.get(rb_check1);
			if (result) {
				list_check.put(rb_check1, false);
				setImage(rb_check1, false);
				check_count-- ;
			} else {
				list_check.put(rb_check1, true);
				check_count++;
				setImage(rb_check1, true);
			}
			initCheck();
			break;
		case R.id.ll_check2:
			result = list_check.get(rb_check2);
			if (result) {
				list_check.put(rb_check2, false);
				setImage(rb_check2, false);
				check_count-- ;
			} else {
				list_check.put(rb_check2, true);
				check_count++;
				setImage(rb_check2, true);
			}
			initCheck();
			break;
		case R.id.ll_check3:
			result = list_check.get(rb_check3);
			if (result) {
				list_check.put(rb_check3, false);
				setImage(rb_check3, false);
				check_count-- ;
			} else {
				list_check.put(rb_check3, true);
				setImage(rb_check3, true);
				check_count++;
			}
			initCheck();
			break;
		case R.id.ll_check4:
			result = list_check.get(rb_check4);
			if (result) {
				list_check.put(rb_check4, false);
				setImage(rb_check4, false);
				check_count-- ;
			} else {
				list_check.put(rb_check4, true);
				setImage(rb_check4, true);
				check_count++;
			}
			initCheck();
			break;
		case R.id.ll_check5:
			result = list_check.get(rb_check5);
			if (result) {
				list_check.put(rb_check5, false);
				setImage(rb_check5, false);
				check_count-- ;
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

	private void setImage(ImageView rb_check, boolean b) {
		if (b) {
			rb_check.setImageResource(R.drawable.checked);
		} else {
			rb_check.setImageResource(R.drawable.check);
		}
	}

	private void initCheck() {
		// With two or more rows checked, mode 0 leaves only the checked rows active; with fewer,
		// mode 1 re-enables every row. For example, checking rows 1 and 4 greys out and disables
		// rows 2, 3 and 5 until one of the two is unchecked.
		if (check_count >= 2) {
			initClickable(rb_check1,tv_check_1,ll_check1,0);
			initClickable(rb_check2,tv_check_2,ll_check2,0);
			initClickable(rb_check3,tv_check_3,ll_check3,0);
			initClickable(rb_check4,tv_check_4,ll_check4,0);
			initClickable(rb_check5,tv_check_5,ll_check5,0);
		} else {
			initClickable(rb_check1,tv_check_1,ll_check1,1);
			initClickable(rb_check2,tv_check_2,ll_check2,1);
			initClickable(rb_check3,tv_check_3,ll_check3,1);
			initClickable(rb_check4,tv_check_4,ll_check4,1);
			initClickable(rb_check5,tv_check_5,ll_check5,1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * what 0: only checked items stay clickable; what 1: all items clickable.
	 */
	private void initClickable(ImageView cb,TextView tv,LinearLayout ll,int what) {
		// Both modes redraw the image from the map. Only mode 0 sets text colour and clickability
		// per row; mode 1 resets every row to black and clickable.
		switch (what) {
		case 0:
			boolean checked = list_check.get(cb);
			if (!checked) {
				tv.setTextColor(Color.GRAY);
				ll.setClickable(false);
				setImage(cb, false);
			} else {
				tv.setTextColor(Color.BLACK);
				ll.setClickable(true);
				setImage(cb, true);
			}
			break;
		case 1:
			checked = list_check.get(cb);
			if (!checked) {
				setImage(cb, false);
			} else {
				setImage(cb, true);
			}
			tv.setTextColor(Color.BLACK);
			ll.setClickable(true);
			break;
		default:
			break;
		}

	}
	
	public String parseExpertise2code() {
		// Concatenates the prefix of each checked row in order 1 to 5 and drops the last
		// character, the final underscore. Rows 2 and 5 checked give "2_5_" and then "2_5". It
		// needs at least one checked row, which rightClick ensures.
		StringBuffer sb = new StringBuffer();
		sb.append(getCode(rb_check1,"1_")).append(getCode(rb_check2,"2_")).append(getCode(rb_check3,"3_")).append(getCode(rb_check4,"4_")).append(getCode(rb_check5,"5_"));
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * An unchecked row contributes an empty string, so only checked rows add their prefix.
	 */
	public String getCode(ImageView ima,String prefix) {
		Boolean checked = list_check.get(ima);
		return checked?prefix:"";
	}

	/**
	 * Marks a row checked when the code contains its digit anywhere, ignoring separators, so "2_5"
	 * checks rows 2 and 5 and raises check_count by 2. It returns the matching names as a
	 * space-separated string, which init discards. An empty code leaves every row unchecked.
	 */
	public String parseExpertise(String code) {
		if(TextUtils
				.isEmpty(code)){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if(code.contains("1")){
			check_count ++;
			sb.append(" 贵金属 ");
			list_check.put(rb_check1, true);
		}
		if(code.contains("2")){
			check_count ++;
			sb.append(" 理财规划");
			list_check.put(rb_check2, true);
		}
		if(code.contains("3")){
			check_count ++;
			list_check.put(rb_check3, true);
			sb.append(" 基金");
		}
		if(code.contains("4")){
			list_check.put(rb_check4, true);
			check_count ++;
			sb.append(" 保险");
		}
		if(code.contains("5")){
			list_check.put(rb_check5, true);
			check_count ++;
			sb.append(" 外汇");
		}
		return sb.toString();
	}
}
