/*
 * Checks the pay and share flows through the third-party screens they launch. The first test runs
 * the pay center through the virtual-pay request and the UnionPay activity, and feeds that
 * activity's result back to the pay center. The second checks that a bare decimal point is refused
 * as an amount. The third taps two share targets one after the other and reads the toast each one
 * leaves.
 */
package com.o2o.manager.activity;

import static com.o2o.manager.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The billing and share stand-ins reached through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class PayAndShareStandInTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void unionPayComesBackCancelledAndTheScreenReportsIt() throws Exception {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"usertype\":2}");
        // The answer holds the transaction number, order O1 and the channel that the pay screen
        // needs.
        server.answer("otos/virtualPay/virtualPayRequest",
                "{\"flag\":0,\"data\":{\"returnCode\":0,\"tn\":\"TN1\",\"orderNo\":\"O1\",\"channel\":\"00\"}}");
        PayCenterActivity a = Robolectric.setupActivity(PayCenterActivity.class);
        ((EditText) a.findViewById(R.id.et_money)).setText("100");
        ((RadioButton) a.findViewById(R.id.radio_money)).setChecked(true);
        // The pay activity is only started after the virtual-pay request is answered, so its
        // launch is awaited.
        a.findViewById(R.id.btn_next).performClick();
        final ShadowActivity screen = shadowOf(a);
        assertTrue(await(() -> screen.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult pay = screen.getNextStartedActivityForResult();
        // The activity is only created; its result code and intent are read right after creation
        // and handed back to the pay center.
        PayActivity upPay = Robolectric.buildActivity(PayActivity.class, pay.intent).create().get();
        screen.receiveResult(pay.intent, shadowOf(upPay).getResultCode(), shadowOf(upPay).getResultIntent());

        // The cancelled result is reported in a dialog, and the pay center stays open.
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.isFinishing());
        // The trade result is logged with its quotes escaped, so it travels as a JSON string
        // nested inside the request body; order O1 is reported with tradeResult "2".
        assertTrue(await(() -> server.log().contains("\\\"orderNo\\\":\\\"O1\\\",\\\"tradeResult\\\":\\\"2\\\"")));
    }

    @Test
    public void aLoneDecimalPointAsAmountIsRefusedWithAToast() {
        // No user and no server answer are set up here; the amount is refused before any request
        // goes out.
        PayCenterActivity a = Robolectric.setupActivity(PayCenterActivity.class);
        ((EditText) a.findViewById(R.id.et_money)).setText(".");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutTheClientAppEndsInTheErrorToast() {
        InviteAddFriendActivity a = Robolectric.setupActivity(InviteAddFriendActivity.class);
        a.findViewById(R.id.ll_wechat).performClick();
        // The share answer is posted to the main looper, so it is drained before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
        // The answered share frees the screen for the next one.
        a.findViewById(R.id.ll_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
    }
}
