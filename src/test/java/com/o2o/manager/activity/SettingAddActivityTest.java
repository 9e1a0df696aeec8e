/*
 * Drives the settings screens starting from the main screen. The test opens more settings, toggles
 * the notification sound and checks the value in the message settings table, then opens the
 * service agreement from the about screen. Finally the version check offers an update, and its
 * download must land byte for byte in the cache folder. The next() helper asserts and replays each
 * started intent, so the screens are chained as the app starts them.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** settings -> more settings: the sound switch is kept; about shows the service agreement, offers a newer version and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingAddActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Takes the next intent started by from, asserts that it targets type, and builds that
     * activity through setup; any other started screen fails the assertion.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void soundSwitchAgreementAndVersionCheck() throws Exception {
        // The link in this reply points at the path answered next, so the download is served by
        // the stub.
        server.answer("otos/Message/checkVersionInfo", "[{\"versionInfo\":{\"info\":\"fixes\",\"link\":\"https://www.app.example/download/o2o\"}}]");
        StringBuilder update = new StringBuilder();
        // Appends counting numbers until the body holds at least 50000 characters; because the
        // text never repeats, a truncated or reordered file fails the final byte comparison.
        for (int i = 0; update.length() < 50000; i++) update.append(i).append(',');
        server.answer("download/o2o", update.toString());
        MainActivity main = MainScreen.start("{\"userid\":7,\"relname\":\"Me\"}", true);
        MainScreen.click(main, R.id.ll_right);
        MainScreen.click(main, R.id.rl_finalbao);
        SettingAddActivity more = next(main, SettingAddActivity.class);
        MainScreen.click(more, R.id.news_notifi);
        // The sound value is read before toggling, so the test holds whatever value is stored at
        // the start.
        int sound = ChatDBModel.queryMessageSetting(ChatProvider.getDB(), 1).getSound();
        MainScreen.click(next(more, NewNotifySettingActivity.class), R.id.iv_sound_setting);
        // 1 - sound turns 0 into 1 and 1 into 0, so one click must flip the stored value.
        assertEquals(1 - sound, ChatDBModel.queryMessageSetting(ChatProvider.getDB(), 1).getSound());
        MainScreen.click(more, R.id.about_weiyinhang);
        AboutActivity about = next(more, AboutActivity.class);
        MainScreen.click(about, R.id.ll_service);
        ServiceProtocolActivity protocol = next(about, ServiceProtocolActivity.class);
        assertEquals("服务协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) protocol.findViewById(R.id.tv_content)).getText().toString().startsWith("服务协议\n"));
        MainScreen.click(about, R.id.rl_check_update);
        // The version check runs in the background, so the test waits until its dialog exists.
        assertTrue(ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("发现新版本！", dialog.getTitle().toString());
        assertEquals("更新内容：\nfixes", dialog.getMessage().toString());
        // The check request carried type 1 and a version field.
        assertTrue(server.log().contains("\"type\":\"1\",\"version\":"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is treated as finished once its progress dialog is no longer showing.
        assertTrue(ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()));
        // The file saved in the cache folder must match the served body exactly.
        assertArrayEquals(update.toString().getBytes("UTF-8"), Files.readAllBytes(new File(about.getCacheDir(), "o2o").toPath()));
    }
}
