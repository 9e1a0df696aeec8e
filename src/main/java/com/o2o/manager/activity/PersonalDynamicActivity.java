/*
 * One user's posts. Opened for the user's own posts (isSelf, myId, headImg) or for a friend's
 * (friendId, recName, headImg); it shows the name and head picture and lists the posts the server
 * returns for that user (getMyQueryStatuts, first page), newest first, each with its text and time.
 */
package com.o2o.manager.activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.FriendDynamicReponse;
import com.o2o.manager.net.GetServiceTask;

public class PersonalDynamicActivity extends BaseActivity {

	/**
	 * Request code handed to the service task and returned as `what` in onGetData. There is only
	 * one request, so onGetData never checks it.
	 */
	private static final int MAIN = 0;
	/** Posts asked for per page, as on the own-posts page. */
	private static final int UNIT = 10;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.lv_friend_dynamic)
	private ListView lv_friend_dynamic;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_dynamic);
		ViewUtils.inject(this);
		Bundle extras = getIntent().getExtras();
		// When the extra is absent, isSelf defaults to false, so the id is read from friendId.
		// getInt gives 0 if that key is also missing.
		boolean isSelf = extras.getBoolean("isSelf", false);
		int userId = isSelf ? extras.getInt("myId") : extras.getInt("friendId");
		// For the user's own posts the title is the real name from the stored user info; otherwise
		// it is the name passed in as recName.
		tv_title.setText(isSelf ? getUserInfo().getRelname() : extras.getString("recName"));
		// headImg is appended to the server base address, so it must be a path relative to that
		// server.
		new BitmapUtils(this).display(iv_head, "https://app.example" + extras.getString("headImg"));

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("rdUserid", String.valueOf(userId));
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		// beginIndex 0 and lastIndex UNIT - 1 = 9 request the first page of UNIT posts.
		params.addQueryStringParameter("beginIndex", "0");
		params.addQueryStringParameter("lastIndex", String.valueOf(UNIT - 1));
		// The TypeToken keeps the generic list type, which erasure would otherwise drop. The reply
		// is parsed with it, which is why onGetData can cast the result to a List of
		// FriendDynamicReponse rather than a Default.
		Type type = new TypeToken<ArrayList<FriendDynamicReponse>>() {
		}.getType();
		new GetServiceTask<Default>().getServiceDataOther(params, "https://app.example/otos/chat/getMyQueryStatuts", this,
				true, Default.class, MAIN, type, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object obj, int what) {
		// Rows are rebuilt on every reply. A null result, for example from a failed request,
		// leaves them empty, and the empty-state text is shown instead.
		List<String> rows = new ArrayList<String>();
		if (obj != null) {
			for (FriendDynamicReponse item : (List<FriendDynamicReponse>) obj) {
				// Each row is the post's title, then its creation time on a second line. Every
				// item must have a non-null dynamic.
				rows.add(item.getDynamic().getRdTitle() + "\n" + item.getDynamic().getCreateTime());
			}
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter replaces whatever list was shown before.
		lv_friend_dynamic.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
