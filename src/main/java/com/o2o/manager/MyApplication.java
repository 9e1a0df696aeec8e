/*
 * Sets up the process in onCreate: the database, location client options, the crash handler, a
 * shared executor and a repeating alarm that starts RemindService. Static fields hold the main
 * context, handler and view flipper, which the main screen passes to init. Most static helpers
 * need init to have run first, because they use sMainContext, operater or mMainHandler. Bank and
 * site lists are read from the local database as JSON, with bundled asset files as a fallback.
 */
package com.o2o.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrotro.kh.CmsKHMoblieActivity;
import com.elrotro.kh.db.DBOperate;
import com.elrotro.kh.oper.CmsKHOper;
import com.elrotro.kh.oper.bean.LocationBean;
import com.elrotro.kh.oper.bean.QueryBankBeanSC;
import com.elrotro.kh.oper.bean.SalesBeanSC;
import com.elrotro.kh.utils.Aes;
import com.elrotro.kh.utils.BusinessUtil;
import com.elrotro.kh.utils.IOUtils;
import com.elrotro.kh.view.engine.EViewFlipper;
import com.elrotro.kh.view.engine.GpsManager;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.db.DBManager;
import com.o2o.manager.service.RemindService;
import com.o2o.manager.utils.CrashHandler;
import com.o2o.manager.utils.ServiceUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.util.EncodingUtils;

public class MyApplication extends Application {
	public static Context sMainContext = null;
	public static Handler mMainHandler = null;
	public static EViewFlipper mMainFlipper = null;
	
	public static int user_id = -1;
	
	public static String SpecCode = null;
	
	public static String key = "";
	
	public static DBOperate operater;
	
	public static CmsKHMoblieActivity.CameraPicMode picMode = null;
	public static GpsManager gpsManager = null;
	private static MyApplication mCurrent = null;//当前application指针
	
	private static ExecutorService executor;
	private DBManager dbHelper;
	private static MyApplication instance;
	private boolean mIsConnected;
	private List<Activity> activityList = new LinkedList<Activity>();
	//百度定位控制类
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	@Override
	public void onCreate() {
		// Both references point to the system-created object, so getInstance returns it from here
		// on.
		mCurrent = this;
		instance = this;
		dbHelper = new DBManager(this);
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		ChatProvider.getDB();
		
		//定位初始化
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		// A fix is requested every 5000 ms; each result goes to MyLocationListenner, which copies
		// it into GlobalParams.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiExtraInfo(true);

		mLocationClient.setLocOption(option);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册uncaughtException捕获异常处理
		crashHandler.init(this);
		executor = ServiceUtils.getInstance().getExecutorService();
		
		Intent in = new Intent(this, RemindService.class); // 创建启动RemindService的Intent对象
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mAlarmSender = PendingIntent.getService(this, 0, in, 0);
		long firstTime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Cancelling first removes any earlier alarm with a matching PendingIntent, so repeated
		// process starts do not stack several alarms.
		am.cancel(mAlarmSender); // 如果已存在该定时就取消
		
		// 开始时间     // 间隔多长时间后发送
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,GlobalParams.remind_interval, mAlarmSender);
		
