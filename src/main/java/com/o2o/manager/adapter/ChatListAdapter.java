/*
 * Binds a list of ChatListInfo conversations to list rows, one row per entry of the list given to
 * the constructor. The adapter keeps a reference to that list rather than a copy, so changes to it
 * appear once the list view is redrawn. getView reuses row views through a ViewHolder stored as
 * the view tag, then fills in the name, the message, the avatar and the unread badge. For receive
 * type 0 the avatar is loaded over the network by xUtils BitmapUtils; every other type uses a
 * bundled drawable.
 */
package com.o2o.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.fragment.chat.ChatListInfo;
import com.o2o.manager.utils.CommonUtil;

import java.util.List;

public class ChatListAdapter extends BaseAdapter{
	private List<ChatListInfo> coll;
	private Context mContext;
	private LayoutInflater mInflater;
	BitmapUtils bitmapUtils;
	/**
	 * The loading and load-failed placeholders are the same default photo, so a slow avatar and a
	 * failed avatar look identical.
	 */
	public ChatListAdapter(Context context, List<ChatListInfo> coll) {
		this.coll = coll;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);
	}
	
	@Override
	public int getCount() {
		return coll.size();
	}
	
	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ChatListInfo entity = coll.get(position);
		// receive_type decides two things: where the name comes from and which avatar is shown.
		// Types 0 and 3 show the person's name, and every other value shows the group name.
		int type = entity.getReceive_type();
		int counts = entity.getNewMsgCounts();
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.o2o_chat_main_item, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head_portrait);
			viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_msg);
			viewHolder.tvMsgCount = (TextView) convertView.findViewById(R.id.tv_msg_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//加人名
		if (entity.getReceive_type()==0||3==entity.getReceive_type()) {
			viewHolder.tvNickName.setText(entity.getRelName());
		}else {
			viewHolder.tvNickName.setText(entity.getGroupName());
		}
		// The message text is written into tvMessage by CommonUtil.hasFace, not by a setText call
		// here.
		CommonUtil.hasFace(mContext, viewHolder.tvMessage,entity.getMessage());
		//加头像
		if (type==0) {
			if (coll.get(position).getHeadImg()!=null) {
				
				// For type 0 the head image path is appended to a fixed host prefix and loaded
				// asynchronously into the row. A null path skips the load.
				bitmapUtils.display(viewHolder.iv_head,"https://www.server.example"+coll.get(position).getHeadImg());
			}
			
		}else if (type==1) {
			// Types 1 and 2 are handled the same way: one fixed group name gets the manager-group
			// icon and every other group gets the generic group icon. Calling equals on the
			// literal means a null group name does not throw.
			if ("全行客户经理群".equals(entity.getGroupName())) {
				viewHolder.iv_head.setImageResource(R.drawable.icon_manager_group);
			}else {
				viewHolder.iv_head.setImageResource(R.drawable.icon_group);
			}
		}else if (type==2) {
			if ("全行客户经理群".equals(entity.getGroupName())) {
				viewHolder.iv_head.setImageResource(R.drawable.icon_manager_group);
			}else {
				viewHolder.iv_head.setImageResource(R.drawable.icon_group);
			}
		}else {
			// Type 3, and any value not matched above, gets the consult head icon.
			viewHolder.iv_head.setImageResource(R.drawable.head_consult);
		}
		
		//加消息数
		if (counts>0) {
			viewHolder.tvMsgCount.setVisibility(View.VISIBLE);
			// The badge is capped at 99: a count of 150 shows 99 and a count of 42 shows 42. Zero
			// or a negative count sets the badge to GONE, so it takes no space.
			if (counts>99) {
				viewHolder.tvMsgCount.setText("99");
			}else {
				viewHolder.tvMsgCount.setText(new StringBuilder().append(counts).toString());
			}
		}else {
			viewHolder.tvMsgCount.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	/**
	 * Holds the four child views, found once when a row is inflated, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		public ImageView iv_head;
		public TextView tvMessage;
		public TextView tvNickName;
		public TextView tvMsgCount;
	}
}
