/*
 * Runs once a connection has started and registers a new Notifications, built on the stored
 * context, as the hub proxy's handler object.
 */
package net.sylevo.whocalls.LiveClient;

import microsoft.aspnet.signalr.client.Action;

import net.sylevo.whocalls.LiveClient.Hubs.Notifications;

final class SubscribeAction implements Action<Void> {

    @Override
    public void run(Void aVoid) {
        subscribe(aVoid);
    }

    public void subscribe(Void v) {
        LiveHubClient.hubProxy.subscribe(new Notifications(LiveHubClient.appContext));
    }
}
