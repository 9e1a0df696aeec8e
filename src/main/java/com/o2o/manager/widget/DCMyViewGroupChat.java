/*
 * Builds one fixed-height row of the chat list from a ChatListInfo. It inflates the row layout
 * into a RelativeLayout, fills in the name, last message, avatar and unread badge, and wires a
 * click handler that opens the matching screen. The row height is computed once in the constructor
 * and reused by onMeasure and onLayout. Because init reads metric, body, inflater and bitmapUtils,
 * the full constructor sets all of them before calling it.
 */
package com.o2o.manager.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.ConsultActivity;
import com.o2o.manager.bean.NewConsultInfo;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.fragment.chat.ChatListInfo;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;

public class DCMyViewGroupChat extends ViewGroup {
    private Context mContext;
    LayoutInflater inflater;
    ChatListInfo body;
    private DisplayMetrics metric;
    int item_length = 0;
    ImageView iv_head;
    TextView tvNickName;
    TextView tvMessage;
    TextView tvMsgCount;
    int mposition;
    BitmapUtils bitmapUtils;
    public void setMetric(DisplayMetrics metric) {
        this.metric = metric;
    }

    public DCMyViewGroupChat(Context context, DisplayMetrics metric, ChatListInfo body, int position, BitmapUtils bitmapUtils) {
        super(context);
        this.mContext = context;
        this.metric = metric;
        this.inflater = LayoutInflater.from(context);
        this.body = body;
        // 70 density-independent pixels converted to pixels: at density 3.0 the row is 210 pixels
        // tall.
        this.item_length = (int) (70 * metric.density);
        this.mposition = position;
        this.bitmapUtils = bitmapUtils;
        init();
    }

    public DCMyViewGroupChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /***
     * 初始化
     */
    private void init() {
        RelativeLayout ff2 = new RelativeLayout(mContext);
        // The wrapper spans the full screen width and the row height.
        ff2.setLayoutParams(new LayoutParams(metric.widthPixels, item_length));
        View view = inflater.inflate(R.layout.o2o_chat_main_item, ff2, false);
        LinearLayout ll_onclick = (LinearLayout) view.findViewById(R.id.ll_onclick);
        iv_head = (ImageView) view.findViewById(R.id.iv_head_portrait);
        tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
        tvMessage = (TextView) view.findViewById(R.id.tv_msg);
        tvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        int type = body.getReceive_type();
        int counts = body.getNewMsgCounts();
        // Receive types 0 and 3 show a person's name; every other type shows the group name.
        if (body.getReceive_type() == 0 || 3 == body.getReceive_type()) {
            tvNickName.setText(body.getRelName());
        } else {
            tvNickName.setText(body.getGroupName());
        }
        CommonUtil.hasFace(mContext, tvMessage, body.getMessage());

        // Type 0 loads the avatar by appending the stored path to a fixed server address, and
        // without a path the layout's default image stays. Types 1 and 2 get the group icon, and
        // any other type gets the consult icon.
        if (type == 0) {
            if (body.getHeadImg() != null) {
                bitmapUtils.display(iv_head, "https://www.chatserver.example" + body.getHeadImg());
            }
        } else if (type == 1) {
            iv_head.setImageResource(R.drawable.icon_group);
        } else if (type == 2) {
            iv_head.setImageResource(R.drawable.icon_group);
        } else {
            iv_head.setImageResource(R.drawable.head_consult);
        }
        // The badge is hidden at zero or below, and counts above 99 are capped at the text 99, so
        // 150 shows as 99.
        if (counts > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            if (counts > 99) {
                tvMsgCount.setText("99");
            } else {
                tvMsgCount.setText(counts + "");
            }
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
        ll_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 opens ConsultActivity only if a saved consult record exists, the row's
                // type is 3 and its message is non-empty. Otherwise type 0 opens a one-to-one chat
                // and type 2 a group chat, with friendId passed as the group id, and any other
                // type does nothing.
                if (mposition == 0 && addBankConsultInfo() != null && body.getReceive_type() == 3 && !body.getMessage().equals("")) {
                    Intent intent = new Intent(getContext(), ConsultActivity.class);
                    mContext.startActivity(intent);
                } else {
                    int type = body.getReceive_type();
                    int friendId = body.getFriendId();
                    String friendName = body.getRelName();
                    String headImg = body.getHeadImg();
                    if (type == 0) {
                        Intent intent = new Intent(getContext(), ChatMessageActivity.class);
                        intent.putExtra("friendId", friendId);
                        intent.putExtra("friendName", friendName);
                        intent.putExtra("headImg", headImg);
                        mContext.startActivity(intent);
                        //清空未读消息
                        ChatDBModel.updateReadState(getContext(), friendId, getUserInfo().getUserid(), 0);
                    } else if (type == 2) {
                        Intent intent = new Intent(getContext(), ChatGroupManagerMessageActivity.class);
                        String groupName = body.getGroupName();
                        intent.putExtra("groupId", friendId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("groupuserid", body.getGroupuserid());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        ff2.addView(view);
        addView(ff2);
    }

    /**
     * Parses the JSON saved under the key userInfo with Gson, and returns null when nothing is
     * stored or the string is empty.
     */
    public Person getUserInfo() {
        SharedPreferences sp = SharePreferencesUtils.getUserInfoSp(getContext());
        Person person = null;
        String personJson = sp.getString("userInfo", "");
        if (!TextUtils.isEmpty(personJson)) {
            Gson gson = new Gson();
            person = gson.fromJson(personJson, Person.class);
        }
        return person;
    }

    /**
     * Returns null when no consult record is saved, otherwise a type 3 entry. If the record has no
     * news, the entry gets an empty message and zero counts. The click handler above checks only
     * whether the result is null.
     */
    private ChatListInfo addBankConsultInfo() {
        ProductConsultInfo pInfo = SharePreferencesUtils.getNewConsultInfo(getContext());
        ChatListInfo info = null;

        if (pInfo != null) {
            NewConsultInfo nInfo = pInfo.getNews();
            info = new ChatListInfo();
            if (nInfo != null) {
                info.setRelName("建行咨询");
                info.setMessage(nInfo.getTitle());
                info.setMy_id(nInfo.getId());
                info.setNewMsgCounts(pInfo.getCount());
                info.setReceive_type(3);
            } else {
                info.setRelName("建行咨询");
                info.setMessage("");
                info.setMy_id(0);
                info.setNewMsgCounts(0);
                info.setReceive_type(3);
            }
        }
        return info;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the parent's spec whatever its mode and always uses item_length as
        // the height; each child is measured to exactly that size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, this.item_length);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 测量子类的长宽
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.item_length, MeasureSpec.EXACTLY));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places each child one view-width to the right of the previous one at full row height. A
        // gone child still moves the offset on, so only the first child starts at x = 0.
        int startLeft = 0;
        int startTop = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(startLeft, startTop, startLeft + getWidth(), startTop + item_length);
            }
            startLeft += getWidth();
        }
    }

}
