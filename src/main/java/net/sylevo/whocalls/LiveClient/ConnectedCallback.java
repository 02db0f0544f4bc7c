/*
 * Marks the hub connection as up and no longer reconnecting once it connects.
 */
package net.sylevo.whocalls.LiveClient;

final class ConnectedCallback implements Runnable {
    @Override
    public void run() {
        LiveHubClient.connected = true;
        LiveHubClient.reconnecting = false;
    }
}
