/*
 * Binds a one-to-one chat history, a caller-owned list of ChatInfo rows, to a list view. It uses
 * one layout for the logged-in user's own messages and another for received ones. getView builds
 * each row in stages: timestamp, long-press copy/delete popup, voice bubble sizing and playback, a
 * card chosen by send_type, avatar, then picture-versus-text visibility, where later stages
 * override earlier ones. Voice playback shares the activity's MediaPlayer and AnimationDrawable
 * maps, keyed by the row's _id, and currentPlayerId marks the clip that is sounding. Deletes write
 * straight to the chat database and the conversation-list provider, then ask
 * ChatMessageActivity.instance to reload or finish.
 */
package com.o2o.manager.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.DownLoadFileActivity;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.activity.ImageBrowseActivity;
import com.o2o.manager.activity.OpenProductDetailActivity;
import com.o2o.manager.activity.ProductDetailActivity;
import com.o2o.manager.activity.RedPackJumpActivity;
import com.o2o.manager.activity.RedPackJumpSaYinDouActivity;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.RedPacketProduct;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.entity.NobleMetalShare;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PhotoUtils;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.Util.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a list passed in by reference: getCount and getItem read it directly, so a change
 * to that list shows only after the adapter is told to redraw. Views are recycled between messages
 * of different kinds, so getView sets every visibility, text and listener it relies on for the row
 * it is binding.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Row type for messages whose sender_id equals the logged-in user's id; these use the
     * right-hand layout with white text and resend buttons.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * Row type for every other sender, that is, received messages, which use the left-hand layout.
     */
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Two view types give the list two recycle pools, so a convert view handed back is always one
     * inflated from the layout matching its type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Pattern of the time string that getServerTime builds from the cached offset. The resend path
     * passes that string through CommonUtil.checkSendTime, the same as a value read from the
     * server.
     */
    SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
    private List<ChatInfo> coll;
    private ChatMessageActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * The copy action of the text popup puts the message text here.
     */
    private ClipboardManager cmb; // 复制粘贴
    /**
     * At most one action popup exists at a time. Each long press dismisses the previous one, and
     * the delete handlers dismiss it and set it to null. getPopWindow exposes it so the activity
     * can close it.
     */
    private PopupWindow popW;
    /**
     * Card category of the row being bound. Each send_type branch in getView assigns it before the
     * visibility switch near the end reads it, so a value left from the previous row is never
     * used.
     */
    private ChatGroupManagerMessageAdapter.MessageType messageType;
    /**
     * bitmapUtils对象
     */
    BitmapUtils bitmapUtils;
    /**
     * friendId and myId select this conversation's rows in the delete query and address resent
     * messages. They stay 0 until setFriendId and setMyId run.
     */
    private int friendId;
    private int myId;
    /**
     * Remark name sent with resent messages. Its setter stores "" for null or empty input, so once
     * set it is never null.
     */
    private String freindRemarkName;
    private String headImg;
    private String friendName;
    private int localid;
    /**
     * Gate for the resend dialog. When false, confirming shows a toast and sends nothing.
     */
    private boolean isSendMsg = false;
    /**
     * MediaPlayers keyed by ChatInfo _id, supplied by the activity. A voice click stops every
     * player in the map and then takes the one for the clicked row. A missing entry makes mPlayer
     * null, and the reset call inside the try then drops into the playback-failed branch.
     */
    private HashMap<Integer, MediaPlayer> playMap;
    /**
     * AnimationDrawables keyed the same way. Every entry is stopped before a new clip starts, so
     * only one bubble animates at a time.
     */
    private HashMap<Integer, AnimationDrawable> animationMap;
    /**
     * _id of the clip now playing, or 0 when none is. Both row types' click handlers compare it
     * with the tapped row, so a second tap stops playback instead of restarting it.
     */
    int currentPlayerId = 0;

    /**
     * Keeps the list without copying it and fetches the clipboard service for the copy action. It
     * also sets up BitmapUtils so avatars and pictures show default_photo while loading and when
     * loading fails.
     */
    public ChatMessageAdapter(ChatMessageActivity Activity,

    List<ChatInfo> coll) {

        this.coll = coll;
        this.mActivity = Activity;
        mInflater = LayoutInflater.from(mActivity);
        // 复制
        cmb = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        bitmapUtils = new BitmapUtils(mActivity);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);
        localid = SharePreferencesUtils.getUserInfo(mActivity).getUserid();

    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }

    /**
     * Null or empty input is stored as "", so later string use never sees null. setHeadImg and
     * setFriendName follow the same rule.
     */
    public void setFreindRemarkName(String freindRemarkName) {
        if (TextUtils.isEmpty(freindRemarkName)) {
            this.freindRemarkName = "";
        } else {
            this.freindRemarkName = freindRemarkName;
        }
    }

    public void setHeadImg(String headImg) {
        if (TextUtils.isEmpty(headImg)) {
            this.headImg = "";
        } else {
            this.headImg = headImg;
        }
    }

    public void setFriendName(String friendName) {
        if (TextUtils.isEmpty(friendName)) {
            this.friendName = "";
        } else {
            this.friendName = friendName;
        }
    }

    /**
     * Lets the activity dismiss an open popup, for example when leaving the screen. It returns
     * null when no popup is open.
     */
    public PopupWindow getPopWindow() {
        return popW;
    }

    /**
     * Must be called before any voice bubble is clicked, because both click handlers iterate this
     * map.
     */
    public void setPlayMap(HashMap<Integer, MediaPlayer> playMap) {
        this.playMap = playMap;
    }

    /**
     * Same precondition as setPlayMap: the voice click handlers iterate and write to this map.
     */
    public void setAnimationMap(HashMap<Integer, AnimationDrawable> animationMap) {
        this.animationMap = animationMap;
    }

    public HashMap<Integer, MediaPlayer> getPlayerMap() {
        return playMap;
    }

    public void setIsSendMsg(boolean isSendMsg) {
        this.isSendMsg = isSendMsg;
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    /**
     * The position doubles as the id, so ids move when rows are inserted or removed above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Re-reads the stored user info on every call. A row is "own" only when sender_id matches that
     * user id exactly, and the same comparison picks the layout in getView.
     */
    @Override
    public int getItemViewType(int position) {
        if (coll.get(position).getSender_id() == SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {
            return TYPE_ITEM;
        } else {
            return TYPE_SEPARATOR;
        }
    }

    /**
     * Builds one message row. The order of the stages matters, because later stages overwrite
     * visibility set by earlier ones: resend buttons, time label, long-press popup, voice sizing
     * and click, send_type card, avatar, picture or text, card overrides, and finally the voice
     * override.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        final ChatInfo entity = coll.get(position);
        final int type = getItemViewType(position);
        int productType = entity.getSend_type();
        // Inflation and findViewById happen only for a fresh row; recycled rows get their views
        // from the holder stored in the tag. Inflating with a null parent is why the InflateParams
        // lint warning is suppressed.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    // The right-hand layout holds the resend buttons and the red-packet header;
                    // the left one holds the ll_qiangyindou strip instead. Each of those holder
                    // fields is therefore non-null for only one row type, and later code touches
                    // it only under that type.
                    convertView = mInflater.inflate(R.layout.o2o_chat_item_msg_text_right, null);
                    viewHolder.tvSendTime = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    viewHolder.tvContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    viewHolder.ivPic = (ImageView) convertView
                            .findViewById(R.id.iv_pic);
                    viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_earnings = (TextView) convertView.findViewById(R.id.tv_earnings);
                    viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                    viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
                    viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
                    viewHolder.tv_filesize = (TextView) convertView.findViewById(R.id.tv_filesize);
                    viewHolder.tv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
                    viewHolder.tv_blessings = (TextView) convertView.findViewById(R.id.tv_blessings);
                    viewHolder.file_item = convertView.findViewById(R.id.file_item);
                    viewHolder.money_item = convertView.findViewById(R.id.money_item);
                    viewHolder.redpacket_item = convertView.findViewById(R.id.redpacket_item);
                    viewHolder.tv_redpacket_item_right_up = (TextView) convertView.findViewById(R.id.tv_redpacket_item_right_up);
                    viewHolder.iv_black_send = (ImageView) convertView.findViewById(R.id.iv_black_send);
                    viewHolder.iv_black_send_pic = (ImageView) convertView.findViewById(R.id.iv_black_send_pic);
                    // White text for own bubbles is set once at inflation. A holder is only reused
                    // for rows of the same type, so this never needs undoing.
                    viewHolder.tv_redpacket_item_right_up.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolder.tv_blessings.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolder.tvContent.setTextColor(Color.parseColor("#FFFFFFFF"));
                    viewHolder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                    viewHolder.ll_left_item_main = (LinearLayout) convertView.findViewById(R.id.ll_left_item_main);
                    viewHolder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
                    viewHolder.iv_weixindiandian = (ImageView) convertView.findViewById(R.id.iv_weixindiandian);
                    break;
                case TYPE_SEPARATOR:
                    // Received rows also bind the ll_qiangyindou strip and its label, which appear
                    // only on this layout and are used by the send_type 4 card.
                    convertView = mInflater.inflate(R.layout.o2o_chat_item_msg_text_left, null);
                    viewHolder.tv_qiangyindou = (TextView) convertView.findViewById(R.id.tv_qiangyindou);
                    viewHolder.ll_qiangyindou = (LinearLayout) convertView.findViewById(R.id.ll_qiangyindou);
                    viewHolder.ll_left_item_main = (LinearLayout) convertView.findViewById(R.id.ll_left_item_main);
                    viewHolder.tvSendTime = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    viewHolder.tvContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    viewHolder.ivPic = (ImageView) convertView
                            .findViewById(R.id.iv_pic);
                    viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.tv_earnings = (TextView) convertView.findViewById(R.id.tv_earnings);
                    viewHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                    viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
                    viewHolder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
                    viewHolder.tv_filesize = (TextView) convertView.findViewById(R.id.tv_filesize);
                    viewHolder.tv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
                    viewHolder.tv_blessings = (TextView) convertView.findViewById(R.id.tv_blessings);
                    viewHolder.file_item = convertView.findViewById(R.id.file_item);
                    viewHolder.money_item = convertView.findViewById(R.id.money_item);
                    viewHolder.redpacket_item = convertView.findViewById(R.id.redpacket_item);
                    viewHolder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                    viewHolder.tv_voice_time = (TextView) convertView.findViewById(R.id.tv_voice_time);
                    viewHolder.iv_weixindiandian = (ImageView) convertView.findViewById(R.id.iv_weixindiandian);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only own rows can be resent, so received rows skip this switch entirely.
        switch (type) {
            case TYPE_ITEM:
                String voiceb = entity.getVoice();
                System.out.println("iimage--:" + entity.getImage());
                System.out.println("voice10000voicevoicevoice--:" + voiceb);
                // Own messages whose voice field holds the marker value "10000" get a resend
                // button: the picture variant for message_type 1, the plain one for any other
                // type. Both open the same confirmation dialog.
                if ("10000".equals(voiceb) && entity.getMessage_type() != 1) {
                    viewHolder.iv_black_send.setVisibility(View.VISIBLE);
                    viewHolder.iv_black_send_pic.setVisibility(View.GONE);
                    viewHolder.iv_black_send.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println("sssendid--:" + entity.getReceive_id());
                            System.out.println("mess--:" + entity.getMessage());
                            System.out.println("messagetype--:" + entity.getMessage_type());
                            againShowMessage(mActivity, entity);
                        }
                    });
                } else if ("10000".equals(voiceb) && entity.getMessage_type() == 1) {
                    viewHolder.iv_black_send_pic.setVisibility(View.VISIBLE);
                    viewHolder.iv_black_send.setVisibility(View.GONE);
                    viewHolder.iv_black_send_pic.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println("sssendid--:" + entity.getReceive_id());
                            System.out.println("mess--:" + entity.getMessage());
                            System.out.println("messagetype--:" + entity.getMessage_type());
                            System.out.println("iamge--:" + entity.getImage());
                            againShowMessage(mActivity, entity);
                        }
                    });
                } else {
                    viewHolder.iv_black_send_pic.setVisibility(View.GONE);
                    viewHolder.iv_black_send.setVisibility(View.GONE);
                }
                break;
        }
        // Final alias so the anonymous listeners below can capture the holder.
        final ViewHolder holder = viewHolder;
        // 发送和接受时间控制
        if (coll.get(position).isTimeFiveMinute()) {
            viewHolder.tvSendTime.setVisibility(View.GONE);
        } else {
            viewHolder.tvSendTime.setVisibility(View.VISIBLE);
            String time = coll.get(position).getSend_time();
            String convertLookTime = CommonUtil.convertLookTime(time);
            viewHolder.tvSendTime.setText(convertLookTime);
        }
        // Raw text is set here. For non-empty messages the same text is passed again to
        // CommonUtil.hasFace near the end of getView.
        viewHolder.tvContent.setText(coll.get(position).getMessage());

        // Long press offers actions by message_type: 0 gets copy and delete, 1 and 5 get delete
        // only. Any other type opens nothing, but the listener still returns true, so the press is
        // consumed.
        viewHolder.ll_left_item_main.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                System.out.println("getMessage_type -- " + coll.get(position).getMessage_type());
                final int mstype = entity.getMessage_type();
                // 弹出PopupWindow
                if (popW != null) {
                    popW.dismiss();
                    popW = null;
                }
                if (mstype == 0) {
                    View contentView = LayoutInflater.from(mActivity).inflate(
                            R.layout.chat_pop_view, null);
                    TextView tv_copy = (TextView) contentView.findViewById(R.id.tv_copy);
                    View view_line = contentView.findViewById(R.id.view_line);
                    TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                    tv_copy.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    // Copy puts the message text on the clipboard, shows a success toast and
                    // closes the popup.
                    tv_copy.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println("tv_copy");
                            cmb.setText(coll.get(position).getMessage());
                            CommonUtil.showToast(mActivity, "复制成功");
                            popW.dismiss();
                            popW = null;
                        }
                    });
                    // Deletes this message and keeps the conversation list in step. It queries
                    // every row for friendId and myId and branches on the count. One row means the
                    // conversation becomes empty. Two or more means the list entry is rebuilt only
                    // when the deleted row is the cursor's first row.
                    tv_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            System.out.println("tv_delete voice");
                            int userDataId = coll.get(position).get_id();
                            System.out.println("userDataId--:" + userDataId);
                            // A null cursor makes the tap do nothing, and the popup stays open.
                            Cursor c = ChatDBModel.queryChatInfoCount(ChatProvider.getDB(), friendId, myId);
                            if (c != null) {
                                int count = c.getCount();
                                System.out.println("count--:" + count);

                                // Only row left: delete it, remove this pair's conversation-list
                                // entry through the content provider, close the popup, and finish
                                // the chat screen because nothing remains to show.
                                if (count == 1) {
                                    if (c.moveToNext()) {
                                        ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                        int my_id = c.getInt(c.getColumnIndex("my_id"));
                                        int friend_id = c.getInt(c.getColumnIndex("friend_id"));
                                        //to return current data
                                        mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id=" + friend_id + " and my_id=" + my_id, null);
                                        if (popW != null) {
                                            popW.dismiss();
                                            popW = null;
                                        }
                                        if (ChatMessageActivity.instance != null) {
                                            ChatMessageActivity.instance.finish();
                                        }

                                    }
                                } else if (count >= 2) {
                                    if (c.moveToNext()) {
                                        // The cursor's first _id is compared with the row being
                                        // deleted. Only on a match is this pair's
                                        // conversation-list entry deleted and rebuilt.
                                        int iddMax = c.getInt(c.getColumnIndex("_id"));
                                        System.out.println("iddMax--:" + iddMax);
                                        if (iddMax == userDataId) {
                                            ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                            int my_id = c.getInt(c.getColumnIndex("my_id"));
                                            int friend_id = c.getInt(c.getColumnIndex("friend_id"));
                                            //to return current data
                                            mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id=" + friend_id + " and my_id=" + my_id, null);
                                            // Moves to the cursor's second row and copies its
                                            // columns into a new CHAT_LIST_INFO row, with
                                            // addFriend "0", so the conversation list now reflects
                                            // that row. The columns are read by name, so renaming
                                            // a column breaks this at runtime.
                                            c.moveToNext();
                                            ContentValues mValues = new ContentValues();
                                            mValues.put("time", c.getString(c.getColumnIndex("time")));
                                            mValues.put("message", c.getString(c.getColumnIndex("message")));
                                            mValues.put("sender_id", c.getInt(c.getColumnIndex("sender_id")));
                                            mValues.put("receive_id", c.getInt(c.getColumnIndex("receive_id")));
                                            mValues.put("receive_type", c.getInt(c.getColumnIndex("receive_type")));
                                            mValues.put("send_type", c.getInt(c.getColumnIndex("send_type")));
                                            mValues.put("sender_type", c.getInt(c.getColumnIndex("sender_type")));
                                            mValues.put("relname", c.getString(c.getColumnIndex("relname")));
                                            mValues.put("voice", c.getString(c.getColumnIndex("voice")));
                                            mValues.put("product_info", c.getString(c.getColumnIndex("product_info")));
                                            mValues.put("head_img", c.getString(c.getColumnIndex("head_img")));
                                            mValues.put("message_type", c.getInt(c.getColumnIndex("message_type")));
                                            mValues.put("remarkname", c.getString(c.getColumnIndex("remarkname")));
                                            mValues.put("image", c.getString(c.getColumnIndex("image")));
                                            mValues.put("message", c.getString(c.getColumnIndex("message")));
                                            mValues.put("friend_id", c.getInt(c.getColumnIndex("friend_id")));
                                            mValues.put("my_id", c.getInt(c.getColumnIndex("my_id")));
                                            mValues.put("addFriend", "0");

                                            ChatProvider.getDB().insert("CHAT_LIST_INFO", null, mValues);
                                            if (popW != null) {
                                                popW.dismiss();
                                                popW = null;
                                            }
                                            // The popup is closed before the reload, so it does
                                            // not stay over the refreshed list.
                                            ChatMessageActivity.instance.refreshData2();
                                            //to return current data
                                        } else {
                                            System.out.println("deleteChatInfoBy_id");
                                            ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                            if (popW != null) {
                                                popW.dismiss();
                                                popW = null;
                                            }
                                            ChatMessageActivity.instance.refreshData2();
                                        }
                                    }
                                }
                                // Reached by every branch above. The cursor is closed only when it
                                // was non-null.
                                c.close();
                            }
                        }
                    });
                    // WRAP_CONTENT popup with a transparent ColorDrawable background. The
                    // background, focusable and outside-touchable settings together let a tap
                    // outside the popup dismiss it.
                    popW = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    int[] location = new int[2];
                    ColorDrawable dw = new ColorDrawable(0);
                    popW.setBackgroundDrawable(dw);
                    popW.setFocusable(true);
                    popW.setTouchable(true);
                    popW.setOutsideTouchable(true);
                    holder.tvContent.getLocationOnScreen(location);
                    // Shown at screen coordinates taken from the text bubble's top-left corner,
                    // shifted dip2px(20) to the left and dip2px(75) upward, so it sits above the
                    // bubble.
                    popW.showAtLocation(holder.tvContent, Gravity.NO_GRAVITY, location[0] - DensityUtil.dip2px(mActivity, 20),
                            location[1] - DensityUtil.dip2px(mActivity, 75));

                } else if (mstype == 5 || mstype == 1) {
                    String voice_pate = entity.getMessage();
                    View contentView = LayoutInflater.from(mActivity).inflate(R.layout.chat_pop_view, null);
                    popW = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                    tv_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            System.out.println("tv_delete voice");
                            int userDataId = entity.get_id();
                            System.out.println("userDataId--:" + userDataId);
                            Cursor c = ChatDBModel.queryChatInfoCount(ChatProvider.getDB(), friendId, myId);
                            if (c != null) {
                                int count = c.getCount();
                                System.out.println("count--:" + count);

                                if (count == 1) {
                                    if (c.moveToNext()) {
                                        ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                        int my_id = c.getInt(c.getColumnIndex("my_id"));
                                        int friend_id = c.getInt(c.getColumnIndex("friend_id"));
                                        //to return current data
                                        mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id=" + friend_id + " and my_id=" + my_id, null);
                                        if (popW != null) {
                                            popW.dismiss();
                                            popW = null;
                                        }
                                        // The file is deleted only after the database rows, so its
                                        // path is still available from the captured entity.
                                        if (mstype == 5) {
                                            deleteVoice(entity);
                                        }
                                        if (ChatMessageActivity.instance != null) {
                                            ChatMessageActivity.instance.finish();
                                        }

                                    }
                                } else if (count >= 2) {
                                    if (c.moveToNext()) {
                                        int iddMax = c.getInt(c.getColumnIndex("_id"));
                                        System.out.println("iddMax--:" + iddMax);
                                        if (iddMax == userDataId) {
                                            ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                            int my_id = c.getInt(c.getColumnIndex("my_id"));
                                            int friend_id = c.getInt(c.getColumnIndex("friend_id"));
                                            //to return current data
                                            mActivity.getContentResolver().delete(ChatProvider.CONTENT_CHAT_LIST_URI, " friend_id=" + friend_id + " and my_id=" + my_id, null);
                                            c.moveToNext();
                                            ContentValues mValues = new ContentValues();
                                            mValues.put("time", c.getString(c.getColumnIndex("time")));
                                            mValues.put("message", c.getString(c.getColumnIndex("message")));
                                            mValues.put("sender_id", c.getInt(c.getColumnIndex("sender_id")));
                                            mValues.put("receive_id", c.getInt(c.getColumnIndex("receive_id")));
                                            mValues.put("receive_type", c.getInt(c.getColumnIndex("receive_type")));
                                            mValues.put("send_type", c.getInt(c.getColumnIndex("send_type")));
                                            mValues.put("sender_type", c.getInt(c.getColumnIndex("sender_type")));
                                            mValues.put("relname", c.getString(c.getColumnIndex("relname")));
                                            mValues.put("voice", c.getString(c.getColumnIndex("voice")));
                                            mValues.put("product_info", c.getString(c.getColumnIndex("product_info")));
                                            mValues.put("head_img", c.getString(c.getColumnIndex("head_img")));
                                            mValues.put("message_type", c.getInt(c.getColumnIndex("message_type")));
                                            mValues.put("remarkname", c.getString(c.getColumnIndex("remarkname")));
                                            mValues.put("image", c.getString(c.getColumnIndex("image")));
                                            mValues.put("message", c.getString(c.getColumnIndex("message")));
                                            mValues.put("friend_id", c.getInt(c.getColumnIndex("friend_id")));
                                            mValues.put("my_id", c.getInt(c.getColumnIndex("my_id")));
                                            mValues.put("addFriend", "0");

                                            ChatProvider.getDB().insert("CHAT_LIST_INFO", null, mValues);
                                            if (popW != null) {
                                                popW.dismiss();
                                                popW = null;
                                            }
                                            if (mstype == 5) {
                                                deleteVoice(entity);
                                            }
                                            ChatMessageActivity.instance.refreshData2();
                                            //to return current data
                                        } else {
                                            System.out.println("deleteChatInfoBy_id");
                                            ChatDBModel.deleteChatInfoBy_id(ChatProvider.getDB(), userDataId);
                                            if (popW != null) {
                                                popW.dismiss();
                                                popW = null;
                                            }
                                            if (mstype == 5) {
                                                deleteVoice(entity);
                                            }
                                            ChatMessageActivity.instance.refreshData2();
                                        }
                                    }
                                }
                                c.close();
                            }
                        }
                    });
                    int[] location = new int[2];
                    ColorDrawable dw = new ColorDrawable(0);
                    popW.setBackgroundDrawable(dw);
                    popW.setFocusable(true);
                    popW.setTouchable(true);
                    popW.setOutsideTouchable(true);
                    holder.iv_voice.getLocationOnScreen(location);
                    // Placed dip2px(40) left of and dip2px(70) above the speaker icon's top-left
                    // corner.
                    popW.showAtLocation(holder.iv_voice, Gravity.NO_GRAVITY, location[0] - DensityUtil.dip2px(mActivity, 40),
                            location[1] - DensityUtil.dip2px(mActivity, 70));
                }
                return true;
            }
        });

        // 语音消息的布局与点击播放
        switch (type) {
            case TYPE_ITEM:
                int message_type = entity.getMessage_type();

                // For own voice messages the text starts with the clip length in seconds, before
                // the first hyphen. That prefix must parse as an int, or getView throws
                // NumberFormatException.
                if (message_type == 5) {
                    holder.iv_weixindiandian.setVisibility(View.GONE);
                    String mmm = entity.getMessage();
                    String voicesecond = mmm.split("-")[0];

                    int miao = Integer.parseInt(voicesecond);
                    // Clips of 13 seconds or less use a fixed 50x55dp bubble. Longer clips scale
                    // per second: 200dp per minute when GlobalParams.Density is below 2, and 240dp
                    // per minute otherwise. Example: 30 seconds gives (int)(30*200.0/60) = 100dp,
                    // or 120dp on the denser branch.
                    if (miao <= 13) {
                        int dip2px = DensityUtil.dip2px(mActivity, 50);
                        int dip2px2 = DensityUtil.dip2px(mActivity, 55);
                        RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);

                        hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
                        // Own bubbles sit LEFT_OF the avatar with an 8dp right margin. All three
                        // size branches repeat this placement.
                        hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
                        hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                        holder.ll_left_item_main.setLayoutParams(hint_page_params);

                    } else {

                        if (GlobalParams.Density < 2) {
                            int voicewidth = (int) (miao * 200.0 / 60);
                            int dip2px = DensityUtil.dip2px(mActivity, voicewidth);
                            int dip2px2 = DensityUtil.dip2px(mActivity, 55);
                            RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);

                            hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
                            hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
                            hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                            holder.ll_left_item_main.setLayoutParams(hint_page_params);

                        } else {
                            int voicewidth = (int) (miao * 240.0 / 60);
                            int dip2px = DensityUtil.dip2px(mActivity, voicewidth);
                            int dip2px2 = DensityUtil.dip2px(mActivity, 55);
                            RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
                            hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
                            //右面

                            hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
                            hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                            holder.ll_left_item_main.setLayoutParams(hint_page_params);
                        }
                    }
                    // The duration label is the seconds followed by a double quote, for example
                    // 30" for a thirty-second clip, next to the static outgoing speaker icon.
                    holder.tv_voice_time.setVisibility(View.VISIBLE);
                    holder.tv_voice_time.setText(voicesecond + "\"");
                    holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);

                } else {

                    holder.iv_weixindiandian.setVisibility(View.GONE);
                    holder.tv_voice_time.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    hint_page_params.addRule(RelativeLayout.ALIGN_LEFT);
                    //右面
                    hint_page_params.addRule(RelativeLayout.LEFT_OF, holder.iv_userhead.getId());
                    hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                    holder.ll_left_item_main.setLayoutParams(hint_page_params);
                }


                // Tapping an own voice bubble plays its clip, or stops it when it is the clip
                // already playing. Taps on other message types do nothing here.
                holder.ll_left_item_main.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (entity.getMessage_type() == 5) {
                            String bbbb = entity.getVoice();
                            final int playid = entity.get_id();
                            // The read flag is stored as "1" before any playback attempt, so it is
                            // set even if playback then fails.
                            ChatDBModel.updateVoiceReadStatus(ChatProvider.getDB(), "1", playid);
                            // Stops every registered player so that only one clip sounds at once.
                            // This also silences the tapped clip when the tap is meant to stop it.
                            Set<Map.Entry<Integer, MediaPlayer>> ppl = playMap.entrySet();
                            Iterator<Entry<Integer, MediaPlayer>> it = ppl.iterator();
                            while (it.hasNext()) {
                                Entry<Integer, MediaPlayer> mm = it.next();
                                MediaPlayer value = mm.getValue();
                                value.stop();
                            }
                            // The background is swapped to the animation resource before
                            // getBackground is called, so the cast yields the animation and not
                            // the static icon.
                            final MediaPlayer mPlayer = playMap.get(playid);
                            holder.iv_voice.setBackgroundDrawable(null);
                            holder.iv_voice.setBackgroundResource(R.drawable.voice_animaition_right);


                            final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_voice
                                    .getBackground();

                            // Every known animation is stopped before this row's is registered, so
                            // a bubble from another row stops animating too.
                            Set<Map.Entry<Integer, AnimationDrawable>> me = animationMap.entrySet();
                            Iterator<Entry<Integer, AnimationDrawable>> it1 = me.iterator();
                            while (it1.hasNext()) {
                                Entry<Integer, AnimationDrawable> mm = it1.next();
                                AnimationDrawable value = mm.getValue();
                                value.stop();
                            }
                            // Registered even when the tap turns out to be a stop, so a later
                            // click can stop it through the map.
                            animationMap.put(playid, animationDrawable);
                            try {


                                // Second tap on the playing clip. The loop above already stopped
                                // its player, so only the id and the icon are reset, and return
                                // skips starting the animation.
                                if (playid == currentPlayerId) {

                                    currentPlayerId = 0;
                                    holder.iv_voice.setBackgroundDrawable(null);
                                    holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
                                    return;
                                }
                                // reset puts the player back to idle so setDataSource is accepted
                                // after an earlier clip. prepare runs synchronously on the UI
                                // thread. The data source is the row's voice field.
                                mPlayer.reset();
                                mPlayer.setDataSource(bbbb);
                                mPlayer.prepare();
                                mPlayer.start();
                                currentPlayerId = playid;

                            } catch (Exception e) {

                                e.printStackTrace();
                                holder.iv_voice.setBackgroundDrawable(null);
                                holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
                                CommonUtil.showToast(mActivity, "播放失败");
                                return;
                            }
                            // The animation starts only after playback has begun. On completion it
                            // stops, the icon is restored, and currentPlayerId is cleared only if
                            // no other clip has taken over since.
                            animationDrawable.start();
                            mPlayer.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer arg0) {

                                    animationDrawable.stop();
                                    if (currentPlayerId == playid) currentPlayerId = 0;
                                    holder.iv_voice.setBackgroundDrawable(null);
                                    holder.iv_voice.setBackgroundResource(R.drawable.send_self_voice);
                                }
                            });


                        }
                    }
                });
                break;
            case TYPE_SEPARATOR:
                int message_type1 = entity.getMessage_type();
                if (message_type1 == 5) {
                    int isVoiceRead = entity.getIsVoiceRead();
                    // Unread received clips (isVoiceRead 0) show the small dot. Read clips and
                    // every non-voice received row hide it.
                    if (isVoiceRead == 0) {
                        holder.iv_weixindiandian.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_weixindiandian.setVisibility(View.GONE);
                    }
                    holder.tv_voice_time.setVisibility(View.VISIBLE);
                    String mmm = entity.getMessage();
                    String voicesecond = mmm.split("-")[0];
                    int miao = Integer.parseInt(voicesecond);
                    // Same width rule as own clips, but received bubbles sit RIGHT_OF the avatar
                    // and use the incoming speaker icon.
                    if (miao <= 13) {
                        int dip2px = DensityUtil.dip2px(mActivity, 50);
                        int dip2px2 = DensityUtil.dip2px(mActivity, 55);

                        RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
                        hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
                        //右面
                        hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
                        hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                        holder.ll_left_item_main.setLayoutParams(hint_page_params);
                    } else {
                        if (GlobalParams.Density < 2) {
                            int voicewidth = (int) (miao * 200.0 / 60);
                            int dip2px = DensityUtil.dip2px(mActivity, voicewidth);
                            int dip2px2 = DensityUtil.dip2px(mActivity, 55);
                            RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
                            hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
                            //右面
                            hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
                            hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                            holder.ll_left_item_main.setLayoutParams(hint_page_params);
                        } else {
                            int voicewidth = (int) (miao * 240.0 / 60);
                            int dip2px = DensityUtil.dip2px(mActivity, voicewidth);
                            int dip2px2 = DensityUtil.dip2px(mActivity, 55);
                            RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(dip2px, dip2px2);
                            hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
                            //右面
                            hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
                            hint_page_params.setMargins(0, 0, DensityUtil.dip2px(mActivity, 8), 0);
                            holder.ll_left_item_main.setLayoutParams(hint_page_params);
                        }
                    }

                    holder.tv_voice_time.setVisibility(View.VISIBLE);
                    holder.tv_voice_time.setText(voicesecond + "\"");
                    holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);

                } else {
                    holder.iv_weixindiandian.setVisibility(View.GONE);
                    holder.tv_voice_time.setVisibility(View.GONE);
                    // Non-voice received bubbles go back to WRAP_CONTENT with an 8dp left margin
                    // next to the avatar, instead of the right margin the voice sizes use.
                    RelativeLayout.LayoutParams hint_page_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    hint_page_params.addRule(RelativeLayout.ALIGN_RIGHT);
                    //右面
                    hint_page_params.addRule(RelativeLayout.RIGHT_OF, holder.iv_userhead.getId());
                    hint_page_params.setMargins(DensityUtil.dip2px(mActivity, 8), 0, 0, 0);
                    holder.ll_left_item_main.setLayoutParams(hint_page_params);
                }


                // Same play and stop toggle as for own clips, using the left-facing animation and
                // the incoming icon.
                holder.ll_left_item_main.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        int message_type = entity.getMessage_type();

                        if (message_type == 5) {
                            String vvv = entity.getVoice();
                            final int playid = entity.get_id();
                            ChatDBModel.updateVoiceReadStatus(ChatProvider.getDB(), "1", playid);
                            Set<Map.Entry<Integer, MediaPlayer>> ppl = playMap.entrySet();
                            Iterator<Entry<Integer, MediaPlayer>> it = ppl.iterator();
                            while (it.hasNext()) {
                                Entry<Integer, MediaPlayer> mm = it.next();
                                MediaPlayer value = mm.getValue();
                                value.stop();
                            }
                            final MediaPlayer mPlayer = playMap.get(playid);
                            holder.iv_voice.setBackgroundDrawable(null);
                            holder.iv_voice.setBackgroundResource(R.drawable.voice_animaition_left);


                            final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_voice
                                    .getBackground();

                            Set<Map.Entry<Integer, AnimationDrawable>> me = animationMap.entrySet();
                            Iterator<Entry<Integer, AnimationDrawable>> it1 = me.iterator();
                            while (it1.hasNext()) {
                                Entry<Integer, AnimationDrawable> mm = it1.next();
                                AnimationDrawable value = mm.getValue();
                                value.stop();
                            }
                            animationMap.put(playid, animationDrawable);
                            try {


                                if (playid == currentPlayerId) {

                                    currentPlayerId = 0;
                                    holder.iv_voice.setBackgroundDrawable(null);
                                    holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
                                    return;
                                }
                                mPlayer.reset();
                                mPlayer.setDataSource(vvv);
                                mPlayer.prepare();
                                mPlayer.start();
                                currentPlayerId = playid;

                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.iv_voice.setBackgroundDrawable(null);
                                holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
                                CommonUtil.showToast(mActivity, "播放失败");
                                return;
                            }
                            animationDrawable.start();
                            mPlayer.setOnCompletionListener(new OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer arg0) {

                                    animationDrawable.stop();
                                    if (currentPlayerId == playid) currentPlayerId = 0;
                                    holder.iv_voice.setBackgroundDrawable(null);
                                    holder.iv_voice.setBackgroundResource(R.drawable.receive_other_voice);
                                }
                            });

                            // entity still holds the read flag from when the row was bound, so
                            // only the first play of an unread clip triggers refreshData2, which
                            // rebuilds the rows so the dot can disappear.
                            int isVoiceReadaaa = entity.getIsVoiceRead();
                            if (isVoiceReadaaa == 0) {

                                ChatMessageActivity.instance.refreshData2();
                            }

                        }
                    }
                });
                break;

        }

        // PRODUCT:商品; FILE:文件附件; REDPACKET--红包
        Gson gson = new Gson();
        if (productType == 1) {
            switch (type) {
                case TYPE_SEPARATOR:
                    viewHolder.ll_qiangyindou.setVisibility(View.GONE);
                    break;

            }
            messageType = ChatGroupManagerMessageAdapter.MessageType.PRODUCT;
            String product_info = entity.getProduct_info();
            viewHolder.money_item.setVisibility(View.VISIBLE);
            if (product_info != null) {
                // product_info is JSON, and substring markers choose its class. The first two
                // markers parse as NobleMetalShare and open the share URL in WebActivity. JSON
                // containing firstlowestval parses as MoneyProductOpen, and everything else as
                // MoneyProductFix.
                if (product_info.contains("nobleHhhhmetalhh")) {

                    final NobleMetalShare pro = gson.fromJson(product_info, NobleMetalShare.class);

                    // Share cards show only the image and title. The other text fields are cleared
                    // so values from a recycled row do not remain.
                    bitmapUtils.display(viewHolder.iv_icon, pro.getImageUrl());
                    viewHolder.tv_period.setText("");
                    viewHolder.tv_start.setText("");
                    viewHolder.tv_earnings.setText(pro.getTitle());
                    viewHolder.tv_title.setText("");

                    viewHolder.money_item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, WebActivity.class);
                            String shareUrl = pro.getUrlNowBuyShare();
                            if (isAppServerUrl(shareUrl)) {
                                shareUrl = shareUrl + "&u=" + mActivity.getUserInfo().getTelepone() + "&p=" + Uri.encode(mActivity.getUserInfo().getPassword());
                            }
                            intent.putExtra("url", shareUrl);
                            mActivity.startActivity(intent);
                        }
                    });
                } else if (product_info.contains("nobleHhhhadverthh")) {

                    final NobleMetalShare pro = gson.fromJson(product_info, NobleMetalShare.class);

                    bitmapUtils.display(viewHolder.iv_icon, pro.getImageUrl());
                    viewHolder.tv_period.setText("");
                    viewHolder.tv_start.setText("");
                    viewHolder.tv_earnings.setText(pro.getTitle());
                    viewHolder.tv_title.setText("");

                    viewHolder.money_item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, WebActivity.class);
                            intent.putExtra("url", pro.getUrlNowBuyShare());
                            mActivity.startActivity(intent);
                        }
                    });
                } else if (product_info.contains("firstlowestval")) {


                    // Open products show the getSubredemtime value as the period and pass the
                    // parsed object as the serializable "data" extra to OpenProductDetailActivity.
                    final MoneyProductOpen openpro = gson.fromJson(product_info, MoneyProductOpen.class);

                    viewHolder.iv_icon.setImageDrawable(null);
                    viewHolder.iv_icon.setImageResource(R.drawable.ccb_logo);
                    viewHolder.tv_period.setText(openpro.getSubredemtime());
                    viewHolder.tv_start.setText("起点: " + openpro.getFirstlowestval());
                    viewHolder.tv_earnings.setText("预期收益率: " + openpro.getExpannualyield());
                    viewHolder.tv_title.setText(openpro.getPctname());

                    viewHolder.money_item.setOnClickListener(new OnClickListener() {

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


                    // Fallback for product JSON with no marker. The fixed-term fields fill the
                    // card, and a click opens ProductDetailActivity with the object as "data".
                    final MoneyProductFix pro = gson.fromJson(product_info, MoneyProductFix.class);
                    viewHolder.iv_icon.setImageDrawable(null);
                    viewHolder.iv_icon.setImageResource(R.drawable.ccb_logo);

                    viewHolder.tv_period.setText("期限: " + pro.getInvestdays());
                    viewHolder.tv_start.setText("起点: " + pro.getInvestlowestval());
                    viewHolder.tv_earnings.setText("预期收益率: " + pro.getExpannualyield());
                    viewHolder.tv_title.setText(pro.getPctname());

                    viewHolder.money_item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", pro);
                            Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);

                        }
                    });

                }
            }
        } else if (productType == 2) {
            switch (type) {
                case TYPE_SEPARATOR:
                    viewHolder.ll_qiangyindou.setVisibility(View.GONE);
                    break;

            }
            // For files, the message field holds the file name and the voice field holds its size
            // text.
            messageType = ChatGroupManagerMessageAdapter.MessageType.FILE;
            String fileName = entity.getMessage();
            String fileSize = entity.getVoice();
            viewHolder.file_item.setVisibility(View.VISIBLE);
            viewHolder.tv_filename.setText(fileName);
            viewHolder.tv_filesize.setText(fileSize);
            // The expected download path is FILE_DIR/send_time/base name. For example, send_time T
            // and message docs/a.pdf give FILE_DIR/T/a.pdf. Whether that file exists decides
            // between the downloaded and not-downloaded labels.
            String targetFile = DownLoadFileActivity.FILE_DIR + File.separator + entity.getSend_time() + File.separator + new File(fileName).getName();
            if (new File(targetFile).exists()) {
                viewHolder.tv_staus.setText("已下载");
            } else {
                viewHolder.tv_staus.setText("未下载");
            }
            // The icon is chosen by a case-sensitive suffix match, so a name ending in .PDF
            // matches none of these.
            if (fileName.endsWith("xlsx") || fileName.endsWith("xls")) {
                viewHolder.iv_icon.setImageDrawable(null);
                viewHolder.iv_icon.setImageResource(R.drawable.excel);
            } else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                viewHolder.iv_icon.setImageDrawable(null);
                viewHolder.iv_icon.setImageResource(R.drawable.word);
            } else if (fileName.endsWith("pdf")) {
                viewHolder.iv_icon.setImageDrawable(null);
                viewHolder.iv_icon.setImageResource(R.drawable.pdf);

            }

            // The whole ChatInfo goes to DownLoadFileActivity as the serializable "data" extra.
            viewHolder.file_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", entity);
                    Intent intent = new Intent(mActivity, DownLoadFileActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);

                }
            });

        } else if (productType == 5) {

            switch (type) {
                case TYPE_SEPARATOR:
                    viewHolder.ll_qiangyindou.setVisibility(View.GONE);
                    break;

            }

            try {
                // messageType is assigned before any parsing, so the visibility switch still
                // treats the row as a red packet when the JSON is malformed.
                messageType = ChatGroupManagerMessageAdapter.MessageType.REDPACKET;
                String product_info = entity.getProduct_info();
                viewHolder.redpacket_item.setVisibility(View.VISIBLE);
                // product_info must be a JSON object with an integer "type", strings "message" and
                // "id", and an object "data" that Gson maps to RedPacketProduct. A missing key
                // throws JSONException, and the rest of this branch is skipped.
                JSONObject jsonObject = new JSONObject(product_info);
                int redpacketType = jsonObject.getInt("type");
                final String message = jsonObject.getString("message");
                System.out.println("adapter message--:" + message);
                final String orderId = jsonObject.getString("id");
                JSONObject data = jsonObject.getJSONObject("data");
                Gson gson1 = new Gson();
                final RedPacketProduct fromJson = gson1.fromJson(data.toString(), RedPacketProduct.class);
                System.out.println("orderId-----:" + orderId);
                // Types 1 to 5 decide the hongbao_style value sent to RedPackJumpActivity. Any
                // other type sets no blessing text and no click handler. In every case, a handler
                // is attached only when someone else sent the packet.
                switch (redpacketType) {
                    case 1:
                        String blessings = mActivity.getString(R.string.redpact_send_blessings);
                        viewHolder.tv_blessings.setText(blessings + message);
                        // At click time the sender's remark name is looked up and the real name is
                        // used when it is empty. Types 1, 2 and 4 do this; types 3 and 5 always
                        // pass the real name.
                        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {

                            viewHolder.redpacket_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    String freindRemarkName = ChatDBModel.queryChatInfoRemarkName(mActivity, entity.getSender_id(),
                                            myId);
                                    String mName;

                                    if (!TextUtils.isEmpty(freindRemarkName)) {
                                        mName = freindRemarkName;
                                    } else {
                                        mName = entity.getRelName();
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("who_send", mName);
                                    intent.putExtra("hongbao_style", 1);
                                    intent.putExtra("send_time", entity.getSend_time());
                                    intent.putExtra("message", message);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("send_id", entity.getSender_id());
                                    // Only type 1 forwards the goodsId parsed from data.
                                    intent.putExtra("goodsId", fromJson.getGoodsId());
                                    intent.setClass(mActivity, RedPackJumpActivity.class);
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                        break;
                    case 2:
                        String blessingsy = mActivity.getString(R.string.redpact_send_blessings);
                        viewHolder.tv_blessings.setText(blessingsy + message);
                        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {

                            viewHolder.redpacket_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String freindRemarkName = ChatDBModel.queryChatInfoRemarkName(mActivity, entity.getSender_id(),
                                            myId);
                                    String mName;

                                    if (!TextUtils.isEmpty(freindRemarkName)) {
                                        mName = freindRemarkName;
                                    } else {
                                        mName = entity.getRelName();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("who_send", mName);
                                    intent.putExtra("hongbao_style", 2);
                                    intent.putExtra("send_id", entity.getSender_id());
                                    intent.putExtra("message", message);
                                    System.out.println("message-ChatMessageAdapter-" + message);
                                    intent.putExtra("send_time", entity.getSend_time());
                                    intent.putExtra("orderId", orderId);
                                    intent.setClass(mActivity, RedPackJumpActivity.class);
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                        break;
                    case 3:
                        String blessingsx = mActivity.getString(R.string.redpact_send_blessings);
                        viewHolder.tv_blessings.setText(blessingsx + message);
                        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {
                            // Types 3 and 5 also read data.groupId when the row is bound and pass
                            // it as the "groupid" extra. A missing groupId throws, and the catch
                            // below handles it.
                            final String groupId = data.getString("groupId");
                            viewHolder.redpacket_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("who_send", entity.getRelName());
                                    intent.putExtra("hongbao_style", 3);
                                    intent.putExtra("send_id", entity.getSender_id());
                                    intent.putExtra("message", message);
                                    intent.putExtra("send_time", entity.getSend_time());
                                    intent.putExtra("groupid", groupId);
                                    intent.putExtra("orderId", orderId);
                                    intent.setClass(mActivity, RedPackJumpActivity.class);
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                        break;
                    case 4:
                        String blessingsy4 = mActivity.getString(R.string.redpact_send_blessings);
                        viewHolder.tv_blessings.setText(blessingsy4 + message);
                        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {

                            viewHolder.redpacket_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String freindRemarkName = ChatDBModel.queryChatInfoRemarkName(mActivity, entity.getSender_id(),
                                            myId);
                                    String mName;

                                    if (!TextUtils.isEmpty(freindRemarkName)) {
                                        mName = freindRemarkName;
                                    } else {
                                        mName = entity.getRelName();
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("who_send", mName);
                                    intent.putExtra("hongbao_style", 4);
                                    intent.putExtra("send_id", entity.getSender_id());
                                    intent.putExtra("message", message);
                                    intent.putExtra("send_time", entity.getSend_time());
                                    intent.putExtra("orderId", orderId);
                                    intent.setClass(mActivity, RedPackJumpActivity.class);
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                        break;
                    case 5:
                        String blessings5 = mActivity.getString(R.string.redpact_send_blessings);
                        viewHolder.tv_blessings.setText(blessings5 + message);
                        if (entity.getSender_id() != SharePreferencesUtils.getUserInfo(mActivity).getUserid()) {
                            final String groupId_manager = data.getString("groupId");
                            viewHolder.redpacket_item.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    System.out.println("--xingyunyindouxingyunyindouxingyunyindou--");
                                    Intent intent = new Intent();
                                    intent.putExtra("who_send", entity.getRelName());
                                    intent.putExtra("hongbao_style", 5);
                                    intent.putExtra("send_id", entity.getSender_id());
                                    intent.putExtra("message", message);
                                    intent.putExtra("send_time", entity.getSend_time());
                                    intent.putExtra("groupid", groupId_manager);
                                    intent.putExtra("orderId", orderId);
                                    intent.setClass(mActivity, RedPackJumpActivity.class);
                                    mActivity.startActivity(intent);

                                }
                            });
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (productType == 4) {
            switch (type) {
                case TYPE_SEPARATOR:
                    // Received type-4 rows show the ll_qiangyindou strip. The label inside is
                    // visible only when data.address is non-empty; otherwise it is INVISIBLE and
                    // keeps its space.
                    viewHolder.ll_qiangyindou.setVisibility(View.VISIBLE);
                    break;
            }

            try {
                String product_info = entity.getProduct_info();
                JSONObject job = new JSONObject(product_info);
                JSONObject mainContent = job.getJSONObject("data");
                String addressTwo;
                if (mainContent.has("address")) {
                    addressTwo = mainContent.getString("address");
                } else {
                    addressTwo = "";
                }

                if (TextUtils.isEmpty(addressTwo)) {
                    viewHolder.tv_qiangyindou.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_qiangyindou.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This card has no case in the visibility switch below. It relies on hiding the three
            // card views here and on the text and picture rules.
            messageType = ChatGroupManagerMessageAdapter.MessageType.SILVER_BEAN;
            viewHolder.money_item.setVisibility(View.GONE);
            viewHolder.file_item.setVisibility(View.GONE);
            viewHolder.redpacket_item.setVisibility(View.GONE);

            // The click parses product_info again instead of reusing the parse from binding. It
            // opens RedPackJumpSaYinDouActivity only when data.address is non-empty. data.descr
            // must exist or getString throws and the click ends in the catch. The "descr" extra
            // carries data.details, or "" when details is absent.
            viewHolder.ll_left_item_main.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        String product_info = entity.getProduct_info();
                        JSONObject job = new JSONObject(product_info);
                        JSONObject mainContent = job.getJSONObject("data");
                        String descr = mainContent.getString("descr");
                        String addressTwo;
                        if (mainContent.has("address")) {
                            addressTwo = mainContent.getString("address");
                        } else {
                            addressTwo = "";
                        }

                        if (!TextUtils.isEmpty(addressTwo)) {
                            String description;
                            if (mainContent.has("details")) {
                                description = mainContent.getString("details");
                            } else {
                                description = "";
                            }
                            String id = mainContent.getString("id");
                            String activitieStartStr = mainContent.getString("activitieStartStr");
                            String activitieEndStr = mainContent.getString("activitieEndStr");


                            Intent intent = new Intent(mActivity, RedPackJumpSaYinDouActivity.class);
                            intent.putExtra("descr", description);
                            intent.putExtra("id", id);
                            intent.putExtra("address", addressTwo);
                            intent.putExtra("activitieStartStr", activitieStartStr);
                            intent.putExtra("activitieEndStr", activitieEndStr);
                            mActivity.startActivity(intent);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            switch (type) {
                case TYPE_SEPARATOR:
                    viewHolder.ll_qiangyindou.setVisibility(View.GONE);
                    break;

            }
            messageType = ChatGroupManagerMessageAdapter.MessageType.MESSAGE;
            viewHolder.money_item.setVisibility(View.GONE);
            viewHolder.file_item.setVisibility(View.GONE);
            viewHolder.redpacket_item.setVisibility(View.GONE);

        }

        // 头像赛选
        if (entity.getSender_id() == SharePreferencesUtils.getUserInfo(mActivity).getUserid() && SharePreferencesUtils.getUserInfo(mActivity).getHeadimage() != null) {
            bitmapUtils.display(viewHolder.iv_userhead, "https://www.chatapp.example" + SharePreferencesUtils.getUserInfo(mActivity).getHeadimage());
        } else {
            if (entity.getHeadImg() != null) {
                if (entity.getSend_type() == 4) {
                    System.out.println("iuiuiuiu");
                    viewHolder.iv_userhead.setImageDrawable(null);
                    viewHolder.iv_userhead.setOnClickListener(null);
                    viewHolder.iv_userhead.setBackgroundDrawable(null);
                    viewHolder.iv_userhead.setBackgroundResource(R.drawable.notification);
                    //图片

                } else {

                    bitmapUtils.display(viewHolder.iv_userhead, "https://www.chatapp.example" + entity.getHeadImg());
                    // Tapping a sender's avatar opens FriendInformationActivity with their name,
                    // id and head path, with fromfriend set to true.
                    viewHolder.iv_userhead.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, FriendInformationActivity.class);
                            intent.putExtra("friendName", entity.getRelName());
                            intent.putExtra("friendId", entity.getSender_id());
                            intent.putExtra("headImg", entity.getHeadImg());
                            intent.putExtra("fromfriend", true);
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }
        }
        // Picture versus text is decided in passes whose order matters. An empty message or the
        // picture placeholder first shows the picture slot. Then image bytes or a usable image URL
        // show the picture, and if neither is present the text comes back. Example: message
        // "hello" with image "NULL" ends with text visible and the picture hidden.
        if (TextUtils.isEmpty(entity.getMessage()) || entity.getMessage().equals("[图片]")) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            CommonUtil.hasFace(mActivity, viewHolder.tvContent, entity.getMessage());
        }
        // 判断消息是否为图片
        if (entity.getImgBytes() != null) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.VISIBLE);
            // 通过byte[]获得bitmap对象并赋值
            viewHolder.ivPic.setImageBitmap(PhotoUtils.getBitmapFromByte(entity
                    .getImgBytes()));
        } else {
            // "NULL" is the string that marks an absent image, the same value packagChatInfo
            // writes.
            if (!"NULL".equals(entity.getImage()) && !TextUtils.isEmpty(entity.getImage())) {
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPic.setVisibility(View.VISIBLE);
                // 设置图片
                bitmapUtils.display(viewHolder.ivPic, entity.getImage());
            } else {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.ivPic.setVisibility(View.GONE);
            }
        }
        // Card types then force their own layout. Product and red-packet cards keep the text line
        // and hide the picture, and file cards hide both. SILVER_BEAN and MESSAGE have no case
        // here and keep the result above.
        switch (messageType) {
            case PRODUCT:
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.ivPic.setVisibility(View.GONE);
                viewHolder.file_item.setVisibility(View.GONE);
                viewHolder.redpacket_item.setVisibility(View.GONE);
                viewHolder.iv_voice.setVisibility(View.GONE);
                viewHolder.tv_voice_time.setVisibility(View.GONE);
                break;
            case FILE:
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPic.setVisibility(View.GONE);
                viewHolder.money_item.setVisibility(View.GONE);
                viewHolder.redpacket_item.setVisibility(View.GONE);
                viewHolder.iv_voice.setVisibility(View.GONE);
                viewHolder.tv_voice_time.setVisibility(View.GONE);
                break;
            case REDPACKET:
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.ivPic.setVisibility(View.GONE);
                viewHolder.money_item.setVisibility(View.GONE);
                viewHolder.file_item.setVisibility(View.GONE);
                viewHolder.iv_voice.setVisibility(View.GONE);
                viewHolder.tv_voice_time.setVisibility(View.GONE);
                break;
        }

        int msgtype = entity.getMessage_type();

        // The voice rule runs last and wins regardless of send_type. Everything except the speaker
        // icon and the duration is hidden.
        if (msgtype == 5) {
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.ivPic.setVisibility(View.GONE);
            viewHolder.money_item.setVisibility(View.GONE);
            viewHolder.redpacket_item.setVisibility(View.GONE);
            viewHolder.iv_voice.setVisibility(View.VISIBLE);
            viewHolder.file_item.setVisibility(View.GONE);
            viewHolder.tv_voice_time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_voice.setVisibility(View.GONE);
            viewHolder.tv_voice_time.setVisibility(View.GONE);
        }

        // The picture opens ImageBrowseActivity with the bytes and type "byte" when bytes exist.
        // Otherwise it passes the URL with type "url", but only for an empty or placeholder
        // message with a usable image; any other tap does nothing.
        viewHolder.ivPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        ImageBrowseActivity.class);
                // 判断消息是否为图片
                if (entity.getImgBytes() != null) {
                    intent.putExtra("img", entity.getImgBytes());
                    intent.putExtra("type", "byte");
                    mActivity.startActivity(intent);
                } else if((TextUtils.isEmpty(entity.getMessage()) || entity.getMessage().equals("[图片]"))&& !TextUtils.isEmpty(entity.getImage())&&!"NULL".equals(entity.getImage())){
                    intent.putExtra("img", entity.getImage());
                    intent.putExtra("type", "url");
                    mActivity.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    /**
     * 重发消息的确认对话框
     */
    private void againShowMessage(Context context, final ChatInfo entitynn) {
        // Confirmation dialog for resending an own message. With isSendMsg false, confirming only
        // shows a toast. Otherwise text (0) and picture (1) messages fetch a server time off the
        // UI thread, then rebuild and send the message. Any other message type does nothing, and
        // cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("重发该消息?")
                .setMessage(null)
                .setPositiveButton("重发",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                if (isSendMsg) {

                                    int message_type = entitynn.getMessage_type();
                                    switch (message_type) {
                                        case 0:

                                            // doInBackground blocks in getServerTime for up to
                                            // five seconds. onPostExecute runs on the UI thread,
                                            // where toasts and refreshData2 may be called.
                                            new AsyncTask<Void, Void, String>() {

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    try {
                                                        // An empty result means no time was obtained, and an
                                                        // empty checkSendTime result means the time was
                                                        // rejected. In both cases a toast is shown and
                                                        // nothing is sent.
                                                        if (TextUtils.isEmpty(result)) {
                                                            Toast.makeText(mActivity,
                                                                    "网络超时,请重新发送……", Toast.LENGTH_SHORT)
                                                                    .show();
                                                        } else {
                                                            String s = CommonUtil.checkSendTime(result);
                                                            if (TextUtils.isEmpty(s)) {
                                                                Toast.makeText(mActivity, R.string.getServerTime_fail, Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Gson gson = new Gson();
                                                                // Sends a new ChatInfo with the original text and
                                                                // image "NULL". The original row is updated, not
                                                                // reinserted.
                                                                ChatInfo packagChatInfo = packagChatInfo(entitynn.getMessage(), "NULL", null, mActivity, s, freindRemarkName, 0);
                                                                String msg = gson.toJson(packagChatInfo);
                                                                // A true result from sendMessage counts as sent. The
                                                                // original row is then updated through
                                                                // updateVoiceDirect with "NULL", using its _id, its
                                                                // receiver and myId, and the screen reloads. A false
                                                                // result only shows a failure toast.
                                                                boolean misConnect = HomeFragment.iBackService.sendMessage(msg);
                                                                if (misConnect) {
                                                                    CommonUtil.showToast(mActivity, "发送成功");

                                                                    ChatDBModel.updateVoiceDirect(ChatProvider.getDB(), entitynn.get_id(), entitynn.getReceive_id(), myId, "NULL");
                                                                    ChatMessageActivity.instance.refreshData2();
                                                                } else {
                                                                    CommonUtil.showToast(mActivity, "发送失败");
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                protected String doInBackground(Void... params) {
                                                    return getServerTime();
                                                }

                                            }.execute();
                                            break;
                                        // Picture resend follows the same flow; only the payload
                                        // differs.
                                        case 1:

                                            new AsyncTask<Void, Void, String>() {

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    try {
                                                        if (TextUtils.isEmpty(result)) {
                                                            Toast.makeText(mActivity,
                                                                    "网络超时,请重新发送……", Toast.LENGTH_SHORT)
                                                                    .show();
                                                        } else {
                                                            String s = CommonUtil.checkSendTime(result);
                                                            if (TextUtils.isEmpty(s)) {
                                                                Toast.makeText(mActivity, R.string.getServerTime_fail, Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Gson gson = new Gson();
                                                                System.out.println("vvvv-ssss---:" + entitynn.getImage());
                                                                String ahead = "https://www.chatapp.example/otos";
                                                                // The server prefix is stripped from the stored
                                                                // image URL so the resent picture carries the part
                                                                // after it. An image without that prefix is sent
                                                                // unchanged, and the message text is the picture
                                                                // placeholder.
                                                                String replace = entitynn.getImage().replace(ahead, "");
                                                                System.out.println("replace---:" + replace);
                                                                ChatInfo packagChatInfo = packagChatInfo("[图片]", replace, null, mActivity, s, freindRemarkName, 1);
                                                                String msg = gson.toJson(packagChatInfo);
                                                                boolean misConnect = HomeFragment.iBackService.sendMessage(msg);
                                                                if (misConnect) {
                                                                    CommonUtil.showToast(mActivity, "发送成功");

                                                                    ChatDBModel.updateVoiceDirect(ChatProvider.getDB(), entitynn.get_id(), entitynn.getReceive_id(), myId, "NULL");
                                                                    ChatMessageActivity.instance.refreshData2();
                                                                } else {
                                                                    CommonUtil.showToast(mActivity, "发送失败");
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                protected String doInBackground(Void... params) {
                                                    return getServerTime();
                                                }

                                            }.execute();

                                            break;
                                    }

                                } else {
                                    CommonUtil.showToast(mActivity, "消息已发出,但被对方拒收了。");
                                }


                            }
                        })
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    /**
     * Returns the current server time as a string, or null. The work runs on the application's
     * shared executor, and this call blocks the calling thread for up to five seconds; the resend
     * path calls it from doInBackground.
     */
    private String getServerTime() {
        String mresult = null;
        Future<String> future = MyApplication
                .getExecuteService().submit(new Callable<String>() {
                    String content;

                    @Override
                    public String call() {
                        try {
                            // Row 1 of the server-time table stores a server time and the local
                            // clock reading taken with it. When that row exists and the local
                            // clock has moved forward, the server time is estimated without a
                            // network call.
                            MessageTimeProcess dbtime = ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1);
                            if (dbtime != null) {
                                Long servertime = dbtime.getServertime();
                                Long local_begin_time = dbtime.getLocal_begin_time();
                                long currentTimeMillis = System
                                        .currentTimeMillis();

                                // Example: servertime 1,000,000 ms was cached when
                                // local_begin_time was 400,000. At local time 460,000 the elapsed
                                // 60,000 ms gives an estimate of 1,060,000 ms, formatted with
                                // mformat. An elapsed value of 0 or less falls back to asking the
                                // server.
                                long resultTime = currentTimeMillis - local_begin_time;

                                if (resultTime <= 0) {
                                    ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
                                    // Posts with no parameters and reads serverDate from the JSON
                                    // reply, giving "" when the key is absent.
                                    content = AddHttpUtils.postByHttpClient(mActivity, "https://www.chatapp.example/otos/chat/accessServerTime", alist);
                                    JSONObject job = new JSONObject(content);
                                    content = job.optString("serverDate", "");
                                } else {
                                    long lastTime = resultTime + servertime;
                                    content = mformat.format(new Date(lastTime));
                                    System.out.println("cecece--:" + content);
                                }
                            } else {
                                System.out.println("nulllnulllnulllnulllnulllnulllnulll");
                                ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
                                content = AddHttpUtils.postByHttpClient(mActivity, "https://www.chatapp.example/otos/chat/accessServerTime", alist);
                                JSONObject job = new JSONObject(content);
                                content = job.optString("serverDate", "");
                            }
                        } catch (Exception e) {
                            // Any failure yields null: a network error, a reply that is not JSON,
                            // or a null cached field unboxed in the arithmetic.
                            content = null;
                            e.printStackTrace();
                        }
                        return content;

                    }

                });
        try {
            // A timeout or interruption also gives null. The submitted task is not cancelled and
            // may still finish in the background.
            mresult = future.get(5L, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mresult;
    }

    /**
     * Builds the outgoing payload from the adapter's ids: receiver friendId, sender myId, receive,
     * send and sender types all 0, product_info and voice "NULL", and the sender name and head
     * image from stored user info. imgBytes is set only when non-null; both resend paths pass
     * null.
     */
    private ChatInfo packagChatInfo(String msg, String imgUrl, byte[] imgBytes, Context context, String currentTime, String freindRemarkName, int message_type) {
        ChatInfo mChatInfo = new ChatInfo();
        mChatInfo.setImage(imgUrl);
        mChatInfo.setMessage(msg);
        mChatInfo.setProduct_info("NULL");
        mChatInfo.setReceive_id(friendId);
        mChatInfo.setReceive_type(0);
        mChatInfo.setSend_type(0);
        mChatInfo.setSender_id(myId);
        mChatInfo.setSender_type(0);
        mChatInfo.setSend_time(currentTime);
        mChatInfo.setRemarkname(freindRemarkName);
        mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(context).getRelname());
        mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(context).getHeadimage());
        mChatInfo.setMessage_type(message_type);
        mChatInfo.setVoice("NULL");
        if (imgBytes != null) {
            mChatInfo.setImgBytes(imgBytes);
        }

        return mChatInfo;
    }

    /**
     * True only for an https URL whose host equals the app server host, ignoring case, and which
     * has no user-info part. Null or empty input gives false. Example: an http link to the same
     * host, or one with user@ before the host, returns false.
     */
    private boolean isAppServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.chatapp.example".equalsIgnoreCase(uri.getHost())
                && uri.getUserInfo() == null;
    }

    /**
     * Removes the audio file at the path held in the row's voice field, the same field used as the
     * playback source. If no file exists there, nothing happens.
     */
    private void deleteVoice(ChatInfo entity) {
        String filepa = entity.getVoice();
        File file = new File(filepa);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        /**
         * Views looked up once per inflated row. Most fields are set for both row types.
         * ll_qiangyindou and tv_qiangyindou are set only on received rows, and
         * tv_redpacket_item_right_up, iv_black_send and iv_black_send_pic only on own rows.
         */
        public TextView tvContent;
        public TextView tvSendTime;
        public ImageView ivPic;
        public ImageView iv_userhead;
        public LinearLayout ll_qiangyindou;
        public TextView tv_qiangyindou;
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_earnings;
        public TextView tv_start;
        public TextView tv_period;
        public TextView tv_filename;
        public TextView tv_filesize;
        public TextView tv_staus;
        public TextView tv_blessings;
        public View money_item;
        public View file_item;
        public View redpacket_item;
        public TextView tv_redpacket_item_right_up;
        public ImageView iv_black_send;
        public ImageView iv_black_send_pic;
        public ImageView iv_voice;
        public LinearLayout ll_left_item_main;
        public TextView tv_voice_time;
        public ImageView iv_weixindiandian;
    }

}
