package com.o2o.manager.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Actvity的基类，规范Actvity的基本方法，并且对一些方法进行基本实现
 */
public abstract class DCMyBaseActivity extends FragmentActivity implements View.OnClickListener, onResultListener {

    public void init() {
        //1.初始化组件
        findView();
        //2.获取数据
        getData();
        //3.设置监听事件
        setListener();
    }

    /**
     * 初始化相关view
     */
    public abstract void findView();

    /**
     * 获取参数
     */
    public abstract void getData();

    /**
     * 进行控件事件绑定
     */
    public abstract void setListener();

    @Override
    public void onGetData(Object data, int where) {
    }

    @Override
    public void onFailure(int where) {
    }

    /**
     * 获取到用户信息 需要将信息进行json解析成Person对象
     */
    public Person getUserInfo() {
        String userStr = SharePreferencesUtils.getUserInfoSp(this).getString("userInfo", "");
        Person person = null;
        if (!TextUtils.isEmpty(userStr)) {
            person = new Gson().fromJson(userStr, Person.class);
        }
        return person;
    }

    /**
     * 获取到用户信息，解析成UserInfo对象
     */
    public UserInfo getUserInfo1() {
        String userStr = SharePreferencesUtils.getUserInfoSp(this).getString("userInfo", "");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(userStr)) {
            userInfo = new Gson().fromJson(userStr, UserInfo.class);
        }
        return userInfo;
    }

    /**
     * 对实体对象封装并进行DES加密
     */
    protected String DESPackageEntity(Object obj) {
        String result = null;
        try {
            String content = entity2Json(obj);
            //获取秘钥
            String secret = new JniManager().getVerificationPass();
            //对数据进行加密
            result = EncodeUtils.encryptDES(content, secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将实体以content为键封装并转换成Json字符串
     */
    protected String entity2Json(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", obj);
        return new Gson().toJson(map);
    }

    protected void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showCustomToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 确认对话框：两个按钮各自执行自己的 listener
     */
    protected void showAlertDialog(String title, String message, String positive,
                                   DialogInterface.OnClickListener listener,
        String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }
}
