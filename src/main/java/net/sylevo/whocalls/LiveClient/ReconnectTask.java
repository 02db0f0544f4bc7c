/*
 * Runs the delayed retry: it reconnects only if auto-reconnect is still on and the connection is
 * neither up nor already reconnecting.
 */
package net.sylevo.whocalls.LiveClient;

class ReconnectTask implements Runnable {
    final ClosedCallback closedCallback;

    ReconnectTask(ClosedCallback closedCallback) {
        this.closedCallback = closedCallback;
    }

    @Override
    public void run() {
        if (LiveHubClient.autoReconnect && !LiveHubClient.isConnected() && !LiveHubClient.isReconnecting()) {
            LiveHubClient.reconnect();
        }
    }
}
