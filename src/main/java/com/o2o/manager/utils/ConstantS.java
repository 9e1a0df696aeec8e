/*
 * Holds the broadcast action that drives the home screen's header menu, plus three helpers that
 * send it. Each helper broadcasts an Intent with that action and an int extra "refreshmenu": 1 to
 * refresh, 2 to hide and 3 to show. Receivers can tell the three requests apart only by that
 * extra.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.Log;

/**
 * 关于Intent中的常量
 * 
 * **/
public class ConstantS {
	// 刷新首页头部菜单数据
	public static final String REFRESH_MENU = "com.o2o.manager.refresh_menu";
	
	//刷新首页头部菜单数据_方法
	public static void refreshMenu(Context context){
		Log.e("refreshMenu", "refreshMenu");
		Intent intent = new Intent();
		intent.putExtra("refreshmenu", 1);
		intent.setAction(ConstantS.REFRESH_MENU);
		context.sendBroadcast(intent);
	}
	
	//清除首页头部菜单数据_方法
	public static void hideMenu(Context context){
		Log.e("hideMenu", "hideMenu");
		Intent intent = new Intent();
		intent.putExtra("refreshmenu", 2);
		intent.setAction(ConstantS.REFRESH_MENU);
		context.sendBroadcast(intent);
	}

	//展现首页头部菜单数据_方法
	public static void seeMenu(Context context){
		Log.e("seeMenu", "seeMenu");
		Intent intent = new Intent();
		intent.putExtra("refreshmenu", 3);
		intent.setAction(ConstantS.REFRESH_MENU);
		context.sendBroadcast(intent);
	}
}
