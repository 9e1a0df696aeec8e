/*
 * Shows the manager's reminders from the local remindtable in a swipeable list, filtered by a tab
 * index and a product-style index held in fields. On every resume the two indexes are turned into
 * a SQL string and run through ChatProvider's database. The resulting cursor is stored in a field
 * that the adapter and both list listeners read by position. Swiping a row and choosing the first
 * menu item deletes the reminder on the server first, then removes the local row and rebuilds the
 * same query, so the list stays on the current tab and filter. Tapping a row or the empty-state
 * image opens NewRemindActivity.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.newremind.TimeRemind;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Query state lives in fields rather than locals because the swipe-menu and click callbacks run
 * later and must see the current cursor, tab, filter and calendar.
 */
public class ProductOverDueRemindActivity extends DCMyBaseActivity {
	
	/**提醒管理的tab页选择，默认为显示不是明天  后天的*/
	int remind_tab_select = 1;
	
	/**提醒  的 产品 菜单 选择 ，默认 为全部*/
	int mProductStyle = 1;
	
	/**
	 * Produces the yyyy-MM-dd text compared against remind_time_format. It is used only in
	 * onResume and inside a runOnUiThread block, so it is only touched on the UI thread.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Reset to 0 at the start of every onResume.
	 */
	int specila = 0;
	
	/**
	 * Appended as a number into every query's where clause, so its value at query time decides
	 * which manager's reminders appear.
	 */
	int managerid = 0;
	
	/**
	 * Replaced by each query. The adapter refresh, the menu listener and the item listener all
	 * read rows from whichever cursor was assigned last, using list positions as cursor positions.
	 */
	public Cursor cursor;
	
    private SwipeMenuListView mListView;
    
    private AppAdapter mAdapter;
    
    EditText et_search;
    
    /**
     * Captured once per resume. The delete refresh formats this same instance, so "today" stays
     * the date of the last resume even if the delete happens later.
     */
    Calendar  mCalen ;
    
    RelativeLayout rl_nodatabg;
    
    ImageView iv_nodata;
    
    
	
	/**第一个tab（全部）的查询sql*/
	String sql1 ;
	
	/**第二个tab（今天）的查询sql*/
	String sql2 ;
	
	/**第三个tab（明天）的查询sql*/
	String sql3;
	
	/**第四个tab（后天）的查询sql*/
	String sql4;
	
	/**第五个tab（已提醒）的查询sql*/
	String sql5;
	
	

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
    
}
