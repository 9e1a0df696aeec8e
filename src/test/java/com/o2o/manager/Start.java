package com.o2o.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.fragment.MainEnterFragment;
import com.o2o.manager.view.UIManager;
import com.o2o.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: Robolectric creates MyApplication and the launcher MainActivity, with
 * the server stand-in answering from src/test/resources/start. Prints the texts of each screen and
 * writes target/start-N.png: the first screen of a fresh install, then home after logging in
 * through the login screen. Run with {@code mvn -B test -Dtest=Start}; the build runs it as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void freshInstallShowsTheEntryAndLoginLeadsHome() throws Exception {
        if (System.getProperty("o2o.verification.key") == null) {
            System.setProperty("o2o.verification.key", UUID.randomUUID().toString());
        }
        StubServer server = StubServer.start(0, new File("src/test/resources/start"), new File("target/start-requests.log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        try {
            // Android creates the manifest's provider at process start; Robolectric leaves it to the host.
            Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
            MainScreen.freshProcess();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(main, 1);
            assertTrue(UIManager.getInstance().getCurrentView() instanceof MainEnterFragment);

            main.findViewById(R.id.btn_login).performClick();
            show(main, 2);
            ((EditText) main.findViewById(R.id.edt_phonenumber)).setText("13800000000");
            ((EditText) main.findViewById(R.id.edt_pwd)).setText("secret");
            main.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 200 && !(UIManager.getInstance().getCurrentView() instanceof HomeFragment); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(main, 3);
            assertTrue(UIManager.getInstance().getCurrentView() instanceof HomeFragment);
        } finally {
            System.clearProperty("o2o.server");
            server.stop();
        }
    }

    private static void show(MainActivity main, int n) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        System.out.println("=== screen " + n + ": " + UIManager.getInstance().getCurrentView().getClass().getSimpleName());
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/start-" + n + ".png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
