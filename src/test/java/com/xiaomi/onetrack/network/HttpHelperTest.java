package com.xiaomi.onetrack.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request methods are hidden strings ("" today): setRequestMethod("") throws before anything is sent
 * (HttpHelper:79 in sendBytes, request:203-205 for forms, probeUrl:137), so the form and byte posts give null
 * and a probe reads the ProtocolException as success, while the server sees no request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
    }

    @Test
    public void everyRequestStopsAtTheHiddenMethodBeforeSending() throws Exception {
        assertNull(HttpHelper.sendBytes(url(), new byte[]{1, 2}));
        assertNull(HttpHelper.postForm(url(), Collections.singletonMap("k", "v"), true));
        assertTrue(HttpHelper.probeUrl(url()));
        assertTrue(HttpHelper.probeUrl(""));
        assertEquals(0, hits.get());
    }
}
