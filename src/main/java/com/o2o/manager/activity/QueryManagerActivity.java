/*
 * Finds customer managers by name. The keyword goes to the server's manager search, one page of
 * 20 at a time (SearchManagerReponse); each found manager shows with name and expertise, and a tap
 * opens that manager's profile.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.BranchBankManager;
import com.o2o.manager.bean.response.SearchManagerReponse;
import com.o2o.manager.net.GetServiceTask;

public class QueryManagerActivity extends BaseActivity {

	/**
	 * Request code returned as `what` in onGetData. It is the only request, so it is not checked
	 * there.
	 */
	private static final int SEARCH = 0;

	@ViewInject(R.id.et_query_keyword)
	private EditText et_query_keyword;
	@ViewInject(R.id.lv_info)
	private ListView lv_info;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	/**
	 * Holds the last search's managers in the same order as the rows shown, so a row's click
	 * position indexes straight into this list.
	 */
	private List<BranchBankManager> managers = new ArrayList<BranchBankManager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_query_manager);
		ViewUtils.inject(this);
		// The listener is set once, but it reads managers when a row is tapped, so it always sees
		// the latest results.
		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QueryManagerActivity.this, FriendInformationActivity.class);
				// The position is valid here because onGetData builds exactly one row per manager,
				// in list order.
				intent.putExtra("friendId", managers.get(position).getUserid());
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.iv_left, R.id.tv_searchone })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_searchone:
			// The keyword is trimmed, so input made only of spaces counts as empty. In that case
			// the warning is shown and nothing is sent.
			String keyword = et_query_keyword.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				showCustomToast("内容不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("relname", keyword);
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			// The search always asks for page 1 with a page size of 20, so at most 20 managers are
			// listed.
			params.addQueryStringParameter("currentlyPage", "1");
			params.addQueryStringParameter("pageSize", "20");
			// The reply is parsed into a SearchManagerReponse and delivered to onGetData with what
			// SEARCH.
			new GetServiceTask<SearchManagerReponse>().getServiceData(params,
					"https://www.server.example/otos/Outlets/queryManager", this, true, SearchManagerReponse.class, SEARCH, this);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		SearchManagerReponse response = (SearchManagerReponse) obj;
		// The list is cleared first so that results from an earlier search do not linger. A null
		// response or a null data list therefore empties the screen.
		managers.clear();
		if (response != null && response.getDataList() != null) {
			managers.addAll(response.getDataList());
		}
		List<String> rows = new ArrayList<String>();
		for (BranchBankManager m : managers) {
			// The expertise line is added only when expertise is non-empty. For example, a manager
			// with expertise "loans" shows as the name, a line break, then "loans"; with no
			// expertise, the row is just the name.
			rows.add(m.getRelname() + (TextUtils.isEmpty(m.getExpertise()) ? "" : "\n" + m.getExpertise()));
		}
		// The empty-state text appears only when the search found no managers.
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		lv_info.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
