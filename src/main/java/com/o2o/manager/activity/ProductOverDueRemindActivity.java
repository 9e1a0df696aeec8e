/*
 * Shows a manager's product-expiry reminders in a swipeable list. On creation it queries the local
 * database for this manager's reminders. If there are none, it posts the user id to the server and
 * converts each returned record into a TimeRemind: the product type is shifted, the alert time is
 * reformatted and turned into a timestamp, and alerts already in the past are marked. Each record
 * is then inserted locally before init runs. findView binds the filter, sort and tab controls to
 * this activity as click listener and gives every list row a single red delete swipe item. The
 * fields hold that filter, sort and tab state, plus SQL strings that start empty.
 */
package com.o2o.manager.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.newremind.ServerTimeRemind;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.AddHttpUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import kankan.wheel.widget.WheelView;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import com.o2o.manager.utils.CommonUtil;
import android.view.Gravity;
import java.math.BigDecimal;
import android.view.LayoutInflater;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.o2o.manager.GlobalParams;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Activity listing product expiry reminders, with filtering, sorting,
 * tab switching and a swipe-to-delete menu.
 */
public class ProductOverDueRemindActivity extends DCMyBaseActivity   {

	LinearLayout ll_dropdownview;
	 private SwipeMenuListView mListView;
	 private AppAdapter mAdapter;
	 private ArrayList<TimeRemind> mList;
	 private PopupWindow popupWindow,allStylePop,allRemindPop;
	 private WheelView wv_year, wv_month, wv_day;
	  /**
	   * Year bounds for the year wheel, 1990 through 2100.
	   */
	  private static int START_YEAR = 1990, END_YEAR = 2100;
	  LinearLayout linear_more_select;
	  SwipeMenuCreator creator ;
	  TextView tv_start_time,tv_end_time;
	 boolean title_click1 = true;
	 boolean title_click2 = true;
	 boolean title_click3 = true;
	 int remind_tab_select = 1;
	 int mProductStyle = 1;
	ImageView  iv_jine_select1,iv_jine_select2,iv_jine_select3,iv_jine_select4,
			    iv_riqiorder1,iv_riqiorder2,iv_jine_order1,iv_jine_order2,
			    iv_nodata,iv_tab1,iv_tab2,iv_tab3;
	 TextView tv_title_content1,tv_title_content2,tv_title_content3;
	 /**
	  * Same yyyy-MM-dd form as the remind_time_format strings built in onCreate.
	  */
	 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	 EditText  et_search, et_shaixuan1, et_shaixuan2;
	 RelativeLayout rl_tab1,rl_tab2,rl_tab3, rl_nodatabg, rl_toumingbg;
	 /**
	  * Initial filter and sort state: filter style 1, amount selection 1, and both order styles 0.
	  */
	 int shaixuan_style = 1, jine_select_mark=1, time_order_style = 0, jine_order_style = 0;
	 String sxSql1 = "";
	 String sql1,sql2,sql3,sql4,sql5;
	 Button bt_reset,bt_sure;
	 public Cursor cursor ;
	 Calendar mCalen;
	 int specila = 0;
	 int managerid = 0;
	 /**
	  * Product-type labels keyed 0 to 7, filled in onCreate; the keys match the productStyle
	  * values derived from the server's type minus one.
	  */
	 HashMap<Integer,String> map = new HashMap<Integer,String>();
	 String sql_tab_select1 = "", sql_tab_select2 = "", sql_tab_select3 = "", sql_tab_select4 = "", sql_tab_select5 = "";
	 Calendar mCalendar = Calendar.getInstance();
	 private int textSize = 20;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.activity_manager_daoqitixing);
		    managerid = getUserInfo().getUserid();
		    map.put(0, "理财产品");
		    map.put(1, "存款");
		    map.put(2, "债券型基金");
			map.put(3, "股票型基金");
			map.put(4, "货币型基金");
			map.put(5, "保险");
			map.put(6, "信托");
			map.put(7, "开放式基金");
		    
		    int userid = getUserInfo().getUserid();
			System.out.println("userid--:"+userid);
			// Counts the reminders already stored for this manager id; the server fetch below runs
			// only when that count is zero or less.
			Cursor mCuror = ChatDBModel.queryCursorAll(ChatProvider.getDB(), String.valueOf(managerid));
			System.out.println("cursor count--:"+mCuror.getCount());
			// No local reminders yet: load them from the server and store them
			if(mCuror.getCount() <= 0){
				System.out.println("mCuror.getCountmCuror.getCount");
				try {
					ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>( );
					alist.add(new BasicNameValuePair("userid", String.valueOf(managerid)));		
					 String	content = AddHttpUtils.postByHttpClient(ProductOverDueRemindActivity.this, "https://remind-service.example/otos/remindController/getRemindList", alist);
						// The response must be a JSON array; any other body throws here and is
						// swallowed by the outer catch, leaving the local table empty.
						JSONArray jsonArray = new JSONArray(content);
						String s1 = jsonArray.toString();
						// The array is serialized back to text so fastjson can bind each element
						// to ServerTimeRemind.
						ArrayList<ServerTimeRemind>	remindlist = (ArrayList<ServerTimeRemind>) JSON.parseArray(s1, ServerTimeRemind.class);
						System.out.println("ppp--remindlist size--:"+remindlist.size());
						if(remindlist.size()>0){
							// One timestamp is taken for the whole batch, so every row inserted by
							// this fetch carries the same value.
							long currentTimeMillis = System.currentTimeMillis();
							for (ServerTimeRemind ssss : remindlist) {
								TimeRemind remind =new TimeRemind();
								remind.setNetid(Integer.parseInt(ssss.getId()));
								remind.setCustomerName(ssss.getCustomerName());
								remind.setIszhuanshu(ssss.getIsExclusive());
								remind.setProductName(ssss.getProductName());
								int type = ssss.getProductType();
								// Server types are one higher than local styles; for example,
								// server type 8 is stored as "7", which the expiry check below
								// skips.
								remind.setProductStyle(String.valueOf(type-1));
								remind.setLastfournumber(ssss.getLastAccount4());
								remind.setBuymoney(ssss.getPayAmount());
								remind.setBuydate(ssss.getPayDate());
								remind.setDaoqidate(ssss.getExpireDate());
								if(TextUtils.isEmpty(ssss.getAlertTimeStr())){
									remind.setDaoqi_remind_time("");
									  remind.setRemind_time_format("");
								}else{
									remind.setDaoqi_remind_time(ssss.getAlertTimeStr());
									
									  // Parses a string shaped like "2021年3月15日 …". Splitting on 年
									  // gives "2021" and "3月15日…"; splitting that on 月 gives "3",
									  // and the first two characters of the remainder give "15".
									  // The result, zero-padded, is "2021-03-15". A one-character day after 月
									  // makes substring throw, and the outer catch then stops all
									  // remaining inserts.
									  String[] time1 = ssss.getAlertTimeStr().split(" ");
										String year = time1[0].split("年")[0];
										String time2 = time1[0].split("年")[1];
										String yue = time2.split("月")[0];
										String ri = time2.split("月")[1].substring(0, 2);

									  String daoqi =year+"-"+pad2(yue)+"-"+pad2(ri);
									  remind.setRemind_time_format(daoqi);
								}
								remind.setRepeat_remind_style(ssss.getReAlert());
								remind.setRemarkcontent(ssss.getRemark());
								remind.setManagerid(managerid);
								  try {
					                  // Reparses the same alert string for the time. The hour is
					                  // the characters at index 2 and 3 of the text before the
					                  // first colon, and the minute is the text after it. An empty
					                  // alert string fails at the 年 split, so the timestamp falls
					                  // back to 0.
					                  String mtime = remind.getDaoqi_remind_time();
					                  String[] time1 = mtime.split(" ");
					                  String year = time1[0].split("年")[0];
									  String time2 = time1[0].split("年")[1];
									  String yue = time2.split("月")[0];
									  String ri = time2.split("月")[1].substring(0, 2);
										  
					                  String[] split = time1[1].split(":");
					                  String fen = split[1];
					                  String ff = split[0];
					                  String xiaoshi =  ff.substring(2, 4);
					                  Calendar cas = Calendar.getInstance();
					                  // Calendar months are zero-based, hence the minus one.
					                  // Seconds and milliseconds stay those of the moment
					                  // getInstance was called.
					                  cas.set(Integer.parseInt(year),  Integer.parseInt(yue)-1, Integer.parseInt(ri.replace("日", "").trim()));
					                  cas.set(Calendar.HOUR_OF_DAY, Integer.parseInt(xiaoshi));
					                  cas.set(Calendar.MINUTE,Integer.parseInt(fen));
					                  remind.setRemind_timestamp(cas.getTime().getTime());
					                  
					              } catch (Exception e) {
					                  e.printStackTrace();
					                  remind.setRemind_timestamp(0L);
					              }
								remind.setIssettingremind(ssss.getIsAlert());
								String isAlert = ssss.getIsAlert();
								 String productStyle = remind.getProductStyle();
								 int sy = Integer.parseInt(productStyle);
								// Reminder time already passed: mark it as expired
								if("1".equals(isAlert)&&sy!=7){
									   if (remind.getRemind_timestamp()<= System.currentTimeMillis()) {
											remind.setIssettingremind("3");
									   }
								}

								
								remind.setProductCode(ssss.getFundCode());
								remind.setBuychengjiaodate(ssss.getBuyDate());
								remind.setChengjiao_danwei_jingzhi(ssss.getBuyNet());
								remind.setChengjiao_leiji_jingzhi(ssss.getBuyTotalnet());
								remind.setDangqian_danwei_jingzhi(ssss.getNet());
								remind.setDangqian_leiji_jingzhi(ssss.getTotalnet());
								remind.setProfit(ssss.getProfitRate());
                                remind.setRemind_customerName(ssss.getAlertCustomerName());
                                remind.setRemindCustomerUserId(ssss.getAlertCustomerId());
								System.out.println("sg-time-"+ssss.getFundAlertTimeStr());
								remind.setShouyi_remindtime(ssss.getFundAlertTimeStr());
								// Rows are inserted one at a time, so an exception part-way leaves
								// the earlier rows stored.
								ChatDBModel.insertRemind(ChatProvider.getDB(), remind, String.valueOf(currentTimeMillis));
							}
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		    
		    mCuror.close();
		    // Runs only after the synchronous fetch-and-store step above has finished or failed.
		    init();
	  }

	  /**
	   * Binds the views and wires up the click handlers; every control registered here reports to
	   * this activity's click listener.
	   */
	  @Override
	  public void findView() {
	    et_shaixuan1 =  (EditText)findViewById(R.id.et_shaixuan1);
	    et_shaixuan2 =  (EditText)findViewById(R.id.et_shaixuan2);
	    iv_nodata  =(ImageView)findViewById(R.id.iv_nodata);
	    rl_nodatabg =(RelativeLayout)findViewById(R.id.rl_nodatabg);
	    et_search = (EditText)findViewById(R.id.et_search);
	    rl_toumingbg = (RelativeLayout)findViewById(R.id.rl_toumingbg);
		  mListView =(SwipeMenuListView)findViewById(R.id.listView);
		    // The adapter is attached before the menu creator, and each row's swipe menu is built
		    // from the creator set below.
		    mAdapter  = new  AppAdapter();
	        mListView.setAdapter(mAdapter);
		     // Builds the same single delete item, 80dp wide, for every row.
		     creator = new SwipeMenuCreator() {
		        @Override
		        public void create(SwipeMenu menu) {
		            // create "delete" item
		            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
		             //set item background
		            openItem.setBackground(new ColorDrawable(Color.rgb(255,0,0)));
		            //set item width
		            openItem.setWidth(dp2px(80));
		            //set item title
		            openItem.setTitle("删除");
		            //set item title font size
		            openItem.setTitleSize(18);
		            //set item title font color
		            openItem.setTitleColor(Color.WHITE);
		            //add to menu 
		            menu.addMenuItem(openItem);
			 }
		    };
	    // Without a menu creator the list shows no swipe menu.
	    mListView.setMenuCreator(creator);
	    bt_reset= (Button)findViewById(R.id.bt_reset);
	    bt_sure= (Button)findViewById(R.id.bt_sure_shaixuan);
	    bt_reset.setOnClickListener(this);
	    bt_sure.setOnClickListener(this);
		  ll_dropdownview =(LinearLayout)this.findViewById(R.id.ll_dropdownview); 
	    findViewById(R.id.iv_left).setOnClickListener(this);
	    findViewById(R.id.iv_right).setOnClickListener(this);

	    findViewById(R.id.rl_goumaidate).setOnClickListener(this);
	    findViewById(R.id.rl_daoqidate).setOnClickListener(this);


	        iv_jine_select1 = (ImageView)findViewById(R.id.iv_jine_select1);
	        // Of the four amount selectors, only the first is given the highlighted drawable at
	        // start, matching jine_select_mark's initial value of 1.
	        iv_jine_select1.setBackgroundDrawable(null);
       	 	iv_jine_select1.setBackgroundResource(R.drawable.alls_on);
	        iv_jine_select2 = (ImageView)findViewById(R.id.iv_jine_select2);
	        iv_jine_select3 = (ImageView)findViewById(R.id.iv_jine_select3);
	        iv_jine_select4 = (ImageView)findViewById(R.id.iv_jine_select4);
	        iv_jine_select1.setOnClickListener(this);
	        iv_jine_select2.setOnClickListener(this);
	        iv_jine_select3.setOnClickListener(this);
	        iv_jine_select4.setOnClickListener(this);
	        iv_riqiorder1 = (ImageView)findViewById(R.id.iv_riqiorder1);
	        iv_riqiorder2 = (ImageView)findViewById(R.id.iv_riqiorder2);
	        // The two date-order and two amount-order arrows all share the activity's click
	        // handler.
	        iv_riqiorder1.setOnClickListener(this);
	        iv_riqiorder2.setOnClickListener(this);
	        iv_jine_order1 = (ImageView)findViewById(R.id.iv_jine_order1);
	        iv_jine_order2 = (ImageView)findViewById(R.id.iv_jine_order2);
	        iv_jine_order1.setOnClickListener(this);
	        iv_jine_order2.setOnClickListener(this);      
		    linear_more_select =(LinearLayout)findViewById(R.id.linear_more_select);
		      // The purchase-date and expiry-date filter texts are held as tv_start_time and
		      // tv_end_time.
		      tv_start_time = (TextView)findViewById(R.id.tv_goumairiqi_saixuan);
		      tv_end_time =(TextView)findViewById(R.id.tv_daoqiriqi_saixuan);
		      
		      tv_title_content1 =(TextView)findViewById(R.id.tv_title_content1); 
		      tv_title_content2 =(TextView)findViewById(R.id.tv_title_content2); 
		      tv_title_content3 =(TextView)findViewById(R.id.tv_title_content3); 
		      rl_tab1 =(RelativeLayout)findViewById(R.id.rl_tab1); 
		      rl_tab2 =(RelativeLayout)findViewById(R.id.rl_tab2); 
		      rl_tab3 =(RelativeLayout)findViewById(R.id.rl_tab3); 
		      // The three tab containers are clickable, while their images and title texts are
		      // only looked up for later state changes.
		      rl_tab1.setOnClickListener(this);
		      rl_tab2.setOnClickListener(this);
		      rl_tab3.setOnClickListener(this);
		      iv_tab1 =(ImageView)findViewById(R.id.iv_tab1); 
		      iv_tab2 =(ImageView)findViewById(R.id.iv_tab2); 
		      iv_tab3 =(ImageView)findViewById(R.id.iv_tab3); 
	  }
	/*
	 * Shows the manager's reminders from the local remindtable in a swipeable list, filtered by a tab
	 * index and a product-style index held in fields. On every resume the two indexes are turned into
	 * a SQL string and run through ChatProvider's database. The resulting cursor is stored in a field
	 * that the adapter and both list listeners read by position. Swiping a row and choosing the first
	 * menu item deletes the reminder on the server first, then removes the local row and rebuilds the
	 * same query, so the list stays on the current tab and filter. Tapping a row or the empty-state
	 * image opens NewRemindActivity.
	 *
	 * Query state lives in fields rather than locals because the swipe-menu and click callbacks run
	 * later and must see the current cursor, tab, filter and calendar.
	 */

	/*提醒管理的tab页选择，默认为显示不是明天  后天的*/
	// (the field remind_tab_select: declared once above)

	/*提醒  的 产品 菜单 选择 ，默认 为全部*/
	// (the field mProductStyle: declared once above)

	/*
	 * Produces the yyyy-MM-dd text compared against remind_time_format. It is used only in
	 * onResume and inside a runOnUiThread block, so it is only touched on the UI thread.
	 */
	// (the field format: declared once above)

	/*
	 * Reset to 0 at the start of every onResume.
	 */
	// (the field specila: declared once above)

	/*
	 * Appended as a number into every query's where clause, so its value at query time decides
	 * which manager's reminders appear.
	 */
	// (the field managerid: declared once above)

	/*
	 * Replaced by each query. The adapter refresh, the menu listener and the item listener all
	 * read rows from whichever cursor was assigned last, using list positions as cursor positions.
	 */
	// (the field cursor: declared once above)

	/*
     * Captured once per resume. The delete refresh formats this same instance, so "today" stays
     * the date of the last resume even if the delete happens later.
     */
	// (the field mCalen: declared once above)

	/*第一个tab（全部）的查询sql*/
	// (the field sql1: declared once above)

	/*第二个tab（今天）的查询sql*/
	// (the field sql2: declared once above)

	/*第三个tab（明天）的查询sql*/
	// (the field sql3: declared once above)

	/*第四个tab（后天）的查询sql*/
	// (the field sql4: declared once above)

	/*第五个tab（已提醒）的查询sql*/
	// (the field sql5: declared once above)

	
	

    /**
     * Builds the remind list query for the selected tab and product style, refreshes the
     * list and empty state, and sets the swipe-menu delete and item click actions.
     */
    @Override
	protected void onResume() {
    	
    	specila = 0;
    	
    	// A new Calendar on each resume, so the date tabs follow the current day whenever the
    	// screen is shown again.
    	mCalen =Calendar.getInstance();
    	
    	et_search.setText("");
    	
		// Today's date in yyyy-MM-dd form, matched by tab 2. The tomorrow and day-after strings
		// come from the helper methods and feed tabs 3 and 4.
		String current_yue_ri = format.format(mCalen.getTime());
		
		String tomorrow = returnTomorrowDate();
		
		String houtian = returnAfterTomorrowDate();
		
		// Base query for tabs 1 and 5: every reminder of this manager, with no date or state
		// condition.
		String sql = "select * from remindtable where managerid = " + String.valueOf(managerid);
		
		// Base for the date tabs 2 to 4: only rows with isdaoqi 0 and a productStyle other than 7.
		// Because of this condition, product style menu 9, which adds productStyle = 7, matches no
		// rows on those tabs.
		String sqlp2 = "select * from remindtable where managerid = " + String.valueOf(managerid)+" and isdaoqi = 0 and productStyle != 7 ";
		
		// Tab 5 condition: rows whose isdaoqi is 1 or 5.
		String yitixing  =  " and  ( isdaoqi = 1 or isdaoqi = 5 )";
		
		// sqlmm opens a quoted literal and issetsql closes it, so the date string must sit between
		// them. The pair becomes " and remind_time_format = '<date>' and issettingremind = 1".
		String sqlmm  =  " and remind_time_format = '";
		
		String issetsql = "' and issettingremind = 1";
		
		String style2 = " and productStyle = ";
		
		String style3 = " and  productStyle = ";
		
		// Sort order shared by all tabs: higher starcount first, then lower isdaoqi, then rows
		// with issettingremind set before those without, then earliest remind_timestamp.
		String sqlordermm = " order by starcount desc,isdaoqi asc,issettingremind desc,remind_timestamp asc";
		
		// Each tab case assigns its own sqlN field and replaces cursor. A tab value outside 1 to 5
		// runs no query and keeps the previous cursor.
		switch (remind_tab_select) {
		case 1:
			
			// Menu value 1 adds no style filter. Values 2 to 9 filter productStyle to the menu
			// value minus 2; for example, mProductStyle 4 appends " and productStyle = 2" before
			// the order clause. A value outside 1 to 9 leaves sql1 as it was after the last run.
			switch (mProductStyle) {
			case 1:
				sql1 = sql + sqlordermm;
				break;
			case 2:
				sql1 = sql + style2+"0"+sqlordermm;
				break;
			case 3:
				sql1 = sql + style2+"1"+sqlordermm;
				break;
			case 4:
				sql1 = sql + style2+"2"+sqlordermm;
				break;
			case 5:
				sql1 = sql + style2+"3" + sqlordermm;
				break;
				
			case 6:
				sql1 = sql + style2+"4"+sqlordermm;
				break;
			case 7:
				sql1 = sql + style2+"5"+sqlordermm;
				break;
			case 8:
				sql1 = sql + style2+"6"+sqlordermm;
				break;
			case 9:
				sql1 = sql + style2+"7"+sqlordermm;
				break;
			}
			// rawQuery returns a new cursor, and assigning it to the field is what the adapter and
			// listeners pick up.
			cursor = ChatProvider.getDB().rawQuery(sql1, null);
			
			System.out.println("sql1--onResume---:"+sql1);
			break;
		case 2:
			
			switch (mProductStyle) {
			case 1:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+sqlordermm;
				break;
			case 2:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"0"+sqlordermm;
				break;
			case 3:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"1"+sqlordermm;
				break;
			case 4:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"2"+sqlordermm;
				break;
			case 5:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"3" + sqlordermm;
				break;
				
			case 6:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"4"+sqlordermm;
				break;
			case 7:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"5"+sqlordermm;
				break;
			case 8:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"6"+sqlordermm;
				break;
			case 9:
				sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"7"+sqlordermm;
				break;
			}
			cursor = ChatProvider.getDB().rawQuery(sql2, null);
			
			break;
		case 3:

			// Tomorrow tab: same pieces as tab 2 with the tomorrow string as the date. For
			// example, style menu 3 gives "... remind_time_format = '<tomorrow>' and
			// issettingremind = 1 and  productStyle = 1 order by ...".
			switch (mProductStyle) {
			case 1:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+sqlordermm;
				break;
			case 2:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"0"+sqlordermm;
				System.out.println("sql3--:"+sql3);
				break;
			case 3:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"1"+sqlordermm;
				break;
			case 4:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"2"+sqlordermm;
				break;
			case 5:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"3" + sqlordermm;
				break;
				
			case 6:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"4"+sqlordermm;
				break;
			case 7:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"5"+sqlordermm;
				break;
			case 8:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"6"+sqlordermm;
				break;
			case 9:
				sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"7"+sqlordermm;
				break;
			}
			cursor = ChatProvider.getDB().rawQuery(sql3, null);
			
			break;
			
		case 4:

			// Day-after-tomorrow tab, built like tab 3 but with the houtian string.
			switch (mProductStyle) {
			case 1:
				sql4 = sqlp2+sqlmm+houtian+issetsql+sqlordermm;
				break;
			case 2:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"0"+sqlordermm;

				System.out.println("sql4--:"+sql4);
				break;
			case 3:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"1"+sqlordermm;
				break;
			case 4:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"2"+sqlordermm;
				break;
			case 5:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"3" + sqlordermm;
				break;
				
			case 6:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"4"+sqlordermm;
				break;
			case 7:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"5"+sqlordermm;
				break;
			case 8:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"6"+sqlordermm;
				break;
			case 9:
				sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"7"+sqlordermm;
				break;
			}
			cursor = ChatProvider.getDB().rawQuery(sql4, null);
			break;
			
		
		case 5:

			// Reminded tab: starts from the unfiltered base query, so the isdaoqi 0 and
			// productStyle 7 conditions of the date tabs do not apply here.
			switch (mProductStyle) {
			case 1:
				sql5 = sql+yitixing+sqlordermm;
				break;
			case 2:
				sql5 = sql+yitixing+style3+"0"+sqlordermm;
				break;
			case 3:
				sql5 = sql+yitixing+style3+"1"+sqlordermm;
				break;
			case 4:
				sql5 = sql+yitixing+style3+"2"+sqlordermm;
				break;
			case 5:
				sql5 = sql+yitixing+style3+"3" + sqlordermm;
				break;
				
			case 6:
				sql5 = sql+yitixing+style3+"4"+sqlordermm;
				break;
			case 7:
				sql5 = sql+yitixing+style3+"5"+sqlordermm;
				break;
			case 8:
				sql5 = sql+yitixing+style3+"6"+sqlordermm;
				break;
			case 9:
				sql5 = sql+yitixing+style3+"7"+sqlordermm;
				break;
			}
			cursor = ChatProvider.getDB().rawQuery(sql5, null);
			break;

		default:
			break;
		}
		
		
		// An empty result hides the list and shows the empty-state layout; otherwise the reverse,
		// so exactly one of the two is visible.
		if (cursor.getCount() <= 0) {
			
			rl_nodatabg.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			
			// The image's click listener is set only when the result is empty. It starts
			// NewRemindActivity with intoStyle 1 and no _id.
			iv_nodata.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("intoStyle", 1);
					intent.setClass(ProductOverDueRemindActivity.this, NewRemindActivity.class);
					startActivity(intent);
				}
			});
			
		}else {
			
			rl_nodatabg.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			
		}
		
		
		// Tells the adapter to redraw from the cursor just assigned to the field.
		mAdapter.notifyDataSetChanged();
		
        // Both listeners are set again on every resume, replacing the previous ones. They read the
        // cursor field at click time, not the cursor that was current when they were created.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				// The list position is used directly as the cursor row, which holds because the
				// adapter is refreshed from this same cursor.
				cursor.moveToPosition(position);
				
				// Only menu index 0 has an action. It falls through to default, which does nothing
				// more.
				switch (index) {
				case 0:
                    	// 先删除服务器上的提醒，成功后删除本地记录并刷新列表
                    	try {
                    		
                    		// Final local, so the asynchronous callback can still delete this row
                    		// after the cursor field has been replaced.
                    		final  int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    		
                    		// The local record supplies the server-side id. The server call is
                    		// keyed by netid, while the local delete uses _id.
                    		TimeRemind remind = ChatDBModel.querySingleRemind(ChatProvider.getDB(), id);
                    		
                    		int netid = remind.getNetid();
                        	
                    		// The remote delete comes first, and the local row is removed only in
                    		// handleDone. When the request does not complete, the reminder stays
                    		// in the list. The monitor is created with false as its second
                    		// argument.
                    		ServiceLocater.getService(IRemarkService.class).deleteRemind(String.valueOf(netid), "https://service.example/otos/remindController/delRemind", ProductOverDueRemindActivity.this, new CMProgressMonitor(ProductOverDueRemindActivity.this, false) {
								
								@Override
								protected void handleFailed(Throwable cause) {
									
								}
								
								@Override
								protected void handleDone(final Object returnVal) {
									
									// The database delete and view updates are posted to the UI
									// thread, so they run there whatever thread handleDone is
									// called on.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											
											// returnVal is cast to String and only printed.
											String obj = (String) returnVal;
											
											System.out.println("obj--:"+obj);
											
											// The local deletion by _id happens before the
											// requery, so the rebuilt cursor no longer contains
											// this reminder.
											ChatDBModel.deleteRemind(id, ChatProvider.getDB());
											                                		
											 // Repeats the onResume query build with the same
											 // fields, so the list keeps its tab and product
											 // filter after the delete.
											 String current_yue_ri = format.format(mCalen.getTime());
											 
											 String tomorrow = returnTomorrowDate();
											 
											 String houtian = returnAfterTomorrowDate();
											 
											 String sql = "select * from remindtable where managerid = " + String.valueOf(managerid);
											 
											 String sqlp2 = "select * from remindtable where managerid = " + String.valueOf(managerid)+" and isdaoqi = 0 and productStyle != 7 ";
											 
											 String sqlmm  =  " and remind_time_format = '";
											 
											 String issetsql = "' and issettingremind = 1";
											 
											 String style2 = " and productStyle = ";
												
											 String style3 = " and  productStyle = ";
												
											 String sqlordermm = " order by starcount desc,isdaoqi asc,issettingremind desc,remind_timestamp asc";
											 
											 String yitixing  =  " and  ( isdaoqi = 1 or isdaoqi = 5 )";
												
											 // Tabs 1 and 5 again start from the unfiltered base
											 // and tabs 2 to 4 from sqlp2. Each case overwrites
											 // the same sqlN field that onResume uses.
											 switch (remind_tab_select) {
												 case 1:
													
													switch (mProductStyle) {
													case 1:
														sql1 = sql + sqlordermm;
														break;
													case 2:
														sql1 = sql + style2+"0"+sqlordermm;
														break;
													case 3:
														sql1 = sql + style2+"1"+sqlordermm;
														break;
													case 4:
														sql1 = sql + style2+"2"+sqlordermm;
														break;
													case 5:
														sql1 = sql + style2+"3" + sqlordermm;
														break;
														
													case 6:
														sql1 = sql + style2+"4"+sqlordermm;
														break;
													case 7:
														sql1 = sql + style2+"5"+sqlordermm;
														break;
													case 8:
														sql1 = sql + style2+"6"+sqlordermm;
														break;
													case 9:
														sql1 = sql + style2+"7"+sqlordermm;
														break;
													}
													cursor = ChatProvider.getDB().rawQuery(sql1, null);
													break;
												case 2:
													
													switch (mProductStyle) {
													case 1:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+sqlordermm;
														break;
													case 2:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"0"+sqlordermm;
														break;
													case 3:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"1"+sqlordermm;
														break;
													case 4:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"2"+sqlordermm;
														break;
													case 5:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"3" + sqlordermm;
														break;
														
													case 6:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"4"+sqlordermm;
														break;
													case 7:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"5"+sqlordermm;
														break;
													case 8:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"6"+sqlordermm;
														break;
													case 9:
														sql2 = sqlp2+sqlmm+current_yue_ri+issetsql+style3+"7"+sqlordermm;
														break;
													}
													cursor = ChatProvider.getDB().rawQuery(sql2, null);
													
													break;
												case 3:
													
													switch (mProductStyle) {
													case 1:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+sqlordermm;
														break;
													case 2:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"0"+sqlordermm;
														System.out.println("sql3--:"+sql3);
														break;
													case 3:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"1"+sqlordermm;
														break;
													case 4:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"2"+sqlordermm;
														break;
													case 5:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"3" + sqlordermm;
														break;
														
													case 6:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"4"+sqlordermm;
														break;
													case 7:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"5"+sqlordermm;
														break;
													case 8:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"6"+sqlordermm;
														break;
													case 9:
														sql3 = sqlp2+sqlmm+tomorrow+issetsql+style3+"7"+sqlordermm;
														break;
													}
													cursor = ChatProvider.getDB().rawQuery(sql3, null);
													
													break;
													
												case 4:

													switch (mProductStyle) {
													case 1:
														sql4 = sqlp2+sqlmm+houtian+issetsql+sqlordermm;
														break;
													case 2:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"0"+sqlordermm;

														System.out.println("sql4--:"+sql4);
														break;
													case 3:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"1"+sqlordermm;
														break;
													case 4:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"2"+sqlordermm;
														break;
													case 5:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"3" + sqlordermm;
														break;
														
													case 6:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"4"+sqlordermm;
														break;
													case 7:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"5"+sqlordermm;
														break;
													case 8:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"6"+sqlordermm;
														break;
													case 9:
														sql4 = sqlp2+sqlmm+houtian+issetsql+style3+"7"+sqlordermm;
														break;
													}
													cursor = ChatProvider.getDB().rawQuery(sql4, null);
													break;
													
												
												case 5:
													
													switch (mProductStyle) {
													case 1:
														sql5 = sql+yitixing+sqlordermm;
														break;
													case 2:
														sql5 = sql+yitixing+style3+"0"+sqlordermm;
														break;
													case 3:
														sql5 = sql+yitixing+style3+"1"+sqlordermm;
														break;
													case 4:
														sql5 = sql+yitixing+style3+"2"+sqlordermm;
														break;
													case 5:
														sql5 = sql+yitixing+style3+"3" + sqlordermm;
														break;
														
													case 6:
														sql5 = sql+yitixing+style3+"4"+sqlordermm;
														break;
													case 7:
														sql5 = sql+yitixing+style3+"5"+sqlordermm;
														break;
													case 8:
														sql5 = sql+yitixing+style3+"6"+sqlordermm;
														break;
													case 9:
														sql5 = sql+yitixing+style3+"7"+sqlordermm;
														break;
													}
													cursor = ChatProvider.getDB().rawQuery(sql5, null);
													break;

												default:
													break;
												}
												
												
												// Same empty-state switch as in onResume. Deleting
												// the last row shows the empty layout and sets its
												// click listener.
												if (cursor.getCount() <= 0) {
													
													rl_nodatabg.setVisibility(View.VISIBLE);
													mListView.setVisibility(View.GONE);
													
													iv_nodata.setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View arg0) {
															Intent intent = new Intent();
															intent.putExtra("intoStyle", 1);
															intent.setClass(ProductOverDueRemindActivity.this, NewRemindActivity.class);
															startActivity(intent);
														}
													});
													
												}else {
													
													rl_nodatabg.setVisibility(View.GONE);
													mListView.setVisibility(View.VISIBLE);
													
												}
												
												mAdapter.notifyDataSetChanged();
											
										}
									});
									
								}
							});
                    		
							
						} catch (Exception e) {
							// Any exception thrown while reading the row or starting the request
							// is printed, and the method still returns false.
							e.printStackTrace();
						}
				
				default:
					break;
				}
				// Returning false lets SwipeMenuListView close the open menu after the click.
				return false;
			}
		});
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Moves the shared cursor to the tapped row before reading its columns.
				cursor.moveToPosition(position);
				
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				
				// isdaoqi decides whether a tap does anything: only rows whose value is not 5
				// start NewRemindActivity.
				int isdaoqi = cursor.getInt(cursor.getColumnIndex("isdaoqi"));
				
				if (isdaoqi == 5) {
					
				}else {
					// Opens NewRemindActivity with the row's _id and intoStyle 2. The empty-state
					// path instead sends intoStyle 1 and no id.
					Intent intent = new Intent();
					
					intent.putExtra("_id", _id);
					
					intent.putExtra("intoStyle", 2);
					
					intent.setClass(ProductOverDueRemindActivity.this, NewRemindActivity.class);
					
					startActivity(intent);
				}
			}
		});

		// The superclass onResume is called only after the query, views and listeners are set up.
		super.onResume();
	}
	/*
	 * Wires text listeners for a reminder list screen. A non-empty search resets the reminder and type
	 * tab labels to their "all" values, then runs a like-query on the shared cursor for the current
	 * managerid. If rows come back it refreshes the swipe list's adapter; otherwise it shows a toast
	 * and calls clickSetAllRemind. In both cases it closes the more-filter panel if it is open.
	 * Emptying any of the three inputs hides the soft keyboard, and typing in et_shaixuan2 resets the
	 * amount choice to all.
	 */

	/*
	 * Only et_shaixuan2 changes state on non-empty input; et_shaixuan1 merely hides the keyboard
	 * once cleared.
	 */
	// (the fields et_shaixuan1, et_shaixuan2: declared once above)

	//判断用户点击了哪个tab
	// (the field title_click3: declared once above)

	//提醒tab的选择状态，1=全部提醒
	// (the field remind_tab_select: declared once above)

	//判断用户看到的列表状态
	// (the field mProductStyle: declared once above)

	//金额筛选默认为1（全部）
	// (the field jine_select_mark: declared once above)

	//title筛选点击时变的箭头
	// (the field iv_tab3: declared once above)

	/*
     * The search listener rewrites labels 1 and 2 and recolours label 3 to grey when it closes the
     * panel.
     */
	// (the fields tv_title_content1, tv_title_content2, tv_title_content3: declared once above)

	//点击标题后出现的半透明背景
	// (the field rl_toumingbg: declared once above)

	//老板id
	// (the field managerid: declared once above)

	//下拉列表按钮图片
	// (the fields iv_jine_select1, iv_jine_select2, iv_jine_select3, iv_jine_select4: declared once above)

	/*在快速查询搜索条件中输入内容*/
	// (the field cursor: declared once above)

 	
 	/**
 	 * Nulling the field after dismissing makes a second call a no-op rather than a repeat dismiss.
 	 */
 	private void dismissPop(){
		if(popupWindow != null){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
 	
 	
 	@Override
 	public void getData() {
 	}
 
 	@Override
 	public void setListener() {
 		
		//搜索
 		et_search.addTextChangedListener(new TextWatcher() {
 			//文本变化时
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count) {
 			
 			}
 			//输入框里的文本变化之前触发
 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
 				
 			}
 			//输入框里的文本变化之后触发
			@Override
 			public void afterTextChanged(Editable s) {
 				
 				// Trimming means whitespace-only input such as "   " counts as empty, so it only
 				// hides the keyboard and leaves the cursor and list untouched.
 				String searchresult=s.toString().trim();
 				
 				 if(TextUtils.isEmpty(searchresult)){
 					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
 			        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
 				}else{
 					
 					// The list is made visible before querying, so an earlier empty-result
 					// background is cleared even if this search also finds nothing.
 					rl_nodatabg.setVisibility(View.GONE);
 					mListView.setVisibility(View.VISIBLE);
 					// The tab state and labels are reset before querying, so matches are shown
 					// under all reminders and all types rather than the previous filter.
 					remind_tab_select=1;
 					//将tab显示为全部状态
 					tv_title_content1.setText("全部提醒");
 					mProductStyle=1;
 					tv_title_content2.setText("全部类型");
 					
 					/*在该登录用户的客户列表中进行搜索*/
 					cursor = ChatDBModel.querySearchlike(ChatProvider.getDB(), searchresult, String.valueOf(managerid));
 					
 					// A null cursor and a zero-row cursor both take the else branch.
 					if(cursor!=null&&cursor.getCount()>0){
 						mAdapter.notifyDataSetChanged();
 						
 						// This panel-closing block is repeated in the no-results branch, so a
 						// search always ends with the panel shut.
 						if(title_click3==false){
						//点击列表空白处使排序框和背景框消失
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3=true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						// The old background is cleared first, then the down arrow is applied to
						// match the closed panel.
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
 					}
 					}
 					else{
 						
 						CommonUtil.showToast(ProductOverDueRemindActivity.this, "搜索无记录……");
 						
 						// The toast is shown before the fallback.
 						clickSetAllRemind();
 						//点击列表空白处使排序框和背景框消失
 						if(title_click3==false){
 						rl_toumingbg.setVisibility(View.GONE);
 						linear_more_select.setVisibility(View.GONE);
 						title_click3=true;
 						tv_title_content3.setTextColor(Color.parseColor("#808080"));
 						iv_tab3.setBackgroundDrawable(null);
 						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
 						}
 					}
 					
 					
 				}
 			}
		});
 		
 		
 		
 		et_shaixuan1.addTextChangedListener(new TextWatcher() {
 			//文本变化时
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count) {
 			
 			}
 			//输入框里的文本变化之前触发
 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
 				
 			}
 			//输入框里的文本变化之后触发
 			@Override
 			public void afterTextChanged(Editable s) {
 				
 				String searchresult=s.toString().trim();
 				
 				 if(TextUtils.isEmpty(searchresult)){
 					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
 			        imm.hideSoftInputFromWindow(et_shaixuan1.getWindowToken(), 0);
 				}	
			}
		});
 		
 		
 		et_shaixuan2.addTextChangedListener(new TextWatcher() {
 			//文本变化时
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before, int count) {
 			
 			}
 			//输入框里的文本变化之前触发
 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
 				
 			}
 			//输入框里的文本变化之后触发
 			@Override
 			public void afterTextChanged(Editable s) {
 				
 				String searchresult=s.toString().trim();
 				
 				 if(TextUtils.isEmpty(searchresult)){
 					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
 			        imm.hideSoftInputFromWindow(et_shaixuan2.getWindowToken(), 0);
 				}else{
 					
 					//金额选择改为 全部
 					jine_select_mark=1;
 					// jine_select_mark is 1 at this point, yet all four amount images, including
 					// the first, get their off drawable.
 					iv_jine_select1.setBackgroundDrawable(null);
 					iv_jine_select1.setBackgroundResource(R.drawable.alls_off);
 					
 					iv_jine_select2.setBackgroundDrawable(null);
 					iv_jine_select2.setBackgroundResource(R.drawable.all50off);
 					
 					iv_jine_select3.setBackgroundDrawable(null);
 					iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
 					
 					iv_jine_select4.setBackgroundDrawable(null);
 					iv_jine_select4.setBackgroundResource(R.drawable.all100off);
 				}	
			}
		});
 		
 	}
	/*
	 * Filters and sorts a list backed by a raw database query, letting the user pick one of five base
	 * queries, narrow it by a start and end date and a buymoney range, and choose a sort order. Every
	 * interaction lands in onClick: the tab headers open or close dropdown popups, the filter buttons
	 * only record choices in int fields and swap button images, and the confirm button turns those
	 * fields into SQL. Confirm cuts the active tab's base query before its order text, appends a date
	 * clause, an amount clause and one of nine order clauses, runs it through ChatProvider.getDB(),
	 * stores the cursor in a field and notifies mAdapter. The int fields, title_click flags and popup
	 * references are shared state kept between clicks, so choices persist until reset or the next
	 * confirm.
	 *
	 * Clicks handled here arrive through the onClick override, which switches on the view id. The
	 * other members are view references and plain fields that carry filter choices from one click to
	 * the next.
	 */

	/*
	 * Dropdown opened by the first tab header. At most one instance is kept: opening it again or
	 * clicking the second header first dismisses the old one and sets this field back to null.
	 */
	// (the field allRemindPop: declared once above)

	/*
	 * Dropdown opened by the second tab header, built from mProductStyle. The first header's
	 * handler dismisses and nulls it before opening its own, so the two header handlers never
	 * leave both dropdowns showing.
	 */
	// (the field allStylePop: declared once above)

	/*
	 * Result of the last confirmed filter query. Each confirm replaces this reference with a fresh
	 * rawQuery result and then calls notifyDataSetChanged on mAdapter.
	 */
	// (the field cursor: declared once above)

	/*
	 * Lower and upper buymoney bounds as text. The four preset buttons write fixed values into
	 * them, reset clears them, and confirm reads them to decide between a typed range and the
	 * preset held in jine_select_mark.
	 */
	// (the field et_shaixuan1: declared once above)

	/*
	 * Buttons for the buymoney part of the sort: the first sets jine_order_style to 1 (buymoney
	 * desc), the second to 2 (buymoney asc).
	 */
	// (the field iv_jine_order1: declared once above)

	/*
	 * Images for the four amount presets. After a preset click or reset exactly one of them shows
	 * its on drawable; after a confirmed typed range all four show off.
	 */
	// (the field iv_jine_select1: declared once above)

	/*
	 * Buttons for the daoqidate part of the sort: the first sets time_order_style to 1 (daoqidate
	 * asc), the second to 2 (daoqidate desc).
	 */
	// (the field iv_riqiorder1: declared once above)

	/*
	 * Arrow images beside the three tab titles; each shows remind_select_up while its dropdown is
	 * open and remind_select_down otherwise.
	 */
	// (the field iv_tab1: declared once above)

	/*
	 * Panel that the first two tab headers hide and that every confirmed query hides again while
	 * resetting the third tab's title; the date popups are positioned relative to it.
	 */
	// (the field linear_more_select: declared once above)

	/*
	 * Anchor view: both tab dropdowns are shown directly below it with showAsDropDown.
	 */
	// (the field ll_dropdownview: declared once above)

	/*
	 * Date-picking popup for the two date rows. Each date row click calls dismissPop first and
	 * then replaces this field with a new popup shown at the bottom centre of linear_more_select.
	 */
	// (the field popupWindow: declared once above)

	/*
	 * Overlay made visible while a tab dropdown is open, and hidden when that dropdown is closed
	 * or a filter query runs.
	 */
	// (the field rl_toumingbg: declared once above)

	/*
	 * Base queries for tabs 1 to 5, read only by confirm. Each must be non-null; everything from
	 * the first occurrence of the lowercase text order onward is dropped, so that text must not
	 * appear before the query's own order clause, and the kept prefix must end inside a where
	 * clause so the appended text starting with and continues it.
	 */
	// (the field sql1: declared once above)

	/*
	 * Chosen end and start date texts. Confirm reads them trimmed; an empty text means no bound on
	 * that side, and reset empties both.
	 */
	// (the field tv_end_time: declared once above)

	/*
	 * Titles of the three tabs; the open tab's title is coloured #0E67B5 and the others #808080.
	 */
	// (the field tv_title_content1: declared once above)

	/*
	 * Toggle flags for the three tab headers: true means the next click opens that tab's dropdown,
	 * false means it is open and the next click closes it. Opening one header sets the other two
	 * flags back to true.
	 */
	// (the field title_click1: declared once above)

	/*
	 * Which base query confirm uses: 1 to 5 select sql1 to sql5 and the matching sql_tab_select
	 * field; it is also passed to makeAllRemindWindow. Any other value makes confirm validate the
	 * bounds but build and run no query.
	 */
	// (the field remind_tab_select: declared once above)

	/*
	 * Passed to makeAllStyleWindow when the second tab opens. In the tab 1 date clauses it picks
	 * between two arms that build identical text, so it does not change the query.
	 */
	// (the field mProductStyle: declared once above)

	/*
	 * Set to 1 by the first date row and to 2 by the second, in each case before makePopup is
	 * called, so the row's number is already in place while the popup is built.
	 */
	// (the field shaixuan_style: declared once above)

	/*
	 * Amount filter choice read by confirm: 0 uses the typed bounds, 1 adds no amount condition, 2
	 * adds buymoney > 0 and <= 50, 3 adds >= 50 and <= 100, 4 adds >= 100. Preset clicks set 1 to
	 * 4; only a confirm with both bounds typed and valid sets 0.
	 */
	// (the field jine_select_mark: declared once above)

	/*
	 * Daoqidate sort choice: 0 none, 1 ascending, 2 descending. The handlers here set only 0, 1 or
	 * 2, so one of the three time cases on confirm matches.
	 */
	// (the field time_order_style: declared once above)

	/*
	 * Buymoney sort choice: 0 none, 1 descending, 2 ascending. Together with time_order_style it
	 * picks one of nine order clauses on confirm; both 0 selects the default multi-column order.
	 */
	// (the field jine_order_style: declared once above)

	/*
	 * Set to 0 at the start of each tab 1 confirm and to 5 when neither date is given; it only
	 * chooses between two arms that build identical amount clauses.
	 */
	// (the field specila: declared once above)

	/*
	 * Filtered prefixes for tabs 1 to 5: the base query cut before its order text plus the date
	 * clause. Each confirm rewrites the one for the active tab before amount and order text are
	 * appended, so a value left from an earlier confirm is not reused.
	 */
	// (the field sql_tab_select1: declared once above)


	// Handles the tab bar, the filter panel controls and the confirm button,
	// which rebuilds the list query for the current remind tab.
	@Override
	public void onClick(View v) {
		// Each case reacts to one view id. Only bt_sure_shaixuan touches the database; the order,
		// preset, reset and date-row cases change fields and images, and take effect at the next
		// confirm.
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.iv_right:
			// Opens NewRemindActivity with the extra intoStyle set to 1; this activity is not
			// finished, so it remains underneath.
			Intent intent = new Intent();
			intent.putExtra("intoStyle", 1);
			intent.setClass(ProductOverDueRemindActivity.this, NewRemindActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tab1:
			// The filter panel and the second tab's dropdown are closed first, so neither stays
			// visible whichever branch below runs.
			linear_more_select.setVisibility(View.GONE);
			if (allStylePop != null) {
				allStylePop.dismiss();
				allStylePop = null;
			}
			// Open branch: show the overlay, rebuild the dropdown from the current
			// remind_tab_select, show it below ll_dropdownview and mark this title active. Any old
			// popup is dismissed before its reference is overwritten, so it cannot stay on screen
			// with nothing pointing to it.
			if (title_click1) {
				rl_toumingbg.setVisibility(View.VISIBLE);
				if (allRemindPop != null) {
					allRemindPop.dismiss();
					allRemindPop = null;
				}
				allRemindPop = makeAllRemindWindow(remind_tab_select);
				allRemindPop.showAsDropDown(ll_dropdownview);
				title_click1 = false;
				tv_title_content1.setTextColor(Color.parseColor("#0E67B5"));
				iv_tab1.setBackgroundDrawable(null);
				iv_tab1.setBackgroundResource(R.drawable.remind_select_up);

				// The other two headers return to closed so their next click opens rather than
				// closes.
				title_click2 = true;
				title_click3 = true;
				tv_title_content2.setTextColor(Color.parseColor("#808080"));
				iv_tab2.setBackgroundDrawable(null);
				iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
				tv_title_content3.setTextColor(Color.parseColor("#808080"));
				iv_tab3.setBackgroundDrawable(null);
				iv_tab3.setBackgroundResource(R.drawable.remind_select_down);

			} else {

				// Close branch: hide the overlay, dismiss the dropdown and restore the inactive
				// colour and down arrow; the flag goes back to true so the next click opens again.
				rl_toumingbg.setVisibility(View.GONE);
				if (allRemindPop != null) {
					allRemindPop.dismiss();
					allRemindPop = null;
				}
				title_click1 = true;
				tv_title_content1.setTextColor(Color.parseColor("#808080"));
				iv_tab1.setBackgroundDrawable(null);
				iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

			}

			break;

		case R.id.rl_tab2:
			// As with the first tab, the panel is hidden; here the first tab's dropdown is
			// dismissed before the flag is tested, so both branches leave it closed.
			linear_more_select.setVisibility(View.GONE);

			if (allRemindPop != null) {
				allRemindPop.dismiss();
				allRemindPop = null;
			}

			// Open branch: the dropdown is rebuilt from mProductStyle on every open, so a changed
			// mProductStyle shows the next time. Titles 1 and 3 are reset to inactive and their
			// flags to true.
			if (title_click2) {
				rl_toumingbg.setVisibility(View.VISIBLE);
				title_click2 = false;
				title_click1 = true;
				title_click3 = true;
				if (allStylePop != null) {
					allStylePop.dismiss();
					allStylePop = null;
				}
				allStylePop = makeAllStyleWindow(mProductStyle);
				allStylePop.showAsDropDown(ll_dropdownview);

				tv_title_content2.setTextColor(Color.parseColor("#0E67B5"));
				iv_tab2.setBackgroundDrawable(null);
				iv_tab2.setBackgroundResource(R.drawable.remind_select_up);
				tv_title_content1.setTextColor(Color.parseColor("#808080"));
				iv_tab1.setBackgroundDrawable(null);
				iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

				tv_title_content3.setTextColor(Color.parseColor("#808080"));
				iv_tab3.setBackgroundDrawable(null);
				iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
			} else {
				// Close branch mirrors the first tab's: overlay hidden, dropdown dismissed and
				// nulled, title back to inactive, flag back to true.
				rl_toumingbg.setVisibility(View.GONE);
				if (allStylePop != null) {
					allStylePop.dismiss();
					allStylePop = null;
				}
				title_click2 = true;
				tv_title_content2.setTextColor(Color.parseColor("#808080"));
				iv_tab2.setBackgroundDrawable(null);
				iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
			}

			break;

		case R.id.rl_tab3:
			// The third header is handled in clickTab3; the confirm path below resets title_click3
			// and tab 3's title colour and arrow after every query it runs.
			clickTab3();
			break;

		case R.id.rl_goumaidate:
			// dismissPop runs before a new popup is assigned to popupWindow, and shaixuan_style is
			// set before makePopup; the popup is placed at the bottom centre of
			// linear_more_select.
			dismissPop();
			shaixuan_style = 1;
			popupWindow = makePopup(ProductOverDueRemindActivity.this);
			popupWindow.showAtLocation(linear_more_select, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.rl_daoqidate:
			// Same sequence as the first date row, with shaixuan_style 2.
			dismissPop();
			shaixuan_style = 2;
			popupWindow = makePopup(ProductOverDueRemindActivity.this);
			popupWindow.showAtLocation(linear_more_select, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_jine_select1:
			// Preset 1 empties both bound fields. On confirm the empty fields take the else path,
			// jine_select_mark stays 1, and no amount condition is added.
			et_shaixuan1.setText("");
			et_shaixuan2.setText("");
			jine_select_mark = 1;
			iv_jine_select1.setBackgroundDrawable(null);
			iv_jine_select1.setBackgroundResource(R.drawable.alls_on);
			iv_jine_select2.setBackgroundDrawable(null);
			iv_jine_select2.setBackgroundResource(R.drawable.all50off);
			iv_jine_select3.setBackgroundDrawable(null);
			iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
			iv_jine_select4.setBackgroundDrawable(null);
			iv_jine_select4.setBackgroundResource(R.drawable.all100off);
			break;
		case R.id.iv_jine_select2:
			// Preset 2 fills the bound fields with 0 and 50. Since both are then non-empty,
			// confirm treats them as a typed range: jine_select_mark becomes 0, all preset images
			// switch off, and the clause is buymoney >= 0 and buymoney <= 50 rather than the > 0
			// form used for mark 2.
			et_shaixuan1.setText("0");
			et_shaixuan2.setText("50");
			jine_select_mark = 2;
			iv_jine_select1.setBackgroundDrawable(null);
			iv_jine_select1.setBackgroundResource(R.drawable.alls_off);
			iv_jine_select2.setBackgroundDrawable(null);
			iv_jine_select2.setBackgroundResource(R.drawable.all50on);
			iv_jine_select3.setBackgroundDrawable(null);
			iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
			iv_jine_select4.setBackgroundDrawable(null);
			iv_jine_select4.setBackgroundResource(R.drawable.all100off);
			break;
		case R.id.iv_jine_select3:
			// Preset 3 fills 50 and 100, so as with preset 2 confirm takes the typed-range path
			// with mark 0. The mark 3 branch is reached only if a bound field is emptied after
			// this click and before confirm.
			et_shaixuan1.setText("50");
			et_shaixuan2.setText("100");
			jine_select_mark = 3;
			iv_jine_select1.setBackgroundDrawable(null);
			iv_jine_select1.setBackgroundResource(R.drawable.alls_off);
			iv_jine_select2.setBackgroundDrawable(null);
			iv_jine_select2.setBackgroundResource(R.drawable.all50off);
			iv_jine_select3.setBackgroundDrawable(null);
			iv_jine_select3.setBackgroundResource(R.drawable.all50100on);
			iv_jine_select4.setBackgroundDrawable(null);
			iv_jine_select4.setBackgroundResource(R.drawable.all100off);
			break;
		case R.id.iv_jine_select4:
			// Preset 4 leaves the upper field empty, so confirm takes the else path, clears both
			// fields and keeps mark 4, giving buymoney >= 100.
			et_shaixuan1.setText("100");
			et_shaixuan2.setText("");
			jine_select_mark = 4;
			iv_jine_select1.setBackgroundDrawable(null);
			iv_jine_select1.setBackgroundResource(R.drawable.alls_off);
			iv_jine_select2.setBackgroundDrawable(null);
			iv_jine_select2.setBackgroundResource(R.drawable.all50off);
			iv_jine_select3.setBackgroundDrawable(null);
			iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
			iv_jine_select4.setBackgroundDrawable(null);
			iv_jine_select4.setBackgroundResource(R.drawable.all100on);
			break;
		case R.id.iv_riqiorder1:
			// Only the choice and the two images change here; the order is applied on the next
			// confirm. jine_order_style is left as it is, so a date sort and an amount sort
			// combine into a two-key order.
			time_order_style = 1;
			iv_riqiorder1.setBackgroundDrawable(null);
			iv_riqiorder1.setBackgroundResource(R.drawable.daoqi11on);
			iv_riqiorder2.setBackgroundDrawable(null);
			iv_riqiorder2.setBackgroundResource(R.drawable.daoqi22off);
			break;
		case R.id.iv_riqiorder2:
			time_order_style = 2;
			iv_riqiorder1.setBackgroundDrawable(null);
			iv_riqiorder1.setBackgroundResource(R.drawable.daoqi11_off);
			iv_riqiorder2.setBackgroundDrawable(null);
			iv_riqiorder2.setBackgroundResource(R.drawable.daoqi22on);
			break;
		case R.id.iv_jine_order1:
			// The first amount button selects buymoney desc and the second asc, the reverse
			// direction of the date buttons. Example: date button 2 followed by this button gives
			// order by daoqidate desc,buymoney desc.
			jine_order_style = 1;
			iv_jine_order1.setBackgroundDrawable(null);
			iv_jine_order1.setBackgroundResource(R.drawable.jine22on);
			iv_jine_order2.setBackgroundDrawable(null);
			iv_jine_order2.setBackgroundResource(R.drawable.jine11off);
			break;
		case R.id.iv_jine_order2:
			jine_order_style = 2;
			iv_jine_order1.setBackgroundDrawable(null);
			iv_jine_order1.setBackgroundResource(R.drawable.jine22off);
			iv_jine_order2.setBackgroundDrawable(null);
			iv_jine_order2.setBackgroundResource(R.drawable.jine11on);
			break;
		case R.id.bt_reset:
			// Reset restores the defaults (no dates, no bounds, preset 1, no sort choice) and the
			// matching images but runs no query; the list keeps its last result until confirm is
			// pressed.
			System.out.println("bt_reset");
			tv_start_time.setText("");
			tv_end_time.setText("");
			et_shaixuan1.setText("");
			et_shaixuan2.setText("");
			jine_select_mark = 1;
			iv_jine_select1.setBackgroundDrawable(null);
			iv_jine_select1.setBackgroundResource(R.drawable.alls_on);
			iv_jine_select2.setBackgroundDrawable(null);
			iv_jine_select2.setBackgroundResource(R.drawable.all50off);
			iv_jine_select3.setBackgroundDrawable(null);
			iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
			iv_jine_select4.setBackgroundDrawable(null);
			iv_jine_select4.setBackgroundResource(R.drawable.all100off);
			// Both sort styles 0 means confirm falls back to the default order string.
			time_order_style = 0;
			jine_order_style = 0;
			iv_riqiorder1.setBackgroundDrawable(null);
			iv_riqiorder1.setBackgroundResource(R.drawable.daoqi11_off);
			iv_riqiorder2.setBackgroundDrawable(null);
			iv_riqiorder2.setBackgroundResource(R.drawable.daoqi22off);
			iv_jine_order1.setBackgroundDrawable(null);
			iv_jine_order1.setBackgroundResource(R.drawable.jine22off);
			iv_jine_order2.setBackgroundDrawable(null);
			iv_jine_order2.setBackgroundResource(R.drawable.jine11off);
			break;

		case R.id.bt_sure_shaixuan:
			// Default order, used when neither sort button is chosen (both styles 0).
			String sqlordermm = " order by starcount desc,isdaoqi asc,issettingremind desc,remind_timestamp asc";

			// Single-key orders: date alone when jine_order_style is 0, amount alone when
			// time_order_style is 0.
			String sqlorder_daoqi1 = " order by daoqidate asc";
			String sqlorder_daoqi2 = " order by daoqidate desc";
			String sqlorder_jine1 = " order by buymoney desc";
			String sqlorder_jine2 = " order by buymoney asc";

			// Two-key orders named by time style then amount style; for example
			// sqlorder_daoqi_jine21 is time 2 (daoqidate desc) with amount 1 (buymoney desc).
			String sqlorder_daoqi_jine11 = " order by daoqidate asc,buymoney desc";
			String sqlorder_daoqi_jine12 = " order by daoqidate asc,buymoney asc";
			String sqlorder_daoqi_jine21 = " order by daoqidate desc,buymoney desc";
			String sqlorder_daoqi_jine22 = " order by daoqidate desc,buymoney asc";
			System.out.println("bt_sure");
			// Dates are read as the displayed text; each non-empty one is passed through nyrTime
			// before being quoted into the SQL.
			String goumai = tv_start_time.getText().toString().trim();
			String daoqi = tv_end_time.getText().toString().trim();

			// Bounds as typed. If both are non-empty they are validated and normalised below;
			// otherwise both fields are cleared and the preset in jine_select_mark decides the
			// amount clause.
			String strxxx = et_shaixuan1.getText().toString().trim();
			String stryyy = et_shaixuan2.getText().toString().trim();

			// A typed amount range replaces the preset amount buttons
			if (!TextUtils.isEmpty(strxxx) && !TextUtils.isEmpty(stryyy)) {
				// BigDecimal parsing rejects non-numbers, and toPlainString rewrites accepted ones
				// without an exponent: 1E+1 becomes 10 and 2e1 becomes 20. These normalised
				// strings, not the field texts, are what the amount clause later contains.
				try {
					strxxx = new BigDecimal(strxxx).toPlainString();
					stryyy = new BigDecimal(stryyy).toPlainString();
				} catch (NumberFormatException e) {
					// A non-numeric bound stops the whole confirm: no query runs, the panel stays
					// open and both fields keep their text.
					CommonUtil.showToast(ProductOverDueRemindActivity.this, "输入不正确");
					return;
				}
				try {
					// The check compares the normalised bounds as decimals, so a value such as
					// 50.5 is compared too.
					BigDecimal et_shaixuan22 = new BigDecimal(stryyy);
					// An upper bound not above the lower is rejected: lower 80 and upper 50 gives
					// 50 <= 80, so the upper field is emptied, a toast is shown and confirm
					// returns without querying. Equal bounds such as 30 and 30 are rejected too.
					if (et_shaixuan22.compareTo(new BigDecimal(strxxx)) <= 0) {
						et_shaixuan2.setText("");
						CommonUtil.showToast(ProductOverDueRemindActivity.this, "输入不正确");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A valid typed range overrides any preset: mark 0 makes every tab block use
				// buymoney >= lower and <= upper, and all four preset images show off.
				jine_select_mark = 0;
				iv_jine_select1.setBackgroundDrawable(null);
				iv_jine_select1.setBackgroundResource(R.drawable.alls_off);
				iv_jine_select2.setBackgroundDrawable(null);
				iv_jine_select2.setBackgroundResource(R.drawable.all50off);
				iv_jine_select3.setBackgroundDrawable(null);
				iv_jine_select3.setBackgroundResource(R.drawable.all50100off);
				iv_jine_select4.setBackgroundDrawable(null);
				iv_jine_select4.setBackgroundResource(R.drawable.all100off);

			} else {

				// With one or no bound typed, the partial input is dropped and jine_select_mark
				// keeps the preset choice. Example: lower 30 with an empty upper clears both
				// fields and, with mark 1, adds no amount condition.
				et_shaixuan1.setText("");
				et_shaixuan2.setText("");

			}

			// Validation must finish before any tab block runs, since every block reads
			// jine_select_mark, strxxx and stryyy as set above.
			System.out.println("jine_select_mark--:" + jine_select_mark);

			// Tab 5. The tab blocks are separate if statements, but remind_tab_select holds one
			// value, so at most one of them runs. Each first picks exactly one of four date cases
			// (start only, end only, both, neither) for its sql_tab_select field.
			if (remind_tab_select == 5) {
				// The base query is cut before its "order" clause so filters and a new order can be appended
				if (!TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					// Start date only: rows whose buydate equals the converted date exactly. With
					// the cut prefix P, the result is P, then and buydate = and the date in single
					// quotes.
					String goumaixx = nyrTime(goumai);

					String sqlriqi = " and  buydate = '" + goumaixx + "'";
					String sss = sql5.split("order")[0];

					sql_tab_select5 = sss + sqlriqi;

				}

				// End date only: rows whose daoqidate equals the converted end date.
				if (TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String daoqixx = nyrTime(daoqi);
					String sqlriqi = " and  daoqidate = '" + daoqixx + "'";
					String sss = sql5.split("order")[0];

					sql_tab_select5 = sss + sqlriqi;
				}

				// Both dates: buydate on or after the start and daoqidate on or before the end,
				// each column tested against one date only.
				if (!TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);
					String daoqixx = nyrTime(daoqi);
					String sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";
					String sss = sql5.split("order")[0];

					sql_tab_select5 = sss + sqlriqi;

				}

				// No dates: the cut prefix alone, so only the amount and order text follow.
				if (TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					sql_tab_select5 = sql5.split("order")[0];

				}

				// The amount and order stage has the same shape in every tab: jine_select_mark
				// picks the amount clause, time_order_style the time case, and jine_order_style
				// the order string within it, giving 5 x 3 x 3 combinations per tab.
				switch (jine_select_mark) {
				// Typed range from the normalised bounds. Example: bounds 10 and 20 with both sort
				// styles 0 give the prefix, then and buymoney >= 10 and buymoney <= 20, then the
				// default order.
				case 0:
					String addsql2xx;
					addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					// The three time cases differ only in the order strings they can pick; each
					// first closes the panel, then queries.
					switch (time_order_style) {
					case 0:
						// Every query branch hides the overlay and panel and returns tab 3's
						// header to closed (flag true, grey title, down arrow), so after a confirm
						// the next tab 3 click opens again.
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						// With no time sort, amount order 0 keeps the default order and 1 or 2
						// sort by buymoney alone.
						if (jine_order_style == 0) {
							qs88 = sql_tab_select5 + addsql2xx + sqlordermm;
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select5 + addsql2xx + sqlorder_jine1;
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select5 + addsql2xx + sqlorder_jine2;
						}

						// The new cursor is stored in the field before notifyDataSetChanged is
						// called, so anything reading the field during the notification already
						// sees the new result.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							// Time 1 with amount order 0 sorts by daoqidate asc only; amount
							// orders 1 and 2 add buymoney desc or asc as the second key.
							qse = sql_tab_select5 + addsql2xx + sqlorder_daoqi1;
						} else if (jine_order_style == 1) {
							qse = sql_tab_select5 + addsql2xx + sqlorder_daoqi_jine11;
						} else if (jine_order_style == 2) {
							qse = sql_tab_select5 + addsql2xx + sqlorder_daoqi_jine12;
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							// Time 2 mirrors time 1 with daoqidate desc as the first key.
							qs2 = sql_tab_select5 + addsql2xx + sqlorder_daoqi2;
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select5 + addsql2xx + sqlorder_daoqi_jine21;
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select5 + addsql2xx + sqlorder_daoqi_jine22;
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				// Mark 1 appends a single space in place of an amount clause, keeping a separator
				// before the order text. Example: no dates and both styles 0 give the cut sql5
				// followed by the default order.
				case 1:
					String addsql2xx11 = " ";

					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select5 + addsql2xx11 + sqlordermm;
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select5 + addsql2xx11 + sqlorder_jine1;
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select5 + addsql2xx11 + sqlorder_jine2;
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi1;
						} else if (jine_order_style == 1) {
							qse = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi_jine11;
						} else if (jine_order_style == 2) {
							qse = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi_jine12;
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi2;
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi_jine21;
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select5 + addsql2xx11 + sqlorder_daoqi_jine22;
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 2 keeps zero-amount rows out: buymoney > 0 and <= 50.
				case 2:
					String addsql2xx22;
					addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							// Example: start date only, time 0, amount order 0 gives P and buydate
							// = date, then and buymoney > 0 and buymoney <= 50, then the default
							// order.
							qs88 = sql_tab_select5 + addsql2xx22 + sqlordermm;
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select5 + addsql2xx22 + sqlorder_jine1;
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select5 + addsql2xx22 + sqlorder_jine2;
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi1;
						} else if (jine_order_style == 1) {
							qse = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi_jine11;
						} else if (jine_order_style == 2) {
							qse = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi_jine12;
						}

						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi2;
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi_jine21;
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select5 + addsql2xx22 + sqlorder_daoqi_jine22;
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 3 includes both ends, 50 <= buymoney <= 100, so a row of exactly 50 matches
				// marks 2 and 3 alike.
				case 3:
					String addsql2xx33;
					addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select5 + addsql2xx33 + sqlordermm;
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select5 + addsql2xx33 + sqlorder_jine1;
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select5 + addsql2xx33 + sqlorder_jine2;
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi1;
						} else if (jine_order_style == 1) {
							// Example: end date only, time 1, amount order 1 gives P and daoqidate
							// = date, the 50 to 100 clause, then order by daoqidate asc,buymoney
							// desc.
							qse = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi_jine11;
						} else if (jine_order_style == 2) {
							qse = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi_jine12;
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi2;
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi_jine21;
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select5 + addsql2xx33 + sqlorder_daoqi_jine22;
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 4 has no upper bound, buymoney >= 100, so a row of exactly 100 matches both
				// this and mark 3.
				case 4:
					String addsql4;
					addsql4 = " and buymoney >= 100 ";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select5 + addsql4 + sqlordermm;
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select5 + addsql4 + sqlorder_jine1;
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select5 + addsql4 + sqlorder_jine2;
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select5 + addsql4 + sqlorder_daoqi1;
						} else if (jine_order_style == 1) {
							qse = sql_tab_select5 + addsql4 + sqlorder_daoqi_jine11;
						} else if (jine_order_style == 2) {
							qse = sql_tab_select5 + addsql4 + sqlorder_daoqi_jine12;
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select5 + addsql4 + sqlorder_daoqi2;
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select5 + addsql4 + sqlorder_daoqi_jine21;
						} else if (jine_order_style == 2) {
							// Example: both dates, time 2, amount order 2 gives the date range,
							// and buymoney >= 100, then order by daoqidate desc,buymoney asc.
							qs2 = sql_tab_select5 + addsql4 + sqlorder_daoqi_jine22;
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				}

			}

			// Tab 1 follows the tab 5 pattern with sql1, except that a start date alone also
			// matches buychengjiaodate.
			if (remind_tab_select == 1) {
				// specila is reset for each tab 1 confirm so that a 5 left by an earlier confirm
				// without dates does not carry over.
				specila = 0;

				if (!TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					// The start date is converted twice, by nyrTime for buydate and by nyrTime2
					// for buychengjiaodate; a row matches if either column equals its value.
					String goumaixx = nyrTime(goumai);
					String goumaixx2 = nyrTime2(goumai);

					String sqlriqi;
					// Both mProductStyle arms build the same text, so the product style does not
					// change this filter.
					if (mProductStyle == 1) {

						sqlriqi = " and  ( buydate = '" + goumaixx + "'" + " or buychengjiaodate = '" + goumaixx2 + "')";

					} else {

						sqlriqi = " and  ( buydate = '" + goumaixx + "'" + " or buychengjiaodate = '" + goumaixx2 + "')";
					}
					String sss = sql1.split("order")[0];

					sql_tab_select1 = sss + sqlriqi;
					System.out.println("sql_tab_select1--sdfsdf--8822-:" + sql_tab_select1);

				}

				if (TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					// End date only: daoqidate equals the converted end date, the same text in
					// both arms.
					String daoqixx = nyrTime(daoqi);
					String sqlriqi;
					if (mProductStyle == 1) {
						sqlriqi = " and  daoqidate = '" + daoqixx + "'";

					} else {
						sqlriqi = " and  daoqidate = '" + daoqixx + "'";
					}
					String sss = sql1.split("order")[0];

					sql_tab_select1 = sss + sqlriqi;
				}

				if (!TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					// Both dates: buydate >= start and daoqidate <= end; buychengjiaodate is not
					// tested in this case.
					String goumaixx = nyrTime(goumai);
					String daoqixx = nyrTime(daoqi);
					String sqlriqi;
					if (mProductStyle == 1) {
						sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";

					} else {
						sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";

					}
					String sss = sql1.split("order")[0];

					sql_tab_select1 = sss + sqlriqi;

				}

				// No dates: the cut sql1 alone, and specila becomes 5, which the amount clauses
				// below test.
				if (TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {
					sql_tab_select1 = sql1.split("order")[0];
					System.out.println("sql_tab_select1--sdfsdf--88-:" + sql_tab_select1);
					specila = 5;

				}
				// Amount and order stage as for tab 5, built on sql_tab_select1.
				switch (jine_select_mark) {
				case 0:
					String addsql2xx;
					// Both arms produce the same typed-range clause, so specila and mProductStyle
					// do not affect the result.
					if (specila == 5 && mProductStyle == 1) {
						addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					} else {
						addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					}
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select1 + addsql2xx + sqlordermm;

							System.out.println("qs88-666ssss-:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select1 + addsql2xx + sqlorder_jine1;

							System.out.println("qs88-555-:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select1 + addsql2xx + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}

						// Example with no dates, bounds 0 and 50 from preset 2 and amount order 2:
						// the cut sql1, then and buymoney >= 0 and buymoney <= 50, then order by
						// buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select1 + addsql2xx + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select1 + addsql2xx + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select1 + addsql2xx + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Time 1 on tab 1: daoqidate asc leads, buymoney order only breaks ties.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select1 + addsql2xx + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select1 + addsql2xx + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select1 + addsql2xx + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Time 2 on tab 1: daoqidate desc leads, buymoney order only breaks ties.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				// Mark 1 on tab 1 adds no amount condition, so the nine queries differ only in
				// their order clause.
				case 1:
					String addsql2xx11 = " ";

					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select1 + addsql2xx11 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select1 + addsql2xx11 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select1 + addsql2xx11 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: start date only, both styles 0 gives the cut sql1, the buydate
						// or buychengjiaodate test, a space, then the default order.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Same prefix with daoqidate asc first, optionally followed by the
						// buymoney key.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select1 + addsql2xx11 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 2:
					String addsql2xx22;
					// As with the typed range, both arms are identical here.
					if (specila == 5 && mProductStyle == 1) {
						addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					} else {
						addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					}
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select1 + addsql2xx22 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select1 + addsql2xx22 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select1 + addsql2xx22 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: no dates, time 0, amount order 1 gives the cut sql1, and
						// buymoney > 0 and buymoney <= 50, then order by buymoney desc.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select1 + addsql2xx22 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 3:
					String addsql2xx33;
					// Both arms give the same 50 to 100 clause.
					if (specila == 5 && mProductStyle == 1) {
						addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					} else {
						addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					}
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select1 + addsql2xx33 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select1 + addsql2xx33 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select1 + addsql2xx33 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Example: time 1 with amount order 2 gives the 50 to 100 range ordered by
						// daoqidate asc,buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select1 + addsql2xx33 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 4:
					String addsql4;
					// Both arms give the same open-ended clause from 100 upward.
					if (specila == 5 && mProductStyle == 1) {
						addsql4 = " and buymoney >= 100 ";
					} else {
						addsql4 = " and buymoney >= 100 ";
					}
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select1 + addsql4 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select1 + addsql4 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select1 + addsql4 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: time 0 with amount order 0 gives buymoney >= 100 under the
						// default order.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select1 + addsql4 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select1 + addsql4 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select1 + addsql4 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select1 + addsql4 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select1 + addsql4 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select1 + addsql4 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				}

			}

			// Tab 2 repeats the tab 5 date cases with sql2; a start date alone tests only buydate,
			// unlike tab 1.
			if (remind_tab_select == 2) {

				if (!TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);
					String sqlriqi;

					// Start date only: exact buydate match.
					sqlriqi = " and  buydate = '" + goumaixx + "'";

					String sss = sql2.split("order")[0];

					sql_tab_select2 = sss + sqlriqi;

				}

				if (TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String daoqixx = nyrTime(daoqi);
					String sqlriqi;
					// End date only: exact daoqidate match.
					sqlriqi = " and  daoqidate = '" + daoqixx + "'";

					String sss = sql2.split("order")[0];

					sql_tab_select2 = sss + sqlriqi;
				}

				if (!TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);
					String daoqixx = nyrTime(daoqi);
					String sqlriqi;
					// Both dates: buydate on or after the start and daoqidate on or before the
					// end.
					sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";

					String sss = sql2.split("order")[0];

					sql_tab_select2 = sss + sqlriqi;

				}

				// No dates: the cut sql2 alone.
				if (TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					sql_tab_select2 = sql2.split("order")[0];
					System.out.println("sql_tab_select2-noselect--:" + sql_tab_select2);

				}
				// Amount and order stage built on sql_tab_select2, same mapping as the other tabs.
				switch (jine_select_mark) {
				case 0:
					String addsql2xx;
					// Typed range from the normalised bounds; example bounds 5 and 8 give and
					// buymoney >= 5 and buymoney <= 8.
					addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select2 + addsql2xx + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select2 + addsql2xx + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select2 + addsql2xx + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Time 0: amount order 0 keeps the default order, 1 or 2 sort by buymoney
						// alone.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select2 + addsql2xx + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select2 + addsql2xx + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select2 + addsql2xx + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Time 1: daoqidate asc first, then the buymoney key if chosen.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select2 + addsql2xx + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select2 + addsql2xx + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select2 + addsql2xx + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Time 2: daoqidate desc first, then the buymoney key if chosen.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				// Mark 1: a single space instead of an amount clause.
				case 1:
					String addsql2xx11 = " ";

					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select2 + addsql2xx11 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select2 + addsql2xx11 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select2 + addsql2xx11 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: end date only, both styles 0 gives the cut sql2, and daoqidate
						// = date, a space, then the default order.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select2 + addsql2xx11 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 2: buymoney > 0 and <= 50.
				case 2:
					String addsql2xx22;
					addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select2 + addsql2xx22 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select2 + addsql2xx22 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select2 + addsql2xx22 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: amount order 1 with time 0 gives this range ordered by buymoney
						// desc.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select2 + addsql2xx22 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 3: buymoney from 50 to 100 inclusive.
				case 3:
					String addsql2xx33;
					addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select2 + addsql2xx33 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select2 + addsql2xx33 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select2 + addsql2xx33 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Example: time 1 with amount order 0 gives the 50 to 100 range ordered by
						// daoqidate asc only.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select2 + addsql2xx33 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				// Mark 4: buymoney >= 100 with no upper bound.
				case 4:
					String addsql4;
					addsql4 = " and buymoney >= 100 ";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select2 + addsql4 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select2 + addsql4 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select2 + addsql4 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select2 + addsql4 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select2 + addsql4 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select2 + addsql4 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select2 + addsql4 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select2 + addsql4 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select2 + addsql4 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Example: time 2 with amount order 1 gives order by daoqidate
						// desc,buymoney desc.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				}
			}

			// Tab 3 repeats the same four date cases with sql3.
			if (remind_tab_select == 3) {
				if (!TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);

					String sqlriqi = " and  buydate = '" + goumaixx + "'";
					// Start date only: exact buydate match after the cut prefix.
					String sss = sql3.split("order")[0];

					sql_tab_select3 = sss + sqlriqi;

				}

				if (TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String daoqixx = nyrTime(daoqi);
					// End date only: exact daoqidate match.
					String sqlriqi = " and  daoqidate = '" + daoqixx + "'";
					String sss = sql3.split("order")[0];

					sql_tab_select3 = sss + sqlriqi;
				}

				if (!TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);
					String daoqixx = nyrTime(daoqi);
					// Both dates: buydate on or after the start and daoqidate on or before the
					// end.
					String sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";
					String sss = sql3.split("order")[0];

					sql_tab_select3 = sss + sqlriqi;

				}

				if (TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					// No dates: the cut sql3 alone.
					sql_tab_select3 = sql3.split("order")[0];

				}

				// Amount and order stage built on sql_tab_select3, same mapping as the other tabs.
				switch (jine_select_mark) {
				case 0:
					String addsql2xx;
					// Typed range; example bounds 100 and 200 give and buymoney >= 100 and
					// buymoney <= 200.
					addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select3 + addsql2xx + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select3 + addsql2xx + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select3 + addsql2xx + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Time 0: default order or buymoney alone.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select3 + addsql2xx + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select3 + addsql2xx + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select3 + addsql2xx + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Time 1: daoqidate asc first.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select3 + addsql2xx + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select3 + addsql2xx + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select3 + addsql2xx + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Time 2: daoqidate desc first.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				case 1:
					// Mark 1: no amount condition, only the space separator.
					String addsql2xx11 = " ";

					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select3 + addsql2xx11 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select3 + addsql2xx11 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select3 + addsql2xx11 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: no dates, both styles 0 gives the cut sql3, a space, then the
						// default order.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select3 + addsql2xx11 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 2:
					String addsql2xx22;
					// Mark 2: buymoney > 0 and <= 50.
					addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select3 + addsql2xx22 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select3 + addsql2xx22 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select3 + addsql2xx22 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Example: time 1 with amount order 1 gives this range ordered by
						// daoqidate asc,buymoney desc.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select3 + addsql2xx22 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 3:
					String addsql2xx33;
					// Mark 3: buymoney from 50 to 100 inclusive.
					addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select3 + addsql2xx33 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select3 + addsql2xx33 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select3 + addsql2xx33 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select3 + addsql2xx33 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Example: time 2 with amount order 2 gives order by daoqidate
						// desc,buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 4:
					String addsql4;
					// Mark 4: buymoney >= 100.
					addsql4 = " and buymoney >= 100 ";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select3 + addsql4 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select3 + addsql4 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select3 + addsql4 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: time 0 with amount order 2 gives buymoney >= 100 ordered by
						// buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select3 + addsql4 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select3 + addsql4 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select3 + addsql4 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select3 + addsql4 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select3 + addsql4 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select3 + addsql4 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				}

			}

			// Tab 4 repeats the same four date cases with sql4.
			if (remind_tab_select == 4) {
				if (!TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);

					// Start date only: exact buydate match.
					String sqlriqi = " and  buydate = '" + goumaixx + "'";
					String sss = sql4.split("order")[0];

					sql_tab_select4 = sss + sqlriqi;

				}

				if (TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String daoqixx = nyrTime(daoqi);
					// End date only: exact daoqidate match.
					String sqlriqi = " and  daoqidate = '" + daoqixx + "'";
					String sss = sql4.split("order")[0];

					sql_tab_select4 = sss + sqlriqi;
				}

				if (!TextUtils.isEmpty(goumai) && !TextUtils.isEmpty(daoqi)) {

					String goumaixx = nyrTime(goumai);
					String daoqixx = nyrTime(daoqi);
					// Both dates: buydate on or after the start and daoqidate on or before the
					// end.
					String sqlriqi = " and  buydate >= '" + goumaixx + "' and daoqidate <= '" + daoqixx + "'";
					String sss = sql4.split("order")[0];

					sql_tab_select4 = sss + sqlriqi;

				}

				if (TextUtils.isEmpty(goumai) && TextUtils.isEmpty(daoqi)) {

					// No dates: the cut sql4 alone.
					sql_tab_select4 = sql4.split("order")[0];

				}

				// Amount and order stage built on sql_tab_select4, same mapping as the other tabs.
				switch (jine_select_mark) {
				case 0:
					String addsql2xx;
					// Typed range; example bounds 1E+1 and 2e1 appear here already normalised as
					// 10 and 20.
					addsql2xx = "  and buymoney >= " + strxxx + " and buymoney <= " + stryyy + "";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select4 + addsql2xx + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select4 + addsql2xx + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select4 + addsql2xx + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Time 0: default order or buymoney alone.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select4 + addsql2xx + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select4 + addsql2xx + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select4 + addsql2xx + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Time 1: daoqidate asc first.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select4 + addsql2xx + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select4 + addsql2xx + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select4 + addsql2xx + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Time 2: daoqidate desc first.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				case 1:
					// Mark 1: no amount condition.
					String addsql2xx11 = " ";

					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select4 + addsql2xx11 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select4 + addsql2xx11 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select4 + addsql2xx11 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						// Example: start date only, both styles 0 gives the cut sql4, and buydate
						// = date, a space, then the default order.
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select4 + addsql2xx11 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 2:
					String addsql2xx22;
					// Mark 2: buymoney > 0 and <= 50.
					addsql2xx22 = "  and buymoney > 0 and buymoney <= 50";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select4 + addsql2xx22 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select4 + addsql2xx22 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select4 + addsql2xx22 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						// Example: time 1 with amount order 2 gives this range ordered by
						// daoqidate asc,buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select4 + addsql2xx22 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 3:
					String addsql2xx33;
					// Mark 3: buymoney from 50 to 100 inclusive.
					addsql2xx33 = "  and buymoney >= 50 and buymoney <= 100";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select4 + addsql2xx33 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select4 + addsql2xx33 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select4 + addsql2xx33 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select4 + addsql2xx33 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Example: time 2 with amount order 0 gives the 50 to 100 range ordered by
						// daoqidate desc only.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;

				case 4:
					String addsql4;
					// Mark 4: buymoney >= 100.
					addsql4 = " and buymoney >= 100 ";
					switch (time_order_style) {
					case 0:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs88 = "";
						if (jine_order_style == 0) {
							qs88 = sql_tab_select4 + addsql4 + sqlordermm;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 1) {
							qs88 = sql_tab_select4 + addsql4 + sqlorder_jine1;

							System.out.println("qs88--:" + qs88);
						} else if (jine_order_style == 2) {
							qs88 = sql_tab_select4 + addsql4 + sqlorder_jine2;

							System.out.println("qs88--:" + qs88);
						}
						cursor = ChatProvider.getDB().rawQuery(qs88, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 1:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qse = "";
						if (jine_order_style == 0) {
							qse = sql_tab_select4 + addsql4 + sqlorder_daoqi1;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 1) {
							qse = sql_tab_select4 + addsql4 + sqlorder_daoqi_jine11;

							System.out.println("qse--:" + qse);
						} else if (jine_order_style == 2) {
							qse = sql_tab_select4 + addsql4 + sqlorder_daoqi_jine12;

							System.out.println("qse--:" + qse);
						}
						cursor = ChatProvider.getDB().rawQuery(qse, null);
						mAdapter.notifyDataSetChanged();
						break;
					case 2:
						rl_toumingbg.setVisibility(View.GONE);
						linear_more_select.setVisibility(View.GONE);
						title_click3 = true;
						tv_title_content3.setTextColor(Color.parseColor("#808080"));
						iv_tab3.setBackgroundDrawable(null);
						iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
						String qs2 = "";
						if (jine_order_style == 0) {
							qs2 = sql_tab_select4 + addsql4 + sqlorder_daoqi2;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 1) {
							qs2 = sql_tab_select4 + addsql4 + sqlorder_daoqi_jine21;

							System.out.println("qs2--:" + qs2);
						} else if (jine_order_style == 2) {
							qs2 = sql_tab_select4 + addsql4 + sqlorder_daoqi_jine22;

							System.out.println("qs2--:" + qs2);
						}
						// Example: both dates, time 2, amount order 2 gives the date range, and
						// buymoney >= 100, then order by daoqidate desc,buymoney asc.
						cursor = ChatProvider.getDB().rawQuery(qs2, null);
						mAdapter.notifyDataSetChanged();
						break;
					}
					break;
				}
			}

			// Confirm ends here for every tab. A path that built a query has already closed the
			// panel; a rejected bound returned earlier and left it open for correction.
			break;

		}
	}
	/*
	 * Builds the filter UI of a screen that lists products by due-date reminder. The UI is a row of
	 * three tab titles, two drop-down popup windows and a translucent backdrop (rl_toumingbg). Picking
	 * an entry in a popup writes a code into remind_tab_select or mProductStyle, relabels that tab's
	 * title and sets it back to grey. It then dismisses the popup and calls onResume() directly, so
	 * whatever that method reads sees the new code. The popup fields and the title_click flags are
	 * shared by every handler, and clickTab3 closes both popups before toggling its own inline panel.
	 */

	/*
	 * Each flag is true while its tab's panel is closed, so the next tap on that tab opens it;
	 * every handler below sets its tab's flag back to true when its popup closes.
	 */
	// (the fields title_click1, title_click2, title_click3: declared once above)

	// 2 今日到期，3 明日到期，4 后日到期，5 已提醒
	/*
	 * Product-type code written by the type popup: 1, 2 and 3 for the first three rows, then 9, 7
	 * and 8 for the fourth, fifth and sixth rows, so the code is not the row position.
	 */
	// (the field mProductStyle: declared once above)

	/*
	 * clickTab3 calls getCount() on this when it closes the third panel, so it must be assigned by
	 * then or that branch throws.
	 */
	// (the field cursor: declared once above)

	/*
	 * Each holds the popup most recently built, or null once it has been dismissed; every close
	 * path checks for null first and then nulls the field, so closing twice does nothing.
	 */
	// (the fields allRemindPop, allStylePop: declared once above)


	/**
	 * Toggles the third tab's inline panel (linear_more_select) over the translucent backdrop;
	 * unlike tabs 1 and 2, it uses no PopupWindow.
	 */
	private void clickTab3() {
		// Both drop-downs are dismissed first so that at most one filter panel is ever visible at
		// a time.
		if (allRemindPop != null) {
			allRemindPop.dismiss();
			allRemindPop = null;
		}
		if (allStylePop != null) {
			allStylePop.dismiss();
			allStylePop = null;
		}
		// Opening: the empty-list notice is hidden so it does not show through the panel. Tab 3
		// gets the highlight colour and the up arrow, and tabs 1 and 2 are forced back to grey and
		// the down arrow with their flags set to true.
		if (title_click3) {
			rl_nodatabg.setVisibility(View.GONE);
			rl_toumingbg.setVisibility(View.VISIBLE);
			linear_more_select.setVisibility(View.VISIBLE);
			
			title_click3 = false;
			title_click1 = true;
			title_click2 = true;
			tv_title_content3.setTextColor(Color.parseColor("#0E67B5"));
			iv_tab3.setBackgroundDrawable(null);
			iv_tab3.setBackgroundResource(R.drawable.remind_select_up);
			tv_title_content1.setTextColor(Color.parseColor("#808080"));
			iv_tab1.setBackgroundDrawable(null);
			iv_tab1.setBackgroundResource(R.drawable.remind_select_down);
			tv_title_content2.setTextColor(Color.parseColor("#808080"));
			iv_tab2.setBackgroundDrawable(null);
			iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
		} else {
			// Closing: the empty-list notice comes back only when the cursor has no rows; for
			// example, getCount() of 0 shows it and 12 keeps it hidden.
			if(cursor.getCount()<=0){
				rl_nodatabg.setVisibility(View.VISIBLE);
			} else {
				rl_nodatabg.setVisibility(View.GONE);
			}
			rl_toumingbg.setVisibility(View.GONE);
			linear_more_select.setVisibility(View.GONE);
			title_click3 = true;
			tv_title_content3.setTextColor(Color.parseColor("#808080"));
			iv_tab3.setBackgroundDrawable(null);
			iv_tab3.setBackgroundResource(R.drawable.remind_select_down);
		}

	}

	// 全部提醒
	private PopupWindow makeAllRemindWindow(int remind_tab) {

		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated with no parent, so its root layout parameters are ignored and the
		// size comes from the PopupWindow below: full width and content height.
		View contentView = inflater.inflate(R.layout.quanbutixing_style, null);

		// The window is stored in the field as well as returned, so the row handlers can dismiss
		// it; this method does not display it.
		allRemindPop = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView allremind_style1, allremind_style2, allremind_style3, allremind_style4, allremind_style5;
		allremind_style1 = (ImageView) contentView
				.findViewById(R.id.allremind_style1);
		allremind_style2 = (ImageView) contentView
				.findViewById(R.id.allremind_style2);
		allremind_style3 = (ImageView) contentView
				.findViewById(R.id.allremind_style3);
		allremind_style4 = (ImageView) contentView
				.findViewById(R.id.allremind_style4);
		allremind_style5 = (ImageView) contentView
				.findViewById(R.id.allremind_style5);
		// All five markers are cleared and only the one matching remind_tab gets the check
		// drawable; for example, remind_tab 3 marks allremind_style3. A value outside 1 to 5
		// reaches default and leaves every marker cleared.
		switch (remind_tab) {
		case 1:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style1.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);
			break;

		case 2:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);

			allremind_style2.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style5.setBackgroundDrawable(null);
			break;
		case 3:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);

			allremind_style3.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style5.setBackgroundDrawable(null);
			break;
		case 4:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);

			allremind_style4.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style5.setBackgroundDrawable(null);
			break;
		case 5:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);

			allremind_style5.setBackgroundResource(R.drawable.remind_current_gou);
			break;
		default:
			break;
		}
		// The first row only calls clickSetAllRemind() and performs none of the backdrop, popup or
		// title reset steps that the other rows perform.
		contentView.findViewById(R.id.rl11).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickSetAllRemind();
					}
				});
		// The other four rows follow one pattern: hide the backdrop, dismiss and null the popup,
		// return tab 1 to grey with the chosen label, store the code, then call onResume().
		contentView.findViewById(R.id.rl55).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allRemindPop != null) {
							allRemindPop.dismiss();
							allRemindPop = null;
						}
						title_click1 = true;
						tv_title_content1.setTextColor(Color
								.parseColor("#808080"));
						tv_title_content1.setText("已提醒");
						iv_tab1.setBackgroundDrawable(null);
						iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

						remind_tab_select = 5;
						// The new code is already in remind_tab_select, so this call sees the
						// choice that was just made.
						onResume();
					}
				});
		// Rows rl22, rl33 and rl44 store codes 2, 3 and 4, and rl55 above stores 5, which match
		// the marker positions used by the switch.
		contentView.findViewById(R.id.rl22).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allRemindPop != null) {
							allRemindPop.dismiss();
							allRemindPop = null;
						}
						title_click1 = true;
						tv_title_content1.setTextColor(Color
								.parseColor("#808080"));
						tv_title_content1.setText("今日到期");
						iv_tab1.setBackgroundDrawable(null);
						iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

						remind_tab_select = 2;
						onResume();
					}
				});
		contentView.findViewById(R.id.rl33).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allRemindPop != null) {
							allRemindPop.dismiss();
							allRemindPop = null;
						}
						title_click1 = true;
						tv_title_content1.setTextColor(Color
								.parseColor("#808080"));
						tv_title_content1.setText("明日到期");
						iv_tab1.setBackgroundDrawable(null);
						iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

						remind_tab_select = 3;
						onResume();
					}
				});
		contentView.findViewById(R.id.rl44).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allRemindPop != null) {
							allRemindPop.dismiss();
							allRemindPop = null;
						}
						title_click1 = true;
						tv_title_content1.setTextColor(Color
								.parseColor("#808080"));
						tv_title_content1.setText("后日到期");
						iv_tab1.setBackgroundDrawable(null);
						iv_tab1.setBackgroundResource(R.drawable.remind_select_down);

						remind_tab_select = 4;
						onResume();
					}
				});
		// Once any handler has dismissed this window, the field is null again, so the next time it
		// is opened a fresh window must be built with this method.
		return allRemindPop;

	}

	// 全部类型
	private PopupWindow makeAllStyleWindow(int proStyle) {

		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// Built the same way as the remind window: inflated without a parent, sized full width by
		// content height, and kept in allStylePop so its handlers can dismiss it.
		View contentView = inflater.inflate(R.layout.tixing_style_popwindow,
				null);

		allStylePop = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// allremind_style6 is looked up before 4 and 5; the lookup order has no effect on the
		// result.
		ImageView allremind_style1, allremind_style2, allremind_style3, allremind_style4, allremind_style5, allremind_style6;
		allremind_style1 = (ImageView) contentView
				.findViewById(R.id.allremind_style1aa);
		allremind_style2 = (ImageView) contentView
				.findViewById(R.id.allremind_style2aa);
		allremind_style3 = (ImageView) contentView
				.findViewById(R.id.allremind_style3aa);
		allremind_style6 = (ImageView) contentView
				.findViewById(R.id.allremind_style6aa);
		allremind_style4 = (ImageView) contentView
				.findViewById(R.id.allremind_style4aa);
		allremind_style5 = (ImageView) contentView
				.findViewById(R.id.allremind_style5aa);
		// After the other markers are cleared, the row whose code equals proStyle gets the check
		// drawable; 2 marks allremind_style2, and codes 9, 7 and 8 mark allremind_style6, 4 and
		// 5, the markers of rows 4, 5 and 6. Values outside 1 to 9 leave all six cleared.
		switch (proStyle == 9 ? 6 : proStyle == 7 ? 4 : proStyle == 8 ? 5 : proStyle) {
		case 1:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style1.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style6.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);
			break;

		case 2:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);

			allremind_style2.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style6.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);
			break;
		case 3:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);

			allremind_style3.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style6.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);
			break;
		case 4:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);

			allremind_style4.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style5.setBackgroundDrawable(null);
			allremind_style6.setBackgroundDrawable(null);
			break;
		case 5:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);

			allremind_style5.setBackgroundResource(R.drawable.remind_current_gou);
			allremind_style6.setBackgroundDrawable(null);
			break;
		case 6:
			allremind_style1.setBackgroundDrawable(null);
			allremind_style2.setBackgroundDrawable(null);
			allremind_style3.setBackgroundDrawable(null);
			allremind_style4.setBackgroundDrawable(null);
			allremind_style5.setBackgroundDrawable(null);
			allremind_style6.setBackgroundDrawable(null);

			allremind_style6.setBackgroundResource(R.drawable.remind_current_gou);
			break;
		default:
			break;
		}
		// Each type row hides the backdrop, dismisses and nulls allStylePop, and returns tab 2 to
		// grey with the down arrow and its label. It then writes its type code and calls
		// onResume().
		contentView.findViewById(R.id.rl111).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("全部类型");
						mProductStyle = 1;
						onResume();
					}
				});
		contentView.findViewById(R.id.rl222).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("理财产品");
						mProductStyle = 2;
						onResume();
					}
				});
		contentView.findViewById(R.id.rl333).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("存款");
						mProductStyle = 3;
						onResume();
					}
				});
		// This fourth row writes 9 rather than 4, so mProductStyle carries a type code and not a
		// row index.
		contentView.findViewById(R.id.rl444).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("开放式基金");
						mProductStyle = 9;
						onResume();
					}
				});
		// The fifth and sixth rows repeat the same steps and write 7 and 8 respectively.
		contentView.findViewById(R.id.rl555).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("保险");
						mProductStyle = 7;
						onResume();
					}
				});
		contentView.findViewById(R.id.rl666).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						rl_toumingbg.setVisibility(View.GONE);
						if (allStylePop != null) {
							allStylePop.dismiss();
							allStylePop = null;
						}
						title_click2 = true;
						tv_title_content2.setTextColor(Color
								.parseColor("#808080"));
						iv_tab2.setBackgroundDrawable(null);
						iv_tab2.setBackgroundResource(R.drawable.remind_select_down);
						tv_title_content2.setText("信托");
						mProductStyle = 8;
						onResume();
					}
				});
		// The window is returned with all six listeners attached; a handler that dismisses it also
		// nulls allStylePop, so this method must run again before the type list can be shown.
		return allStylePop;

	}
	/*
	 * Shows a list of product reminders read from a database cursor, and offers a wheel-based date
	 * picker popup. AppAdapter turns each cursor row into a list item. The status text comes from the
	 * reminder date compared with today, tomorrow and the day after, or from profit bands for product
	 * type 7. Tapping a row's star writes a new starcount, requeries every reminder for managerid into
	 * the shared cursor field and redraws the list. The popup's OK button writes the chosen date as
	 * yyyyMMdd into the start or end time view, as selected by shaixuan_style. getView reads mCalen,
	 * so it must be set before rows are drawn.
	 */

	/*
	 * Backs AppAdapter; getCount treats null as an empty list, and the star click replaces it with
	 * a fresh query.
	 */
	// (the field cursor: declared once above)

	/*
	 * Labels keyed by the row's productStyle; a missing key makes getView render "null:" as the
	 * prefix.
	 */
	// (the field map: declared once above)

	/*
	 * Supplies the year, month and day the picker wheels start on.
	 */
	// (the field mCalendar: declared once above)

	/*
	 * Wheel index 0 of the year wheel is START_YEAR, so index and year differ by this offset
	 * everywhere.
	 */
	// (the fields START_YEAR, END_YEAR: declared once above)


	/**
	 * Builds a fresh popup with three wheels; the year and month listeners rebuild the day wheel
	 * so its range matches the chosen month and year.
	 */
	private PopupWindow makePopup(Context context){
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View contentView = layoutinflater.inflate(R.layout.o2o_mysroce_date_item, null);
		// Measuring with unspecified specs fills getMeasuredHeight, which sizes the popup below.
		contentView.measure(0, 0);    
		int year, month, day;

		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);

		// Stored as strings because every lookup converts a 1-based month with String.valueOf.
		String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
		String[] months_little = {"4", "6", "9", "11"};
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		final PopupWindow pop = new PopupWindow(contentView,
				GlobalParams.windowWidth, contentView.getMeasuredHeight());
		// Re-sizes the day wheel when the year moves; only February depends on the year, e.g. 2000
		// is divisible by 400 and gets 29 days, while 2100 is divisible by 100 but not 400 and
		// gets 28.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// Wheel items are 0-based, so adding 1 gives the calendar month number.
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 31);
				} else if(list_little.contains(String.valueOf(wv_month.getCurrentItem()+1))){
					setNumberAdapter(wv_day, 30);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						setNumberAdapter(wv_day, 29);
					} else {
						setNumberAdapter(wv_day, 28);
					}
				}
			}
		};

		// Re-sizes the day wheel when the month moves, reading the current year wheel for the
		// February case.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 30);
				} else {
					if (((wv_year.getCurrentItem()+START_YEAR) % 4 == 0 && (wv_year.getCurrentItem()+START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem()+START_YEAR) % 400 == 0) {
						setNumberAdapter(wv_day, 29);
					} else {
						setNumberAdapter(wv_day, 28);
					}
				}
			}
		};
		contentView.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// shaixuan_style 1 fills the start time view and 2 fills the end time view; any other
		// value only closes the popup.
		contentView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 switch (shaixuan_style) {
				case 1:
					tv_start_time.setText(getTime());
					break;
			    case 2:
			    	tv_end_time.setText(getTime());
			    	break;
				}
				 pop.dismiss();
			}
		});

		wv_year = (WheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,START_YEAR, END_YEAR);
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(true);// 是否可循环滑动
		// Converts the year to a wheel index, e.g. 2024 minus 1990 gives index 34.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		numericWheelAdapter1.setTextSize(textSize);
		wv_month = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,1, 12);
		wv_month.setViewAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		// Calendar.MONTH is already 0-based, matching the wheel's index for months 1 to 12.
		wv_month.setCurrentItem(month);
		numericWheelAdapter2.setTextSize(textSize);
		wv_day = (WheelView) contentView.findViewById(R.id.day);
		wv_day.setCyclic(true);
		NumericWheelAdapter numericWheelAdapter3 = null;
		// Sets the initial day range with the same 31/30/leap rules as the listeners, for the
		// starting month.
		if (list_big.contains(String.valueOf(month + 1))) {
			numericWheelAdapter3 = new NumericWheelAdapter(this,1, 31);
			wv_day.setViewAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			numericWheelAdapter3 = new NumericWheelAdapter(this,1, 30);
			wv_day.setViewAdapter(numericWheelAdapter3);

		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				numericWheelAdapter3 = new NumericWheelAdapter(this,1, 29);
				wv_day.setViewAdapter(numericWheelAdapter3);
			} else {
				numericWheelAdapter3 = new NumericWheelAdapter(this,
						1, 28);
				wv_day.setViewAdapter(numericWheelAdapter3);
			}
		}
		numericWheelAdapter3.setTextSize(textSize);
		// Days are 1-based but wheel items are 0-based, hence the minus one.
		wv_day.setCurrentItem(day - 1);

		// Listeners are attached after the initial items are set, so the setup itself does not
		// trigger them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);
		pop.setTouchable(true);
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		return pop;
	}

	/**
	 * Reads the three wheels and joins them unseparated; the "00" pattern pads month and day, so
	 * month index 2 and day index 4 become "03" and "05" after the year.
	 */
	private String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		String time ;
		DecimalFormat d=new DecimalFormat("00");
		StringBuffer sb = new StringBuffer();
		sb.append(year).append(d.format(month))
		.append(d.format(day));
		time = sb.toString();
		return time;
	}

	/**
	 * Replaces the day wheel's adapter with days 1 to i at the shared text size; a day past i
	 * becomes day i.
	 */
	protected void setNumberAdapter(WheelView wv_day, int i) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,1, i);
		numericWheelAdapter.setTextSize(textSize);
		wv_day.setViewAdapter(numericWheelAdapter);
		if (wv_day.getCurrentItem() >= i) {
			wv_day.setCurrentItem(i - 1);
		}
	}

	/**
	 * Converts density-independent pixels to pixels using the current display metrics.
	 */
	private int dp2px(final int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}
	/*
	 * 1 marks the "all reminders" tab; both the star click and clickSetAllRemind reset it to 1.
	 */
	// (the field remind_tab_select: declared once above)

	/*
	 * Produces the yyyy-MM-dd form that getView compares against remind_time_format.
	 */
	// (the field format: declared once above)


	/**
	 * Formats now and parses it back to drop the time of day, then adds one day. DAY_OF_YEAR rolls
	 * over month and year ends. Any exception is printed and the initial empty result is returned.
	 */
	private String returnTomorrowDate() {
		String nextDate_1 = "";
		try {
			//// 获取当前系统时间
			Date date = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = sf.format(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sf.parse(nowDate));
			cal.add(Calendar.DAY_OF_YEAR, 1); // 日期加1,设置为后一天
			nextDate_1 = sf.format(cal.getTime());
			System.out.println(nextDate_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextDate_1;
	}

	/**
	 * Same as returnTomorrowDate but adds two days.
	 */
	private String returnAfterTomorrowDate() {
		String nextDate_1 = "";
		try {
			//// 获取当前系统时间
			Date date = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = sf.format(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sf.parse(nowDate));
			cal.add(Calendar.DAY_OF_YEAR, 2); // 日期加2,设置为后天
			nextDate_1 = sf.format(cal.getTime());
			System.out.println(nextDate_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextDate_1;
	}
	
	/**
	 * Expects at least eight characters in yyyyMMdd form, as getTime produces, and inserts the
	 * year, month and day characters. Shorter input throws StringIndexOutOfBoundsException.
	 */
	private String nyrTime(String str){
		String s1 = str.substring(0, 4);
		String s2 = str.substring(4, 6);
		String s3 = str.substring(6, 8);
		String result = new StringBuilder(s1).append("年").append(s2).append("月").append(s3).append("日").toString();
		return result;
	}
	/**
	 * Same slicing as nyrTime, rejoined with hyphens into yyyy-MM-dd.
	 */
	private String nyrTime2(String str){
		String s1 = str.substring(0, 4);
		String s2 = str.substring(4, 6);
		String s3 = str.substring(6, 8);
		String result = new StringBuilder(s1).append("-").append(s2).append("-").append(s3).toString();
		return result;
	}
	/**
	 * Drops a trailing day mark and left-pads a month or day number to two digits.
	 */
	private String pad2(String s){
		s = s.replace("日", "").trim();
		return s.length() < 2 ? "0" + s : s;
	}
	/*
	 * Selects which time view the picker's OK button fills: 1 for start, 2 for end.
	 */
	// (the field shaixuan_style: declared once above)

	

	
	/**
	 * Binds one list row per cursor position; every field is read from the shared cursor by column
	 * name.
	 */
	private class AppAdapter extends BaseAdapter {
		/**
		 * The cursor last drawn; closed once the cursor field holds a newer one.
		 */
		private Cursor drawn;
		@Override
		public void notifyDataSetChanged() {
			if (drawn != null && drawn != cursor) {
				drawn.close();
			}
			drawn = cursor;
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return cursor != null ? cursor.getCount() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than row data, so callers must read the cursor to
			// get values.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The ViewHolder constructor stores itself as the view's tag, so the getTag call below
			// works for new and recycled views alike.
			if(null == convertView){
				convertView = View.inflate(
						getApplicationContext(), R.layout.new_remind_mainitem, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			
			// Every column read below depends on this move, because the cursor is shared by all
			// rows.
			cursor.moveToPosition(position);
			final int styke = cursor.getInt(cursor.getColumnIndex("productStyle"));
			holder.tv_chanping_style.setText(map.get(styke) + ":");
			
			String issettingremind = cursor.getString(cursor.getColumnIndex("issettingremind")); //是否设置提醒
			// Due details appear only when issettingremind is "1" or "5". For types other than 7,
			// isdaoqi 1 swaps them for the expired label.
			if("1".equals(issettingremind) || "5".equals(issettingremind)){
				holder.ll_daoqicontent.setVisibility(View.VISIBLE);
				int isdaoqi = cursor.getInt(cursor.getColumnIndex("isdaoqi"));   // 是否到期
				if(styke!=7){
					if (isdaoqi == 1) {
						holder.ll_daoqicontent.setVisibility(View.GONE);
						holder.tv_guoqi.setVisibility(View.VISIBLE);
					}else{
						holder.ll_daoqicontent.setVisibility(View.VISIBLE);
						holder.tv_guoqi.setVisibility(View.GONE);
					}
				}
			}else{
				holder.ll_daoqicontent.setVisibility(View.GONE);
			}
			// Type 7 never shows the expired label, whatever the branch above did.
			if(styke == 7){
				holder.tv_guoqi.setVisibility(View.GONE);
			}
			final int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String iszhuanshu = cursor.getString(cursor.getColumnIndex("iszhuanshu"));
			if("1".equals(iszhuanshu)){
				holder.iv_iszhuanshu.setVisibility(View.VISIBLE);
			}else{
				holder.iv_iszhuanshu.setVisibility(View.GONE);
			}
			
			// The star shows as set for any positive count. A tap writes 0 when the count is
			// exactly 5, otherwise 5, so other counts are always promoted to 5.
			final int starcount = cursor.getInt(cursor.getColumnIndex("starcount"));
			if(starcount>0){
				holder.iv_remindstar.setBackgroundResource(R.drawable.remind_star_y);
			}else{
				holder.iv_remindstar.setBackgroundResource(R.drawable.remind_star_x);
			}
			holder.iv_remindstar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both branches reset the tab, title and search box before writing. They then
					// requery all reminders for managerid, redraw and hide the keyboard, so the
					// list never stays filtered after a star change.
					if(starcount == 5){
						remind_tab_select = 1;
						tv_title_content1.setText("全部提醒");
						et_search.setText("");
						ChatDBModel.updateRemind_starcount(ChatProvider.getDB(), 0, _id,managerid); // 取消关注
						cursor = ChatDBModel.queryCursorAll(ChatProvider.getDB(),String.valueOf(managerid));
						AppAdapter.this.notifyDataSetChanged();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
					}else{
						remind_tab_select = 1;
						tv_title_content1.setText("全部提醒");
						et_search.setText("");
						ChatDBModel.updateRemind_starcount(ChatProvider.getDB(), 5, _id,managerid); // 加关注
						cursor = ChatDBModel.queryCursorAll(ChatProvider.getDB(),String.valueOf(managerid));
						AppAdapter.this.notifyDataSetChanged();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
					}
				}
			});
			
			String customerName = cursor.getString(cursor.getColumnIndex("customerName"));// 客户名称
			holder.tv_cus_name.setText(customerName);
			
			String productName = cursor.getString(cursor.getColumnIndex("productName"));// 产品名称
			holder.tv_remind_content.setText(productName);
			
			String buymoney = cursor.getString(cursor.getColumnIndex("buymoney"));
			holder.tv_remind_jine.setText("购买金额: "+buymoney+"(万元)");
			
			String daoqi_remind_time = cursor.getString(cursor.getColumnIndex("daoqi_remind_time"));// 到期提醒时间
			// Compares the yyyy-MM-dd reminder date with today, tomorrow and the day after to show
			// a relative word; any other date is shown as stored.
			if(!TextUtils.isEmpty(daoqi_remind_time)){
				String daoqi = cursor.getString(cursor.getColumnIndex("remind_time_format"));// 提醒日期
				String current_yue_ri = format.format(mCalen.getTime());
				String tomorrow = returnTomorrowDate();
				String houtian = returnAfterTomorrowDate();
				if(current_yue_ri.equals(daoqi)){
					holder.tv_rem_status.setText("今天");
				}else if(tomorrow.equals(daoqi)){
					holder.tv_rem_status.setText("明天");
				}else if(houtian.equals(daoqi)){
					holder.tv_rem_status.setText("后天");
				}else{
					holder.tv_rem_status.setText(daoqi);
				}
				
			}else{
				holder.tv_rem_status.setText("");
			}
			
			// For type 7 this branch overrides the status text set above.
			if(styke == 7){
				int isdaoqi = cursor.getInt(cursor.getColumnIndex("isdaoqi"));  // 是否到期
				// isdaoqi 5 means the reminder already fired. The profit text up to '%' is parsed
				// and bucketed, e.g. "12.5%" gives 12.5 and falls in the 10 to 15 band. Below 5 no
				// text is set, and text without '%' makes substring throw.
				if(isdaoqi == 5){  // 已提醒
					holder.iv_naozhong.setVisibility(View.GONE);
					holder.iv_remind_arrow.setVisibility(View.GONE);
					String profitx = cursor.getString(cursor.getColumnIndex("profit"));
					int indexOf = profitx.indexOf("%");
					double  profit = Double.parseDouble(profitx.substring(0,indexOf));
					if(profit>=5&&profit<10){
						holder.tv_rem_status.setText("5%收益 已提醒");
					}else if(profit>=10&&profit<15){
						holder.tv_rem_status.setText("10%收益 已提醒");
					}else if(profit>=15&&profit<20){
						holder.tv_rem_status.setText("15%收益 已提醒");
					}else if(profit>=20&&profit<30){
						holder.tv_rem_status.setText("20%收益 已提醒");
					}else if(profit>=30&&profit<50){
						holder.tv_rem_status.setText("30%收益 已提醒");
					}else if(profit>=50&&profit<80){
						holder.tv_rem_status.setText("50%收益 已提醒");
					}else if(profit>=80&&profit<100){
						holder.tv_rem_status.setText("80%收益 已提醒");
					}else if(profit>=100){
						holder.tv_rem_status.setText("100%收益 已提醒");
					}
				}else{
					holder.iv_naozhong.setVisibility(View.VISIBLE);
					holder.iv_remind_arrow.setVisibility(View.VISIBLE);
					// Shows the part after the first space, such as the time in a "date time"
					// value. A null value or one with no space throws, which is caught and leaves
					// the status blank.
					String shouyitime = cursor.getString(cursor.getColumnIndex("shouyi_remindtime"));
					try {
						String[] split = shouyitime.split(" ");
						holder.tv_rem_status.setText(split[1]);
					} catch (Exception e) {
						e.printStackTrace();
						holder.tv_rem_status.setText("");
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Caches the row's child views once per inflated view, so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView tv_cus_name,tv_rem_status,tv_remind_content,tv_remind_jine,tv_guoqi,tv_chanping_style;
			ImageView iv_naozhong,iv_remind_arrow,iv_remindstar,iv_iszhuanshu;
			LinearLayout ll_daoqicontent;
			
			public ViewHolder(View view){
				iv_remindstar = (ImageView) view.findViewById(R.id.iv_remindstar);
				iv_iszhuanshu = (ImageView) view.findViewById(R.id.iv_iszhuanshu);
				tv_cus_name = (TextView) view.findViewById(R.id.tv_cus_name);
				tv_rem_status = (TextView) view.findViewById(R.id.tv_rem_status);
				tv_remind_content = (TextView) view.findViewById(R.id.tv_remind_content);
				tv_remind_jine = (TextView) view.findViewById(R.id.tv_remind_jine);
				ll_daoqicontent = (LinearLayout) view.findViewById(R.id.ll_daoqicontent);
				tv_guoqi = (TextView) view.findViewById(R.id.tv_guoqi);
				tv_chanping_style = (TextView) view.findViewById(R.id.tv_chanping_style);
				iv_naozhong = (ImageView) view.findViewById(R.id.iv_naozhong);
				iv_remind_arrow = (ImageView) view.findViewById(R.id.iv_remind_arrow);
				view.setTag(this);
			}
		}
	}
	/**
	 * Returns the screen to the all-reminders tab. It hides the overlay, dismisses and drops the
	 * popup reference, and restores the title and arrow. It then calls onResume directly so that
	 * its refresh work runs again.
	 */
	private void clickSetAllRemind() {
		 rl_toumingbg.setVisibility(View.GONE);
		 if(allRemindPop!=null){
			 allRemindPop.dismiss();
			 allRemindPop = null;
		 }
		 title_click1 = true;
		 tv_title_content1.setTextColor(Color.parseColor("#808080"));
		 tv_title_content1.setText("全部提醒");
		 iv_tab1.setBackgroundDrawable(null);
		 iv_tab1.setBackgroundResource(R.drawable.remind_select_down);
		 remind_tab_select = 1;
		 onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard tied to the search box whenever the activity leaves the foreground.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
	}
}
