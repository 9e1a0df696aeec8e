/*
 * Walks the forgotten-password flow from a fresh, logged-out start through codeScreen, which
 * enters a phone number and waits for VerificationCodeFragment. The first test answers every step
 * and follows code entry and the new password back to LoginFragment showing the account the server
 * returned. The second test forces the resend countdown to end and checks that the label asks for
 * a second SMS. Both read the ServerRule request log.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.view.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** forgotten password: phone -> SMS code -> new password -> the login screen of the returned account. */
@RunWith(RobolectricTestRunner.class)
public class InputPhoneNumberFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void codeAndNewPasswordLeadBackToLogin() throws Exception {
        // The answers cover sending the SMS, verifying the code with userid 7 in the reply,
        // updating the password with the account in the reply, and getNewlyInfo with a zero count.
        server.answer("otos/userVo/passSms2", "[{\"flag\":1}]")
                .answer("otos/userVo/PsdSmsVerify", "[{\"flag\":1,\"userid\":\"7\"}]")
                .answer("otos/userVo/psdUpdate", "[{\"flag\":1,\"userVo\":{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\"}}]")
                .answer("otos/Message/getNewlyInfo", "[{\"count\":0}]");
        MainActivity main = codeScreen();
        // The code screen repeats the number typed on the phone screen.
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.tv_phonenumber)).getText().toString());
        ((EditText) main.findViewById(R.id.et_input_code)).setText("123456");
        MainScreen.click(main, R.id.btn_next);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof InputPasswordFragment));
        ((EditText) main.findViewById(R.id.edt_pwd)).setText("newpass");
        MainScreen.click(main, R.id.btn_next);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof LoginFragment));
        assertEquals("Me", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        String log = server.log();
        // The whole log is the failure message, so a failed check prints every request received.
        assertTrue(log, log.contains("\"telepone\":\"13800000000\",\"identifyCode\":\"123456\""));
        // The update carries userid "7" from the PsdSmsVerify reply, since the fresh start has no
        // stored account.
        assertTrue(log, log.contains("\"userid\":\"7\",\"password\":\"newpass\""));
    }

    @Test
    public void theResendLabelAsksForANewCodeAndCountsDownAgain() throws Exception {
        server.answer("otos/userVo/passSms2", "[{\"flag\":1}]");
        MainActivity main = codeScreen();
        VerificationCodeFragment code = (VerificationCodeFragment) UIManager.getInstance().getCurrentView();
        // Cancelling the real timer keeps it from ticking during the test; the handler message
        // then stands in for its end.
        code.getTimer().cancel();
        code.handler.sendEmptyMessage(0); // the countdown reached zero
        final TextView label = (TextView) main.findViewById(R.id.tv_timer);
        // The label becomes clickable only once the countdown is over.
        assertTrue(ServerRule.await(label::isClickable));
        Thread.sleep(1100); // past the second for which GetServiceTask answers the same GET from memory
        label.performClick();
        // With limit -1, split keeps a trailing empty piece, so two occurrences of passSms2 give
        // length 3: the first send from codeScreen and the resend. A label that is no longer
        // clickable means the countdown restarted.
        assertTrue(ServerRule.await(() -> server.log().split("passSms2", -1).length == 3 && !label.isClickable()));
        // Asking for a new code must not verify anything.
        assertFalse(server.log().contains("PsdSmsVerify"));
    }

    /** From a fresh start: login, forgotten password, the phone number, on to the code screen. */
    private static MainActivity codeScreen() throws Exception {
        // null means no stored account, and false keeps auto-login off.
        MainActivity main = MainScreen.start(null, false);
        MainScreen.click(main, R.id.btn_login);
        MainScreen.click(main, R.id.btn_forget_pwd);
        ((EditText) main.findViewById(R.id.edt_phonenumber)).setText("13800000000");
        MainScreen.click(main, R.id.btn_next);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof VerificationCodeFragment));
        return main;
    }
}
