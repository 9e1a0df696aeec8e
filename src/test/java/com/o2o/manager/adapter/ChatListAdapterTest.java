/*
 * Renders one group chat row through ChatListAdapter and checks that a known emoji name in the
 * last message becomes an image span, while the text itself stays unchanged.
 */
package com.o2o.manager.adapter;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.fragment.chat.ChatListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatListAdapterTest {

    @Test
    public void emojiNamesInTheLastMessageShowAsPictures() {
        ChatListInfo info = new ChatListInfo();
        info.setReceive_type(1);
        info.setGroupName("群");
        info.setMessage("你好[微笑][不存在]");
        View row = new ChatListAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(info))
                .getView(0, null, null);
        // The cast to Spanned holds only if the adapter sets styled text on tv_msg rather than a
        // plain string.
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.tv_msg)).getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals("你好[微笑][不存在]", text.toString());
        assertEquals(1, spans.length);
        // The span covers the first bracketed name, characters 2 to 6, after the two-character
        // greeting. The second name matches no picture and gets no span, hence a single span.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
    }
}
