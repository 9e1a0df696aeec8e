/*
 * Process-wide static state shared by every screen, covering session data, the last known
 * location, window size, reminder settings and flags. Fields are read and written directly, with
 * no synchronization or accessors. MyApplication's location listener overwrites the location
 * strings, and its alarm uses remind_interval as the reminder period.
 */
package com.o2o.manager;

import android.support.v4.app.FragmentActivity;

import com.o2o.manager.bean.PhotoDetail;

import java.util.List;

public class GlobalParams {
	public static boolean isLogin = false;
	public static String userid ;	//用户ID
	
	public static int localUserid	;	//用户 id

	public static String bankId = "01"; //银行Id
	public static String qualification_name;//资格名称
	public static String sex;
	public static String name;
	public static String session;
	/**
	 * Boolean object, so it is null until assigned, and unboxing it before then throws
	 * NullPointerException; the same holds for isShowProductCounts.
	 */
	public static Boolean isRefresh;//刷新列表
	/**
	 * Empty until the first location fix arrives; then they hold decimal strings from
	 * Double.toString.
	 */
	public static String LONGITUDE = "";// 经度
	public static String LATITUDE = "";// 纬度
	public static String PROVINCENAME = "";
	public static String CITYNAME = "";
	public static String ADDRESSSTR = "";
	public static float Density;
	/**
	 * 当前聊天的ID
	 */
	public static int currentChatId = -1;
	public static int currentChatGroupId = -1;
	public static int windowWidth;//窗口的宽
	public static int windowHeight;//窗口的高
	public static boolean isTimeUpdate = false; 
	public static FragmentActivity MAIN;
	public static int home_tab_style = 1;
	public static String business;
	public static boolean isMove = false;  //标志广告位是否可移动
	public static List<PhotoDetail> photoList; //广告列表数据
	
	/**
	 * 5 * 60 * 1000 = 300000 ms, the period of the repeating RemindService alarm set in
	 * MyApplication.onCreate.
	 */
	public static long remind_interval = 5*60*1000; //后台通知调用时间间隔
	public static int remind_count = 0;      //通知次数
	
	public static int dynamicFriendCount = 0;//动态好友数量
	public static int dongtaicount = 0;      //消息动态数量
	public static String dongtaiurl = "";    //消息动态最近链接
	
	public static String LOCATION_CITY_NAME = "";//定位城市名称
	public static int LOCATION_PROVINCE_ID = 2;//定位的省id
	public static int LOCATION_CITY_ID = 52;//定位的城市id
	public static String isLocationCity = "1";//是否定位城市为当前城市
	
	public static String targetView;
	
	public static String APPTYPE = "1";
	
	public static String Closed_entry = "0";//是否关闭入口0为否，1为是
	
	public static String isRemind = "1";//是否需要押金提醒气泡 1为是，0为否
	
	public static boolean isShow_GouCheQiPao = false;//是否关闭购车界面气泡
	public static boolean isShow_AnJuQiPao = false;//是否关闭按揭界面气泡
	
	public static Boolean isShowProductCounts;//最后一页产品数量显示
	/**
	 * 征信流完成进入下一步通知
	 */
	public static String isCreditStatus = "0";
	/**
	 * 授权是否账号成功
	 */
	public static String isCreditStatusResult = "0";
	public static String inviteMessage = null;
	public static String checkMessage = null;
	/**
	 * 代理服务器
	 */
	public static String PROXY_IP;
	public static int PROXY_PORT;
}
