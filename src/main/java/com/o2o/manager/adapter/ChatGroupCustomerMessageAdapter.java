/*
 * Renders group chat messages in a list, putting the current user's messages on the right-hand
 * layout and everyone else's on the left. Each row's type comes from comparing the sender id with
 * the user id kept in shared preferences. Rows reuse recycled views through a ViewHolder stored as
 * the view tag. getView fills in the send time, an optional product card parsed from JSON, the
 * avatar, the sender name, and either text with emoticons or an image from bytes or a server path.
 * Tapping a product card or an image opens the matching detail activity or the image browser.
 */
package com.o2o.manager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.activity.ImageBrowseActivity;
import com.o2o.manager.activity.OpenProductDetailActivity;
import com.o2o.manager.activity.ProductDetailActivity;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.List;

public class ChatGroupCustomerMessageAdapter extends BaseAdapter {

    /**
     * Three message kinds; getView branches on send_type and the image fields rather than on this
     * enum.
     */
    public static enum MessageType {
        PRODUCT, MESSAGE, FILE;
    }

    /**
     * Messages in display order, read by position. The adapter keeps the caller's list reference
     * rather than copying it.
     */
    private List<ChatInfo> coll;
    private LayoutInflater mInflater;
    private Activity mActivity;


    /**
     * Loads avatars and server images, showing default_photo while loading and when loading fails.
     */
    BitmapUtils bitmapUtils;
    /**
     * Row type for the current user's messages, which use the right-hand layout. TYPE_SEPARATOR
     * marks other senders, which use the left-hand layout, and TYPE_MAX_COUNT tells the list there
     * are two types.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    public ChatGroupCustomerMessageAdapter(Activity activity, List<ChatInfo> coll) {
        this.coll = coll;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        bitmapUtils = new BitmapUtils(mActivity);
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

    /**
     * Returning 2 gives ListView a separate recycle pool for each type. A convertView passed to
     * getView then always comes from a row of the same type, so its layout matches.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Example: with user id 7, a message whose sender_id is 7 gives TYPE_ITEM, and one with
     * sender_id 9 gives TYPE_SEPARATOR. The user id is read from shared preferences on each call.
     */
    @Override
    public int getItemViewType(int position) {
        // 判断消息来自自己还是对方
        return (coll.get(position).getSender_id() == (SharePreferencesUtils.getUserInfo(mActivity).getUserid())) ? TYPE_ITEM
                : TYPE_SEPARATOR;
    }

