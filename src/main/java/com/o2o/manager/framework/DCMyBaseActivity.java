/*
 * Supplies default behavior for the app's networked activities on top of DCFragBaseActivity: empty
 * network result callbacks, the stored user read back as a UserInfo object, short toasts,
 * two-button confirmation dialogs and keyboard hiding. Subclasses override only the callbacks they
 * need, and the dialog and keyboard helpers hand their work to AlertDialog.Builder and CommonUtil.
 */
package com.o2o.manager.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;

/**
 * 带网络回调的Activity基类：在DCFragBaseActivity（init、getUserInfo、DESPackageEntity、startActivity）之上
 * 提供onGetData/onFailure的默认实现、UserInfo形式的用户信息、提示、确认对话框和隐藏键盘
 */
public abstract class DCMyBaseActivity extends DCFragBaseActivity implements onResultListener {

    /**
     * Empty so a subclass that starts no request, or ignores some results, need not override it;
     * where tells the subclass which request answered.
     */
    @Override
    public void onGetData(Object data, int where) {
    }

    /**
     * Empty default; a subclass that must react to a failed request has to override this,
     * otherwise failures pass silently.
     */
    @Override
    public void onFailure(int where) {
    }

    /**
     * 获取到用户信息，解析成UserInfo对象
     */
    public UserInfo getUserInfo1() {
        // The stored JSON is read from the user-info preferences under "userInfo"; a missing key
        // gives the empty string.
        String userStr = SharePreferencesUtils.getUserInfoSp(this).getString("userInfo", "");
        UserInfo userInfo = null;
        // Nothing stored means no user, so the method returns null and callers must check for it.
        if (!TextUtils.isEmpty(userStr)) {
            userInfo = new Gson().fromJson(userStr, UserInfo.class);
        }
        return userInfo;
    }

    protected void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 确认对话框：两个按钮各自执行自己的 listener
     */
    protected void showAlertDialog(String title, String message, String positive,
                                   DialogInterface.OnClickListener listener,
                                   String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null title or message is left off the dialog; both buttons are always added, even when
        // a listener is null.
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        builder.setPositiveButton(positive, listener);
        builder.setNegativeButton(negative, negativeListener);
        builder.show();
    }

    /**
     * 隐藏软键盘
     */
    protected void hiddenKeyBoard(Activity activity) {
        CommonUtil.hiddenKeyBoard(activity);
    }
}
