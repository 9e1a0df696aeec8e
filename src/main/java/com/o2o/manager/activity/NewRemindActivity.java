/*
 * Creates or edits one product due-date reminder of the reminder list. intoStyle 1 opens an empty
 * form; intoStyle 2 loads the remindtable row whose _id arrives in the "_id" extra. Saving sends
 * the reminder to the server's save-or-update call (an empty id creates, the row's netid updates)
 * and, once the server answers resCode 1, writes the local row: a new one gets the server's id as
 * its netid, an edited one is updated in place. The list re-reads the table when it resumes.
 * The customer to remind is picked on RemindSelectCustomerActivity and sent with the reminder.
 * The alert date and time (a date then a time dialog) and the repeat (0 none, 1 daily, 2 weekly,
 * 3 every 30 days, 4 yearly) are stored as RemindService and the list read them: the timestamp,
 * the day as yyyy-MM-dd, and the alert time as the server sends it, two characters (the weekday)
 * before the hour.
 */
package com.o2o.manager.activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.newremind.TimeRemind;
import com.o2o.manager.utils.CommonUtil;

/**
 * The form works on the single TimeRemind in remind. The edit path fills the fields from it, and
 * save writes the fields back into it before sending. Values the form does not show, such as the
 * product code and the net-value and profit fields, therefore reach the server unchanged.
 */
public class NewRemindActivity extends DCMyBaseActivity {

	/** Local product styles, in the order of the reminder list's filter; the server's type is one higher. */
	private static final String[] STYLES = { "理财产品", "存款", "债券型基金", "股票型基金", "货币型基金", "保险", "信托", "开放式基金" };

	/** Repeat choices, indexed by RemindService's repeat style. */
	private static final String[] REPEATS = { "不重复", "每天", "每周", "每月", "每年" };

	/**
	 * Only 2 means edit; any other value, including the default 1, opens a new reminder.
	 */
	private int intoStyle;
	/**
	 * -1 when the extra is missing. It is only used on the edit path, where it picks the row to
	 * load and later the row to update.
	 */
	private int _id;
	/**
	 * The signed-in user's id: it is sent with the reminder, stored as its managerid and used to
	 * match the row when the new netid is written.
	 */
	private int managerid;
	private TimeRemind remind;
	/** The alert time picked on the form; null until one is picked. */
	private Calendar alert;
	/**
	 * The index into REPEATS and the stored repeat style. It stays 0 for a new reminder and for an
	 * edited one whose stored style is not a single digit from 0 to 4.
	 */
	private int repeat;

