/*
 * Shows one post that MyDynamic hands over under "data" (a FriendDynamicReponse): its author, text
 * and time and all of its comments, where the list on MyDynamic shows at most five. The user can
 * add a comment; on success the page goes back.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.Comment;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.FriendDynamicReponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;

import java.util.List;

/**
 * 动态详情和评论
 */
public class FriendDynamicCommentFragment extends BaseFragment {

	/**
	 * The where code passed to GetServiceTask and matched again in onGetData.
	 */
	private static final int COMMENT = 0;
	private FriendDynamicReponse dynamic;
	private EditText et_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold "data". The post is kept in a field so sendComment can send its
		// id.
		dynamic = (FriendDynamicReponse) getArguments().getSerializable("data");
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		addText(root, dynamic.getDynamic().getRelname());
		addText(root, dynamic.getDynamic().getRdTitle());
		addText(root, dynamic.getDynamic().getCreateTime());
		List<Comment> comments = dynamic.getComment();
		// With no comment list, the page shows only the post, the input box and the button.
		if (comments != null) {
			for (Comment comment : comments) {
				// Inflating with a null parent drops the item root's layout_ attributes, so each
				// row takes the LinearLayout's default wrap-content size.
				View item = inflater.inflate(R.layout.o2o_comment_item, null);
				((TextView) item.findViewById(R.id.tv_name)).setText(comment.getRelname() + ":");
				((TextView) item.findViewById(R.id.tv_content)).setText(comment.getCommentsContent());
				((TextView) item.findViewById(R.id.tv_date)).setText(CommonUtil.formatDate(comment
						.getCommentsDate()));
				root.addView(item);
			}
		}
		et_content = new EditText(getContext());
		root.addView(et_content);
		Button btn_send = new Button(getContext());
		btn_send.setText("评论");
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming turns whitespace-only input into "", which sendComment then drops.
				sendComment(et_content.getText().toString().trim());
			}
		});
		root.addView(btn_send);
		// ScrollView takes exactly one child, so the whole column goes inside it and a long
		// comment list can scroll.
		ScrollView scroll = new ScrollView(getContext());
		scroll.addView(root);
		// setToMatch is applied to the returned ScrollView rather than the inner column, since the
		// ScrollView is what goes into the container.
		setToMatch(scroll);
		return scroll;
	}

	private void addText(LinearLayout root, String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		root.addView(tv);
	}

	private void sendComment(String content) {
		// Empty input sends no request and shows no message.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		RequestParams params = new RequestParams();
		// commentsId carries the id of the commenting user. Each getUserInfo call reads and parses
		// the stored JSON again.
		params.addQueryStringParameter("commentsId", String.valueOf(getUserInfo().getUserid()));
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		params.addQueryStringParameter("commentsContent", content);
		// dynamicId ties the new comment to the post shown on this page.
		params.addQueryStringParameter("dynamicId", dynamic.getDynamic().getId());
		new GetServiceTask<CommonResponse>().getServiceData(params,
				"https://app.example/otos/oto/inter/insertCommentst", this, true,
				CommonResponse.class, COMMENT);
	}

	@Override
	public void onGetData(Object obj, int what) {
		if (what == COMMENT) {
			CommonResponse response = (CommonResponse) obj;
			// Only code 1 counts as success; any other code shows the failure toast.
			if (response.getCode() == 1) {
				// The application context is used because goBack follows right away and this
				// page's activity context may no longer be the right one to show the toast on.
				Toast.makeText(getContext().getApplicationContext(), "评论成功",
						Toast.LENGTH_LONG).show();
				et_content.setText("");
				// The comments shown here are not updated; the new comment appears only where the
				// list is loaded again.
				UIManager.getInstance().goBack();
			} else {
				Toast.makeText(getContext().getApplicationContext(), "评论失败",
						Toast.LENGTH_LONG).show();
			}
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
		return 61;
	}
}
