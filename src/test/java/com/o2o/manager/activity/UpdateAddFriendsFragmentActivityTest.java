/*
 * Runs the add-friend search against SocialServer stubs. search() stores a logged-in user, sets
 * the shared main activity, enters a phone number and taps search. A reply that lists a user leads
 * to a result-list activity, built here from the started intent, whose row opens the profile. A
 * reply with code -1 instead brings up an invite dialog; its confirm starts an SMS intent with
 * text from a second stubbed endpoint.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAddFriendsFragmentActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    private UpdateAddFriendsFragmentActivity search(String phone) {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":1,\"relname\":\"我\"}");
        // The static GlobalParams.MAIN gets a new live activity on every search, so nothing from
        // an earlier test is left in it when the add screen is created.
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        UpdateAddFriendsFragmentActivity add = Robolectric.setupActivity(UpdateAddFriendsFragmentActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText(phone);
        add.findViewById(R.id.iv_search).performClick();
        return add;
    }

    @Test
    public void foundUserIsListedAndOpensTheirProfile() throws Exception {
        server.answer("otos/oto/inter/getQueryUserList", "[{\"userid\":5,\"relname\":\"赵六\"}]");
        final UpdateAddFriendsFragmentActivity add = search("13800000005");
        // The search reply is handled asynchronously, so the test polls until an activity has been
        // started before taking its intent.
        assertTrue(SocialServer.await(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent found = shadowOf(add).getNextStartedActivity();
        // Robolectric does not launch started activities itself, so the captured intent is fed to
        // a new UpdateAddFriendListActivity to continue the flow.
        UpdateAddFriendListActivity list = Robolectric.buildActivity(UpdateAddFriendListActivity.class, found).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_friends);
        assertEquals("赵六", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(FriendInformationActivity.class.getName(), profile.getComponent().getClassName());
        // The userid 5 from the search reply comes back as the friendId int extra; the default -1
        // would show the extra is missing.
        assertEquals(5, profile.getIntExtra("friendId", -1));
    }

    @Test
    public void unknownPhoneNumberOffersAnSmsInvite() throws Exception {
        // Two replies are chained: code -1 for the user query, and an SMS template whose first
        // msgList content becomes the invite text.
        server.answer("otos/oto/inter/getQueryUserList", "[{\"code\":-1}]")
                .answer("otos/Message/queryShortMessage", "[{\"msgList\":[{\"content\":\"来用吧\"}]}]");
        final UpdateAddFriendsFragmentActivity add = search("13800000006");
        assertTrue(SocialServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(SocialServer.await(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent sms = shadowOf(add).getNextStartedActivity();
        // The searched number goes into the smsto: URI and the template text into sms_body.
        assertEquals("smsto:13800000006", sms.getDataString());
        assertEquals("来用吧", sms.getStringExtra("sms_body"));
    }
}
