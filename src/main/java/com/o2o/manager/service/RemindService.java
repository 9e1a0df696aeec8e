/*
 * Scans the signed-in manager's stored reminders on each start command and raises alerts for those
 * that are due. A reminder whose timestamp has passed and whose product style is not 7 gets a
 * sound, a pop-up activity, a counter bump and a broadcast, and then it is either closed or moved
 * forward by its repeat interval. Style 7 reminders are instead checked against profit-rate bands.
 * Net values are first refreshed over HTTP when they were not updated today. Each band alerts only
 * once, pushes the next check a day later, and saves a copy of the reminder through insertNet.
 */
package com.o2o.manager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.PopRemindActivity;
import com.o2o.manager.activity.ProductOverDueRemindActivity;
import com.o2o.manager.bean.Person;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A start-only service: all of its work happens in onStartCommand, and the fields below carry
 * values between that loop, its background task callbacks and insertNet.
 */
public class RemindService extends Service{
	/**
	 * Stays 0 until a stored user record is found. Because the service instance persists, a start
	 * with no stored user keeps the id from an earlier start. It is the key for every database
	 * update and the userId sent to the server.
	 */
	int managerid=0;
	String productName ="";
	/**
	 * Reset at the start of each onStartCommand. Its day string decides whether a fund's net
	 * values were already refreshed today.
	 */
	Calendar can;
	/**
	 * Day-only format, compared as a string with the stored net-value update day, so both must be
	 * written in this exact pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Minute-precision format used to parse and rewrite the profit remind time. A stored value in
	 * any other shape makes parse throw and ends the whole scan.
	 */
	SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Product-style code to display label, filled in onCreate for codes 0 through 7. Any other
	 * code yields null, which concatenation prints as the text "null".
	 */
	HashMap<Integer,String> map = new HashMap<Integer, String>();
	/**
	 * Returning null means no client can bind. The service is driven only through startService
	 * calls.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Fills the label map once per service instance, before any start command runs.
	 */
	public void onCreate() {
		map.put(0, "理财产品");
		map.put(1, "存款");
		map.put(7, "开放式基金");
		map.put(5, "保险");
		map.put(6, "信托");
		map.put(2, "债券型基金");
		map.put(3, "股票型基金");
		map.put(4, "货币型基金");
		super.onCreate();
	}
	
