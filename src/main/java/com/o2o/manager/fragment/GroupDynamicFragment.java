/*
 * Loads a paged list of group dynamics for the current user and bank into a pull-to-refresh list.
 * getServiceData builds the query for page currentPage and sends it with GetServiceTask, tagged
 * MAIN for the first page or MORE for later ones; onGetData then receives the parsed
 * GroupDynamicReponse. A MAIN reply replaces the list and adapter, records the refresh time in
 * preferences and sends a refresh broadcast. A MORE reply appends to the shared list and notifies
 * the adapter. The fragment is the list's refresh listener, so a pull-down restarts at page zero
 * and reaching the end advances the page.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.GroupDynamic;
import com.o2o.manager.bean.response.GroupDynamicReponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.List;

public class GroupDynamicFragment extends BaseFragment implements RefreshListView.OnRefreshListener {

	@ViewInject(R.id.lv_group_dynamic)
	private RefreshListView lv_group_dynamic;

	/**
	 * Shared backing list, replaced wholesale by each MAIN reply and appended to by MORE replies.
	 * The adapter reads it directly, so it must be set before the adapter is attached.
	 */
	private List<GroupDynamic> list_group_dynamic;

	private GroupDynamicAdapter mAdapter;

	private SharedPreferences sp;
	
	private static final int MAIN = 0;
	private static final int MORE = 1;
	
	/**
	 * Page size: page p requests rows unit*p through unit*(p+1)-1 inclusive.
	 */
	private int unit = 20;
	
	/**
	 * Zero-based page index. MAIN resets it to 0, and onLoadMoring advances it before each MORE
	 * request.
	 */
	private int currentPage = 0;

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 40;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.o2o_group_dynamic, null);
		ViewUtils.inject(this, root);
		init();
		return root;
	}

	private void init() {
		getServiceData(MAIN);
	}

	private void getServiceData(int what){
		RequestParams params = null;
		switch (what) {
		case MAIN:
			// A full refresh always starts over at page 0, so with unit 20 beginindex is 0 and
			// endindex is 19.
			currentPage =0;
			params = new RequestParams();
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params.addQueryStringParameter("recervid",
					String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("beginindex", String.valueOf(unit*currentPage));
			params.addQueryStringParameter("endindex", String.valueOf(unit*(currentPage+1)-1));
			new GetServiceTask<GroupDynamicReponse>().getServiceData(params,
					"https://api.service.example/otos/oto/inter/queryGetGroupDic", this, true,
					GroupDynamicReponse.class,MAIN);
			break;
		case MORE:
			params = new RequestParams();
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params.addQueryStringParameter("recervid",
					String.valueOf(getUserInfo().getUserid()));
			// currentPage was already incremented by onLoadMoring, so for page 1 this asks for
			// rows 20 to 39.
			params.addQueryStringParameter("beginindex", String.valueOf(unit*currentPage));
			params.addQueryStringParameter("endindex", String.valueOf(unit*(currentPage+1)-1));
			new GetServiceTask<GroupDynamicReponse>().getServiceData(params,
					"https://api.service.example/otos/oto/inter/queryGetGroupDic", this, true,
					GroupDynamicReponse.class,MORE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetData(Object t,int what) {
		switch (what) {
		// The literal 0 here is the MAIN tag.
		case 0:
			GroupDynamicReponse reuslt = (GroupDynamicReponse) t;
			// On error code -1 the server's message is shown and the previous adapter stays in
			// place. Otherwise a non-null list gets a fresh adapter, and only then is the refresh
			// listener attached, so paging is not enabled until a first page has loaded.
			List<GroupDynamic> fresh = reuslt.getQueryGroupDic();
			if (reuslt.getCode() == -1) {
				Toast.makeText(getContext().getApplicationContext(),
						reuslt.getErrorMsg(), Toast.LENGTH_LONG).show();
			} else if (fresh != null) {
				list_group_dynamic = fresh;
				mAdapter = new GroupDynamicAdapter();
				lv_group_dynamic.setAdapter(mAdapter);
				lv_group_dynamic.setOnRefreshListener(this);
			}
			// The refresh time is saved and the broadcast is sent whether or not the request
			// succeeded. The header is then hidden to end the pull-down state.
			sp = getContext().getSharedPreferences("date", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("groupDynamicDate", CommonUtil.getLastTime());
			edit.commit();
			FindFragment targetFragment = (FindFragment)UIManager.getInstance().getTargetFragment("FindFragment");
			Intent intent = new Intent();
			intent.setAction("com.o2o.customer.refresh");
			getContext().sendBroadcast(intent);
			lv_group_dynamic.hideHeaderView();
			break;
		case MORE:
			GroupDynamicReponse more = (GroupDynamicReponse) t;
			if (more.getCode() == -1) {
				Toast.makeText(getContext().getApplicationContext(),
						more.getErrorMsg(), Toast.LENGTH_LONG).show();
				currentPage--;
			} else {
				List<GroupDynamic> list = more.getQueryGroupDic();
				// New rows are appended to the existing list, and the list is positioned where
				// they begin. With 20 old rows and 20 new, size is 40 and the selection is 40-20+1
				// = 21.
				if (list != null) {
					list_group_dynamic.addAll(list);
					lv_group_dynamic.setSelection(list_group_dynamic.size()-list.size()+1);
				}
				mAdapter.notifyDataSetChanged();
			}
			// The footer is hidden after both success and error, so the load-more state always
			// ends.
			lv_group_dynamic.hideFooterView();
			break;
		default:
			break;
		}
		super.onGetData(t, what);
	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(MAIN);
	}

	@Override
	public void onLoadMoring() {
		// The page is advanced before the request is built, so getServiceData computes the next
		// range.
		currentPage++;
		getServiceData(MORE);
	}

	/**
	 * Rows reuse convertView with a holder stored as its tag, so the findViewById lookups run only
	 * once per inflated row. Each row is filled from the list entry at its position with group
	 * name, date and content.
	 */
	private class GroupDynamicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_group_dynamic.size();
		}

		@Override
		public Object getItem(int position) {
			return list_group_dynamic.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder = null;
			if (convertView != null) {
				holder = (ViewHoder) convertView.getTag();
			} else {
				holder = new ViewHoder();
				convertView = View.inflate(getContext(),
						R.layout.o2o_group_dynamic_item, null);

				holder.iv_group = (ImageView) convertView
						.findViewById(R.id.iv_group);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}
			GroupDynamic groupDynamic = list_group_dynamic.get(position);
			holder.tv_name.setText(groupDynamic.getGroupName());
			holder.tv_date.setText(groupDynamic.getDynamicDate());
			holder.tv_content.setText(groupDynamic.getDynamicContent());

			return convertView;
		}

		class ViewHoder {
			ImageView iv_group;
			TextView tv_name;
			TextView tv_date;
			TextView tv_content;
		}
	}
}
