/*
 * Starts MainActivity with a stored account and auto-login off, checks that LoginFragment shows
 * the account's name, types a password, logs in and waits for HomeFragment. It then checks that
 * the login request carried the stored phone with that password and that the "nshared" preferences
 * hold no value equal to it.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.MainScreen;
import com.o2o.manager.ServerRule;
import com.o2o.manager.view.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** a stored account without auto-login starts on LoginFragment; its password leads home. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void storedAccountLogsInWithItsPhoneAndLandsHome() throws Exception {
        // A flag of 1 with the account object is the successful login reply; getNewlyInfo is
        // answered with a zero count.
        server.answer("otos/userVo/manaLogin2", "[{\"flag\":1,\"usVo\":{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\"}}]")
                .answer("otos/Message/getNewlyInfo", "[{\"count\":0}]");
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\"}", false);
        assertTrue(UIManager.getInstance().getCurrentView() instanceof LoginFragment);
        assertEquals("Me", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) main.findViewById(R.id.et_pwd)).setText("secret");
        main.findViewById(R.id.btn_login).performClick();
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof HomeFragment));
        // Only the password is typed, so the phone in the request comes from the stored account.
        assertTrue(server.log().contains("\"telepone\":\"13800000000\",\"password\":\"secret\""));
        // containsValue compares whole values, so this only finds the password stored as a value
        // exactly equal to it.
        assertFalse(main.getSharedPreferences("nshared", Context.MODE_PRIVATE).getAll().containsValue("secret"));
    }
}
