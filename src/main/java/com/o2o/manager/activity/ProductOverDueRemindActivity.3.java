/*
 * Wires text listeners for a reminder list screen. A non-empty search resets the reminder and type
 * tab labels to their "all" values, then runs a like-query on the shared cursor for the current
 * managerid. If rows come back it refreshes the swipe list's adapter; otherwise it shows a toast
 * and calls clickSetAllRemind. In both cases it closes the more-filter panel if it is open.
 * Emptying any of the three inputs hides the soft keyboard, and typing in et_shaixuan2 resets the
 * amount choice to all.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.CommonUtil;

public class ProductOverDueRemindActivity extends DCMyBaseActivity{
	//搜索
	EditText et_search; 
	
	/**
	 * Only et_shaixuan2 changes state on non-empty input; et_shaixuan1 merely hides the keyboard
	 * once cleared.
	 */
	EditText et_shaixuan1,et_shaixuan2;
	
	//判断用户点击了哪个tab
	boolean title_click3=true;
	//提醒tab的选择状态，1=全部提醒
	int remind_tab_select=1;
	//判断用户看到的列表状态
	int mProductStyle=1;
	//金额筛选默认为1（全部）
	int jine_select_mark=1;
	
	
	//title筛选点击时变的箭头
    ImageView  iv_tab3;
    //更多筛选框
    LinearLayout  linear_more_select;
    /**
     * The search listener rewrites labels 1 and 2 and recolours label 3 to grey when it closes the
     * panel.
     */
    TextView tv_title_content1,tv_title_content2,tv_title_content3;
    //点击标题后出现的半透明背景
    RelativeLayout rl_toumingbg;
    //搜素内容为空时显示图片
    RelativeLayout rl_nodatabg;
 	//老板id
 	int managerid=0;
 	
 	//下拉列表按钮图片
     ImageView  iv_jine_select1,iv_jine_select2,iv_jine_select3,iv_jine_select4;

 	
 	/*在快速查询搜索条件中输入内容*/
 	public Cursor cursor;
 		
 	private SwipeMenuListView mListView;
 	private AppAdapter mAdapter;
 	
 	/**
 	 * Nulling the field after dismissing makes a second call a no-op rather than a repeat dismiss.
 	 */
 	private void dismissPop(){
		if(popupWindow != null){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
 	
 	private PopupWindow popupWindow;
 	
 	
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

}
