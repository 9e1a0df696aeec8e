/*
 * Covers changing the bound phone number along two routes: the fragments hosted in MainActivity
 * and the separate activities of the profile screen. Both routes answer the SMS request and the
 * verification request from ServerRule, and both enter the same new number and code. The fragment
 * route waits for UIManager's current view to change and checks the number on each page and on the
 * profile. The activity route follows each started intent with next and builds the next screen
 * from it.
 */
package com.o2o.manager.fragment;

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
import com.o2o.manager.activity.ChangeBindFragment1Activity;
import com.o2o.manager.activity.ChangeBindFragmentActivity;
import com.o2o.manager.activity.ChangeBindSuccessFragmentActivity;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** my profile -> change bound phone: SMS to the new number, code verified, success shows it, back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the text of the TextView with this id as a String. The view is looked up on the main
     * activity, so it comes from whichever page is shown there.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void newNumberIsVerifiedAndShown() throws Exception {
        server.answer("otos/userVo/UserSms", "[{\"flag\":1}]")
                .answer("otos/userVo/bindingMobilePhoneVerification", "[{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13900000000\"}]");
        MainActivity main = MainScreen.myDetail(server, "[]");
        MainScreen.click(main, R.id.ll_change_bind);
        // The old number on the first page comes from the profile that MainScreen.myDetail
        // prepared.
        assertEquals("13800000000", text(main, R.id.tv_phone));
        ((EditText) main.findViewById(R.id.et_new_phone)).setText("13900000000");
        MainScreen.click(main, R.id.btn_next);
        // The first Next sends UserSms to the new number, and the code page opens only after that
        // answer arrives.
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof ChangeBindFragment1));
        assertEquals("13900000000", text(main, R.id.tv_phonenumber));
        ((EditText) main.findViewById(R.id.et_check)).setText("1234");
        MainScreen.click(main, R.id.btn_next);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof ChangeBindSuccessFragment));
        // Code, number and user id travel together, in this order, in the single verification
        // request.
        assertTrue(server.log().contains("\"identifyCode\":\"1234\",\"telepone\":\"13900000000\",\"userid\":\"7\""));
        assertEquals("13900000000", text(main, R.id.tv_phone));
        MainScreen.click(main, R.id.btn_complete);
        // Complete goes back to the profile with no wait, and the profile already shows the new
        // number.
        assertTrue(UIManager.getInstance().getCurrentView() instanceof MyDetailFragment);
        assertEquals("13900000000", text(main, R.id.tv_phone));
    }

    /** The profile screen's own route: the success page comes in front and shows the new number. */
    @Test
    public void profileScreenRouteShowsTheSuccessPageInFront() throws Exception {
        server.answer("otos/userVo/UserSms", "[{\"flag\":1}]")
                .answer("otos/userVo/bindingMobilePhoneVerification", "[{\"userid\":7,\"relname\":\"Me\",\"telepone\":\"13900000000\"}]");
        // This route has no main screen to load the user, so user 7 is saved to preferences first.
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"relname\":\"Me\"}");
        ChangeBindFragmentActivity phone = Robolectric.setupActivity(ChangeBindFragmentActivity.class);
        ((EditText) phone.findViewById(R.id.et_new_phone)).setText("13900000000");
        MainScreen.click(phone, R.id.btn_next);
        // next waits until the click has started an activity, then the code page is built from
        // that intent.
        ChangeBindFragment1Activity code = Robolectric.buildActivity(ChangeBindFragment1Activity.class, next(phone)).setup().get();
        ((EditText) code.findViewById(R.id.et_check)).setText("1234");
        MainScreen.click(code, R.id.btn_next);
        Intent done = next(code);
        assertEquals(ChangeBindSuccessFragmentActivity.class.getName(), done.getComponent().getClassName());
        // Built from the recorded intent, the success page must show the new number it was given.
        TextView shown = Robolectric.buildActivity(ChangeBindSuccessFragmentActivity.class, done).setup().get().findViewById(R.id.tv_phone);
        assertEquals("13900000000", shown.getText().toString());
    }

    /**
     * Polls until the activity has recorded a started intent, then removes it, so a later call
     * sees only starts made after it.
     */
    private static Intent next(Activity from) throws Exception {
        assertTrue(ServerRule.await(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }
}
