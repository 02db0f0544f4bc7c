/*
 * Keeps one process-wide SignalR hub connection in static state that the callback classes in this
 * package share. start records the context and token and connects. connect builds a fresh
 * HubConnection to NotificationsHub with the token in an auth header, wires the four lifecycle
 * callbacks, and on a successful start SubscribeAction registers a Notifications object on the
 * proxy. The callbacks keep connected and reconnecting current. ClosedCallback schedules a delayed
 * ReconnectTask, which connects only while autoReconnect is set; stop clears that flag.
 */
package net.sylevo.whocalls.LiveClient;

import android.content.Context;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

import net.sylevo.whocalls.helpers.HttpHelper;

public class LiveHubClient {

    static Context appContext;
    static boolean autoReconnect = true;
    private static String authToken;
    private static HubConnection connection;
    static HubProxy hubProxy;
    static boolean connected;
    static boolean reconnecting;

    private static Runnable connectedCallback = new ConnectedCallback();
    private static Runnable reconnectingCallback = new ReconnectingCallback();

    private static Runnable reconnectedCallback = new ReconnectedCallback();

    private static Runnable closedCallback = new ClosedCallback();

    /**
     * The token is kept and reused on every later connect, including the automatic retry after a
     * close. Starting again after a stop turns that retry back on.
     */
    public static void start(Context context, String _authToken) {
        appContext = context;
        authToken = _authToken;
        autoReconnect = true;
        connect();
    }

    private static void connect() {
        connection = new HubConnection(HttpHelper.cipherTextB + "SignalR");


        connection.getHeaders().put("auth", authToken);
        hubProxy = connection.createHubProxy("NotificationsHub");

        connection.connected(connectedCallback);
        connection.reconnecting(reconnectingCallback);
        connection.reconnected(reconnectedCallback);
        connection.closed(closedCallback);
        connection.start().done(new SubscribeAction());
    }

    public static void stop() {
        // With no earlier connect there is nothing to disconnect, and autoReconnect stays
        // unchanged.
        if (connection != null) {
            autoReconnect = false;
            connection.disconnect();
        }
    }

    public static void reconnect() {
        connect();
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

}
