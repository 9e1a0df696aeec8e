/*
 * Takes the own-posts page through a full cycle against SocialServer. The list loads one post, a
 * comment is sent from that post's comment page, the post is deleted, and a new post is published.
 * Each step waits with SocialServer.await for the page to settle, then checks the JSON body in
 * server.log().
 */
package com.o2o.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.MainActivity;
import com.o2o.manager.MainScreen;
import com.o2o.manager.R;
import com.o2o.manager.SocialServer;
import com.o2o.manager.view.UIManager;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicTest {
    @Rule
    public SocialServer server = new SocialServer();

    @Test
    public void ownPostIsListedDeletedAndANewOnePublished() throws Exception {
        // The post list holds one post, id "31", with no comments. Comment, delete and publish
        // each answer code 1.
        server.answer("otos/chat/getMyQueryStatuts", "[{\"dynamic\":{\"id\":\"31\",\"rdUserid\":1,\"rdTitle\":\"今天发布新品\","
                + "\"relname\":\"我\"},\"comment\":[]}]")
                .answer("otos/oto/inter/insertCommentst", "[{\"code\":1}]")
                .answer("otos/oto/inter/deleteFriendStringDynamic", "[{\"code\":1}]")
                .answer("otos/oto/inter/releaseDynamic", "[{\"code\":1,\"message\":\"发布成功\"}]");
        final MainActivity main = MainScreen.start("{\"userid\":1,\"relname\":\"我\"}", true);
        // the service menu's "我的动态" entry
        UIManager.getInstance().changeFragment(MyDynamic.class, true, null);
        // A child count above 1 means at least one post row is laid out after the list's first
        // child.
        assertTrue(SocialServer.await(() -> main.findViewById(R.id.lv_friend_dynamic) != null
                && ((ListView) main.findViewById(R.id.lv_friend_dynamic)).getChildCount() > 1));
        final ListView posts = (ListView) main.findViewById(R.id.lv_friend_dynamic);
        assertEquals("今天发布新品", ((TextView) posts.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(main.findViewById(R.id.btn_send).isShown()); // no comment bar without a post to comment on

        posts.getChildAt(1).findViewById(R.id.tv_comment).performClick(); // the post's own comment page
        // Idles the main looper so the fragment change posted by the click completes before the
        // page is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The comment page is searched by text: its send button shows 评论, and the EditText just
        // before it in the same parent takes the comment.
        ArrayList<View> send = new ArrayList<View>();
        UIManager.getInstance().getCurrentView().getView().findViewsWithText(send, "评论", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup page = (ViewGroup) send.get(0).getParent();
        ((EditText) page.getChildAt(page.indexOfChild(send.get(0)) - 1)).setText("恭喜");
        send.get(0).performClick();
        assertTrue(SocialServer.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDynamic));
        // The comment body must carry the text followed directly by the post id "31".
        assertTrue(server.log().contains("\"commentsContent\":\"恭喜\",\"dynamicId\":\"31\""));
        // Looked up anew after the page returns, so the checks read the list now in the view tree.
        final ListView shown = (ListView) main.findViewById(R.id.lv_friend_dynamic);
        assertTrue(SocialServer.await(() -> shown.getChildCount() > 1));
        shown.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // An adapter count of 2 leaves only the header and footer, so the one post is gone.
        assertTrue(SocialServer.await(() -> shown.getAdapter().getCount() == 2)); // header and footer only
        assertTrue(server.log().contains("\"dynamicId\":\"31\""));

        // ll_right first opens PublishDynamicFragment1. The same button on that page then
        // publishes.
        main.findViewById(R.id.ll_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails the test if the click opened any other page.
        PublishDynamicFragment1 publish = (PublishDynamicFragment1) UIManager.getInstance().getCurrentView();
        ((EditText) publish.getView().findViewById(R.id.et_content)).setText("周末理财沙龙");
        main.findViewById(R.id.ll_right).performClick();
        assertTrue(SocialServer.await(() -> UIManager.getInstance().getCurrentView() instanceof MyDynamic));
        // Publishing returns to MyDynamic, and the post goes out with the typed text as rdTitle.
        assertTrue(server.log().contains("\"rdTitle\":\"周末理财沙龙\""));
    }
}
