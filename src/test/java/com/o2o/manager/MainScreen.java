package com.o2o.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** For the job tests: MainActivity started as the launcher starts it, with a stored user (or none). */
public class MainScreen {
    /** A fresh process: Robolectric keeps the app's static state between test classes, so the page state starts anew. */
    public static MainActivity start(String userJson, boolean autoLogin) throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        if (userJson != null) SharePreferencesUtils.saveUserInfo(app, userJson);
        SharePreferencesUtils.setAutoLogin(app, autoLogin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** As in a new process, UIManager's singleton starts anew (Robolectric keeps the app's statics). */
    public static void freshProcess() {
        try {
            Constructor<UIManager> fresh = UIManager.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field instance = UIManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, fresh.newInstance());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logged in, home -> settings -> my profile (MyDetailFragment), with the given qualification list. */
    public static MainActivity myDetail(ServerRule server, String qualifications) throws Exception {
        server.answer("otos/userVo/QualificationDownload", qualifications);
        MainActivity main = start("{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\"}", true);
        click(main, R.id.ll_right);
        click(main, R.id.rl_myDetail);
        ServerRule.await(() -> UIManager.getInstance().getCurrentView()
                instanceof com.o2o.manager.fragment.MyDetailFragment);
        return main;
    }

    /** Clicks the view with the given id and lets the main looper run what the click posted. */
    public static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
