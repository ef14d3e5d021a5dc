package io.display.sdk;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web server on loopback for the ads' beacons and videos: every path answers with the body,
 * and each request's path and query is recorded.
 */
public class LoopbackServer implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LoopbackServer(final byte[] body) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** Waits until count requests have arrived, for at most five seconds. */
    public List<String> await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && requests.size() < count; i++) {
            Thread.sleep(50);
        }
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
