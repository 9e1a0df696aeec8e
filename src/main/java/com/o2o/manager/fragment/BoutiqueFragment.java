/*
 * Shows the user's saved boutique entries from the local database in a grid, followed by one extra
 * "add" cell that opens DownBoutiqueFragment. Tapping an entry opens its URL in WebActivity, and
 * long-pressing toggles a delete mode in which each entry shows a close icon that removes it from
 * the database. The shared fields boutiqueList and isShow are read by the adapter and rewritten by
 * the click handlers, onResume and a ContentObserver. That observer is registered in onCreateView
 * and unregistered in onDestroy.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.bean.BoutiqueEntity;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;

import java.util.List;

/**
 * 我的精品
 *
 */
public class BoutiqueFragment extends BaseFragment {


	/**
	 * The single pre-inflated "add" cell, returned as the view for the last grid position every
	 * time.
	 */
	private View layout;
	private BitmapUtils bitmapUtils;
	private MessageObserver msgObserver;
	@ViewInject(R.id.lv_boutique)
	private GridView mListView;
	private BoutiqueAdapter adapter;
	/**
	 * Delete-mode flag: the long-press listener flips it, onResume and the close button clear it,
	 * and getView reads it to show or hide each close icon.
	 */
	private boolean isShow;
	private ImageView imageView;
	/**
	 * Replaced wholesale by init, the close handler and the observer; the adapter reads this field
	 * directly, so its count always follows the latest list.
	 */
	private List<BoutiqueEntity> boutiqueList;

	@Override
	public void rightClick() {

	}


	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}


	@Override
	public int getSimpleId() {
		return 43;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_boutique, null);
		// Injection must run before init, because init uses mListView.
		ViewUtils.inject(this, view);
		// Must run before the adapter is attached, because getView draws images through
		// bitmapUtils.
		initBitmapUtils();
		init();
		registContentObserver();
		return view;
	}

	private void init() {
		// Loaded before the adapter is created, because getItemViewType dereferences boutiqueList
		// without a null check.
		boutiqueList = ChatDBModel.getBoutiqueList(getContext());
		initImageView();
		adapter = new BoutiqueAdapter();
		mListView.setAdapter(adapter);
	}

	private void registContentObserver() {
		msgObserver = new MessageObserver(new Handler());
		getContext().getContentResolver().registerContentObserver(ChatProvider.CONTENT_CHAT_LIST_URI, true, msgObserver);
	}

	@Override
	public void onResume() {
		// Clears delete mode every time the fragment returns, and redraws so any visible close
		// icons are hidden.
		isShow = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initImageView() {
		layout = View.inflate(getContext(), R.layout.o2o_boutique_item_add, null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position equal to the list size is the trailing add cell; for example, with
				// 3 entries positions 0-2 are entries and position 3 opens DownBoutiqueFragment.
				if (position == boutiqueList.size()) {
					UIManager.getInstance().changeFragment(DownBoutiqueFragment.class, true, null);
				} else {
                    BoutiqueEntity boutiqueEntity=boutiqueList.get(position);
                    String type = boutiqueEntity.getName();
                    // Exact name match; an entry named this way only shows a toast and never opens
                    // its URL.
                    if ("彩票".equals(type)) {
                        CommonUtil.showToast(getContext(), "接到合作中心通知,彩票暂停提供服务");
                    } else {
                        String url = boutiqueEntity.getUrl();
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean flag = false;
				// A long press on the add cell returns false and is not consumed. On an entry it
				// toggles delete mode and returns true, so the tap listener does not fire as well.
				if (position!=boutiqueList.size()) {
					isShow = !isShow;
					adapter.notifyDataSetChanged();
					flag = true;
				}
				return flag;
			}
		});
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	public void onDestroy() {
		getContext().getContentResolver().unregisterContentObserver(msgObserver);
		super.onDestroy();
	}

	private class BoutiqueAdapter extends BaseAdapter {
		private static final int TYPE_NORMAL = 0;
		private static final int TYPE_DELETE = 1;
		/**
		 * Two view types keep recycled add-cell views and entry views in separate pools, so an
		 * entry is never bound onto the add layout.
		 */
		private static final int TYPE_MAX_COUNT = TYPE_DELETE + 1;
		@Override
		public int getCount() {
			// One extra cell for the add button; a null list still yields 1, showing only the add
			// cell.
			return boutiqueList!=null?boutiqueList.size()+1:1;
		}

		@Override
		public Object getItem(int position) {
			return boutiqueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			return position<boutiqueList.size()?TYPE_NORMAL:TYPE_DELETE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder=null;
			// Only entry views carry a ViewHolder tag. For the add cell the shared layout has no
			// tag, so holder is null, but the TYPE_DELETE branch never reads it.
			if (convertView!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				switch (type){
					case TYPE_NORMAL:
						convertView = View.inflate(getContext(), R.layout.o2o_boutique_item, null);
						holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
						holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
						holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
						convertView.setTag(holder);
						break;
				}
			}

			switch (type) {
				case TYPE_NORMAL:
                    final BoutiqueEntity boutiqueEntity = boutiqueList.get(position);
                    holder.tv_name.setText(boutiqueEntity.getName());
                    String image_url = boutiqueEntity.getImage();
                    // The listener is set again on every bind so that it captures the entity now
                    // at this position, because row views are recycled.
                    holder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShow = false;
                            // Deletes by id and then reloads from the database, so the list
                            // matches storage before the grid is redrawn.
                            ChatDBModel.deleteBoutiqueInfoToDb(getContext(), boutiqueEntity.getId());
                            boutiqueList = ChatDBModel.getBoutiqueList(getContext());
                            adapter.notifyDataSetChanged();
                        }
                    });
					if (isShow) {
                        holder.iv_close.setVisibility(View.VISIBLE);
					} else {
                        holder.iv_close.setVisibility(View.GONE);
					}
                    // The entity's image is a relative path appended to a fixed server base;
                    // bitmapUtils shows the default head image while loading or on failure.
                    bitmapUtils.display(holder.iv_image, "https://www.server.example/otoserve"+image_url);
					break;
                case TYPE_DELETE:
                    convertView=layout;
                    break;
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_image;
			ImageView iv_close;
		}
	}

	class MessageObserver extends ContentObserver {

		public MessageObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Swaps in the fresh list and redraws the grid so its count matches the list.
			boutiqueList = ChatDBModel.getBoutiqueList(getContext());
			adapter.notifyDataSetChanged();
			super.onChange(selfChange);
		}
	}

}
