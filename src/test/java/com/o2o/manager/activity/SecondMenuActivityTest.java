/*
 * Builds a second-level menu screen from a JSON list passed in its intent. The test checks that
 * rows stack vertically, that the task row shows a badge, and that each row starts the screen its
 * entry names. It also checks that a nested entry opens another menu laid out as a grid, and that
 * the back icon returns a cleared task count.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondMenuActivityTest {
    /**
     * Builds one entry; nextList is JSON embedded as a string, so its quotes are escaped, for
     * example [{"a":1}] becomes "[{\"a\":1}]" inside the entry.
     */
    private static String entry(String name, int type, String next) {
        return "{\"name\":\"" + name + "\",\"nextShowType\":" + type + ",\"nextList\":\"" + next.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void menuRowsOpenTheirScreensAndTheTaskBadgeGoesBackCleared() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferencesUtils.saveUserInfo(app, "{\"userid\":7}");
        // The first two entries use nextShowType 1 with one nativeId each; the third uses type 3
        // with three named items.
        String list = "[" + entry("提醒", 1, "[{\"nativeId\":\"4\"}]") + "," + entry("任务", 1, "[{\"nativeId\":\"12\"}]") + ","
                + entry("工具", 3, "[{\"name\":\"排行\"},{\"name\":\"积分\"},{\"name\":\"红包\"}]") + "]";
        // A taskCount of 3 is non-zero, which is what makes the task row show its badge.
        Intent open = new Intent(app, SecondMenuActivity.class).putExtra("name", "工作").putExtra("nextShowType", 4)
                .putExtra("nextList", list).putExtra("taskCount", 3);
        SecondMenuActivity a = Robolectric.buildActivity(SecondMenuActivity.class, open).setup().get();
        assertEquals("工作", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_second_maincontent);
        assertEquals(3, rows.getChildCount());
        // Idling lets layout run, so the row positions compared next are real.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom()); // one row under another
        View task = rows.getChildAt(1);
        assertEquals(View.VISIBLE, task.findViewById(R.id.iv_huodong_addnew_secondmenu).getVisibility());

        rows.getChildAt(0).findViewById(R.id.rl_main_semenu).performClick();
        // The entry with nativeId 4 opens the reminder list, and the one with nativeId 12 opens
        // the assignment screen.
        assertEquals(ProductOverDueRemindActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        task.findViewById(R.id.rl_main_semenu).performClick();
        assertEquals(MyAssignmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(2).findViewById(R.id.rl_main_semenu).performClick();
        Intent nested = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondMenuActivity.class.getName(), nested.getComponent().getClassName());
        // The entry's own nextShowType of 3 is passed to the nested screen, which then lays out as
        // a grid.
        assertEquals(3, nested.getIntExtra("nextShowType", 0));
        SecondMenuActivity tools = Robolectric.buildActivity(SecondMenuActivity.class, nested).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ((ViewGroup) tools.findViewById(R.id.ll_second_maincontent_grid)).getChildAt(0);
        // Three items in two columns need two rows, so three children show that the second row was
        // laid out too.
        assertEquals(3, grid.getChildCount()); // both rows of two columns laid out

        a.findViewById(R.id.iv_left).performClick();
        // Back returns result code 102 with taskCount 0, which lets the caller clear its badge.
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("taskCount", -1));
    }
}
