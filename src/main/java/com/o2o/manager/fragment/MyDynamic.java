/*
 * Lists the logged-in user's dynamic posts in a pull-to-refresh list, and lets the user load
 * further pages, delete a post, send a comment and open product, image or comment screens from
 * each row. Every request goes through getServiceData, which builds query parameters for one of
 * the tag constants and hands them to GetServiceTask with this fragment as callback. The answer
 * comes back to onGetData or onFailure under the same tag. list_dynamic is shared state: MAIN
 * replaces it, MORE appends to it, DELETE removes from it, and FriendDynamicAdapter renders
 * straight from it. Pull-to-refresh sends its request under the MAIN tag, so its results take the
 * same path as the first load.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ImageActivity;
import com.o2o.manager.activity.OpenProductDetailActivity;
import com.o2o.manager.activity.ProductDetailActivity;
import com.o2o.manager.bean.Comment;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.FriendDynamicReponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.CustomGridView;
import com.o2o.manager.view.custom.CustomListView;
import com.o2o.manager.view.custom.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyDynamic extends BaseFragment implements RefreshListView.OnRefreshListener {

	private View view;
	@ViewInject(R.id.lv_friend_dynamic)
	private RefreshListView mListView;
	private FriendDynamicAdapter mAdapter;
	private List<FriendDynamicReponse> list_dynamic;
	private BitmapUtils bitmapUtils;

	/**
	 * Page size in rows. Page p asks for the inclusive range unit*p to unit*(p+1)-1, so page 0 is
	 * rows 0 to 19 and page 2 is rows 40 to 59.
	 */
	private int unit = 20;
	/**
	 * Index of the last page requested. MAIN and PULL reset it to 0, and onLoadMoring
	 * pre-increments it before each MORE request.
	 */
	private int currentPage = 0;
	/**
	 * Request tags. The same value picks the request branch in getServiceData and the result
	 * branch in onGetData and onFailure. PULL has no result branch of its own because its request
	 * is sent under MAIN.
	 */
	private static final int MAIN = 0;
	private static final int DELETE = 1;
	private static final int MORE = 2;
    protected static final int COMMENT = 3;
	private static final int PULL = 4;

	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	
	/**
	 * Row whose delete was tapped. It must be set before getServiceData(DELETE), because the
	 * request reads the id from here rather than from the argument, and onGetData removes this
	 * same object on success.
	 */
	private FriendDynamicReponse dele_dynamic;

	// 输入评论的相关操作
	@ViewInject(R.id.rl_send)
	private RelativeLayout rl_send;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	/**
	 * Whether the comment bar rl_send counts as showing; the touch listeners in init hide the bar
	 * only when this is true.
	 */
	private boolean isShow;
	/**
	 * Index into list_dynamic of the post a COMMENT request is sent for.
	 */
	private int currentPosition;

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 41;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_dynamic, null);
		// Injection must run before init, which uses mListView and rl_send and installs listeners
		// on them.
		ViewUtils.inject(this, view);
		// BitmapUtils must exist before any result arrives, since the adapter displays head and
		// post images through it.
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {

		// The post-increment passes 0 and leaves currentPage at 1, but the MAIN branch then resets
		// it to 0. So after the first load currentPage is 0, and the first load-more asks for page
		// 1.
		getServiceData(MAIN, currentPage++);
		// 隐藏输入框
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShow) {
					rl_send.setVisibility(View.GONE);
					isShow = false;
				}
				// Returning false leaves the touch unconsumed, so scrolling and clicks still work
				// after the bar is hidden.
				return false;
			}
		});
		//隐藏输入框
				mListView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (isShow) {
							rl_send.setVisibility(View.GONE);
							isShow = false;
						}
						return false;
					}
				});

	}

	/**
	 * Sends the trimmed text of et_content as a comment; the text is passed on as it is, an empty
	 * string included.
	 */
	@OnClick({ R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			getServiceData(COMMENT, et_content.getText().toString().trim());
			break;

		default:
			break;
		}

	}

	private void getServiceData(int what, Object obj) {
		Type type;
		switch (what) {
		case MAIN:
			// A fresh load always starts at page 0 whatever obj holds, so callers may pass null.
			currentPage = 0;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("rdUserid", String.valueOf(getUserInfo()
					.getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			params.addQueryStringParameter("beginIndex",
					String.valueOf(unit * currentPage));
			params.addQueryStringParameter("lastIndex",
					String.valueOf(unit * (currentPage + 1) - 1));
			// The response body is parsed as an ArrayList of FriendDynamicReponse, which onGetData
			// then casts back to a List.
			type = new TypeToken<ArrayList<FriendDynamicReponse>>() {
			}.getType();
			new GetServiceTask<Default>().getServiceDataOther(params,
					"https://app.example/otos/chat/getMyQueryStatuts", this, true, Default.class,
					MAIN, type);
			break;
		case DELETE:
			RequestParams del_params = new RequestParams();

			del_params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			// The id is read from the dele_dynamic field; obj is ignored in this branch.
			del_params.addQueryStringParameter("dynamicId", dele_dynamic
					.getDynamic().getId());

			new GetServiceTask<CommonResponse>()
					.getServiceData(
							del_params,
							"https://app.example/otos/oto/inter/deleteFriendStringDynamic",
							this, true, CommonResponse.class, DELETE);
			break;
		case MORE:
			// obj must be a boxed Integer page number, and onLoadMoring passes the already
			// incremented currentPage. For example, page 1 gives beginIndex 20 and lastIndex 39.
			int page = (Integer) obj;
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("rdUserid", String.valueOf(getUserInfo()
					.getUserid()));
			params1.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			params1.addQueryStringParameter("beginIndex",
					String.valueOf(unit * page));
			params1.addQueryStringParameter("lastIndex",
					String.valueOf(unit * (page + 1) - 1));
			type = new TypeToken<ArrayList<FriendDynamicReponse>>() {
			}.getType();
			new GetServiceTask<Default>().getServiceDataOther(
					params1,
					"https://app.example/otos/chat/getMyQueryStatuts", this, false,
					Default.class, MORE, type);
			break;
		case COMMENT:
			String content = (String) obj;
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("commentsId", String.valueOf(getUserInfo()
					.getUserid()));
			params2.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			params2.addQueryStringParameter("commentsContent", content);
			// The post is picked by currentPosition from the current list_dynamic, so the list
			// must already be loaded and must contain that index.
			params2.addQueryStringParameter("dynamicId",
					list_dynamic.get(currentPosition).getDynamic().getId());

			new GetServiceTask<CommonResponse>().getServiceData(
					params2,
					"https://app.example/otos/oto/inter/insertCommentst",
					this, true, CommonResponse.class, COMMENT);
			break;
		case PULL:
			currentPage = 0;
			// 下拉刷新
			RequestParams pull_params = new RequestParams();
			pull_params.addQueryStringParameter("rdUserid", String.valueOf(getUserInfo()
					.getUserid()));
			pull_params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());

			pull_params.addQueryStringParameter("beginIndex",
					String.valueOf(unit * currentPage));
			pull_params.addQueryStringParameter("lastIndex",
					String.valueOf(unit * (currentPage + 1) - 1));
			type = new TypeToken<ArrayList<FriendDynamicReponse>>() {
			}.getType();
			// Sent under the MAIN tag, so a refresh result replaces list_dynamic and rebuilds the
			// adapter exactly like the first load. It differs from the MAIN request only in the
			// flag passed as false.
			new GetServiceTask<Default>().getServiceDataOther(
					pull_params,
					"https://app.example/otos/chat/getMyQueryStatuts", this, false,
					Default.class, MAIN, type);
			break;
		default:
			break;

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object data, int tag) {
		switch (tag) {
		case MAIN:
			list_dynamic = (List<FriendDynamicReponse>) data;
			
			// Rows are shown only when the list is non-empty and its first entry carries a
			// dynamic; otherwise the status text is shown instead. The refresh listener is
			// attached only here, so pull-to-refresh and load-more stay inactive until a load has
			// returned rows.
			if(list_dynamic.size()>0&&list_dynamic.get(0).getDynamic()!=null){
				mAdapter = new FriendDynamicAdapter();
				mListView.setAdapter(mAdapter);
				mListView.setOnRefreshListener(this);
				tv_staus.setVisibility(View.GONE);
			}else{
				tv_staus.setVisibility(View.VISIBLE);
			}
			
			// Hides the pull header in every case, which covers both the first load and a
			// pull-to-refresh.
			mListView.hideHeaderView();
			break;
		case DELETE:
			CommonResponse dele_result = (CommonResponse) data;
			if (dele_result.getCode() == 1) {
				Toast.makeText(getContext().getApplicationContext(),
						"好友动态删除成功", Toast.LENGTH_LONG).show();
				// List.remove(Object) matches with equals. dele_dynamic is the instance taken from
				// this list in getView, so the tapped row is found as long as no reload replaced
				// the list in between.
				list_dynamic.remove(dele_dynamic);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getContext().getApplicationContext(),
						"好友动态删除失败", Toast.LENGTH_LONG).show();
			}
			break;
		case MORE:
			List<FriendDynamicReponse> list_more = (List<FriendDynamicReponse>) data;
			// A reply of exactly one entry with no comment list is treated as the end of the data:
			// a toast is shown and nothing is appended.
			if (list_more.size() == 1 && list_more.get(0).getComment() == null) {
				Toast.makeText(getContext().getApplicationContext(),
						"没有更多数据了", Toast.LENGTH_LONG).show();
				mListView.hideFooterView();
				return;
			}
			list_dynamic.addAll(list_more);
			// Scrolls to the first new row. With 20 rows loaded and 20 more arriving, the size is
			// 40 and the selection is 40 - 19 = 21.
			mListView.setSelection(list_dynamic.size()-(list_more.size()-1));
			mAdapter.notifyDataSetChanged();
			mListView.hideFooterView();
			break;
		case COMMENT:
			// 每次都关闭输入框
			rl_send.setVisibility(View.GONE);

			CommonResponse response = (CommonResponse) data;
			if (response.getCode() == 1) {
				Toast.makeText(getContext().getApplicationContext(), "评论成功",
						Toast.LENGTH_LONG).show();
				et_content.setText("");
				// After a successful comment the whole list is reloaded from page 0 so the new
				// comment shows. This also drops the pages that load-more had added.
				getServiceData(MAIN, null);
			} else {
				Toast.makeText(getContext().getApplicationContext(), "评论失败",
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
		// The base class still sees every result after the local handling.
		super.onGetData(data, tag);
	}

	@Override
	public void onFailure(int tag) {
		// Only the list indicators need resetting on failure; DELETE and COMMENT failures leave
		// the list as it is. PULL failures arrive under MAIN, so they hide the header too.
		switch (tag) {
		case MAIN:
			mListView.hideHeaderView();
			break;
		case MORE:
			mListView.hideFooterView();
			break;

		default:
			break;
		}
		super.onFailure(tag);
	}

	/**
	 * Both the loading and the failure placeholder are the default head portrait, and they apply
	 * to every image the adapter shows, post pictures included.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	private class FriendDynamicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Uses the same check as onGetData, so a list whose first entry has no dynamic renders
			// as empty.
			return list_dynamic.size() > 0 && list_dynamic.get(0).getDynamic() != null ? list_dynamic
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list_dynamic.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Holder reuse: views are looked up once per inflated row and kept in the tag. Every
			// branch below must set visibility and content again, because a reused row still holds
			// the previous post's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.friend_dynamic_item,
						null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_product_earing = (TextView) convertView
						.findViewById(R.id.tv_product_earing);
				holder.tv_product_title = (TextView) convertView
						.findViewById(R.id.tv_product_title);
				holder.tv_product_start = (TextView) convertView
						.findViewById(R.id.tv_product_start);
				holder.ll_product = (LinearLayout) convertView
						.findViewById(R.id.ll_product);
				holder.ll_lv = (LinearLayout) convertView.findViewById(R.id.ll_lv);
				holder.ll_image = (LinearLayout) convertView
						.findViewById(R.id.ll_image);
				holder.lv_comment = (CustomListView) convertView
						.findViewById(R.id.lv_comment);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Final so the click listeners created below capture this row's post.
			final FriendDynamicReponse dynamicReponse = list_dynamic.get(position);

			// 设置头像
			bitmapUtils.display(holder.iv_head, "https://app.example"
					+ dynamicReponse.getDynamic().getHeadimage());

			// 控制删除的显示
			holder.tv_delete
					.setVisibility(dynamicReponse.getDynamic().getRdUserid() == getUserInfo()
							.getUserid() ? View.VISIBLE : View.GONE);
			// Delete is offered only when the post's rdUserid equals the logged-in user's id. The
			// tap stores the row in dele_dynamic first, because the DELETE request reads it from
			// there.
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dele_dynamic = dynamicReponse;
					getServiceData(DELETE, dele_dynamic);
				}
			});
			
		// Opens FriendDynamicCommentFragment with the whole post as a Serializable under "data";
		// tapping a comment row or the area around a single image does the same.
		holder.tv_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", dynamicReponse);
					UIManager.getInstance().changeFragment(FriendDynamicCommentFragment.class, true, bundle);
				}
			});

			holder.tv_name.setText(dynamicReponse.getDynamic().getRelname());
			holder.tv_title.setText(dynamicReponse.getDynamic().getRdTitle());
			holder.tv_date.setText(dynamicReponse.getDynamic().getCreateTime());
			final List<Comment> comments = dynamicReponse.getComment();
			// comments must be non-null; an empty list hides the comment block.
			if (comments.size() > 0) {
				holder.ll_lv.setVisibility(View.VISIBLE);
				// A new inner adapter is created on each bind and captures this row's comment
				// list.
				holder.lv_comment.setAdapter(new BaseAdapter() {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolderComment holder = null;
						if (convertView == null) {
							holder = new ViewHolderComment();
							convertView = View.inflate(getContext(),
									R.layout.o2o_comment_item, null);
							holder.tv_name = (TextView) convertView
									.findViewById(R.id.tv_name);
							holder.tv_content = (TextView) convertView
									.findViewById(R.id.tv_content);
							holder.tv_date = (TextView) convertView
									.findViewById(R.id.tv_date);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolderComment) convertView.getTag();
						}
						Comment comment = comments.get(position);
						holder.tv_name.setText(comment.getRelname() + ":");
						holder.tv_content.setText(comment.getCommentsContent());
						holder.tv_date.setText(CommonUtil.formatDate(comment
								.getCommentsDate()));
						return convertView;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return comments.get(position);
					}

					@Override
					public int getCount() {
						// Shows at most five comments: with 7 comments getCount returns 5, and
						// with 3 it returns 3.
						return comments.size() < 5 ? comments.size() : 5;
					}
				});
				//进入评论详情页
				holder.lv_comment
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Bundle bundle=new Bundle();
								bundle.putSerializable("data", dynamicReponse);
								UIManager.getInstance().changeFragment(FriendDynamicCommentFragment.class, true, bundle);
							}
						});
			} else {
				holder.ll_lv.setVisibility(View.GONE);
			}

			// 根据产品信息确定显示理财还是信息
			if (TextUtils.isEmpty(dynamicReponse.getDynamic().getProductContext())) {
				holder.ll_product.setVisibility(View.GONE);
				if (TextUtils.isEmpty(dynamicReponse.getDynamic().getRdImage())) {
					holder.ll_image.setVisibility(View.GONE);
				} else {
					holder.ll_image.setVisibility(View.VISIBLE);
					// Clears images added on an earlier bind of this reused row before new ones
					// are added; without it, pictures from several posts would stack up.
					holder.ll_image.removeAllViews();
					holder.ll_image.setOnClickListener(null);
					// A comma means several image paths. A single path without a comma takes the
					// one-image branch below.
					if (dynamicReponse.getDynamic().getRdImage().contains(",")) {

						final String[] images = dynamicReponse.getDynamic()
								.getRdImage().split(",");
						CustomGridView gridView = new CustomGridView(
								getContext());
						gridView.setGravity(Gravity.CENTER_VERTICAL);
						// Grid width is the window width minus 48dp. For example, a 1080 px window
						// at density 3 gives 1080 - 144 = 936 px.
						final int width = GlobalParams.windowWidth
								- DensityUtil.dip2px(getContext(), 48);
						// Four images are laid out 2 by 2 in a box two thirds as wide as it is
						// tall (624 by 936 px in the example). Any other count uses 3 columns in a
						// square box.
						if (images.length == 4) {
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
									width * 2 / 3, width);
							gridView.setLayoutParams(params2);
							gridView.setNumColumns(2);
						} else {
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, width);
							gridView.setLayoutParams(params2);
							gridView.setNumColumns(3);
						}

						gridView.setHorizontalSpacing(DensityUtil.dip2px(
								getContext(), 5));
						gridView.setVerticalSpacing(DensityUtil.dip2px(
								getContext(), 5));

						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(getContext(),
										ImageActivity.class);
								// The raw path from the split string is passed to ImageActivity,
								// while the thumbnail below prefixes it with the server base.
								intent.putExtra("url", images[position]);
								startActivity(intent);
							}
						});

						gridView.setAdapter(new BaseAdapter() {

							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								ImageView view = new ImageView(getContext());

								// Each cell is a third of the grid width after 20dp of spacing:
								// (936 - 60) / 3 = 292 px in the example. A new ImageView is made
								// on every call, so cells are not recycled.
								int wid = (width - DensityUtil.dip2px(
										getContext(), 20)) / 3;
								AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
										wid, wid);
								view.setLayoutParams(layoutParams);

								bitmapUtils.display(view, "https://app.example/otos"
										+ images[position]);
								return view;
							}

							@Override
							public long getItemId(int position) {
								return position;
							}

							@Override
							public Object getItem(int position) {
								return images[position];
							}

							@Override
							public int getCount() {
								return images.length;
							}
						});

						holder.ll_image.setGravity(Gravity.CENTER);
						holder.ll_image.addView(gridView);
					} else {
						ImageView view = new ImageView(getContext());
						// A single image is shown as a square half the available width, 468 px in
						// the example.
						int n = GlobalParams.windowWidth
								- DensityUtil.dip2px(getContext(), 48);
						ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(n / 2, n / 2);
						view.setLayoutParams(params2);
						holder.ll_image.setGravity(Gravity.CENTER);
						holder.ll_image.addView(view);
						//图片点击事件传递
						holder.ll_image.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Bundle bundle=new Bundle();
								bundle.putSerializable("data", dynamicReponse);
								UIManager.getInstance().changeFragment(FriendDynamicCommentFragment.class, true, bundle);
							}
						});
						
						
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(getContext(),ImageActivity.class);
								intent.putExtra("url", dynamicReponse.getDynamic().getRdImage());
								startActivity(intent);
							}
						});

						bitmapUtils.display(view, "https://app.example/otos"
								+ dynamicReponse.getDynamic().getRdImage());
					}
				}
			} else {
				holder.ll_image.setVisibility(View.GONE);
				holder.ll_product.setVisibility(View.VISIBLE);
				String productContext = dynamicReponse.getDynamic()
						.getProductContext();
				Gson gson = new Gson();
				// 进入理财购买界面
				if (!productContext.contains("subredemtime")) {
					final MoneyProductFix productFix = gson.fromJson(
							productContext, MoneyProductFix.class);
					holder.tv_product_title.setText(productFix.getPctname());
					holder.tv_product_earing.setText(productFix
							.getExpannualyield());
					// Fixed products show investlowestval as the starting amount, while open
					// products show firstlowestval.
					holder.tv_product_start.setText(productFix
							.getInvestlowestval());
					holder.ll_product.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", productFix);
							Intent intent = new Intent(getContext(),
									ProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else {
					final MoneyProductOpen productOpen = gson.fromJson(
							productContext, MoneyProductOpen.class);
					holder.tv_product_title.setText(productOpen.getPctname());
					holder.tv_product_earing.setText(productOpen
							.getExpannualyield());
					holder.tv_product_start.setText(productOpen
							.getFirstlowestval());
					holder.ll_product.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", productOpen);
							Intent intent = new Intent(getContext(),
									OpenProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView iv_head;
			TextView tv_name;
			TextView tv_delete;
			TextView tv_title;
			TextView tv_product_title;
			TextView tv_product_earing;
			TextView tv_product_start;
			TextView tv_date;
			TextView tv_comment;
			LinearLayout ll_product;
			LinearLayout ll_lv;
			LinearLayout ll_image;
			CustomListView lv_comment;
		}

		class ViewHolderComment {
			TextView tv_name;
			TextView tv_content;
			TextView tv_date;
		}

	}

	@Override
	public void onStop() {
		// 界面停止时隐藏软键盘
		if (list_dynamic != null)
			list_dynamic.size();
		// Hides the soft keyboard when the fragment stops, and sets the window to pan rather than
		// resize.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
		        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		super.onStop();
	}

	@Override
	public void onDownPullRefresh() {
		// Refresh always reloads page 0 and resets currentPage.
		getServiceData(PULL, null);
	}

	@Override
	public void onLoadMoring() {
		// Pre-increments so the page after the last one loaded is requested: from page 0 this asks
		// for page 1, rows 20 to 39.
		getServiceData(MORE, ++currentPage);
	}
	
	@Override
	public void rightClick() {
		// Opens PublishDynamicFragment1 with "only" set to false.
		Bundle bundle = new Bundle();
		bundle.putBoolean("only", false);
		UIManager.getInstance().changeFragment(PublishDynamicFragment1.class,
				true, bundle);
	}

}
