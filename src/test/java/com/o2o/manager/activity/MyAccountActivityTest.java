/*
 * Walks from the main screen's settings into the account screen and through the pay password
 * reset, with ServerRule answering each request path. The next method waits for the screen the
 * previous one started, checks its class and builds it from that intent. Each step therefore runs
 * on a screen built the way the app starts it. The chain ends when the new pay password is
 * committed and RedPacketActivity starts.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** settings -> my account (checked on the server) -> forgotten pay password: SMS code, then a new pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * started is a one-slot array so the lambda can store the intent; await polls
     * getNextStartedActivity until it returns one.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        assertTrue(ServerRule.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @Test
    public void payPasswordIsResetBySms() throws Exception {
        // The balance 10.00 in the account validation answer is what tv_money must show.
        server.answer("otos/virtual/queryvirtualAccountValidation", "{\"flag\":1,\"data\":{\"balance\":\"10.00\",\"beanCount\":\"5\",\"silverBeanCount\":\"6\"}}")
                .answer("otos/virtual/shortBreathVerificationCode", "{\"flag\":1}")
                .answer("otos/virtual/payBackPassword", "{\"flag\":1}")
                .answer("otos/virtual/queryPasswordAuthentication", "{\"flag\":1}");
        // The saved telepone value is the number the SMS screen shows and the code check sends.
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\",\"usertype\":1}", true);
        MainScreen.click(main, R.id.ll_right);
        MainScreen.click(main, R.id.rl_myaccount);
        MyAccountActivity account = next(main, MyAccountActivity.class);
        assertEquals("10.00", ((TextView) account.findViewById(R.id.tv_money)).getText().toString());
        MainScreen.click(account, R.id.tv_forget_pay_pwd);
        UpdatePayPwdSMSActivity sms = next(account, UpdatePayPwdSMSActivity.class);
        // Opening the SMS screen requests a verification code at once.
        assertTrue(server.log().contains("/otos/virtual/shortBreathVerificationCode"));
        assertEquals("13800000000", ((TextView) sms.findViewById(R.id.tv_phonenumber)).getText().toString());
        ((EditText) sms.findViewById(R.id.et_check)).setText("1234");
        MainScreen.click(sms, R.id.btn_next);
        UpdatePayPwdActivity1 set = next(sms, UpdatePayPwdActivity1.class);
        // The code check sends the telephone inside an escaped JSON string, hence the backslashes.
        assertTrue(server.log().contains("\\\"telephone\\\":\\\"13800000000\\\""));
        ((EditText) set.findViewById(R.id.et_pwd)).setText("123456");
        ((EditText) set.findViewById(R.id.et_new_pwd)).setText("654321");
        MainScreen.click(set, R.id.btn_commit);
        // A successful reset ends by starting RedPacketActivity, which next checks.
        next(set, RedPacketActivity.class);
    }
}
