/*
 * Starts MainActivity with a stored account and auto-login on, taps the find tab, and checks that
 * the second row of the find page opens GiftFragment. It then checks that the gift page's left
 * button returns to FindFragment through UIManager.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MyApplication is set as the application class, so Robolectric creates it before the activity is
 * built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FindFragmentTest {
    @Test
    public void findTabLeadsToTheGiftPageWhoseBackButtonReturnsToIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        SharePreferencesUtils.setAutoLogin(app, true);
        MainScreen.freshProcess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_find).performClick();
        // The tab switch is posted, so the looper is idled before the current view is read from
        // UIManager.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment find = UIManager.getInstance().getCurrentView();
        assertTrue(find instanceof FindFragment);
        // Rows are reached by position: the first child of the page's root holds them, and index 1
        // must be the gift entry, so reordering the layout breaks this test.
        ViewGroup rows = (ViewGroup) ((ViewGroup) find.getView()).getChildAt(0);
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UIManager.getInstance().getCurrentView() instanceof GiftFragment);
        UIManager.getInstance().getCurrentView().leftClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UIManager.getInstance().getCurrentView() instanceof FindFragment);
    }
}