	private EditText et_customer, et_product, et_last4, et_money, et_buydate, et_duedate, et_remark;
	private Spinner sp_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_new);
		intoStyle = getIntent().getIntExtra("intoStyle", 1);
		_id = getIntent().getIntExtra("_id", -1);
		managerid = getUserInfo().getUserid();
		init();
	}

	@Override
	public void findView() {
		et_customer = (EditText) findViewById(R.id.et_remind_customer);
		et_product = (EditText) findViewById(R.id.et_remind_product);
		et_last4 = (EditText) findViewById(R.id.et_remind_last4);
		et_money = (EditText) findViewById(R.id.et_remind_money);
		et_buydate = (EditText) findViewById(R.id.et_remind_buydate);
		et_duedate = (EditText) findViewById(R.id.et_remind_duedate);
		et_remark = (EditText) findViewById(R.id.et_remind_remark);
		sp_style = (Spinner) findViewById(R.id.sp_remind_style);
		sp_style.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, STYLES));
		((TextView) findViewById(R.id.tv_title)).setText(intoStyle == 2 ? "编辑提醒" : "新建提醒");
	}

	@Override
	public void getData() {
		// A new reminder gets a fresh TimeRemind so that the customer picker and save have an
		// object to write into; showAlert still runs so the default repeat label shows.
		if (intoStyle != 2) {
			remind = new TimeRemind();
			showAlert();
			return;
		}
		remind = ChatDBModel.querySingleRemind(ChatProvider.getDB(), _id);
		et_customer.setText(remind.getCustomerName());
		et_product.setText(remind.getProductName());
		et_last4.setText(remind.getLastfournumber());
		et_money.setText(remind.getBuymoney());
		et_buydate.setText(remind.getBuydate());
		et_duedate.setText(remind.getDaoqidate());
		et_remark.setText(remind.getRemarkcontent());
		showRemindCustomer(remind.getRemind_customerName());
		// The stored product style is the spinner position, and save writes the selected position
		// back, so both use the same zero-based index.
		if (!TextUtils.isEmpty(remind.getProductStyle())) {
			sp_style.setSelection(Integer.parseInt(remind.getProductStyle()));
		}
		// A missing or zero timestamp leaves alert null, so save refuses the edit until a time is
		// picked again.
		if (remind.getRemind_timestamp() != null && remind.getRemind_timestamp() > 0) {
			alert = Calendar.getInstance();
			alert.setTimeInMillis(remind.getRemind_timestamp());
		}
		// The pattern keeps the REPEATS lookup in showAlert within range; for example, "3" gives
		// repeat 3, while "5" or "" keeps 0.
		if (remind.getRepeat_remind_style() != null && remind.getRepeat_remind_style().matches("[0-4]")) {
			repeat = Integer.parseInt(remind.getRepeat_remind_style());
		}
		showAlert();
	}

	/**
	 * Refreshes both labels from alert and repeat. It runs after loading and after each pick, so
	 * the labels always show the values that save will use.
	 */
	private void showAlert() {
		((TextView) findViewById(R.id.tv_tixingshijian)).setText(alert == null ? ""
				: "提醒时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alert.getTime()));
		((TextView) findViewById(R.id.tv_chongfuleixing)).setText("重复提醒: " + REPEATS[repeat]);
	}

	private void pickAlert() {
		// Works on a copy, or on the current time if nothing was picked, so cancelling either
		// dialog leaves alert as it was.
		final Calendar c = alert == null ? Calendar.getInstance() : (Calendar) alert.clone();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The date dialog changes only the date: it keeps the copy's hour and minute,
				// which the time dialog then starts from, and zeroes the seconds.
				c.set(year, month, day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
				new TimePickerDialog(NewRemindActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);
						c.set(Calendar.MILLISECOND, 0);
						// alert is replaced only once the time is set, so cancelling the time
						// dialog after choosing a date discards that date as well.
						alert = c;
						showAlert();
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
		findViewById(R.id.ll_remindcustomer).setOnClickListener(this);
		findViewById(R.id.tv_tixingshijian).setOnClickListener(this);
		findViewById(R.id.tv_chongfuleixing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			save();
			break;
		case R.id.ll_remindcustomer:
			// The picked customer is recognised by result code 6712 in onActivityResult, not by
			// this request code.
			startActivityForResult(new Intent(this, RemindSelectCustomerActivity.class), 0);
			break;
		case R.id.tv_tixingshijian:
			pickAlert();
			break;
		case R.id.tv_chongfuleixing:
			new AlertDialog.Builder(this).setTitle("重复提醒").setItems(REPEATS, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the position of the tapped item in REPEATS, so it is always a valid
					// index for showAlert.
					repeat = which;
					showAlert();
				}
			}).show();
			break;
		}
	}

	/** RemindSelectCustomerActivity hands back the picked customer as "person" under result code 6712. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 6712 && data != null) {
			Person person = (Person) data.getSerializableExtra("person");
			remind.setRemind_customerName(person.getMarkName());
			remind.setRemindCustomerUserId(person.getUserid());
			showRemindCustomer(person.getMarkName());
		}
	}

	/**
	 * The customer label is the first child of ll_remindcustomer, the same layout that opens the
	 * picker when tapped.
	 */
	private void showRemindCustomer(String name) {
		((TextView) ((ViewGroup) findViewById(R.id.ll_remindcustomer)).getChildAt(0)).setText(name);
	}

	private static String text(EditText et) {
		return et.getText().toString().trim();
	}

	private void save() {
		// Only the customer, the product and a picked time are required; the other fields may be
		// empty and are saved as empty strings.
		if (TextUtils.isEmpty(text(et_customer)) || TextUtils.isEmpty(text(et_product)) || alert == null) {
			CommonUtil.showToast(this, "请填写客户、产品名称和提醒时间");
			return;
		}
		remind.setCustomerName(text(et_customer));
		remind.setProductName(text(et_product));
		// Stored locally as the zero-based spinner position; the server call below sends that
		// position plus one as its type.
		remind.setProductStyle(String.valueOf(sp_style.getSelectedItemPosition()));
		remind.setLastfournumber(text(et_last4));
		remind.setBuymoney(text(et_money));
		remind.setBuydate(text(et_buydate));
		remind.setDaoqidate(text(et_duedate));
		remind.setRemarkcontent(text(et_remark));
		remind.setManagerid(managerid);
		// A new reminder is marked iszhuanshu "0", while an edited one keeps the value loaded from
		// its row.
		if (intoStyle != 2) {
			remind.setIszhuanshu("0");
		}
		remind.setIssettingremind("1");
		// Locale.CHINA fixes the weekday text whatever the device language is, so the characters
		// before the hour stay the same for anything that reads them.
		remind.setDaoqi_remind_time(new SimpleDateFormat("yyyy年MM月dd日 EEHH:mm", Locale.CHINA).format(alert.getTime()));
		// The same instant as the timestamp below, cut to the day in the default time zone.
		remind.setRemind_time_format(new SimpleDateFormat("yyyy-MM-dd").format(alert.getTime()));
		remind.setRepeat_remind_style(String.valueOf(repeat));
		remind.setRemind_timestamp(alert.getTimeInMillis());
		// Captured once before the request because the new local row is later found again by this
		// exact string.
		final String createtime = String.valueOf(System.currentTimeMillis());
		// An empty netid makes the server create a reminder, so an edited row that never got a
		// netid is also sent as a new one.
		String netid = intoStyle == 2 && remind.getNetid() != null ? String.valueOf(remind.getNetid()) : "";
		// The arguments are positional. The product type is the spinner position plus one, the
		// field after issettingremind is sent empty, and a missing reminded-customer id is sent as
		// 0.
		ServiceLocater.getService(IRemarkService.class).insertRemind(netid, String.valueOf(managerid),
				remind.getCustomerName(), remind.getIszhuanshu(), remind.getProductName(),
				String.valueOf(sp_style.getSelectedItemPosition() + 1), remind.getLastfournumber(), remind.getBuymoney(),
				remind.getBuydate(), remind.getDaoqidate(), remind.getIssettingremind(), "", remind.getRepeat_remind_style(),
				remind.getRemarkcontent(), remind.getDaoqi_remind_time(), remind.getProductCode(),
				remind.getBuychengjiaodate(), remind.getChengjiao_danwei_jingzhi(), remind.getChengjiao_leiji_jingzhi(),
				remind.getDangqian_danwei_jingzhi(), remind.getDangqian_leiji_jingzhi(), remind.getProfit(),
				remind.getRemind_customerName(), remind.getRemindCustomerUserId() == null ? 0 : remind.getRemindCustomerUserId(),
				remind.getShouyi_remindtime(), "https://app.example/otos/remindController/saveUpdateRemind", this,
				new CMProgressMonitor(this, true) {
					@Override
					protected void handleDone(Object returnVal) {
						try {
							JSONObject job = new JSONObject((String) returnVal);
							// Any resCode other than 1 leaves the local table untouched and the
							// form open, so local rows only change after the server accepts the
							// reminder.
							if (job.getInt("resCode") != 1) {
								showFailure();
								return;
							}
							// The edit path updates only the columns the form sets, matched by
							// _id, and every other column of the row stays as it was.
							if (intoStyle == 2) {
								ContentValues values = new ContentValues();
								values.put("customerName", remind.getCustomerName());
								values.put("productName", remind.getProductName());
								values.put("productStyle", remind.getProductStyle());
								values.put("lastfournumber", remind.getLastfournumber());
								values.put("buymoney", remind.getBuymoney());
								values.put("buydate", remind.getBuydate());
								values.put("daoqidate", remind.getDaoqidate());
								values.put("remarkcontent", remind.getRemarkcontent());
								values.put("remind_customerName", remind.getRemind_customerName());
								values.put("remindCustomerUserId", remind.getRemindCustomerUserId());
								values.put("issettingremind", remind.getIssettingremind());
								values.put("daoqi_remind_time", remind.getDaoqi_remind_time());
								values.put("remind_time_format", remind.getRemind_time_format());
								values.put("repeat_remind_style", remind.getRepeat_remind_style());
								values.put("remind_timestamp", remind.getRemind_timestamp());
								if ("1".equals(remind.getIsdaoqi())) {
									values.put("isdaoqi", "0"); // an alerted reminder alerts again at its new time
								}
								ChatProvider.getDB().update("remindtable", values, "_id=?", new String[] { String.valueOf(_id) });
							} else {
								// Three steps in order: insert the row, look up its _id by
								// createtime, then store the server's "id" as its netid, which a
								// later edit sends to update instead of create.
								ChatDBModel.insertRemind(ChatProvider.getDB(), remind, createtime);
								int new_id = ChatDBModel.querySingleRemind_idByCreatetime(ChatProvider.getDB(), createtime);
								ChatDBModel.updateRemind_netid(ChatProvider.getDB(), job.getInt("id"), new_id, managerid);
							}
							// The screen closes only on success; on any failure the user stays on
							// the filled form and can save again.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							showFailure();
						}
					}

					@Override
					protected void handleFailed(Throwable cause) {
						cause.printStackTrace();
						showFailure();
					}
				});
	}

	/**
	 * Posts the toast to the UI thread so it can be called from the monitor's callbacks whatever
	 * thread they run on.
	 */
	private void showFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonUtil.showToast(NewRemindActivity.this, "保存失败");
			}
		});
	}
}
