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
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.math.BigDecimal;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.CommonUtil;

/**
 * Clicks handled here arrive through the onClick override, which switches on the view id. The
 * other members are view references and plain fields that carry filter choices from one click to
 * the next.
 */
public class ProductOverDueRemindActivity extends DCMyBaseActivity {
	/**
	 * Dropdown opened by the first tab header. At most one instance is kept: opening it again or
	 * clicking the second header first dismisses the old one and sets this field back to null.
	 */
	private PopupWindow allRemindPop;
	/**
	 * Dropdown opened by the second tab header, built from mProductStyle. The first header's
	 * handler dismisses and nulls it before opening its own, so the two header handlers never
	 * leave both dropdowns showing.
	 */
	private PopupWindow allStylePop;
	/**
	 * Result of the last confirmed filter query. Each confirm replaces this reference with a fresh
	 * rawQuery result and then calls notifyDataSetChanged on mAdapter.
	 */
	public Cursor cursor;
	/**
	 * Lower and upper buymoney bounds as text. The four preset buttons write fixed values into
	 * them, reset clears them, and confirm reads them to decide between a typed range and the
	 * preset held in jine_select_mark.
	 */
	EditText et_shaixuan1;
	EditText et_shaixuan2;
	/**
	 * Buttons for the buymoney part of the sort: the first sets jine_order_style to 1 (buymoney
	 * desc), the second to 2 (buymoney asc).
	 */
	ImageView iv_jine_order1;
	ImageView iv_jine_order2;
	/**
	 * Images for the four amount presets. After a preset click or reset exactly one of them shows
	 * its on drawable; after a confirmed typed range all four show off.
	 */
	ImageView iv_jine_select1;
	ImageView iv_jine_select2;
	ImageView iv_jine_select3;
	ImageView iv_jine_select4;
	/**
	 * Buttons for the daoqidate part of the sort: the first sets time_order_style to 1 (daoqidate
	 * asc), the second to 2 (daoqidate desc).
	 */
	ImageView iv_riqiorder1;
	ImageView iv_riqiorder2;
	/**
	 * Arrow images beside the three tab titles; each shows remind_select_up while its dropdown is
	 * open and remind_select_down otherwise.
	 */
	ImageView iv_tab1;
	ImageView iv_tab2;
	ImageView iv_tab3;
	/**
	 * Panel that the first two tab headers hide and that every confirmed query hides again while
	 * resetting the third tab's title; the date popups are positioned relative to it.
	 */
	LinearLayout linear_more_select;
	/**
	 * Anchor view: both tab dropdowns are shown directly below it with showAsDropDown.
	 */
	LinearLayout ll_dropdownview;
	private AppAdapter mAdapter;
	/**
	 * Date-picking popup for the two date rows. Each date row click calls dismissPop first and
	 * then replaces this field with a new popup shown at the bottom centre of linear_more_select.
	 */
	private PopupWindow popupWindow;
	/**
	 * Overlay made visible while a tab dropdown is open, and hidden when that dropdown is closed
	 * or a filter query runs.
	 */
	RelativeLayout rl_toumingbg;
	/**
	 * Base queries for tabs 1 to 5, read only by confirm. Each must be non-null; everything from
	 * the first occurrence of the lowercase text order onward is dropped, so that text must not
	 * appear before the query's own order clause, and the kept prefix must end inside a where
	 * clause so the appended text starting with and continues it.
	 */
	String sql1;
	String sql2;
	String sql3;
	String sql4;
	String sql5;
	/**
	 * Chosen end and start date texts. Confirm reads them trimmed; an empty text means no bound on
	 * that side, and reset empties both.
	 */
	TextView tv_end_time;
	TextView tv_start_time;
	/**
	 * Titles of the three tabs; the open tab's title is coloured #0E67B5 and the others #808080.
	 */
	TextView tv_title_content1;
	TextView tv_title_content2;
	TextView tv_title_content3;
	/**
	 * Toggle flags for the three tab headers: true means the next click opens that tab's dropdown,
	 * false means it is open and the next click closes it. Opening one header sets the other two
	 * flags back to true.
	 */
	boolean title_click1 = true;
	boolean title_click2 = true;
	boolean title_click3 = true;
	/**
	 * Which base query confirm uses: 1 to 5 select sql1 to sql5 and the matching sql_tab_select
	 * field; it is also passed to makeAllRemindWindow. Any other value makes confirm validate the
	 * bounds but build and run no query.
	 */
	int remind_tab_select = 1;
	/**
	 * Passed to makeAllStyleWindow when the second tab opens. In the tab 1 date clauses it picks
	 * between two arms that build identical text, so it does not change the query.
	 */
	int mProductStyle = 1;
	/**
	 * Set to 1 by the first date row and to 2 by the second, in each case before makePopup is
	 * called, so the row's number is already in place while the popup is built.
	 */
	int shaixuan_style = 1;
	/**
	 * Amount filter choice read by confirm: 0 uses the typed bounds, 1 adds no amount condition, 2
	 * adds buymoney > 0 and <= 50, 3 adds >= 50 and <= 100, 4 adds >= 100. Preset clicks set 1 to
	 * 4; only a confirm with both bounds typed and valid sets 0.
	 */
	int jine_select_mark = 1;
	/**
	 * Daoqidate sort choice: 0 none, 1 ascending, 2 descending. The handlers here set only 0, 1 or
	 * 2, so one of the three time cases on confirm matches.
	 */
	int time_order_style = 0;
	/**
	 * Buymoney sort choice: 0 none, 1 descending, 2 ascending. Together with time_order_style it
	 * picks one of nine order clauses on confirm; both 0 selects the default multi-column order.
	 */
	int jine_order_style = 0;
	/**
	 * Set to 0 at the start of each tab 1 confirm and to 5 when neither date is given; it only
	 * chooses between two arms that build identical amount clauses.
	 */
	int specila = 0;
	/**
	 * Filtered prefixes for tabs 1 to 5: the base query cut before its order text plus the date
	 * clause. Each confirm rewrites the one for the active tab before amount and order text are
	 * appended, so a value left from an earlier confirm is not reused.
	 */
	String sql_tab_select1 = "";
	String sql_tab_select2 = "";
	String sql_tab_select3 = "";
	String sql_tab_select4 = "";
	String sql_tab_select5 = "";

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
					// The integer check uses the normalised upper bound. If it is not a whole
					// number, such as 50.5, parseInt throws, the outer catch only prints the
					// trace, and the range is accepted without comparing the bounds.
					int et_shaixuan22 = Integer.parseInt(stryyy);

					String str1 = et_shaixuan1.getText().toString().trim();
					// This local int shadows the EditText field of the same name for the rest of
					// the block; the field's text was read on the line above, before the shadowing
					// starts. A lower bound that is not a whole number stays 0 here, so lower 1E+1
					// with upper 2e1 compares 20 against 0 and is accepted.
					int et_shaixuan1 = 0;
					try {
						et_shaixuan1 = Integer.parseInt(str1);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// An upper bound not above the lower is rejected: lower 80 and upper 50 gives
					// 50 <= 80, so the upper field is emptied, a toast is shown and confirm
					// returns without querying. Equal bounds such as 30 and 30 are rejected too.
					if (et_shaixuan22 <= et_shaixuan1) {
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

}
