/*
 * Drives the profile screen under Robolectric against canned ServerRule answers. Each test
 * registers replies for the paths it expects, then starts MainActivity through MainScreen with a
 * stored user and moves through the screens by clicking ids. ServerRule.await polls until an
 * asynchronous reply has changed a widget or the request log. Assertions check both what is shown
 * and the JSON the app posted, read back from server.log(). The tests cover the qualification list
 * and wheel pickers, the name editor, the invite-code screen and a refused head upload.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.activity.MyDetailFragmentActivity;
import com.o2o.manager.activity.MyInviteCodeActivity;
import com.o2o.manager.activity.ShowQRCodeActivity;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import kankan.wheel.widget.AddressData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** settings -> my profile (qualifications loaded), sex and city picked on the wheels and saved, QR code opened. */
@RunWith(RobolectricTestRunner.class)
public class MyDetailFragmentTest {
    /**
     * A new ServerRule for each test: only the answers a test registers exist, and log() records
     * each request so posted fields can be checked.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Opens the picker popup behind row, accepts the wheels' default choice with the popup's OK
     * button, and waits until the shown TextView changes. The old text is captured before the
     * wait, so the method returns only after the save has updated the label. A choice equal to the
     * current text gives no change for the wait to end on.
     */
    private String pick(MainActivity main, int row, int shown) throws Exception {
        MainScreen.click(main, row);
        // The popup is not in the activity's view tree, so its OK button is reached through the
        // application shadow's latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_ok).performClick();
        TextView text = (TextView) main.findViewById(shown);
        String before = text.getText().toString();
        ServerRule.await(() -> !before.equals(text.getText().toString()));
        return text.getText().toString();
    }