		super.onCreate();
	}
	
	public static ExecutorService getExecuteService() {
		return executor;
	}

	/**
	 * Before onCreate has run, this builds an object with new, and that object has not gone
	 * through onCreate.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void setConnected(boolean isConnected) {
		this.mIsConnected = isConnected;
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix leaves the previous values in place. String.valueOf turns a missing
			// province, city or address into the text "null".
			if (location != null) {
				GlobalParams.LATITUDE = Double.toString(location.getLatitude());
				GlobalParams.LONGITUDE = Double.toString(location.getLongitude());
				GlobalParams.PROVINCENAME = String.valueOf(location.getProvince());
				GlobalParams.CITYNAME = String.valueOf(location.getCity());
				GlobalParams.ADDRESSSTR = String.valueOf(location.getAddrStr());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 退出客户端的方法
	 */
	public void exit() {
		// Finishes only the activities registered through addActivity.
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	@Override
	public void onTerminate() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		mCurrent = null;
		super.onTerminate();
	}
	
		
	/**
	 * The three references are stored before initDB and initGps, because both build their objects
	 * from sMainContext.
	 */
	public static void init(Context MainContext, Handler MainHandler, EViewFlipper MainFlipper){
		sMainContext=MainContext;
		mMainHandler=MainHandler;
		mMainFlipper = MainFlipper;
		initDB();
		initGps();
		
		CmsKHOper.setContext(sMainContext);
		CmsKHOper.initOption();
	}
	
	/**
	 * Clears only the three references; operater, gpsManager and key keep their values.
	 */
	public static void destory(){
		sMainContext = null;
		mMainHandler = null;
		mMainFlipper = null;
	}
	
	public static void initDB(){
		 key = Aes.getKey("HERO");
		 operater = new DBOperate(sMainContext);
	}
	
	public static void initGps(){
		gpsManager = new GpsManager(sMainContext);
	}
	
	/**
	 * Returns null on any failure, such as a missing asset, because the exception is swallowed.
	 */
	public static String loadDataFromAsset(String fileName){
		String s=null;
		try{
			AssetManager asm=sMainContext.getAssets();

			InputStream mStream = asm.open(fileName);		
			byte[] serverpub= IOUtils.toByteArray(mStream);
			IOUtils.closeQuietly(mStream);
			s=new String(serverpub,"UTF-8");
		} catch(Exception e){
		}
		
		return s;
	}
	
	/**
	 * Reads stored record 1018. A null or empty string, or a parse failure, falls back to the
	 * bundled sites.txt, and the result is null when that also fails.
	 */
	public static List<SalesBeanSC> getYYBListFromLocal(){
		List<SalesBeanSC> list = null;
		try{
			String src = operater.getOverallData(1018);
			if(src == null || src.length()<=0){
				list = getYYBListFromSource();
			} else {
				list = JSON.parseArray(src, SalesBeanSC.class);
			}
		} catch(Exception e){
			list = getYYBListFromSource();
		
		}
		
		return list;
	}
	

	public static List<SalesBeanSC> getYYBListFromSource(){
		List<SalesBeanSC> list = null;
		try {
			//读取到assets里存放的文本文件
			InputStream in = sMainContext.getAssets().open("sites.txt");
			//读入自己的数据流
			int lenght = in.available();

			//取得字节数
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			//把字节数组转换成字符数组
			String rs = EncodingUtils.getString(buffer, "UTF-8"); 
			
			list = JSON.parseArray(rs, SalesBeanSC.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Same scheme as getYYBListFromLocal, with record 1022 and the fun_1022.txt asset as fallback.
	 */
	public static List<QueryBankBeanSC> getBankListFromLocal(){
		List<QueryBankBeanSC> list = null;
		try{
			String src = operater.getOverallData(1022);
			if(src == null || src.length()<=0){
				list = getBankListFromSource();
			} else {
				list = JSON.parseArray(src, QueryBankBeanSC.class);
			}
		} catch(Exception e){
			list = getBankListFromSource();
		
		}
		
		return list;
	}
	
	public static List<LocationBean> getYYBLocation(){
		List<LocationBean> list = null;
		try {
			//读取到assets里存放的文本文件
			InputStream in = sMainContext.getAssets().open("locations.txt");
			//读入自己的数据流
			int lenght = in.available();

			//取得字节数
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			//把字节数组转换成字符数组
			String rs = EncodingUtils.getString(buffer, "UTF-8"); 
			
			list = JSON.parseArray(rs, LocationBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static List<QueryBankBeanSC> getBankListFromSource(){
		List<QueryBankBeanSC> list = null;
		try {
			//读取到assets里存放的文本文件
			InputStream in = sMainContext.getAssets().open("fun_1022.txt");
			//读入自己的数据流
			int lenght = in.available();

			//取得字节数
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			//把字节数组转换成字符数组
			String rs = EncodingUtils.getString(buffer, "UTF-8"); 
			
			list = JSON.parseArray(rs, QueryBankBeanSC.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Always returns a new list and never null. Mode 0 keeps every bean, mode 1 keeps only beans
	 * with singleStep "1", and any other mode gives an empty list. The two listed bank codes are
	 * always skipped. When BusinessUtil.checkEmpty(bankCode) returns true, only beans whose code
	 * equals the configured bankCode are kept.
	 */
	public static List<QueryBankBeanSC> getSingleStepBankList(List<QueryBankBeanSC> source, int mode){
		List<QueryBankBeanSC> list = new ArrayList<QueryBankBeanSC>();

		String bankCode = null;
		if(CmsKHOper.mOption != null) bankCode = CmsKHOper.mOption.bankCode;
		for(QueryBankBeanSC bean: source){
			if(bean.bankCode.equals("999598") || bean.bankCode.equals("999599")) continue;
			if(mode == 0){
				if(BusinessUtil.checkEmpty(bankCode)){
					if(bean.bankCode.equals(bankCode))
						list.add(bean);
				} else {
					list.add(bean);
				}		
			} else if(mode == 1){
				if(bean.singleStep.equals("1")){
					if(BusinessUtil.checkEmpty(bankCode)){
						if(bean.bankCode.equals(bankCode))
							list.add(bean);
					} else {
						list.add(bean);
					}	
				}
			}
		}
		
		return list;
	}

	public static String getSpecCode() {
		return SpecCode;
	}
	
	public static void hideInput(){
		InputMethodManager imm = (InputMethodManager)sMainContext.getSystemService( 
			      Context.INPUT_METHOD_SERVICE); 
		if (imm.isActive() ) { 
			// Uses the window token of the flipper's current view, so mMainFlipper must have been
			// set by init.
			imm.hideSoftInputFromWindow(mMainFlipper.getCurrent().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		}
	
	}
	
	/**
	 * Posts what 0 with arg1 3 to the main handler, which decides what to do; exitApp does the
	 * same with arg1 4.
	 */
	public static void reLogin(){
		Message msg = mMainHandler.obtainMessage();			
		msg.what = 0;
		msg.arg1 = 3;
		msg.sendToTarget();
	}
	
	public static void exitApp(){
		Message msg = mMainHandler.obtainMessage();			
		msg.what = 0;
		msg.arg1 = 4;
		msg.sendToTarget();
	}
}
