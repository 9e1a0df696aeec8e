/*
 * Exercises the certificate page reached from the profile. The server list loads, then a new
 * certificate is filled in with a name and a photo and saved, and an existing one is opened from
 * the list, renamed and saved again. The photo path is driven by calling onActivityResult
 * directly: first with an album pick under request code 5, resolved through a RoboCursor, then
 * with an inline crop result. The second test checks that a crop result with no data bitmap keeps
 * the page open.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.view.UIManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;

/** my profile -> certificates: list loaded, one added with its photo (album file, then crop), one renamed, back to the list. */
@RunWith(RobolectricTestRunner.class)
public class QualificationFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void certificateIsAddedAndEdited() throws Exception {
        // AFP has a photo path and CFP has none. The profile is given only AFP, while the
        // QualificationInfo reply lists both.
        String afp = "{\"quaId\":1,\"quaName\":\"AFP\",\"quaPhoto\":\"/q/1.png\"}";
        server.answer("otos/userVo/QualificationInfo", "[{\"flag\":\"true\",\"data\":[" + afp + ",{\"quaId\":2,\"quaName\":\"CFP\"}]}]")
                .answer("otos/userVo/QualificationUpdate", "[{\"bool\":true}]");
        MainActivity main = MainScreen.myDetail(server, "[" + afp + "]");
        MainScreen.click(main, R.id.ll_qualification);
        ListView list = (ListView) main.findViewById(R.id.lv_photo);
        // The list starts with one entry, matching the single certificate passed to
        // MainScreen.myDetail, and must grow to two after the save.
        assertTrue(ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        ((EditText) main.findViewById(R.id.et_name)).setText("CFP");
        // A real 6x6 PNG is written to the app's files directory so the album result points at a
        // readable image.
        File picture = new File(main.getFilesDir(), "afp.png"); // picked from the album
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The content resolver answers a query on the picked Uri with one row whose DATA column is
        // the PNG's path.
        RoboCursor album = new RoboCursor();
        album.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        album.setResults(new Object[][] {{picture.getPath()}});
        Uri picked = Uri.parse("content://gallery.example/picture/1");
        shadowOf(main.getContentResolver()).setCursor(picked, album);
        // Marks external storage as mounted before the album result is handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UIManager.getInstance().getCurrentView().onActivityResult(5, Activity.RESULT_OK, new Intent().setData(picked));
        // A width of 6 shows the album file itself is previewed at this point, not the 4x4 crop
        // that follows.
        assertEquals(6, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_add_photo)).getDrawable()).getBitmap().getWidth());
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        UIManager.getInstance().getCurrentView().onActivityResult(QualificationFragment.PHOTORESOULT, Activity.RESULT_OK, crop);
        MainScreen.click(main, R.id.ll_right);
        assertTrue(ServerRule.await(() -> list.getAdapter().getCount() == 2));
        // The new certificate is posted with userid "7" as a string and the name CFP, followed by
        // a quaPhoto field.
        assertTrue(server.log().contains("\"userid\":\"7\",\"quaName\":\"CFP\",\"quaPhoto\""));

        // Clicking row 0 opens AFP for editing. idleFor advances the looper clock by 100 ms, so
        // tasks posted with a delay up to that long also run.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("AFP", ((EditText) main.findViewById(R.id.et_name)).getText().toString());
        ((EditText) main.findViewById(R.id.et_name)).setText("AFP2");
        MainScreen.click(main, R.id.ll_right);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof QualificationFragment));
        // The edit posts the existing quaId "1" with the new name.
        assertTrue(server.log().contains("\"quaId\":\"1\",\"quaName\":\"AFP2\""));
    }

    /** A cropper that returns no picture inline leaves the certificate form as it was. */
    @Test
    public void cropWithoutPictureLeavesTheForm() throws Exception {
        MainActivity main = MainScreen.myDetail(server, "[]");
        MainScreen.click(main, R.id.ll_qualification);
        // This result has only an output extra and no data bitmap.
        UIManager.getInstance().getCurrentView().onActivityResult(QualificationFragment.PHOTORESOULT, Activity.RESULT_OK, new Intent().putExtra("output", "file"));
        assertTrue(UIManager.getInstance().getCurrentView() instanceof QualificationFragment);
    }
}
