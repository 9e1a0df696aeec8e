/*
 * Builds the filter UI of a screen that lists products by due-date reminder. The UI is a row of
 * three tab titles, two drop-down popup windows and a translucent backdrop (rl_toumingbg). Picking
 * an entry in a popup writes a code into remind_tab_select or mProductStyle, relabels that tab's
 * title and sets it back to grey. It then dismisses the popup and calls onResume() directly, so
 * whatever that method reads sees the new code. The popup fields and the title_click flags are
 * shared by every handler, and clickTab3 closes both popups before toggling its own inline panel.
 */
package com.o2o.manager.activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;

public class ProductOverDueRemindActivity extends DCMyBaseActivity {
	ImageView iv_tab1, iv_tab2, iv_tab3;
	TextView tv_title_content1, tv_title_content2, tv_title_content3;
	RelativeLayout  rl_toumingbg;
	LinearLayout linear_more_select;
	/**
	 * Each flag is true while its tab's panel is closed, so the next tap on that tab opens it;
	 * every handler below sets its tab's flag back to true when its popup closes.
	 */
	boolean title_click1 = true, title_click2 = true,
			title_click3 = true;
	int remind_tab_select = 1;// 2 今日到期，3 明日到期，4 后日到期，5 已提醒
	/**
	 * Product-type code written by the type popup: 1, 2 and 3 for the first three rows, then 9, 7
	 * and 8 for the fourth, fifth and sixth rows, so the code is not the row position.
	 */
	int mProductStyle = 1;
	/**
	 * clickTab3 calls getCount() on this when it closes the third panel, so it must be assigned by
	 * then or that branch throws.
	 */
	public Cursor cursor;
	RelativeLayout rl_nodatabg;
	/**
	 * Each holds the popup most recently built, or null once it has been dismissed; every close
	 * path checks for null first and then nulls the field, so closing twice does nothing.
	 */
	private PopupWindow allRemindPop, allStylePop;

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
		// After the other markers are cleared, the position equal to proStyle gets the check
		// drawable; for example, 2 marks allremind_style2. Any value outside 1 to 6 falls to
		// default and leaves all six markers cleared.
		switch (proStyle) {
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

}
