/*
 * Groups a TextView and an ImageView for one tree-node row; able starts as null.
 */
package com.o2o.manager.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @函数功能: 树形适配器的节点实体
 */
public class Node {
	
	public TextView name;
	public ImageView able = null;
	
}
