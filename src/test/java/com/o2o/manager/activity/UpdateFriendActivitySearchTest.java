/*
 * Checks the friend screen's filter box, which matches stored friends and groups by the pinyin of
 * their names. It counts the rows the list adapter holds after each query.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateFriendActivitySearchTest {

    /**
     * The count is read straight after setting the text, so the filter has to apply synchronously
     * for these assertions to hold.
     */
    private int rowsFor(UpdateFriendActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.filter_edit)).setText(query);
        Adapter adapter = ((ListView) activity.findViewById(R.id.friend_lv)).getAdapter();
        // Unwraps a HeaderViewListAdapter so list header and footer views are not counted, leaving
        // only section headers and entries.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }

    @Test
    public void contactsAreFoundByThePinyinOfTheirNames() {
        SharePreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "{\"userid\":1,\"relname\":\"我\"}");
        SharePreferencesUtils.saveFriendListData(RuntimeEnvironment.getApplication(),
                "{\"friendly\":[{\"userid\":2,\"relname\":\"张三\"},{\"userid\":3,\"relname\":\"李四\"}],"
                        + "\"group\":[{\"groupid\":9,\"groupName\":\"王家群\"}],\"exclusiveMembers\":[]}");
        // the main screen the app always starts first
        GlobalParams.MAIN = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only create() runs, so the filter and list must already work before start and resume.
        UpdateFriendActivity activity = Robolectric.buildActivity(UpdateFriendActivity.class).create().get();
        // three section headers plus the one match
        assertEquals(4, rowsFor(activity, "zhangs"));
        assertEquals(4, rowsFor(activity, "wangjiaq"));
        // A single match keeps all three section headers, but no match leaves no rows at all.
        assertEquals(0, rowsFor(activity, "zhao"));
        // An empty query shows everything: three section headers, two friends and one group make
        // 6.
        assertEquals(6, rowsFor(activity, ""));
    }
}