    /**
     * Builds a new row or reuses a recycled one, then fills each section. Recycled views carry
     * state from other messages, which is why the sections below set visibility both ways.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatInfo entity = coll.get(position);
        int type = getItemViewType(position);
        final ViewHolder viewHolder;
        int productType = entity.getSend_type();
        if (convertView == null) {
            // Only a new view is inflated and searched. The holder is stored as the tag so later
            // reuse skips findViewById.
            viewHolder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    // 我的消息展示
                    convertView = mInflater.inflate(R.layout.o2o_chat_item_msg_text_right, null);
                    break;
                case TYPE_SEPARATOR:
                    // 其他用户的消息展示
                    convertView = mInflater.inflate(R.layout.o2o_chat_group_item_msg_text_left, null);
                    break;
            }
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            // 产品
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_earnings = (TextView) convertView.findViewById(R.id.tv_earnings);
            viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
            viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            // 文件
            viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
            viewHolder.tv_filesize = (TextView) convertView.findViewById(R.id.tv_filesize);
            viewHolder.tv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
            viewHolder.file_item = convertView.findViewById(R.id.file_item);
            viewHolder.money_item = convertView.findViewById(R.id.money_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 发送时间
        if (TextUtils.isEmpty(entity.getSend_time())) {
            viewHolder.tvSendTime.setVisibility(View.GONE);
        } else {
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            viewHolder.tvSendTime.setText(entity.getSend_time());
        }
        // send_type 1 marks a product card, and any other value hides it. The JSON kind is told
        // apart by content: text containing "subredemtime" is parsed as MoneyProductOpen, and
        // anything else as MoneyProductFix.
        if (1 == productType) { /* 产品类型消息展示 */
            String product_info = entity.getProduct_info();
            viewHolder.money_item.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            if (null != product_info) {
                if (product_info.contains("subredemtime")) {
                    final MoneyProductOpen openpro = gson.fromJson(product_info, MoneyProductOpen.class);
                    viewHolder.tv_period.setText(openpro.getSubredemtime());
                    viewHolder.tv_start.setText("起点: " + openpro.getFirstlowestval());
                    viewHolder.tv_earnings.setText("预期收益率: " + openpro.getExpannualyield());
                    viewHolder.tv_title.setText(openpro.getPctname());
                    // The parsed product travels as a Serializable under "data". The listener is
                    // replaced on every bind, so a recycled card opens its current product.
                    viewHolder.money_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", openpro);
                            Intent intent = new Intent(mActivity, OpenProductDetailActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    final MoneyProductFix pro = gson.fromJson(product_info, MoneyProductFix.class);
                    viewHolder.tv_period.setText("期限: " + pro.getInvestdays());
                    viewHolder.tv_start.setText("起点: " + pro.getInvestlowestval());
                    viewHolder.tv_earnings.setText("预期收益率: " + pro.getExpannualyield());
                    viewHolder.tv_title.setText(pro.getPctname());
                    viewHolder.money_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", pro);
                            Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        } else {
            viewHolder.money_item.setVisibility(View.GONE);
        }

        // 设置用户头像
        if (entity.getSender_id() == SharePreferencesUtils.getUserInfo(mActivity).getUserid()
                && SharePreferencesUtils.getUserInfo(mActivity).getHeadimage() != null) {
            bitmapUtils.display(viewHolder.iv_userhead,
                    "https://www.app.example" + SharePreferencesUtils.getUserInfo(mActivity).getHeadimage());
        } else if (entity.getHeadImg() != null) {
            bitmapUtils.display(viewHolder.iv_userhead, "https://www.app.example" + entity.getHeadImg());
        } else {
            viewHolder.iv_userhead.setImageResource(R.drawable.default_photo);
        }
        // 显示用户名
        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {
            viewHolder.tvUserName.setText(entity.getRelName());
        }
        // 显示消息内容
        if (!TextUtils.isEmpty(entity.getMessage()) && !entity.getMessage().equals("[图片]")) {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            CommonUtil.hasFace(mActivity, viewHolder.tvContent, entity.getMessage());
        } else {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
        }
        // 显示接收到的byte图片内容
        if (entity.getImgBytes() != null) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            viewHolder.ivPic.setImageBitmap(PhotoUtils.getBitmapFromByte(entity.getImgBytes()));
        } else
        // 显示发送的url图片内容
        if (!"NULL".equals(entity.getImage()) && !TextUtils.isEmpty(entity.getImage())) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            bitmapUtils.display(viewHolder.ivPic, "https://www.app.example/otos" + entity.getImage());
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.ivPic.setVisibility(View.GONE);
        }
        // 转到图片显示界面
        viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, ImageBrowseActivity.class);
                if (entity.getImgBytes() != null) {
                    intent.putExtra("img", entity.getImgBytes());
                    intent.putExtra("type", "byte");
                    mActivity.startActivity(intent);
                } else
                    if ((TextUtils.isEmpty(entity.getMessage()) || entity.getMessage().equals("[图片]"))
                            && !TextUtils.isEmpty(entity.getImage()) && !"NULL".equals(entity.getImage())) {
                        intent.putExtra("img", entity.getImage());
                        intent.putExtra("type", "url");
                        mActivity.startActivity(intent);
                    }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views. Any field whose id is absent from the inflated layout holds
     * null.
     */
    static class ViewHolder {
        public TextView tvSendTime;
        public TextView tvContent;
        public ImageView ivPic;
        public View file_item;
        public View money_item;
        public ImageView iv_userhead;
        public TextView tvUserName;
        // 产品
        public TextView tv_title;
        public TextView tv_earnings;
        public TextView tv_start;
        public TextView tv_period;
        // 文件
        public TextView tv_filename;
        public TextView tv_filesize;
        public TextView tv_staus;
        public ImageView iv_icon;
    }

}
