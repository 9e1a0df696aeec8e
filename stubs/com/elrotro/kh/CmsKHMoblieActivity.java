/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its entry
 * screen. It lists branches and banks and ends with 3880001; it opens no account.
 */
package com.elrotro.kh;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.elrotro.kh.oper.bean.LocationBean;
import com.elrotro.kh.oper.bean.QueryBankBeanSC;
import com.elrotro.kh.oper.bean.SalesBeanSC;
import com.elrotro.kh.view.callback.UpdateCallback;
import com.elrotro.kh.view.engine.EViewFlipper;
import com.elrotro.kh.view.engine.UpdateManager;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 证券开户：第一页选营业部（离当前位置近的在前），第二页选存管银行，完成后以 3880001 结束，
 * 让打开它的证券页面一并关闭。MyApplication.reLogin / exitApp 经 mMainHandler 回到这里。
 */
public class CmsKHMoblieActivity extends Activity {
	/** 结束开户流程时返回给调用者的结果码 */
	public static final int RESULT_EXIT = 3880001;

	/** 证件拍照的模式（MyApplication.picMode）；本流程不拍照，没有取值 */
	public enum CameraPicMode {
	}

	private EViewFlipper flipper;
	private Button btnNext;
	private UpdateManager updateManager;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				return;
			}
			if (msg.arg1 == 3) { // reLogin：从第一步重新开始
				flipper.setDisplayedChild(0);
			} else if (msg.arg1 == 4) { // exitApp
				setResult(RESULT_EXIT);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flipper = new EViewFlipper(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View department = inflater.inflate(R.layout.view_department, flipper, false);
		View threepart = inflater.inflate(R.layout.view_threepart, flipper, false);
		flipper.addView(department);
		flipper.addView(threepart);
		setContentView(flipper);
		MyApplication.init(this, handler, flipper);

		ListView yybListView = (ListView) department.findViewById(R.id.listview);
		List<SalesBeanSC> yybList = sortByDistance(MyApplication.getYYBListFromLocal());
		List<String> names = new ArrayList<String>();
		for (SalesBeanSC s : yybList) {
			names.add(s.yybName + "\n" + s.address);
		}
		yybListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		yybListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApplication.hideInput();
				flipper.showNext();
			}
		});

		ListView bankList = (ListView) threepart.findViewById(R.id.listView);
		btnNext = (Button) threepart.findViewById(R.id.tv_complete);
		List<QueryBankBeanSC> banks = MyApplication.getSingleStepBankList(MyApplication.getBankListFromLocal(), 0);
		List<String> bankNames = new ArrayList<String>();
		for (QueryBankBeanSC b : banks) {
			bankNames.add(b.bankName);
		}
		bankList.setAdapter(new ArrayAdapter<String>(this, R.layout.threepart_grid_item, R.id.tv_bank_name, bankNames));
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				btnNext.setEnabled(true);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.exitApp();
			}
		});

		checkUpdate();
	}

	/** 有定位时按到营业部的距离排序（坐标见 MyApplication.getYYBLocation） */
	private List<SalesBeanSC> sortByDistance(List<SalesBeanSC> list) {
		List<SalesBeanSC> sorted = list == null ? new ArrayList<SalesBeanSC>() : new ArrayList<SalesBeanSC>(list);
		final Location here = MyApplication.gpsManager.getLocation();
		final List<LocationBean> locations = MyApplication.getYYBLocation();
		if (here == null || locations == null) {
			return sorted;
		}
		Collections.sort(sorted, new Comparator<SalesBeanSC>() {
			@Override
			public int compare(SalesBeanSC a, SalesBeanSC b) {
				return Float.compare(distance(here, locations, a), distance(here, locations, b));
			}
		});
		return sorted;
	}

	private static float distance(Location here, List<LocationBean> locations, SalesBeanSC s) {
		for (LocationBean l : locations) {
			if (l.yybCode.equals(s.yybCode)) {
				float[] result = new float[1];
				Location.distanceBetween(here.getLatitude(), here.getLongitude(), l.latitude, l.longitude, result);
				return result[0];
			}
		}
		return Float.MAX_VALUE;
	}

	/** 检查开户模块的新版本，有更新时提示下载 */
	private void checkUpdate() {
		updateManager = new UpdateManager(this, new UpdateCallback() {
			@Override
			public void checkUpdateCompleted(Boolean hasUpdate, CharSequence errorMsg) {
				if (hasUpdate && !isFinishing()) {
					updateManager.checkUpdateInfo();
					if (updateManager.update_type != 0) {
						updateManager.showNoticeDialog(CmsKHMoblieActivity.this);
					}
				}
			}

			@Override
			public void downloadProgressChanged(int progress) {
			}

			@Override
			public void downloadCompleted(Boolean success, CharSequence errorMsg) {
			}

			@Override
			public void downloadCanceled() {
			}

			@Override
			public void finishApp() {
				MyApplication.exitApp();
			}
		});
		updateManager.askLastVer();
	}

	@Override
	public void onBackPressed() {
		if (flipper.getDisplayedChild() > 0) {
			flipper.showPrevious();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		updateManager.setCallback(null);
		MyApplication.destory();
		super.onDestroy();
	}
}
