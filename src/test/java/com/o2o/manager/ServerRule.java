package com.o2o.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.o2o.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** The server stand-in for one test: answers written to a temporary folder, requests logged. */
public class ServerRule extends ExternalResource {
    private final TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        dir.create();
        server = StubServer.start(0, dir.getRoot(), new File(dir.getRoot(), "requests.log"));
        System.setProperty("o2o.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty(StubServer.KEY, UUID.randomUUID().toString());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("o2o.server");
        System.clearProperty(StubServer.KEY);
        dir.delete();
    }

    /** Answers path (e.g. otos/oto/inter/addFriend) with json. */
    public ServerRule answer(String path, String json) throws Exception {
        File file = new File(dir.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return this;
    }

    /** The requests so far, one JSON line each. */
    public String log() throws Exception {
        File log = new File(dir.getRoot(), "requests.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    /** Runs the main looper until done holds (at most 5 s). */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
