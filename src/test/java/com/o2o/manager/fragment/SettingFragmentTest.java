/*
 * Checks both ways out of a logged-in session. Logging out from settings must post state -1 for
 * the user to iosToken/updateState, switch to LoginFragment, turn auto-login off, and stop
 * ChatService and FriendDynamicService. Quitting with back on home must post the same state. Both
 * tests confirm an AlertDialog through its positive button and poll ServerRule.log().
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** home -> settings -> log out: state posted, services stopped, auto-login off, back on LoginFragment. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logoutStopsServicesAndReturnsToLogin() throws Exception {
        // The state update answers flag 1.
        server.answer("otos/iosToken/updateState", "{\"flag\":1}");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13800000000\"}", true);
        MainScreen.click(main, R.id.ll_right);
        assertTrue(UIManager.getInstance().getCurrentView() instanceof SettingFragment);
        // The settings page shows the stored telepone field.
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        MainScreen.click(main, R.id.btn_exit_login);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ServerRule.await(() -> server.log().contains("/otos/iosToken/updateState")));
        // Both values are posted as strings: userId "7" and state "-1".
        assertTrue(server.log().contains("\"userId\":\"7\",\"state\":\"-1\""));
        assertTrue(UIManager.getInstance().getCurrentView() instanceof LoginFragment);
        assertFalse(SharePreferencesUtils.getAutoLogin(app));
        Set<String> stopped = new HashSet<String>();
        // Drains every stopped-service intent the application shadow recorded into a set, so the
        // order of stops and any extra stops do not matter.
        for (android.content.Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.toString(), stopped.contains(ChatService.class.getName()) && stopped.contains(FriendDynamicService.class.getName()));
    }

    /** Back on home -> quit: CommonUtil.exitLogin reports that user's logout. */
    @Test
    public void quittingReportsTheUsersLogout() throws Exception {
        // No answer is registered for updateState. The test only checks that the request was sent.
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\"}", true);
        // The back key on home opens the quit dialog that is confirmed next.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The match needs the path followed directly by its params, so the user id and state must
        // belong to this same request.
        assertTrue(ServerRule.await(() -> server.log().contains("/otos/iosToken/updateState\",\"params\":{\"userId\":\"7\",\"state\":\"-1\"")));
    }
}
