/*
 * Marks the connection as down but recovering while a reconnect is under way.
 */
package net.sylevo.whocalls.LiveClient;

final class ReconnectingCallback implements Runnable {

    @Override
    public void run() {
        LiveHubClient.reconnecting = true;
        LiveHubClient.connected = false;
    }
}
