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
	  * Same year-month-day field order as the remind_time_format strings built in onCreate, though
	  * those are not zero-padded.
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
									  // The result is "2021-3-15". A one-character day after 月
									  // makes substring throw, and the outer catch then stops all
									  // remaining inserts.
									  String[] time1 = ssss.getAlertTimeStr().split(" ");
										String year = time1[0].split("年")[0];
										String time2 = time1[0].split("年")[1];
										String yue = time2.split("月")[0];
										String ri = time2.split("月")[1].substring(0, 2);

									  String daoqi =year+"-"+yue+"-"+ri;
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
					                  cas.set(Integer.parseInt(year),  Integer.parseInt(yue)-1, Integer.parseInt(ri));
					                  cas.set(Calendar.HOUR_OF_DAY, Integer.parseInt(xiaoshi));
					                  cas.set(Calendar.MINUTE,Integer.parseInt(fen));
					                  remind.setRemind_timestamp(cas.getTime().getTime());
					                  
					              } catch (Exception e) {
					                  e.printStackTrace();
					                  remind.setRemind_timestamp(0);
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



}
