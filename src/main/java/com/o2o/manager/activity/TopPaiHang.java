/*
 * Shows this month's ranking for one of four metrics (new friends, new exclusive customers,
 * precious-metal sales, securities account openings) and a summary line with the user's own figure
 * and rank. onCreate binds the views, builds the category popup, picks the first category from the
 * "type" extra and requests it, then starts a Baidu location client. getServiceData sends userId
 * and currentPage under a request code, and onGetData dispatches on that code: category codes
 * replace the list and summary, PULL reloads the current category, MORE appends the next page. The
 * shared field tabnum decides which list, adapter and endpoint every later refresh, page load and
 * row click uses.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.adapter.PaiHangBangCAdapter;
import com.o2o.manager.adapter.PaiHangBangFAdapter;
import com.o2o.manager.adapter.PaiHangBangOAdapter;
import com.o2o.manager.adapter.PaiHangBangZAdapter;
import com.o2o.manager.bean.PaiHnagBnagCInfo;
import com.o2o.manager.bean.PaiHnagBnagFInfo;
import com.o2o.manager.bean.PaiHnagBnagOInfo;
import com.o2o.manager.bean.PaiHnagBnagZInfo;
import com.o2o.manager.db.RegionDAO;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 排行榜
 */
public class TopPaiHang extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Header row that opens the category popup when tapped; its text views show the active
	 * metric's label.
	 */
	private RelativeLayout rl_newfriends;
	private LinearLayout ll_main;
	/**
	 * Anchor view below which the category popup drops down.
	 */
	private View view;
	/**
	 * Check markers inside the popup, one per category; exactly one is made visible to show which
	 * category is active.
	 */
	private ImageView allremind_style1,allremind_style2,allremind_style3,allremind_style4;
	private TextView tv_newfriends,tv_address,tv_newmore,tv_totle,tv_bottmzhushi;
	private XListView xListView;
	private ImageView iv_pop;
	/**
	 * Built once in intPupoWindow and reused for every open; its listeners change tabnum and fire
	 * the category request.
	 */
	private PopupWindow popNewMore = null;
	/**
	 * Request codes for the four category loads; onGetData uses them to tell which response type
	 * to parse.
	 */
	private static final int PAIHANGBANGDATA = 101;
	private static final int PAIHANGBANGDATAKH = 102;
	private static final int PAIHANGBANGDATAJS = 103;
	private static final int PAIHANGBANGDATAZQ = 104;
	/**
	 * One list per category, indexed like the rows below the list's first position; the click
	 * handler and MORE appends read the list matching tabnum.
	 */
	private List<PaiHnagBnagFInfo.PaiHangF> phListf;//好友
	private List<PaiHnagBnagCInfo.PaiHangC> phListc;//客户
	private List<PaiHnagBnagOInfo.PaiHangO> phListo;//金属
	private List<PaiHnagBnagZInfo.PaiHangZ> phListz;//证券
	private PaiHangBangFAdapter adapterf;
	private PaiHangBangCAdapter adapterc;
	private PaiHangBangOAdapter adaptero;
	private PaiHangBangZAdapter adapterz;
	/**
	 * Page number sent with every request; category loads and PULL reset it to 1, MORE increments
	 * it before sending.
	 */
	private int currentPage = 1;
	/**
	 * type comes from the launching Intent and only selects the initial category; userId is sent
	 * with requests and compared against row owners to detect the user's own row.
	 */
	private int type,userId;
	/**
	 * Active category: 0 friends, 1 customers, 2 precious metals, 3 securities. It is set before
	 * each category request, so later PULL, MORE and click handling follow the last chosen
	 * category.
	 */
	private int tabnum = 0;

	/* 定位sdk相关代码 */
	public LocationClient mLocationClient = null;
	/**
	 * Receives fixes from mLocationClient once location() registers it; results land in
	 * locationData.
	 */
	public BDLocationListener myListener;
	private LocationData locationData;
	private boolean ischecked = false;
	/**
	 * Request codes for pull-to-refresh and load-more; they differ from 101 to 104 so onGetData
	 * and onFailure can tell paging responses from category loads.
	 */
	private static final int PULL = 14;
	private static final int MORE = 15;
	/**
	 * Category that the pending PULL or MORE request was sent for; -1 once a category load has
	 * been sent, so a response for an earlier category is not parsed into the current one.
	 */
	private int pullTab = -1;
	private int moreTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toppaihangbang);
		phListf = new ArrayList<PaiHnagBnagFInfo.PaiHangF>();
		phListc = new ArrayList<PaiHnagBnagCInfo.PaiHangC>();
		phListo = new ArrayList<PaiHnagBnagOInfo.PaiHangO>();
		phListz = new ArrayList<PaiHnagBnagZInfo.PaiHangZ>();
		// setView must run first so the TextViews and list used by the later steps are bound.
		setView();
		// Must precede setData, because the allremind_style markers that setData toggles are
		// looked up only in intPupoWindow; reversing the order would dereference null fields.
		intPupoWindow();
		// Reads the extras, updates the labels and fires the first network request, whose answer
		// arrives later in onGetData.
		setData();
		setListener();
		// Starts asynchronous location updates; the address label below is filled from the stored
		// province id, not from this fix.
		location();
		tv_address.setText(RegionDAO.getProvincename(GlobalParams.LOCATION_PROVINCE_ID));
	}

	/**
	 * Maps the launching "type" extra to a category: 1 gives tabnum 0, 2 gives tabnum 1, 3 gives
	 * tabnum 2. Any other value sends no request and leaves tabnum at 0.
	 */
	private void setData() {
		// Falls back to 1, the friend ranking, when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
		// userId is read before any request is built, since every request sends it as a query
		// parameter.
		userId = getUserInfo().getUserid();
		if(type == 1){
			this.tabnum = 0;
			tv_newfriends.setText("新增好友数量");
			tv_newmore.setText("新增好友数量");
			allremind_style1.setVisibility(View.VISIBLE);
			allremind_style2.setVisibility(View.INVISIBLE);
			allremind_style3.setVisibility(View.INVISIBLE);
			// Category loads reset currentPage to 1 inside getServiceData, so entering the screen
			// always starts from the first page.
			getServiceData(PAIHANGBANGDATA,null, "https://www.rank-service.example/otos/userRelation/friendRankingListReq");
		}else if(type == 2){
			this.tabnum = 1;
			tv_newfriends.setText("新增专属客户数量");
			tv_newmore.setText("新增专属客户数量");
			allremind_style1.setVisibility(View.INVISIBLE);
			allremind_style2.setVisibility(View.VISIBLE);
			allremind_style3.setVisibility(View.INVISIBLE);
			getServiceData(PAIHANGBANGDATAKH, null,"https://www.rank-service.example/otos/userRelation/signRankingListReq");
		}else if(type == 3){
			this.tabnum = 2;
			tv_newfriends.setText("新增贵金属销售额");
			tv_newmore.setText("新增贵金属销售额");
			allremind_style1.setVisibility(View.INVISIBLE);
			allremind_style2.setVisibility(View.INVISIBLE);
			allremind_style3.setVisibility(View.VISIBLE);
			getServiceData(PAIHANGBANGDATAJS, null, "https://www.rank-service.example/otos/userRelation/goldRankingListReq");
		}

	}
    //弹出的窗口
	private void intPupoWindow(){

		// The popup content holds one row per category plus a gray backdrop that closes it.
		View newsMoreView=getLayoutInflater().inflate(R.layout.popwindow_list1, null);
		// The final true makes the window focusable, so it takes touches and the back key while it
		// is shown.
		popNewMore=new PopupWindow(newsMoreView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popNewMore.setFocusable(true);
		// A fully transparent background drawable is set so that, together with
		// setOutsideTouchable, touches outside the content dismiss the window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popNewMore.setBackgroundDrawable(dw);
		popNewMore.setOutsideTouchable(true);

		RelativeLayout layoutf,layoutc,layouto,layoutz;

		layoutf=(RelativeLayout) newsMoreView.findViewById(R.id.rl11);
		layoutc = (RelativeLayout) newsMoreView.findViewById(R.id.rl22);
		layouto = (RelativeLayout) newsMoreView.findViewById(R.id.rl33);
		layoutz = (RelativeLayout) newsMoreView.findViewById(R.id.rl44);
		allremind_style1 = (ImageView) newsMoreView.findViewById(R.id.allremind_style1);
		allremind_style2 = (ImageView) newsMoreView.findViewById(R.id.allremind_style2);
		allremind_style3 = (ImageView) newsMoreView.findViewById(R.id.allremind_style3);
		allremind_style4 = (ImageView) newsMoreView.findViewById(R.id.allremind_style4);
		// Each of the four row listeners follows the same order: set tabnum, update both labels,
		// reset the arrow, show only this category's marker, send the category request, and close
		// the popup.
		layoutf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tabnum is set before the request so that the response handler and later refresh
				// or paging use this category.
				tabnum = 0;
				tv_newfriends.setText("新增好友数量");
				tv_newmore.setText("新增好友数量");
				iv_pop.setBackgroundResource(R.drawable.remind_select_down);
				allremind_style1.setVisibility(View.VISIBLE);
				allremind_style2.setVisibility(View.INVISIBLE);
				allremind_style3.setVisibility(View.INVISIBLE);
				allremind_style4.setVisibility(View.INVISIBLE);
				getServiceData(PAIHANGBANGDATA, null, "https://www.rank-service.example/otos/userRelation/friendRankingListReq");
				// Dismissing also fires the dismiss listener below, which resets the arrow image a
				// second time.
				popNewMore.dismiss();
			}
		});
		layoutc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabnum = 1;
				tv_newfriends.setText("新增专属客户数量");
				tv_newmore.setText("新增专属客户数量");
				iv_pop.setBackgroundResource(R.drawable.remind_select_down);
				allremind_style1.setVisibility(View.INVISIBLE);
				allremind_style2.setVisibility(View.VISIBLE);
				allremind_style3.setVisibility(View.INVISIBLE);
				allremind_style4.setVisibility(View.INVISIBLE);
				getServiceData(PAIHANGBANGDATAKH, null,"https://www.rank-service.example/otos/userRelation/signRankingListReq");
				popNewMore.dismiss();
			}
		});
		layouto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabnum = 2;
				tv_newfriends.setText("新增贵金属销售额");
				tv_newmore.setText("新增贵金属销售额");
				iv_pop.setBackgroundResource(R.drawable.remind_select_down);
				allremind_style1.setVisibility(View.INVISIBLE);
				allremind_style2.setVisibility(View.INVISIBLE);
				allremind_style3.setVisibility(View.VISIBLE);
				allremind_style4.setVisibility(View.INVISIBLE);
				getServiceData(PAIHANGBANGDATAJS,null,"https://www.rank-service.example/otos/userRelation/goldRankingListReq");
				popNewMore.dismiss();
			}
		});
		// The securities category is reachable only from the popup; setData has no type value for
		// it.
		layoutz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabnum = 3;
				tv_newfriends.setText("新增证券成功开户数");
				tv_newmore.setText("新增证券成功开户数");
				iv_pop.setBackgroundResource(R.drawable.remind_select_down);
				allremind_style1.setVisibility(View.INVISIBLE);
				allremind_style2.setVisibility(View.INVISIBLE);
				allremind_style3.setVisibility(View.INVISIBLE);
				allremind_style4.setVisibility(View.VISIBLE);
				getServiceData(PAIHANGBANGDATAZQ,null,"https://www.rank-service.example/otos/userRelation/stockRankingListReq");
				popNewMore.dismiss();
			}
		});
		//点击灰色背景关闭弹窗
		newsMoreView.findViewById(R.id.gray_transparent_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popNewMore.dismiss();
			}
		});
		// Covers every way the popup closes (row tap, backdrop tap, outside touch, back key) by
		// restoring the down arrow that was switched to up when it opened.
		popNewMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_pop.setBackgroundResource(R.drawable.remind_select_down);
			}
		});

	}

	/**
	 * Binds the back button, the popup trigger and row clicks; rl_newfriends and xListView must
	 * already be bound by setView.
	 */
	private void setListener() {
		findViewById(R.id.iv_leftph).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rl_newfriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_pop.setBackgroundResource(R.drawable.remind_select_up);
				// Switches the arrow to its up state, then drops the popup below the anchor view;
				// the dismiss listener switches it back.
				popNewMore.showAsDropDown(view);
			}
		});

		// Chooses the list from tabnum, so a row click always resolves against the data of the
		// category last loaded.
		xListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击自己进入我的详情，否则进入好友资料
				switch (tabnum){
					case 0:
						// position - 1 turns the list position into a data index: position 1 is
						// phListf index 0, consistent with the setSelection arithmetic in MORE.
						// getManagerUserId is a string and is parsed to compare with the int
						// userId.
						if(userId == Integer.parseInt(phListf.get(position-1).getManagerUserId())){
							Intent intent = new Intent(TopPaiHang.this,MyDetailFragmentActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(TopPaiHang.this,FriendInformationActivity.class);
							// The friend screen receives the parsed id as an int extra and the
							// display name from the same row.
							intent.putExtra("friendId", Integer.parseInt(phListf.get(position-1).getManagerUserId()));
							intent.putExtra("friendName",phListf.get(position-1).getRelName());
							startActivity(intent);

						}
						break;
					case 1:
						if(userId == Integer.parseInt(phListc.get(position-1).getManagerUserId())){
							Intent intent = new Intent(TopPaiHang.this,MyDetailFragmentActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(TopPaiHang.this,FriendInformationActivity.class);
							intent.putExtra("friendId", Integer.parseInt(phListc.get(position-1).getManagerUserId()));
							intent.putExtra("friendName",phListc.get(position-1).getRelName());
							startActivity(intent);
						}
						break;
					case 2:
						if(userId == Integer.parseInt(phListo.get(position-1).getManagerUserId())){
							Intent intent = new Intent(TopPaiHang.this,MyDetailFragmentActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(TopPaiHang.this,FriendInformationActivity.class);
							intent.putExtra("friendId", Integer.parseInt(phListo.get(position-1).getManagerUserId()));
							intent.putExtra("friendName",phListo.get(position-1).getRelName());
							startActivity(intent);
						}
						break;
					case 3:
						if(userId == Integer.parseInt(phListz.get(position-1).getManagerUserId())){
							Intent intent = new Intent(TopPaiHang.this,MyDetailFragmentActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(TopPaiHang.this,FriendInformationActivity.class);
							intent.putExtra("friendId", Integer.parseInt(phListz.get(position-1).getManagerUserId()));
							intent.putExtra("friendName",phListz.get(position-1).getRelName());
							startActivity(intent);
						}
						break;
					default:
						break;

				}

			}
		});

	}

	/**
	 * Looks up all the activity's own views; the popup's views are looked up separately in
	 * intPupoWindow.
	 */
	private void setView() {
		rl_newfriends = (RelativeLayout) findViewById(R.id.rl_newfriends);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		view = findViewById(R.id.view);
		tv_newfriends = (TextView) findViewById(R.id.tv_newfriends);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_newmore = (TextView) findViewById(R.id.tv_newmore);
		tv_totle = (TextView) findViewById(R.id.tv_totle);
		xListView = (XListView) findViewById(R.id.lv_paihangbang);
		iv_pop = (ImageView) findViewById(R.id.iv_tab1);
		tv_bottmzhushi = (TextView) findViewById(R.id.tv_bottmzhushi);

	}
	/**
	 * 定位
	 */

	private void location()
	{
		// The listener is created before the client so it can be registered before start() is
		// called.
		myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());
		// 获取定位信息
		LocationClientOption option = new LocationClientOption();
		// Requests GPS, full address data, bd09ll coordinates and up to 5 points of interest
		// within 1000 of the client's distance units.
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		/**
		 * 禁用缓存定位
		 */
		option.disableCache(true);
		option.setPoiNumber(5); // Poi数量
		option.setPoiDistance(1000); // Poi查询距离
		option.setPoiExtraInfo(true); // 是否查询Poi
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener); // 注册事件监听
		// After start, fixes arrive through MyLocationListener.onReceiveLocation.
		mLocationClient.start();

	}
	/**
	 * 接受位置信息
	 *
	 */
	private class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so locationData keeps its previous value (null until the
			// first fix).
			if (location != null)
			{
				locationData = new LocationData();
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// The city is fetched but its return value is not kept.
				location.getCity();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	/**
	 * Builds the POST with userId and currentPage, then sends it with what as the request code, so
	 * onGetData and onFailure receive that same code. obj is never read; the page number comes
	 * only from the currentPage field.
	 */
	private void getServiceData(int what, Object obj, String url) {
		if (what == PULL) {
			pullTab = tabnum;
		} else if (what == MORE) {
			moreTab = tabnum;
		} else {
			pullTab = -1;
			moreTab = -1;
		}
		switch (what) {
			case PULL:
				// A pull always restarts at page 1, so the response replaces the list instead of
				// appending to it.
				currentPage = 1;
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userId", userId+"");
				params.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(params, url, this, false, PULL, this);
				break;
			case MORE:
				// Incremented before the request: after a first load (page 1), the first load-more
				// asks for page 2.
				currentPage++;
				RequestParams mparams = new RequestParams();
				mparams.addQueryStringParameter("userId", userId+"");
				mparams.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(mparams, url, this, false, MORE, this);
				break;

			// The four category codes also reset paging to 1, so switching category never
			// continues another category's page count.
			case PAIHANGBANGDATA:
				currentPage = 1;
				RequestParams phparams = new RequestParams();
				phparams.addQueryStringParameter("userId", userId+"");
				phparams.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(phparams, url, this, true, PAIHANGBANGDATA, this);
				break;
			case PAIHANGBANGDATAKH:
				currentPage = 1;
				RequestParams khparams = new RequestParams();
				khparams.addQueryStringParameter("userId", userId+"");
				khparams.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(khparams, url, this, true, PAIHANGBANGDATAKH, this);
				break;
			case PAIHANGBANGDATAJS:
				currentPage = 1;
				RequestParams jsparams = new RequestParams();
				jsparams.addQueryStringParameter("userId", userId+"");
				jsparams.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(jsparams, url, this, true, PAIHANGBANGDATAJS, this);
				break;
			// After sending, control falls through into default, which only breaks.
			case PAIHANGBANGDATAZQ:
				currentPage =1;
				RequestParams jsparamz = new RequestParams();
				jsparamz.addQueryStringParameter("userId", userId+"");
				jsparamz.addQueryStringParameter("currentPage", currentPage + "");
				new GetServiceTask<Object>().getServiceData4PostParse(jsparamz, url, this, true, PAIHANGBANGDATAZQ, this);
			default:
				break;
		}

	}

	/**
	 * Callback for responses to getServiceData requests, dispatched on the request code. Each
	 * branch parses resCode with org.json first and maps the full text to a bean with Gson only
	 * when resCode is "0".
	 */
	@Override
	public void onGetData(Object obj, int what) {
		// The base class handles the response before this dispatch.
		super.onGetData(obj, what);
		switch (what) {
			case PULL:
				// A null body skips the whole branch, including stopRefresh, so the refresh header
				// is not reset here for that case.
				String jsonp = (String) obj;
				if (jsonp != null) {
					try {
						JSONObject object = new JSONObject(jsonp);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {// 找数据
							// PULL carries no category in its code, so the tab recorded when it was
							// sent selects the bean type, summary formatter, list field and adapter.
							switch (pullTab) {
								case 0:
									PaiHnagBnagFInfo paiHnagBnagInfo = GsonUtil.changeGsonToBean(jsonp, PaiHnagBnagFInfo.class);
									String totle = paiHnagBnagInfo.getResBody().getManagerRanking().getFriendsCount();
									String ranking = paiHnagBnagInfo.getResBody().getManagerRanking().getRanking();
									setInfo(totle,ranking);
									// The list field is replaced by the new page 1, and a new
									// adapter is built on it, discarding pages appended earlier.
									phListf = paiHnagBnagInfo.getResBody().getRankingList();
									adapterf = new PaiHangBangFAdapter(TopPaiHang.this, phListf,userId);
									xListView.setAdapter(adapterf);
									// Pull-refresh and load-more are enabled only once some data
									// has arrived, and this activity is registered for the list's
									// refresh and load-more callbacks.
									xListView.setPullRefreshEnable(true);
									xListView.setPullLoadEnable(true);
									xListView.setXListViewListener(TopPaiHang.this);
									break;
								case 1:
									PaiHnagBnagCInfo paiHnagBnagCInfo = GsonUtil.changeGsonToBean(jsonp, PaiHnagBnagCInfo.class);
									String customer = paiHnagBnagCInfo.getResBody().getManagerRanking().getCustomerCount();
									String rankingc = paiHnagBnagCInfo.getResBody().getManagerRanking().getRanking();
									setInfoc(customer,rankingc);
									phListc = paiHnagBnagCInfo.getResBody().getRankingList();
									adapterc = new PaiHangBangCAdapter(TopPaiHang.this, phListc,userId);
									xListView.setAdapter(adapterc);
									xListView.setPullRefreshEnable(true);
									xListView.setPullLoadEnable(true);
									xListView.setXListViewListener(TopPaiHang.this);
									break;

								case 2:
									PaiHnagBnagOInfo paiHnagBnagOInfo = GsonUtil.changeGsonToBean(jsonp, PaiHnagBnagOInfo.class);
									String goods = paiHnagBnagOInfo.getResBody().getManagerRanking().getOrderAmount();
									String rankingo = paiHnagBnagOInfo.getResBody().getManagerRanking().getRanking();
									setInfoo(goods,rankingo);
									phListo = paiHnagBnagOInfo.getResBody().getRankingList();
									adaptero = new PaiHangBangOAdapter(TopPaiHang.this, phListo,userId);
									xListView.setAdapter(adaptero);
									xListView.setPullRefreshEnable(true);
									xListView.setPullLoadEnable(true);
									xListView.setXListViewListener(TopPaiHang.this);
									break;
								case 3:
									PaiHnagBnagZInfo paiHnagBnagZInfo = GsonUtil.changeGsonToBean(jsonp, PaiHnagBnagZInfo.class);
									String count = paiHnagBnagZInfo.getResBody().getManagerRanking().getStockCount();
									String rankingz = paiHnagBnagZInfo.getResBody().getManagerRanking().getRanking();
									setInfoz(count,rankingz);
									phListz = paiHnagBnagZInfo.getResBody().getRankingList();
									adapterz = new PaiHangBangZAdapter(TopPaiHang.this,phListz,userId);
									xListView.setAdapter(adapterz);
									xListView.setPullRefreshEnable(true);
									xListView.setPullLoadEnable(true);
									xListView.setXListViewListener(TopPaiHang.this);
									break;


							}
						} else {
							// Any non-"0" resCode shows a no-more-data toast and leaves the
							// current list as it was.
							showCustomToast("没有更多数据了");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs on success and on a bad response code, and also after a JSONException,
					// because it sits after the try block.
					xListView.stopRefresh();
				}
				break;
			case MORE:
				// Unlike PULL, stopLoadMore below runs even when the body is null.
				String jsonm = (String) obj;
				if(jsonm != null){
					try {
						JSONObject object = new JSONObject(jsonm);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {
							switch (moreTab) {
								case 0:
									PaiHnagBnagFInfo  paiHnagBnagFInfo = GsonUtil.changeGsonToBean(jsonm, PaiHnagBnagFInfo.class);
									List<PaiHnagBnagFInfo.PaiHangF> flistMore = paiHnagBnagFInfo.getResBody().getRankingList();
									// A missing rankingList means the end of the data: a toast is
									// shown and nothing is appended. currentPage has already been
									// advanced.
									if (flistMore == null) {
										showCustomToast("没有更多数据了");
									}else {
										// Appends to the list field that was passed to the current
										// adapter, so the new page shows once the adapter is
										// notified.
										phListf.addAll(flistMore);
										// Moves the view to the first appended row. For example,
										// 10 rows plus 10 new ones gives 20 - 10 + 1 = 11, the
										// list position of data index 10.
										xListView.setSelection(phListf.size() - flistMore.size() + 1);
										adapterf.notifyDataSetChanged();
									}
									break;
								case 1:
									PaiHnagBnagCInfo  paiHnagBnagCInfo = GsonUtil.changeGsonToBean(jsonm, PaiHnagBnagCInfo.class);
									List<PaiHnagBnagCInfo.PaiHangC> cListMore = paiHnagBnagCInfo.getResBody().getRankingList();
									if (cListMore == null) {
										showCustomToast("没有更多数据了");
									} else {
										phListc.addAll(cListMore);
										xListView.setSelection(phListc.size() - cListMore.size() + 1);
										adapterc.notifyDataSetChanged();
									}
									break;
								case 2:
									PaiHnagBnagOInfo paiHnagBnagOInfo = GsonUtil.changeGsonToBean(jsonm, PaiHnagBnagOInfo.class);
									List<PaiHnagBnagOInfo.PaiHangO> oListMore = paiHnagBnagOInfo.getResBody().getRankingList();
									if (oListMore == null) {
										showCustomToast("没有更多数据了");
									} else {
										phListo.addAll(oListMore);
										xListView.setSelection(phListo.size() - oListMore.size() + 1);
										adaptero.notifyDataSetChanged();
									}
									break;
								case 3:
									PaiHnagBnagZInfo paiHnagBnagZInfo = GsonUtil.changeGsonToBean(jsonm, PaiHnagBnagZInfo.class);
									List<PaiHnagBnagZInfo.PaiHangZ> oListMore2 = paiHnagBnagZInfo.getResBody().getRankingList();
									if(oListMore2 == null){
										showCustomToast("没有更多数据了");
									}else {
										phListz.addAll(oListMore2);
										xListView.setSelection(phListz.size() - oListMore2.size()+1);
										adapterz.notifyDataSetChanged();
									}
									break;


							}

						}else {
							showCustomToast("没有更多数据了");
						}
					}catch (JSONException e){
						e.printStackTrace();
					}

				}

				// Always runs for MORE, ending the footer's loading state whatever the response
				// was.
				xListView.stopLoadMore();
				break;
			// The initial friend-ranking load and popup switches to friends arrive here: the
			// summary line, the update-time footer and a new adapter are all set from one
			// response.
			case PAIHANGBANGDATA:
				String json = (String) obj;
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {// 找数据
							PaiHnagBnagFInfo paiHnagBnagInfo = GsonUtil.changeGsonToBean(json, PaiHnagBnagFInfo.class);
							String totle = paiHnagBnagInfo.getResBody().getManagerRanking().getFriendsCount();
							String ranking = paiHnagBnagInfo.getResBody().getManagerRanking().getRanking();
							setInfo(totle, ranking);
							// The update time is taken from the first row only; with a null or
							// empty list it stays null and the footer keeps its previous text.
							String time = null;
							if (paiHnagBnagInfo.getResBody().getRankingList() != null && paiHnagBnagInfo.getResBody().getRankingList().size() > 0) {
								time = paiHnagBnagInfo.getResBody().getRankingList().get(0).getUpdateTimeStr();
							}
							if(!TextUtils.isEmpty(time)){
								tv_bottmzhushi.setText("上次更新时间"+time);
							}
							phListf = paiHnagBnagInfo.getResBody().getRankingList();
							// An empty or null list still gets an adapter below, so the list shows
							// no rows and the old category's rows disappear.
							if(phListf == null || phListf.size() == 0){
								showCustomToast("尚无新增好友的数据");
							}
							adapterf = new PaiHangBangFAdapter(TopPaiHang.this, phListf,userId);
							xListView.setAdapter(adapterf);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
						}else {
							// On a failing resCode the adapter is rebuilt on whatever phListf
							// already held, so earlier friend data stays visible while the summary
							// line is cleared.
							adapterf = new PaiHangBangFAdapter(TopPaiHang.this, phListf,userId);
							xListView.setAdapter(adapterf);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
							showCustomToast("尚无新增好友的数据");
							tv_totle.setText("");
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			// Same flow as the friend branch for the exclusive-customer ranking, using the
			// customer count and setInfoc.
			case PAIHANGBANGDATAKH:
				String khjson = (String) obj;
				if (khjson != null) {
					try {
						JSONObject object = new JSONObject(khjson);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {// 找数据
							PaiHnagBnagCInfo paiHnagBnagCInfo = GsonUtil.changeGsonToBean(khjson, PaiHnagBnagCInfo.class);
							String customer = paiHnagBnagCInfo.getResBody().getManagerRanking().getCustomerCount();
							String rankingc = paiHnagBnagCInfo.getResBody().getManagerRanking().getRanking();
							setInfoc(customer, rankingc);
							String time = null;
							if (paiHnagBnagCInfo.getResBody().getRankingList() != null && paiHnagBnagCInfo.getResBody().getRankingList().size() > 0) {
								time = paiHnagBnagCInfo.getResBody().getRankingList().get(0).getUpdateTimeStr();
							}
							if(!TextUtils.isEmpty(time)){
								tv_bottmzhushi.setText("上次更新时间"+time);
							}
							phListc = paiHnagBnagCInfo.getResBody().getRankingList();
							if(phListc == null || phListc.size() == 0){
								showCustomToast("尚无新增专属客户数量的数据");
							}
							adapterc = new PaiHangBangCAdapter(TopPaiHang.this, phListc,userId);
							xListView.setAdapter(adapterc);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
						}else {
							adapterc = new PaiHangBangCAdapter(TopPaiHang.this, phListc,userId);
							xListView.setAdapter(adapterc);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
							showCustomToast("尚无新增专属客户数量的数据");
							tv_totle.setText("");
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			// Same flow for precious-metal sales, using the order amount and setInfoo, whose unit
			// is yuan, not people.
			case PAIHANGBANGDATAJS:
				String jsjson = (String) obj;
				if (jsjson != null) {
					try {
						JSONObject object = new JSONObject(jsjson);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {// 找数据
							PaiHnagBnagOInfo paiHnagBnagOInfo = GsonUtil.changeGsonToBean(jsjson, PaiHnagBnagOInfo.class);
							String goods = paiHnagBnagOInfo.getResBody().getManagerRanking().getOrderAmount();
							String rankingo = paiHnagBnagOInfo.getResBody().getManagerRanking().getRanking();
							setInfoo(goods, rankingo);
							String time = null;
							if (paiHnagBnagOInfo.getResBody().getRankingList() != null && paiHnagBnagOInfo.getResBody().getRankingList().size() > 0) {
								time = paiHnagBnagOInfo.getResBody().getRankingList().get(0).getUpdateTimeStr();
							}
							if(!TextUtils.isEmpty(time)){
								tv_bottmzhushi.setText("上次更新时间"+time);
							}
							phListo = paiHnagBnagOInfo.getResBody().getRankingList();
							if(phListo == null || phListo.size() == 0){
								showCustomToast("尚无新增贵金属销售额的数据");
							}
							adaptero = new PaiHangBangOAdapter(TopPaiHang.this, phListo,userId);
							xListView.setAdapter(adaptero);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
						}else {
							adaptero = new PaiHangBangOAdapter(TopPaiHang.this, phListo,userId);
							xListView.setAdapter(adaptero);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(TopPaiHang.this);
							showCustomToast("尚无新增贵金属销售额的数据");
							tv_totle.setText("");
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
			// Same flow for securities account openings. Only this branch also clears the
			// update-time footer when resCode is not "0".
			case PAIHANGBANGDATAZQ:
				String zqjson = (String) obj;
				if (zqjson != null) {
					try {
						JSONObject object = new JSONObject(zqjson);
						String resCode = object.getString("resCode");
						if (resCode.equals("0")) {// 找数据
							PaiHnagBnagZInfo bnagZInfo = GsonUtil.changeGsonToBean(zqjson, PaiHnagBnagZInfo.class);
							String count = bnagZInfo.getResBody().getManagerRanking().getStockCount();
							String rankingz = bnagZInfo.getResBody().getManagerRanking().getRanking();
							setInfoz(count, rankingz);
							String time = null;
							if (bnagZInfo.getResBody().getRankingList() != null && bnagZInfo.getResBody().getRankingList().size() > 0) {
								time = bnagZInfo.getResBody().getRankingList().get(0).getUpdateTimeStr();
							}
							if(!TextUtils.isEmpty(time)){
								tv_bottmzhushi.setText("上次更新时间"+time);
							}
							phListz = bnagZInfo.getResBody().getRankingList();
							if(phListz == null || phListz.size() == 0){
								showCustomToast("尚无新增证券成功开户数的数据");
							}
							adapterz = new PaiHangBangZAdapter(this, phListz,userId);
							xListView.setAdapter(adapterz);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(this);
						}else {
							tv_bottmzhushi.setText("");
							adapterz = new PaiHangBangZAdapter(this, phListz,userId);
							xListView.setAdapter(adapterz);
							xListView.setPullRefreshEnable(true);
							xListView.setPullLoadEnable(true);
							xListView.setXListViewListener(this);
							showCustomToast("尚无新增证券成功开户数的数据");
							tv_totle.setText("");
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				break;
				default:
					break;
		}

	}

	/**
	 * Builds the friend summary "…{totle} people, ranked {ranking}." and enlarges and colors the
	 * two numbers. Example: totle "12", ranking "3": the prefix has 9 characters, so the count
	 * spans 9 to 11; the rank starts at 9 + 2 + 7 = 18 and ends at 20 - 1 = 19, just before the
	 * final full stop.
	 */
	private void setInfo(String totle, String ranking) {
		// A ranking of "-1" is shown as "--", and the second span covers both dashes: 18 to 21 - 1
		// = 20 in the example above.
		if(ranking.equals("-1")){
			String str1 = "您本月新增好友数量";
			String str2 = "人，本月排名第";
			String str3 = "--";
			String str4 = "。";
			// Plain concatenation, so a null totle appears as the text null, and (totle + "")
			// below gives the same length, keeping the span offsets aligned with the string.
			String str = str1 + totle + str2 + str3 + str4;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			// ForegroundColorSpan uses R.color.mycustomtors, and RelativeSizeSpan scales each
			// number by 1.5. The spans are applied to the builder and the finished builder is set
			// on tv_totle.
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (totle + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (totle + "").length() + str2.length() , str.length() - str4.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (totle + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (totle + "").length() + str2.length() , str.length() - str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}else{
			// This plain label is replaced at once by the styled text set at the end of this
			// branch.
			tv_totle.setText("您本月新增好友数量");
			String str1 = "您本月新增好友数量";
			String str2 = "人，本月排名第";
			String str3 = "。";
			String str = str1 + totle + str2 + ranking + str3;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (totle + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (totle + "").length() + str2.length() , str.length() - str3.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (totle + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (totle + "").length() + str2.length() , str.length() - str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}
	}
	/**
	 * Same layout as setInfo with the exclusive-customer prefix; offsets shift with that prefix's
	 * length.
	 */
	private void setInfoc(String customer,String ranking){
		if(ranking.equals("-1")){
			String str1 = "您本月新增专属客户数量";
			String str2 = "人，本月排名第";
			String str3 = "--";
			String str4 = "。";
			String str = str1 + customer + str2 + str3 + str4;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (customer + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (customer + "").length() + str2.length() , str.length() - str4.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (customer + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (customer + "").length() + str2.length() , str.length() - str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		} else {
			String str1 = "您本月新增专属客户数量";
			String str2 = "人，本月排名第";
			String str3 = "。";
			String str = str1 + customer + str2 + ranking + str3;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (customer + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (customer + "").length() + str2.length() , str.length() - str3.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (customer + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (customer + "").length() + str2.length() , str.length() - str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}
	}
	/**
	 * Same layout as setInfo, but the unit after the amount is yuan and goods can be a decimal
	 * string, so its length, not a fixed width, sets the span ends.
	 */
	private void setInfoo(String goods,String ranking){
		if(ranking.equals("-1")){
			String str1 = "您本月新增贵金属销售额";
			String str2 = "元，本月排名第";
			String str3 = "--";
			String str4 = "。";
			String str = str1 + goods + str2 + str3 + str4;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (goods + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (goods + "").length() + str2.length() , str.length() - str4.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (goods + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (goods + "").length() + str2.length() , str.length() - str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}else{
			String str1 = "您本月新增贵金属销售额";
			String str2 = "元，本月排名第";
			String str3 = "。";
			String str = str1 + goods + str2 + ranking + str3;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (goods + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (goods + "").length() + str2.length() , str.length() - str3.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (goods + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (goods + "").length() + str2.length() , str.length() - str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}
	}
	/**
	 * Same layout as setInfo with the securities account-opening prefix.
	 */
	private void setInfoz(String counts,String ranking){
		if(ranking.equals("-1")){
			String str1 = "您本月新增证券成功开户数";
			String str2 = "人，本月排名第";
			String str3 = "--";
			String str4 = "。";
			String str = str1 + counts + str2 + str3 + str4;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (counts + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (counts + "").length() + str2.length() , str.length() - str4.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (counts + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (counts + "").length() + str2.length() , str.length() - str4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}else{
			String str1 = "您本月新增证券成功开户数";
			String str2 = "人，本月排名第";
			String str3 = "。";
			String str = str1 + counts + str2 + ranking + str3;
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length(), str1.length() + (counts + "").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.mycustomtors)), str1.length() + (counts + "").length() + str2.length() , str.length() - str3.length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length(), str1.length() + (counts + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), str1.length() + (counts + "").length() + str2.length() , str.length() - str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_totle.setText(mSpannableStringBuilder);
		}
	}
    /**
     * Called by the list on pull-down; re-requests page 1 of the active category under the PULL
     * code, and the PULL branch of onGetData uses tabnum again to parse it.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        switch (tabnum){
            case 0:
                getServiceData(PULL,null,"https://www.rank-service.example/otos/userRelation/friendRankingListReq");
                break;
            case 1:
                getServiceData(PULL,null,"https://www.rank-service.example/otos/userRelation/signRankingListReq");
                break;
            case 2:
                getServiceData(PULL,null,"https://www.rank-service.example/otos/userRelation/goldRankingListReq");
                break;
            case 3:
                getServiceData(PULL,null,"https://www.rank-service.example/otos/userRelation/stockRankingListReq");
                break;
        }

    }

    /**
     * Called by the list at the bottom. The currentPage + 1 argument is not read by
     * getServiceData, which advances currentPage itself, so the page sent is still exactly one
     * more than before.
     */
    @Override
    public void onLoadMore() {
        //上拉加载获取数据
        switch (tabnum){
            case 0:
                getServiceData(MORE,currentPage+1,"https://www.rank-service.example/otos/userRelation/friendRankingListReq");
                break;
            case 1:
                getServiceData(MORE,currentPage+1,"https://www.rank-service.example/otos/userRelation/signRankingListReq");
                break;
            case 2:
                getServiceData(MORE,currentPage+1,"https://www.rank-service.example/otos/userRelation/goldRankingListReq");
                break;
            case 3:
                getServiceData(MORE,currentPage+1,"https://www.rank-service.example/otos/userRelation/stockRankingListReq");
                break;
        }
    }

	/**
	 * Ending the refresh or load-more state keeps the list from staying in its loading state
	 * after a failed request, and a failed load-more steps currentPage back. A failed category
	 * load shows that category's stored list, so rows match tabnum.
	 */
	@Override
	public void onFailure(int what) {
		switch (what) {
			case PULL:
				xListView.stopRefresh();
				break;
			case MORE:
				if (moreTab == tabnum) {
					currentPage--;
				}
				xListView.stopLoadMore();
				break;
			case PAIHANGBANGDATA:
				adapterf = new PaiHangBangFAdapter(TopPaiHang.this, phListf,userId);
				xListView.setAdapter(adapterf);
				break;
			case PAIHANGBANGDATAKH:
				adapterc = new PaiHangBangCAdapter(TopPaiHang.this, phListc,userId);
				xListView.setAdapter(adapterc);
				break;
			case PAIHANGBANGDATAJS:
				adaptero = new PaiHangBangOAdapter(TopPaiHang.this, phListo,userId);
				xListView.setAdapter(adaptero);
				break;
			case PAIHANGBANGDATAZQ:
				adapterz = new PaiHangBangZAdapter(TopPaiHang.this, phListz,userId);
				xListView.setAdapter(adapterz);
				break;
			default:
				break;
		}
		super.onFailure(what);
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}
}
