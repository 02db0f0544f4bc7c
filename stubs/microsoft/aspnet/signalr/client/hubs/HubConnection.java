// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubConnection (the
// library is not served). It talks to the replacement server's hub (stubs/server) over plain HTTP
// long polling: POST <url>/connect with the headers gives a ConnectionId, GET <url>/poll?id= returns
// a JSON array of {"H": hub, "M": method, "A": [args]} messages, POST <url>/disconnect?id= ends it.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubConnection {
    private final String url;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, HubProxy> proxies = new HashMap<>();
    private Runnable onConnected, onReconnecting, onReconnected, onClosed;
    private volatile boolean stopped;
    private volatile String connectionId;

    public HubConnection(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy();
        proxies.put(hubName, proxy);
        return proxy;
    }

    public void connected(Runnable callback) {
        onConnected = callback;
    }

    public void reconnecting(Runnable callback) {
        onReconnecting = callback;
    }

    public void reconnected(Runnable callback) {
        onReconnected = callback;
    }

    public void closed(Runnable callback) {
        onClosed = callback;
    }

    /** Connects on a background thread; the future completes once the server has accepted it. */
    public SignalRFuture<Void> start() {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = request("POST", "/connect");
                    if (answer == null)
                        throw new IOException("connection refused");
                    connectionId = JsonParser.parseString(answer).getAsJsonObject().get("ConnectionId").getAsString();
                } catch (Exception e) {
                    // Any connect failure, a refusal included, only fires the closed callback. The
                    // returned future is never completed, where the library would report the error
                    // through it.
                    close();
                    return;
                }
                if (stopped)
                    return;
                fire(onConnected);
                future.setResult(null);
                poll();
            }
        }, "SignalR " + url);
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    public void disconnect() {
        if (stopped)
            return;
        final String id = connectionId;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    request("POST", "/disconnect?id=" + id);
                } catch (IOException e) {
                    // the server is gone already
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        close();
    }

    /** Polls until stopped; a failed poll is retried three times, 2 s apart, before closing. */
    private void poll() {
        int failures = 0;
        while (!stopped) {
            try {
                String answer = request("GET", "/poll?id=" + connectionId);
                if (answer == null)
                    break;
                if (failures > 0)
                    fire(onReconnected);
                failures = 0;
                for (JsonElement item : JsonParser.parseString(answer).getAsJsonArray()) {
                    JsonObject message = item.getAsJsonObject();
                    HubProxy proxy = proxies.get(message.get("H").getAsString());
                    if (proxy != null && !stopped)
                        proxy.invoke(message.get("M").getAsString(), message.getAsJsonArray("A"));
                }
            } catch (IOException e) {
                if (stopped)
                    break;
                if (failures++ == 0)
                    fire(onReconnecting);
                if (failures > 3)
                    break;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
        close();
    }

    private void close() {
        synchronized (this) {
            if (stopped)
                return;
            stopped = true;
        }
        fire(onClosed);
    }

    private static void fire(Runnable callback) {
        if (callback != null)
            callback.run();
    }

    /** Returns the body of a 200 answer, or null when the server refuses (401) or no longer knows us (404). */
    private String request(String method, String path) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url + path).openConnection();
        http.setRequestMethod(method);
        http.setConnectTimeout(10000);
        http.setReadTimeout(60000);
        for (Map.Entry<String, String> header : headers.entrySet())
            if (header.getValue() != null)
                http.setRequestProperty(header.getKey(), header.getValue());
        if (method.equals("POST")) {
            http.setDoOutput(true);
            http.getOutputStream().close();
        }
        int status = http.getResponseCode();
        if (status == 401 || status == 404)
            return null;
        if (status != 200)
            throw new IOException("HTTP " + status);
        InputStream in = http.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
