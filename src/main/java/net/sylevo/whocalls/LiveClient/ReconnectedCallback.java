/*
 * Marks the hub connection as up again once a reconnect attempt succeeds.
 */
package net.sylevo.whocalls.LiveClient;

final class ReconnectedCallback implements Runnable {
    @Override
    public void run() {
        LiveHubClient.connected = true;
        LiveHubClient.reconnecting = false;
    }
}
