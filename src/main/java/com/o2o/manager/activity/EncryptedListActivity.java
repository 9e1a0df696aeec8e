/*
 * A list screen of the account pages: it posts the user's id, encrypted, to its server path and
 * shows one text row per item of the answer's data (flag 1), or tv_null when there is none. The
 * title's left button closes it.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;

/**
 * T is the bean that each item of the reply's data array is parsed into. Android creates
 * activities through a public no-argument constructor, so a subclass must declare one that calls
 * the protected constructor with its layout, server path and bean class.
 */
public abstract class EncryptedListActivity<T> extends DCMyBaseActivity {

	private static final int MAIN = 0;

	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	/**
	 * The layout must contain lv_list, tv_null and iv_left, because injection and findView look
	 * these ids up in it.
	 */
	private final int layout;
	private final String url;
	private final Class<T> type;

	protected EncryptedListActivity(int layout, String url, Class<T> type) {
		this.layout = layout;
		this.url = url;
		this.type = type;
	}

	/** The text of one row. */
	protected abstract String row(T item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	@Override
	public void getData() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		// Only the user id goes into the body. DESPackageEntity wraps it under content and
		// encrypts it, and a null from that method is passed on unchanged.
		entity.setUserid(getUserInfo().getUserid());
		new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
				url, this, true, MAIN, this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onGetData(Object obj, int what) {
		// Starts empty, so a parse error, a flag other than 1 or a missing data field all end in
		// the empty-state text.
		List<String> rows = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			if (jsonObject.getInt("flag") == 1 && jsonObject.has("data")) {
				// row is called once per item, in the order the server sent them.
				for (T item : JSON.parseArray(jsonObject.getJSONArray("data").toString(), type)) {
					rows.add(row(item));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		// Each reply installs a fresh adapter, which replaces any earlier rows.
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
