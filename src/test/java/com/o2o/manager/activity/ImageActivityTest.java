/*
 * Checks that both image screens show a picture, using a 7 by 5 PNG made in the test with native
 * graphics so real decoding takes place. The head picture is served by a StubServer from the
 * temporary folder and opened through ImageActivity. The same bytes are then passed straight to
 * ImageBrowseActivity inside the intent.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.o2o.manager.R;
import com.o2o.manager.ServerRule;
import com.o2o.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Returns the shown bitmap's width, or -1 while no bitmap drawable is set, so a width of 7
     * proves the test PNG was decoded and shown.
     */
    private static int width(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    @Test
    public void headPictureFromTheServerAndChatPictureBytesAreShownFullScreen() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The file sits at upload/head.png so the server answers that path.
        File head = new File(dir.getRoot(), "upload/head.png");
        head.getParentFile().mkdirs();
        Files.write(head.toPath(), png.toByteArray());
        StubServer server = StubServer.start(0, dir.getRoot(), dir.newFile("log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            // As FriendInformationActivity opens the head portrait: a full address of type product.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                    .putExtra("url", "https://www.app-server.example/upload/head.png").putExtra("type", "product");
            final ImageView image = (ImageView) Robolectric.buildActivity(ImageActivity.class, open).setup().get()
                    .findViewById(R.id.iv_image);
            // The test polls because the picture only appears after the server's reply.
            assertTrue(ServerRule.await(() -> width(image) == 7));
        } finally {
            System.clearProperty("o2o.server");
            server.stop();
        }
        // As the chat adapter opens a picture message still held as bytes.
        Intent browse = new Intent(RuntimeEnvironment.getApplication(), ImageBrowseActivity.class)
                .putExtra("type", "byte").putExtra("img", png.toByteArray());
        ImageView photo = (ImageView) Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get()
                .findViewById(R.id.iv_chat_photo);
        // Bytes passed in the intent are decoded during setup, so the width is checked without
        // waiting.
        assertEquals(7, width(photo));
    }
}
