/*
 * Starts from the profile page built by MainScreen.myDetail. It ticks two expertise entries and
 * saves with ll_right, then edits the introduction and saves again. After each save it checks the
 * return to MyDetailFragment, the value in the request log, and the text the profile shows.
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.manager.view.UIManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** my profile -> expertise ticked and saved, then introduction edited and saved; the profile shows both. */
@RunWith(RobolectricTestRunner.class)
public class InformationBusinessFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads a TextView's current text from the activity by view id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void expertiseAndIntroductionAreSaved() throws Exception {
        // The reply's expertise "1_3" matches ticking ll_check1 and ll_check3, whose choices go
        // into the request with an underscore between them.
        server.answer("otos/oto/inter/updatePersonalInformation",
                "[{\"code\":1,\"personalInformation\":[{\"userid\":7,\"relname\":\"Me\",\"expertise\":\"1_3\"}]}]");
        MainActivity main = MainScreen.myDetail(server, "[]");
        MainScreen.click(main, R.id.ll_business);
        MainScreen.click(main, R.id.ll_check1);
        MainScreen.click(main, R.id.ll_check3);
        MainScreen.click(main, R.id.ll_right);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        assertTrue(server.log().contains("\"expertise\":\"1_3\",\"userid\":\"7\""));
        // The profile text must equal this string exactly, leading and double spaces included.
        assertEquals(" 贵金属  基金", text(main, R.id.tv_business));

        MainScreen.click(main, R.id.ll_introduce);
        // Moves the main looper clock 200 ms forward so delayed posts on the new page run before
        // the text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) main.findViewById(R.id.et_introduce)).setText("Hello");
        // The counter shows typed length over the limit: "Hello" is 5 of 30.
        assertEquals("5/30", text(main, R.id.tv_length));
        MainScreen.click(main, R.id.ll_right);
        assertTrue(ServerRule.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDetailFragment));
        assertTrue(server.log().contains("\"introduction\":\"Hello\""));
        assertEquals("Hello", text(main, R.id.tv_introduce));
    }
}