	/**
	 * Runs the full scan on every start. It always returns the base class's start mode, even when
	 * an exception stopped the scan early.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Captured once, so every reminder in this pass is compared against the same "today", even
		// if the scan crosses midnight.
		can = Calendar.getInstance();
		try {
			System.out.println("onStartCommandonStartCommand");
			// The user id comes from a Gson-serialized Person under "userInfo". An empty string
			// skips parsing and leaves managerid unchanged.
			SharedPreferences fsp = SharePreferencesUtils.getUserInfoSp(this);
			String userinfo = fsp.getString("userInfo", "");
			if (!TextUtils.isEmpty(userinfo)) {
				Gson gson = new Gson();
				Person uInfo = gson.fromJson(userinfo, Person.class);
				managerid = uInfo.getUserid();
			}
			// Every later query and update is scoped by this manager id.
			ArrayList<TimeRemind> list = ChatDBModel.queryAllRemind_NOT_DAOQI(ChatProvider.getDB(), String.valueOf(managerid));
			System.out.println("list-remindservice-:"+list.size());
			for (TimeRemind t : list) {
				// Both codes are parsed with Integer.parseInt. A null or non-numeric value throws,
				// and the outer catch then abandons all remaining reminders in this pass.
				int biao = Integer.parseInt(t.getIsdaoqi());
				String productStyle = t.getProductStyle();
				int style = Integer.parseInt(productStyle);
				// A due alert needs a passed timestamp, an is-due flag of exactly 0 and a non-fund
				// style. Style 7 is handled only by the profit branch below, so the two branches
				// never both act on one reminder.
				if (t.getRemind_timestamp() <= System.currentTimeMillis() && biao==0 && style!=7) {
					String styleName = map.get(style);
					productName = t.getProductName();
					String cus =  t.getCustomerName();
					String tixing = cus+"的"+styleName+"("+productName+")"+"即将到期";
					// A bare notification that only plays the default sound. It reuses the
					// app-name resource id, so each new one replaces the previous one instead of
					// stacking.
					Notification notifi = new Notification();
					notifi.icon = R.drawable.notification;
					notifi.defaults |= Notification.DEFAULT_SOUND;
					NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.notify(R.string.app_name, notifi);
					
					Intent in = new Intent();
					in.setClass(this, PopRemindActivity.class);
					in.putExtra("content", tixing);
					in.putExtra("mstyle", 1);
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
					// context, which has no task of its own. mstyle 1 marks a due-date pop-up,
					// while showNotification2 sends 2.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
					
					// The shared counter is bumped before the broadcast, so receivers of
					// "remind_qipao" read the already-incremented value.
					GlobalParams.remind_count++;
					Intent intent2 = new Intent();
					intent2.setAction("remind_qipao");
					sendBroadcast(intent2);
					
					// Non-repeating reminders are marked as due; repeating ones move on by their interval
					String repea = t.getRepeat_remind_style();
					// parseInt on the repeat style: a value outside 0 to 4 matches no branch, so
					// the reminder stays due and alerts again on every start.
					int repeaint = Integer.parseInt(repea);
					if (repeaint == 0) {
						ChatDBModel.updateRemind_isdaoqi(ChatProvider.getDB(), "1", t.get_id(),managerid);
					} else if (repeaint == 1) {
						// Daily: 24*60*60*1000 = 86,400,000 ms added to the old timestamp, not to
						// now. A reminder several days overdue therefore fires once per start
						// until it catches up.
						long interval =24*60*60*1000L;
						long last = t.getRemind_timestamp() + interval;
						ChatDBModel.updateRemind_timestamp(ChatProvider.getDB(), String.valueOf(last), t.get_id(),managerid);
					} else if (repeaint == 2) {
						// Weekly: 604,800,000 ms. The trailing 1000L makes the product long.
						long interval =7*24*60*60*1000L;
						long last = t.getRemind_timestamp() + interval;
						ChatDBModel.updateRemind_timestamp(ChatProvider.getDB(), String.valueOf(last), t.get_id(),managerid);
					} else if (repeaint == 3) {
						// Thirty days: 30*24*60*60 = 2,592,000 still fits in an int, and
						// multiplying by 1000L gives 2,592,000,000 ms as a long, beyond the int
						// range.
						long interval =30*24*60*60*1000L;
						long last = t.getRemind_timestamp() + interval;
						ChatDBModel.updateRemind_timestamp(ChatProvider.getDB(), String.valueOf(last), t.get_id(),managerid);
					} else if (repeaint == 4) {
						// 365 days: 31,536,000,000 ms, computed in long because of the L suffix.
						long interval =365*24*60*60*1000L;
						long last = t.getRemind_timestamp() + interval;
						ChatDBModel.updateRemind_timestamp(ChatProvider.getDB(), String.valueOf(last), t.get_id(),managerid);
					}
				}
				// Fund reminders are processed while their flag is anything but 5. Copies written
				// by insertNet are set to 5, so if the query returns them, this branch skips them.
				if (biao != 5 && style == 7) {
					String mtime = t.getShouyi_remindtime();
					System.out.println("_id--:"+t.get_id());
					System.out.println("mtime--:"+mtime);
					// The profit remind time must match the minute format. parse stays in scope
					// for the later one-day push.
					Date parse = formats.parse(mtime);
					if (parse.getTime() <= System.currentTimeMillis()) {
						final int getid = t.get_id();
						// Re-reads the row by its local id so the threshold logic works on the
						// full stored record.
						final TimeRemind SingleRemind = ChatDBModel.querySingleRemind(ChatProvider.getDB(), getid);
						String s = map.get(style);
						productName = SingleRemind.getProductName();
						final String fundCode = SingleRemind.getProductCode();
						String updatetime = SingleRemind.getJingzhi_updatetime();
						String mtimemm = format.format(can.getTime());
						final String buyNet = SingleRemind.getChengjiao_danwei_jingzhi();
						final String buyTotalnet = SingleRemind.getChengjiao_leiji_jingzhi();
						// Net values not refreshed today: fetch them first, then check the profit thresholds
						if (!mtimemm.equals(updatetime)) {
							// doInBackground runs off the main thread and returns null on any
							// exception. onPostExecute runs later on the main thread, usually
							// after this loop has finished, so it relies only on the final locals
							// captured here and on the managerid field.
							new AsyncTask<Void, Void, String>() {
								protected String doInBackground(Void... params) {
									String content = null;
									try {
										ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
										alist.add(new BasicNameValuePair("userId", String.valueOf(managerid)));
										alist.add(new BasicNameValuePair("fundCode", fundCode));
										alist.add(new BasicNameValuePair("buyNet", buyNet));
										alist.add(new BasicNameValuePair("buyTotalnet", buyTotalnet));
										// The request carries the user id, fund code and both
										// purchase net values. The response body is passed on to
										// onPostExecute as raw text.
										content = AddHttpUtils.postByHttpClient(GlobalParams.MAIN,"https://app.example/otos/stock/getNewFundNetReq",alist);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return content;
								}
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									// An empty or null result skips all updates, so the update day
									// is not recorded and the next start will try the fetch again.
									boolean empty = TextUtils.isEmpty(result);
									try {
										if (!empty) {
											System.out.println("not date");
											String current = result;
											JSONObject job = new JSONObject(current);
											// resCode 0 means success for this endpoint. A missing
											// code defaults to -1 and is ignored.
											int resCode = job.optInt("resCode",-1);
											if (resCode==0) {
												JSONObject js = job.getJSONObject("fund");
												String profitRate = js.getString("profitRate");
												String net = js.getString("net");
												String totalnet = js.getString("totalnet");
												ChatDBModel.updateRemind_dangqian_danwei_jingzhi(ChatProvider.getDB(), net, getid, managerid);
												ChatDBModel.updateRemind_dangqian_leiji_jingzhi(ChatProvider.getDB(), totalnet, getid, managerid);
												// The rate is stored with a trailing "%". The
												// threshold code relies on that sign to cut out the
												// number.
												ChatDBModel.updateRemind_profit(ChatProvider.getDB(), profitRate+"%", getid, managerid);
												
												Calendar c = Calendar.getInstance();
												String mtime = format.format(c.getTime());
												System.out.println("updateRemind_jingzhi_updatetime");
												// Recording today's day makes later starts on the
												// same day take the synchronous branch instead of
												// fetching again.
												ChatDBModel.updateRemind_jingzhi_updatetime(ChatProvider.getDB(), mtime, getid, managerid);
												String jiedian = SingleRemind.getJiedian_times();
												// A null or empty marker string becomes "", so the
												// contains checks below are simple substring tests.
												if (TextUtils.isEmpty(jiedian)) {
													jiedian="";
												} 
												final StringBuilder sb = new StringBuilder(jiedian);
												// The bands use the profitRate the server just
												// answered, as stored above.
												SingleRemind.setProfit(profitRate+"%");
												String profitx = SingleRemind.getProfit();
												System.out.println("profit11-one-:"+profitx);
												// Keeps everything before the percent sign. For
												// example, "12.5%" gives index 4, then "12.5", then
												// 12.5. With no "%" the index is -1, substring
												// throws, and this callback's catch ends it.
												int indexOf = profitx.indexOf("%");
												String profit22 = profitx.substring(0, indexOf);
												System.out.println("profit22-one-:"+profit22);
												int ss = Integer.parseInt(SingleRemind.getProductStyle());
												String styleNamexx = map.get(ss);
												String productNamexx = SingleRemind.getProductName();
												String cccuss =  SingleRemind.getCustomerName();
												final String notifyf = cccuss+"的"+styleNamexx+"("+productNamexx+")"+"收益率已达到"+profitx;
												double profit = Double.parseDouble(profit22);
												System.out.println("profit11--:"+profit);
												// Lower bounds are inclusive and upper bounds
												// exclusive. 12.5 lands in the 10 to 15 band with
												// marker "-10-". Values below 5, including
												// negatives, alert nothing, and 100 or more share a
												// single final band.
												if (profit>=5 && profit<10) {
													String alreadyAlert = "-5-";
													// Markers are wrapped in dashes so that "-5-" is not
													// found inside "-15-" or "-50-". Each band therefore
													// alerts at most once per reminder.
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														// The marker is appended to the existing string and
														// saved, so later runs see every band already
														// reported.
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														// The next check is one day after the previous
														// remind time, not one day after now. For example,
														// 09:30 becomes 09:30 on the following day, in the
														// minute format.
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														// The current millis string becomes the
														// creation-time key that insertNet's callback uses
														// to find the row it inserts.
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=10 && profit<15) {
													String alreadyAlert = "-10-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=15 && profit<20) {
													String alreadyAlert = "-15-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=20 && profit<30) {
													String alreadyAlert = "-20-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=30 && profit<50) {
													String alreadyAlert = "-30-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=50 && profit<80) {
													System.out.println("profit5050--:");
													String alreadyAlert = "-50-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														String tt = sb.append(alreadyAlert).toString();
														System.out.println("tt--"+tt);
														System.out.println("getid--"+getid);
														System.out.println("localUserid--"+managerid);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), tt, getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														System.out.println("shouyitime--:"+shouyitime);
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=80 && profit<100) {
													String alreadyAlert = "-80-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												} else if (profit>=100) {
													String alreadyAlert = "-100-";
													if (!jiedian.contains(alreadyAlert)) {
														GlobalParams.remind_count++;
														showNotification2(RemindService.this,notifyf);
														System.out.println("notifyf--:"+notifyf);
														ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), getid, managerid);
														long oneDay =24*60*60*1000L;
														long time = parse.getTime();
														long stime = time + oneDay;
														String shouyitime = formats.format(new Date(stime));
														ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, getid, managerid);
														String cus = String.valueOf(System.currentTimeMillis());
														insertNet(SingleRemind, cus);
													}
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								};
								
							}.execute();
						} else {
							// Net values were already refreshed today, so the stored profit is
							// checked synchronously inside the loop. Here any exception goes to
							// the outer catch and stops the remaining reminders.
							System.out.println("75lllllllllllllllllllllllllllllllll");
							final int get_id = t.get_id();
							// Read again by id, even though SingleRemind above is a separate load
							// used only by the async path.
							final TimeRemind querySingleRemind = ChatDBModel.querySingleRemind(ChatProvider.getDB(), get_id);
							String jiedian = querySingleRemind.getJiedian_times();
							if (TextUtils.isEmpty(jiedian)) {
								jiedian="";
							}
							final StringBuilder sb = new StringBuilder(jiedian);
							String profitx = querySingleRemind.getProfit();
							System.out.println("profit11--:"+profitx);
							int indexOf = profitx.indexOf("%");
							// Same parsing as the async path: the text before "%" becomes a
							// double, and a missing sign throws.
							String profit22 = profitx.substring(0, indexOf);
							System.out.println("profit22--:"+profit22);
							int ss = Integer.parseInt(querySingleRemind.getProductStyle());
							String styleNamexx = map.get(ss);
							String productNamexx = querySingleRemind.getProductName();
							String cccuss =  querySingleRemind.getCustomerName();
							final String notifyf = cccuss+"的"+styleNamexx+"("+productNamexx+")"+"收益率已达到"+profitx;
							double profit = Double.parseDouble(profit22);
							// The same band table and dash-wrapped markers as the async callback,
							// applied to the stored profit.
							if (profit>=5 && profit<10) {
								String alreadyAlert = "-5-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=10 && profit<15) {
								String alreadyAlert = "-10-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=15 && profit<20) {
								String alreadyAlert = "-15-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=20 && profit<30) {
								String alreadyAlert = "-20-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=30 && profit<50) {
								String alreadyAlert = "-30-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=50 && profit<80) {
								String alreadyAlert = "-50-";
								System.out.println("tt-nono-9999");
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									String tt = sb.append(alreadyAlert).toString();
									System.out.println("tt-nono-"+tt);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), tt, get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									System.out.println("nono-shouyitime--:"+shouyitime);
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=80 && profit<100) {
								String alreadyAlert = "-80-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							} else if (profit>=100) {
								String alreadyAlert = "-100-";
								if (!jiedian.contains(alreadyAlert)) {
									GlobalParams.remind_count++;
									showNotification2(RemindService.this,notifyf);
									System.out.println("notifyf11--:"+notifyf);
									ChatDBModel.updateRemind_jiedian_times(ChatProvider.getDB(), sb.append(alreadyAlert).toString(), get_id, managerid);
									long oneDay =24*60*60*1000L;
									long time = parse.getTime();
									long stime = time + oneDay;
									String shouyitime = formats.format(new Date(stime));
									ChatDBModel.updateRemind_shouyi_remindtime(ChatProvider.getDB(), shouyitime, get_id, managerid);
									String cus = String.valueOf(System.currentTimeMillis());
									insertNet(querySingleRemind, cus);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A single catch covers the whole loop. One bad row ends processing for every reminder
			// after it until the next start command.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Builds a notification with an icon, a ticker, sound, vibration and auto-cancel. Tapping it
	 * opens ProductOverDueRemindActivity with REORDER_TO_FRONT, which brings an existing instance
	 * forward instead of stacking a new one.
	 */
	private void showNotification(Context context, String productName) {
		Notification notifi = new Notification(R.drawable.notification, "产品到期提醒", System.currentTimeMillis());
		notifi.defaults |= Notification.DEFAULT_SOUND;
		notifi.defaults |= Notification.DEFAULT_VIBRATE;
		notifi.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(this, ProductOverDueRemindActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_UPDATE_CURRENT reuses any matching pending intent with request code 0 and replaces
		// its extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		notifi.extras.putCharSequence(Notification.EXTRA_TITLE, "示例应用");
		notifi.extras.putCharSequence(Notification.EXTRA_TEXT, productName+"即将到期");
		notifi.contentIntent = pIntent;
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Shares the app-name id with the other notifications, so whichever is posted last is the
		// one shown.
		nMgr.notify(R.string.app_name, notifi);
	}
	/**
	 * Profit-band alert: a sound-only notification followed by the pop-up activity. The parameter
	 * carries the full message text, not just a product name, and mstyle 2 separates it from
	 * due-date pop-ups.
	 */
	private void showNotification2(Context context, String productName) {
		Notification notifi = new Notification();
		notifi.icon = R.drawable.notification;
		notifi.defaults |= Notification.DEFAULT_SOUND;
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.notify(R.string.app_name, notifi);
		
		Intent in = new Intent();
		in.setClass(this, PopRemindActivity.class);
		in.putExtra("content", productName);
		in.putExtra("mstyle", 2);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(in);
	}
	/**
	 * Sends a copy of the reminder to the server and, once the server accepts it, stores it
	 * locally marked with flag 5. The given millis string becomes the local creation-time key.
	 */
	public void insertNet(final TimeRemind lastTimeRemind,final String currentTimeMillis) {
		String productStyle2 = lastTimeRemind.getProductStyle();
		int parseInt = Integer.parseInt(productStyle2);
		// The style sent to the server is the local code plus one, so a fund reminder with code 7
		// is sent as 8.
		int mStyle = parseInt + 1;
		String ccss = "";
		try {
			String mtime = lastTimeRemind.getDaoqi_remind_time();
			// The due remind time is split on a space into a date part and a time part. The year
			// is taken before 年, the month between 年 and 月, and the day from the first two
			// characters after 月.
			String[] time1y = mtime.split(" ");
			String year = time1y[0].split("年")[0];
			String time2 = time1y[0].split("年")[1];
			String yue = time2.split("月")[0];
			String ri = time2.split("月")[1].substring(0, 2);
			String[] split = time1y[1].split(":");
			String fen = split[1];//第二个
			String ff = split[0];
			// The hour comes from characters 2 and 3 of the text before the colon, so that part
			// needs two leading characters ahead of a two-digit hour. The minute is the text after
			// the colon.
			String xiaoshi = ff.substring(2, 4);
			Calendar cas = Calendar.getInstance();
			// Calendar months are zero-based, hence the -1. Seconds and milliseconds are not
			// reset, so they keep the current clock values, and ccss shows the current second.
			cas.set(Integer.parseInt(year), Integer.parseInt(yue)-1, Integer.parseInt(ri));
			cas.set(Calendar.HOUR_OF_DAY, Integer.parseInt(xiaoshi));
			cas.set(Calendar.MINUTE, Integer.parseInt(fen));
			ccss = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(cas.getTime());
			long time = cas.getTime().getTime();
			lastTimeRemind.setRemind_timestamp(time);
		} catch (Exception e) {
			e.printStackTrace();
			lastTimeRemind.setRemind_timestamp(0L);
		}
		// The literal "5" and the last-computed ccss are passed with the reminder's fields. The
		// CMProgressMonitor callbacks receive the server reply.
		ServiceLocater.getService(IRemarkService.class).insertRemind("", String.valueOf(managerid), lastTimeRemind.getCustomerName(), lastTimeRemind.getIszhuanshu(), 
				lastTimeRemind.getProductName(), String.valueOf(mStyle),lastTimeRemind.getLastfournumber(), lastTimeRemind.getBuymoney(), 
				lastTimeRemind.getBuydate(), lastTimeRemind.getDaoqidate(), "5",ccss, lastTimeRemind.getRepeat_remind_style(), 
				lastTimeRemind.getRemarkcontent(), lastTimeRemind.getDaoqi_remind_time(),lastTimeRemind.getProductCode(),
				lastTimeRemind.getBuychengjiaodate(),lastTimeRemind.getChengjiao_danwei_jingzhi(),lastTimeRemind.getChengjiao_leiji_jingzhi(),
				lastTimeRemind.getDangqian_danwei_jingzhi(),lastTimeRemind.getDangqian_leiji_jingzhi(),lastTimeRemind.getProfit(),
				lastTimeRemind.getRemind_customerName(),lastTimeRemind.getRemindCustomerUserId(),lastTimeRemind.getShouyi_remindtime(),
				"https://app.example/otos/remindController/saveUpdateRemind",this,new CMProgressMonitor(this, false) {
					// Runs with the raw reply string. A non-string or malformed reply throws and
					// is only logged, so no local row is written.
					@Override
					protected void handleDone(Object returnVal) {
						try {
							String obj = (String) returnVal;
							JSONObject job = new JSONObject(obj);
							int resCode = job.getInt("resCode");
							// This endpoint reports success as resCode 1, unlike the net-value
							// endpoint, which uses 0.
							if (resCode == 1) {
								// Order matters: the row must be inserted before its local _id can
								// be looked up by creation time, and that id is needed to attach
								// the server id. The lookup assumes no other row shares this
								// millis key.
								ChatDBModel.insertRemind(ChatProvider.getDB(), lastTimeRemind,currentTimeMillis);
								int netid = job.getInt("id");
								int _id = ChatDBModel.querySingleRemind_idByCreatetime(ChatProvider.getDB(), currentTimeMillis);
								ChatDBModel.updateRemind_netid(ChatProvider.getDB(), netid, _id, managerid);
								
								// Setting the flag to 5 keeps the copy out of both alert branches
								// in onStartCommand.
								ChatDBModel.updateIsDaoQiByCreateTime(ChatProvider.getDB(), currentTimeMillis, 5,managerid);
							
								System.out.println("插入成功");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void handleFailed(Throwable cause) {
						cause.printStackTrace();
					}
				});
	}
}
