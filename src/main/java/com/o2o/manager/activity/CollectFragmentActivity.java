/*
 * Shows the signed-in user's product collection as a paged list. The list supports
 * pull-to-refresh, load-more, and swipe menus for delete and detail. Every request goes through
 * getServiceData with a request code, and that code comes back as the what argument of onGetData
 * or onFailure. That is how a reply decides whether the list is replaced, extended or reloaded.
 * The list_collect field is shared by the adapter, the click handlers and the delete request,
 * while currentPage and currentPostion carry paging and the row to delete from a request to its
 * reply. The list view's tag holds the swipe menu that is currently open, so only one stays open.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.ProductCollect;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品收藏
 */
 
public class CollectFragmentActivity extends DCMyBaseActivity implements RefreshListView.OnRefreshListener, onResultListener {
	
	@ViewInject(R.id.lv_collect)
	private RefreshListView mListView;
	
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	
	/**
	 * Page size. A page covers startIndex = unit*currentPage up to lastIndex =
	 * unit*(currentPage+1)-1, both inclusive, so page 1 asks for rows 20 to 39.
	 */
	private int unit = 20;
	/**
	 * Zero-based page index. MAIN and PULL reset it to 0, and onLoadMoring increments it before a
	 * MORE request.
	 */
	private int currentPage = 0;
	
	/**
	 * Rows of the last full load plus any appended pages. A first entry with null product content
	 * is treated as an empty collection.
	 */
	private List<ProductCollect> list_collect;
	private CollectAdapter adapter;
	
	private BitmapUtils bitmapUtils;
	
	// 当前可侧滑条目的位置
	private int currentPostion ;

