/*
 * Covers the red packet wallet: the bean balances it shows from the server, the flow from the
 * gold-bean form through the friend chooser to the order request, and the form refusing a bean
 * count too large to parse. Each test first saves a logged-in user with id 7, because the screens
 * read it. Screens are chained by replaying each started intent into a new activity built by
 * Robolectric.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void walletShowsTheBeansAndAGoldBeanPacketIsOrderedForTheChosenFriend() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        server.answer("otos/goldRed/queryVirtualGoldRedEnvelope", "{\"flag\":1,\"data\":{\"venosa\":\"12\",\"silverbean\":\"5\"}}")
                .answer("otos/oto/inter/queryCustomerManageGroup", "[{\"friendly\":[{\"userid\":12,\"relname\":\"Wang\"}]}]");
        RedPacketActivity wallet = Robolectric.setupActivity(RedPacketActivity.class);
        final TextView gold = (TextView) wallet.findViewById(R.id.tv_gold_bean);
        // Balances arrive in the background; await polls until the gold field shows the served
        // value of 12.
        assertTrue(ServerRule.await(() -> "12".equals(gold.getText().toString())));
        assertEquals("5", ((TextView) wallet.findViewById(R.id.tv_silver_bean)).getText().toString());

        wallet.findViewById(R.id.btn_gold_bean).performClick();
        RedPacketBeanActivity form = Robolectric.buildActivity(RedPacketBeanActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_bean_count)).setText("10");
        ((EditText) form.findViewById(R.id.et_packet_count)).setText("2");
        ((EditText) form.findViewById(R.id.et_bean_message)).setText("Luck");
        // With both counts and the message filled in, send-to-friend starts the chooser; for this
        // gold-bean flow the form passes a type extra of 2.
        form.findViewById(R.id.tv_send_friend).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        assertEquals(2, choose.getIntExtra("type", 0));

        RedPacketChooseActivity friends = Robolectric.buildActivity(RedPacketChooseActivity.class, choose).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.lv_friend);
        assertTrue(ServerRule.await(() -> list.getAdapter() != null));
        // Ticking the first friend's box and then the right title icon opens a confirmation
        // dialog, whose sure button places the order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_staus).performClick();
        friends.findViewById(R.id.iv_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_jindou_send_dialog_sure).performClick();
        // The order is sent in the background, so the test waits until its path appears in the
        // log.
        assertTrue(ServerRule.await(() -> server.log().contains("/otos/goldRed/fortunellavenosaordersgenerated")));
        // Searching only from the endpoint name onward keeps earlier logged requests from
        // matching.
        String order = server.log().substring(server.log().indexOf("fortunellavenosaordersgenerated"));
        // The escaped quotes show that the order's fields travel as a JSON string inside the
        // logged params: receiver 12 and a total of 10 beans.
        assertTrue(order, order.contains("\\\"receiveUserid\\\":\\\"12\\\"") && order.contains("\\\"totalvenosa\\\":\\\"10\\\""));
    }

    @Test
    public void aBeanCountTooLargeForANumberIsRefused() {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7}");
        RedPacketBeanActivity form = Robolectric.setupActivity(RedPacketBeanActivity.class);
        ((EditText) form.findViewById(R.id.et_bean_count)).setText("10000000000");
        ((EditText) form.findViewById(R.id.et_packet_count)).setText("2");
        form.findViewById(R.id.tv_send_friend).performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
    }
}
