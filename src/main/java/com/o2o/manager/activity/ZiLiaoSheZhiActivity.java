/*
 * Shows the settings page for one chat friend, with options to change the remark name, toggle the
 * blacklist and delete the friend. On creation it reads the friend's id and display name from the
 * launching intent. findView wires the click handlers and asks IRemarkService for the current
 * relation, so the switch image matches isMyBlackFriend. A tap either starts
 * SettingRemarkActivity, shows a confirm dialog, or opens a ModelPopup that reports back through
 * this activity's onSure, onDelete and onCancel. Server replies arrive through CMProgressMonitor
 * callbacks, and view changes are posted with runOnUiThread.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.FriendRelationResult;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.widget.ModelPopup;

/**
 * @desc 资料设置 包括 设置备注名称、加入黑名单、删除好友
 */
public class ZiLiaoSheZhiActivity extends DCMyBaseActivity implements ModelPopup.OnDialogListener {
    /**
     * Popup for adding to the blacklist, built anew on each tap while the friend is not
     * blacklisted, with false as its third constructor argument.
     */
    private ModelPopup mPopup;
    /**
     * Popup for deleting the friend, built anew on each tap of the delete button, with true as its
     * third constructor argument.
     */
    private ModelPopup mPopupDeletePerson;
    LinearLayout layout_root;
    RelativeLayout rl_setting_remarkname;
    ImageView rl_blacklist;
    Button btn_delete_delete;
    TextView tv_showname;
    /**
     * Name shown in the header. It starts from the "recName" extra, is replaced after a successful
     * remark change, and is handed back to the caller by exitBack.
     */
    String recName;
    /**
     * Friend's user id from the "friendId" extra, or -1 when the extra is absent; every server
     * call and the local delete use it.
     */
    int friendId;
    int groupid;
    /**
     * Read from the stored user info after init() in onCreate, and sent with the blacklist and
     * delete requests.
     */
    String bankId;
    /**
     * Local copy of the server's blacklist relation. It stays false until the relation query
     * returns, so a tap before then opens the add popup rather than the remove dialog.
     */
    boolean isMyBlackFriend = false;
    boolean isBind = false;

    /**
     * Reads the launch extras, builds the page through init(), then caches the bank id. The title
     * feature must be requested before setContentView, because Android rejects
     * requestWindowFeature once content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ziliaoshezhi_mainpage);
        Intent intent = getIntent();
        recName = intent.getStringExtra("recName");
        friendId = intent.getIntExtra("friendId", -1);
        System.out.println("friendId---ddd---:" + friendId);
        isBind = intent.getBooleanExtra("isBind", false);
        System.out.println("isBind---777--:" + isBind);
        groupid = intent.getIntExtra("groupid", -1);
        init();
        bankId = getUserInfo().getBANKDISTINGUISHID();
    }

    /**
     * Binds the views, makes this activity their click listener, and sends the relation query for
     * the current user and friendId. handleDone sets isMyBlackFriend and the matching switch
     * image. A null reply or a failure leaves the flag at false and the switch image unchanged.
     */
    @Override
    public void findView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        tv_showname = (TextView) findViewById(R.id.tv_showname);
        tv_showname.setText(recName);
        btn_delete_delete = (Button) findViewById(R.id.btn_delete_delete);
        btn_delete_delete.setOnClickListener(this);
        rl_setting_remarkname = (RelativeLayout) findViewById(R.id.rl_setting_remarkname);
        rl_setting_remarkname.setOnClickListener(this);
        rl_blacklist = (ImageView) findViewById(R.id.rl_blacklist);
        rl_blacklist.setOnClickListener(this);

