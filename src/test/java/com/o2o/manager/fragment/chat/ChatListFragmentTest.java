package com.o2o.manager.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void receive(String text) {
        ChatInfo m = new ChatInfo();
        m.setSender_id(7);
        m.setReceive_id(9);
        m.setMessage(text);
        ChatDBModel.insertChatInfoToDb(app, m, "Ann", null, 1); // as ChatService stores it
    }

    @Test
    public void receivedMessagesShowAsOneUnreadConversationUntilOpened() {
        Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":9,\"relname\":\"Me\"}");
        app.getSharedPreferences("product_consult", 0).edit().putString("product_news", "{}").commit();
        receive("hi");
        receive("there");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChatListFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.linear_maincontent);
        assertEquals(2, rows.getChildCount()); // consult entry + the conversation
        View row = rows.getChildAt(1);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());

        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a tap at the row's bottom right
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() - 2, row.getHeight() - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        row = rows.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_msg_count).getVisibility());
    }
}
