/*
 * Opens the home screen for user 1 while SocialServer answers the poll path with non-zero counts.
 * It finds FriendDynamicService among the services the screen started and creates that service
 * from the captured intent, because Robolectric only records started services and does not run
 * them. It then waits until the new-friend and find badges are both visible and laid out with a
 * size, and checks that the server log shows the poll carried userId 1.
 */
package com.o2o.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendDynamicServiceTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Test
    public void homeStartsThePollWhoseCountsLightTheFriendsAndFindBadges() throws Exception {
        // Counts of 1, 1 and 2 are all non-zero, which the test expects to light both badges.
        server.answer("otos/oto/inter/monitorGroupFriendsAdd", "[{\"friendlyCount\":1,\"applySignMsgCount\":1,"
                + "\"friendDynamicCount\":2}]");
        Application app = RuntimeEnvironment.getApplication();
        final MainActivity main = MainScreen.start("{\"userid\":1,\"relname\":\"我\"}", true);
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other started services in the order they were started; a null means the home
        // screen never started this one.
        while (started != null && !FriendDynamicService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertTrue("home starts FriendDynamicService", started != null);
        // The friend badge is hidden before the service runs, so its later visibility can only
        // come from the poll.
        assertEquals(View.GONE, main.findViewById(R.id.tv_new_friend_count).getVisibility());
        Robolectric.buildService(FriendDynamicService.class, started).create();
        assertTrue(SocialServer.await(() -> main.findViewById(R.id.tv_new_friend_count).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.tv_new_find_count).getVisibility() == View.VISIBLE));
        final View badge = main.findViewById(R.id.tv_new_friend_count);
        assertTrue(SocialServer.await(() -> badge.getWidth() > 0 && badge.getHeight() > 0)); // a dot that shows
        // This matches raw log text, so it depends on path and params being serialized in exactly
        // this order.
        assertTrue(server.log().contains("\"path\":\"/otos/oto/inter/monitorGroupFriendsAdd\",\"params\":{\"userId\":\"1\""));
    }
}