        // 查询出我对好友的关系
        IRemarkService remarkservice = ServiceLocater.getService(IRemarkService.class);
        remarkservice.queryFriendRelation(getUserInfo().getUserid(), friendId,
                "https://www.app.example/otos/chat/getFriendlys", this, new CMProgressMonitor(this, false) {
                    @Override
                    protected void handleDone(Object returnVal) {
                        final FriendRelationResult res = (FriendRelationResult) returnVal;
                        if (res != null) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                        // Runs on the main thread because views may only be
                                        // changed there; clearing the background before setting
                                        // the resource replaces the whole drawable.
                                        isMyBlackFriend = res.isMyBlackFriend();
                                        System.out.println("isMyBlackFriend--" + isMyBlackFriend);
                                        if (isMyBlackFriend) {
                                            rl_blacklist.setBackgroundDrawable(null);
                                            rl_blacklist.setBackgroundResource(R.drawable.switch_on);
                                        } else {
                                            rl_blacklist.setBackgroundDrawable(null);
                                            rl_blacklist.setBackgroundResource(R.drawable.switch_off);
                                        }
                                }
                            });
                        }
                    }

                    @Override
                    protected void handleFailed(Throwable cause) {
                        cause.printStackTrace();
                    }

                });
    }

    @Override
    public void getData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Handles the four tappable views. The blacklist switch branches on isMyBlackFriend: when true
     * it asks to confirm removal, and when false it shows the add popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                exitBack();
                break;
            case R.id.rl_setting_remarkname:
                Intent intent = new Intent();
                intent.putExtra("friendId", friendId);
                intent.putExtra("show_name", recName);
                intent.setClass(ZiLiaoSheZhiActivity.this, SettingRemarkActivity.class);
                // Uses request code 0, but onActivityResult picks out the new name by result code
                // only.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_blacklist:
                if (isMyBlackFriend) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ZiLiaoSheZhiActivity.this);
                    builder.setTitle("确定要移出黑名单吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IRemarkService service = ServiceLocater.getService(IRemarkService.class);
                            // Sends the removal request with 0, whereas onSure sends 4 to the same
                            // endpoint. Only a return of 1 clears the flag and turns the switch
                            // off; any other value changes nothing.
                            service.pullFriendBlack(getUserInfo().getUserid(), friendId, 0, bankId,
                                    "https://www.app.example/otos/oto/inter/updateBlacklist", ZiLiaoSheZhiActivity.this,
                                    new CMProgressMonitor(ZiLiaoSheZhiActivity.this, true) {
                                        @Override
                                        protected void handleDone(Object returnVal) {
                                            int ret = (Integer) returnVal;
                                            if (ret == 1) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CommonUtil.showToast(ZiLiaoSheZhiActivity.this, "已移出黑名单");
                                                        isMyBlackFriend = false;
                                                        rl_blacklist.setBackgroundDrawable(null);
                                                        rl_blacklist.setBackgroundResource(R.drawable.switch_off);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        protected void handleFailed(Throwable cause) {
                                            cause.printStackTrace();
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else {
                    // Passing this activity as listener routes the popup's choice to onSure,
                    // onDelete or onCancel below.
                    mPopup = new ModelPopup(this, this, false, recName);
                    mPopup.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.btn_delete_delete:
                mPopupDeletePerson = new ModelPopup(this, this, true, recName);
                mPopupDeletePerson.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * A result of 20015 carrying a non-empty "changename" replaces recName and the header. A
     * missing or empty name keeps the old one, so returning "" leaves the label as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置备注名
        if (resultCode == 20015 && data != null) {
            String changename = data.getStringExtra("changename");
            if (!TextUtils.isEmpty(changename)) {
                recName = changename;
                tv_showname.setText(recName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key goes through exitBack so the caller receives the current name. Returning true
     * stops the default handling, which would finish without that result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 退出
    private void exitBack() {
        // Result 20897 carries recName, so a rename made on this page reaches the calling screen.
        Intent intent = new Intent();
        intent.putExtra("recName", recName);
        setResult(20897, intent);
        finish();
    }

    /**
     * Listener callback that sends the add-to-blacklist request (value 4) for friendId. On a
     * return of 1 the flag becomes true and the switch shows switch_on; any other value leaves
     * both as they were.
     */
    @Override
    public void onSure() {
        System.out.println("onSureonSure");
        IRemarkService service = ServiceLocater.getService(IRemarkService.class);
        service.pullFriendBlack(getUserInfo().getUserid(), friendId, 4, bankId,
                "https://www.app.example/otos/oto/inter/updateBlacklist", ZiLiaoSheZhiActivity.this, new CMProgressMonitor(
                ZiLiaoSheZhiActivity.this, true) {
            @Override
            protected void handleDone(Object returnVal) {
                int ret = (Integer) returnVal;
                if (ret == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(ZiLiaoSheZhiActivity.this, "加入黑名单成功");
                            isMyBlackFriend = true;
                            rl_blacklist.setBackgroundDrawable(null);
                            rl_blacklist.setBackgroundResource(R.drawable.switch_on);
                        }
                    });
                }
            }

            @Override
            protected void handleFailed(Throwable cause) {
                cause.printStackTrace();
            }
        });
    }

    /**
     * Listener callback that asks the server to delete the friend. On a return of 1 it shows a
     * toast, removes the current user's stored record of this friend from the local chat database,
     * and finishes with result 0x7E6 and no data. That result lets the caller tell a deletion
     * apart from the 20897 back result.
     */
    @Override
    public void onDelete() {
        IRemarkService service = ServiceLocater.getService(IRemarkService.class);
        service.deleteGoodFriend(getUserInfo().getUserid(), friendId, bankId,
                        "https://www.app.example/otos/oto/inter/deletefriends", ZiLiaoSheZhiActivity.this,
                new CMProgressMonitor(ZiLiaoSheZhiActivity.this, true) {
                    @Override
                    protected void handleDone(Object returnVal) {
                        int ret = (Integer) returnVal;
                        if (ret == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.showToast(ZiLiaoSheZhiActivity.this, "删除成功");
                                    ChatDBModel.deleteFriendInfoFromDb(ZiLiaoSheZhiActivity.this, friendId, getUserInfo().getUserid());
                                    setResult(0x7E6);
                                    finish();
                                }
                            });
                        } else {
                            // Any value other than 1 only shows a failure toast, and the page
                            // stays open.
                            CommonUtil.showToast(ZiLiaoSheZhiActivity.this, "删除失败");
                        }
                    }

                    @Override
                    protected void handleFailed(Throwable cause) {
                        cause.printStackTrace();
                    }
                });
    }

    /**
     * Needs no action, because requests are sent only from onSure and onDelete.
     */
    @Override
    public void onCancel() {

    }
}
