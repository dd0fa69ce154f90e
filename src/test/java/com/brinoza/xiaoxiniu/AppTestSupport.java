package com.brinoza.xiaoxiniu;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.brinoza.xiaoxiniu.application.ZlApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests that talk to the backend stand-in: starts it fresh for each test and points
 * the app at it.
 */
public abstract class AppTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ZlApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ZlApplication.SERVER_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds; the replies come on OkHttp's threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
