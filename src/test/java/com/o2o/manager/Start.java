package com.o2o.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.fragment.MainEnterFragment;
import com.o2o.manager.fragment.chat.ChatListFragment;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.view.UIManager;
import com.o2o.stubserver.ChatStubServer;
import com.o2o.stubserver.StubServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: Robolectric creates MyApplication and the launcher MainActivity, with
 * the server stand-in answering from src/test/resources/start. Prints the texts of each screen and
 * writes target/start-N.png: the first screen of a fresh install, then home after logging in
 * through the login screen, then the chat list after a second chat connection sent that user a
 * message. Run with {@code mvn -B test -Dtest=Start}; the build runs it as a test.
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
        ChatStubServer chat = ChatStubServer.start(ChatService.PORT, "");
        System.setProperty("robolectric.bindRealServices", "true"); // a bound service is created, as on a device
        try {
            // Android creates the manifest's provider at process start; Robolectric leaves it to the host.
            Robolectric.setupContentProvider(ChatProvider.class, ChatProvider.PROVIDER_NAME);
            MainScreen.freshProcess();
            ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = launched.get();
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
            startServices();
            show(main, 3);
            assertTrue(UIManager.getInstance().getCurrentView() instanceof HomeFragment);

            for (int i = 0; i < 200 && !chat.isOnline(7); i++) Thread.sleep(25); // ChatService's socket logs in as user 7
            assertTrue(chat.isOnline(7));
            Socket other = new Socket("127.0.0.1", chat.getPort()); // a customer, user 8, writes to user 7
            frame(other, "{\"sender_id\":8}");
            frame(other, "{\"sender_id\":8,\"sender_name\":\"李客户\",\"receive_id\":7,\"receive_type\":0,\"message\":\"您好, 想问理财\"}");
            for (int i = 0; i < 200 && !ChatDBModel.isExistDataInChatInfo(main, 8, 7); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            other.close();
            main.findViewById(R.id.btn_chat).performClick();
            show(main, 4);
            assertTrue(UIManager.getInstance().getCurrentView() instanceof ChatListFragment);
            launched.pause().stop().destroy(); // unbinds ChatService, which closes its socket
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            System.clearProperty("o2o.server");
            server.stop();
            chat.stop();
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

    /** The host's part for services the app starts, which Robolectric only records: each is created. */
    @SuppressWarnings("unchecked")
    private static void startServices() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            if (service != ChatService.class) { // Robolectric lists bound services too; bindRealServices created it
                Robolectric.buildService(service, i).create().startCommand(0, 1);
            }
        }
    }

    private static void frame(Socket socket, String json) throws Exception {
        byte[] bytes = json.getBytes("UTF-8");
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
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
