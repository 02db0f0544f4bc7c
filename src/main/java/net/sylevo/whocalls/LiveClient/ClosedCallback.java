/*
 * Handles a closed hub connection: it clears both status flags, then schedules one retry on the
 * main thread 30 seconds later.
 */
package net.sylevo.whocalls.LiveClient;

import android.os.Handler;

final class ClosedCallback implements Runnable {

    @Override
    public void run() {
        LiveHubClient.connected = false;
        LiveHubClient.reconnecting = false;

        // try to reconnect after 30 seconds
        new Handler(LiveHubClient.appContext.getMainLooper()).postDelayed(new ReconnectTask(this), 30 * 1000);

    }
}
