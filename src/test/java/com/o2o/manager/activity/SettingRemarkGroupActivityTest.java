/*
 * Checks the group remark name screen: it opens showing the passed name, saves a trimmed new name
 * to a StubServer, and finishes with result code 3083 carrying that name. setUp saves a logged-in
 * user and starts the stub server on a free port, putting its address and a random key into system
 * properties before the activity is built. tearDown stops the server and clears both properties,
 * so nothing leaks into the next test.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingRemarkGroupActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7,\"relname\":\"Me\"}");
        // Port 0 lets the system choose a free port; requests are logged to a file in the
        // temporary folder.
        server = StubServer.start(0, dir.getRoot(), dir.newFile("requests.log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("o2o.server");
        System.clearProperty(StubServer.KEY);
    }

    @Test
    public void savedNameGoesBackToTheGroupScreenWithResult3083() throws Exception {
        // The reply file path mirrors the request path under the served folder, with a .json
        // suffix.
        File answer = new File(dir.getRoot(), "otos/chat/updateGroupRemarkName.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"flag\":1,\"message\":\"ok\"}".getBytes("UTF-8"));
        // The extras GroupInformationActivity puts for its remark row.
        Intent intent = new Intent(app, SettingRemarkGroupActivity.class).putExtra("groupId", 12)
                .putExtra("groupuserid", 3).putExtra("show_name", "Old");
        SettingRemarkGroupActivity activity = Robolectric.buildActivity(SettingRemarkGroupActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_remark_name);
        // The show_name extra fills the edit field when the screen opens.
        assertEquals("Old", name.getText().toString());

        // Leading and trailing spaces are added so the result can show they are trimmed.
        name.setText(" New name ");
        activity.findViewById(R.id.tv_title_right).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Thread.sleep(500); // the reply is in before the main thread gets to show the progress dialog
        // Polls at most 250 times, 20 ms apart, so about five seconds, idling the main looper so
        // the posted reply can finish the screen.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3083, shadow.getResultCode());
        // The result holds the name without the surrounding spaces.
        assertEquals("New name", shadow.getResultIntent().getStringExtra("newRemarkName"));
        // By the time the screen finishes, the progress dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
