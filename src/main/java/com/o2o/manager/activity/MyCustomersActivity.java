/*
 * Shows the logged-in user's securities account-opening customers as a paged, pull-to-refresh
 * list, filtered by an account status and a time range picked from two drop-down popups. Popup
 * choices set the shared fields flag, dateflag and tabnum, plus startTime and endTime for a custom
 * range. Every query goes through getServiceData with a request type, and the async task calls
 * onGetData back with the same type, which either replaces or appends to stateLists. setStr turns
 * the response counters into a highlighted summary line for the chosen status. initData must run
 * before the popups are built, because the popup adapters wrap listall and listmou.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.adapter.MyBaseAdapter;
import com.o2o.manager.bean.PopListBean;
import com.o2o.manager.bean.SecuritiusState;
import com.o2o.manager.bean.SecuritiusState.StateList;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的证券客户界面
 */
public class MyCustomersActivity extends BaseActivity implements IXListViewListener {
	@ViewInject(R.id.tv_allstate)
	private TextView tv_allstate;// 弹出列表显示状态
	@ViewInject(R.id.tv_statetime)
	private TextView tv_statetime;// 弹出列表显示时间
	@ViewInject(R.id.tv_totle)
	private TextView tv_totle;// 客户总数
	/**
	 * Anchor view that both popups drop down beneath.
	 */
	@ViewInject(R.id.view)
	private View view;
	@ViewInject(R.id.iv_tab1)
	private ImageView iv_tab1;
	@ViewInject(R.id.iv_tab2)
	private ImageView iv_tab2;
	@ViewInject(R.id.bt_myaccountquery)
	private Button bt_myaccountquery;
	// 弹出列表
	private PopupWindow popAll = null;
	/**
	 * Both popups are built once in onCreate and reused on every tap of their header rows.
	 */
	private PopupWindow popMounth = null;
	@ViewInject(R.id.lv_customerlist)
	private XListView lv_customerlist;
	/**
	 * Sent as userid on every request and compared with each row's query user id to choose which
	 * page a row tap opens.
	 */
	private int userId;
	private PopAdapter adapter1;// 弹出列表适配器
	/**
	 * Adapter for the time-range popup over listmou.
	 */
	private PopAdapter adapter2;

