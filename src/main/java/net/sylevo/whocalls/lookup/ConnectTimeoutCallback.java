/*
 * Runnable that ContactLookupTask posts when connecting times out; it calls onTimeout, the same
 * hook used for read timeouts.
 */
package net.sylevo.whocalls.lookup;

class ConnectTimeoutCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    ConnectTimeoutCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onTimeout();
    }

}