	/**
	 * Request codes echoed back as what to onGetData. PULL is sent with MAIN as its reply code, so
	 * a refresh reply is handled exactly like a first load.
	 */
	private static final int MAIN = 0;
	private static final int MORE = 1;
	private static final int PULL = 2;
	private static final int DELETE = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_product_collect);
		ViewUtils.inject(this);
		// Set up here because getView uses bitmapUtils for every row it draws.
		initBitmapUtils();
		init();
	}
	
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		getServiceData(MAIN);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(PULL);
	}

	@Override
	public void onLoadMoring() {
		// The page is advanced before the request, so MORE asks for the next block of unit rows.
		currentPage ++;
		getServiceData(MORE);
	}
	
	/**
	 * Builds the query for the given request code and starts it with this activity as listener.
	 * List requests send user id, bank id and the index window of currentPage; delete sends the
	 * user id and the collected row's id.
	 */
	private void getServiceData(int what) {
		switch (what) {
		case MAIN:
			
			currentPage = 0 ;

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankid", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("startIndex", String.valueOf(unit * currentPage));
			params.addQueryStringParameter("lastIndex", String.valueOf(unit * (currentPage+1) - 1));
			
			// Gson needs the full generic type so the reply is parsed into a list of
			// ProductCollect objects.
			Type type = new TypeToken<ArrayList<ProductCollect>>(){}.getType();
			GetServiceTask<ProductCollect> task = new GetServiceTask<ProductCollect>();
			task.getServiceDataOther(params, "https://www.sample-finance.example/otos/oto/inter/queryProductCollection",
					this, true,Default.class, MAIN, type);	
			break;
		case MORE:
			
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params1.addQueryStringParameter("bankid", getUserInfo().getBANKDISTINGUISHID());
			params1.addQueryStringParameter("startIndex", String.valueOf(unit * currentPage));
			params1.addQueryStringParameter("lastIndex", String.valueOf(unit * (currentPage+1) - 1));
			
			Type type1 = new TypeToken<ArrayList<ProductCollect>>(){}.getType();
			GetServiceTask<ProductCollect> task1 = new GetServiceTask<ProductCollect>();
			task1.getServiceDataOther(params1, "https://www.sample-finance.example/otos/oto/inter/queryProductCollection", 
					this, false, Default.class,MORE,type1);
			break;
			
		case PULL:
			
			currentPage = 0 ;

			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params2.addQueryStringParameter("bankid", getUserInfo().getBANKDISTINGUISHID());
			params2.addQueryStringParameter("startIndex", String.valueOf(unit * currentPage));
			params2.addQueryStringParameter("lastIndex", String.valueOf(unit * (currentPage+1) - 1));
			
			Type type2 = new TypeToken<ArrayList<ProductCollect>>(){}.getType();
			GetServiceTask<ProductCollect> task2 = new GetServiceTask<ProductCollect>();
			// Reply code MAIN, not PULL, so the result replaces the whole list and hides the
			// refresh header.
			task2.getServiceDataOther(params2, "https://www.sample-finance.example/otos/oto/inter/queryProductCollection", 
					this, false,Default.class, MAIN, type2);
			
			break;
		case DELETE:
			
			// currentPostion was set by the swipe callback just before this call and indexes
			// list_collect as it stood then.
			ProductCollect productCollect = list_collect.get(currentPostion);

			RequestParams params3 = new RequestParams();
			params3.addQueryStringParameter("userId", String.valueOf(getUserInfo().getUserid()));
			params3.addQueryStringParameter("id", String.valueOf(productCollect.getId()));
			
			GetServiceTask<CommonResponse> task3 = new GetServiceTask<CommonResponse>();
			task3.getServiceData(params3, "https://www.sample-finance.example/otos/oto/inter/deleteProduct", 
					this, true, CommonResponse.class, DELETE);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			// A fresh load replaces the whole list, and a new adapter is built and attached
			// through initListView.
			list_collect = (List<ProductCollect>) obj;
			if (list_collect.get(0).getProductContent() != null) {
				
				adapter = new CollectAdapter();
				initListView();
				tv_staus.setVisibility(View.GONE);
			} else {
				// Empty result: show the status text and let the existing adapter, whose getCount
				// now returns 0, redraw.
				tv_staus.setVisibility(View.VISIBLE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			
			// Hidden on both branches so a pull refresh always ends its header animation.
			mListView.hideHeaderView();
			
			break;
		case MORE:
			List<ProductCollect> list_more = (List<ProductCollect>) obj;
			// A first entry with null content means there were no further rows.
			if (list_more.get(0).getProductContent() == null) {
				Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_LONG).show();
				currentPage--;
			} else {
				list_collect.addAll(list_more);
				
				// Scrolls to the first new row. The header takes list position 0, so with 20 old
				// and 20 new rows this selects 40-20+1 = 21, which is data index 20.
				mListView.setSelection(list_collect.size() - list_more.size() + 1);
				
				adapter.notifyDataSetChanged();
			}
			mListView.hideFooterView();
			break;
		case DELETE:
			CommonResponse result = (CommonResponse) obj;
			// Code -1 is the only value treated as failure.
			if (result.getCode() == -1) {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				
				// Closes the swipe menu opened on the deleted row, then reloads from page 0.
				SlideMenu lastMenu= (SlideMenu) mListView.getTag();
				if (lastMenu != null) {
					lastMenu.hideMenu();
				}
				
				getServiceData(MAIN);
			}
			break;
		default:
			break;
		}
	}
	
	private void initListView() {
		mListView.setAdapter(adapter);
		
		//设置下拉刷新和加载更多监听事件
		mListView.setOnRefreshListener(this);
		
		//设置滑动监听，如果有调出menu，那么关闭
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//获取调出的View
				SlideMenu lastMenu= (SlideMenu) mListView.getTag();
				
				if(lastMenu!=null){
					lastMenu.hideMenu();
				}
				// Returning false lets the list view still handle scrolling and clicks after the
				// menu closes.
				return false;
			}
		});
		
		// 跳转到对应的产品详情界面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Minus one because the refresh header counts as list position 0.
				ProductCollect productCollect = list_collect.get(position-1);
				
				Gson gson = new Gson();
				String content = productCollect.getProductContent();
				Bundle bundle = new Bundle();
				if ("4".equals(productCollect.getProductType())) { //"4"-定期固定期限产品，对应的实体是 MoneyProductFix
					MoneyProductFix productDetail = gson.fromJson(content, MoneyProductFix.class);
					bundle.putSerializable("data", productDetail);
					Intent intent = new Intent(CollectFragmentActivity.this, ProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("3".equals(productCollect.getProductType())) { //"3"-定期开放期限产品，同理对应活期的实体时 MoneyProductOpen
					MoneyProductOpen openProductDetail = gson.fromJson(content, MoneyProductOpen.class);
					
					bundle.putSerializable("data", openProductDetail);
					Intent intent = new Intent(CollectFragmentActivity.this, OpenProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
	}
	
	@Override
	public void onFailure(int what) {
		// Both are hidden because the failed request may have been a refresh or a load-more.
		if (what == MORE) {
			currentPage --;
		}
		mListView.hideFooterView();
		mListView.hideHeaderView();
	}
	
	private class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;
			if (list_collect != null) {
				// Same empty marker as in onGetData: null content in the first row counts as zero
				// rows.
				if (list_collect.get(0).getProductContent() == null) {
					size = 0;
				} else {
					size = list_collect.size();
				}
			}
			return size;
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
			// Rows are recycled, and the holder stored in the view's tag avoids repeated
			// findViewById calls.
			ViewHoder holder;
			if (convertView != null) {
				holder = (ViewHoder) convertView.getTag();
			} else {
				holder = new ViewHoder();
				convertView = View.inflate(CollectFragmentActivity.this, R.layout.lvitem_product_collect, null);

				holder.slide_menu = (SlideMenu) convertView.findViewById(R.id.slide_menu);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				
				convertView.setTag(holder);
			}
			
			//头像
			bitmapUtils.display(holder.iv_head, "https://www.sample-finance.example" + getUserInfo().getHeadimage());
			
			ProductCollect productCollect = list_collect.get(position);
			// Final copy so the slide listener can compare the stored open menu against this row's
			// menu.
			final ViewHoder hoder = holder;
			
			Gson gson = new Gson();
			String content = productCollect.getProductContent();
			
			//客户名
			holder.tv_name.setText(productCollect.getRelname());
			
			//产品标题
			ViewGroup.LayoutParams layoutParams = holder.tv_title.getLayoutParams();
			// Title width is the screen width minus 125 dp, so 1080 px at density 3 gives 1080-375
			// = 705 px.
			layoutParams.width = (int) (GlobalParams.windowWidth - 125 * GlobalParams.Density);
			holder.tv_title.setLayoutParams(layoutParams);
			
			//收藏日期
			holder.tv_date.setText(productCollect.getCollectionTime());
			
			// A new listener is set on every bind, so position always refers to the row this
			// recycled view currently shows.
			holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {
				
				@Override
				public void onSlide(View view, int status) {
					switch (status) {
					case 0: // 删除该收藏
						// Remembered for the DELETE request, which reads the row from
						// list_collect.
						currentPostion = position;
						getServiceData(DELETE);
						break;

					case 2: // 打开产品详情
						ProductCollect productCollect = list_collect.get(position);
						
						Gson gson = new Gson();
						String content = productCollect.getProductContent();
						Bundle bundle = new Bundle();
						if ("4".equals(productCollect.getProductType())) { //"4"-定期固定期限产品，对应的实体是 MoneyProductFix
							MoneyProductFix productDetail = gson.fromJson(content, MoneyProductFix.class);
							bundle.putSerializable("data", productDetail);
							Intent intent = new Intent(CollectFragmentActivity.this, ProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if ("3".equals(productCollect.getProductType())) { //"3"-定期开放期限产品，同理对应活期的实体时 MoneyProductOpen
							MoneyProductOpen openProductDetail = gson.fromJson(content, MoneyProductOpen.class);
							
							bundle.putSerializable("data", openProductDetail);
							Intent intent = new Intent(CollectFragmentActivity.this, OpenProductDetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						break;
					case 3: // 正在侧滑

						//删除掉上一次的侧滑空间
						SlideMenu lastMenu= (SlideMenu) mListView.getTag();
						//如果不等空
						if(lastMenu!=null&&lastMenu!=hoder.slide_menu){
							// The list view's tag holds the one open menu. Another row's menu is
							// closed before this one becomes the stored one.
							lastMenu.hideMenu();
						}
						//将当前的存储
						mListView.setTag(hoder.slide_menu);
						
						break;
					default:
						break;
					}
				}
			});
			
			// 4 定期固定期限产品
			if ("4".equals(productCollect.getProductType())) {
				// The title comes from the product JSON in productContent, parsed by product type.
				// Type 2 is read as MoneyProductOpen here, while the click handlers open details
				// only for types 4 and 3.
				MoneyProductFix productDetail = gson.fromJson(content, MoneyProductFix.class);
				holder.tv_title.setText(productDetail.getPctname());
			} else if ("3".equals(productCollect.getProductType())) {
				MoneyProductOpen openProductDetail = gson.fromJson(content, MoneyProductOpen.class);
				holder.tv_title.setText(openProductDetail.getPctname());
			} else if ("2".equals(productCollect.getProductType())) {
				MoneyProductOpen openProductDetail = gson.fromJson(content, MoneyProductOpen.class);
				holder.tv_title.setText(openProductDetail.getPctname());
			}
			
			return convertView;
		}
		
		class ViewHoder {
			private SlideMenu slide_menu;
			private ImageView iv_head;
			private TextView tv_name;
			private TextView tv_date;
			private TextView tv_title;
		}
	}

}
