/*
 * Supplies three fixed menu entries. Each entry pairs a label from itemArray with the selector
 * drawable at the same index in imgArr, shown in the biaoqin layout. getView reuses rows by
 * keeping a Node, which holds the image and label views, as the view tag.
 */
package com.o2o.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.Node;

public class MenuAdapter extends BaseAdapter{
	LayoutInflater inflater = null;
	String []itemArray={"相册","拍照","送金银豆"};
	/**
	 * Must keep the same length and order as itemArray. getCount uses itemArray's length, so a
	 * shorter imgArr would throw for the last positions.
	 */
	Integer[] imgArr={R.drawable.photo_selector,R.drawable.take_photo_selector,R.drawable.beans_selector};
	public MenuAdapter(Context con) {
		inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return itemArray.length;
	}

	@Override
	public Object getItem(int position) {
		return itemArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.biaoqin, null);
			node=new Node();
			node.able=(ImageView)convertView.findViewById(R.id.gv_img_item);
			node.name=(TextView) convertView.findViewById(R.id.tv_name);
			// The label is made visible once, at inflation; recycled views keep that state.
			node.name.setVisibility(View.VISIBLE);
			convertView.setTag(node);
		}else{
			node=(Node)convertView.getTag();
		}
		node.able.setImageResource(imgArr[position]);
		node.name.setText(itemArray[position]);
		return convertView;
	}
	
}