	/**
	 * Five status options; a popup position maps to the flag values 4, 0, 1, 2, 3 in that order.
	 */
	private List<PopListBean> listall;
	/**
	 * Four time options; a popup position equals the tabnum it sets, and dateflag is the position
	 * plus one.
	 */
	private List<PopListBean> listmou;
	private SecuritiusAdapter adapter;// 证券适配器
	/**
	 * Cleared and refilled by a fresh or custom query, and appended to by load-more.
	 */
	private List<StateList> stateLists;// 适配器数据
	/**
	 * Reset to 1 by fresh and custom queries and incremented before each load-more request, so the
	 * second load-more after a refresh asks for pageno 3.
	 */
	private int currentPage = 1;
	/**
	 * Values are 4 all, 0 in review, 1 passed, 2 not passed, 3 valid; setStr also uses it to
	 * choose the summary sentence.
	 */
	private int flag = 4;// 开户状态 返回是哪一种状态
	/**
	 * Sent only by non-custom queries; custom queries send startdate and enddate instead.
	 */
	private int dateflag = 1;// 时间类型 1 本月,2 本季度,3本年,4自定义
	/**
	 * When 3, refresh, load-more and status changes resend the stored custom dates instead of
	 * dateflag.
	 */
	private int tabnum = 0;// 时间选项 3 为自定义
	/**
	 * Date strings returned by SelectDateActivity; a time of day is appended when they are sent.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Request type codes passed with each request and handed back to onGetData as what.
	 */
	private final static int SELECT_STATE = 1;
	private final static int LOAD_MORE = 2;
	private final static int ZIDINGYI = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_mycustomers);
		// Fills the @ViewInject fields and binds the @OnClick handler; initData needs
		// lv_customerlist, so this must come first.
		ViewUtils.inject(this);
		initData();
		initPopAll();
		initPopMointh();
		// Initial flag 4 and dateflag 1 match the entries pre-checked in initData.
		getServiceData(SELECT_STATE, true);// 默认查询全部和本月
	}

	/**
	 * Builds the popup option lists and the row-click handler; the first entry of each list is
	 * pre-checked to match the default flag and dateflag.
	 */
	private void initData() {
		stateLists = new ArrayList<StateList>();
		userId = getUserInfo().getUserid();
		listall = new ArrayList<PopListBean>();
		listmou = new ArrayList<PopListBean>();
		listall.add(new PopListBean("全部", true));
		listall.add(new PopListBean("审核中", false));
		listall.add(new PopListBean("已通过", false));
		listall.add(new PopListBean("未通过", false));
		listall.add(new PopListBean("有效户", false));
		listmou.add(new PopListBean("本月", true));
		listmou.add(new PopListBean("本季度", false));
		listmou.add(new PopListBean("本年", false));
		listmou.add(new PopListBean("自定义", false));
		lv_customerlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one because XListView places its pull-refresh header at position 0, so
				// list position 1 is stateLists index 0.
				String id2 = stateLists.get(position-1).getQueryUserid();
				Intent intent;
				// A null query user id shows a toast that this customer has not opened the client,
				// and nothing is started.
				if(id2 != null){
					// The customer's own id opens the user's own detail page; any other id opens a
					// friend page.
					if(id2.equals(String.valueOf(userId))){
						intent = new Intent(MyCustomersActivity.this,MyDetailFragmentActivity.class);
					}else{
						intent = new Intent(MyCustomersActivity.this,FriendInformationActivity.class);
						// The id must be numeric; Integer.parseInt throws NumberFormatException
						// otherwise.
						intent.putExtra("friendId", Integer.parseInt(id2));
						intent.putExtra("friendName", stateLists.get(position-1).getUserName());
					}
					startActivity(intent);
				}else{
					CommonUtil.showToast(MyCustomersActivity.this, "该客户尚未开通建行微银行客户端。");
				}
				
			}

		});

	}

	/**
	 * 按请求类型查询证券开户客户
	 * @param what 请求类型
	 * @param isShowDialog 是否显示加载框
	 */
	private void getServiceData(int what, boolean isShowDialog) {
		// Each branch builds a POST form with the same userid, usertype 1, page size 10 and
		// current flag, and differs only in the page number and the time fields.
		switch (what) {
		case SELECT_STATE:
			// A fresh query always starts again from the first page.
			currentPage = 1;
			RequestParams phparams = new RequestParams();
			phparams.addBodyParameter("userid", userId + "");
			phparams.addBodyParameter("usertype", "1");
			phparams.addBodyParameter("pageno", currentPage + "");
			phparams.addBodyParameter("pagesize", "10");
			phparams.addBodyParameter("flag", flag + "");
			phparams.addBodyParameter("dateflag", dateflag + "");
			// what is passed along so the response comes back to onGetData tagged with this
			// request type.
			new GetServiceTask<String>().getServiceData4PostParse(phparams,
					"https://www.we360.cn/otos/stock/accountStatusQuery", this,
					isShowDialog, what, this);
			break;
		case LOAD_MORE:
			// The page advances before the request is built, so this request asks for the next
			// page.
			currentPage++;
			// Repeats the current mode's time filter so the next page matches the rows already
			// shown.
			if (tabnum == 3) {
				RequestParams phparamz = new RequestParams();
				phparamz.addBodyParameter("userid", userId + "");
				phparamz.addBodyParameter("usertype", "1");
				phparamz.addBodyParameter("pageno", currentPage + "");
				phparamz.addBodyParameter("pagesize", "10");
				phparamz.addBodyParameter("flag", flag + "");
				// Whole-day boundaries are appended to the picked dates.
				phparamz.addBodyParameter("startdate", startTime + " 00:00:00");
				phparamz.addBodyParameter("enddate", endTime + " 23:59:59");
				new GetServiceTask<String>().getServiceData4PostParse(phparamz,
						"https://www.we360.cn/otos/stock/accountStatusQuery",
						this, isShowDialog, what, this);
			} else {
				RequestParams phparam = new RequestParams();
				phparam.addBodyParameter("userid", userId + "");
				phparam.addBodyParameter("usertype", "1");
				phparam.addBodyParameter("pageno", currentPage + "");
				phparam.addBodyParameter("pagesize", "10");
				phparam.addBodyParameter("flag", flag + "");
				phparam.addBodyParameter("dateflag", dateflag + "");
				new GetServiceTask<String>().getServiceData4PostParse(phparam,
						"https://www.we360.cn/otos/stock/accountStatusQuery",
						this, isShowDialog, what, this);
			}
			break;

		// First page of a custom range; it sends startdate and enddate and never dateflag.
		case ZIDINGYI:
			currentPage = 1;
			RequestParams phparamz = new RequestParams();
			phparamz.addBodyParameter("userid", userId + "");
			phparamz.addBodyParameter("usertype", "1");
			phparamz.addBodyParameter("pageno", currentPage + "");
			phparamz.addBodyParameter("pagesize", "10");
			phparamz.addBodyParameter("flag", flag + "");
			phparamz.addBodyParameter("startdate", startTime + " 00:00:00");
			phparamz.addBodyParameter("enddate", endTime + " 24:00:00");
			new GetServiceTask<String>().getServiceData4PostParse(phparamz,
					"https://www.we360.cn/otos/stock/accountStatusQuery", this,
					isShowDialog, what, this);

			break;
		default:
			break;
		}

	}

	@Override
	public void onGetData(Object json, int what) {

		// Each branch parses the envelope and acts only when resCode is "0"; any other code leaves
		// the list as it is.
		switch (what) {
		case SELECT_STATE:
			String jsona = (String) json;
			try {
				JSONObject jsonObject =  new JSONObject(jsona);
				// getString throws JSONException when the key is absent, and the catch below
				// handles it.
				String resCode = jsonObject.getString("resCode");
				if (resCode != null && resCode.equals("0")) {
					String resBody = jsonObject.getString("resBody");
					SecuritiusState sesecuritiusState = GsonUtil
							.changeGsonToBean(resBody, SecuritiusState.class);
					/**
					 * 设置要显示的信息
					 */
					setStr(sesecuritiusState);
					// Clearing before adding makes a fresh query replace the rows rather than
					// append to them.
					stateLists.clear();
					stateLists.addAll(sesecuritiusState.getSlist());
					// Each fresh query installs a new adapter over the refilled list.
					adapter = new SecuritiusAdapter(this,stateLists);
					lv_customerlist.setAdapter(adapter);
					// Pull-refresh, pull-load and the listener are enabled here, so they only
					// become active after the first successful fresh response.
					lv_customerlist.setPullRefreshEnable(true);
					lv_customerlist.setPullLoadEnable(true);
					lv_customerlist.setXListViewListener(this);
					// An empty result gives a message chosen by dateflag; the custom case,
					// dateflag 4, is handled in the ZIDINGYI branch.
					if (stateLists.size() == 0 && dateflag == 1) {
						CommonUtil.showToast(this, "您本月尚无证券开户的客户信息哦！");
					}else if (stateLists.size() == 0 && dateflag == 2 ) {
						CommonUtil.showToast(this, "您本季度尚无证券开户的客户信息哦！");
					}else if(stateLists.size() == 0 && dateflag == 3){
						CommonUtil.showToast(this, "您本年尚无证券开户的客户信息哦！");
					}
				} 
				// Ends the pull-to-refresh header animation started by onRefresh.
				lv_customerlist.stopRefresh();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// A load-more response appends to the existing rows instead of replacing them.
		case LOAD_MORE:
			String jsonm = (String) json;
			try {
				JSONObject jsonObject = new JSONObject(jsonm);
				String resCode = jsonObject.getString("resCode");
				if (resCode != null && resCode.equals("0")) {
					String resBody = jsonObject.getString("resBody");
					SecuritiusState sesecuritiusState = GsonUtil
							.changeGsonToBean(resBody, SecuritiusState.class);
					/**
					 * 设置要显示的信息
					 */
					setStr(sesecuritiusState);
					// A null or empty page means there are no more rows; currentPage stays
					// advanced.
					if (sesecuritiusState.getSlist() == null
							|| sesecuritiusState.getSlist().size() == 0) {
						showCustomToast("没有更多数据了");
					} else {
						stateLists.addAll(sesecuritiusState.getSlist());
						// Notifying the existing adapter, rather than setting a new one, keeps the
						// list's scroll position.
						adapter.notifyDataSetChanged();
					}
				} 
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Sits outside the try, so the load-more footer is stopped even when parsing throws.
			lv_customerlist.stopLoadMore();
			break;
		// Same as SELECT_STATE, with its own empty-result message for the custom range.
		case ZIDINGYI:
			String jsonz = (String) json;
			try {
				JSONObject jsonObject = new JSONObject(jsonz);
				String resCode = jsonObject.getString("resCode");
				if (resCode != null && resCode.equals("0")) {
					String resBody = jsonObject.getString("resBody");
					SecuritiusState sesecuritiusState = GsonUtil
							.changeGsonToBean(resBody, SecuritiusState.class);
					/**
					 * 设置要显示的信息
					 */
					setStr(sesecuritiusState);
					stateLists.clear();
					stateLists.addAll(sesecuritiusState.getSlist());
					adapter = new SecuritiusAdapter(this,stateLists);
					lv_customerlist.setAdapter(adapter);
					lv_customerlist.setPullRefreshEnable(true);
					lv_customerlist.setPullLoadEnable(true);
					lv_customerlist.setXListViewListener(this);
					if(stateLists.size()==0 && dateflag ==4){
						CommonUtil.showToast(this, "查询时间段内您尚无证券开户的客户信息哦！");
					}
				} 
				lv_customerlist.stopRefresh();
			}catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Builds the summary line for the current flag and colours each number; the span offsets are
	 * the character lengths of the fixed text before each number.
	 */
	private void setStr(SecuritiusState seci) {
		SpannableStringBuilder mSpannableStringBuilder;
		String createnum = seci.getCreatenum();
		String passnum = seci.getPassnum();
		String validnum = seci.getValidnum();
		String unpassnum = seci.getUnpassnum();
		String checknum = seci.getChecknum();
		String str;
		// Example: createnum "12", passnum "3", validnum "2" gives a 32-character string; the
		// spans are 14 to 16, 23 to 24 and 29 to 30.
		if (flag == 4) {
			str = "查询时间段内，申请开户客户共" + createnum + "人，已审核通过" + passnum + "人，有效户"
					+ validnum + "人。";
			mSpannableStringBuilder = new SpannableStringBuilder(str);
			// The prefix before createnum is 14 characters, and each later number starts 7 and
			// then 5 characters after the previous one.
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)),
					14, 14+createnum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)),
					14+createnum.length()+7,
					14+createnum.length()+7+passnum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The end stops two characters before the string ends, which leaves the trailing two
			// characters uncoloured.
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)),
					14+createnum.length()+7+passnum.length()+5,
					str.length()-2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (flag == 3) {
			// The prefix before validnum is 10 characters.
			str = "查询时间段内，有效户" + validnum + "人。";
			mSpannableStringBuilder = new SpannableStringBuilder(str);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
					.getColor(R.color.paihangbang_tp));
			mSpannableStringBuilder.setSpan(foregroundColorSpan, 10, 10+validnum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (flag == 2) {
			// The prefix before unpassnum is 12 characters.
			str = "查询时间段内，未审核通过" + unpassnum + "人。";
			mSpannableStringBuilder = new SpannableStringBuilder(str);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
					.getColor(R.color.paihangbang_tp));
			mSpannableStringBuilder.setSpan(foregroundColorSpan, 12, 12+unpassnum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}else if (flag == 1) {
			str = "查询时间段内，已审核通过" + passnum + "人。";
			mSpannableStringBuilder = new SpannableStringBuilder(str);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
					.getColor(R.color.paihangbang_tp));
			mSpannableStringBuilder.setSpan(foregroundColorSpan, 12, 12+passnum.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}else {
			 // Reached for flag 0, the in-review status; its prefix is 10 characters.
			 str = "查询时间段内，审核中" + checknum + "人。";
			 mSpannableStringBuilder = new SpannableStringBuilder(str);
			 ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources()
					 .getColor(R.color.paihangbang_tp));
			 mSpannableStringBuilder.setSpan(foregroundColorSpan, 10, 10+checknum.length(),
					 Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		tv_totle.setText(mSpannableStringBuilder);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initPopAll() {
		// Inflated without a parent because the popup window supplies the container.
		View viewa = getLayoutInflater().inflate(R.layout.pop_list, null);
		popAll = new PopupWindow(viewa, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popAll.setFocusable(true);
		// A fully transparent background; on older platform versions a PopupWindow needs a
		// background before outside touches and the back key can dismiss it.
		ColorDrawable dw = new ColorDrawable(0x000000);
		popAll.setBackgroundDrawable(dw);
		popAll.setOutsideTouchable(true);
		ListView lv_poplist = (ListView) viewa.findViewById(R.id.lv_poplist);
		adapter1 = new PopAdapter(this, listall);
		lv_poplist.setAdapter(adapter1);
		lv_poplist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Moves the check mark to the tapped entry before the popup closes, so it is
				// correct the next time it opens.
				setSeclecta(position);
				adapter1.notifyDataSetChanged();
				popAll.dismiss();
				// Sets flag from the position; an active custom range is kept by querying ZIDINGYI
				// instead of SELECT_STATE.
				switch (position) {
				case 0:
					flag = 4;
					tv_allstate.setText("全部");
					if(tabnum==3){
						getServiceData(ZIDINGYI, true);
					}else{
						getServiceData(SELECT_STATE, true);
					}
					break;
				case 1:
					flag = 0;
					tv_allstate.setText("审核中");
					if(tabnum==3){
						getServiceData(ZIDINGYI, true);
					}else{
						getServiceData(SELECT_STATE, true);
					}
					break;
				case 2:
					flag = 1;
					tv_allstate.setText("已通过");
					if(tabnum==3){
						getServiceData(ZIDINGYI, true);
					}else{
						getServiceData(SELECT_STATE, true);
					}
					break;
				case 3:
					flag = 2;
					tv_allstate.setText("未通过");
					if(tabnum==3){
						getServiceData(ZIDINGYI, true);
					}else{
						getServiceData(SELECT_STATE, true);
					}
					break;
				case 4:
					flag = 3;
					tv_allstate.setText("有效户");
					if(tabnum==3){
						getServiceData(ZIDINGYI, true);
					}else{
						getServiceData(SELECT_STATE, true);
					}
					break;

				default:
					break;
				}

			}
		});
		// Restores the down arrow however the popup closes; onClick flips it up before showing.
		popAll.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_tab1
				.setBackgroundResource(R.drawable.remind_select_down);

			}
		});
		// Tapping the grey area of the popup layout closes it.
		viewa.findViewById(R.id.gray_transparent_bg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popAll.dismiss();

			}
		});

	}

	@SuppressWarnings({ "deprecation" })
	@SuppressLint("InflateParams") 
	private void initPopMointh() {
		View viewm = getLayoutInflater().inflate(R.layout.pop_list, null);
		popMounth = new PopupWindow(viewm, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popMounth.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x000000);
		popMounth.setBackgroundDrawable(dw);
		popMounth.setOutsideTouchable(true);
		ListView lv_poplist = (ListView) viewm.findViewById(R.id.lv_poplist);
		adapter2 = new PopAdapter(this, listmou);
		lv_poplist.setAdapter(adapter2);
		lv_poplist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Keeps only the tapped time option checked.
				setSeclectm(position);
				adapter2.notifyDataSetChanged();
				popMounth.dismiss();
				switch (position) {
				case 0:
					// Sets tabnum and dateflag together; preset ranges query right away.
					tabnum = 0;
					dateflag = 1;
					tv_statetime.setText("本月");
					getServiceData(SELECT_STATE, true);
					break;
				case 1:
					tabnum = 1;
					dateflag = 2;
					tv_statetime.setText("本季度");
					getServiceData(SELECT_STATE, true);
					break;
				case 2:
					dateflag = 3;
					tabnum = 2;
					tv_statetime.setText("本年");
					getServiceData(SELECT_STATE, true);
					break;
				// Custom range does not query yet; the query runs from onActivityResult once dates
				// are chosen.
				case 3:
					// Keeps the previous option checked until dates are chosen.
					setSeclectm(tabnum);
					adapter2.notifyDataSetChanged();
					Intent intent = new Intent(MyCustomersActivity.this,SelectDateActivity.class);
					startActivityForResult(intent,0);
					break;

				default:
					break;
				}

			}
		});
		popMounth.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_tab2
				.setBackgroundResource(R.drawable.remind_select_down);

			}
		});
		viewm.findViewById(R.id.gray_transparent_bg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popMounth.dismiss();

			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 101 carries dates and starts the custom query; requestCode is not
		// checked.
		if(resultCode==101){
			startTime = data.getStringExtra("startTime");
			endTime = data.getStringExtra("endTime");
			dateflag = 4;
			tabnum = 3;
			tv_statetime.setText("自定义");
			setSeclectm(3);
			adapter2.notifyDataSetChanged();
			getServiceData(ZIDINGYI, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Bound by ViewUtils.inject to the back icon, the two filter header rows and the account-query
	 * button.
	 */
	@OnClick({R.id.iv_leftph,R.id.rl_allnews,R.id.rl_benyue,R.id.bt_myaccountquery})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_leftph:
			finish();
			break;
		case R.id.bt_myaccountquery:
			startActivity(AccountStateQueryActivity.class);
			break;
		case R.id.rl_allnews:
			// Points the arrow up while the popup is open; the dismiss listener points it back
			// down.
			iv_tab1.setBackgroundResource(R.drawable.remind_select_up);
			popAll.showAsDropDown(view);
			break;
		case R.id.rl_benyue:
			iv_tab2.setBackgroundResource(R.drawable.remind_select_up);
			popMounth.showAsDropDown(view);
			break;
		default:
			break;
		}
	}
	/**
	 * 证券开户状态列表适配器
	 */
	class SecuritiusAdapter extends MyBaseAdapter<StateList, ListView>{

		/**
		 * Created once from the context and used to inflate each row.
		 */
		private LayoutInflater inflater;

		public SecuritiusAdapter(Context ct, List<StateList> list) {
			super(ct, list);
			inflater = LayoutInflater.from(ct);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row stores its ViewHolder in the view tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.securities_state_item, null);
				holder.tv_customer_item = (TextView) convertView.findViewById(R.id.tv_customer_item);
				holder.tv_applydate_item = (TextView) convertView.findViewById(R.id.tv_applydate_item);
				holder.tv_kaihustate_item = (TextView) convertView.findViewById(R.id.tv_kaihustate_item);
				holder.tv_beizhu_item = (TextView) convertView.findViewById(R.id.tv_beizhu_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			StateList st = list.get(position);
			holder.tv_customer_item.setText(st.getUserName());
			holder.tv_applydate_item.setText(st.getCreateDateStr());
			holder.tv_kaihustate_item.setText(st.getFlagStr());
			holder.tv_beizhu_item.setText(st.getRemark());
			// Status "1" or "3" is coloured green and "2" red; any other status gets the layout's
			// black back.
			if(st.getFlag().equals("1") || st.getFlag().equals("3")){
				holder.tv_kaihustate_item.setTextColor(getResources().getColor(R.color.green));
			}else if (st.getFlag().equals("2")) {
				holder.tv_kaihustate_item.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.tv_kaihustate_item.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
		class ViewHolder{
			private TextView tv_customer_item;
			private TextView tv_applydate_item;
			private TextView tv_kaihustate_item;
			private TextView tv_beizhu_item;
		}
	}
	/**
	 * 弹出列表适配器
	 */
	public class PopAdapter extends MyBaseAdapter<PopListBean, ListView> {

		/**
		 * Created once from the context and used to inflate each option row.
		 */
		private LayoutInflater inflater;

		public PopAdapter(Context ct, List<PopListBean> list) {
			super(ct, list);
			inflater = LayoutInflater.from(ct);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.poplist_item, null);
				holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PopListBean listBean = list.get(position);
			holder.tv_desc.setText(listBean.getDes());
			// INVISIBLE rather than GONE keeps the check mark's space, so the option texts stay
			// aligned.
			if (listBean.isChecked()) {
				holder.iv_ischecked.setVisibility(View.VISIBLE);
			} else {
				holder.iv_ischecked.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_desc;
			ImageView iv_ischecked;
		}
	}

	/**
	 * Keeps exactly one checked status option, the one at position, which PopAdapter shows as the
	 * check mark.
	 */
	private void setSeclecta(int position) {
		for (int i = 0; i < listall.size(); i++) {
			if (i == position) {
				listall.get(i).setChecked(true);
			} else {
				listall.get(i).setChecked(false);
			}
		}
	}

	/**
	 * Single-selection counterpart for the time options in listmou.
	 */
	private void setSeclectm(int position) {
		for (int i = 0; i < listmou.size(); i++) {
			if (i == position) {
				listmou.get(i).setChecked(true);
			} else {
				listmou.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onFailure(int what) {
		if (what == LOAD_MORE) {
			currentPage--;
			lv_customerlist.stopLoadMore();
		} else {
			lv_customerlist.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Repeats the current mode from page 1 without a loading dialog, since the pull header
		// already shows progress.
		if (tabnum == 3) {
			getServiceData(ZIDINGYI, false);
		}else{
			getServiceData(SELECT_STATE, false);
		}

	}

	@Override
	public void onLoadMore() {
		// Fetches the next page in the current mode without a loading dialog.
		getServiceData(LOAD_MORE, false);

	}

}