    @Test
    public void profileShowsQualificationsAndSavesSexAndCity() throws Exception {
        // Two qualification names are returned in order, and the personal-information update
        // answers code 1.
        server.answer("otos/userVo/QualificationDownload", "[{\"quaName\":\"AFP\"},{\"quaName\":\"CFP\"}]")
                .answer("otos/oto/inter/updatePersonalInformation", "[{\"code\":1}]");
        // The stored sex is "0", so the wheel's default pick differs from it and is later posted
        // as "1".
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\",\"sex\":\"0\",\"headimage\":\"/upload/h.png\"}", true);
        // ll_right on the home title bar opens settings, and rl_myDetail there opens the profile
        // fragment.
        MainScreen.click(main, R.id.ll_right);
        MainScreen.click(main, R.id.rl_myDetail);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        // the page fills the middle area (inflated without a parent, it once got WRAP_CONTENT)
        int middle = main.findViewById(R.id.o2o_tab_middle).getWidth();
        assertTrue(middle > 0 && UIManager.getInstance().getCurrentView().getView().getWidth() == middle);
        // the layout's own back bar is the activity's; the main title bar has the working one
        assertFalse(main.findViewById(R.id.o2o_tab_middle).findViewById(R.id.iv_left).isShown());
        // Each name is followed by one space, so two qualifications give "AFP CFP " with a
        // trailing space.
        assertEquals("AFP CFP ", ((TextView) main.findViewById(R.id.tv_qualification)).getText().toString());
        assertEquals("男", pick(main, R.id.ll_sex, R.id.tv_sex));
        // The default wheel positions give the first province and its first city, joined without a
        // separator.
        assertEquals(AddressData.PROVINCES[0] + AddressData.CITIES[0][0], pick(main, R.id.ll_city, R.id.tv_city));
        assertTrue(server.log().contains("\"sex\":\"1\""));
        MainScreen.click(main, R.id.relative_qrcode);
        // Clicking the QR row only records the intent. The activity is built from it next so its
        // own request can be seen.
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // Only log text written after this point is searched, so the head image path cannot match
        // an earlier request.
        int before = server.log().length();
        Robolectric.buildActivity(ShowQRCodeActivity.class, qr).setup();
        assertTrue(ServerRule.await(() -> server.log().substring(before).contains("\"path\":\"/upload/h.png\"")));
    }

    /** the 姓名 row opens 更改名字; 保存 sends the name and the profile shows it. */
    @Test
    public void nameRowOpensChangeNameAndSavingShowsTheNewName() throws Exception {
        // Only the update call is answered. MainScreen.myDetail opens the profile with an empty
        // qualification list.
        server.answer("otos/oto/inter/updatePersonalInformation", "[{\"code\":1}]");
        MainActivity main = MainScreen.myDetail(server, "[]");
        MainScreen.click(main, R.id.ll_name);
        assertTrue(UIManager.getInstance().getCurrentView() instanceof ChangeNameFragment);
        // While ChangeNameFragment is shown, the title bar's right label reads 保存, so ll_right
        // acts as save.
        assertEquals("保存", ((TextView) main.findViewById(R.id.tv_right)).getText().toString());
        ((EditText) main.findViewById(R.id.et_name)).setText("李明");
        MainScreen.click(main, R.id.ll_right);
        // Saving returns to the profile. tv_name is looked up inside o2o_tab_middle, so only the
        // profile page's label counts.
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        assertEquals("李明", ((TextView) main.findViewById(R.id.o2o_tab_middle).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Invite code: the profile screen TopPaiHang opens for oneself hands on the stored code and the server's share picture. */
    @Test
    public void inviteCodeScreenGetsTheCodeAndSharePicture() throws Exception {
        // The share picture sits at the top level of the reply, next to resBody rather than inside
        // it.
        server.answer("otos/InvitationCode/findInvitationCodeById", "{\"resCode\":0,\"resBody\":{\"inviteCode\":\"AB12\"},\"shareCodePic\":\"/p.png\"}");
        // The stored user info already holds the code AB12, the same value the reply carries.
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":7,\"relname\":\"Me\",\"inviteCode\":\"AB12\"}");
        MyDetailFragmentActivity detail = Robolectric.setupActivity(MyDetailFragmentActivity.class);
        // Waits until the asynchronous reply has filled the private shareimageurl field, read by
        // reflection, before clicking the row that forwards it.
        ServerRule.await(() -> "/p.png".equals(ReflectionHelpers.getField(detail, "shareimageurl")));
        MainScreen.click(detail, R.id.ll_Invitecode);
        Intent invite = shadowOf(detail).getNextStartedActivity();
        // The picture reaches the invite screen as the shareCodePic extra of the started intent.
        assertEquals("/p.png", invite.getStringExtra("shareCodePic"));
        // MyInviteCodeActivity is built from that intent and must show the stored code in tv_2.
        MyInviteCodeActivity code = Robolectric.buildActivity(MyInviteCodeActivity.class, invite).setup().get();
        assertEquals("AB12", ((TextView) code.findViewById(R.id.tv_2)).getText().toString());
    }

    /** A head upload the server refuses (its reply has no new path) keeps the stored head image and says it failed. */
    @Test
    public void refusedHeadUploadKeepsTheStoredHeadImage() throws Exception {
        // The head update answers photoFlag 0, and the test expects this to be reported as a
        // failed upload.
        server.answer("otos/userVo/QualificationDownload", "[]").answer("otos/userVo/UserInfoUpdate", "[{\"photoFlag\":0}]");
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\",\"headimage\":\"/upload/h.png\"}", true);
        MainScreen.click(main, R.id.ll_right);
        MainScreen.click(main, R.id.rl_myDetail);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        // A 4x4 bitmap under the data extra is handed straight to the fragment's onActivityResult
        // with PHOTORESOULT, in place of a real crop result.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        UIManager.getInstance().getCurrentView().onActivityResult(MyDetailFragment.PHOTORESOULT, Activity.RESULT_OK, crop);
        assertTrue(ServerRule.await(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure toast, the stored head image path must still be the original
        // /upload/h.png.
        assertEquals("/upload/h.png", SharePreferencesUtils.getUserInfo(main).getHeadimage());
    }
}
