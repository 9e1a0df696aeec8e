/*
 * Lets the user pick at most two personal specialities from five check boxes and returns the
 * choice to the calling screen. The incoming "speciality" extra is split into the shared list and
 * used to pre-check boxes before any listener is attached. After that, every check change goes
 * through onCheckedChanged, which keeps the list and the label colours in step. While two items
 * are chosen, the other three labels turn grey. The save arrow and the back key both finish with
 * result code 6 and the list's toString.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

import java.util.ArrayList;
import java.util.List;

public class InformationSpecialityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * 保存个人专长选项
	 */
	@ViewInject(R.id.iv_left)
	private ImageView mIvSave;
	
	
	/**
	 * The five boxes and the five labels below match typeStr by position: index i belongs to
	 * mCheckBox(i+1) and mTv_check_(i+1).
	 */
	@ViewInject(R.id.rb_check1)
	private CheckBox mCheckBox1;
	
	@ViewInject(R.id.rb_check2)
	private CheckBox mCheckBox2;
	
	@ViewInject(R.id.rb_check3)
	private CheckBox mCheckBox3;
	
	@ViewInject(R.id.rb_check4)
	private CheckBox mCheckBox4;
	
	@ViewInject(R.id.rb_check5)
	private CheckBox mCheckBox5;
	
	@ViewInject(R.id.tv_check_1)
	private TextView mTv_check_1;
	
	@ViewInject(R.id.tv_check_2)
	private TextView mTv_check_2;
	
	@ViewInject(R.id.tv_check_3)
	private TextView mTv_check_3;
	
	@ViewInject(R.id.tv_check_4)
	private TextView mTv_check_4;
	
	@ViewInject(R.id.tv_check_5)
	private TextView mTv_check_5;
	
	/**
	 * Current selection. Every change made through the boxes keeps it at two entries or fewer, and
	 * its toString, such as "[基金, 外汇]", is what gets returned.
	 */
	private List<String> list=new ArrayList<String>();


	/**
	 * Order matters: initCheckBoxState and changeTextColor turn an index here into a box and a
	 * label.
	 */
	private String[] typeStr={"贵金属","理财规划","基金","保险","外汇"};
	
	@OnClick({R.id.iv_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			 Intent intent=new Intent();
			intent.putExtra("speciality", list.toString());
			// Result code 6 carries the selection. onKeyDown sends the same result, so leaving by
			// either path reports the current list.
			setResult(6, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("KEYCODE_BACKKEYCODE_BACK");
			 Intent intent=new Intent();
			 intent.putExtra("speciality", list.toString());
			 setResult(6, intent);
			 finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_information_speciality);
		ViewUtils.inject(this);
		// initDate must run before initEvent. Restoring the boxes calls setChecked, and with no
		// listeners attached yet that does not add the items to list a second time.
		initDate();
		initEvent();
	}


	private void initDate() {
		
		String speciality = getIntent().getStringExtra("speciality");
		if(!TextUtils.isEmpty(speciality))
		{
			// Pieces are trimmed, so "基金, 外汇" gives 基金 and 外汇. A null or empty extra leaves list
			// empty and the labels in their layout colours.
			String temp[]=speciality.split(",");
			for(int i=0;i<temp.length;i++){
				list.add(temp[i].trim());				
			}
			// Box states come from a substring search over the whole incoming string, not from the
			// parsed list entries.
			initCheckBoxState(speciality);
		}
		
	
	}


	/**
	 * Checks each typeStr entry found anywhere in the string and colours its label black. Entries
	 * not found get a grey label, for example "保险" checks box 4 and greys the other four labels.
	 */
	private void initCheckBoxState(String speciality) {
		for (int i = 0; i < typeStr.length; i++) {
			if(speciality.contains(typeStr[i])){
				
				if(i==0){
					mCheckBox1.setChecked(true);
					mTv_check_1.setTextColor(Color.parseColor("#000000"));
				}else if(i==1){
					mCheckBox2.setChecked(true);
					mTv_check_2.setTextColor(Color.parseColor("#000000"));
				}else if(i==2){
					mCheckBox3.setChecked(true);
					mTv_check_3.setTextColor(Color.parseColor("#000000"));
				}else if(i==3){
					mCheckBox4.setChecked(true);
					mTv_check_4.setTextColor(Color.parseColor("#000000"));
				}else if(i==4){
					mCheckBox5.setChecked(true);
					mTv_check_5.setTextColor(Color.parseColor("#000000"));
				}
				
			}else{
				if(i==0){
					mTv_check_1.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==1){
					mTv_check_2.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==2){
					mTv_check_3.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==3){
					mTv_check_4.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==4){
					mTv_check_5.setTextColor(Color.parseColor("#DCDCDC"));
				}
			}
		}
		
	}


	private void initEvent() {
		mCheckBox1.setOnCheckedChangeListener(this);
		mCheckBox2.setOnCheckedChangeListener(this);
		mCheckBox3.setOnCheckedChangeListener(this);
		mCheckBox4.setOnCheckedChangeListener(this);
		mCheckBox5.setOnCheckedChangeListener(this);
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		Log.e("onCheckedChanged", "isChecked="+isChecked);
		
		// 最多只能选择两项，已选满时新勾选的项会被取消
		if(buttonView == mCheckBox1){
			if(isChecked){	
				// When two items are already chosen, checkListCounts unchecks this box itself.
				// That re-enters this method with isChecked false, the remove branch finds
				// nothing, and nothing is added here.
				if (!checkListCounts(mCheckBox1)) {
					list.add("贵金属");
				}
			}else{
				// This branch also runs for the uncheck done by checkListCounts. In that case the
				// label was never added, so contains is false.
				if(list.contains("贵金属")){
					list.remove("贵金属");
				}
			}
		}
		
		if(buttonView == mCheckBox2){
			if(isChecked){	
				if (!checkListCounts(mCheckBox2)) {
					list.add("理财规划");
				}
			}else{
				if(list.contains("理财规划")){
					list.remove("理财规划");
				}
				Log.e("理财规划", list.toString());
			}
		}
		
		if(buttonView == mCheckBox3){
			if(isChecked){	
				if (!checkListCounts(mCheckBox3)) {
					list.add("基金");
				}
			}else{
				if(list.contains("基金")){
					list.remove("基金");
				}
			}
		}
		
		if(buttonView == mCheckBox4){
			if(isChecked){	
				if (!checkListCounts(mCheckBox4)) {
					list.add("保险");
				}
			}else{
				if(list.contains("保险")){
					list.remove("保险");
				}
			}
		}
		if(buttonView == mCheckBox5){
			if(isChecked){	
				if (!checkListCounts(mCheckBox5)) {
					list.add("外汇");
				}
			}else{
				if(list.contains("外汇")){
					list.remove("外汇");
				}
			}
		}
		
		// Example: with 贵金属 and 基金 chosen, labels 1 and 3 stay black and labels 2, 4 and 5 turn
		// grey. With fewer than two chosen, every label goes back to black.
		if(list.size()==2){
			changeTextColor();
		}else{
			mTv_check_1.setTextColor(Color.parseColor("#000000"));
			mTv_check_2.setTextColor(Color.parseColor("#000000"));
			mTv_check_3.setTextColor(Color.parseColor("#000000"));
			mTv_check_4.setTextColor(Color.parseColor("#000000"));
			mTv_check_5.setTextColor(Color.parseColor("#000000"));
			
		}
	}


	/**
	 * 已选满两项时取消该选项的勾选并返回true
	 */
	private boolean checkListCounts(CheckBox mCheckBox) {
		// size > 1 means two are already chosen. The box is unchecked and true is returned, so the
		// caller skips adding. With size 0 or 1 the method returns false and the caller adds the
		// item.
		boolean result=true;
		if(list.size()>1){
			mCheckBox.setChecked(false);	
			
		}else{
			result=false;
		}
		return result;
	}
	
	/**
	 * Called only when list holds exactly two entries. It blacks the chosen labels and greys the
	 * rest, while the grey boxes stay clickable.
	 */
	private void changeTextColor() {
		for (int i = 0; i < typeStr.length; i++) {
			if(list.contains(typeStr[i])){
				if(i==0){
					mTv_check_1.setTextColor(Color.parseColor("#000000"));
				}else if(i==1){
					mTv_check_2.setTextColor(Color.parseColor("#000000"));
				}else if(i==2){
					mTv_check_3.setTextColor(Color.parseColor("#000000"));
				}else if(i==3){
					mTv_check_4.setTextColor(Color.parseColor("#000000"));
				}else if(i==4){
					mTv_check_5.setTextColor(Color.parseColor("#000000"));
				}
				
			}else{
				if(i==0){
					mTv_check_1.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==1){
					mTv_check_2.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==2){
					mTv_check_3.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==3){
					mTv_check_4.setTextColor(Color.parseColor("#DCDCDC"));
				}else if(i==4){
					mTv_check_5.setTextColor(Color.parseColor("#DCDCDC"));
				}
			}
		}

	}

}
