package com.o2o.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.IChatService;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The server stand-in (ServerRule) plus the app state the social jobs start from. */
public class SocialServer extends ServerRule {
    /** Drags a SlideMenu row open, then taps its panel at x pixels left of the window's right edge. */
    public static void swipeAndTap(View row, int x) {
        View menu = row.findViewById(R.id.slide_menu);
        int w = GlobalParams.windowWidth;
        int[][] steps = {{MotionEvent.ACTION_DOWN, w - 5}, {MotionEvent.ACTION_MOVE, -w}, {MotionEvent.ACTION_UP, -w},
                {MotionEvent.ACTION_DOWN, w - x}, {MotionEvent.ACTION_UP, w - x}};
        for (int[] step : steps) {
            long t = SystemClock.uptimeMillis();
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], 1, 0));
        }
    }

    /**
     * Logged in as user 1 with home shown on the main screen, as after login: HomeFragment binds
     * ChatService, here a stand-in whose sent frames are returned.
     */
    public static List<String> loggedInHome() {
        final List<String> socket = new ArrayList<String>();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":1,\"relname\":\"我\"}");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class),
                new IChatService.Stub() {
                    public boolean sendMessage(String message) {
                        return socket.add(message);
                    }
                });
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        GlobalParams.MAIN = main;
        GlobalParams.windowWidth = main.getWindowManager().getDefaultDisplay().getWidth();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return socket;
    }
}
