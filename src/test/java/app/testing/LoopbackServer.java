/*
 * Serves fixed HTTP answers on the loopback interface for tests. The constructor binds a free port
 * and starts the server. answer registers a status and body per path, url builds the address with
 * the chosen port, and close stops the server without waiting.
 */
package app.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A loopback HTTP server for tests: each path answers with a fixed status and body. */
public final class LoopbackServer implements AutoCloseable {
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 keeps the default queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    public LoopbackServer answer(String path, int status, String body) {
        return answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public LoopbackServer answer(String path, int status, byte[] bytes) {
        server.createContext(path, exchange -> {
            // A length of -1 tells HttpServer that no body follows, which an empty body needs;
            // otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            // Closing the body stream finishes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return this;
    }

    public String url(String path) {
        // The port is read from the bound address, because the constructor asked for any free one.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
