package com.daltarel.usertype.jw;

import com.ox.component.log.Logger;
import com.ox.component.utils.thread.ThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Finds the device's public address by asking the server that the setting "ip.locator.url" names;
 * the answer's body is the address. Without a setting or an answer the address stays empty.
 */
public class IpLocator {
    public static final String SERVER_SETTING = "ip.locator.url";
    private static final IpLocator INSTANCE = new IpLocator();
    private static final int TIMEOUT_MILLIS = 5000;

    private volatile String ip = "";

    public interface LocatorCallback {
        void onResolved();
    }

    public static IpLocator get() {
        return INSTANCE;
    }

    public String getIp() {
        return ip;
    }

    /** Looks the address up on a thread of its own; the callback runs on the main thread after. */
    public void locate(final LocatorCallback callback) {
        final String server = System.getProperty(SERVER_SETTING, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!server.isEmpty()) {
                    try {
                        ip = request(server);
                    } catch (IOException e) {
                        Logger.e("IpLocator", "lookup failed: " + e);
                    }
                }
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResolved();
                    }
                });
            }
        }, "IpLocator").start();
    }

    private static String request(String server) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } finally {
            connection.disconnect();
        }
    }
}
