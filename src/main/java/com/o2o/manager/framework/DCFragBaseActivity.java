/*
 * Base activity that runs a fixed setup order of view lookup, then listener binding, then data
 * loading, and offers helpers to read the stored user, package an object as encrypted JSON, and
 * start activities by class. Subclasses must call init themselves; nothing shown here invokes it.
 */
package com.o2o.manager.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.o2o.manager.bean.Person;
import com.o2o.manager.utils.EncodeUtils;
import com.o2o.manager.utils.JniManager;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Actvity的基类，规范Actvity的基本方法，并且对一些方法进行基本实现
 */
public abstract class DCFragBaseActivity extends FragmentActivity implements View.OnClickListener {

    public void init() {
        //1.初始化组件
        findView();
        //2.设置监听事件
        setListener();
        //3.获取数据
        getData();
    }

    /**
     * 初始化相关view
     */
    public abstract void findView();

    /**
     * 进行控件事件绑定
     */
    public abstract void setListener();

    /**
     * 获取参数
     */
    public abstract void getData();


    /**
     * 获取到用户信息 需要将信息进行json解析成Person对象
     */
    public Person getUserInfo() {
        // A missing or empty userInfo entry yields null rather than a Person, so callers must
        // check the result.
        String userStr = SharePreferencesUtils.getUserInfoSp(this).getString("userInfo", "");
        Person person = null;
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            person = gson.fromJson(userStr, Person.class);
        }
        return person;
    }


    /**
     * 对实体对象封装并进行DES加密
     */
    protected String DESPackageEntity(Object obj) {
        // Stays null when serialization, key retrieval or encryption throws, since the exception
        // is only printed.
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
        // Wraps the object under a single content key, so an object serializing to {"a":1} becomes
        // {"content":{"a":1}}.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", obj);
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    protected void startActivity(Class<?> cls, android.os.Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Extras are added only for a non-null bundle; the one-argument overload always passes
        // null.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }


}
