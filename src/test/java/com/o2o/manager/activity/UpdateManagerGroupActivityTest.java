/*
 * Walks group-management flows against SocialServer stubs. These are moving a swiped member to an
 * existing or a newly named group, opening group information from the title menu, renaming a
 * group, creating a group from picked contacts, and adding a picked contact to a group. Every test
 * starts from the logged-in state set in loggedIn, registers replies before the screen that
 * requests them, and polls with SocialServer.await. Robolectric does not launch started
 * activities, so each next screen is built from the captured intent. Outgoing requests are checked
 * through the server log.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.GroupInformationInfo;
import com.o2o.manager.fragment.chat.CreateGroupActivity;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class UpdateManagerGroupActivityTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Before
    public void loggedIn() {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":1,\"relname\":\"我\"}");
        GlobalParams.MAIN = Robolectric.setupActivity(FragmentActivity.class);
        // windowWidth is taken from the main activity's display, so it reflects the qualifier's
        // width rather than a value left by another test.
        GlobalParams.windowWidth = GlobalParams.MAIN.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Set by moveScreen, so the move tests can read the manage screen's title after the move
     * screen finishes.
     */
    private UpdateManagerGroupActivity manage;

    /** The group 一组 opened as FriendsFragment opens a group row, its member swiped to the move half. */
    private UpdateMoveToActivity moveScreen() throws Exception {
        // The member reply gives the one row to swipe. The group-information reply lists group 11,
        // 二组, as the move target.
        server.answer("otos/oto/inter/queryGroupMemberList", "[{\"groupuserids\":4,\"relname\":\"钱七\",\"groupName\":\"一组\"}]")
                .answer("otos/oto/inter/groupGroupInformationInfo", "[{\"code\":1,\"groupGroupDtil\":[{\"groupid\":11,"
                        + "\"groupName\":\"二组\",\"flag\":0}]}]");
        Group group = new Group();
        group.setGroupid(10);
        group.setGroupName("一组");
        // The Group goes in as the group extra, the way a group row opens this screen.
        manage = Robolectric.buildActivity(UpdateManagerGroupActivity.class, new Intent().putExtra("group", group)).setup().get();
        final ListView members = (ListView) manage.findViewById(R.id.lv_group);
        assertTrue(SocialServer.await(() -> members.getChildCount() > 0));
        SocialServer.swipeAndTap(members.getChildAt(0), 120); // the move half
        // The swipe and tap must come first, because the next started activity read here is the
        // intent that tap produced.
        return Robolectric.buildActivity(UpdateMoveToActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
    }

    @Test
    public void memberSwipedToMoveLandsInTheChosenGroup() throws Exception {
        server.answer("otos/oto/inter/updateMoveMember", "[{\"code\":1}]");
        final UpdateMoveToActivity move = moveScreen();
        final ListView groups = (ListView) move.findViewById(R.id.lv_group);
        assertTrue(SocialServer.await(() -> groups.getChildCount() > 0));
        // Picking row 0, group 11, sends updateMoveMember; its code 1 reply lets the move screen
        // finish.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        assertTrue(SocialServer.await(move::isFinishing));
        // The manage screen's title now shows the target group's name, so the move's outcome
        // reached the screen that started it.
        assertEquals("二组", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
        // The log holds the request for member 4 from group 10 into group 11. All values are sent
        // as strings even though the replies gave numbers.
        assertTrue(server.log().contains("{\"groupuserids\":\"4\",\"groupId\":\"10\",\"groupIds\":\"11\""));
    }

    @Test
    public void memberMovedIntoANewGroupNamedInThePopup() throws Exception {
        server.answer("otos/oto/inter/customerManagerNotValidated", "[{\"groupid\":12,\"groupName\":\"新组\"}]");
        final UpdateMoveToActivity move = moveScreen();
        final ListView groups = (ListView) move.findViewById(R.id.lv_group);
        assertTrue(SocialServer.await(() -> groups.getChildCount() > 0));
        move.findViewById(R.id.tv_add_new).performClick();
        // The naming popup is not reachable through the activity's views, so its content is taken
        // from the application's latest popup window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText name = (EditText) pop.findViewById(R.id.et_name);
        assertEquals("请输入群名称", name.getHint().toString());
        name.setText("新组");
        TextView create = (TextView) pop.findViewById(R.id.tv_query_manager);
        assertEquals("创建", create.getText().toString());
        // Creating sends the typed name, and the stubbed customerManagerNotValidated reply gives
        // group 12, 新组, as the group the member lands in.
        create.performClick();
        assertTrue(SocialServer.await(move::isFinishing));
        assertEquals("新组", ((TextView) manage.findViewById(R.id.tv_title)).getText().toString());
        // Passes the whole log as the failure message, so a mismatch shows what was actually sent.
        assertTrue(server.log(), server.log().contains("\"groupName\":\"新组\""));
    }

    @Test
    public void groupMenuShowsGroupInformationWhichOpensIt() throws Exception {
        server.answer("otos/oto/inter/queryGroupMemberList", "[{\"groupuserids\":4,\"relname\":\"钱七\",\"groupName\":\"一组\"}]");
        Group group = new Group();
        group.setGroupid(10);
        group.setGroupName("一组");
        // as FriendsFragment opens a group row
        UpdateManagerGroupActivity manage = Robolectric.buildActivity(UpdateManagerGroupActivity.class,
                new Intent().putExtra("group", group)).setup().get();
        final ListView members = (ListView) manage.findViewById(R.id.lv_group);
        assertTrue(SocialServer.await(() -> members.getChildCount() > 0));
        manage.findViewById(R.id.iv_right).performClick();
        // Idles the main looper so work posted by the menu click has run before the popup and its
        // width are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView info = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_group_information);
        assertEquals("群信息", info.getText().toString());
        // A positive width shows the entry was laid out in the popup, not only inflated.
        assertTrue(info.getWidth() > 0);
        info.performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(GroupInformationActivity.class.getName(), next.getComponent().getClassName());
        // Group id 10 from the Group extra reaches GroupInformationActivity as the groupId int
        // extra.
        assertEquals(10, next.getIntExtra("groupId", -1));
    }

    @Test
    public void creatorRenamesTheGroupFromItsInformationScreen() throws Exception {
        server.answer("otos/oto/inter/updateGroupName", "[{\"code\":1,\"message\":\"ok\"}]");
        // the extras UpdateManagerGroupActivity gives for its group information entry
        Intent intent = new Intent().putExtra("groupId", 10).putExtra("groupName", "一组").putExtra("groupuserid", 1)
                .putExtra("groupType", "1");
        // groupuserid 1 equals the logged-in userid 1, which makes this user the creator the test
        // name refers to.
        GroupInformationActivity info = Robolectric.buildActivity(GroupInformationActivity.class, intent).setup().get();
        info.findViewById(R.id.ll_name).performClick();
        Intent toRename = shadowOf(info).getNextStartedActivity();
        final ChangeGroupNameActivity rename = Robolectric.buildActivity(ChangeGroupNameActivity.class, toRename).setup().get();
        ((EditText) rename.findViewById(R.id.edt_group_name)).setText("贵宾组");
        assertEquals("保存", ((TextView) rename.findViewById(R.id.iv_right)).getText().toString()); // the save control reads so
        rename.findViewById(R.id.iv_right).performClick();
        assertTrue(SocialServer.await(rename::isFinishing));
        // Robolectric does not deliver the rename screen's result by itself, so it is handed back
        // to the info screen, which then shows the new name.
        shadowOf(info).receiveResult(toRename, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("贵宾组", ((TextView) info.findViewById(R.id.group_name)).getText().toString());
        // The request carries group id 10 and the new name, both as strings.
        assertTrue(server.log().contains("\"groupid\":\"10\",\"groupName\":\"贵宾组\""));
    }

    @Test
    public void groupCreatedFromPickedContactsOpensItsChat() throws Exception {
        server.answer("otos/oto/inter/getGroupQueryAll", "{\"BindValues\":[{\"userid\":\"4\",\"relname\":\"钱七\"}]}")
                .answer("otos/oto/inter/addGroup", "[{\"groupid\":12,\"groupName\":\"群聊\",\"groupuserid\":1}]");
        // ChatListFragment's create-group entry starts it without extras
        final CreateGroupActivity create = Robolectric.setupActivity(CreateGroupActivity.class);
        final ListView contacts = (ListView) create.findViewById(R.id.lv_create_group);
        assertTrue(SocialServer.await(() -> contacts.getChildCount() > 0));
        // Picks the only contact, user 4, before pressing sure; addGroup's reply with groupid 12
        // then decides which chat opens.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        create.findViewById(R.id.btn_sure).performClick();
        assertTrue(SocialServer.await(() -> shadowOf(create).peekNextStartedActivity() != null));
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(ChatGroupManagerMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(12, chat.getIntExtra("groupId", -1));
        // Only the start of groupUserids is matched, so whatever follows the 4 is not checked.
        assertTrue(server.log().contains("\"groupUserids\":\"4"));
    }

    @Test
    public void contactPickedOnTheAddMemberScreenIsAddedToTheGroup() throws Exception {
        server.answer("otos/oto/inter/getGroupQueryAll", "{\"BindValues\":[{\"userid\":\"4\",\"relname\":\"钱七\"}]}")
                .answer("otos/oto/inter/addGroupMenberCusterString", "[{\"code\":1}]");
        // the extras GroupInformationActivity's add tile gives
        Intent intent = new Intent().putExtra("grList", new ArrayList<GroupInformationInfo>()).putExtra("userIds", "1,")
                .putExtra("groupId", 10).putExtra("groupType", "1");
        AddGroupMemberActivity add = Robolectric.buildActivity(AddGroupMemberActivity.class, intent).setup().get();
        final ListView contacts = (ListView) add.findViewById(R.id.lv_create_group);
        assertTrue(SocialServer.await(() -> contacts.getChildCount() > 0));
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        add.findViewById(R.id.btn_sure).performClick();
        // No screen change follows, so the test polls the log until the add request shows member
        // 4, appStatus 0 and group 10.
        assertTrue(SocialServer.await(() -> server.log().contains("{\"groupuserids\":\"4\",\"appStatus\":\"0\",\"groupids\":\"10\"")));
    }
}
