/*
 * Shares a product to one friend and one group and checks that two chat messages go out over the
 * socket recorded by SocialServer. The qualifier gives the screen enough height and width to lay
 * out the list and the preview dialog. Rows are ticked directly on their check boxes, the preview
 * dialog's send button fires both messages, and the screen finishes afterwards.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.bean.MoneyProductOpen;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ShareFriendsActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Test
    public void productSharedToAFriendAndAGroupGoesOutAsChatMessages() throws Exception {
        // One friend with id 2 and one group with id 9; the empty version reply gives the home
        // screen an answer for its version check.
        server.answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":2,\"relname\":\"张三\"}],"
                + "\"group\":[{\"groupid\":9,\"groupName\":\"王家群\",\"groupType\":\"1\"}]}]")
                .answer("otos/Message/checkVersionInfo", "{}");
        // Returns the list that outgoing socket messages are appended to, which the assertions
        // read later.
        final List<String> socket = SocialServer.loggedInHome();
        MoneyProductOpen product = new MoneyProductOpen();
        product.setPctname("稳盈一号");
        // the extras OpenProductDetailActivity gives
        Intent intent = new Intent().putExtra("data", product).putExtra("isOpen", true);
        final ShareFriendsActivity share = Robolectric.buildActivity(ShareFriendsActivity.class, intent).setup().get();
        final ListView rows = (ListView) share.findViewById(R.id.lv_share_friends);
        assertTrue(SocialServer.await(() -> rows.getChildCount() == 4)); // friends label, friend, groups label, group
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.cb_staus)).setChecked(true);
        ((CheckBox) rows.getChildAt(3).findViewById(R.id.cb_staus)).setChecked(true);
        // The right title icon opens the preview dialog instead of sending straight away.
        share.findViewById(R.id.iv_right).performClick();
        final View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(SocialServer.await(() -> preview.getWidth() * 2 > share.getWindow().getDecorView().getWidth())); // not a sliver
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_send).performClick();
        // One message per chosen receiver, so two in all.
        assertTrue(SocialServer.await(() -> socket.size() == 2));
        // Receive type 0 marks the friend and type 1 marks the group, and the product's name
        // travels in the message.
        assertTrue(socket.get(0), socket.get(0).contains("\"receive_id\":2,\"receive_type\":0")
                && socket.get(0).contains("稳盈一号"));
        assertTrue(socket.get(1), socket.get(1).contains("\"receive_id\":9,\"receive_type\":1"));
        // The screen finishes once the messages have been sent.
        assertTrue(share.isFinishing());
    }
}
