/*
 * Runs the activation flow on MainActivity from the activation button, through the profile form,
 * to the home page. ServerRule answers the register, phone check, manager info and newest-info
 * endpoints. Each step waits with ServerRule.await for UIManager's current view to change.
 * Activities opened for a result are built by hand, and their results are delivered back. The
 * final assertions read the server log for the register request and the profile request.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.activity.InformationPhoneActivity;
import com.o2o.manager.view.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** activate with ID card + password, fill in the profile (phone checked by TelVer), register, land home. */
@RunWith(RobolectricTestRunner.class)
public class ActivationFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void activationAndProfileLeadHome() throws Exception {
        server.answer("otos/userVo/userRegisterReq", "{\"resCode\":\"0\",\"resMsg\":\"ok\",\"resBody\":{\"user\":{\"userid\":\"7\",\"relname\":\"Me\"}}}")
                .answer("otos/userVo/TelVer", "[{\"flag\":1}]")
                .answer("otos/userVo/ManagerInfo", "[{\"userid\":7,\"relname\":\"Me\",\"regFlag\":\"1\"}]")
                .answer("otos/Message/getNewlyInfo", "[{\"count\":0}]");
        GlobalParams.qualification_name = "AFP";
        MainActivity main = MainScreen.start(null, false);
        MainScreen.click(main, R.id.btn_activation);
        ((EditText) main.findViewById(R.id.edt_code)).setText("11010519491231002x");
        ((EditText) main.findViewById(R.id.edt_first_pwd)).setText("secret");
        MainScreen.click(main, R.id.btn_commit);
        // Commit sends userRegisterReq, and the profile form appears only after that answer is
        // handled.
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof InputInformationFragment));
        // The name on the profile form comes from the user in the register answer.
        assertEquals("Me", ((TextView) main.findViewById(R.id.tv_relname)).getText().toString());

        MainScreen.click(main, R.id.choose_phone);
        // The phone row starts InformationPhoneActivity for a result; its intent is replayed to
        // build the edit screen.
        IntentForResult phone = shadowOf(main).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(InformationPhoneActivity.class, phone.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edt_phonenumber)).setText("13800000000");
        edit.findViewById(R.id.iv_right).performClick();
        // The edit screen finishes only after its phone check has gone through the server, so
        // finishing is awaited rather than assumed.
        assertTrue(ServerRule.await(edit::isFinishing));
        shadowOf(main).receiveResult(phone.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        MainScreen.click(main, R.id.choose_speciality);
        // Request code 6 carries the chosen speciality. The profile request then logs expertise 3
        // for this entry.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 6, new Intent().putExtra("speciality", "[基金]"));
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The crop result is fed straight to the current fragment: a 4 by 4 bitmap under data,
        // with no camera or gallery step.
        UIManager.getInstance().getCurrentView().onActivityResult(InputInformationFragment.PHOTORESOULT, Activity.RESULT_OK, crop);

        MainScreen.click(main, R.id.btn_complete);
        // Complete sends the profile. Home appears only after the answers that follow it have been
        // handled.
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof HomeFragment));
        String log = server.log();
        // the password comes in the form body, after the query's fields
        assertTrue(log, log.contains("\"identityNo\":\"11010519491231002x\",\"userType\":\"1\",\"password\":\"secret\""));
        // sex 1 is sent although the test never picks it, so it is the form's starting value.
        assertTrue(log, log.contains("\"userid\":\"7\",\"sex\":\"1\",\"expertise\":\"3\",\"telepone\":\"13800000000\""));
    }
}
