/*
 * Lists the current user's account-opening applications page by page in a pull-to-refresh
 * XListView. fillData POSTs user id, user type, page number and a fixed page size of 10; the reply
 * comes back through onGetData with STATE_QUERY. allPage counts the pages already loaded. Pull-up
 * requests allPage+1, and refresh resets the count and the list before requesting page 1. The
 * adapter reads allNotifyList directly and styles each row by its flag: 0 pending, 1 or 3
 * approved, 2 rejected. Pending and rejected rows show the reason in a popup held in popW.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotro.kh.CmsKHMoblieActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.AccountStateBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class AccountStateQueryActivity extends DCMyBaseActivity implements onResultListener, XListView.IXListViewListener {

	/**
	 * Request code passed to GetServiceTask and returned as "what" so onGetData can tell replies
	 * apart.
	 */
	private static final int STATE_QUERY = 1;

	/**
	 * User id from getUserInfo, sent with every page request.
	 */
	private int localid = 0;

	private BitmapUtils bitmapUtils;

	LayoutInflater inflater;

	/** 全部通知 XListview **/
	private XListView mFirstListView;
	/** 全部通知列表适配器 **/
	AllNotifyAdapter allNotifyAdapter;
	/** 全部页数 **/
	private int allPage = 0;
	/** 全部通知内容 **/
	ArrayList<AccountStateBean> allNotifyList = new ArrayList<AccountStateBean>();
	/** True while a page request is outstanding. */
	private boolean loading = false;
	/** Set when a refresh arrives while a request is outstanding; that reply is then discarded. */
	private boolean refreshPending = false;
	/**
	 * One popup shared by all rows; opening a reason or tapping an approved row first dismisses
	 * the previous one.
	 */
	private PopupWindow popW;

	/**
	 * Shown in place of the list when no rows have been loaded.
	 */
	LinearLayout ll_nodata_notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaihu_zhuangtai_chaxun);
		ViewUtils.inject(this);
		initBitmapUtils();
		inflater = LayoutInflater.from(this);
		localid = getUserInfo().getUserid();
		System.out.println("localid--:" + localid);
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		ll_nodata_notify = (LinearLayout) findViewById(R.id.ll_nodata_notify);
		mFirstListView = (XListView) findViewById(R.id.lv_list1);
		allNotifyAdapter = new AllNotifyAdapter();
		mFirstListView.setAdapter(allNotifyAdapter);
		// Load-more stays enabled; each pull-up asks for the next page even after an empty one.
		mFirstListView.setPullLoadEnable(true);
		mFirstListView.setXListViewListener(this);
	}

	@Override
	public void getData() {
		// 获取下一页开户状态信息
		fillData(allPage + 1);
	}

	@Override
	public void setListener() {

	}

	/**
	 * 加载开户状态列表数据
	 **/
	private void fillData(int pageno) {
		RequestParams phparams = new RequestParams();
		phparams.addBodyParameter("userid", String.valueOf(localid));
		phparams.addBodyParameter("usertype", "2");
		phparams.addBodyParameter("pageno", String.valueOf(pageno));
		// Page size is fixed at 10; pageno starts at 1, one above allPage.
		phparams.addBodyParameter("pagesize", "10");
		loading = true;
		// The result is delivered to this activity's onGetData or onFailure.
		new GetServiceTask<AccountStateBean>().getServiceData4PostParse(phparams, "https://www.app.example/otos/stock/accountStatusQuery", this, false, STATE_QUERY, this);
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		// The same default image serves while loading and after a failed load.
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case STATE_QUERY:
			if (runPendingRefresh()) {
				return;
			}
			// Both indicators are stopped because either a refresh or a load-more can trigger the
			// request.
			mFirstListView.stopRefresh();
			mFirstListView.stopLoadMore();
			String content = (String) obj;
			try {
				System.out.println("account state--:" + content);
				JSONObject json = new JSONObject(content);
				// A missing resCode becomes -1 and takes the error branch, where getString throws
				// if resMsg is absent; the catch prints it and shows the empty view if nothing is loaded.
				int resCode = json.optInt("resCode", -1);
				switch (resCode) {
				case 0:
					// Advances on every successful reply, even an empty one, e.g. at allPage 3 an
					// empty page 4 still moves it to 4, so the next pull asks for 5.
					allPage++;
					JSONObject data = json.getJSONObject("resBody");
					if (data != null) {
						ArrayList<AccountStateBean> listContent;
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<AccountStateBean>>() {
						}.getType();
						listContent = gson.fromJson(data.getJSONArray("slist").toString(), type);
						if (listContent.size() > 0) {
							allNotifyList.addAll(listContent);
							allNotifyAdapter.notifyDataSetChanged();
						}
						// Decided by the accumulated list, not this page, so an empty later page
						// keeps earlier rows visible.
						if (allNotifyList.size() > 0) {
							ll_nodata_notify.setVisibility(View.GONE);
							mFirstListView.setVisibility(View.VISIBLE);
						} else {
							ll_nodata_notify.setVisibility(View.VISIBLE);
							mFirstListView.setVisibility(View.GONE);
						}
					}
					break;
				default:
					String msg = json.getString("resMsg");
					CommonUtil.showToast(this, msg);
					// On an error reply, rows already loaded stay visible; the empty view appears
					// only when nothing is loaded.
					if (allNotifyList.size() < 1) {
						ll_nodata_notify.setVisibility(View.VISIBLE);
						mFirstListView.setVisibility(View.GONE);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (allNotifyList.size() < 1) {
					ll_nodata_notify.setVisibility(View.VISIBLE);
					mFirstListView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Ends the outstanding request; a refresh that waited for it starts now, and the reply is then
	 * discarded (true).
	 */
	private boolean runPendingRefresh() {
		loading = false;
		if (!refreshPending) {
			return false;
		}
		refreshPending = false;
		fillData(allPage + 1);
		return true;
	}

	@Override
	public void onFailure(int what) {
		// Only stops the indicators: allPage is unchanged, so the next pull retries the same page.
		if (runPendingRefresh()) {
			return;
		}
		if (mFirstListView != null) {
			mFirstListView.stopRefresh();
			mFirstListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared and the adapter notified before requesting, so old rows don't show
		// while page 1 loads.
		allPage = 0;
		allNotifyList.clear();
		allNotifyAdapter.notifyDataSetChanged();
		if (loading) {
			refreshPending = true;
		} else {
			fillData(allPage + 1);
		}
	}

	@Override
	public void onLoadMore() {
		fillData(allPage + 1);
	}

	/**
	 * getItem returns the position, not the bean; rows take their data from allNotifyList.
	 */
	private class AllNotifyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allNotifyList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so every branch below must
			// reset the visibility and listeners a previous row may have set.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.kaihu_zhuangtai_chaxun_item, null);
				holder.tv_realname = (TextView) convertView.findViewById(R.id.tv_realname);
				holder.tv_kaihu_phone = (TextView) convertView.findViewById(R.id.tv_kaihu_phone);
				holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
				holder.tv_passtime = (TextView) convertView.findViewById(R.id.tv_passtime);

				holder.tv_cause_show = (TextView) convertView.findViewById(R.id.tv_cause_show);

				holder.tv_cause = (TextView) convertView.findViewById(R.id.tv_cause);
				holder.bt_apply_kaihu = (Button) convertView.findViewById(R.id.bt_apply_kaihu);
				holder.iv_shenghezhuangtai = (ImageView) convertView.findViewById(R.id.iv_shenghezhuangtai);
				holder.rl_passtime = (RelativeLayout) convertView.findViewById(R.id.rl_passtime);
				holder.ll_click_pop = (LinearLayout) convertView.findViewById(R.id.ll_click_pop);
				convertView.setTag(holder);
			}

			final AccountStateBean bean = allNotifyList.get(position);
			holder.tv_realname.setText(bean.getUserName());
			holder.tv_kaihu_phone.setText(bean.getTelephone());
			holder.tv_apply_time.setText(bean.getCreateDateStr());
			int flag = bean.getFlag();
			final String reasonText = bean.getReason();
			switch (flag) {
			// Pending: no pass time or reapply button, orange label, and a tap shows the reason
			// popup under the row.
			case 0:
				holder.rl_passtime.setVisibility(View.GONE);
				holder.iv_shenghezhuangtai.setBackgroundResource(R.drawable.kaihu_shenghezhong);
				holder.bt_apply_kaihu.setVisibility(View.GONE);
				holder.tv_cause_show.setTextColor(getResources().getColor(R.color.orange));
				holder.tv_cause_show.setText("审核中");

				// A final copy lets the listener anchor the popup to this holder's row.
				final ViewHolder holderRef = holder;
				holder.ll_click_pop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popW != null) {
							popW.dismiss();
							popW = null;
						}
						View contentView = LayoutInflater.from(AccountStateQueryActivity.this).inflate(R.layout.zhengquanpop_view_reason, null);
						TextView tv_content = (TextView) contentView.findViewById(R.id.tv_reason_content);
						tv_content.setText(reasonText);
						// Width is 200dp converted to pixels. Setting a background drawable with
						// outside-touchable lets a tap outside the popup close it.
						popW = new PopupWindow(contentView, DensityUtil.dip2px(AccountStateQueryActivity.this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置背景透明
						ColorDrawable dw = new ColorDrawable(0x00000000);
						popW.setBackgroundDrawable(dw);
						popW.setFocusable(true);
						popW.setTouchable(true);
						popW.setOutsideTouchable(true);
						popW.showAsDropDown(holderRef.ll_click_pop);
					}
				});
				break;
			// Flags 1 and 3 are both shown as approved with the valid date; a tap only closes any
			// open reason popup.
			case 1:
			case 3:
				holder.rl_passtime.setVisibility(View.VISIBLE);
				holder.bt_apply_kaihu.setVisibility(View.GONE);
				holder.iv_shenghezhuangtai.setBackgroundResource(R.drawable.kaihu_yitongguo);
				holder.tv_cause_show.setTextColor(getResources().getColor(R.color.green));
				holder.tv_cause_show.setText("审核已通过");
				holder.tv_passtime.setText(bean.getValidDateStr());
				holder.ll_click_pop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popW != null) {
							popW.dismiss();
							popW = null;
						}
					}
				});
				break;
			// Rejected: a red label, a reapply button that opens CmsKHMoblieActivity, and a tap
			// that shows the reason popup.
			case 2:
				holder.rl_passtime.setVisibility(View.GONE);
				holder.bt_apply_kaihu.setVisibility(View.VISIBLE);
				holder.iv_shenghezhuangtai.setBackgroundResource(R.drawable.kaihu_weitongguo);
				holder.tv_cause_show.setTextColor(getResources().getColor(R.color.red));
				holder.tv_cause_show.setText("审核未通过");
				final String reason = bean.getReason();
				holder.bt_apply_kaihu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AccountStateQueryActivity.this, CmsKHMoblieActivity.class);
						startActivity(intent);
					}
				});
				final ViewHolder holderRef2 = holder;
				holder.ll_click_pop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popW != null) {
							popW.dismiss();
							popW = null;
						}
						View contentView = LayoutInflater.from(AccountStateQueryActivity.this).inflate(R.layout.zhengquanpop_view_reason, null);
						TextView tv_content = (TextView) contentView.findViewById(R.id.tv_reason_content);
						tv_content.setText(reason);
						popW = new PopupWindow(contentView, DensityUtil.dip2px(AccountStateQueryActivity.this, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
						// 设置背景透明
						ColorDrawable dw = new ColorDrawable(0x00000000);
						popW.setBackgroundDrawable(dw);
						popW.setFocusable(true);
						popW.setTouchable(true);
						popW.setOutsideTouchable(true);
						popW.showAsDropDown(holderRef2.ll_click_pop);
					}
				});
				break;
			}
			// tv_cause is always hidden; the reason is shown only in the popup.
			holder.tv_cause.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Caches a row's views after the first inflate to avoid repeated findViewById calls.
		 */
		private class ViewHolder {
			public TextView tv_realname;
			public TextView tv_kaihu_phone;
			public TextView tv_apply_time;
			public TextView tv_passtime;
			public TextView tv_cause_show;
			public TextView tv_cause;
			public Button bt_apply_kaihu;
			public ImageView iv_shenghezhuangtai;
			public RelativeLayout rl_passtime;
			public LinearLayout ll_click_pop;
		}
	}
}
