/*
 * Shows the user's collected products in a paged pull-to-refresh list, where each row can be slid
 * open to delete it or tapped to open its detail screen. Every request goes through getServiceData
 * with a request code. GetServiceTask hands the parsed result back to onGetData with the code it
 * was given, so the codes tie each response to its handler. list_collect is the shared page data
 * read by the adapter, the click handlers and the delete request, and currentPage sets the index
 * window of each query. The list's tag holds the one SlideMenu that is currently open, so a touch
 * on the list or another opening row can close it.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.OpenProductDetailActivity;
import com.o2o.manager.activity.ProductDetailActivity;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.ProductCollect;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;
import com.o2o.manager.view.custom.SlideMenu.OnSlideListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements
		RefreshListView.OnRefreshListener {
	@ViewInject(R.id.lv_collect)
	private RefreshListView mListView;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	private CollectAdapter adapter;

	/**
	 * Rows returned so far: replaced wholly on a first load or refresh, and appended to on
	 * load-more. Throughout this class, an empty result is recognised by a first element whose
	 * productContent is null.
	 */
	private List<ProductCollect> list_collect;
	private BitmapUtils bitmapUtils;
	private int unit = 20;// 每页数据条数
	private int currentPage = 0;// 当前页
	/**
	 * Request codes passed to GetServiceTask and matched in onGetData. PULL is only used inside
	 * getServiceData, because a refresh is sent with MAIN as its code.
	 */
	private static final int MAIN = 0;
	private static final int MORE = 1;
	private static final int PULL = 2;

	private static final int DELETE = 3;
	/**
	 * Adapter position of the row whose delete was chosen; it must be set before
	 * getServiceData(DELETE) reads it.
	 */
	private int currentPostion;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_product_collect, null);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		mListView.setOnRefreshListener(this);
		getServiceData(MAIN);
	}

	@Override
	public int getSimpleId() {

		return 42;
	}

	private void getServiceData(int what) {

		switch (what) {
		case MAIN:
			// A first load restarts at page 0, so with unit 20 the window runs from startIndex 0
			// to lastIndex 19. Both bounds are inclusive, since lastIndex is unit*(page+1)-1.
			currentPage = 0;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",
					getUserInfo().getUserid() + "");
			params.addQueryStringParameter("bankid",
					getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("startIndex", unit * currentPage
					+ "");
			params.addQueryStringParameter("lastIndex", unit * (currentPage + 1)
					- 1 + "");

			Type type = new TypeToken<ArrayList<ProductCollect>>() {
			}.getType();
			new GetServiceTask<ProductCollect>()
					.getServiceDataOther(
							params,
							"https://www.server.example/otos/oto/inter/queryProductCollection",
							this,
							true,
							com.o2o.manager.bean.response.Default.class, MAIN,
							type);
			break;
		// currentPage has already been advanced by onLoadMoring, so page 1 asks for rows 20 to 39.
		// The response comes back under MORE and is appended.
		case MORE:
			RequestParams paramsMore = new RequestParams();
			paramsMore.addQueryStringParameter("userid",
					getUserInfo().getUserid() + "");
			paramsMore.addQueryStringParameter("bankid",
					getUserInfo().getBANKDISTINGUISHID());
			paramsMore.addQueryStringParameter("startIndex", unit
					* currentPage + "");
			paramsMore.addQueryStringParameter("lastIndex", unit
					* (currentPage + 1) - 1 + "");

			Type typeMore = new TypeToken<ArrayList<ProductCollect>>() {
			}.getType();
			new GetServiceTask<ProductCollect>()
					.getServiceDataOther(
							paramsMore,
							"https://www.server.example/otos/oto/inter/queryProductCollection",
							this,
							false,
							com.o2o.manager.bean.response.Default.class, MORE,
							typeMore);
			break;
		// Same query as MAIN but with the flag argument false. The result is delivered with code
		// MAIN, so a pull refresh replaces the list exactly as a first load does.
		case PULL:
			currentPage = 0;
			RequestParams paramsPull = new RequestParams();
			paramsPull.addQueryStringParameter("userid",
					getUserInfo().getUserid() + "");
			paramsPull.addQueryStringParameter("bankid",
					getUserInfo().getBANKDISTINGUISHID());
			paramsPull.addQueryStringParameter("startIndex", unit
					* currentPage + "");
			paramsPull.addQueryStringParameter("lastIndex", unit
					* (currentPage + 1) - 1 + "");

			Type type_pull = new TypeToken<ArrayList<ProductCollect>>() {
			}.getType();
			new GetServiceTask<ProductCollect>()
					.getServiceDataOther(
							paramsPull,
							"https://www.server.example/otos/oto/inter/queryProductCollection",
							this,
							false,
							com.o2o.manager.bean.response.Default.class, MAIN,
							type_pull);
			break;
		case DELETE:
			// Deletion sends the row's server id, not its position. On success onGetData reloads
			// the first page rather than removing the row locally.
			ProductCollect productCollect = list_collect.get(currentPostion);
			RequestParams paramsDelete = new RequestParams();
			paramsDelete.addQueryStringParameter("userId",
					getUserInfo().getUserid() + "");
			paramsDelete.addQueryStringParameter("id", productCollect.getId()
					+ "");
			new GetServiceTask<CommonResponse>().getServiceData(paramsDelete,
					"https://www.server.example/otos/oto/inter/deleteProduct", this, true,
					CommonResponse.class, DELETE);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			// The whole list is replaced. A fresh adapter is created and attached only when the
			// first row carries content. Otherwise the empty-status text is shown and any existing
			// adapter is refreshed, which then reports a count of 0 through getCount.
			list_collect = (List<ProductCollect>) obj;
			if (list_collect.get(0).getProductContent() != null) {

				adapter = new CollectAdapter();
				initListView();
				tv_staus.setVisibility(View.GONE);
			} else {
				tv_staus.setVisibility(View.VISIBLE);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

			// The header is hidden in both branches, ending a pull refresh whether or not data
			// came back.
			mListView.hideHeaderView();
			break;
		case MORE:
			List<ProductCollect> list_more = (List<ProductCollect>) obj;
			// An empty page is signalled the same way as on a first load, and in that case
			// list_collect is left unchanged.
			if (list_more.get(0).getProductContent() == null) {
				Toast.makeText(getContext().getApplicationContext(),
						"没有更多数据", Toast.LENGTH_LONG).show();
				currentPage--;

			} else {

				list_collect.addAll(list_more);
				// Scrolls to the first newly added row. With 20 old and 20 new rows the size is 40
				// and the selection is 40 - 20 + 1 = 21, which is data index 20 shifted by one for
				// the header row.
				mListView.setSelection(list_collect.size()
						- (list_more.size()) + 1);
				adapter.notifyDataSetChanged();

			}
			// The footer is hidden on both branches so the list can ask for more again.
			mListView.hideFooterView();
			break;
		case DELETE:
			CommonResponse result = (CommonResponse) obj;
			if (result.getCode() == -1) {
				Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// Closes the menu left open on the deleted row before the first page is reloaded.
				SlideMenu lastMenu = (SlideMenu) mListView.getTag();
				if (lastMenu != null)
					lastMenu.hideMenu();
				getServiceData(MAIN);
			}
			break;
		}
		super.onGetData(obj, what);
	}

	private void initListView() {
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(this);
		// 监听列表的触摸事件
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SlideMenu lastMenu = (SlideMenu) mListView.getTag();
				if (lastMenu != null)
					lastMenu.hideMenu();
				return false;
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the header row of RefreshListView, so one is taken off to index
				// list_collect.
				ProductCollect productCollect = list_collect
						.get(position - 1);

				Gson gson = new Gson();
				String content = productCollect.getProductContent();
				Bundle bundle = new Bundle();

				// productContent is JSON whose shape depends on productType. Type 4 parses as
				// MoneyProductFix and opens ProductDetailActivity; type 3 parses as
				// MoneyProductOpen and opens OpenProductDetailActivity. Any other type opens
				// nothing.
				if ("4".equals(productCollect.getProductType())) {
					MoneyProductFix product = gson.fromJson(content,
							MoneyProductFix.class);
					bundle.putSerializable("data", product);
					Intent intent = new Intent(getContext(),
							ProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				} else if ("3".equals(productCollect.getProductType())) {
					MoneyProductOpen product = gson.fromJson(content,
							MoneyProductOpen.class);
					bundle.putSerializable("data", product);
					Intent intent = new Intent(getContext(),
							OpenProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onFailure(int what) {
		// Header and footer are both hidden whatever the failed request was, so neither refresh
		// nor load-more keeps showing progress.
		mListView.hideFooterView();
		mListView.hideHeaderView();
		if (what == MORE)
			currentPage--;
		super.onFailure(what);
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);// 加载中的默认图片

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);// 加载失败的默认图片

	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(PULL);

	}

	@Override
	public void onLoadMoring() {
		currentPage++;
		getServiceData(MORE);
	}

	private class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is 0 before any data arrives and when the list is only the empty marker
			// row; otherwise every row is shown.
			return list_collect == null ? 0
					: (list_collect.get(0).getProductContent() == null ? 0
							: list_collect.size());

		}

		@Override
		public Object getItem(int position) {
			return list_collect.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView != null) {
				hoder = (ViewHoder) convertView.getTag();
			} else {
				hoder = new ViewHoder();
				convertView = View.inflate(getContext(),
						R.layout.lvitem_product_collect, null);
				hoder.slide_menu = (SlideMenu) convertView
						.findViewById(R.id.slide_menu);
				hoder.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				hoder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				hoder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				hoder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(hoder);
			}
			// Every row shows the signed-in user's head image, not one taken from the collected
			// product.
			bitmapUtils.display(hoder.iv_head, "https://www.server.example"
					+ getUserInfo().getHeadimage());
			ProductCollect productCollect = list_collect.get(position);
			Gson gson = new Gson();
			String content = productCollect.getProductContent();
			hoder.tv_name.setText(productCollect.getRelname());

			LayoutParams params = hoder.tv_title.getLayoutParams();
			// The title width is the screen width less 125 dp; for example, 1080 px at density 3
			// gives 1080 - 375 = 705 px.
			params.width = (int) (GlobalParams.windowWidth - 125
					* GlobalParams.Density);
			hoder.tv_title.setLayoutParams(params);

			hoder.tv_date.setText(productCollect.getCollectionTime());
			// Final copy so the listener can compare against this row's SlideMenu and store it.
			final ViewHoder hoder2 = hoder;
			hoder.slide_menu.setOnSlideListener(new OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					SlideMenu lastMenu = null;
					// 0: 删除, 2: 点击内容, 3: 菜单展开
					switch (status) {
					// position is captured by this listener, which getView sets again each time
					// the row is bound.
					case 0:
						currentPostion = position;
						getServiceData(DELETE);
						break;
					case 2:
						// Same navigation as the list's item click, but indexed by the adapter
						// position, which has no header offset.
						ProductCollect productCollect = list_collect
								.get(position);
						Gson gson = new Gson();
						String content = productCollect.getProductContent();
						Bundle bundle = new Bundle();

						if ("4".equals(productCollect.getProductType())) {
							MoneyProductFix product = gson.fromJson(content,
									MoneyProductFix.class);
							bundle.putSerializable("data", product);
							Intent intent = new Intent(getContext(),
									ProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);

						} else if ("3".equals(productCollect.getProductType())) {
							MoneyProductOpen product = gson.fromJson(content,
									MoneyProductOpen.class);
							bundle.putSerializable("data", product);
							Intent intent = new Intent(getContext(),
									OpenProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						break;
					case 3:
						// 获取当前listview的tag，即当前正在被展开的SlideMenu
						lastMenu = (SlideMenu) mListView.getTag();
						if (lastMenu != null && lastMenu != hoder2.slide_menu)
							lastMenu.hideMenu();
						// The list's tag now records this menu as the open one, for the touch
						// listener and the delete handler.
						mListView.setTag(hoder2.slide_menu);
						break;
					}
				}
			});
			// The title comes from the product name inside the JSON. Types 2 and 3 both parse as
			// MoneyProductOpen, and other types leave the title unchanged.
			if ("4".equals(productCollect.getProductType())) {
				MoneyProductFix product = gson.fromJson(content,
						MoneyProductFix.class);
				hoder.tv_title.setText(product.getPctname());
			} else if ("3".equals(productCollect.getProductType())) {
				MoneyProductOpen product = gson.fromJson(content,
						MoneyProductOpen.class);
				hoder.tv_title.setText(product.getPctname());
			} else if ("2".equals(productCollect.getProductType())) {
				MoneyProductOpen product = gson.fromJson(content,
						MoneyProductOpen.class);
				hoder.tv_title.setText(product.getPctname());
			}

			return convertView;
		}

		class ViewHoder {
			private ImageView iv_head;
			private SlideMenu slide_menu;
			private TextView tv_title;
			private TextView tv_name;
			private TextView tv_date;
		}

	}

}
