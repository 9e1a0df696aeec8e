/*
 * Drives the change-password page, reached from the profile screen, through the shared MainScreen
 * helpers against a ServerRule stub. The single test fills the form twice: first with a
 * confirmation one letter short, then with a matching one. Each time it checks the toast or the
 * page change, and whether the update request reached the server log.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** my profile -> change password: a mismatched confirmation is refused, a matching one is posted and goes back. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    /**
     * ServerRule is a JUnit rule, so each test gets its own stub whose canned answers go in
     * through answer() and whose received requests come back through log().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Old and new passwords are always the same two values and only the confirmation varies, so
     * the two calls isolate the mismatch check; the btn_commit click triggers both the validation
     * and the request.
     */
    private void fill(MainActivity main, String confirm) {
        ((EditText) main.findViewById(R.id.et_orgin_pwd)).setText("oldpass");
        ((EditText) main.findViewById(R.id.et_new_pwd)).setText("newpass");
        ((EditText) main.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        MainScreen.click(main, R.id.btn_commit);
    }

    @Test
    public void matchingPasswordsArePostedAndTheProfileComesBack() throws Exception {
        // The reply's relname "Me2" differs from the stored profile's, so reading the stored user
        // info afterwards shows whether the reply was saved.
        server.answer("otos/userVo/psdUpdateView", "[{\"flag\":1,\"msg\":\"ok\",\"userVo\":{\"userid\":7,\"relname\":\"Me2\"}}]");
        MainActivity main = MainScreen.myDetail(server, "[]");
        MainScreen.click(main, R.id.ll_update_pwd);
        assertTrue(UIManager.getInstance().getCurrentView() instanceof ChangePasswordFragment);
        fill(main, "newpas");
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        // The refused attempt must not reach the server at all, so no psdUpdateView entry may be
        // in the log yet.
        assertFalse(server.log().contains("psdUpdateView"));
        fill(main, "newpass");
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        // The body carries userid as the string "7" next to both passwords, in this exact key
        // order.
        assertTrue(server.log().contains("\"userid\":\"7\",\"newpassword\":\"newpass\",\"oldpassword\":\"oldpass\""));
        assertEquals("Me2", SharePreferencesUtils.getUserInfo(RuntimeEnvironment.getApplication()).getRelname());
    }
}
