/*
 * Lists recommended items fetched from the server and marks which of them are already stored
 * locally. init joins the names held in ChatDBModel into one comma-separated string, then requests
 * the list. onGetData attaches the adapter, which checks each item's name against that string to
 * show either a download button or a ready label. Pressing download stores the item through
 * ChatDBModel and swaps the two views in place.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.BoutiqueEntity;
import com.o2o.manager.bean.BoutiqueInfo;
import com.o2o.manager.bean.response.DownBoutiqueResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

import java.util.List;

public class DownBoutiqueFragment extends BaseFragment {
	@ViewInject(R.id.lv_down_boutique)
	ListView mListView;
	private DownBoutiqueAdapter mAdapter;
	/**
	 * Comma-joined names of locally stored items, built in init and extended on download. An item
	 * counts as present when its name equals one of the comma-separated entries.
	 */
	private String names = "";
	private List<BoutiqueInfo> list_boutiques;
	private BitmapUtils bitmapUtils;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {

		return 44;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_down_boutique, null);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		return view;
	}

	private void init() {
		List<BoutiqueEntity> list = ChatDBModel.getBoutiqueList(getContext());
		StringBuilder sb = new StringBuilder();
		for (BoutiqueEntity boutiqueEntity : list) {
			sb.append(boutiqueEntity.getName()).append(",");
		}
		// Drops the trailing comma, so entries A and B build "A,B," which becomes "A,B". With no
		// entries the builder is empty and names stays empty.
		if (sb.length() > 1)
			names = sb.substring(0, sb.length() - 1);
		else
			names = "";
		getServiceData();
	}

	private void getServiceData() {
		new GetServiceTask<BoutiqueInfo>().getServiceData(
				"https://www.server.example/otos/oto/inter/queryPrecommendedList",
				this, true, DownBoutiqueResponse.class);
	}

	@Override
	public void onGetData(Object obj, int what) {
		DownBoutiqueResponse downBoutiqueResponse = (DownBoutiqueResponse) obj;
		list_boutiques = downBoutiqueResponse.getPrecommend();
		// The adapter is set only when a list came back and its first entry has a detail URL, so
		// an empty answer leaves the list without an adapter.
		if (list_boutiques != null && !list_boutiques.isEmpty()
				&& list_boutiques.get(0).getDetailUrl() != null) {
			mAdapter = new DownBoutiqueAdapter();
			mListView.setAdapter(mAdapter);
		}
		super.onGetData(obj, what);
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);// 加载中的默认图片

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);// 加载失败的默认图片

	}

	private class DownBoutiqueAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return list_boutiques == null ? 0 : list_boutiques.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.o2o_down_boutique_item, null);
				holder.iv_picture = (ImageView) convertView
						.findViewById(R.id.iv_picture);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_ready = (TextView) convertView
						.findViewById(R.id.tv_ready);
				holder.btn_download = (Button) convertView
						.findViewById(R.id.btn_download);
				convertView.setTag(holder);
			}
			final BoutiqueInfo boutiqueInfo = list_boutiques.get(position);
			// The image path from the server is appended to the fixed base address.
			bitmapUtils.display(holder.iv_picture, "https://www.server.example/otoserve"
					+ boutiqueInfo.getImagePath());
			holder.tv_name.setText(boutiqueInfo.getName());
			if (("," + names + ",").contains("," + boutiqueInfo.getName() + ",")) {
				holder.btn_download.setVisibility(View.GONE);
				holder.tv_ready.setVisibility(View.VISIBLE);
			} else {
				holder.btn_download.setVisibility(View.VISIBLE);
				holder.tv_ready.setVisibility(View.GONE);
			}
			holder.btn_download.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row switches to the ready state at once, and the name is added to names
					// so rebuilt rows keep showing the new entry.
					names = names.length() == 0 ? boutiqueInfo.getName()
							: names + "," + boutiqueInfo.getName();
					holder.btn_download.setVisibility(View.GONE);
					holder.tv_ready.setVisibility(View.VISIBLE);
					ChatDBModel.insertBoutiqueInfoToDb(getContext(),
							boutiqueInfo);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_picture;
			TextView tv_name;
			TextView tv_ready;
			Button btn_download;
		}

	}
}
