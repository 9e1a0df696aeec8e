package com.o2o.stubserver;

import static org.junit.Assert.assertEquals;

import com.o2o.manager.utils.FormatTransfer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

// Stands in for two ChatService connections until ChatService compiles: frames as it writes them.
public class ChatStubServerTest {
    private static void frame(Socket s, byte[] body) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(FormatTransfer.toHH(body.length));
        out.write(body);
        out.flush();
    }

    private static void chat(Socket s, int receiveType, int receiveId, String text) throws IOException {
        frame(s, ("{\"receive_type\":" + receiveType + ",\"receive_id\":" + receiveId + ",\"message\":\"" + text
                + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Socket login(ChatStubServer server, int userId) throws IOException {
        Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        s.setSoTimeout(5000);
        frame(s, ("{\"sender_id\":" + userId + ",\"receive_type\":-1}").getBytes(StandardCharsets.UTF_8));
        return s;
    }

    @Test
    public void chatFramesReachTheReceiverAndTheGroupMembers() throws Exception {
        ChatStubServer server = ChatStubServer.start(0, "7:1,2,3");
        try (Socket a = login(server, 1); Socket b = login(server, 2); Socket c = login(server, 3)) {
            Thread.sleep(500);
            frame(a, ByteBuffer.allocate(4).putInt(1).array()); // heartbeat: nothing comes back
            chat(a, 0, 2, "你好");
            assertEquals("{\"receive_type\":0,\"receive_id\":2,\"message\":\"你好\"}", read(b));
            chat(b, 1, 7, "all");
            String group = "{\"receive_type\":1,\"receive_id\":7,\"message\":\"all\"}";
            assertEquals(group, read(a));
            assertEquals(group, read(c));
        } finally {
            server.stop();
        }
    }
}
